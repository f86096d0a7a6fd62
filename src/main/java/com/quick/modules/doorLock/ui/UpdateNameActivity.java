/*
 * Edits one text value of a room: the door name when type is 1, otherwise the smart lock id. The
 * title, hint, toast texts and length limit all switch on type. In add mode the value goes back to
 * the caller through the activity result, and a lock id is checked with the server first. When
 * editing, the value is saved to the room through OperateDoorPresenter, and the screen finishes
 * only after updateSuccess.
 */
package com.quick.modules.doorLock.ui;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cielyang.android.clearableedittext.ClearableEditText;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity;
import com.quick.common.dialog.ConfirmDialog;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.DoorEntity;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.model.api_service_bean.LockDeviceEntity;
import com.quick.modules.doorLock.iview.OperateDoorIview;
import com.quick.modules.doorLock.presenter.OperateDoorPresenter;
import com.quick.util.Utils;

import java.util.HashMap;
import java.util.Map;

@Route(path = RouterManager.Path.PATH_LOCK_UPDATENAME)
public class UpdateNameActivity extends BaseNavigationBarActivity implements OperateDoorIview {
    @BindView(R.id.edit_name)
    ClearableEditText edit_name;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.til_layout)
    TextInputLayout til_layout;

    @Autowired
    GroupEntity.Room room;
    @Autowired
    boolean isAdd = false;
    @Autowired
    String name;
    @Autowired
    int type;//1房门名称，否则智慧锁ID

    OperateDoorPresenter presenter;

    @Override
    protected void initView() {
        presenter = new OperateDoorPresenter(this);
        setTitleText(type == 1 ? "房门名称" : "智慧锁ID");
        til_layout.setHint(type == 1 ? "请输入房门名称" : "请输入智慧锁ID");
        // In add mode the passed name fills the field; when editing, the room's current name or
        // its lock device's number does.
        if (isAdd) {
            edit_name.setText(!TextUtils.isEmpty(name) ? name : "");
        } else if (room != null) {
            edit_name.setText(type == 1 ? room.getName() : room.getLock_device().getNumber());
        }
        // Limits input to 12 characters for a door name and 20 for a lock id.
        edit_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(type == 1 ? 12 : 20)});
        // Keeps the confirm button enabled only while the trimmed text is non-empty; textChanges
        // also emits the current text on subscribe, so the button starts in the right state.
        compositeDisposable.add(RxTextView.textChanges(edit_name).subscribe(t -> {
            btnConfirm.setEnabled(!TextUtils.isEmpty(edit_name.getText().toString().trim()));
        }));
    }

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_update_name;
    }

    @Override
    protected int getTitleResId() {
        return R.string.room_name;
    }

    @OnClick(R.id.btn_confirm)
    public void confirm() {
        if (Utils.isFastClick()) return;
        // The text is trimmed, so input made only of spaces counts as empty.
        String name = edit_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(type == 1 ? "请输入房门名称" : "请输入智慧锁ID");
            return;
        }
        if (isAdd) {
            // A door name needs no server check and goes straight back as the "name" result.
            if (type == 1) {
                Intent i = new Intent();
                i.putExtra("name", name);
                setResult(RESULT_OK, i);
                finish();
            } else {
                //检查锁ID
                presenter.checkLockId(true, name);
            }

        } else {
            Map<String, Object> params = new HashMap<>();
            if (type == 1) {
                params.put("name", name);
                // The name is sent under the key "name" and a lock id under "lock_no".
                presenter.updateRoom(true, room.getId(), params);
            } else {
                params.put("lock_no", name);
                presenter.updateRoom(true, room.getId(), params);
            }

        }
    }

    @Override
    public void addSuccess(DoorEntity entity) {

    }

    /**
     * 返回锁ID结果
     *
     * @param entity
     */
    @Override
    public void lockLegal(LockDeviceEntity entity) {
        // Only a single matching device is accepted; zero matches, several matches or missing data
        // show the lock-id error dialog.
        if (entity.getData() != null && entity.getData().size() == 1) {
            //有值
            if (entity.getData().get(0).isBind_status()) {
                //有值，bind_status 是true，说明已被绑定
                ConfirmDialog woolDialog = ConfirmDialog.newInstance(R.string.lock_id_bind, R.string.dialog_ok);
                woolDialog.setOnCallBack(() -> {
                });
                woolDialog.show(getSupportFragmentManager(), "okx");
            } else {
                Intent i = new Intent();
                // The value returned is the number the server reports, not the text as typed.
                i.putExtra("name", entity.getData().get(0).getNumber());
                setResult(RESULT_OK, i);
                finish();
            }
        } else {
            ConfirmDialog woolDialog = ConfirmDialog.newInstance(R.string.lock_id_error, R.string.dialog_ok);
            woolDialog.setOnCallBack(() -> {
            });
            woolDialog.show(getSupportFragmentManager(), "ok");
        }

    }

    @Override
    public void updateSuccess() {
        showToast(type == 1 ? "修改房门名成功" : "修改智慧锁ID成功");
        // Returns RESULT_OK without data, which tells the caller the room changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void bindFail() {

    }
}
