/*
 * Labels weekly chart x values 1 to 7 with names from the work_day array.
 */
package com.quick.util;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.quick.R;

/**
 * 周图表 x 轴：1 到 7 对应周一到周日
 */
public class WeekXAxisFormatter extends ValueFormatter {

    /**
     * Read once when the formatter is built, through the global context.
     */
    private final String[] week = ResourcesUtil.getStringArray(R.array.work_day);

    @Override
    public String getFormattedValue(float value) {
        int day = (int) value;
        // Values outside 1 to array length get an empty label. Fractions are cut off first.
        return day >= 1 && day <= week.length ? week[day - 1] : "";
    }
}
