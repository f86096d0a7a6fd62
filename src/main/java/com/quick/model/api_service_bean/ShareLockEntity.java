/*
 * Sharing records of a room: a list of entries plus a separate total count. Each entry has an id,
 * a type, a staff_vo holding only a name and mobile, a from_at/to_at time window and a showAction
 * flag. The nested StaffVoBean gives each record its own small staff shape instead of a full staff
 * bean.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

import java.util.List;

/**
 * 房间的分享记录
 */
public class ShareLockEntity extends BaseEntity {

    private List<DataBean> data;
    /**
     * A total kept apart from the list size. It reads 0 when unset.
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

        private int id;
        private String type;
        private StaffVoBean staff_vo;
        /**
         * from_at and to_at bound the record's time window. Both are longs, so large timestamp
         * values fit without overflow.
         */
        private long from_at;
        private long to_at;
        /**
         * Camel-cased unlike the neighbouring underscore fields. As a primitive it stays false
         * until set.
         */
        private boolean showAction;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public StaffVoBean getStaff_vo() {
            return staff_vo;
        }

        public void setStaff_vo(StaffVoBean staff_vo) {
            this.staff_vo = staff_vo;
        }

        public long getFrom_at() {
            return from_at;
        }

        public void setFrom_at(long from_at) {
            this.from_at = from_at;
        }

        public long getTo_at() {
            return to_at;
        }

        public void setTo_at(long to_at) {
            this.to_at = to_at;
        }

        public boolean isShowAction() {
            return showAction;
        }

        public void setShowAction(boolean showAction) {
            this.showAction = showAction;
        }

        /**
         * Carries just a name and a mobile for the staff member on a record. Callers reach them as
         * getStaff_vo().getName(), which needs staff_vo to be non-null.
         */
        public static class StaffVoBean {

            private String name;
            private String mobile;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

        }

    }
}
