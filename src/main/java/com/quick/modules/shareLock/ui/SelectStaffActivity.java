/*
 * Lets the user search and pick a staff member, then returns that person to the caller as an
 * activity result. StaffManagerPresenter fills staffList through returnList, which replaces the
 * list, and returnLoadMoreList, which appends to it. The adapter draws straight from staffList, so
 * every change to it is followed by notifyDataSetChanged. Pull-to-refresh, load-more and a
 * debounced search box all query with the current search text. Tapping a row sends back staff_id,
 * name and mobile with RESULT_OK.
 */
package com.quick.modules.shareLock.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;
import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarEasyAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.quick.R;
import com.quick.base.activity.BaseActivity;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.StaffListEntity;
import com.quick.modules.staff.iview.StaffManagerview;
import com.quick.modules.staff.presenter.StaffManagerPresenter;
import com.quick.util.EmojiExcludeFilter;
import com.quick.util.StatusBarUtil;
import com.quick.util.StringUtil;
import com.quick.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = RouterManager.Path.PATH_SHARE_SELECT_STAFF)
public class SelectStaffActivity extends BaseActivity implements StaffManagerview {


    /**
     * Backing list that the adapter reads directly. Change it only in place, followed by
     * notifyDataSetChanged.
     */
    private List<StaffListEntity.DataBean> staffList = new ArrayList<>();
    @BindView(R.id.recyclerView)
    FamiliarRefreshRecyclerView recyclerView;
    private FamiliarEasyAdapter adapter;
    private StaffManagerPresenter staffManagerPresenter;
    @BindView(R.id.et_search)
    EditText editText;
    @BindView(R.id.iv_close)
    LinearLayout ivClose;
    @BindView(R.id.lin_top_bar)
    LinearLayout linTopBar;

    @Override
    protected void initView() {
        StatusBarUtil.from(this)
                .setLightStatusBar(true)
                .setActionbarView(linTopBar)
                .process();
        staffManagerPresenter = new StaffManagerPresenter(this);
        editText.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        adapter = new FamiliarEasyAdapter<StaffListEntity.DataBean>(this, R.layout.item_select_staff, staffList) {
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                StaffListEntity.DataBean data = staffList.get(position);
                TextView tvName = holder.findView(R.id.tv_name);
                TextView tvPhone = holder.findView(R.id.tv_phone);
                // Names longer than four characters are cut to four plus "...", the same rule the
                // share screen uses.
                if (data.getName().length() > 4){
                    tvName.setText(data.getName().substring(0,4)+ "...");
                }else {
                    tvName.setText(data.getName());
                }

                tvPhone.setText(StringUtil.decodePhoneNumber(data.getMobile()));
            }
        };
        // Pull-to-refresh reloads from the first page using the current search text.
        recyclerView.setOnPullRefreshListener(this::getData);
        recyclerView.setOnLoadMoreListener(this::loadMoreData);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener((parent, itemView, position) -> {
            if (Utils.isFastClick()){
                return;
            }
            StaffListEntity.DataBean bean = staffList.get(position);
            Intent i = new Intent();
            // These three extras are the ones CreateShareActivity reads in onActivityResult.
            i.putExtra("staff_id",bean.getId());
            i.putExtra("name",bean.getName());
            i.putExtra("mobile",bean.getMobile());
            setResult(RESULT_OK,i);
            finish();
        });
        ivClose.setOnClickListener(view -> finish());
        // A search runs 500 ms after typing pauses. It differs from getData only in its second
        // argument. The subscription is kept in the inherited compositeDisposable.
        compositeDisposable.add(RxTextView.textChanges(editText)
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    staffManagerPresenter.getStaffs(editText.getText().toString(),false, true, true);
                }));
       // Initial load, made with whatever is in the search box, which is normally empty.
       getData();
    }

    public void getData() {

        staffManagerPresenter.getStaffs(editText.getText().toString(),true, true, true);

    }
    private void loadMoreData() {

        // Sends an empty extra-parameter map, so only the search text narrows the next page.
        staffManagerPresenter.loadMore(editText.getText().toString(),new HashMap<>(), true, true);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_select_staff;
    }

    /**
     * A null entity leaves the list and the refresh indicator as they were.
     */
    @Override
    public void returnList(StaffListEntity staffListEntity) {
        if (staffListEntity != null) {

            recyclerView.pullRefreshComplete();
            staffList.clear();
            // Load-more is turned off first and turned back on only if items remain. For example,
            // with count 45 and 20 received it is re-enabled, and with count 20 and 20 received it
            // stays off.
            recyclerView.setLoadMoreEnabled(false);
            if (staffListEntity.getData() != null) {
                staffList.addAll(staffListEntity.getData());
            }

            adapter.notifyDataSetChanged();
            if (staffList.size() != staffListEntity.getCount()) {
                recyclerView.setLoadMoreEnabled(true);
            }
        }
    }

    @Override
    public void returnLoadMoreList(StaffListEntity staffListEntity) {
        // The load-more indicator is stopped before any check, so it is cleared even for a null or
        // empty page.
        recyclerView.loadMoreComplete();
        if (staffListEntity != null) {
            // An empty page ends paging even if count claims more items exist.
            if (staffListEntity.getData() == null || staffListEntity.getData().isEmpty()) {
                recyclerView.setLoadMoreEnabled(false);
            } else {
                staffList.addAll(staffListEntity.getData());
                adapter.notifyDataSetChanged();
                // Paging stays on while the list is short of count. For example, 40 of 45 keeps it
                // on, and 45 of 45 turns it off.
                if (staffList.size() < staffListEntity.getCount()) {
                    recyclerView.setLoadMoreEnabled(true);
                } else {
                    recyclerView.setLoadMoreEnabled(false);
                }
            }

        }
    }


    @Override
    public void refreshFail() {
        // Stops the spinner only if a pull-refresh is actually in progress. The debounced search
        // also reports failures here.
        if (recyclerView.isRefreshing()) {
            recyclerView.pullRefreshComplete();
        }
    }

    @Override
    public void loadMoreFail() {
        recyclerView.loadMoreComplete();
    }
}
