/*
 * Response body whose data field is a single boolean, which defaults to false when it is not set.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

/**
 * 布尔值结果
 */
public class BooleanValueBean extends BaseEntity {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
