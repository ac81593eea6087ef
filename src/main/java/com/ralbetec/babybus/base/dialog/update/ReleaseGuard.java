package com.ralbetec.babybus.base.dialog.update;

import com.ralbetec.babybus.android.developer.util.DeveloperHelper;

/**
 * Holds back the soft-update prompt while the developer switch "release_guard" is on.
 */
public class ReleaseGuard {
    private static final ReleaseGuard instance = new ReleaseGuard();

    public static ReleaseGuard getInstance() {
        return instance;
    }

    public boolean isActive() {
        return DeveloperHelper.getDefault().isExtraSwitchOpened("release_guard");
    }
}
