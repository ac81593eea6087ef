/*
 * Passes a tag and message straight to LogUtils.debug.
 */
package com.ralbetec.babybus.android.videocore;

import com.ralbetec.babybus.core.util.LogUtils;

public class VideoLog {

    public static void log(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }
}
