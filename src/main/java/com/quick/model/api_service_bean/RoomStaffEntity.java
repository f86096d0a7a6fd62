/*
 * Staff of a room with their door-open permission: a list of entries plus a separate total count.
 * Each entry holds an id, name, mobile and an open_able flag.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

import java.util.List;

/**
 * 房间的员工及其开门权限
 */
public class RoomStaffEntity extends BaseEntity {

    private List<DataBean> data;
    /**
     * A total kept apart from data.size(), so a list can hold fewer entries than this number. It
     * reads 0 when unset.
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
        private String name;
        private String mobile;
        /**
         * A primitive, so an entry that lacks the flag reads as not able to open (false).
         */
        private boolean open_able;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public boolean isOpen_able() {
            return open_able;
        }

        public void setOpen_able(boolean open_able) {
            this.open_able = open_able;
        }

    }
}
