/*
 * Records events and page starts and ends by writing one debug line each through LogUtils under
 * the tag Analytics, with the fields joined by " | "; the Context arguments are not used.
 */
package com.ralbetec.babybus.core.service.analytics;

import android.content.Context;

import com.ralbetec.babybus.core.util.LogUtils;

/**
 * The app's event records. The analytics service is not rebuilt: each event goes to the app's log.
 */
public class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    /**
     * Example: recordEvent(ctx, "play", "song", "3") logs "play | song | 3"; a null field appears
     * as the text null.
     */
    public void recordEvent(Context context, String eventId, String label, String value) {
        LogUtils.debug("Analytics", eventId + " | " + label + " | " + value);
    }

    public void recordEvent(Context context, String eventId, String label) {
        LogUtils.debug("Analytics", eventId + " | " + label);
    }

    public void recordEventValue(Context context, String eventId, String label, String value, int count) {
        LogUtils.debug("Analytics", eventId + " | " + label + " | " + value + " | " + count);
    }

    public void onPageStart(String page) {
        LogUtils.debug("Analytics", "page start | " + page);
    }

    public void onPageEnd(String page) {
        LogUtils.debug("Analytics", "page end | " + page);
    }
}
