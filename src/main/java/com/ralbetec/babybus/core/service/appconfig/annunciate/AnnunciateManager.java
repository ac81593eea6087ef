/*
 * Overview: a lazily created singleton that records reading progress as one integer in the
 * "annunciate" preferences. isRead compares a notice's version against it, saveReadVersion
 * overwrites it, and show only displays the dialog. Marking a notice as read is therefore a
 * separate call the caller has to make.
 */
package com.ralbetec.babybus.core.service.appconfig.annunciate;

import android.app.Activity;
import android.app.AlertDialog;

import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.util.SharedPrefs;

/**
 * Shows notices and remembers the newest version the user has read.
 */
public class AnnunciateManager {
    private static AnnunciateManager instance;

    /**
     * synchronized stops two threads from creating two instances on first use.
     */
    public static synchronized AnnunciateManager getInstance() {
        if (instance == null) {
            instance = new AnnunciateManager();
        }
        return instance;
    }

    /**
     * A new SharedPrefs wrapper is built on each call over the same "annunciate" store, so no
     * state is cached in this object.
     */
    private SharedPrefs prefs() {
        return new SharedPrefs(CoreApp.getContext(), "annunciate");
    }

    public boolean isRead(int verId) {
        // With the default 0, any notice with VerID above 0 counts as unread. If 5 is stored,
        // versions 1 through 5 are read and 6 is not.
        return prefs().getInt("read_version", 0) >= verId;
    }

    public void saveReadVersion(int verId) {
        // Stores verId as given, even when it is lower than the stored value. Saving 3 after 5
        // makes versions 4 and 5 unread again.
        prefs().putInt("read_version", verId);
    }

    public void show(Activity activity, AnnunciateConfigBean bean) {
        new AlertDialog.Builder(activity)
                .setTitle(bean.getAnnunciateTitle())
                .setMessage(bean.getAnnunciateContent())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
