/*
 * Wraps DatePicker with setters and getters based on Calendar. Months pass through unchanged
 * because both Calendar and DatePicker count them from 0.
 */
package com.quick.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 日期选择控件：从开始日期起可选，选中的日期以 Calendar 给出（时刻取选择时的当前时刻）
 */
public class CustomDateTimePickerView extends DatePicker {

    public interface OnSelectedDateChangedListener {
        void onSelectedDateChanged(Calendar date);
    }

    public CustomDateTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartDate(Calendar startDate) {
        setMinDate(startDate.getTimeInMillis());
    }

    public void setSelectedDate(Calendar date) {
        updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    public Calendar getSelectedDate() {
        // Calendar.getInstance starts at the current moment and only year, month and day are set,
        // so the time of day is the time of the call.
        Calendar date = Calendar.getInstance();
        date.set(getYear(), getMonth(), getDayOfMonth());
        return date;
    }

    public void setOnSelectedDateChangedListener(OnSelectedDateChangedListener listener) {
        // init re-applies the current date and replaces any earlier change listener. A null
        // listener throws on the next date change.
        init(getYear(), getMonth(), getDayOfMonth(), (view, year, month, day) -> listener.onSelectedDateChanged(getSelectedDate()));
    }
}
