package com.ralbetec.babybus.android.videoplay.util;

/**
 * The download speed (kB/s) below which a definition plays badly.
 */
public class NetSpeedUtils {

    public static double getSpeedThreshold(String definition) {
        switch (definition) {
            case "270":
                return 40;
            case "540":
                return 120;
            default:
                return 70;
        }
    }
}
