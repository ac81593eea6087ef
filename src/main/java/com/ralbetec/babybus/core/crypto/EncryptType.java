package com.ralbetec.babybus.core.crypto;

/**
 * How a stored config is encrypted, by its index in the config's file-encrypt type.
 */
public enum EncryptType {
    /** Stored as it is. */
    NONE,
    /** Encrypted with the app's key. */
    AES
}
