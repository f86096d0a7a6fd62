package com.quick.modules.doorLock.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.RoomBaseEntity;
import com.quick.model.api_service_bean.RoomInfoEntity;

/**
 * Callbacks for the room detail screen; the two roomInfo overloads come from different requests.
 */
public interface RoomInfoIview extends BaseView {
    /**
     * 得到房间信息
     *
     * @param data 房间信息
     */
    void roomInfo(RoomBaseEntity data);

    /**
     * 房间信息
     *
     * @param roomEntity 房间信息
     * @param opInt 打开了哪项最新状态的开关
     */
    void roomInfo(RoomInfoEntity roomEntity, int opInt);

    /**
     * 删除成功
     *
     * @param hasDelFinger 是否清空了指纹
     */
    void deleteSuccess(boolean hasDelFinger);

    /**
     * 恢复出厂设置成功
     */
    void restoreSuccess();
}
