package com.ralbetec.babybus.base.video;

/**
 * How the native player gets its media: from a URL (false) or from streams (true).
 */
public class VideoConfig {

    public static boolean isStreamMode() {
        return false;
    }
}
