package com.ralbetec.babybus.android.recommend.recommend.bean;

import com.ralbetec.babybus.core.service.apk.ApkBean;

/**
 * One app in a scroll banner (row type 13).
 */
public class BannerBean extends ApkBean {
    private String ImageUrl;
    private int PositionId;

    public String getImageUrl() {
        return ImageUrl;
    }

    public int getPositionId() {
        return PositionId;
    }
}
