package com.ralbetec.babybus.core.service.config;

import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.util.NetworkUtils;

/**
 * Connection and theme checks without a context.
 */
public class NetworkChecker {

    public static boolean isConnected() {
        return NetworkUtils.isNetworkAvailable(CoreApp.getContext());
    }

    /** The app has one theme, whose toolbar uses the toolbar drawable, not the plain blue. */
    public static boolean isBlueTheme() {
        return false;
    }
}
