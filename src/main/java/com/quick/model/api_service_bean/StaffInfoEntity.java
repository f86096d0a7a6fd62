/*
 * The logged-in staff member: id, name, mobile, a nearby switch setting, a photo, the creation
 * type, a list of menu strings, and the company the member belongs to. The company is a small
 * nested bean with just an id and a name, reached as getData().getCompany().
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

import java.util.List;

/**
 * 当前登录员工信息
 */
public class StaffInfoEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private String mobile;
        /**
         * Held as a String rather than a boolean, so callers compare text values instead of
         * testing a flag.
         */
        private String nearby_switch;
        /**
         * Plain text, and nothing here checks its format.
         */
        private String photo;
        private String created_type;
        /**
         * Plain strings that are null when absent, so callers check before iterating.
         */
        private List<String> menus;
        private Company company;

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

        public String getNearby_switch() {
            return nearby_switch;
        }

        public void setNearby_switch(String nearby_switch) {
            this.nearby_switch = nearby_switch;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getCreated_type() {
            return created_type;
        }

        public void setCreated_type(String created_type) {
            this.created_type = created_type;
        }

        public List<String> getMenus() {
            return menus;
        }

        public void setMenus(List<String> menus) {
            this.menus = menus;
        }

        public Company getCompany() {
            return company;
        }

        public void setCompany(Company company) {
            this.company = company;
        }

        /**
         * Only the company's id and name. As a static nested class it is referred to as
         * StaffInfoEntity.DataBean.Company.
         */
        public static class Company {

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

        }

    }
}
