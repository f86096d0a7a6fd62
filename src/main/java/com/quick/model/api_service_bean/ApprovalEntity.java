/*
 * Response body holding a list of approved time windows, each a start time and an end time kept as
 * raw longs.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

import java.util.List;

/**
 * 开锁时段审批
 */
public class ApprovalEntity extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * start_time and end_time are stored as given; this class enforces no order between them.
         */
        private long start_time;
        private long end_time;

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

    }
}
