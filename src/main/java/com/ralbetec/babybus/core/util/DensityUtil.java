package com.ralbetec.babybus.core.util;

import android.content.res.Resources;

/**
 * dp to pixel conversion at the screen's density.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
