package com.ralbetec.babybus.android.videocore.interfaces;

import android.view.View;

import java.io.InputStream;

/**
 * One playback engine: bound to a view, plays a vid or URL and reports its state.
 * States: 1 idle, 2 buffering, 3 ready, 4 ended.
 */
public interface PlayControl {

    void attachView(View view);

    void playStreams(View view, InputStream... streams);

    boolean isInitialized();

    int getPlayerState();

    void play(String vid);

    void playVideo(String vid, String definition);

    void cue(String vid);

    void onDestroy();

    void start();

    void pause();

    void stop();

    boolean isPlaying();

    boolean isPaused();

    void seekTo(long positionMS);

    long getPosition();

    long getDuration();

    void release();

    void prepareAndPlay(String vid, String definition);

    void resetPlayState();
}
