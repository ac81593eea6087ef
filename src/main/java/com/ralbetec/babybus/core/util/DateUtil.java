/*
 * Formats epoch milliseconds with a SimpleDateFormat that the caller must not share across
 * threads.
 */
package com.ralbetec.babybus.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting.
 */
public final class DateUtil {

    private DateUtil() {
    }

    public static String formatTime(long time, SimpleDateFormat format) {
        return format.format(new Date(time));
    }
}
