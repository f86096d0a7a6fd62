/*
 * Shows a bottom-anchored dialog with one date picker for either the start or the end of a sharing
 * range, and reports the chosen time in milliseconds to a listener. Callers create it with
 * newInstance, then call init with the mode and the current range bounds and set the listener
 * before the fragment builds its dialog, because onCreateDialog reads those fields once. Confirm
 * checks the pick against the opposite bound. On a clash it shows a toast and stays open;
 * otherwise it calls onDateTimeSet and dismisses. Cancel calls cancel and dismisses.
 */
package com.quick.common.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.quick.R;
import com.quick.common.widget.CustomDateTimePickerView;
import com.quick.util.DateUtil;

import java.util.Calendar;

/**
 * Description:单个日期选择弹窗
 */
public class DateSinglePickDialog extends DialogFragment {

    /**
     * Callback pair: onDateTimeSet receives the picked time in milliseconds, and cancel is called
     * only from the Cancel button.
     */
    public interface OnDateTimeSetListener {
        void onDateTimeSet(long date);
        void cancel();
    }

    private OnDateTimeSetListener mListener;

    /**
     * Chooses the title, which bound seeds the picker and which bound the confirmed pick is
     * checked against.
     */
    private boolean isStart = true; // 是否为开始时间
    /**
     * A value of zero or less means the bound is not set, so neither the preselection nor the
     * check against it applies.
     */
    private long from_at = 0;   // 开始时间
    private long to_at = 0; // 结束时间

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The support DialogFragment creates its dialog before its view, so getDialog() here
        // returns the one built in onCreateDialog. These calls replace that method's outside-touch
        // setting, so back presses and outside taps no longer close it and only the two buttons
        // do.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        // The base call returns no view, so the dialog keeps the content layout set in
        // onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity(), R.style.bottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_datetime);
        dialog.setCanceledOnTouchOutside(true);

        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_confirm =  dialog.findViewById(R.id.tv_confirm);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        CustomDateTimePickerView datePickerView = dialog.findViewById(R.id.datePickerView);

        tv_title.setText(isStart ? "选择分享开始时间" : "选择分享结束时间");
        datePickerView.setStartDate(Calendar.getInstance());

        // Preselects the stored bound for the current mode and falls back to the present moment
        // when that bound is zero or negative.
        Calendar start = Calendar.getInstance();
        if(isStart){
            if(from_at > 0){
                start.setTimeInMillis(from_at);
            }
        } else {
            if(to_at > 0){
                start.setTimeInMillis(to_at);
            }
        }

        datePickerView.setSelectedDate(start);
        datePickerView.setOnSelectedDateChangedListener(date -> {

        });

        tv_cancel.setOnClickListener(v -> {

            if (null != mListener) {
                mListener.cancel();
            }

            dismiss();
        });

        tv_confirm.setOnClickListener(v -> {

            // Example in start mode with a positive to_at: a pick whose DateUtil.formatDate string
            // equals that of to_at is rejected even when its time is earlier, and so is any pick
            // at or after to_at. With to_at at 0 the inner check skips the toast and the pick
            // passes.
            long pickTime = datePickerView.getSelectedDate().getTimeInMillis();

            if(isStart){
                if(DateUtil.formatDate(pickTime).equals(DateUtil.formatDate(to_at)) || pickTime >= to_at){
                    if(to_at > 0){
                        Toast.makeText(getActivity(), "开始时间不能晚于结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } else {
                // End mode mirrors the start check: a pick at or before from_at, or one that
                // formats the same as from_at, is refused only when from_at is positive.
                if(DateUtil.formatDate(pickTime).equals(DateUtil.formatDate(from_at)) || pickTime <= from_at){
                    if(from_at > 0){
                        Toast.makeText(getActivity(), "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }


            if (null != mListener) {
                mListener.onDateTimeSet(pickTime);
            }

            dismiss();
        });

        // Pins the window to the bottom edge at full width and content height, and applies the
        // named enter/exit animation style.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DefaultCityPickerAnimation);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);

        return dialog;
    }

    public static DateSinglePickDialog newInstance() {
        DateSinglePickDialog fragment = new DateSinglePickDialog();
        return fragment;
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
        mListener = listener;
    }

    /**
     * Stores the mode and both bounds that onCreateDialog reads. Call it before the dialog is
     * shown, since later changes don't reach a dialog that is already built.
     */
    public void init(boolean isStart, long from_at, long to_at) {
        this.isStart = isStart;
        this.from_at = from_at;
        this.to_at = to_at;
    }
}
