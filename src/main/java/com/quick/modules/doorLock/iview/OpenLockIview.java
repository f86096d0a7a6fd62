package com.quick.modules.doorLock.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.RoomStaffEntity;

/**
 * Callbacks for the staff list of one room; the first page replaces the list and later pages
 * append to it.
 */
public interface OpenLockIview extends BaseView {
    /**
     * 拿到房间员工列表
     *
     * @param data 员工信息
     */
    void returnStaffList(RoomStaffEntity data);

    /**
     * 加载更多员工数据
     *
     * @param data 员工数据
     */
    void moreStaffList(RoomStaffEntity data);

    /**
     * 设置授权成功
     */
    void setSuccess();
}
