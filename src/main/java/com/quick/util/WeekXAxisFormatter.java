package com.quick.util;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * 周图表 x 轴：1 到 7 对应周一到周日
 */
public class WeekXAxisFormatter extends ValueFormatter {

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    @Override
    public String getFormattedValue(float value) {
        int day = (int) value;
        return day >= 1 && day <= WEEK.length ? WEEK[day - 1] : "";
    }
}
