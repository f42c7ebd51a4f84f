/*
 * Small time helpers: an expiry check against a seconds timestamp, a Monday-based weekday number,
 * the current hour, and two fixed-pattern formatters for millisecond times.
 */
package com.brivatia.appcommon.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间计算
 */
public class DateUtils {
    /**
     * 时间过期时间戳判断
     */
    public static boolean isExpired(String timestamp) {
        // Empty or non-numeric input is caught and reported as not expired.
        boolean isExpired = false;
        try {
            if (!TextUtils.isEmpty(timestamp)) {
                long expireTime = Long.parseLong(timestamp);
                // The stored timestamp is in seconds, so the current millisecond time is divided
                // by 1000 first.
                isExpired = System.currentTimeMillis() / 1000 >= expireTime;
            }
        } catch (Exception e) {
        }
        return isExpired;
    }

    /**
     * 当前星期几，周一为1，周日为7
     */
    public static int getCurrentWeekday() {
        Calendar cal = Calendar.getInstance();
        // Calendar counts Sunday as 1. Monday 2 gives 8 % 7 = 1, and Sunday 1 gives 7 % 7 = 0,
        // which becomes 7.
        int weekday = (cal.get(Calendar.DAY_OF_WEEK) + 6) % 7;
        if (weekday == 0) {
            weekday = 7;
        }
        return weekday;
    }

    public static String formatDate(long date) {
        return new SimpleDateFormat("yyyy/MM/dd",
                Locale.CHINA).format(date);
    }
    public static String formatDateTime(long date) {
        return new SimpleDateFormat("MM-dd HH:mm:ss",
                Locale.CHINA).format(date);
    }

    public static int getCurrentHour(){
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY) % 24;
        return hour;
    }
}
