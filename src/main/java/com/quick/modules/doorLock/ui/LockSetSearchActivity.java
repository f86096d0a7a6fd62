/*
 * Searchable list of staff with a switch per person that grants or revokes opening rights for the
 * injected id. initView builds the adapter over staffList and wires pull-to-refresh, load-more and
 * a debounced search box to OpenLockPresenter. returnStaffList replaces the list and moreStaffList
 * appends to it, and each decides from the server's total count whether more pages may load.
 * Flipping a switch updates the cached item and calls setStaffPermission, and setSuccess confirms
 * with a toast.
 */
package com.quick.modules.doorLock.ui;

import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;
import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarEasyAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.quick.R;
import com.quick.base.activity.BaseActivity;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.RoomStaffEntity;
import com.quick.modules.doorLock.iview.OpenLockIview;
import com.quick.modules.doorLock.presenter.OpenLockPresenter;
import com.quick.util.EmojiExcludeFilter;
import com.quick.util.StatusBarUtil;
import com.quick.util.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = RouterManager.Path.PATH_OPEN_SETTING_SEARCH)
public class LockSetSearchActivity extends BaseActivity implements OpenLockIview {

    @BindView(R.id.recyclerView)
    FamiliarRefreshRecyclerView recyclerView;

    @BindView(R.id.et_search)
    EditText et_search;

    FamiliarEasyAdapter adapter;
    /**
     * Shared by the adapter and both presenter callbacks. It is cleared on a refresh or search and
     * appended to on load-more.
     */
    private List<RoomStaffEntity.DataBean> staffList=new ArrayList<>();
    OpenLockPresenter presenter;

    /**
     * Filled from the "id" Intent extra. It is passed to every presenter call on this screen.
     */
    @Autowired
    int id;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_select;
    }

    @Override
    protected void initView() {
        StatusBarUtil.from(this).setLightStatusBar(true).process();
        et_search.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        presenter = new OpenLockPresenter(this);
        adapter = new FamiliarEasyAdapter<RoomStaffEntity.DataBean>(this, R.layout.item_staff_power, staffList) {
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                RoomStaffEntity.DataBean item = staffList.get(position);
                TextView name = (TextView) holder.findView(R.id.tv_name);
                TextView phone = (TextView) holder.findView(R.id.tv_phone);
                SwitchView switchView = (SwitchView) holder.findView(R.id.switchBtn);
                // Names longer than four characters are cut to four plus an ellipsis, so "ABCDEF"
                // is shown as "ABCD...".
                if(item.getName().length()>4)
                    name.setText(item.getName().substring(0,4)+"...");
                else
                    name.setText(item.getName());
                phone.setText(StringUtil.decodePhoneNumber(item.getMobile()));
                switchView.toggleSwitch(item.isOpen_able());
                // Both handlers set the switch, the cached item and the server to the same value.
                // Keeping the item in step means a row rebound after scrolling shows the last
                // choice.
                switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOn(SwitchView view) {
                        switchView.toggleSwitch(true);
                        item.setOpen_able(true);
                        presenter.setStaffPermission(id, item.getId(), true);
                    }

                    @Override
                    public void toggleToOff(SwitchView view) {
                        switchView.toggleSwitch(false);
                        item.setOpen_able(false);
                        presenter.setStaffPermission(id, item.getId(), false);
                    }
                });
            }
        };
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnPullRefreshListener(this::getData);
        recyclerView.setOnLoadMoreListener(this::loadMoreData);
        recyclerView.setAdapter(adapter);
        // A search fires only after 500 ms with no typing, so quickly typing "138" sends a single
        // request. It passes false as the last argument, where getData passes true.
        compositeDisposable.add(
                RxTextView.textChanges(et_search)
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v->presenter.getStaffData(id, et_search.getText().toString(), false)));
        getData();
    }

    private void getData(){
        presenter.getStaffData(id, et_search.getText().toString(), true);
    }

    private void loadMoreData(){
        presenter.getMoreStaffData(id,et_search.getText().toString());
    }

    @OnClick(R.id.iv_close)
    public void close() {
        finish();
    }

    /**
     * The refresh spinner always stops. A null body leaves the list as it was. Load-more is
     * re-enabled only when fewer items are held than the server total: 20 of 35 enables it, and 35
     * of 35 leaves it off.
     */
    @Override
    public void returnStaffList(RoomStaffEntity body) {
        recyclerView.pullRefreshComplete();
        if(body!=null){
            staffList.clear();
            recyclerView.setLoadMoreEnabled(false);
            if(body.getData()!=null)
                staffList.addAll(body.getData());
            adapter.notifyDataSetChanged();
            if(staffList.size()!=body.getCount())
                 recyclerView.setLoadMoreEnabled(true);
        }
    }

    /**
     * An empty page turns load-more off. Otherwise the page is appended and the count is checked
     * again: 20 held plus 15 received equals a total of 35, which turns load-more off.
     */
    @Override
    public void moreStaffList(RoomStaffEntity body) {
        recyclerView.loadMoreComplete();
        if(body!=null){
            if(body.getData().isEmpty())
                recyclerView.setLoadMoreEnabled(false);
            else {
                staffList.addAll(body.getData());
                adapter.notifyDataSetChanged();
                if(staffList.size()!=body.getCount())
                recyclerView.setLoadMoreEnabled(true);
                else
                    recyclerView.setLoadMoreEnabled(false);
            }
        }
    }

    @Override
    public void setSuccess() {
        showToast("设置成功");
    }
}
