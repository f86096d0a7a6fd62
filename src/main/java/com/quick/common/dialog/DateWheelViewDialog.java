/*
 * Shows a bottom-anchored dialog with two wheels, hours 00 to 23 and minutes 00 to 59, and returns
 * the pick as an hour:minute string plus the total minutes since midnight. A
 * setOnDateTimeSetListener overload seeds two things: the hour and minute strings that confirm
 * reads, and initMinute, which positions the wheels. It must therefore run before the dialog is
 * built. Wheel selections overwrite hour and minute, while an untouched wheel leaves its seeded
 * value in place. Cancel calls cancel and dismisses.
 */
package com.quick.common.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.quick.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Description:滚轮单个时间选择弹窗
 */
public class DateWheelViewDialog extends DialogFragment {

    public interface OnDateTimeSetListener {
        void onDateTimeSet(String formatTime, int min);
        void cancel();
    }

    private OnDateTimeSetListener mListener;
    /**
     * Two-digit strings that confirm sends as they are; wheel selections and the setters update
     * them, and they stay "00" if neither runs.
     */
    private String hour = "00";
    private String minute = "00";

    /**
     * Minutes since midnight, used only to set the wheels' starting positions.
     */
    private int initMinute = 0;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The dialog from onCreateDialog already exists at this point, so these calls override its
        // outside-touch setting and only the buttons close it.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity(), R.style.bottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_wheelview);
        dialog.setCanceledOnTouchOutside(true);

        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_confirm =  dialog.findViewById(R.id.tv_confirm);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        WheelPicker wheel1 = (WheelPicker) dialog.findViewById(R.id.wheel1);
        WheelPicker wheel2 = (WheelPicker) dialog.findViewById(R.id.wheel2);

        tv_title.setText("选择时间");

        final List<String> hourList = new ArrayList<>();
        // Labels are zero-padded, so a selected item's text parses straight back to its integer.
        for(int i = 0;i < 24;i++){
            hourList.add(String.format(Locale.ENGLISH,"%02d",i));
        }
        wheel1.setData(hourList);
        // Example: initMinute 570 puts wheel1 at 9 and wheel2 at 30. The % 24 keeps values of a
        // day or more in range, so 1500 gives hour position 1.
        wheel1.setSelectedItemPosition(initMinute / 60 % 24);


        List<String> minuteList = new ArrayList<>();
        for(int i = 0;i < 60;i++){
            minuteList.add(String.format(Locale.ENGLISH,"%02d",i));
        }
        wheel2.setData(minuteList);
        wheel2.setSelectedItemPosition(initMinute % 60);

        tv_cancel.setOnClickListener(v -> {

            if (null != mListener) {
                mListener.cancel();
            }

            dismiss();
        });

        // These listeners store the item text, so once a wheel moves its field holds one of the
        // zero-padded labels.
        wheel1.setOnItemSelectedListener((picker, data, position) -> hour = data.toString());

        wheel2.setOnItemSelectedListener((picker, data, position) -> minute = data.toString());

        tv_confirm.setOnClickListener(v -> {

            // Example: hour "09" and minute "30" give "09:30" and 9 * 60 + 30 = 570.
            int hour_int = Integer.parseInt(hour);
            int minute_int = Integer.parseInt(minute);

            if (null != mListener) {
                mListener.onDateTimeSet(String.format("%s:%s", hour, minute), hour_int * 60 + minute_int);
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

    public static DateWheelViewDialog newInstance() {
        DateWheelViewDialog fragment = new DateWheelViewDialog();
        return fragment;
    }

    /**
     * Parses text of the form hour:minute. Null, empty or text that doesn't split into exactly two
     * parts leaves the defaults and initMinute untouched, and a part that isn't an integer makes
     * Integer.parseInt throw NumberFormatException after the listener is already stored. Example:
     * "9:5" stores "09" and "05" and sets initMinute to 545.
     */
    public void setOnDateTimeSetListener(OnDateTimeSetListener listener, String defaultTime) {
        mListener = listener;
        if (!TextUtils.isEmpty(defaultTime)) {
            String[] split = defaultTime.split(":");
            if (split.length == 2) {
                int beforeHour = Integer.parseInt(split[0]);
                int beforeMinute = Integer.parseInt(split[1]);

                hour = String.format(Locale.ENGLISH, "%02d", beforeHour);
                minute = String.format(Locale.ENGLISH, "%02d", beforeMinute);
                initMinute = beforeHour * 60 + beforeMinute;
            }
        }
    }

    /**
     * Example: 1505 minutes gives initMinute 1505, hour "01" (25 % 24) and minute "05".
     */
    public void setOnDateTimeSetListener(OnDateTimeSetListener listener, int defaultMinutes) {
        mListener = listener;
        initMinute = defaultMinutes;
        // keep the confirmed values in step with the wheels' initial positions
        hour = String.format(Locale.ENGLISH, "%02d", defaultMinutes / 60 % 24);
        minute = String.format(Locale.ENGLISH, "%02d", defaultMinutes % 60);
    }
}
