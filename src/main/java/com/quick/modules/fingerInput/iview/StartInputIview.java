/*
 * View callbacks that deliver room information and a success signal to a fingerprint input screen.
 */
package com.quick.modules.fingerInput.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.RoomInfoEntity;

public interface StartInputIview extends BaseView {
    void roomInfo(RoomInfoEntity entity);

    void iSuccess();
}
