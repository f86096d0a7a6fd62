/*
 * Labels x-axis values as day numbers, cutting off fractions: 5.7 becomes 5日.
 */
package com.quick.util;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * 月图表 x 轴：第几天显示为"几日"
 */
public class MothDayAxisValueFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return (int) value + "日";
    }
}
