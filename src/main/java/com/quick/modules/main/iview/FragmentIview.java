/*
 * Callbacks for a store list screen: first page, next page and room details, each paired with its
 * own failure callback.
 */
package com.quick.modules.main.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.model.api_service_bean.RoomInfoEntity;

public interface FragmentIview extends BaseView {
    void returnList(GroupEntity data);

    void refreshFail();

    void returnLoadMoreList(GroupEntity data);

    void loadMoreFail();

    void roomInfo(RoomInfoEntity roomInfo);

    void roomInfoFail();
}
