/*
 * Formats the current time or epoch milliseconds as date and time text in the default locale and
 * zone, splits second counts into minute and second parts, shifts a yyyy-MM-dd date by days, and
 * tests a seconds timestamp against the current time. Every time-zone helper builds on
 * getRawOffsetSecond, and exceedExpireDate goes through getSystemCurrentGMTTimeMillis, so a change
 * to that raw-offset reading moves every derived value. Each formatter is created per call, so no
 * SimpleDateFormat is shared between threads.
 */
package com.brivatia.common.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtils {

    /**
     * 1秒毫秒数
     */
    public static final int SECOND_MSEL = 1000;

    /**
     * 1分钟秒数
     */
    public static final int MINUTE_SECOND = 60;

    /**
     * 1小时秒数  3600
     */
    public static final int HOUR_SECOND = 3600;

    /**
     * 1天小时数
     */
    public static final int DAY_HOUR = 24;

    /**
     * 返回string时间
     */
    public static String getDate(String format) {
        // An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException
        // to the caller.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        Date curDate = new Date();
        return simpleDateFormat.format(curDate);
    }

    public static String getDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date curDate = new Date();
        return simpleDateFormat.format(curDate);
    }


    public static int getRawOffsetMillis() {
        // Divides the raw offset in milliseconds by 60000, giving minutes: a zone at UTC+8 yields
        // 28,800,000 / 60000 = 480.
        return getRawOffsetSecond() / 60000;
    }

    public static int getRawOffsetSecond() {
        TimeZone tz = TimeZone.getDefault();
        // getRawOffset is in milliseconds and excludes daylight saving, so the value stays the
        // same all year.
        return tz.getRawOffset();
    }

    //获取日期中的小时
    public static int getHour(int duration) {
        // Integer division by 60: a duration of 135 gives 2, and getMinute gives the 15 that is
        // left over.
        return duration / MINUTE_SECOND;
    }

    //获取日期中的分钟
    public static int getMinute(int duration) {
        return duration % MINUTE_SECOND;
    }

    /**
     * 传入的是秒数 需要转换成 分钟 秒数
     */
    public static String getTimeStrBySecond(int second) {
        int mMinute = second / 60;
        int mSecond = second % 60;
        // Each part is zero-padded to two digits, and minutes are not wrapped at 60: 125 gives
        // "02:05", and 3725 gives "62:05".
        return (mMinute < 10 ? "0" + mMinute + "" : mMinute + "") + ":" + (mSecond < 10 ? "0" + mSecond + "" : mSecond + "");
    }

    // 时区偏移的秒数
    public static int getRawOffsetSecondTime() {
        // Milliseconds to seconds: UTC+8 gives 28,800,000 / 1000 = 28800.
        return getRawOffsetSecond() / 1000;
    }

    public static long getGMTTime(long gmtTime) {
        // Subtracts the raw offset in milliseconds, so the argument is treated as milliseconds; at
        // UTC+8 the value moves 28,800,000 earlier.
        return gmtTime - getRawOffsetSecond();
    }

    /**
     * 获取设置的时间
     *
     * @return 返回时间的时分
     */
    public static String getTime(long systemTime) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // format receives a long, which SimpleDateFormat treats as epoch milliseconds and renders
        // in the default zone.
        return df.format(systemTime);
    }

    /**
     * 精确到秒
     */
    public static String getDateToSecond(long systemTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return df.format(systemTime);
    }

    /**
     * 获取date类型的日期
     */
    public static String getFormatData(long systemTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return df.format(systemTime);
    }

    public static String getOldData(String data, int day) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Calendar cd = Calendar.getInstance();
            Date date = simpleDateFormat.parse(data);
            cd.setTime(date);
            int time = cd.get(Calendar.DAY_OF_MONTH);
            // Adding to DAY_OF_MONTH relies on the calendar being lenient: day 30 plus 3 becomes
            // day 33, which rolls into the following month, and a negative day count goes back
            // across month starts.
            cd.set(Calendar.DAY_OF_MONTH, time + day);
            date = cd.getTime();
            return simpleDateFormat.format(simpleDateFormat.parse(simpleDateFormat.format(date)));
        } catch (Exception e) {
            // Text that does not parse as yyyy-MM-dd yields an empty string, the same as empty
            // input.
            return "";
        }
    }

    /**
     * 当前系统时间减去时区偏移后的毫秒数
     */
    public static long getSystemCurrentGMTTimeMillis() {
        return System.currentTimeMillis() - getRawOffsetSecond();
    }

    /**
     * 判断是否过期
     *
     * @param endTData 过期时间（秒）
     */
    public static boolean exceedExpireDate(String endTData) {
        try {
            if (!TextUtils.isEmpty(endTData)) {
                long endTime = StringUtils.string2Long(endTData, 0);
                // The expiry is compared in seconds, so milliseconds are divided by 1000; a
                // matching second already counts as expired.
                long requestTime = getSystemCurrentGMTTimeMillis() / 1000;
                if (requestTime >= endTime) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        // Empty input and any exception both fall through to false, meaning not expired.
        return false;
    }
}
