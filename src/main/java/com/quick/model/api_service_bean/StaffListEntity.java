/*
 * Staff list: entries with id, name, mobile and numbers, plus a total count held apart from the
 * list size.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

import java.util.List;

/**
 * 员工列表
 */
public class StaffListEntity extends BaseEntity {

    private List<DataBean> data;
    /**
     * Reads 0 when unset and may differ from data.size().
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
         * Plural name but a single String, the same as StaffDetailEntity's numbers field.
         */
        private String numbers;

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

        public String getNumbers() {
            return numbers;
        }

        public void setNumbers(String numbers) {
            this.numbers = numbers;
        }

    }
}
