/*
 * Receives StaffNewPresenter results: the staff member was added, and the company's department
 * list.
 */
package com.quick.modules.staff.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.DepartmentEntity;

public interface StaffNewview extends BaseView{

    void addStaffSuccess();

    void departmentList(DepartmentEntity data);
}
