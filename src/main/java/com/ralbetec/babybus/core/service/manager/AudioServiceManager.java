/*
 * Keeps one in-memory flag, on a single shared instance, for whether an album page is open; it
 * starts false and is never persisted.
 */
package com.ralbetec.babybus.core.service.manager;

/**
 * Remembers whether an album page is open.
 */
public class AudioServiceManager {
    private static final AudioServiceManager INSTANCE = new AudioServiceManager();
    private boolean albumPageActive;

    public static AudioServiceManager getInstance() {
        return INSTANCE;
    }

    public void setAlbumPageActive(boolean albumPageActive) {
        this.albumPageActive = albumPageActive;
    }
}
