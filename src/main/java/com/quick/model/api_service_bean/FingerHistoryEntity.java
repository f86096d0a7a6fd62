/*
 * Response body holding a page of fingerprint records and a count. Each record carries a creation
 * time, an operator code and a deletion flag, plus name-only objects for the place, the room, the
 * staff member and the staff member who created the record.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

import java.util.List;

/**
 * 指纹录入与删除记录
 */
public class FingerHistoryEntity extends BaseEntity {

    private List<DataBean> data;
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
         * created_at stays a raw long, with no unit conversion here.
         */
        private long created_at;
        /**
         * operator_code is kept as an opaque string; this class interprets none of its values.
         */
        private String operator_code;
        /**
         * The field keeps its is_ prefix, so the getter is isIs_deleted. Jackson-style bean naming
         * strips the "is" from that getter and recovers the property name is_deleted.
         */
        private boolean is_deleted;
        private NameBean place;
        /**
         * create_staff and staff are separate NameBean objects, so one record can name two
         * different people.
         */
        private NameBean create_staff;
        private NameBean room;
        private NameBean staff;

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public String getOperator_code() {
            return operator_code;
        }

        public void setOperator_code(String operator_code) {
            this.operator_code = operator_code;
        }

        public boolean isIs_deleted() {
            return is_deleted;
        }

        public void setIs_deleted(boolean is_deleted) {
            this.is_deleted = is_deleted;
        }

        public NameBean getPlace() {
            return place;
        }

        public void setPlace(NameBean place) {
            this.place = place;
        }

        public NameBean getCreate_staff() {
            return create_staff;
        }

        public void setCreate_staff(NameBean create_staff) {
            this.create_staff = create_staff;
        }

        public NameBean getRoom() {
            return room;
        }

        public void setRoom(NameBean room) {
            this.room = room;
        }

        public NameBean getStaff() {
            return staff;
        }

        public void setStaff(NameBean staff) {
            this.staff = staff;
        }

    }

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
