/*
 * Holds three in-memory flags, one per entry point, each marking that a download waits for Wi-Fi
 * after a mobile-data prompt. They live in one shared instance, are not persisted, and reset when
 * the process ends.
 */
package com.ralbetec.babybus.core.service.flow;

/**
 * Per entry (album, play, download): whether a download waits for Wi-Fi after a mobile-data prompt.
 */
public class FlowPromptStore {
    private static final FlowPromptStore INSTANCE = new FlowPromptStore();
    /**
     * These fields are neither volatile nor locked, so a write made on one thread is not
     * guaranteed to be visible on another.
     */
    private boolean albumPromptPending;
    private boolean playPromptPending;
    private boolean downloadPromptPending;

    public static FlowPromptStore getInstance() {
        return INSTANCE;
    }

    public boolean isAlbumPromptPending() {
        return albumPromptPending;
    }

    public void setAlbumPromptPending(boolean pending) {
        albumPromptPending = pending;
    }

    public boolean isPlayPromptPending() {
        return playPromptPending;
    }

    public void setPlayPromptPending(boolean pending) {
        playPromptPending = pending;
    }

    public boolean isDownloadPromptPending() {
        return downloadPromptPending;
    }

    public void setDownloadPromptPending(boolean pending) {
        downloadPromptPending = pending;
    }
}
