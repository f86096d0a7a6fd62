/*
 * Backs the add-staff screen. addStaff posts the mobile number, name and an optional department,
 * and getDepartmentList fetches the company's departments to pick from. Each method shows
 * progress, calls OtherModule, and on success hides the progress and calls the matching
 * StaffNewview callback. Error handling is left to BaseObserver.
 */
package com.quick.modules.staff.presenter;

import android.text.TextUtils;

import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.DepartmentEntity;
import com.quick.model.api_service_bean.VoidBean;
import com.quick.model.repository.OtherModule;
import com.quick.modules.staff.iview.StaffNewview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaffNewPresenter {

    private   OtherModule otherModule;
    private StaffNewview view;
    public StaffNewPresenter(StaffNewview view) {
        this.view = view;
        otherModule = new OtherModule();
    }


    public void addStaff(String mobile,String name,DepartmentEntity.DataBean department){
        view.showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("name",name);
        List<Integer> list  = new ArrayList<>();
        // A department named "无" counts as none, the same as a null one.
        if (department != null && !TextUtils.equals(department.getName(), "无")){
            list.add(department.getId());
        }
        // department_ids is left out entirely when empty, so the body then holds only mobile and
        // name.
        if (list.size() > 0){
            map.put("department_ids",list);
        }
        otherModule.addStaff(map).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean voidBean) {
                view.hideProgress();
                view.addStaffSuccess();

            }
        });
    }

    public void getDepartmentList(int companyId){
        view.showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("companyId",companyId);
        // The same single request for page 1 with size 10000 as
        // StaffDetailPresenter.getDepartmentList.
        params.put("page-no",1);
        params.put("page-size",10000);
        otherModule.getDepartmentList(params).
                subscribe(new BaseObserver<DepartmentEntity>(view) {
                    @Override
                    protected void onHandleSuccess(DepartmentEntity entity) {
                        view.hideProgress();
                        view.departmentList(entity);
                    }
                });
    }

}
