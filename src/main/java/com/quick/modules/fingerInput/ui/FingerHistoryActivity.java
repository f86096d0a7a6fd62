/*
 * Shows a list of fingerprint history records that supports pull-to-refresh and load more, and is
 * reached by its router path. initView creates the FingerHistoryPresenter and the adapter, wires
 * pull refresh to getData and load more to loadMoreData, and then loads the first page. The
 * presenter calls back into returnList, which replaces the shared dataBeanList, or into
 * returnLoadMoreList, which appends to it. Both compare the list size with the server's total
 * count to decide whether load more stays on. The adapter reads rows directly from dataBeanList,
 * so each change to that list is followed by notifyDataSetChanged.
 */
package com.quick.modules.fingerInput.ui;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;
import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarEasyAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quick.R;
import com.quick.base.activity.BaseAppBarLayoutActivity;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.FingerHistoryEntity;
import com.quick.modules.fingerInput.iview.FingerHistoryIview;
import com.quick.modules.fingerInput.presenter.FingerHistoryPresenter;
import com.quick.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = RouterManager.Path.PATH_FINGER_HISTORY)
public class FingerHistoryActivity extends BaseAppBarLayoutActivity implements FingerHistoryIview{
    @BindView(R.id.recyclerView)
    FamiliarRefreshRecyclerView recyclerView;

    FamiliarEasyAdapter adapter;
    FingerHistoryPresenter presenter;
    /**
     * Backing list owned by the activity and read directly by the adapter; a refresh clears it and
     * a load more appends to it.
     */
    List<FingerHistoryEntity.DataBean>dataBeanList=new ArrayList<>();
    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_finger_history;
    }

    @Override
    protected int getTitleResId() {
        return R.string.finger_history;
    }

    @Override
    protected void initView() {
        presenter=new FingerHistoryPresenter(this);
        adapter=new FamiliarEasyAdapter<FingerHistoryEntity.DataBean>(this,R.layout.adapter_finger_history_item,dataBeanList) {
            @Override
            public void onBindViewHolder(@NonNull FamiliarEasyAdapter.ViewHolder holder, int position) {
                // Rows are read from dataBeanList, the same list handed to the adapter
                // constructor, so position indexes the current data.
                FingerHistoryEntity.DataBean bean=dataBeanList.get(position);

                TextView tvDate=(TextView) holder.findView(R.id.tv_date);
                TextView tvStationName=(TextView) holder.findView(R.id.tv_station_name);
                TextView tvOpName=(TextView) holder.findView(R.id.tv_op_name);
                TextView tvRoomName=(TextView) holder.findView(R.id.tv_room_name);
                TextView tvUserName=(TextView) holder.findView(R.id.tv_user_name);
                TextView tvStatus=(TextView) holder.findView(R.id.tv_status);

                // Creation time is shown as month, day, hour and minute.
                tvDate.setText(DateUtil.formatDate(bean.getCreated_at(),"MM月dd日 HH:mm"));
                // A non-empty operator_code decides the status: DELETE and ADD each get their
                // label and any other code blanks the text. With no code, the is_deleted flag
                // chooses between the same two labels.
                if(!TextUtils.isEmpty(bean.getOperator_code())) {
                    if (bean.getOperator_code().equals("DELETE")) {
                        tvStatus.setText("删除");
                    } else if (bean.getOperator_code().equals("ADD")) {
                        tvStatus.setText("新增");
                    }else{
                        tvStatus.setText("");
                    }
                }else{
                    if (bean.isIs_deleted()) {
                        tvStatus.setText("删除");
                    } else {
                        tvStatus.setText("新增");
                    }
                }

                // Each missing nested object shows the same placeholder text in place of a name.
                if(bean.getPlace()!=null){
                    tvStationName.setText(bean.getPlace().getName());
                }else{
                    tvStationName.setText("暂无");
                }


                if(bean.getCreate_staff()!=null){
                    // Names longer than four characters are cut to four plus an ellipsis, so a
                    // six-character name shows its first four characters and then "...".
                    if(bean.getCreate_staff().getName().length()>4){
                        tvOpName.setText(bean.getCreate_staff().getName().substring(0,4)+"...");
                    }else{
                        tvOpName.setText(bean.getCreate_staff().getName());
                    }
                }else{
                    tvOpName.setText("暂无");
                }

                if(bean.getRoom()!=null){
                    tvRoomName.setText(bean.getRoom().getName());
                }else{
                    tvRoomName.setText("暂无");
                }

                if(bean.getStaff()!=null){
                    if(bean.getStaff().getName().length()>4){
                        tvUserName.setText(bean.getStaff().getName().substring(0,4)+"...");
                    }else{
                        tvUserName.setText(bean.getStaff().getName());
                    }
                }else{
                    tvUserName.setText("暂无");
                }

            }
        };

        // Load more is enabled before the first response arrives; returnList then turns it off or
        // on based on the count.
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnPullRefreshListener(this::getData);
        recyclerView.setOnLoadMoreListener(this::loadMoreData);
        recyclerView.setAdapter(adapter);
        getData();
    }

    public void getData() {
        presenter.getFingerHistory();
    }

    @Override
    public void returnList(FingerHistoryEntity entity) {
        // Only a non-null entity completes the refresh and replaces the list.
        if (entity != null) {
            recyclerView.pullRefreshComplete();
            dataBeanList.clear();
            // Load more is switched off first and turned back on only when the number of rows held
            // differs from the total, so 20 of 45 keeps it on and 45 of 45 leaves it off.
            recyclerView.setLoadMoreEnabled(false);
            if (entity.getData() != null) {
                dataBeanList.addAll(entity.getData());
            }
            adapter.notifyDataSetChanged();

            if (dataBeanList.size() != entity.getCount()) {
                recyclerView.setLoadMoreEnabled(true);
            }
        }
    }

    @Override
    public void returnLoadMoreList(FingerHistoryEntity entity) {
        // The load-more indicator is stopped before the null check, so it ends even when the page
        // is null.
        recyclerView.loadMoreComplete();
        if (entity != null) {
            // An empty or missing page ends paging even if the total count was not reached.
            if (entity.getData() == null || entity.getData().isEmpty()){
                recyclerView.setLoadMoreEnabled(false);
            }else {
                dataBeanList.addAll(entity.getData());
                adapter.notifyDataSetChanged();

                // After two pages of 20 with a count of 45, the 40 rows held differ from the
                // total, so paging continues; a third page of 5 brings the total to 45 and ends
                // it.
                if (dataBeanList.size() != entity.getCount()) {
                    recyclerView.setLoadMoreEnabled(true);
                } else {
                    recyclerView.setLoadMoreEnabled(false);
                }
            }
        }
    }

    private void loadMoreData() {
        // Each load more passes a new empty map, and the presenter adds the page keys to it.
        presenter.loadMoreHistoryList(new HashMap<>());
    }

    @Override
    public void refreshFail() {
        // The list and load-more state are left as they were, so earlier rows and paging stay
        // usable after a failed refresh.
        if (recyclerView.isRefreshing()) {
            recyclerView.pullRefreshComplete();
        }
    }

    @Override
    public void loadMoreFail() {
        recyclerView.loadMoreComplete();
    }
}
