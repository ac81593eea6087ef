package com.ralbetec.babybus.base.util;

import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.util.SharedPrefs;

/**
 * Keeps the state of each function's badge (such as 2, read) by its function code.
 */
public final class BadgeStateUtils {

    private BadgeStateUtils() {
    }

    public static void setState(String functionCode, int state) {
        new SharedPrefs(CoreApp.getContext(), "badge_state").putInt(functionCode, state);
    }
}
