/*
 * Lock open and close history: a list of records in data plus a separate total in count. Each
 * record carries a created_at time, a user type, an event type, a method, and three references for
 * place, staff and room. The three references share one name-only shape, so a room's name is read
 * as getRoom().getName().
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

import java.util.List;

/**
 * 开关锁记录
 */
public class LockHistoryEntity extends BaseEntity {

    private List<DataBean> data;
    /**
     * A total kept apart from data.size(), so the two can differ. It reads 0 when unset.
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
         * Held as a long rather than an int, so large timestamp values fit without overflow.
         */
        private long created_at;
        private String user_type;
        private String type;
        private String method;
        private NameBean place;
        private NameBean staff;
        private NameBean room;

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public NameBean getPlace() {
            return place;
        }

        public void setPlace(NameBean place) {
            this.place = place;
        }

        public NameBean getStaff() {
            return staff;
        }

        public void setStaff(NameBean staff) {
            this.staff = staff;
        }

        public NameBean getRoom() {
            return room;
        }

        public void setRoom(NameBean room) {
            this.room = room;
        }

    }

    /**
     * One shape reused by place, staff and room, each carrying only a name. Changing it changes
     * all three references at once.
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
