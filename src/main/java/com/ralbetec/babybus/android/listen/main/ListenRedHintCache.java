/*
 * Answers whether a numbered item has already had its hint shown, with one flag per id kept in a
 * preferences store named ListenRedHint. Every flag is wiped the first time isHinted runs under a
 * new app version code, so hints appear again after an update.
 */
package com.ralbetec.babybus.android.listen.main;

import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.util.AppVersion;
import com.ralbetec.babybus.core.util.SharedPrefs;

public class ListenRedHintCache {

    /**
     * Lazily created by getInstance; the null check is repeated inside the lock so that two
     * threads racing past the first check still build only one instance.
     */
    private static ListenRedHintCache instance = null;

    private SharedPrefs store = new SharedPrefs(CoreApp.getContext(), "ListenRedHint");

    private ListenRedHintCache() {
    }

    public static ListenRedHintCache getInstance() {
        if (instance == null) {
            synchronized (ListenRedHintCache.class) {
                if (instance == null) {
                    instance = new ListenRedHintCache();
                }
            }
        }
        return instance;
    }

    public boolean isHinted(int id) {
        // Stored hints are reset whenever the app version changes
        if (AppVersion.getVersionCode(CoreApp.getContext()) != this.store.getInt("version", 0)) {
            // The store is cleared before the new version is written, because the reverse order
            // would erase the version stamp and clear it again on the next call; a flag set by
            // markHinted after a version change but before this check is wiped as well.
            this.store.clear();
            this.store.putInt("version", AppVersion.getVersionCode(CoreApp.getContext()));
        }
        // Flags are keyed by the id's decimal text, so id 42 reads key "42" and defaults to false
        // when absent.
        return this.store.getBoolean(id + "", false);
    }

    public void markHinted(int id) {
        this.store.putBoolean(id + "", true);
    }
}
