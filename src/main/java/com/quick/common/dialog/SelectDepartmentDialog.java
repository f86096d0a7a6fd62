/*
 * Bottom wheel picker for one department. initData supplies the list; onCreateDialog then fills
 * the first wheel with each department's display text and hides the second wheel, and the wheel's
 * scroll callback stores the chosen index in position. Confirm hands the entry at that index to
 * the listener, cancel calls the listener's cancel, and both then dismiss. initData must be called
 * before the dialog is shown, because onCreateDialog reads departmentEntity.getData() without a
 * null check.
 */
package com.quick.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.quick.R;
import com.quick.model.api_service_bean.DepartmentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择部门弹窗：滚轮列出部门，确定时回调选中的部门
 */
public class SelectDepartmentDialog extends DialogFragment {

    public interface OnItemSetListener {
        void onSelectItem(DepartmentEntity.DataBean dataBean);
        void cancel();
    }

    private OnItemSetListener mListener;
    private DepartmentEntity departmentEntity;
    /**
     * Index into departmentEntity.getData(). It stays 0 when the user confirms without scrolling,
     * so the first department is returned.
     */
    private int position = 0;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.bottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wheelview);

        TextView tv_title = dialog.findViewById(R.id.tv_title);
        WheelPicker wheel = dialog.findViewById(R.id.wheel1);
        // The shared dialog_wheelview layout has two wheels, and only one list is shown here.
        dialog.findViewById(R.id.wheel2).setVisibility(View.GONE);
        tv_title.setText("选择部门");

        List<String> names = new ArrayList<>();
        for (DepartmentEntity.DataBean bean : departmentEntity.getData()) {
            names.add(bean.getText());
        }
        wheel.setData(names);
        // The lambda's own position parameter shadows the field, so this.position is needed to
        // store the index.
        wheel.setOnItemSelectedListener((picker, data, position) -> this.position = position);

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (null != mListener) {
                mListener.cancel();
            }
            dismiss();
        });
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The emptiness check keeps get(position) from throwing on an empty list; the dialog
            // still closes in that case.
            if (null != mListener && !departmentEntity.getData().isEmpty()) {
                mListener.onSelectItem(departmentEntity.getData().get(position));
            }
            dismiss();
        });

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DefaultCityPickerAnimation);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        return dialog;
    }

    public static SelectDepartmentDialog newInstance() {
        return new SelectDepartmentDialog();
    }

    public void setOnItemSetListener(OnItemSetListener listener) {
        mListener = listener;
    }

    public void initData(DepartmentEntity departmentEntity) {
        this.departmentEntity = departmentEntity;
    }
}
