/*
 * Builds an AlertDialog for picking a start and an end date-time; both must be no earlier than a
 * given current time, and the end must be strictly after the start. One DatePicker is shared
 * between them: isStartTime, switched by tapping the start or end row, decides which Calendar
 * onDateChanged writes the day into, while tp1 edits the start's hour and minute and tp2 the
 * end's. Each change reformats the matching label and refreshes a single error line. The positive
 * button re-runs the checks before passing both times in milliseconds to the listener. Call init
 * to obtain the dialog, and set the listener before the user confirms.
 */
package com.quick.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.quick.R;
import com.quick.util.DateUtil;
import com.quick.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateTimePickDialog implements DatePicker.OnDateChangedListener{

    private DatePicker dp;
    private TimePicker tp1,tp2;
    private Context mContext;
    /**
     * These are the caller's own instances, changed in place by every picker edit, so the caller
     * sees the edits even when the dialog is cancelled.
     */
    private Calendar endCalender,startCalender;
    /**
     * Selects which Calendar the shared DatePicker writes into, and also drives the row
     * highlighting in updateColor.
     */
    private boolean isStartTime=true;// 默认选择开始时间
    private OnDateTimeSetListener mListener;
    private TextView tv_start_time,tv_end_time,tv_error_tips,tv_start,tv_end;
    private LinearLayout lin_dateTime,lin_start_time,lin_end_time;
    /**
     * Lower bound in milliseconds for both times; it is also the DatePicker's minimum date.
     */
    private long currentTime;
    public DateTimePickDialog(Context context,Calendar startCalender,Calendar endCalender,long currentTime) {
        super();
        this.mContext = context;
        this.endCalender = endCalender;
        this.startCalender = startCalender;
        this.currentTime = currentTime;
    }
    /**
     * Inflates the layout, wires every picker and row listener and returns the AlertDialog without
     * showing it. Calling it again inflates a fresh view and rebinds all the view fields to that
     * view.
     */
    public AlertDialog init(){
        View view = (LayoutInflater.from(mContext)).inflate(R.layout.comm_datetime, null);
        tv_start_time=(TextView) view.findViewById(R.id.tv_start_time);
        tv_end_time=(TextView) view.findViewById(R.id.tv_end_time);
        lin_start_time=(LinearLayout) view.findViewById(R.id.lin_start_time);
        lin_end_time=(LinearLayout) view.findViewById(R.id.lin_end_time);
        lin_dateTime=(LinearLayout) view.findViewById(R.id.lin_dateTime);
        tv_error_tips=(TextView) view.findViewById(R.id.tv_error_tips);
        tv_start=(TextView) view.findViewById(R.id.tv_start);
        tv_end=(TextView) view.findViewById(R.id.tv_end);
        tv_start_time.setText(DateUtil.formatDate(startCalender.getTimeInMillis(),"yyyy.MM.dd HH:mm"));
        tv_end_time.setText(DateUtil.formatDate(endCalender.getTimeInMillis(),"yyyy.MM.dd HH:mm"));
        dp = (DatePicker) view.findViewById(R.id.date_picker);
        tp1 = (TimePicker) view.findViewById(R.id.time_picker1);
        tp2 = (TimePicker) view.findViewById(R.id.time_picker2);
        // Days before currentTime can't be chosen, but the time of day on the current date can
        // still fall before it, which the listeners below catch.
        dp.setMinDate(currentTime);

        //设置当前的日期
        dp.init(startCalender.get(Calendar.YEAR), startCalender.get(Calendar.MONTH), startCalender.get(Calendar.DATE), this);

        tp1.setCurrentHour(startCalender.get(Calendar.HOUR_OF_DAY));
        tp1.setCurrentMinute(startCalender.get(Calendar.MINUTE));
        // Only the hour and minute change here; the date part stays as onDateChanged last set it.
        // The checks run in order: a start before now wins, then a start not before the end. One
        // message line is reused, so each branch sets both its text and its visibility.
        tp1.setOnTimeChangedListener((view1,hour,minute) ->  {
            startCalender.set(Calendar.HOUR_OF_DAY,hour);
            startCalender.set(Calendar.MINUTE,minute);
            tv_start_time.setText(DateUtil.formatDate(startCalender.getTimeInMillis(),"yyyy.MM.dd HH:mm"));
            if(startCalender.getTimeInMillis()<currentTime){
                tv_error_tips.setText("开始时间不能小于当前时间");
                tv_error_tips.setVisibility(View.VISIBLE);
            } else {
                tv_error_tips.setVisibility(View.INVISIBLE);
                if (judgeDateIllegal()) {
                    tv_error_tips.setText("结束时间不能小于开始时间");
                    tv_error_tips.setVisibility(View.VISIBLE);
                } else {
                    tv_error_tips.setVisibility(View.INVISIBLE);
                }
            }
        });

        tp1.setIs24HourView(true);
        tp2.setCurrentHour(endCalender.get(Calendar.HOUR_OF_DAY));
        tp2.setCurrentMinute(endCalender.get(Calendar.MINUTE));
        // The end listener checks an end before now first, then a start before now, then the
        // ordering. An earlier start-time message therefore stays visible until the start itself
        // is fixed, unless the end is also in the past.
        tp2.setOnTimeChangedListener((view12,hour,minute) -> {
            endCalender.set(Calendar.HOUR_OF_DAY,hour);
            endCalender.set(Calendar.MINUTE,minute);
            tv_end_time.setText(DateUtil.formatDate(endCalender.getTimeInMillis(),"yyyy.MM.dd HH:mm"));
            if(endCalender.getTimeInMillis()<currentTime){
                tv_error_tips.setText("结束时间不能小于当前时间");
                tv_error_tips.setVisibility(View.VISIBLE);
            } else if(startCalender.getTimeInMillis()<currentTime){
                tv_error_tips.setText("开始时间不能小于当前时间");
                tv_error_tips.setVisibility(View.VISIBLE);
            } else {
                tv_error_tips.setVisibility(View.INVISIBLE);
                if (judgeDateIllegal()) {
                    tv_error_tips.setText("结束时间不能小于开始时间");
                    tv_error_tips.setVisibility(View.VISIBLE);
                } else {
                    tv_error_tips.setVisibility(View.INVISIBLE);
                }
            }

        });
        tp2.setIs24HourView(true);
        // Narrows every NumberPicker inside the three pickers and lays them side by side. If any
        // step throws, the row falls back to a vertical stack with the date picker and the start
        // time picker at content width. The casts in the fallback require those two views to sit
        // in a LinearLayout.
        try {
            resizePikcer(dp, true);
            resizePikcer(tp1, false);
            resizePikcer(tp2, false);
            lin_dateTime.setOrientation(LinearLayout.HORIZONTAL);
        } catch (Exception e) {
            e.printStackTrace();
            lin_dateTime.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) dp.getLayoutParams();
            layoutParams.width= ViewGroup.LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams layoutParams1= (LinearLayout.LayoutParams) tp1.getLayoutParams();
            layoutParams1.width= ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setView(view)
                .setPositiveButton("确定",(dialog,whichButton) -> {//确认设置
                    if(startCalender.getTimeInMillis()<currentTime){
                        Toast.makeText(mContext,"开始时间不能小于当前时间",Toast.LENGTH_LONG).show();
                    }else if(endCalender.getTimeInMillis()<currentTime){
                        Toast.makeText(mContext,"结束时间不能小于当前时间",Toast.LENGTH_LONG).show();
                    }else if(judgeDateIllegal()){
                        Toast.makeText(mContext,"结束时间不能小于开始时间",Toast.LENGTH_LONG).show();
                    }else{
                        if (null != mListener) {
                            mListener.onDateTimeSet(startCalender.getTimeInMillis(), endCalender.getTimeInMillis());
                        }
                        dialog.dismiss();
                    }

                }) .setNegativeButton("取消",(dialog,whichButton) -> dialog.dismiss());

        // Switches editing to the start. It reloads the shared DatePicker with the start's day,
        // passing this class again so onDateChanged stays attached, then syncs tp1, shows it in
        // place of tp2 and re-highlights the rows.
        lin_start_time.setOnClickListener(view13 -> {
            isStartTime = true;
            dp.init(startCalender.get(Calendar.YEAR),startCalender.get(Calendar.MONTH), startCalender.get(Calendar.DATE), DateTimePickDialog.this);
            tp1.setCurrentHour(startCalender.get(Calendar.HOUR_OF_DAY));
            tp1.setCurrentMinute(startCalender.get(Calendar.MINUTE));
            tp1.setVisibility(View.VISIBLE);
            tp2.setVisibility(View.GONE);
            updateColor();
        });
        // Mirror for the end: from here the DatePicker writes to endCalender, and tp2 is the only
        // visible time picker.
        lin_end_time.setOnClickListener(view14 -> {
            isStartTime = false;
            dp.init(endCalender.get(Calendar.YEAR),endCalender.get(Calendar.MONTH), endCalender.get(Calendar.DATE), DateTimePickDialog
                    .this);
            tp2.setCurrentHour(endCalender.get(Calendar.HOUR_OF_DAY));
            tp2.setCurrentMinute(endCalender.get(Calendar.MINUTE));
            tp2.setVisibility(View.VISIBLE);
            tp1.setVisibility(View.GONE);
            updateColor();
        });

        return builder.create();
    }



    /**
     * The selected row gets the first color literal as its background and the dark text color on
     * both labels; the other row gets white and the tips color.
     */
    private void updateColor(){
        lin_start_time.setBackgroundColor(Color.parseColor(isStartTime ?"#EEF2F4" :"#ffffff"));
        tv_start.setTextColor(isStartTime?mContext.getResources().getColor(R.color.cp_color_gray_dark):mContext.getResources().getColor(R.color.text_tips));
        tv_start_time.setTextColor(isStartTime?mContext.getResources().getColor(R.color.cp_color_gray_dark):mContext.getResources().getColor(R.color.text_tips));
        lin_end_time.setBackgroundColor(Color.parseColor(!isStartTime ?"#EEF2F4" :"#ffffff"));
        tv_end.setTextColor(!isStartTime?mContext.getResources().getColor(R.color.cp_color_gray_dark):mContext.getResources().getColor(R.color.text_tips));
        tv_end_time.setTextColor(!isStartTime?mContext.getResources().getColor(R.color.cp_color_gray_dark):mContext.getResources().getColor(R.color.text_tips));
    }


    /**
     * The second block runs last: a start in the past keeps its message unless the end is in the
     * past too, and then the end-time message is the one left visible.
     */
    @Override
    public void onDateChanged(DatePicker view,int year, int monthOfYear, int dayOfMonth) {
        // Day changes go into whichever Calendar isStartTime picks. Calendar.set(year, month, day)
        // keeps the hour and minute, and both APIs use a zero-based month, so the DatePicker
        // values pass through unchanged.
        this.dp=view;
        if(isStartTime){
            startCalender.set(year, monthOfYear, dayOfMonth);
            tv_start_time.setText(DateUtil.formatDate(startCalender.getTimeInMillis(),"yyyy.MM.dd HH:mm"));
        }else{
            endCalender.set(year, monthOfYear, dayOfMonth);
            tv_end_time.setText(DateUtil.formatDate(endCalender.getTimeInMillis(),"yyyy.MM.dd HH:mm"));
        }
        if(startCalender.getTimeInMillis()<currentTime){
            tv_error_tips.setText("开始时间不能小于当前时间");
            tv_error_tips.setVisibility(View.VISIBLE);
        }else{
            tv_error_tips.setVisibility(View.INVISIBLE);
            if (judgeDateIllegal()) {
                tv_error_tips.setText("结束时间不能小于开始时间");
                tv_error_tips.setVisibility(View.VISIBLE);
            }else{
                tv_error_tips.setVisibility(View.INVISIBLE);
            }
        }
        // Example: with now earlier today, a start tomorrow at 10:00 and an end tomorrow at 09:00,
        // both blocks end on the ordering message.
        if(endCalender.getTimeInMillis()<currentTime){
            tv_error_tips.setText("结束时间不能小于当前时间");
            tv_error_tips.setVisibility(View.VISIBLE);
        }else if(startCalender.getTimeInMillis()>=currentTime){
            tv_error_tips.setVisibility(View.INVISIBLE);
            if (judgeDateIllegal()) {
                tv_error_tips.setText("结束时间不能小于开始时间");
                tv_error_tips.setVisibility(View.VISIBLE);
            }else{
                tv_error_tips.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Returns true when the start is at or after the end, so equal times are rejected too; for
     * example, both at 14:00 on the same day gives true.
     */
    private boolean judgeDateIllegal(){
        if(startCalender.getTimeInMillis()>=endCalender.getTimeInMillis())
            return true;
        else
            return false;
    }
    public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
        mListener = listener;
    }

    //定义结果回调接口
    public interface OnDateTimeSetListener {
        /**
         * Receives the start and end in milliseconds, and is called only after all three checks
         * pass.
         */
        void onDateTimeSet(long startTime , long endTime);
    }
    //调整日期选择器的尺寸
    private void resizePikcer(FrameLayout tp, boolean isDp) {
        // Gives each NumberPicker found inside the picker the same layout params. If the search
        // finds none, nothing is resized and no exception is raised.
        List<NumberPicker> npList = findNumberPicker(tp);
        for(NumberPicker np:npList){
            resizeNumberPicker(np,isDp);
        }
    }
    //遍历寻找日期控件
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup){
        // Searches depth-first, descending only into LinearLayout children. The first nested
        // LinearLayout that yields any NumberPicker returns its list at once, so pickers collected
        // at this level before it are dropped and later siblings are not visited. A null group
        // gives an empty list.
        List<NumberPicker> npList=new ArrayList<NumberPicker>();
        View child=null;
        if(null!=viewGroup){
            for(int i=0;i<viewGroup.getChildCount();i++){
                child=viewGroup.getChildAt(i);
                if(child instanceof NumberPicker){
                    npList.add((NumberPicker)child);
                }
                else if(child instanceof LinearLayout){
                    List<NumberPicker> result=findNumberPicker((ViewGroup)child);
                    if(result.size()>0)
                        return result;
                }
            }
        }
        return npList;
    }
    //调整日期控件大小
    private void resizeNumberPicker(NumberPicker np, boolean isDp){
        // Each picker becomes 45dp wide with content height; date columns get 10dp side margins
        // and time columns none.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(mContext,45)
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtil.dp2px(mContext,isDp?10:0),0,ScreenUtil.dp2px(mContext,isDp?10:0),0);
        np.setLayoutParams(layoutParams);
    }

}
