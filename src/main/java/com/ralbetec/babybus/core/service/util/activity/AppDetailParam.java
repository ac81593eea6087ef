/*
 * Carries the app-detail screen's arguments as one Serializable object that goes into the
 * launching intent as an extra. Any field added here must itself be serializable, or the extra
 * cannot be written out.
 */
package com.ralbetec.babybus.core.service.util.activity;

import java.io.Serializable;

/**
 * What the app-detail screen is opened with: the app's key and where the click came from. Passed
 * as the intent extra "app_detail_param".
 */
public class AppDetailParam implements Serializable {

    private String appKey;
    private String ownAnalysisPage;
    private String ownAnalysisPosition4Page;
    /**
     * Starts at -1 rather than 0, so a caller that never sets it passes -1.
     */
    private int selfMediaId = -1;
    /**
     * No setter is declared for this flag or for showAd, so both keep their default of false on
     * any object built through this class.
     */
    private boolean showDownloadManager;
    private boolean showAd;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getOwnAnalysisPage() {
        return ownAnalysisPage;
    }

    public void setOwnAnalysisPage(String ownAnalysisPage) {
        this.ownAnalysisPage = ownAnalysisPage;
    }

    public String getOwnAnalysisPosition4Page() {
        return ownAnalysisPosition4Page;
    }

    public void setOwnAnalysisPosition4Page(String ownAnalysisPosition4Page) {
        this.ownAnalysisPosition4Page = ownAnalysisPosition4Page;
    }

    public int getSelfMediaId() {
        return selfMediaId;
    }

    public void setSelfMediaId(int selfMediaId) {
        this.selfMediaId = selfMediaId;
    }

    public boolean isShowDownloadManager() {
        return showDownloadManager;
    }

    public boolean isShowAd() {
        return showAd;
    }
}
