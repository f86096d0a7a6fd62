/*
 * Holds one special-day schedule entry keyed by year rather than by weekday. It stores the daily
 * opening count, the time item from the WorkDaysTime response bean, and a selection flag, all of
 * which can be changed through setters.
 */
package com.quick.model.local;

import com.quick.model.api_request_bean.WorkDaysTime.DataBean.CounterLockTimeListBean.ItemListBean;

/**
 * 特殊日的Model
 */
public class HolidayTime {
    private int status;// 0：未选中，1为选中
    private int year;// 年份
    private int times;// 1天开启几次
    private ItemListBean listBean;// 时间的model

    /**
     * Leaves status at the default of 0, so the entry starts unselected.
     */
    public HolidayTime(int year, int times, ItemListBean listBean) {
        this.year = year;
        this.times = times;
        this.listBean = listBean;
    }

    /**
     * Takes the selection state explicitly; for example, 1 gives an entry that starts selected.
     */
    public HolidayTime(int status, int year, int times, ItemListBean listBean) {
        this.status = status;
        this.year = year;
        this.times = times;
        this.listBean = listBean;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public ItemListBean getListBean() {
        return listBean;
    }

    public void setListBean(ItemListBean listBean) {
        this.listBean = listBean;
    }
}
