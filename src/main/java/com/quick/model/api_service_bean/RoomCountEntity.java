/*
 * A company's room count, carried as a plain int in data and reading 0 when unset.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

/**
 * 公司房间数
 */
public class RoomCountEntity extends BaseEntity {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
