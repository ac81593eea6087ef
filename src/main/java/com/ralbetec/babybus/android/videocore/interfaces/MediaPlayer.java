/*
 * Declares a player that is itself a PlayControl and also hears state and connectivity events. It
 * holds a video control and an audio control, one of them active, which can be swapped. It is
 * wired to a play queue host, a net speed control and a callback, and it can be suspended, resumed
 * and marked active.
 */
package com.ralbetec.babybus.android.videocore.interfaces;

import android.content.Context;

/**
 * A registered player: a PlayControl that also hears its controls' events.
 */
public interface MediaPlayer extends PlayControl, PlayStateListener, ConnectStateListener {

    void init(Context context, PlayStateListener listener);

    void setHost(PlayQueue host);

    void setNetControl(NetSpeedControl netControl);

    void bindCallback(PlayCallback callback, PlayStateListener listener);

    void setSource(VideoSource source);

    void suspend();

    void resume();

    boolean isPrepared();

    boolean isCompleted();

    PlayControl getVideoControl();

    PlayControl getAudioControl();

    PlayControl getActiveControl();

    void swapControls(PlayControl videoControl, PlayControl audioControl);

    void setActive(boolean active);

    void onPlayerChanged();
}
