package com.ralbetec.babybus.core.service.util;

/**
 * How app details are shown.
 */
public final class AppDetailHelper {

    private AppDetailHelper() {
    }

    /** False: app details open in their own screen rather than a dialog. */
    public static boolean useDialogDetail() {
        return false;
    }
}
