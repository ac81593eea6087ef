/*
 * Overview: a serializable record of one offered app, exposed through getters only. ApkHelper
 * reads it: UseTurnToAppDetail decides whether a tap opens the detail page or acts on the app
 * directly. The key, name, logo and download URL seed a new download record, and
 * BaseAppDownloadHolder matches download events against the key.
 */
package com.ralbetec.babybus.core.service.apk;

import com.ralbetec.babybus.android.recommend.recommend.bean.BannerBean;

import java.io.Serializable;
import java.util.List;

/**
 * An app that the home page offers: what identifies and downloads it (AppKey is its package name)
 * and how its row, banner or topic shows it.
 */
public class ApkBean implements Serializable {
    private String AppName;
    /**
     * Used as both the detail-page key and the package name: it is checked for installation, used
     * to launch the app, and used as the download's source id.
     */
    private String AppKey;
    private String AppLogo;
    private String AppDownloadUrl;
    private String AppOwnAnalysisPage;
    private String AppOwnAnalysisPosition4Page;
    /**
     * When true, handleAppClick opens the detail page and does not install or download anything
     * itself.
     */
    private boolean UseTurnToAppDetail;
    private String NativeBannerImg;
    private int ShowClose;
    private int ShowTag;
    private String TagText;
    private int TagType;
    private int ImgType;
    private int Index;
    /**
     * May be null; nothing in this type guards against that.
     */
    private List<BannerBean> ScrollBannerList;
    private String AppTopicImg;
    private String AppTopicTitle;
    private String AppTopicBgImg;

    public String getAppName() {
        return AppName;
    }

    public String getAppKey() {
        return AppKey;
    }

    public String getAppLogo() {
        return AppLogo;
    }

    public String getAppDownloadUrl() {
        return AppDownloadUrl;
    }

    public String getAppOwnAnalysisPage() {
        return AppOwnAnalysisPage;
    }

    public String getAppOwnAnalysisPosition4Page() {
        return AppOwnAnalysisPosition4Page;
    }

    public boolean isUseTurnToAppDetail() {
        return UseTurnToAppDetail;
    }

    public String getNativeBannerImg() {
        return NativeBannerImg;
    }

    public int getShowClose() {
        return ShowClose;
    }

    public int getShowTag() {
        return ShowTag;
    }

    public String getTagText() {
        return TagText;
    }

    public int getTagType() {
        return TagType;
    }

    public int getImgType() {
        return ImgType;
    }

    public int getIndex() {
        return Index;
    }

    public List<BannerBean> getScrollBannerList() {
        return ScrollBannerList;
    }

    public String getAppTopicImg() {
        return AppTopicImg;
    }

    public String getAppTopicTitle() {
        return AppTopicTitle;
    }

    public String getAppTopicBgImg() {
        return AppTopicBgImg;
    }
}
