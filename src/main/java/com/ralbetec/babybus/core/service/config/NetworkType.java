package com.ralbetec.babybus.core.service.config;

/**
 * The kind of connection: 2G (ER_GE), or any other.
 */
public enum NetworkType {
    ER_GE,
    OTHER
}
