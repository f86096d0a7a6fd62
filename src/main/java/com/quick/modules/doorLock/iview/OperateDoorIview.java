/*
 * Callbacks for a door setup screen: the door entity found after adding, a completed room update,
 * lock device details for a checked lock number, and a bind-failure notice.
 */
package com.quick.modules.doorLock.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.DoorEntity;
import com.quick.model.api_service_bean.LockDeviceEntity;

public interface OperateDoorIview extends BaseView {
    /**
     * 添加门信息成功
     *
     * @param doorEntity 门的信息
     */
    void addSuccess(DoorEntity doorEntity);

    /**
     * 绑定失败
     */
    void bindFail();

    /**
     * 房间更新成功
     */
    void updateSuccess();

    /**
     * 锁合法
     *
     * @param entity 设备信息
     */
    void lockLegal(LockDeviceEntity entity);
}
