/*
 * Response wrapper whose only payload is a single GroupEntity.Room, exposed through plain get and
 * set.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

public class RoomBaseEntity extends BaseEntity {

    private GroupEntity.Room data;

    public GroupEntity.Room getData() {
        return data;
    }

    public void setData(GroupEntity.Room data) {
        this.data = data;
    }
}
