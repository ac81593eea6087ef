package com.ralbetec.babybus.android.videoplay.ad;

/**
 * The player screen as the ad manager sees it.
 */
public interface AdManagerListener {

    float getScaleRatio();

    boolean isAnyPopupShowing();

    boolean isRemindOrSleepShowing();

    boolean isFailed();

    boolean isListHidden();

    boolean isPlaying();

    void requestPlay();

    void requestPause();
}
