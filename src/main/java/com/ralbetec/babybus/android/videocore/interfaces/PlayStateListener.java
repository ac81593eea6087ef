package com.ralbetec.babybus.android.videocore.interfaces;

import com.ralbetec.babybus.android.videocore.exception.PlayerException;

/**
 * Player events. onState's states: 1 idle, 2 buffering, 3 ready, 4 ended, -1 paused.
 * onTracksChanged comes once a new source is prepared (its duration is known).
 */
public interface PlayStateListener {

    void onPlayingChanged(boolean isPlaying);

    void onError(int errorCount, PlayerException exception);

    void onSpeed(double kb);

    void onState(boolean playWhenReady, int playbackState);

    void onTracksChanged();
}
