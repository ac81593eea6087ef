package com.ralbetec.babybus.core.service.setting;

import android.content.Context;

/**
 * Context-based access to the parental settings, for callers outside the settings screen.
 */
public class SettingProvider {

    public static void setBlueFilter(Context context, boolean on) {
        context.getSharedPreferences(SettingManager.PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("blue_filter", on).apply();
    }
}
