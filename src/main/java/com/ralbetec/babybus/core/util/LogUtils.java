/*
 * Gates every Android log call on one volatile flag that openLog and closeLog flip, so logging can
 * be switched at runtime from any thread.
 */
package com.ralbetec.babybus.core.util;

import android.util.Log;

/**
 * The app's log, off until the developer switch opens it.
 */
public final class LogUtils {

    /**
     * Starts false, so nothing is logged until openLog runs.
     */
    private static volatile boolean enabled;

    private LogUtils() {
    }

    public static void openLog() {
        enabled = true;
    }

    public static void closeLog() {
        enabled = false;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
