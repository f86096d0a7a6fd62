/*
 * Lets the user edit up to three lock time periods, each with a begin and end time, and returns
 * them sorted to the caller. The injected data list is the adapter's backing list, the list being
 * edited and the returned result all at once, so rows are changed in place and redrawn with
 * notifyDataSetChanged. Tapping a row's start or end opens a DateWheelViewDialog, and checkTime
 * rejects a chosen time that clashes with any other row. A footer button appends blank rows until
 * there are three. The ensure button requires every row to have both times, sorts the list, and
 * finishes with RESULT_OK and the list under "list".
 */
package com.quick.modules.doorLock.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarEasyAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity;
import com.quick.common.dialog.DateWheelViewDialog;
import com.quick.common.router.RouterManager;
import com.quick.model.api_request_bean.WorkDaysTime;
import com.quick.model.api_request_bean.WorkDaysTime.DataBean.CounterLockTimeListBean.ItemListBean;
import com.quick.util.ScreenUtil;
import com.quick.util.Utils;

import java.util.ArrayList;
import java.util.Collections;

@Route(path = RouterManager.Path.PATH_LOCK_TIME)
public class LockTimeActivity extends BaseNavigationBarActivity{

    /**
     * Injected from the "data" extra. Rows are edited in place, and this same list is sent back on
     * submit.
     */
    @Autowired
    ArrayList <WorkDaysTime.DataBean.CounterLockTimeListBean.ItemListBean> data;

    @BindView(R.id.recyclerView)
    FamiliarRecyclerView recyclerView;
    @BindView(R.id.btn_ensure)
    AppCompatButton btn_ensure;

    private FamiliarEasyAdapter adapter;

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_lock_mode;
    }

    @Override
    protected int getTitleResId() {
        return R.string.lock_time;
    }

    @Override
    protected void initView() {
        // The footer holds the add-time button. It is inflated without a parent, so its layout
        // params are set here: 64dp tall with 8dp margins above and below.
        View footerView = getLayoutInflater().inflate(R.layout.include_lock_mode_add_time, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(this, 64));
        layoutParams.setMargins(0, ScreenUtil.dp2px(this, 8), 0, ScreenUtil.dp2px(this, 8));
        footerView.setLayoutParams(layoutParams);
        recyclerView.addFooterView(footerView);
        TextView tv_add_time = footerView.findViewById(R.id.tv_add_time);

        // A null or empty input becomes one blank row, so the screen always shows at least one
        // period to fill.
        if (data == null) {
            data = new ArrayList <>();
        }
        if (data.size() == 0) {
            data.add(new ItemListBean());
        }
        // Three periods is the limit. Once three rows exist, the add footer is taken away.
        if (data.size() >= 3) {
            recyclerView.removeFooterView(footerView);
        }
        adapter = new FamiliarEasyAdapter <WorkDaysTime.DataBean.CounterLockTimeListBean.ItemListBean>(this, R.layout.item_lock_time, data) {
            @Override
            public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
                final WorkDaysTime.DataBean.CounterLockTimeListBean.ItemListBean timeListBean = data.get(i);
                TextView tv_number = ((TextView) viewHolder.findView(R.id.tv_number));
                TextView tv_delete = ((TextView) viewHolder.findView(R.id.tv_delete));
                RelativeLayout rel_start_time = ((RelativeLayout) viewHolder.findView(R.id.rel_start_time));
                TextView tv_start_time = ((TextView) viewHolder.findView(R.id.tv_start_time));
                RelativeLayout rel_end_time = ((RelativeLayout) viewHolder.findView(R.id.rel_end_time));
                TextView tv_end_time = ((TextView) viewHolder.findView(R.id.tv_end_time));

                tv_start_time.setText(timeListBean.getBegin_time());
                tv_end_time.setText(timeListBean.getEnd_time());

                // With only one row the delete button is hidden, so deleting can never empty the
                // list.
                if (data.size() > 1) {
                    tv_delete.setVisibility(View.VISIBLE);
                } else {
                    tv_delete.setVisibility(View.GONE);
                }

                // The label uses a 1-based index, so row 0 shows 时段1.
                tv_number.setText(String.format("时段%s", i + 1));

                // The bottom divider shows only on the last row.
                viewHolder.findView(R.id.bottom_div).setVisibility(i + 1 == data.size() ? View.VISIBLE : View.GONE);

                // This is a shallow copy of every other row, taken at bind time. checkTime
                // compares the edited row only against these, while later time edits to those same
                // beans are still seen.
                final ArrayList <ItemListBean> tmpData = new ArrayList <>(data);
                tmpData.remove(i);

                tv_delete.setOnClickListener(v -> {
                    if (Utils.isFastClick()) {
                        return;
                    }
                    // Removes the row at the index captured when it was bound, then redraws. The
                    // add footer is put back because it may have been removed when three rows
                    // existed.
                    data.remove(i);
                    adapter.notifyDataSetChanged();
                    recyclerView.addFooterView(footerView);
                });

                rel_start_time.setOnClickListener(
                        v -> {
                            if (Utils.isFastClick()) {
                                return;
                            }
                            // The picker opens preset to the row's current begin time.
                            DateWheelViewDialog dateWheelViewDialog = DateWheelViewDialog.newInstance();
                            dateWheelViewDialog.setOnDateTimeSetListener(new DateWheelViewDialog.OnDateTimeSetListener() {
                                @Override
                                public void onDateTimeSet(String dateTimeText, int dateTime) {

                                    // The new start is checked together with the row's current
                                    // end. On a clash a toast shows the message, and the old value
                                    // stays.
                                    String tips = checkTime(dateTimeText, timeListBean.getEnd_time(), tmpData);
                                    if (tips != null) {
                                        Toast.makeText(LockTimeActivity.this, tips, Toast.LENGTH_LONG).show();
                                    } else {
                                        // Both the label and the bean are updated, so the new time
                                        // survives a rebind and is the one returned.
                                        tv_start_time.setText(dateTimeText);
                                        timeListBean.setBegin_time(dateTimeText);
                                    }

                                }

                                @Override
                                public void cancel() {

                                }
                            }, timeListBean.getBegin_time());
                            dateWheelViewDialog.show(getSupportFragmentManager(), "select_time");
                        }
                );
                rel_end_time.setOnClickListener(v -> {
                    if (Utils.isFastClick()) {
                        return;
                    }
                    DateWheelViewDialog dateWheelViewDialog = DateWheelViewDialog.newInstance();
                    dateWheelViewDialog.setOnDateTimeSetListener(new DateWheelViewDialog.OnDateTimeSetListener() {
                        @Override
                        public void onDateTimeSet(String dateTimeText, int dateTime) {
                            // This mirrors the start picker. The chosen end is checked together
                            // with the row's current begin.
                            String tips = checkTime(timeListBean.getBegin_time(), dateTimeText, tmpData);
                            if (tips != null) {
                                Toast.makeText(LockTimeActivity.this, tips, Toast.LENGTH_LONG).show();
                            } else {
                                tv_end_time.setText(dateTimeText);
                                timeListBean.setEnd_time(dateTimeText);
                            }

                        }

                        @Override
                        public void cancel() {

                        }
                    }, timeListBean.getEnd_time());
                    dateWheelViewDialog.show(getSupportFragmentManager(), "select_time");
                });


            }
        };
        recyclerView.setAdapter(adapter);


        tv_add_time.setOnClickListener(v -> {
            if (Utils.isFastClick()) {
                return;
            }
            // A new row is only allowed once the last row has both a begin and an end.
            if (TextUtils.isEmpty(data.get(data.size() - 1).getBegin_time()) || TextUtils.isEmpty(data.get(data.size() - 1).getEnd_time())) {
                showToast("请设置上一时段");
                return;
            }
            // An end minute not after the begin minute means the last period wraps into the next
            // day, and then adding another period is refused.
            if (data.get(data.size() - 1).getEnd_minute() <= data.get(data.size() - 1).getBegin_minute()) {
                showToast("时间已设置到次日，请另设置反锁时段");
                return;
            }
            data.add(new ItemListBean());
            adapter.notifyDataSetChanged();
            // After adding, the footer is removed when the third row appears.
            if (data.size() >= 3) {
                recyclerView.removeFooterView(footerView);
            }
        });

        btn_ensure.setOnClickListener(v -> {
            if (Utils.isFastClick()) {
                return;
            }
            // Any row missing either time blocks the submit with a toast.
            boolean canSubmit = true;
            for (ItemListBean bean : data) {
                if (TextUtils.isEmpty(bean.getBegin_time()) || TextUtils.isEmpty(bean.getEnd_time())) {
                    canSubmit = false;
                    break;
                }
            }
            if (canSubmit) {
                // The list is sorted by ItemListBean's natural order before being returned. It is
                // put as a parcelable list extra, so the Intent API needs ItemListBean to be
                // Parcelable.
                Collections.sort(data);
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("list", data);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                showToast("请设置时间");
            }
        });
    }

    /**
     * Returns null when the period from startTime to endTime clashes with nothing in list,
     * otherwise a message naming the first clashing period. Both bounds are inclusive, so periods
     * that only touch still clash: editing 08:00-10:00 against 10:00-12:00 gives end 600 inside
     * [600,720].
     */
    private String checkTime(String startTime, String endTime, ArrayList <ItemListBean> list) {
        String tips = null;
        // An empty list cannot clash, so the result is null.
        if (list.size() == 0) return tips;
        int startMinute = timeTransformToMinute(startTime);
        int endMinute = timeTransformToMinute(endTime);
        // an end not after the start wraps into the next day
        if (startMinute != -1 && endMinute != -1 && endMinute <= startMinute) {
            // For example, 22:00-02:00 becomes start 1320 and end 120+1440=1560.
            endMinute += 1440;
        }
        for (ItemListBean bean : list) {
            int tmpStart = timeTransformToMinute(bean.getBegin_time());
            int tmpEnd = timeTransformToMinute(bean.getEnd_time());
            // Other rows with a missing or unparsable time are skipped.
            if (tmpStart == -1 || tmpEnd == -1) continue;
            // Only a strictly earlier end wraps here, so another row whose begin equals its end
            // stays zero length.
            if (tmpEnd < tmpStart) {
                tmpEnd = tmpEnd + 1440;
            }
            // The two are compared on one day: a period past midnight moves back a day against an
            // edited one before its start, an early one forward a day against an edited one past
            // midnight.
            if (tmpEnd > 1440 && Math.max(startMinute, endMinute) < tmpStart) {
                // For example, another row 23:00-01:00 is 1380-1500, and an edited 00:30-00:45 is
                // 30-45. Since 45 < 1380, the other row moves to -60..60, and start 30 falls
                // inside it.
                tmpStart -= 1440;
                tmpEnd -= 1440;
            } else if (endMinute > 1440 && tmpEnd < startMinute) {
                // For example, an edited 23:00-01:00 is 1380-1500, and another row 00:30-02:00 is
                // 30-120. Since 120 < 1380, that row moves to 1470-1560, and end 1500 falls inside
                // it.
                tmpStart += 1440;
                tmpEnd += 1440;
            }
            // When only one edited bound is set, only that bound is tested. The containment test
            // below needs both.
            if (startMinute != -1) {
                if (startMinute >= tmpStart && startMinute <= tmpEnd) {
                    tips = "与【" + bean.getBegin_time() + " - " + bean.getEnd_time() + "】时段冲突";
                    break;
                }
            }
            if (endMinute != -1) {
                if (endMinute >= tmpStart && endMinute <= tmpEnd) {
                    tips = "与【" + bean.getBegin_time() + " - " + bean.getEnd_time() + "】时段冲突";
                    break;
                }
            }
            if (startMinute != -1 && endMinute != -1) {
                // This catches another period lying wholly inside the edited one, where neither
                // edited bound falls within it: for example, 08:00-12:00 against 09:00-10:00.
                if (startMinute <= tmpStart && endMinute >= tmpEnd) {
                    tips = "包含了【" + bean.getBegin_time() + " - " + bean.getEnd_time() + "】时段";
                    break;
                }
            }

        }

        return tips;
    }

    /**
     * Converts "HH:mm" to minutes after midnight, so "07:30" gives 450. A null string, or one that
     * does not split into exactly two parts, gives -1. A non-numeric part makes Integer.parseInt
     * throw NumberFormatException.
     */
    private int timeTransformToMinute(String time) {
        if (time != null) {
            String[] split = time.split(":");
            if (split.length == 2) {
                return Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]);
            }
        }
        return -1;
    }


}
