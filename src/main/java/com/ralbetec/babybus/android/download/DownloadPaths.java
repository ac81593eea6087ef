package com.ralbetec.babybus.android.download;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Where a download's file goes: one file (or, for Youku, one folder) per id in a type's folder.
 */
public class DownloadPaths {

    public static String buildSavePath(String dir, String id) {
        return dir + "/" + id;
    }

    /** The file keeps the extension of the url's last path segment. */
    public static String buildFilePath(String dir, String id, String url) {
        String ext = "";
        String name = TextUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
        if (name != null && name.lastIndexOf('.') > 0) {
            ext = name.substring(name.lastIndexOf('.'));
        }
        return buildSavePath(dir, id) + ext;
    }
}
