/*
 * Collects a new staff member's name, mobile number and optional department, then asks
 * StaffNewPresenter to create the entry. Name and mobile are typed in EditStaffInfoDialog
 * instances and come back as InputFieldSuccess events on the EventBus, keyed "name" or "mobile".
 * The department is picked in SelectDepartmentDialog from the list the presenter loaded for the
 * user's company. On success, an UpdateStaffsEvent is posted so StaffManagerActivity reloads, and
 * the screen closes.
 */
package com.quick.modules.staff.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity;
import com.quick.common.dialog.EditStaffInfoDialog;
import com.quick.common.dialog.SelectDepartmentDialog;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.DepartmentEntity;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.model.event.InputFieldSuccess;
import com.quick.model.event.UpdateStaffsEvent;
import com.quick.modules.staff.iview.StaffNewview;
import com.quick.modules.staff.presenter.StaffNewPresenter;
import com.quick.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = RouterManager.Path.PATH_STAFF_NEW)
public class StaffNewActivity extends BaseNavigationBarActivity implements StaffNewview {

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.bt_new)
    Button bt_new;
    @BindView(R.id.tv_department)
    TextView tv_department;
    @BindView(R.id.rl_department)
    RelativeLayout rlDepartment;
    private StaffNewPresenter presenter;
    /**
     * Empty until an InputFieldSuccess event sets it; addNew and the button state test these
     * strings, not the text views.
     */
    private String name = "";
    private String mobile = "";
    /**
     * Null until departmentList arrives; rl_department ignores taps while it is null.
     */
    private DepartmentEntity departmentEntity;
    /**
     * The picked department; it stays null if none is picked and is passed unchanged to addStaff.
     */
    private DepartmentEntity.DataBean dataBean;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        presenter=new StaffNewPresenter(this);
        // The company id comes from stored user info. If the info, its data or its company is
        // missing, the screen shows a toast and closes without loading departments.
        StaffInfoEntity staffInfoEntity= myApplication.getDbStorage().getUserInfoStorage().getInfo().orElse(null);
        if(staffInfoEntity==null||staffInfoEntity.getData()==null||staffInfoEntity.getData().getCompany()==null){
            showToast("未找到公司信息");
            finish();
            // finish does not stop this method, so the return keeps getDepartmentList from running
            // on a null company.
            return;
        }
        presenter.getDepartmentList(staffInfoEntity.getData().getCompany().getId());
    }

    @OnClick(R.id.bt_new)
    public void addNew() {
        if(Utils.isFastClick()){
            return;
        }
        // These checks still guard against an empty name or mobile whenever the button can be
        // tapped.
        if(TextUtils.isEmpty(name)){
            showToast("请输入姓名");
            return;
        }
        if(TextUtils.isEmpty(mobile)){
            showToast("请输入手机号码");
            return;
        }
        // dataBean is null when nothing was picked, or the prepended placeholder entry if that was
        // chosen.
        presenter.addStaff(mobile,name,dataBean);
    }

    @OnClick(R.id.rl_name)
    public void rl_name() {
        if(Utils.isFastClick()){
            return;
        }
        // The first argument is the key returned in InputFieldSuccess; the current text is passed
        // as the starting value.
        EditStaffInfoDialog.newInstance("name", "姓名", tv_name.getText().toString(), InputType.TYPE_CLASS_TEXT).show(getSupportFragmentManager(), "setName");
    }

    @OnClick(R.id.rl_phone)
    public void rl_phone() {
        if(Utils.isFastClick()){
            return;
        }
        EditStaffInfoDialog.newInstance("mobile", "手机号", tv_phone.getText().toString(), InputType.TYPE_CLASS_PHONE).show(getSupportFragmentManager(), "setPhone");
    }

    @OnClick(R.id.rl_department)
    public void rl_department(){
        if(Utils.isFastClick()||departmentEntity==null){
            return;
        }
        SelectDepartmentDialog departmentDialog=SelectDepartmentDialog.newInstance();
        departmentDialog.setOnItemSetListener(new SelectDepartmentDialog.OnItemSetListener() {
            @Override
            public void onSelectItem(DepartmentEntity.DataBean dataBean) {
                // The parameter shadows the field, so the outer instance is named explicitly.
                StaffNewActivity.this.dataBean=dataBean;
                tv_department.setText(StaffNewActivity.this.dataBean.getText());
            }

            @Override
            public void cancel() {

            }
        });
        // The dialog gets the list, including the placeholder at index 0, before it is shown.
        departmentDialog.initData(departmentEntity);
        departmentDialog.show(getSupportFragmentManager(),"select_department");
    }

    @Override
    public void addStaffSuccess() {
        EventBus.getDefault().post(new UpdateStaffsEvent());
        finish();
    }

    @Override
    public void departmentList(DepartmentEntity departmentEntity) {
        this.departmentEntity=departmentEntity;
        // Prepends an entry with only its name set at index 0, so it is the first option in the
        // dialog. This changes the received entity's own list and needs getData to be non-null.
        DepartmentEntity.DataBean dataBean=new DepartmentEntity.DataBean();
        dataBean.setName("无");
        this.departmentEntity.getData().add(0,dataBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInputFieldSuccess(InputFieldSuccess inputFieldSuccess) {
        // Events with any other key change neither field but still recompute the button state.
        if (inputFieldSuccess.getKeyName().equals("name")) {
            name = inputFieldSuccess.getInputValue();
            tv_name.setText(name);
        } else if (inputFieldSuccess.getKeyName().equals("mobile")) {
            mobile = inputFieldSuccess.getInputValue();
            tv_phone.setText(mobile);
        }
        // The button is enabled only while both name and mobile are non-empty.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mobile)) {
            bt_new.setEnabled(true);
        } else {
            bt_new.setEnabled(false);
        }
    }


    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_staff_new;
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_staff_new;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the subscription made in initView, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
