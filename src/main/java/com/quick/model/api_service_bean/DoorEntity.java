/*
 * Response body listing rooms plus a count. It reuses GroupEntity.Room, so rooms found this way
 * carry the same lock device data as rooms inside a group.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

import java.util.List;

/**
 * 按锁号查询到的房间
 */
public class DoorEntity extends BaseEntity {

    private List<GroupEntity.Room> data;
    private int count;

    public List<GroupEntity.Room> getData() {
        return data;
    }

    public void setData(List<GroupEntity.Room> data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
