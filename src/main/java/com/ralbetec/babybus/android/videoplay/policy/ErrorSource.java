package com.ralbetec.babybus.android.videoplay.policy;

import com.ralbetec.babybus.android.videocore.interfaces.VideoSource;
import com.ralbetec.babybus.android.videoplay.interfaces.PlaybackController;

/**
 * A check that stops playing; the screen keeps it out of the queue.
 */
public class ErrorSource implements VideoSource {
    private final PlaybackController controller;

    public ErrorSource(PlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void load() {
        controller.onPolicyInterrupt(1);
    }
}
