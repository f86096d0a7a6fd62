/*
 * Shows a progress bar for a transfer with a known number of steps, which newInstance stores and
 * onViewCreated applies as the bar's maximum. The caller shows the dialog, calls updateProgress as
 * steps finish and dismisses it when done. The user cannot cancel it, and no key handler is
 * installed.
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

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;
import com.quick.R;
import com.quick.util.StringUtil;

/**
 * BleProgressDialog:更新蓝牙升级包对话框
 */
public class BleProgressDialog extends DialogFragment {

    private View mContentView;
    /**
     * Assigned only in onViewCreated, so calling updateProgress before the view exists fails on a
     * null bar.
     */
    private TextRoundCornerProgressBar progress_bar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Not cancelable, so the dialog stays until the caller dismisses it after the
            // transfer; set on the fragment, which applies it to the dialog once it is created.
            setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // 无需设定物理按钮响应
        }
        mContentView = inflater.inflate(R.layout.dialog_bleprogress, container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progress_bar = mContentView.findViewById(R.id.progress_bar);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing number key reads as 0, which gives the bar a zero maximum.
            progress_bar.setMax(bundle.getInt("number"));
        }
    }

    /** 静态实例 */
    public static BleProgressDialog newInstance(int num) {
        BleProgressDialog fragment = new BleProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("number", num);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** 更新进度 */
    public void updateProgress(int progress) {
        // Progress uses the same units as the maximum, for example 50 of 200 steps.
        progress_bar.setProgress(progress);
        // The label comes from StringUtil.cPercent given the step count and the maximum cast to
        // int, here 50 and 200.
        progress_bar.setProgressText(StringUtil.cPercent(progress, (int) progress_bar.getMax()));
    }

    /** 按钮回调 */
    public interface onCallBack {
        void onConfirm();
    }
}
