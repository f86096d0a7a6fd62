/*
 * Staff details: id, numbers, name, mobile, how the staff record was created, and the departments
 * the staff member belongs to. The department entries reuse DepartmentEntity's DataBean, so that
 * one shape serves both department lists and this detail bean, and a change there changes both.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

import java.util.List;

/**
 * 员工详情
 */
public class StaffDetailEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        /**
         * Plural name but a single String, matching the numbers field in StaffListEntity's
         * entries.
         */
        private String numbers;
        private String name;
        private String mobile;
        /**
         * Kept as text, not an enum, so callers compare string values; StaffInfoEntity carries a
         * field with the same name.
         */
        private String created_type;
        /**
         * Null when unset, so callers check it before iterating.
         */
        private List<DepartmentEntity.DataBean> departments;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNumbers() {
            return numbers;
        }

        public void setNumbers(String numbers) {
            this.numbers = numbers;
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

        public String getCreated_type() {
            return created_type;
        }

        public void setCreated_type(String created_type) {
            this.created_type = created_type;
        }

        public List<DepartmentEntity.DataBean> getDepartments() {
            return departments;
        }

        public void setDepartments(List<DepartmentEntity.DataBean> departments) {
            this.departments = departments;
        }

    }
}
