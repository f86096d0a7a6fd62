/*
 * Shows a checklist of weekdays built from the string array R.array.work_day. Days listed in
 * hasDays start checked, and days listed in setDays show a status label in place of the check
 * icon. Tapping an icon flips that WorkDays item, redraws the list and rechecks whether the
 * confirm button may be enabled. Confirm returns the 1-based numbers of the checked days as the
 * "selectDays" extra with RESULT_OK. Day numbers are 1-based throughout, so array index i is day i
 * + 1.
 */
package com.quick.modules.doorLock.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarEasyAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity;
import com.quick.common.router.RouterManager;
import com.quick.model.local.WorkDays;
import com.quick.util.ResourcesUtil;
import com.quick.util.Utils;

import java.util.ArrayList;
import java.util.List;

@Route(path = RouterManager.Path.PATH_WORK_DAYS)
public class WorkDaysActivity extends BaseNavigationBarActivity {

    @BindView(R.id.recyclerView)
    FamiliarRecyclerView recyclerView;

    @BindView(R.id.btn_ensure)
    AppCompatButton btn_ensure;

    /**
     * Holds 1-based day numbers whose rows show tv_status and hide the check icon; it may be null.
     */
    @Autowired
    ArrayList<Integer> setDays;

    /**
     * Holds 1-based day numbers that start checked; null means none start checked.
     */
    @Autowired
    ArrayList<Integer> hasDays;


    /**
     * Holds one entry per string in R.array.work_day, in array order; an entry's index + 1 is the
     * day number sent back.
     */
    private List<WorkDays> workDays = new ArrayList<>();

    boolean isEnable = false;

    private FamiliarEasyAdapter adapter;

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_work_days;
    }

    @Override
    protected int getTitleResId() {
        return R.string.work_days;
    }

    @Override
    protected void initView() {
        // The button starts disabled; buttonEnable at the end of initView decides its real state.
        btn_ensure.setEnabled(isEnable);

        String[] stringArray = ResourcesUtil.getStringArray(R.array.work_day);

        // The loop counts from 1 so that i is the day number, e.g. hasDays [1, 3] checks the first
        // and third entries.
        for (int i = 1; i <= stringArray.length; i++) {
            String day = stringArray[i - 1];
            workDays.add(new WorkDays(day, hasDays != null && hasDays.contains(i)));
        }

        adapter = new FamiliarEasyAdapter<WorkDays>(this, R.layout.item_workday, workDays) {
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                WorkDays item = workDays.get(position);
                TextView tvName = (TextView) holder.findView(R.id.tv_name);
                ImageView iv_check = (ImageView) holder.findView(R.id.iv_check);
                View view_line = holder.findView(R.id.view_line);
                TextView tv_status = (TextView) holder.findView(R.id.tv_status);
                // Rows in setDays hide iv_check, and a GONE view gets no clicks, so those days
                // can't be toggled here. They still count as checked if hasDays also contained
                // them.
                if (setDays != null && setDays.contains(position + 1)) {
                    tv_status.setVisibility(View.VISIBLE);
                    iv_check.setVisibility(View.GONE);
                } else {
                    tv_status.setVisibility(View.GONE);
                    iv_check.setVisibility(View.VISIBLE);
                }

                view_line.setVisibility(position == workDays.size() - 1 ? View.GONE : View.VISIBLE);
                tvName.setText(item.getWorkday());
                iv_check.setImageResource(item.isChecked() ? R.mipmap.ic_checked : R.mipmap.ic_un_check);

                // Flips the model, redraws every row so the icon follows the new state, then
                // re-evaluates the button.
                iv_check.setOnClickListener(v -> {
                    item.setChecked(!item.isChecked());
                    adapter.notifyDataSetChanged();
                    buttonEnable();
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // This runs once after the list is set, so days preloaded from hasDays enable the button
        // straight away.
        buttonEnable();

        btn_ensure.setOnClickListener(v -> {
            // Returns without doing anything when Utils.isFastClick() reports true.
            if (Utils.isFastClick()) return;
            ArrayList<Integer> selectDays = new ArrayList<>();
            // Turns checked indices into day numbers, e.g. checked indices 0 and 4 give [1, 5].
            for (int i = 0; i < workDays.size(); i++) {
                if (workDays.get(i).isChecked()) {
                    selectDays.add(i + 1);
                }
            }
            Intent intent = new Intent();
            intent.putIntegerArrayListExtra("selectDays", selectDays);
            setResult(RESULT_OK, intent);
            WorkDaysActivity.this.finish();


        });
    }

    /**
     * Enables the confirm button only while at least one day is checked, stopping at the first
     * checked item it finds.
     */
    private void buttonEnable() {
        isEnable = false;
        for (WorkDays item : workDays) {
            if (item.isChecked()) {
                isEnable = true;
                break;
            }
        }
        btn_ensure.setEnabled(isEnable);
    }
}
