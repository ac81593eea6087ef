/*
 * Keeps one boolean per column id, keyed by the id as text, in the RecommendRedHint preferences.
 * The version check runs only in isHintRead, which wipes every flag when the stored version code
 * differs from the running app's.
 */
package com.ralbetec.babybus.android.recommend.redhint;

import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.util.AppVersion;
import com.ralbetec.babybus.core.util.SharedPrefs;

/**
 * Remembers which video columns have had their red hint opened, kept per app version.
 */
public class RedHintManager {

    private static RedHintManager instance;

    private RedHintManager() {
    }

    private SharedPrefs store() {
        return new SharedPrefs(CoreApp.getContext(), "RecommendRedHint");
    }

    public static synchronized RedHintManager getInstance() {
        if (instance == null) {
            instance = new RedHintManager();
        }
        return instance;
    }

    public boolean isHintRead(int columnId) {
        SharedPrefs store = store();
        // A missing stored version reads as 0, so the first check clears the store and records the
        // current code; after an update every hint reads as unread.
        if (AppVersion.getVersionCode(CoreApp.getContext()) != store.getInt("version", 0)) {
            store.clear();
            store.putInt("version", AppVersion.getVersionCode(CoreApp.getContext()));
        }
        return store.getBoolean(columnId + "", false);
    }

    public void markHintRead(int columnId) {
        store().putBoolean(columnId + "", true);
    }
}
