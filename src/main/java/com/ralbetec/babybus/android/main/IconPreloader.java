package com.ralbetec.babybus.android.main;

import com.bumptech.glide.Glide;

/**
 * Loads an image into Glide's cache ahead of its first display.
 */
public class IconPreloader {

    public static void preload(String url) {
        Glide.with(MainApplication.getAppContext()).load(url).preload();
    }
}
