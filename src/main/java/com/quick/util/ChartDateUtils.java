/*
 * Date helpers for weekly and monthly charts. They find the Monday and Sunday of a week and the
 * first and last day of a month, each at midnight. They also step a Joda DateTime one week or
 * month back or forward. The format methods give a yyyy-MM-dd string for request parameters and a
 * dotted one for display.
 */
package com.quick.util;

import org.joda.time.DateTime;

import java.util.Date;

/**
 * 统计图表的日期：一周（周一到周日）、一月的起止日期，前后一周或一月
 */
public class ChartDateUtils {

    /**
     * 请求参数的日期格式
     */
    public static String formatDate(Date date) {
        return DateUtil.formatDate(date, "yyyy-MM-dd");
    }

    /**
     * 界面显示的日期格式
     */
    public static String formatDateText(Date date) {
        return DateUtil.formatDate(date, "yyyy.MM.dd");
    }

    public static Date getMondayDate(DateTime dateTime) {
        // In Joda, day-of-week 1 is Monday. The result is midnight at the start of that Monday.
        return dateTime.withDayOfWeek(1).withTimeAtStartOfDay().toDate();
    }

    public static Date getLastDayOnWeekDate(DateTime dateTime) {
        // Returns the start of Sunday, not its end; a range that must include Sunday's data has to
        // treat it as inclusive.
        return dateTime.withDayOfWeek(7).withTimeAtStartOfDay().toDate();
    }

    public static Date getFisrtDayOnMothnDate(DateTime dateTime) {
        return dateTime.withDayOfMonth(1).withTimeAtStartOfDay().toDate();
    }

    public static Date getLastDayOnMothnDate(DateTime dateTime) {
        // Takes the month's real length, so a 30-day month gives the 30th and February follows the
        // leap year.
        return dateTime.dayOfMonth().withMaximumValue().withTimeAtStartOfDay().toDate();
    }

    public static DateTime getpreWeeks(DateTime dateTime) {
        // Keeps the same day of week and time, moving exactly seven days.
        return dateTime.minusWeeks(1);
    }

    public static DateTime getNextWeeks(DateTime dateTime) {
        return dateTime.plusWeeks(1);
    }

    public static DateTime getpreMonth(DateTime dateTime) {
        // Joda clamps the day when the target month is shorter, for example the 31st becomes the
        // 30th.
        return dateTime.minusMonths(1);
    }

    public static DateTime getNextMonths(DateTime dateTime) {
        return dateTime.plusMonths(1);
    }
}
