/*
 * Callbacks for a lock-mode screen: the fetched work-day lock schedule and confirmation of a saved
 * schedule change.
 */
package com.quick.modules.doorLock.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_request_bean.WorkDaysTime;

public interface LockModeIview extends BaseView {
    /**
     * 获取门锁信息
     */
    void lockMode(WorkDaysTime timeEntity);

    /**
     * 提交时间修改
     */
    void postTimeSuccess(boolean isOn);
}
