package com.ralbetec.babybus.base.config;

/**
 * Look of the cover images.
 */
public class ImageConfig {

    /**
     * Corner radius of rounded covers, in dp.
     */
    public static float getCornerRadius() {
        return 8;
    }
}
