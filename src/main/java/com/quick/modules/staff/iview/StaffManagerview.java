/*
 * Receives StaffManagerPresenter results: a first-page list or a refresh failure, and an appended
 * page or a load-more failure.
 */
package com.quick.modules.staff.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.StaffListEntity;

public interface StaffManagerview extends BaseView{

    void returnList(StaffListEntity data);

    void refreshFail();

    void returnLoadMoreList(StaffListEntity data);

    void loadMoreFail();
}
