/*
 * Formats millisecond times or Date objects with SimpleDateFormat in the Chinese locale. It also
 * parses a string back to a timestamp.
 */
package com.quick.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

    public static String formatDate(long time) {
        // Defaults to the yyyy-MM-dd pattern.
        return formatDate(time, "yyyy-MM-dd");
    }

    public static String formatDate(long time, String pattern) {
        return formatDate(new Date(time), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        // A fresh SimpleDateFormat per call avoids sharing that non-thread-safe class.
        // Locale.CHINA makes day names Chinese, which getWeek relies on.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 星期几，如"周一"
     */
    public static String getWeek(long time) {
        return formatDate(time, "EEE");
    }

    /**
     * 按格式解析日期，返回毫秒时间戳；解析失败返回 0
     */
    public static long dateToTimeStamp(String date, String pattern) {
        try {
            // Parses in the device's default time zone.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            // Unparseable text returns 0, the epoch, which callers cannot tell apart from a real
            // zero time.
            return 0;
        }
    }
}
