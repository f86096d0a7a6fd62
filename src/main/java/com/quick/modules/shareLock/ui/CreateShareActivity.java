/*
 * Screen for sharing a room lock with either a staff member or a temporary guest, over a start and
 * end time. The user picks the person in one of two ways: a phone-entry dialog for a guest, or
 * SelectStaffActivity for staff, whose result comes back through onActivityResult. Each time bound
 * has an "unlimited" checkbox and a "custom" checkbox, and the two are kept mutually exclusive.
 * Their listeners keep from_at and to_at in step, and checkBtnEnable re-derives whether the add
 * button is usable after every change. Submitting builds the request map for
 * ShareLockPresenter.addShare. On success the screen finishes with RESULT_OK.
 */
package com.quick.modules.shareLock.ui;

import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity;
import com.quick.common.constant.Constant;
import com.quick.common.dialog.DateSinglePickDialog;
import com.quick.common.dialog.EditTextDialog;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.model.api_service_bean.ShareLockEntity;
import com.quick.modules.shareLock.iview.ShareLockIview;
import com.quick.modules.shareLock.presenter.ShareLockPresenter;
import com.quick.util.DateUtil;
import com.quick.util.StringUtil;
import com.quick.util.Utils;

import java.util.HashMap;
import java.util.Map;

@Route(path = RouterManager.Path.PATH_CREATE_SHARE)
public class CreateShareActivity extends BaseNavigationBarActivity implements View.OnClickListener, ShareLockIview {


    @BindView(R.id.tv_visitor)
    TextView tvVisitor;
    @BindView(R.id.lin_type)
    LinearLayout linType;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_room_name)
    TextView tvRoomName;
    @BindView(R.id.tv_staff)
    TextView tvStaff;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rb_start_ul)
    CheckBox rbStartUl;
    @BindView(R.id.rb_start_auto)
    CheckBox rbStartAuto;
    @BindView(R.id.rb_end_ul)
    CheckBox rbEndUl;
    @BindView(R.id.rb_end_auto)
    CheckBox rbEndAuto;
    @BindView(R.id.btn_add_share)
    AppCompatButton btnAddShare;
    @Autowired()
    String storeName;
    @Autowired()
    GroupEntity.Room room;

    @BindView(R.id.lin_person)
    LinearLayout linPerson;
    // -1: not chosen, 0: unlimited
    private long from_at = -1;
    private long to_at = -1;
    private String phone;
    /**
     * Set to true by a staff pick and to false by a guest phone entry, so the most recent choice
     * decides the request type.
     */
    private boolean shareToStaff = true;
    /**
     * Only meaningful while shareToStaff is true; it defaults to 0 if the staff result lacked the
     * extra.
     */
    private int shareStaffId;
    private ShareLockPresenter presenter;

    @Override
    protected void initView() {
        presenter = new ShareLockPresenter(this);
        tvStoreName.setText(storeName);
        // room must have been supplied by the launching Intent, or this dereference fails.
        tvRoomName.setText(room.getName());
        ivClose.setOnClickListener(this);
        tvVisitor.setOnClickListener(this);
        btnAddShare.setOnClickListener(this);
        tvStaff.setOnClickListener(this);
        rbStartUl.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                // Unchecking custom first fires its listener, which sets from_at to -1. The
                // assignment to 0 must come after that, or the start would end up "not chosen".
                rbStartAuto.setChecked(false);
                rbStartAuto.setText("自定义");
                from_at = 0;
                checkBtnEnable();
            }else {
                from_at = -1;
                checkBtnEnable();
            }
        });
        rbEndUl.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                rbEndAuto.setChecked(false);
                rbEndAuto.setText("自定义");
                to_at = 0;
                checkBtnEnable();
            }else {
                to_at = -1;
                checkBtnEnable();
            }
        });
        // Checking custom unchecks unlimited, which sets from_at to -1 until the dialog sets a
        // date. If the dialog is cancelled, custom is unchecked again, so from_at stays -1.
        rbStartAuto.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                rbStartUl.setChecked(false);
                showDateDialog(true);
            }else {
                rbStartAuto.setText("自定义");
                from_at = -1;
                checkBtnEnable();
            }
        });

        rbEndAuto.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                rbEndUl.setChecked(false);
                showDateDialog(false);
            }else {
                rbEndAuto.setText("自定义");
                to_at = -1;
                checkBtnEnable();
            }
        });
    }

    /**
     * Enabled only when both bounds are chosen (0 or a timestamp) and a phone is known. A staff
     * pick whose mobile is empty therefore leaves the button disabled.
     */
    private void checkBtnEnable(){
        btnAddShare.setEnabled(from_at != -1 && to_at != -1 && !TextUtils.isEmpty(phone));
    }

    /**
     * The same dialog serves both bounds, and isStart chooses which field and label it writes.
     * Both current values are passed in so the dialog can take the other bound into account.
     */
    private void showDateDialog(boolean isStart){
        DateSinglePickDialog dialog = DateSinglePickDialog.newInstance();
        dialog.setOnDateTimeSetListener(new DateSinglePickDialog.OnDateTimeSetListener() {
            @Override
            public void cancel() {
                if (isStart){
                    rbStartAuto.setChecked(false);

                }else {
                    rbEndAuto.setChecked(false);

                }
            }

            @Override
            public void onDateTimeSet(long l) {
                if (isStart){
                    from_at = l;
                    rbStartAuto.setText(DateUtil.formatDate(from_at)+" "+ DateUtil.getWeek(from_at));
                }else {
                    to_at = l;
                    rbEndAuto.setText(DateUtil.formatDate(to_at)+" "+ DateUtil.getWeek(to_at));

                }
                checkBtnEnable();
            }
        });
        dialog.init(isStart,from_at,to_at);

        dialog.show(getSupportFragmentManager(),"select_time");
    }
    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_create_share;
    }

    @Override
    protected int getTitleResId() {
        return R.string.create_share;
    }

    @Override
    public void onClick(View view) {
        if (Utils.isFastClick()){
            return;
        }
        switch (view.getId()){
            case R.id.iv_close:
                // Goes back to the type chooser. Clearing phone is enough to keep the button
                // disabled until a new person is chosen.
                linType.setVisibility(View.VISIBLE);
                linPerson.setVisibility(View.GONE);
                phone = "";
                btnAddShare.setEnabled(false);
                break;
            case R.id.tv_visitor:
                EditTextDialog dialog = EditTextDialog.newInstance();
                dialog.setCallBack(s -> {
                    phone = s;
                    tvPhone.setText("临时访客 "+ StringUtil.decodePhoneNumber(phone));
                    checkBtnEnable();
                    shareToStaff = false;
                    hideType();

                });

                dialog.show(getSupportFragmentManager(),"edit_phone");
                break;
            case R.id.tv_staff:
                // Request code 1 must match the check in onActivityResult.
                ARouter.getInstance().build(RouterManager.Path.PATH_SHARE_SELECT_STAFF).navigation(this,1);
                 break;
            case R.id.btn_add_share:
                Map<String, Object> params = new HashMap<>();
                // Only positive times are sent. For example, from_at = 0 (unlimited start) leaves
                // out the from_at key, and -1 cannot get here because the button stays disabled.
                if (from_at > 0){
                    params.put("from_at", from_at);
                }
                if (to_at > 0){
                    params.put("to_at", to_at);
                }
                params.put("room_id", room.getId());
                if (shareToStaff){
                    params.put("staff_id", shareStaffId);
                    params.put("type", Constant.SHARE_TYPE_STAFF);
                }else {
                    params.put("mobile", phone);
                    params.put("type", "GUEST");
                }
                presenter.addShare(params);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores cancels and other request codes. The type chooser is hidden only when data is
        // present.
        if (requestCode == 1 && resultCode == RESULT_OK){
            if (data != null){
                hideType();
                phone = data.getStringExtra("mobile");
                String name = data.getStringExtra("name");
                String decodedPhone = StringUtil.decodePhoneNumber(phone);
                if (!TextUtils.isEmpty(name)){
                    // Names longer than four characters are cut. For example, a six-character name
                    // shows its first four, then "... " and the phone.
                    if (name.length() > 4){
                        tvPhone.setText(name.substring(0,4) + "... "+decodedPhone);
                    }else {
                        tvPhone.setText(name + " "+decodedPhone);
                    }
                }else {
                    tvPhone.setText(decodedPhone);
                }
                shareStaffId = data.getIntExtra("staff_id",0);
                shareToStaff = true;
                checkBtnEnable();
            }
        }
    }

    private void hideType(){
        linType.setVisibility(View.GONE);
        linPerson.setVisibility(View.VISIBLE);
    }


    @Override
    public void shareList(ShareLockEntity shareLockEntity) {

    }

    @Override
    public void moreList(ShareLockEntity shareLockEntity) {

    }

    @Override
    public void addSuccess() {
        showToast("分享成功");
        // RESULT_OK lets the screen that opened this one know a share was added.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void deleteSuccess(ShareLockEntity.DataBean data) {

    }
}
