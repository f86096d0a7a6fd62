/*
 * Login response holding a session id, an expiry value and basic user flags. The outer class and
 * both nested classes implement Serializable, so the whole token can be put into a Bundle or
 * written with Java serialization.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

import java.io.Serializable;

/**
 * 登录凭证；会话 id 作为 accessToken 请求头发送
 */
public class AuthToken extends BaseEntity implements Serializable {

    /**
     * Any field added to these classes must also be Serializable, or writing the token throws
     * NotSerializableException.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String sessionId;
        /**
         * expiresIn is kept as a raw long, and this class does not turn it into a deadline.
         */
        private long expiresIn;
        private UserInfoBean userInfo;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public long getExpiresIn() {
            return expiresIn;
        }

        public void setExpiresIn(long expiresIn) {
            this.expiresIn = expiresIn;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public static class UserInfoBean implements Serializable {

            private int id;
            private boolean haveTransformCompany;
            /**
             * needInitPassword and haveTransformCompany are plain flags copied from the response;
             * nothing in this class acts on them.
             */
            private boolean needInitPassword;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public boolean isHaveTransformCompany() {
                return haveTransformCompany;
            }

            public void setHaveTransformCompany(boolean haveTransformCompany) {
                this.haveTransformCompany = haveTransformCompany;
            }

            public boolean isNeedInitPassword() {
                return needInitPassword;
            }

            public void setNeedInitPassword(boolean needInitPassword) {
                this.needInitPassword = needInitPassword;
            }

        }

    }
}
