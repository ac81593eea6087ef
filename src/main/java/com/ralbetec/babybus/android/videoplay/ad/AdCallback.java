/*
 * Immutable holder of the screen size, the ad area size and the small layout's width and height
 * ratios. The constructor sets them once, and the getters read them back.
 */
package com.ralbetec.babybus.android.videoplay.ad;

/**
 * The screen, the player area and the small layout's scale, for sizing the ads.
 */
public class AdCallback {
    private final int screenWidth;
    private final int screenHeight;
    private final int adAreaWidth;
    private final int adAreaHeight;
    /**
     * The ratios are stored exactly as given; nothing here checks their range or applies them.
     */
    private final float smallWidthRatio;
    private final float smallHeightRatio;

    /**
     * The four sizes share one type, so swapped width and height arguments compile without
     * complaint.
     */
    public AdCallback(int screenWidth, int screenHeight, int adAreaWidth, int adAreaHeight,
                      float smallWidthRatio, float smallHeightRatio) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.adAreaWidth = adAreaWidth;
        this.adAreaHeight = adAreaHeight;
        this.smallWidthRatio = smallWidthRatio;
        this.smallHeightRatio = smallHeightRatio;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getAdAreaWidth() {
        return adAreaWidth;
    }

    public int getAdAreaHeight() {
        return adAreaHeight;
    }

    public float getSmallWidthRatio() {
        return smallWidthRatio;
    }

    public float getSmallHeightRatio() {
        return smallHeightRatio;
    }
}
