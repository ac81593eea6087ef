package com.ralbetec.babybus.android.download;

/**
 * Posted on EventBus on each change of a download's state or progress.
 */
public class DownloadStateEvent {
    public DownloadInfo downloadInfo;
    private boolean removed;

    public DownloadStateEvent(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public DownloadStateEvent setRemoved(boolean removed) {
        this.removed = removed;
        return this;
    }

    public boolean isRemoved() {
        return removed;
    }
}
