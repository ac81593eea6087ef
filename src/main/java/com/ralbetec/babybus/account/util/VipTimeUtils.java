/*
 * Converts the server's membership time strings to epoch milliseconds and adds a package's period
 * to a start time with Calendar.
 */
package com.ralbetec.babybus.account.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Membership times: the server's "yyyy-MM-dd HH:mm:ss" strings, and a package's period (time type
 * 1 day, 2 month, 3 year, times its count).
 */
public class VipTimeUtils {

    public static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            // Null or empty input yields the current time instead of an error, as does a parse
            // failure below.
            return System.currentTimeMillis();
        }
        try {
            // A new SimpleDateFormat is made for each call, since one instance must not be shared
            // across threads. The string is read in the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * Type 2 with num 3 moves the start three calendar months on. Calendar.add clamps to the last
     * day of a shorter month, and a negative num moves the time back.
     */
    public static long calcEndTime(int timeType, long startTime, int num) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        switch (timeType) {
            case 1:
                calendar.add(Calendar.DAY_OF_MONTH, num);
                break;
            case 2:
                calendar.add(Calendar.MONTH, num);
                break;
            case 3:
                calendar.add(Calendar.YEAR, num);
                break;
            default:
                // Any other time type returns startTime unchanged.
                break;
        }
        return calendar.getTimeInMillis();
    }
}
