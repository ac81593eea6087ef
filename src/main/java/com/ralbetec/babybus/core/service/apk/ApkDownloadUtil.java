/*
 * Overview: builds the APK folder path by appending "/apk" to PathUtils' internal storage path.
 */
package com.ralbetec.babybus.core.service.apk;

import com.ralbetec.babybus.core.util.PathUtils;

/**
 * Where downloaded APKs are kept.
 */
public class ApkDownloadUtil {

    public static String getApkPath() {
        return PathUtils.getInternalStoragePath() + "/apk";
    }
}
