/*
 * Holds plain values only, with one getter and setter per field and no equality or saving of its
 * own; fields start at 0 and false.
 */
package com.ralbetec.babybus.android.setting.bean;

/**
 * A snapshot of the parental settings, compared on leaving the settings screen.
 */
public class SettingBean {
    private int watchTime;
    private boolean canCache;
    /**
     * Mobile-data permission is kept as two switches, one for playback and one for downloads.
     */
    private boolean can4GOnPlayWholeApp;
    private boolean can4GOnDownloadWholeApp;
    private boolean canVoice;
    private boolean blueFilter;
    private boolean canSDFirst;

    public int getWatchTime() { return watchTime; }
    public void setWatchTime(int watchTime) { this.watchTime = watchTime; }
    public boolean isCanCache() { return canCache; }
    public void setCanCache(boolean canCache) { this.canCache = canCache; }
    public boolean isCan4GOnPlayWholeApp() { return can4GOnPlayWholeApp; }
    public void setCan4GOnPlayWholeApp(boolean on) { can4GOnPlayWholeApp = on; }
    public boolean isCan4GOnDownloadWholeApp() { return can4GOnDownloadWholeApp; }
    public void setCan4GOnDownloadWholeApp(boolean on) { can4GOnDownloadWholeApp = on; }
    public boolean isCanVoice() { return canVoice; }
    public void setCanVoice(boolean canVoice) { this.canVoice = canVoice; }
    public boolean isBlueFilter() { return blueFilter; }
    public void setBlueFilter(boolean blueFilter) { this.blueFilter = blueFilter; }
    public boolean isCanSDFirst() { return canSDFirst; }
    public void setCanSDFirst(boolean canSDFirst) { this.canSDFirst = canSDFirst; }
}
