package com.ralbetec.babybus.base.util;

import com.ralbetec.babybus.core.util.LogUtils;

/**
 * Records the app's own click reports in its log.
 */
public class ReportUtil {

    private static final String TAG = "ReportUtil";

    public static void report() {
        LogUtils.info(TAG, "report");
    }

    public static void onSearchClick() {
        LogUtils.info(TAG, "search click");
    }

    public static void reportBannerClick() {
        LogUtils.info(TAG, "banner click");
    }
}
