/*
 * Shows an upgrade prompt whose text and mode come from the newInstance arguments, and which the
 * back key, an outside tap or cancel cannot close. onViewCreated fills in the description. For a
 * forced upgrade it hides the cancel button, which leaves upgrading as the only way out. Both
 * buttons dismiss the dialog first and then report the choice through the registered callback.
 */
package com.quick.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quick.R;

/**
 * AppUpgradeDialog:更新APP对话框
 */
public class AppUpgradeDialog extends DialogFragment {

    private View mContentView;
    private onCallBack callBack;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            //设置监听物理按键点击
            dialog.setOnKeyListener((dialog12, keyCode, event) -> {
                // Consuming the back key press keeps the dialog open; other keys pass to default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //点击返回键不响应
                    return true;
                }
                return false;
            });
        }
        mContentView = inflater.inflate(R.layout.dialog_upgrade, container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvContent = mContentView.findViewById(R.id.tv_content);
        AppCompatButton btnCancel = mContentView.findViewById(R.id.btn_cancel);
        AppCompatButton btnUpgrade = mContentView.findViewById(R.id.btn_upgrade);

        // 默认显示
        btnCancel.setVisibility(View.VISIBLE);

        Bundle bundle = getArguments();
        if (bundle != null) {
            tvContent.setText(bundle.getString("description"));
            // 强制更新
            if (bundle.getBoolean("force_update", false)) {
                // force_update defaults to false when absent; when true, GONE removes cancel from
                // the layout, so newInstance(text, true) leaves a single upgrade button.
                btnCancel.setVisibility(View.GONE);
            }
        }

        /* 取消 */
        btnCancel.setOnClickListener(v -> {
            // The dialog closes before the callback runs, and with no callback set, a tap only
            // closes it.
            dismiss();
            if (callBack != null) callBack.onCancel();
        });
        /* 升级 */
        btnUpgrade.setOnClickListener(v -> {
            dismiss();
            if (callBack != null) callBack.onConfirm();
        });
    }

    /** 静态实例 */
    public static AppUpgradeDialog newInstance(String description, boolean forceUpdate) {
        // This is the framework android.app.DialogFragment, so it is shown with the framework
        // FragmentManager, not the support one.
        AppUpgradeDialog fragment = new AppUpgradeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("description", description);
        bundle.putBoolean("force_update", forceUpdate);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** 按钮回调 */
    public interface onCallBack {
        void onConfirm();
        void onCancel();
    }

    /**
     * The callback is not kept in the arguments, so a recreated fragment has none until this is
     * called again.
     */
    public void setOnCallBack(onCallBack callBack) {
        this.callBack = callBack;
    }
}
