// Stand-in for the ad layer's entry (the ad SDKs are not available here): keeps its settings.
package com.ralbetec.babybus.android.ad.base;

import android.content.Context;

public class BbAd {
    private static final BbAd config = new BbAd();
    private boolean log;
    private String baseUrl;
    private String sdkVerName;
    private int sdkVerCode;

    public static BbAd initConfig(Context context) {
        return config;
    }

    public BbAd setLog(boolean log) {
        this.log = log;
        return this;
    }

    public BbAd setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public BbAd setSdkVerName(String sdkVerName) {
        this.sdkVerName = sdkVerName;
        return this;
    }

    public BbAd setSdkVerCode(int sdkVerCode) {
        this.sdkVerCode = sdkVerCode;
        return this;
    }

    public boolean isLog() {
        return log;
    }

    public static class Setting {
        private static final Setting setting = new Setting();
        private boolean destroyedOnInterstitialAdShowing;

        public static Setting getDefault(Context context) {
            return setting;
        }

        public void setDestroyedOnInterstitialAdShowing(boolean destroyed) {
            destroyedOnInterstitialAdShowing = destroyed;
        }
    }
}
