package com.quick.base.model;

/**
 * BaseModel接口，所有的Model继承此接口
 */

public interface BaseModel {

    /**
     * 根据Tag取消请求
     *
     * @param tag : 请求标签
     */
    void cancelRequest(int tag);

    /**
     * 取消所有请求
     */
    void cancelAllRequest();
}
