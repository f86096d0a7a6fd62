/*
 * Mutable holder for a failed request's code and message, read and written only through its
 * getters and setters.
 */
package com.quick.base.entity;

/**
 * 请求失败时的错误信息，由错误响应体 {"msg": ...} 解析而来
 */
public class BaseError {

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
