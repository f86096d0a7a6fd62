/*
 * The phone number obtained through one-tap login, held directly as the string in data.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

/**
 * 一键登录换取的手机号
 */
public class PhoneEntity extends BaseEntity {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
