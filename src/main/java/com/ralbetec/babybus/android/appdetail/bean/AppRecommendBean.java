/*
 * Holds one recommended app's fields, each with a getter and setter. The overridden getters stand
 * in for ApkBean's accessors, so code that takes this bean as an ApkBean reads these values. In
 * AppRecommendAdapter that means the download holder's update and ApkHelper.handleClick.
 */
package com.ralbetec.babybus.android.appdetail.bean;

import com.ralbetec.babybus.core.service.apk.ApkBean;

/**
 * An app of the same age shown under an app's detail, taken from the app table.
 */
public class AppRecommendBean extends ApkBean {
    private String appKey;
    private String appLogo;
    private String appName;
    private String appSize;
    private String appDownloadUrl;
    /**
     * Every field starts null until its setter runs.
     */
    private String appOwnAnalysisPage;
    private String appOwnAnalysisPosition4Page;

    @Override public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    @Override public String getAppLogo() { return appLogo; }
    public void setAppLogo(String appLogo) { this.appLogo = appLogo; }
    @Override public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    /**
     * Not an override: AppRecommendAdapter reads it directly for the row's size label.
     */
    public String getAppSize() { return appSize; }
    public void setAppSize(String appSize) { this.appSize = appSize; }
    @Override public String getAppDownloadUrl() { return appDownloadUrl; }
    public void setAppDownloadUrl(String appDownloadUrl) { this.appDownloadUrl = appDownloadUrl; }
    @Override public String getAppOwnAnalysisPage() { return appOwnAnalysisPage; }
    public void setAppOwnAnalysisPage(String page) { this.appOwnAnalysisPage = page; }
    @Override public String getAppOwnAnalysisPosition4Page() { return appOwnAnalysisPosition4Page; }
    public void setAppOwnAnalysisPosition4Page(String position) { this.appOwnAnalysisPosition4Page = position; }
}
