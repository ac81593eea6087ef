package com.ralbetec.babybus.core.service.appconfig;

/**
 * Auto full screen of the player: on (1) or off, and after how many seconds of playing.
 */
public class FullScreenConfigBean {
    private int IsAutoFullScreen;
    private int FullScreenIntervalTime;

    public int getIsAutoFullScreen() {
        return IsAutoFullScreen;
    }

    public int getFullScreenIntervalTime() {
        return FullScreenIntervalTime;
    }
}
