// Stand-in for the ad layer's system-download request.
package com.ralbetec.babybus.android.ad.bean;

public class SystemDownloadBean {
    public String name;
    public String url;
    public String desc;
    public boolean downloadConfirm;
    public String downloadDialogTitle;
    public boolean showNotification;

    public void setName(String name) { this.name = name; }
    public void setUrl(String url) { this.url = url; }
    public void setDesc(String desc) { this.desc = desc; }
    public void setDownloadConfirm(boolean confirm) { downloadConfirm = confirm; }
    public void setDownloadDialogTitle(String title) { downloadDialogTitle = title; }
    public void setShowNotification(boolean show) { showNotification = show; }
}
