/*
 * Per-day unlock time for a room, as a list whose entries each hold a whole number of minutes. The
 * list keeps the order in which it was received, and an unset minutes value reads 0.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

import java.util.List;

/**
 * 房间每天的开锁用时
 */
public class StatisticsOPEntity extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int minutes;

        public int getMinutes() {
            return minutes;
        }

        public void setMinutes(int minutes) {
            this.minutes = minutes;
        }

    }
}
