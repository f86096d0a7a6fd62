/*
 * Shows a paged, pull-to-refresh list of lock and unlock records. initView builds an adapter over
 * the shared dataBeans list, hooks refresh and load-more to LockHistoryPresenter and requests the
 * first page. The presenter replies through returnList, which replaces the list, and loadMore,
 * which appends to it. Each row is grouped under a day header, shows who acted, and turns the
 * record's type and method into a readable label. Paging stays on while the held list is shorter
 * than the count in the latest response.
 */
package com.quick.modules.main.ui;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;
import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarEasyAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quick.R;
import com.quick.base.activity.BaseAppBarLayoutActivity;
import com.quick.common.constant.Constant;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.LockHistoryEntity;
import com.quick.modules.main.iview.LockHistoryIview;
import com.quick.modules.main.presenter.LockHistoryPresenter;
import com.quick.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：开关锁记录
 */
@Route(path = RouterManager.Path.PATH_LOCK_HISTORY)
public class LockHistoryActivity extends BaseAppBarLayoutActivity implements LockHistoryIview {


    @BindView(R.id.recyclerView)
    FamiliarRefreshRecyclerView recyclerView;

    @BindView(R.id.tv_empty)
    TextView tv_empty;

    /**
     * Backed by dataBeans; any change to that list must be followed by notifyDataSetChanged.
     */
    FamiliarEasyAdapter adapter;
    /**
     * Shared by the adapter and both presenter callbacks.
     */
    private List<LockHistoryEntity.DataBean> dataBeans = new ArrayList<>();
    LockHistoryPresenter presenter;

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_lock_history;
    }

    @Override
    protected int getTitleResId() {
        return R.string.lock_info;
    }


    @Override
    protected void initView() {
        presenter = new LockHistoryPresenter(this);

        adapter = new FamiliarEasyAdapter<LockHistoryEntity.DataBean>(this, R.layout.adapter_lock_history_list_item, dataBeans) {


            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
                final LockHistoryEntity.DataBean dataBean = dataBeans.get(position);
                TextView tvHeaderDate = (TextView) holder.findView(R.id.tv_header_date);
                final TextView tvName = (TextView) holder.findView(R.id.tv_name);
                final TextView tvMessage = (TextView) holder.findView(R.id.tv_message);
                final TextView tvDate = (TextView) holder.findView(R.id.tv_date);
                final TextView tvRoomName = (TextView) holder.findView(R.id.tv_room_name);
                final TextView tvUser = (TextView) holder.findView(R.id.tv_user);

                // Header text and visibility are reset on every bind because recycled holders may
                // carry GONE from an earlier row.
                tvHeaderDate.setText(DateUtil.formatDate(dataBean.getCreated_at(), "yyyy年MM月dd日"));
                tvHeaderDate.setVisibility(View.VISIBLE);
                // Show the date header only on the first item of each day
                if (position != 0) {
                    // For example, records from 08:10 and 20:45 on the same day format alike, so
                    // the later one hides its header.
                    if (TextUtils.equals(DateUtil.formatDate(dataBean.getCreated_at(), "yyyy年MM月dd日"), DateUtil.formatDate(dataBeans.get(position - 1).getCreated_at(), "yyyy年MM月dd日"))) {
                        tvHeaderDate.setVisibility(View.GONE);
                    } else {
                        tvHeaderDate.setVisibility(View.VISIBLE);
                    }
                }
                if (dataBean.getPlace() != null && !TextUtils.isEmpty(dataBean.getPlace().getName())) {
                    tvName.setText(dataBean.getPlace().getName());
                } else {
                    tvName.setText("");
                }
                // Cleared first so a recycled row shows no old user when neither branch below sets
                // one.
                tvUser.setText("");
                // A guest unlock shows a fixed guest label; any other record shows the staff name,
                // cut to its first four characters plus "..." when longer, so a six-character name
                // shows four characters and the ellipsis.
                if (TextUtils.equals(Constant.LOGIN_TYPE_GUEST, dataBean.getUser_type()) && dataBean.getType().equals("UNLOCK")) {
                    tvUser.setText("临时访客");
                } else {
                    if (dataBean.getStaff() != null && !TextUtils.isEmpty(dataBean.getStaff().getName())) {
                        if (dataBean.getStaff().getName().length() > 4) {
                            tvUser.setText(String.format("%1$s...", dataBean.getStaff().getName().substring(0, 4)));
                        } else {
                            tvUser.setText(dataBean.getStaff().getName());
                        }
                    }
                }
                tvDate.setText(DateUtil.formatDate(dataBean.getCreated_at(), "HH:mm"));

                if (dataBean.getRoom() != null && !TextUtils.isEmpty(dataBean.getRoom().getName())) {
                    tvRoomName.setText(dataBean.getRoom().getName());
                } else {
                    tvRoomName.setText("");
                }

                // Reset first so unmatched methods leave it blank. LOCK records read as a lock;
                // for others the method picks the label, with BLUETOOTH, BLUETOOTH_NEARBY and
                // FINGERPRINT each mapped to their own text.
                tvMessage.setText("");
                if (dataBean.getType().equals("LOCK")) {
                    tvMessage.setText("关锁");
                } else {
                    switch (dataBean.getMethod()) {


                        case "BLUETOOTH":
                            tvMessage.setText("APP开锁");
                            break;
                        case "BLUETOOTH_NEARBY":
                            tvMessage.setText("靠一靠开锁");
                            break;
                        case "FINGERPRINT":
                            tvMessage.setText("指纹开锁");
                            break;
                        default:
                            tvMessage.setText("");
                    }
                }


            }


        };

        // Pull refresh reaches returnList and replaces the list; load-more reaches loadMore and
        // appends.
        recyclerView.setOnPullRefreshListener(this::getData);

        recyclerView.setOnLoadMoreListener(() -> {
            loadMoreData();
        });
        // Enabled up front; returnList turns it off again if the first response already holds
        // everything.
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setAdapter(adapter);
        getData();
    }


    private void getData() {
        presenter.getList();
    }

    private void loadMoreData() {
        presenter.loadMore();
    }

    /**
     * 初始化数据或者刷新数据
     *
     * @param lockHistoryEntity
     */
    @Override
    public void returnList(LockHistoryEntity lockHistoryEntity) {
        // Refresh replaces the list. Paging is re-enabled only while fewer than count items are
        // held; for example, 20 of 50 keeps it on.
        recyclerView.pullRefreshComplete();
        dataBeans.clear();
        recyclerView.setLoadMoreEnabled(false);
        // A null data list counts as empty, so the empty view appears.
        if (lockHistoryEntity.getData() != null) {
            dataBeans.addAll(lockHistoryEntity.getData());
        }
        adapter.notifyDataSetChanged();
        if (dataBeans.size() < lockHistoryEntity.getCount()) {
            recyclerView.setLoadMoreEnabled(true);
        }
        tv_empty.setVisibility(dataBeans.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadMore(LockHistoryEntity lockHistoryEntity) {
        recyclerView.loadMoreComplete();
        // An empty or missing page turns off paging no matter what count says.
        if (lockHistoryEntity.getData() == null || lockHistoryEntity.getData().isEmpty()) {
            recyclerView.setLoadMoreEnabled(false);
        } else {
            // For example, with 40 held, a page of 10 and count 50, the size reaches 50, which is
            // not below count, so paging turns off.
            dataBeans.addAll(lockHistoryEntity.getData());
            adapter.notifyDataSetChanged();
            if (dataBeans.size() < lockHistoryEntity.getCount()) {
                recyclerView.setLoadMoreEnabled(true);
            } else {
                recyclerView.setLoadMoreEnabled(false);
            }
        }
        // Rechecked after every page so the empty view follows the list.
        tv_empty.setVisibility(dataBeans.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
