/*
 * Callbacks through which a room detail screen receives room information, first and later pages of
 * staff fingerprint records, and confirmation that a delete succeeded.
 */
package com.quick.modules.fingerInput.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.RoomInfoEntity;
import com.quick.model.api_service_bean.StaffFingerPrintsEntity;

public interface RoomDetailIview extends BaseView {

    void roomInfo(RoomInfoEntity entity);

    void getList(StaffFingerPrintsEntity entity);

    void moreList(StaffFingerPrintsEntity entity);

    void deleteSuccess();
}
