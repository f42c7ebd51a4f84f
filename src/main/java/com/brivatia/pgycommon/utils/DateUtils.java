package com.brivatia.pgycommon.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtils {

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm:ss" (date and time split by one space).
     */
    public static String getDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(timeMillis);
    }

    /**
     * Time of day of epoch milliseconds as "HH:mm:ss".
     */
    public static String getTime(long timeMillis) {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(timeMillis);
    }

    /**
     * 星期几，周一为1，周日为7
     */
    public static int getWeek(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int week = (calendar.get(Calendar.DAY_OF_WEEK) + 6) % 7;
        if (week == 0) {
            week = 7;
        }
        return week;
    }

    /**
     * Seconds since midnight of a time of day "HH:mm" or "HH:mm:ss"; 0 when it cannot be read.
     */
    public static int getDayTimestamp(String time) {
        if (time == null) {
            return 0;
        }
        String[] parts = time.trim().split(":");
        int seconds = 0;
        try {
            for (int i = 0; i < 3; i++) {
                seconds = seconds * 60 + (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }

    /**
     * A duration in seconds as "HH:mm:ss".
     */
    public static String secToTime(long seconds) {
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }
}
