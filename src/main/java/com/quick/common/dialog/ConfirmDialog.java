/*
 * Shows a dialog fragment with a text and one button, both given as string resource ids in its
 * arguments; tapping the button dismisses it and then calls the optional callback. Instances
 * should come from newInstance, since onViewCreated reads both ids from the arguments.
 */
package com.quick.common.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quick.R;

/**
 * ConfirmDialog:只有一个确认按钮的提示对话框
 */
public class ConfirmDialog extends DialogFragment {

    private OnCallBack callBack;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Touching outside no longer closes the dialog, and the transparent window background
            // leaves the layout's own shape visible.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_confirm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView btnConfirm = view.findViewById(R.id.btn_confirm);
        tvContent.setText(getArguments().getInt("contentId"));
        btnConfirm.setText(getArguments().getInt("confirmId"));
        btnConfirm.setOnClickListener(v -> {
            // Dismissed first, so the dialog is already closing when onConfirm runs.
            dismiss();
            // With no callback set, the button only closes the dialog.
            if (callBack != null) callBack.onConfirm();
        });
    }

    /** 静态实例 */
    public static ConfirmDialog newInstance(int content, int confirm) {
        ConfirmDialog fragment = new ConfirmDialog();
        Bundle bundle = new Bundle();
        // These keys must match the ones read in onViewCreated.
        bundle.putInt("contentId", content);
        bundle.putInt("confirmId", confirm);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** 按钮回调 */
    public interface OnCallBack {
        void onConfirm();
    }

    public void setOnCallBack(OnCallBack callBack) {
        this.callBack = callBack;
    }
}
