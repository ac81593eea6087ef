package com.ralbetec.babybus.core.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Telephony facts for the request headers.
 */
public final class TelephonyUtils {

    private TelephonyUtils() {
    }

    /** The IMEI, or empty when the app may not read it. */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
