package com.ralbetec.babybus.android.videoplay.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.babybus.core.util.NetworkUtils;

public class VideoUtils {

    /** A list opened with an album name plays an album (episodes are numbered). */
    public static boolean isAlbum(String albumName) {
        return !TextUtils.isEmpty(albumName);
    }

    /** The network label of the status bar: WIFI, 2G/3G/4G or none. */
    public static String getNetworkText(Context context) {
        switch (NetworkUtils.getNetworkType(context)) {
            case "1":
                return "WIFI";
            case "2":
                return "2G";
            case "3":
                return "3G";
            case "4":
                return "4G";
            default:
                return "无网络";
        }
    }
}
