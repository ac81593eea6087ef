package com.ralbetec.babybus.core.service.apk.appinfo;

import org.litepal.crud.DataSupport;

/**
 * One app of the app list, kept in the app table (AppKey is the package name, AgePlus the age).
 */
public class AppInfoBean extends DataSupport {
    private String AppKey;
    private String AppName;
    private String Logo;
    private String Size;
    private String AgePlus;
    private String TargetUrl;
    private String app_is_recommend;

    public String getAppKey() {
        return AppKey;
    }

    public String getAppName() {
        return AppName;
    }

    public String getLogo() {
        return Logo;
    }

    public String getSize() {
        return Size;
    }

    public String getAgePlus() {
        return AgePlus;
    }

    public String getTargetUrl() {
        return TargetUrl;
    }

    public void setApp_is_recommend(String app_is_recommend) {
        this.app_is_recommend = app_is_recommend;
    }
}
