package com.ralbetec.babybus.core.service.prefs;

import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.util.SharedPrefs;

/**
 * The app's one-time flags, kept in prefs "prefs_manager".
 */
public class PrefsManager {
    private static final PrefsManager INSTANCE = new PrefsManager();

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    /** Whether the "download started" tip has been shown once. */
    public boolean isDownloadStartTipShown() {
        return prefs().getBoolean("download_start_tip_shown", false);
    }

    public void setDownloadStartTipShown(boolean shown) {
        prefs().putBoolean("download_start_tip_shown", shown);
    }

    private static SharedPrefs prefs() {
        return new SharedPrefs(CoreApp.getContext(), "prefs_manager");
    }
}
