package com.ralbetec.babybus.core.util;

import android.os.SystemClock;

/**
 * Drops repeated taps.
 */
public final class ClickUtils {

    private static final long MIN_INTERVAL = 500L;
    private static long lastClick;

    private ClickUtils() {
    }

    /** True when this tap comes within half a second of the last counted one. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
