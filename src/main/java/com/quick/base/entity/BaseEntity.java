/*
 * Serializable holder for the status code and message shared by API responses, with only getters
 * and setters.
 */
package com.quick.base.entity;

import java.io.Serializable;

/**
 * 接口返回的公共外层：code 为 200 时成功，msg 为提示信息
 */
public class BaseEntity implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
