/*
 * Response body holding a list of departments, each an id and a name, plus a count.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

import java.util.List;

/**
 * 部门列表
 */
public class DepartmentEntity extends BaseEntity {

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

        private int id;
        private String name;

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

        /**
         * 选择时显示的文字
         */
        public String getText() {
            // getText returns the name unchanged, so the department wheel in
            // SelectDepartmentDialog shows names; changing this method changes every label there.
            return name;
        }

    }
}
