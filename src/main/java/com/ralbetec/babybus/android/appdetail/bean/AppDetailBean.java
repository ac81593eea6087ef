package com.ralbetec.babybus.android.appdetail.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An app's detail as App/GetAppDetail serves it: logo, name, size, age, tags, summary, images,
 * promo video and the HTML introduction. The own-analysis page and position come from the opener.
 */
public class AppDetailBean implements Serializable {
    private String AppKey;
    private String AppName;
    private String AppLogo;
    private String AppSize;
    private String AppAge;
    private String AppSummary;
    private String AppVideoImg;
    private String AppVideoUrl;
    private String AppWebIntroduction;
    private String AppDownloadUrl;
    private List<String> AppTagList;
    private ArrayList<String> AppAdvertisingArray;
    private int AppImgOrientation;
    private String AppOwnAnalysisPage;
    private String AppOwnAnalysisPosition4Page;

    public String getAppKey() { return AppKey; }
    public String getAppName() { return AppName; }
    public String getAppLogo() { return AppLogo; }
    public String getAppSize() { return AppSize; }
    /** The lowest age in years, as a number in text. */
    public String getAppAge() { return AppAge; }
    public String getAppSummary() { return AppSummary; }
    public String getAppVideoImg() { return AppVideoImg; }
    public String getAppVideoUrl() { return AppVideoUrl; }
    public String getAppWebIntroduction() { return AppWebIntroduction; }
    public String getAppDownloadUrl() { return AppDownloadUrl; }
    public List<String> getAppTagList() { return AppTagList; }
    public ArrayList<String> getAppAdvertisingArray() { return AppAdvertisingArray; }
    public int getAppImgOrientation() { return AppImgOrientation; }
    public String getAppOwnAnalysisPage() { return AppOwnAnalysisPage; }
    public void setAppOwnAnalysisPage(String page) { AppOwnAnalysisPage = page; }
    public String getAppOwnAnalysisPosition4Page() { return AppOwnAnalysisPosition4Page; }
    public void setAppOwnAnalysisPosition4Page(String position) { AppOwnAnalysisPosition4Page = position; }
}
