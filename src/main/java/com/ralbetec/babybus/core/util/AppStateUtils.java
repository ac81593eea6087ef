package com.ralbetec.babybus.core.util;

import android.app.Activity;
import android.os.Build;

/**
 * Activity lifecycle checks.
 */
public final class AppStateUtils {

    private AppStateUtils() {
    }

    /** True once the activity is finishing or destroyed. */
    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }
}
