package com.ralbetec.babybus.android.main.util;

import android.util.Base64;

/**
 * Encodes the header JSON for transport (Base64, one line).
 */
public class HeaderEncoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
