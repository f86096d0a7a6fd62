/*
 * Response wrapper whose only payload is a GroupEntity.DataBean, exposed through plain get and
 * set.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

public class DefaultPlaceEntity extends BaseEntity {

    private GroupEntity.DataBean data;

    public GroupEntity.DataBean getData() {
        return data;
    }

    public void setData(GroupEntity.DataBean data) {
        this.data = data;
    }

}
