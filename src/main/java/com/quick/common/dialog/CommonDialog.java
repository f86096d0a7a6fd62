/*
 * Shows a confirm prompt whose message and confirm label come either from resource ids or from
 * strings, depending on which newInstance built it. onViewCreated prefers a stored string, falls
 * back to the resource id, and picks the confirm background from the isRed flag. The close area
 * and the cancel button both report onCancel, and the confirm button reports onConfirm. Each of
 * the three dismisses the dialog before calling back.
 */
package com.quick.common.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quick.R;
import com.quick.util.ResourcesUtil;

/**
 * CommonDialog:通用提醒对话框
 */
public class CommonDialog extends DialogFragment {

    private View mContentView;
    /**
     * Not kept in the arguments, so it must be set on each new instance; with none set, the
     * buttons only dismiss.
     */
    private onCallBack callBack;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Outside taps and cancel are turned off so that only the dialog's own controls close
            // it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // 无需设定物理按钮响应
        }
        mContentView = inflater.inflate(R.layout.dialog_common, container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout linClose = mContentView.findViewById(R.id.lin_close);
        TextView tvContent = mContentView.findViewById(R.id.tv_content);
        AppCompatButton btnCancel = mContentView.findViewById(R.id.btn_cancel);
        AppCompatButton btnConfirm = mContentView.findViewById(R.id.btn_confirm);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // 文案描述
            if (bundle.getString("contentString") != null) {
                tvContent.setText(bundle.getString("contentString"));
            } else {
                // The string factory stores no id, so a null content string falls through to
                // getInt's default of 0, which is not a valid resource id; string callers should
                // pass non-null text.
                tvContent.setText(bundle.getInt("contentId"));
            }
            // 确认按钮
            if (bundle.getString("confirmString") != null) {
                btnConfirm.setText(bundle.getString("confirmString"));
            } else {
                // The same string-then-id choice applies to the confirm label; the cancel label
                // stays as the layout sets it.
                btnConfirm.setText(bundle.getInt("confirmId"));
            }

            // 按钮样式
            btnConfirm.setBackground(ResourcesUtil.getDrawable(getActivity(),
                    bundle.getBoolean("isRed") ? R.drawable.bg_red_conner : R.drawable.bg_jianbian_button));
        }

        /* 关闭 */
        linClose.setOnClickListener( v -> {
            // The close area reports the same onCancel as the cancel button, so the callback
            // cannot tell them apart.
            dismiss();
            if (callBack != null) callBack.onCancel();
        });
        /* 取消 */
        btnCancel.setOnClickListener(v -> {
            dismiss();
            if (callBack != null) callBack.onCancel();
        });
        /* 确定 */
        btnConfirm.setOnClickListener(v -> {
            // The dialog is dismissed first and onConfirm runs after it.
            dismiss();
            if (callBack != null) callBack.onConfirm();
        });
    }

    /** 静态实例 */
    public static CommonDialog newInstance(int content, int confirm, boolean needRed) {
        // needRed true gives confirm the red rounded background, and false gives it the gradient
        // button background.
        CommonDialog fragment = new CommonDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("contentId", content);
        bundle.putInt("confirmId", confirm);
        bundle.putBoolean("isRed", needRed);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** 静态实例 */
    public static CommonDialog newInstance(String content, String confirm, boolean needRed) {
        CommonDialog fragment = new CommonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("contentString", content);
        bundle.putString("confirmString", confirm);
        bundle.putBoolean("isRed", needRed);
        fragment.setArguments(bundle);
        return fragment;
    }


    /** 按钮回调 */
    public interface onCallBack {
        void onConfirm();
        void onCancel();
    }

    public void setOnCallBack(onCallBack callBack) {
        this.callBack = callBack;
    }
}
