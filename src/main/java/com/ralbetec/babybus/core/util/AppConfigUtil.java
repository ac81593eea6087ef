package com.ralbetec.babybus.core.util;

import android.content.Context;

import com.ralbetec.babybus.core.CoreApp;

/**
 * The product's id and signing keys for the signed request headers. The keys come from string
 * resources that the build provides; they are not part of the code, so they read empty without it.
 */
public final class AppConfigUtil {

    /** The product id the app's request headers and host config name. */
    private static final int PRODUCT_ID = 3658;

    private AppConfigUtil() {
    }

    public static int getProductId() {
        return PRODUCT_ID;
    }

    public static String getSecretKey() {
        return readString("app_secret_key");
    }

    public static String getXXTeaKey() {
        return readString("app_xxtea_key");
    }

    static String readString(String name) {
        Context context = CoreApp.getContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
