package com.ralbetec.babybus.android.download;

/**
 * State of one download. The codes are those the rows read: 1 waiting, 2 started, 3 stopped,
 * 4 error, 5 finished (0 is "no download").
 */
public enum DownloadState {
    WAITING(1), STARTED(2), STOPPED(3), ERROR(4), FINISHED(5);

    private final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static DownloadState valueOf(int value) {
        for (DownloadState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return STOPPED;
    }
}
