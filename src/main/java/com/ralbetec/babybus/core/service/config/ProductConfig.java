package com.ralbetec.babybus.core.service.config;

/**
 * Which product this build is; some analytics event ids differ between the main product and the others.
 */
public final class ProductConfig {

    private ProductConfig() {
    }

    /** This app is the main product. */
    public static boolean isMainProduct() {
        return true;
    }
}
