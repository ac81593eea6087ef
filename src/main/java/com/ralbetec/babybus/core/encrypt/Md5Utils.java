/*
 * Hashes bytes, or text encoded as UTF-8, with MD5 and writes the 16-byte digest as 32 lower-case
 * hex digits.
 */
package com.ralbetec.babybus.core.encrypt;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public final class Md5Utils {

    private Md5Utils() {
    }

    public static String md5Bytes(byte[] bytes) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5; the exception is rethrown unchecked so
            // callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    public static String md5String(String text) {
        return md5Bytes(text.getBytes(Charset.forName("UTF-8")));
    }

    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift removes a negative byte's sign bits: byte -85 gives the
            // digits a and b.
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }
}
