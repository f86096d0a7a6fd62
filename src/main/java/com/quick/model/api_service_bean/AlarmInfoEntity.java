/*
 * Response body holding a page of alarm records plus a count. Each record has a creation time, a
 * message, and place and room objects that carry only a name.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

import java.util.List;

/**
 * 告警记录
 */
public class AlarmInfoEntity extends BaseEntity {

    private List<DataBean> data;
    /**
     * count is a separate field and is not derived from data.size().
     */
    private int count;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public static class DataBean {

        /**
         * created_at is kept as a raw long, and no unit conversion happens here.
         */
        private long created_at;
        private String message;
        private NameBean place;
        private NameBean room;

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public NameBean getPlace() {
            return place;
        }

        public void setPlace(NameBean place) {
            this.place = place;
        }

        public NameBean getRoom() {
            return room;
        }

        public void setRoom(NameBean room) {
            this.room = room;
        }

    }

    /**
     * NameBean is this class's own nested type. It is distinct from FingerHistoryEntity.NameBean,
     * although both have the same shape.
     */
    public static class NameBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
