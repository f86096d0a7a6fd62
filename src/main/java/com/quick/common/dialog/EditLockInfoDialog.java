/*
 * Lets the user edit either a room's door name (type 1) or its smart-lock ID (any other type), in
 * add mode or edit mode. newInstance stores the arguments, and initView reads them to set the
 * hint, the prefilled text and the length filter, then wires the buttons. In add mode a door name
 * goes straight to OnCallBack, while a lock ID is first checked through presenter.checkLockId and
 * the answer arrives in lockLegal. In edit mode the value is sent with presenter.updateRoom and
 * confirmed in updateSuccess. setCallBack must be called first, because confirm does nothing while
 * the callback is null.
 */
package com.quick.common.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.quick.R;
import com.quick.base.fragment.BaseDialogFragment;
import com.quick.model.api_service_bean.DoorEntity;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.model.api_service_bean.LockDeviceEntity;
import com.quick.modules.doorLock.iview.OperateDoorIview;
import com.quick.modules.doorLock.presenter.OperateDoorPresenter;
import com.quick.util.EmojiExcludeFilter;
import com.quick.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改房门名称
 */

public class EditLockInfoDialog extends BaseDialogFragment implements OperateDoorIview {

    /**
     * Receives the confirmed value. The confirm click is ignored while this is null.
     */
    private OnCallBack callBack;
    /**
     * A value of 1 selects the door-name field; any other value selects the lock-ID field. This
     * choice drives the hint, the length cap, the request key and the toast text.
     */
    private int type;
    /**
     * Built in initView with this dialog as its view, so server results come back through the
     * OperateDoorIview methods below.
     */
    OperateDoorPresenter presenter;
    /**
     * Read from the arguments only in edit mode, where it supplies the id passed to updateRoom.
     */
    private GroupEntity.Room room;
    private boolean isAdd = false;
    /**
     * Packs every value into the arguments Bundle so it survives fragment re-creation. In add mode
     * room is never read, so null is acceptable there.
     */
    public static EditLockInfoDialog newInstance(int type, String text, boolean isAdd, GroupEntity.Room room) {
        EditLockInfoDialog dialog = new EditLockInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("name", text);
        bundle.putBoolean("isAdd", isAdd);
        bundle.putSerializable("room", room);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getViewResId() {
        return R.layout.dialog_edit_lockinfo;
    }



    @Override
    protected void initView(View rootView ) {
        AppCompatEditText etText = (AppCompatEditText) rootView.findViewById(R.id.ed_text);
        AppCompatButton btnConfirm = (AppCompatButton) rootView.findViewById(R.id.btn_confirm);
        AppCompatButton btnCancel = (AppCompatButton) rootView.findViewById(R.id.btn_cancel);
        LinearLayout linClose = (LinearLayout) rootView.findViewById(R.id.lin_close);
        final TextInputLayout til_layout = (TextInputLayout) rootView.findViewById(R.id.til_layout);
        presenter = new OperateDoorPresenter(this);

        Bundle bundle = getArguments();

        if (bundle != null) {
            isAdd = bundle.getBoolean("isAdd", false);
            type = bundle.getInt("type");
            // The hint asks for a door name when type is 1, otherwise for a smart-lock ID.
            til_layout.setHint(type == 1 ? "请输入房门名称" : "请输入智慧锁ID");
            if (isAdd) {
                // Add mode prefills from "name"; a missing or empty name leaves the field blank.
                String name = bundle.getString("name", "");
                if (!TextUtils.isEmpty(name)) {
                    etText.setText(bundle.getString("name"));
                } else {
                    etText.setText("");
                }
            } else {
                // Edit mode prefills from the room: its name for type 1, otherwise the number of
                // its lock device.
                room = (GroupEntity.Room) bundle.getSerializable("room");
                if (room != null) {
                    etText.setText(type == 1 ? room.getName() : room.getLock_device().getNumber());
                }
            }
            // Caps input at 12 characters for a door name and 20 for a lock ID, and also rejects
            // emoji.
            etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(type == 1 ? 12 : 20)
                    , new EmojiExcludeFilter()});
        }
        // Confirm stays enabled only while the trimmed text is non-empty; for example, "   "
        // disables it.
        compositeDisposable.add(RxTextView.textChanges(etText)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(charSequence -> {
            btnConfirm.setEnabled(!TextUtils.isEmpty(etText.getText().toString().trim()));
        }));

        btnConfirm.setOnClickListener((View v) -> {
            // Utils.isFastClick drops rapid repeat taps, so a single press never sends two
            // requests.
            if (callBack != null && !Utils.isFastClick()) {
                // The value is sent untrimmed, so " A1 " goes out with its spaces.
                String input = etText.getText().toString();
                if (isAdd) {

                    // A new door name needs no server call, so the dialog reports it and closes at
                    // once.
                    if (type == 1) {
                        callBack.onConfirm(type, input);
                        dismiss();
                    } else {
                        // A new lock ID stays in the dialog until the server's answer reaches
                        // lockLegal.
                        presenter.checkLockId(false, input);
                    }

                } else {
                    // The update body carries exactly one key: "name" for type 1, "lock_no"
                    // otherwise.
                    Map map = new HashMap();
                    if (type == 1) {
                        map.put("name", input);
                    } else {
                        map.put("lock_no", input);
                    }
                    presenter.updateRoom(false, room.getId(), map);
                }

            }
        });

        btnCancel.setOnClickListener((View v) -> {
            dismiss();
        });

        linClose.setOnClickListener((View v) -> {
            dismiss();
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns off back-key and outside-touch cancelling so only the buttons close the dialog,
        // and makes the window background transparent.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setCallBack(OnCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * type echoes the dialog's type. text is the typed door name, the server's lock number, or ""
     * after an edit.
     */
    public interface OnCallBack {
        void onConfirm(int type, String text);
    }

    /**
     * Adding and binding results are not used by this dialog, so these two callbacks are empty.
     */
    @Override
    public void addSuccess(DoorEntity data) {

    }

    @Override
    public void bindFail() {

    }

    /**
     * Accepts the ID only when exactly one device matches and it is not yet bound, and then
     * returns the server's number rather than the typed text. A bound device shows the
     * lock_id_bind message; zero or several matches show lock_id_error. In both of those cases
     * this dialog stays open for another try.
     */
    @Override
    public void lockLegal(LockDeviceEntity data) {
        if (data.getData() != null && data.getData().size() == 1) {
            if (data.getData().get(0).isBind_status()) {
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance(R.string.lock_id_bind, R.string.dialog_ok);
                confirmDialog.setOnCallBack(new ConfirmDialog.OnCallBack()  {

                    @Override
                    public void onConfirm() {
                    }
                });
                confirmDialog.show(getActivity().getSupportFragmentManager(), "okx");
            } else {
                callBack.onConfirm(type, data.getData().get(0).getNumber());
                dismiss();
            }
        } else {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(R.string.lock_id_error, R.string.dialog_ok);
            confirmDialog.setOnCallBack(new ConfirmDialog.OnCallBack() {
                @Override
                public void onConfirm() {
                }
            });
            confirmDialog.show(getActivity().getSupportFragmentManager(), "ok");

        }

    }

    /**
     * After a successful edit the callback gets an empty text, because the new value is already on
     * the server.
     */
    @Override
    public void updateSuccess() {
        showToast(type == 1 ? "修改房门名称成功" : "修改智慧锁ID成功");
        callBack.onConfirm(type,"");
        dismiss();
    }
}
