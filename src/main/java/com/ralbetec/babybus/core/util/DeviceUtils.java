/*
 * Gathers Wi-Fi identifiers, the build serial and a screen-size class for the request headers. A
 * null or refused lookup becomes an empty string, so callers can concatenate the results without
 * null checks.
 */
package com.ralbetec.babybus.core.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * Device facts for the request headers. Values the system withholds come back empty.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    private static WifiInfo getWifiInfo(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            return manager == null ? null : manager.getConnectionInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getMac(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    public static String getBssid(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    @SuppressWarnings("deprecation")
    public static String getSerial(Context context) {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    /** "pad" on large screens, else "phone". */
    public static String getDeviceType(Context context) {
        // The mask keeps only the size bits. LARGE and XLARGE count as "pad", while SMALL, NORMAL
        // and UNDEFINED count as "phone".
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }
}
