/*
 * Main screen callbacks; by extending FragmentIview, it also receives store list and room info
 * results, along with unread alert, profile, push and lock mode results.
 */
package com.quick.modules.main.iview;

import com.quick.model.api_service_bean.DefaultPlaceEntity;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.model.api_service_bean.LockModeEntity;
import com.quick.model.api_service_bean.RoomCountEntity;
import com.quick.model.api_service_bean.StaffInfoEntity;

public interface MainIview extends FragmentIview {
    void getUnreadAlert(boolean hasNew);

    void updateSuccess(StaffInfoEntity data);

    void defaultPlace(DefaultPlaceEntity data);

    void roomCount(RoomCountEntity data);

    void pushTimeSuccess();

    /**
     *
     * @param id  jPushId
     */
    void regPushSuccess(String id);

    /**
     * Receives the room along with its mode, so the result can be matched to the room that was
     * asked about.
     */
    void lockMode(GroupEntity.Room data, LockModeEntity lockModeEntity);

    void updateModeSuccess();
}
