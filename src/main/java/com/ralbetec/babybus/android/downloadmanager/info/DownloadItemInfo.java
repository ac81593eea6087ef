/*
 * Read-only pair of a name and a count, exposed only through getters.
 */
package com.ralbetec.babybus.android.downloadmanager.info;

public class DownloadItemInfo {

    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
