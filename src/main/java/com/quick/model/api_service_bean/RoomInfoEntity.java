/*
 * Room details: id, name, a common-use flag and the lock device, which reuses the lock bean nested
 * in GroupEntity.Room. The inner DataBean is Serializable so it can travel as an Intent extra.
 * RoomDetailActivity reads it back with getSerializableExtra("roomInfo") and takes its lock number
 * and MAC from lock_device.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

import java.io.Serializable;

/**
 * 房间详情
 */
public class RoomInfoEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Java serialization also walks lock_device, so that type must stay Serializable too.
     * Otherwise writing a non-null lock_device throws NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String name;
        private boolean common_use;
        private GroupEntity.Room.LockDeviceBean lock_device;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCommon_use() {
            return common_use;
        }

        public void setCommon_use(boolean common_use) {
            this.common_use = common_use;
        }

        public GroupEntity.Room.LockDeviceBean getLock_device() {
            return lock_device;
        }

        public void setLock_device(GroupEntity.Room.LockDeviceBean lock_device) {
            this.lock_device = lock_device;
        }

    }
}
