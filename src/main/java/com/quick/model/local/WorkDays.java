/*
 * Pairs a weekday label with whether it is checked, for a list of selectable working days; the
 * constructor sets both values and the setters can change them.
 */
package com.quick.model.local;

/**
 * 工作日
 */
public class WorkDays {
    private String workday;//星期
    private boolean checked;//是否选择

    public WorkDays(String workday, boolean checked) {
        this.workday = workday;
        this.checked = checked;
    }

    public String getWorkday() {
        return workday;
    }

    public void setWorkday(String workday) {
        this.workday = workday;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
