package com.ralbetec.babybus.android.videoplay.interfaces;

/**
 * What the play queue's checks ask of the player screen: 0 rest reminder, 1 and 2 sleep popup,
 * 3 network check.
 */
public interface PlaybackController {

    void onPolicyInterrupt(int interruptType);
}
