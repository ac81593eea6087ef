/*
 * Sets the window's navigation bar colour, and does nothing below Lollipop (API 21), where Window
 * has no such setter.
 */
package com.ralbetec.babybus.core.util;

import android.app.Activity;
import android.os.Build;

/**
 * System bar colours.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }
}
