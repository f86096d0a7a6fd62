/*
 * Shows one staff member, chosen by the injected id, and lets the user rename, change the phone,
 * move department or delete them. All of these go through StaffDetailPresenter, which answers
 * through the StaffDetailview callbacks. initView registers on the default EventBus and requests
 * the detail. It then uses the stored user's company to request the department list, and closes
 * the screen if no company is found. Name and phone changes arrive as InputFieldSuccess events,
 * and department picks come from SelectDepartmentDialog. After a successful update or delete, an
 * UpdateStaffsEvent is posted on the default bus.
 */
package com.quick.modules.staff.ui;

import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity;
import com.quick.common.dialog.EditStaffInfoDialog;
import com.quick.common.dialog.SelectDepartmentDialog;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.DepartmentEntity;
import com.quick.model.api_service_bean.StaffDetailEntity;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.model.event.InputFieldSuccess;
import com.quick.model.event.UpdateStaffsEvent;
import com.quick.modules.staff.iview.StaffDetailview;
import com.quick.modules.staff.presenter.StaffDetailPresenter;
import com.quick.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = RouterManager.Path.PATH_STAFF_DETIAL)
public class StaffDetailActivity extends BaseNavigationBarActivity implements StaffDetailview {
    private StaffDetailPresenter presenter;
    /**
     * Latest detail from the presenter. It stays null until the first reply, and until then the
     * edit dialogs start with empty text.
     */
    private StaffDetailEntity staffDetail;
    @BindView(R.id.tv_staff_id)
    TextView tv_staff_id;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.iv_arrow1)
    ImageView ivArrow1;
    @BindView(R.id.iv_arrow2)
    ImageView ivArrow2;
    @BindView(R.id.rl_department)
    RelativeLayout rlDepartment;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.iv_arrow3)
    ImageView ivArrow3;
    /**
     * Staff id from the launching Intent; every presenter request on this screen uses it.
     */
    @Autowired
    int id;
    /**
     * Department list from the presenter with an extra entry at index 0. It stays null until the
     * list arrives, and until then the department picker does not open.
     */
    private DepartmentEntity departmentEntity;
    private DepartmentEntity.DataBean dataBean;

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_staff_detail;
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_staff_detail;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new StaffDetailPresenter(this);
        // The detail request is sent before the company check, so it goes out even when the screen
        // then closes.
        presenter.getStaffDetail(id);
        StaffInfoEntity staffInfoEntity = myApplication.getDbStorage().getUserInfoStorage().getInfo().orElse(null);
        if (staffInfoEntity != null && staffInfoEntity.getData() != null && staffInfoEntity.getData().getCompany() != null) {
            presenter.getDepartmentList(staffInfoEntity.getData().getCompany().getId());//获取部门列表
        } else {
            showToast("未找到公司信息");
            finish();
        }
    }

    @OnClick(R.id.rl_name)
    public void rl_name() {
        if (Utils.isFastClick()) return;
        // The keys name and mobile used by these two dialogs are the only keys onInputFieldSuccess
        // acts on. Before the detail loads, the dialog gets an empty string as its current value.
        EditStaffInfoDialog.newInstance("name",
                "姓名",
                staffDetail == null ? "" : staffDetail.getData().getName()
                , InputType.TYPE_CLASS_TEXT).show(getSupportFragmentManager(), "setName");
    }

    @OnClick(R.id.rl_phone)
    public void rl_phone() {
        if (Utils.isFastClick()) return;
        // TYPE_CLASS_PHONE is the value InputFieldActivity treats as phone mode, with an
        // 11-character cap and a format check.
        EditStaffInfoDialog.newInstance("mobile",
                "手机号",
                staffDetail == null ? "" : staffDetail.getData().getMobile()
                , InputType.TYPE_CLASS_PHONE).show(getSupportFragmentManager(), "setPhone");
    }

    @OnClick(R.id.rl_department)
    public void rl_department() {
        if (Utils.isFastClick()) return;
        // Clicks before departmentList has run are ignored.
        if (departmentEntity == null) return;
        SelectDepartmentDialog selectDepartmentDialog = SelectDepartmentDialog.newInstance();
        selectDepartmentDialog.setOnItemSetListener(new SelectDepartmentDialog.OnItemSetListener() {
            @Override
            public void onSelectItem(DepartmentEntity.DataBean dataBean) {
                StaffDetailActivity.this.dataBean = dataBean;
                // The label changes at once, before the presenter replies about the update.
                tvDepartment.setText(dataBean.getText());
                presenter.updateStaffDepartment(id, dataBean);
            }

            @Override
            public void cancel() {

            }
        });
        // The dialog gets the list with the entry inserted by departmentList at index 0.
        selectDepartmentDialog.initData(departmentEntity);
        selectDepartmentDialog.show(getSupportFragmentManager(), "select_department");
    }

    @OnClick(R.id.tv_delete)
    public void tv_delete() {
        if (Utils.isFastClick()) return;
        showAlertChooseDialog("提示", "是否删除该员工", "删除",
                (view, dialog) -> presenter.deleteStaff(id));
    }

    @Override
    public void getStaffDetail(StaffDetailEntity staffDetail) {
        this.staffDetail = staffDetail;
        // Expects getData() to be non-null, since all three labels are read from it.
        tv_staff_id.setText(staffDetail.getData().getNumbers());
        tv_name.setText(staffDetail.getData().getName());
        tv_phone.setText(staffDetail.getData().getMobile());

        // Without a stored user record (the screen is closing then) nothing can be edited.
        StaffInfoEntity staffInfoEntity = myApplication.getDbStorage().getUserInfoStorage().getInfo().orElse(null);
        // System-created staff and the current user cannot be edited or deleted
        if (staffInfoEntity != null && !staffDetail.getData().getCreated_type().equals("SYSTEM") && staffDetail.getData().getId() != staffInfoEntity.getData().getId()) {
            // This method only ever shows the arrows and the delete text; it never hides them
            // again.
            tv_delete.setVisibility(View.VISIBLE);
            ivArrow1.setVisibility(View.VISIBLE);
            ivArrow2.setVisibility(View.VISIBLE);
            ivArrow3.setVisibility(View.VISIBLE);
            rlName.setEnabled(true);
            rlPhone.setEnabled(true);
            rlDepartment.setEnabled(true);
        } else {
            // Only the rows are disabled; the arrows and delete text keep their current
            // visibility.
            rlName.setEnabled(false);
            rlPhone.setEnabled(false);
            rlDepartment.setEnabled(false);
        }

        // Only the first listed department is shown. A null or empty list shows 无.
        if (staffDetail.getData().getDepartments() != null && staffDetail.getData().getDepartments().size() > 0) {
            tvDepartment.setText(staffDetail.getData().getDepartments().get(0).getName());
        } else {
            tvDepartment.setText("无");
        }

    }

    @Override
    public void deleteStaffDetail() {
        showToast("删除员工成功");
        // Posted after the toast and before finish, so subscribers hear of the deletion before
        // this screen closes.
        EventBus.getDefault().post(new UpdateStaffsEvent());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInputFieldSuccess(InputFieldSuccess success) {
        // Any key other than name or mobile is ignored.
        if (success.getKeyName().equals("name")) {
            presenter.updateStaffName(id, "name", success.getInputValue());
        } else if (success.getKeyName().equals("mobile")) {
            presenter.updateStaffMobile(id, "mobile", success.getInputValue());
        }
    }

    @Override
    public void updateStaff() {
        showToast("员工信息更新成功");
        // Reloads the detail so the labels and edit permissions reflect the saved change.
        presenter.getStaffDetail(id);
        EventBus.getDefault().post(new UpdateStaffsEvent());
    }

    @Override
    public void departmentList(DepartmentEntity departmentEntity) {
        this.departmentEntity = departmentEntity;
        // Inserts a new entry named 无 at index 0 of the received list, changing that list in
        // place, so the picker's first option is that entry.
        DepartmentEntity.DataBean dataBean = new DepartmentEntity.DataBean();
        dataBean.setName("无");
        this.departmentEntity.getData().add(0, dataBean);
    }

    @Override
    protected void onDestroy() {
        // Ends event delivery to this activity before the base teardown runs.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
