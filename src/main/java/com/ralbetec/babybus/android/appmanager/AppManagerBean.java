/*
 * Describes an installed app with its package name as key, a selection flag and a download state.
 * Rows are ordered by the sortMode set on each bean. compareTo turns size strings into bytes
 * through bytes(), so "2MB" sorts above "512KB" by value, not by text.
 */
package com.ralbetec.babybus.android.appmanager;

import com.ralbetec.babybus.core.service.apk.ApkBean;

/**
 * One installed app in the app manager. The sort mode says how rows compare: 2 install date, 1 size;
 * positive newest/biggest first, negative the other way.
 */
public class AppManagerBean extends ApkBean implements Comparable<AppManagerBean> {
    private String pname;
    private String appname;
    private String logo;
    private String appSize;
    private String appDownloadUrl;
    private String ageCategory;
    private String sortType;
    private long installDate;
    private boolean is_check;
    /**
     * Defaults to 0, which compareTo treats as install date, oldest first.
     */
    private int sortMode;
    private int appDownloadState;

    public AppManagerBean(String pname, String appname, String logo, String appSize, String appDownloadUrl,
                          String ageCategory, String sortType, long installDate) {
        this.pname = pname;
        this.appname = appname;
        this.logo = logo;
        this.appSize = appSize;
        this.appDownloadUrl = appDownloadUrl;
        this.ageCategory = ageCategory;
        this.sortType = sortType;
        this.installDate = installDate;
    }

    public String getPname() { return pname; }
    /**
     * The package name doubles as ApkBean's app key.
     */
    @Override public String getAppKey() { return pname; }
    public String getAppname() { return appname; }
    @Override public String getAppName() { return appname; }
    public String getLogo() { return logo; }
    @Override public String getAppLogo() { return logo; }
    @Override public String getAppDownloadUrl() { return appDownloadUrl; }
    public String getAppSize() { return appSize; }
    public long getInstallDate() { return installDate; }
    public String getAgeCategory() { return ageCategory; }
    public String getSortType() { return sortType; }
    public boolean isIs_check() { return is_check; }
    public void setIs_check(boolean is_check) { this.is_check = is_check; }
    public void setSortMode(int sortMode) { this.sortMode = sortMode; }
    public int getAppDownloadState() { return appDownloadState; }
    public void setAppDownloadState(int appDownloadState) { this.appDownloadState = appDownloadState; }

    @Override
    public int compareTo(AppManagerBean other) {
        // Only this bean's sortMode is read, so every bean in a sorted list needs the same mode
        // for a consistent order. Long.compare avoids the overflow that subtracting longs could
        // hit.
        int order = Math.abs(sortMode) == 1 ? Long.compare(bytes(appSize), bytes(other.appSize))
                : Long.compare(installDate, other.installDate);
        // E.g. "2MB" vs "512KB": 2097152 against 524288 gives a positive order, and with sortMode
        // 1 the sign flips so the 2MB app comes first.
        return sortMode > 0 ? -order : order;
    }

    /** "1.5MB" in bytes; 0 when unreadable. */
    static long bytes(String size) {
        if (size == null) {
            return 0;
        }
        String s = size.trim().toUpperCase();
        // "B" must come last: every unit ends with B, so testing it first would match "1.5MB" and
        // leave "1.5M" unparseable.
        String[] units = {"GB", "MB", "KB", "B"};
        long[] factors = {1L << 30, 1L << 20, 1L << 10, 1};
        for (int i = 0; i < units.length; i++) {
            if (s.endsWith(units[i])) {
                try {
                    // "1.5mb" becomes "1.5MB", then 1.5 × 1048576 = 1572864; the cast drops any
                    // fraction of a byte.
                    return (long) (Double.parseDouble(s.substring(0, s.length() - units[i].length()).trim()) * factors[i]);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        // A size with no unit, such as "1500", reads as 0.
        return 0;
    }
}
