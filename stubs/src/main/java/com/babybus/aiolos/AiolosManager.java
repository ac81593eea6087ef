// Stand-in for the vendor analytics SDK's device id (not served): the Android id and its SHA-1.
package com.babybus.aiolos;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

public class AiolosManager {
    private static final AiolosManager instance = new AiolosManager();

    public static AiolosManager getInstance() {
        return instance;
    }

    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getDeviceIdSign(Context context) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(getDeviceId(context).getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
