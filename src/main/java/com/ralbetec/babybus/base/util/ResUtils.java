package com.ralbetec.babybus.base.util;

import com.ralbetec.babybus.core.CoreApp;

/**
 * Reads the app's resources without a context at hand.
 */
public final class ResUtils {

    private ResUtils() {
    }

    public static String getString(int resId) {
        return CoreApp.getContext().getString(resId);
    }
}
