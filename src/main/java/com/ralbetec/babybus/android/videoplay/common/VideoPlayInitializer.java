package com.ralbetec.babybus.android.videoplay.common;

/**
 * The video player's start-up step; the player screen sets its players up itself, so nothing is
 * prepared ahead of it.
 */
public class VideoPlayInitializer {

    public static void init() {
    }
}
