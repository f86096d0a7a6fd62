/*
 * Callbacks the alarm screen receives: the first page and later pages of alarm info, the current
 * push setting, and the result of changing it.
 */
package com.quick.modules.main.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.AlarmInfoEntity;
import com.quick.model.api_service_bean.BooleanValueBean;

public interface AlarmIview extends BaseView {

    void returnList(AlarmInfoEntity data);

    void getPushEnable(BooleanValueBean bean);

    /**
     * @param isReceive true 表示接收推送
     */
    void pushEnableResult(boolean isReceive);

    void loadMore(AlarmInfoEntity data);
}
