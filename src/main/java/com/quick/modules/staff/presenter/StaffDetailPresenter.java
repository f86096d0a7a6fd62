/*
 * Drives the staff detail screen. Each public method shows the view's progress and sends one
 * OtherModule request; on success it hides the progress and reports through one StaffDetailview
 * callback. Failures go to BaseObserver, which is given the view, and none of these methods adds
 * error handling of its own. The three update methods share the updateStaff callback, so the view
 * cannot tell which update finished.
 */
package com.quick.modules.staff.presenter;

import android.text.TextUtils;

import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.DepartmentEntity;
import com.quick.model.api_service_bean.StaffDetailEntity;
import com.quick.model.api_service_bean.VoidBean;
import com.quick.model.repository.OtherModule;
import com.quick.modules.staff.iview.StaffDetailview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaffDetailPresenter {

    private   OtherModule otherModule;
    private StaffDetailview view;
    public StaffDetailPresenter(StaffDetailview view) {
        this.view = view;
        otherModule = new OtherModule();
    }

    public void getStaffDetail(int staffId){
        view.showProgress();
        otherModule.getStaffDetail(staffId).subscribe(new BaseObserver<StaffDetailEntity>(view) {
            @Override
            protected void onHandleSuccess(StaffDetailEntity entity) {
                view.hideProgress();
                view.getStaffDetail(entity);

            }
        });
    }


    /**
     * On success the view is told only that the delete finished; no id is passed back.
     */
    public void deleteStaff(int staffId){
        view.showProgress();
        otherModule.deleteStaff(staffId).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean voidBean) {
                view.hideProgress();
                view.deleteStaffDetail();

            }
        });
    }

    /**
     * The caller chooses the single field name sent in the body; updateStaffName builds the same
     * one-entry map for a different endpoint.
     */
    public void updateStaffMobile(int staffId, String key, String value){
        view.showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put(key,value);
        otherModule.updateStaffMobile(staffId,map).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean entity) {
                view.hideProgress();
                view.updateStaff();

            }
        });
    }

    public void updateStaffName(int staffId, String key, String value){
        view.showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put(key,value);
        otherModule.updateStaffName(staffId,map).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean entity) {
                view.hideProgress();
                view.updateStaff();

            }
        });
    }

    public void updateStaffDepartment(int staffId,DepartmentEntity.DataBean department){
        view.showProgress();
        Map<String, Object> map = new HashMap<>();
        List<Integer> list  = new ArrayList<>();
        // A null department, or one named "无", leaves the list empty, and the empty department_ids
        // list is still sent. StaffNewPresenter omits the key in that case.
        if (department != null && !TextUtils.equals(department.getName(), "无")){
            list.add(department.getId());
        }
        map.put("department_ids",list);
        otherModule.updateStaffDepartment(staffId,map).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean entity) {
                view.hideProgress();
                view.updateStaff();

            }
        });
    }



    public void getDepartmentList(int companyId){
        view.showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("companyId",companyId);
        // Asks for page 1 with a page size of 10000 in one request; these keys use hyphens and
        // companyId, unlike the underscore keys of the staff list.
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
