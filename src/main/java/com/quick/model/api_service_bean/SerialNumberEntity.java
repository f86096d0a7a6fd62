/*
 * The unlock serial number, stored as hex text per the class note, in data.number. Callers reach
 * it through getData().getNumber(), which needs data to be non-null.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

/**
 * 开锁流水号（十六进制字符串）
 */
public class SerialNumberEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String number;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

    }
}
