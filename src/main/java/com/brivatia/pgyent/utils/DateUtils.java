/*
 * Time helpers built on the device clock and default calendar: weekday and hour numbers, an expiry
 * check on a seconds timestamp, and two fixed date formats.
 */
package com.brivatia.pgyent.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {

    /**
     * @return 返回当前是星期几, 周一为1, 周日为7
     */
    public static int getCurrentWeek() {
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Adding 6 and taking mod 7 maps Monday 2 to
        // 1 and Sunday 1 to 0, which becomes 7.
        int date = (calendar.get(Calendar.DAY_OF_WEEK) + 6) % 7;
        if (date == 0) {
            date = 7;
        }
        return date;
    }

    /**
     * 获取时间小时数
     */
    public static int getHours() {
        Calendar calendar = Calendar.getInstance();
        int hour = (calendar.get(Calendar.HOUR_OF_DAY)) % 24; // 24小时制
        return hour;
    }

    /**
     * 根据字符串日期的时间戳获取是否到期
     *
     * @param stamp :秒级时间戳
     */
    public static boolean exceedExpireDateByTamp(String stamp) {
        boolean flag = false;
        try {
            // Empty or unparseable input counts as not expired; a stamp equal to the current
            // second counts as expired.
            if (!TextUtils.isEmpty(stamp)) {
                long stampLong = Long.parseLong(stamp);
                long now = System.currentTimeMillis() / 1000;
                if (now >= stampLong) {
                    flag = true;
                }
            }
        } catch (Exception e) {

        }
        return flag;
    }

    /**
     * 格式化时间
     */
    public static String getDate(long timeCurrent) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        // The long is boxed and formatted as epoch milliseconds.
        return simpleDateFormat.format(timeCurrent);
    }

    public static String getDate2(long timeCurrent) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
        return simpleDateFormat.format(timeCurrent);
    }
}
