/*
 * Lock devices found by number, as a list of entries. Each entry pairs a device number with
 * whether that device is bound.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

import java.util.List;

/**
 * 按编号查询到的锁设备
 */
public class LockDeviceEntity extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String number;
        /**
         * The getter is isBind_status, keeping the underscore name. Since the field is a
         * primitive, an entry with no value set reads as unbound (false) rather than null.
         */
        private boolean bind_status;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public boolean isBind_status() {
            return bind_status;
        }

        public void setBind_status(boolean bind_status) {
            this.bind_status = bind_status;
        }

    }
}
