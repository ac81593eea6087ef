package com.ralbetec.babybus.core.service.util;

/**
 * How the modules are packaged.
 */
public final class ModuleUtil {

    private ModuleUtil() {
    }

    /** False: the app-manager module runs inside this app, not as an app of its own. */
    public static boolean isIndependentApp() {
        return false;
    }
}
