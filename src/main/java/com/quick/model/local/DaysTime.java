/*
 * Holds one weekday schedule entry: the weekday, how many times per day it opens, the time item
 * from the WorkDaysTime response bean, and a selection flag. Every field can be changed through
 * its setter.
 */
package com.quick.model.local;

import com.quick.model.api_request_bean.WorkDaysTime.DataBean.CounterLockTimeListBean.ItemListBean;

/**
 * 工作时间的model
 */
public class DaysTime {
    private int status;// 0：未选中，1为选中
    private int week;// 星期几
    private int times;// 1天开启几次
    private ItemListBean listBean;// 时间的model

    /**
     * Leaves status at Java's default of 0, so an entry built here starts unselected.
     */
    public DaysTime(int week, int times, ItemListBean listBean) {
        this.week = week;
        this.times = times;
        this.listBean = listBean;
    }

    /**
     * Takes the selection state directly; for example, passing 1 makes the entry start selected.
     */
    public DaysTime(int status, int week, int times, ItemListBean listBean) {
        this.status = status;
        this.week = week;
        this.times = times;
        this.listBean = listBean;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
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
