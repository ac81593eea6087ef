package com.ralbetec.babybus.core.util;

/**
 * The app's own key for its stored configs.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** From the string resource "app_encrypt_key"; empty when the build doesn't provide it. */
    public static String getEncryptKey() {
        return AppConfigUtil.readString("app_encrypt_key");
    }
}
