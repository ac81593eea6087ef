/*
 * Holds one volatile flag on a single shared instance, telling whether a video is playing on
 * screen; volatile makes a write on one thread visible to reads on others.
 */
package com.ralbetec.babybus.core.service.state;

/**
 * Whether a video is playing on screen now.
 */
public class ScreenKeepManager {
    private static final ScreenKeepManager INSTANCE = new ScreenKeepManager();
    private volatile boolean videoPlaying;

    public static ScreenKeepManager getInstance() {
        return INSTANCE;
    }

    public void setVideoPlaying(boolean playing) {
        videoPlaying = playing;
    }

    public boolean isVideoPlaying() {
        return videoPlaying;
    }
}
