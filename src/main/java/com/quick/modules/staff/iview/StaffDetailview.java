/*
 * Callbacks StaffDetailPresenter calls on success: fetched staff detail, finished delete, any of
 * the three updates, and the department list.
 */
package com.quick.modules.staff.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.DepartmentEntity;
import com.quick.model.api_service_bean.StaffDetailEntity;

public interface StaffDetailview extends BaseView{

    void getStaffDetail(StaffDetailEntity data);

    void deleteStaffDetail();

    void updateStaff();

    void departmentList(DepartmentEntity data);
}
