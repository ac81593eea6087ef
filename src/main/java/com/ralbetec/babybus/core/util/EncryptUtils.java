package com.ralbetec.babybus.core.util;

import com.ralbetec.babybus.core.crypto.EncryptType;

/**
 * Encrypts and decrypts the stored configs. Plain configs pass through; the keyed types need the
 * app's key, which does not ship with the code, so they give null here.
 */
public final class EncryptUtils {

    private EncryptUtils() {
    }

    public static String encrypt(EncryptType type, String key, String data) {
        return transform(type, key, data);
    }

    public static String decrypt(EncryptType type, String key, String data) {
        return transform(type, key, data);
    }

    private static String transform(EncryptType type, String key, String data) {
        return type == EncryptType.NONE ? data : null;
    }
}
