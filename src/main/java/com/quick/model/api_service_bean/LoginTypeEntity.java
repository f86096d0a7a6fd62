/*
 * The login identities a phone number may use, as two independent flags for guest and staff. Both
 * can be true at once, and both read false when unset.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

/**
 * 手机号可用的登录身份
 */
public class LoginTypeEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Primitive booleans, so a missing flag reads as false rather than null.
         */
        private boolean guest;
        private boolean staff;

        public boolean isGuest() {
            return guest;
        }

        public void setGuest(boolean guest) {
            this.guest = guest;
        }

        public boolean isStaff() {
            return staff;
        }

        public void setStaff(boolean staff) {
            this.staff = staff;
        }

    }
}
