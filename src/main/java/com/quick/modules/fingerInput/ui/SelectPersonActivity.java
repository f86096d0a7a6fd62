/*
 * Shows a pull-to-refresh, paged list of staff for the room passed in through ARouter, and opens
 * the fingerprint-input screen for a tapped person. Queries go through RoomDetailPresenter, which
 * calls back getList for a first page or refresh and moreList for each later page; both write into
 * resultList, the list the adapter renders. In containSearch mode a search bar is shown, and text
 * changes re-run the query with the typed keywords. Otherwise a toolbar icon opens a second
 * instance of this screen in search mode. An InputFingerSuccess event on the EventBus closes the
 * screen.
 */
package com.quick.modules.fingerInput.ui;

import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;
import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarEasyAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.quick.R;
import com.quick.base.activity.BaseAppBarLayoutActivity;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.RoomInfoEntity;
import com.quick.model.api_service_bean.StaffFingerPrintsEntity;
import com.quick.model.event.InputFingerSuccess;
import com.quick.modules.fingerInput.iview.RoomDetailIview;
import com.quick.modules.fingerInput.presenter.RoomDetailPresenter;
import com.quick.util.EmojiExcludeFilter;
import com.quick.util.StringUtil;
import com.quick.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = RouterManager.Path.PATH_SELECT_PERSON)
public class SelectPersonActivity extends BaseAppBarLayoutActivity implements RoomDetailIview {

    /**
     * getData and loadMoreData read its id, so the screen must be launched with the "roomInfo"
     * extra set.
     */
    @Autowired
    RoomInfoEntity.DataBean roomInfo;
    /**
     * True shows the inline search bar; false hides it and offers a toolbar icon that relaunches
     * this screen with the flag true.
     */
    @Autowired
    boolean containSearch = false;

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recyclerView)
    FamiliarRefreshRecyclerView recyclerView;
    @BindView(R.id.ll_search)
    View ll_search;
    FamiliarEasyAdapter adapter;
    RoomDetailPresenter presenter;
    /**
     * The adapter holds this same list, so getList and moreList change it in place rather than
     * replacing it.
     */
    private List<StaffFingerPrintsEntity.DataBean> resultList = new ArrayList<>();//搜索列表
    private boolean isFirst = true;


    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_select_person;
    }

    @Override
    protected int getTitleResId() {
        return R.string.select_person;
    }


    @Override
    protected void initView() {

        presenter = new RoomDetailPresenter(this);

        etSearch.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        // In search mode the navigation bar is hidden, and the bar's close button ends the screen.
        if (containSearch) {
            ll_search.setVisibility(View.VISIBLE);
            hideNavigationBar();
        } else {
            ll_search.setVisibility(View.GONE);
            // The new instance gets the same room, and isFastClick drops rapid repeat taps so only
            // one copy opens.
            setActionRightDrawable(R.mipmap.ic_search_normal, view -> {
                if (Utils.isFastClick()) return;
                ARouter.getInstance().build(RouterManager.Path.PATH_SELECT_PERSON)
                        .withSerializable("roomInfo", roomInfo)
                        .withBoolean("containSearch", true)
                        .navigation();
            });
        }


        // Registration is paired with unregister in onDestroy, so updateSuccess can only fire
        // while this screen exists.
        EventBus.getDefault().register(this);
        adapter = new FamiliarEasyAdapter<StaffFingerPrintsEntity.DataBean>(this,
                R.layout.adapter_person_item, resultList) {

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                StaffFingerPrintsEntity.DataBean bean = resultList.get(position);
                TextView tvName = (TextView) holder.findView(R.id.tv_name);
                TextView tvPhone = (TextView) holder.findView(R.id.tv_phone);
                TextView tvStatus = (TextView) holder.findView(R.id.tv_status);
                View llItem = holder.findView(R.id.ll_item);
                // The status label depends only on whether the person's fingerprint list is
                // non-empty.
                if (bean.getFingerprints().size() > 0) {
                    tvStatus.setText("已录入");
                } else {
                    tvStatus.setText("未录入");
                }
                // A six-character name shows its first four characters followed by "...".
                if (bean.getName().length() > 4) {
                    tvName.setText(bean.getName().substring(0, 4) + "...");
                } else {
                    tvName.setText(bean.getName());
                }
                tvPhone.setText(StringUtil.decodePhoneNumber(bean.getMobile()));
                llItem.setOnClickListener(v -> {

                    if (Utils.isFastClick()) return;
                    // The input screen opens only when BluetoothIsEnable() returns true, and it
                    // gets the room, the staff id and the name.
                    if (BluetoothIsEnable()) {
                        ARouter.getInstance().build(RouterManager.Path.PATH_START_INPUT)
                                .withSerializable("room", roomInfo)
                                .withInt("id", bean.getId())
                                .withString("staffName", bean.getName())
                                .navigation();
                    }

                });
            }

        };

        // Load-more starts off; getList turns it on only when the first page holds fewer items
        // than the reported total.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setOnPullRefreshListener(() -> getData(true));
        recyclerView.setOnLoadMoreListener(this::loadMoreData);
        recyclerView.setAdapter(adapter);


        initSearchList();
    }

    @OnClick(R.id.iv_close)
    public void onClickClose() {
        finish();
    }
    private void initSearchList() {

        // Typing "abc" quickly yields one emission 500 ms after the last key, so it sends one
        // query rather than three.
        compositeDisposable.add(
                RxTextView.textChanges(etSearch)
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(sequence -> {
                            // textChanges emits the current text once on subscribe; skip it
                            if (isFirst) {
                                isFirst = false;
                            } else {
                                // Passes false because a typed search is not a pull refresh.
                                getData(false);
                            }
                        }));
    }

    private void updateResultList() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSuccess(InputFingerSuccess success) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads each time the screen returns to the front, e.g. back from the input
        // screen, so the statuses stay current.
        getData(true);
    }

    public void getData(boolean isRefresh) {

        Map<String, Object> map = new HashMap<>();
        map.put("room_id", roomInfo.getId());
        map.put("have_fingerprint", false);
        map.put("is_enable",true);
        // Keywords are added only when the trimmed text is non-empty, but the untrimmed text is
        // what gets sent.
        if (etSearch.getText().toString().trim().length() > 0) {
            map.put("keywords", etSearch.getText().toString());
        }
        presenter.getListForHaveFingerprint(map, isRefresh);

    }

    /**
     * Uses the same filters as getData, so the next page continues the query currently shown.
     */
    private void loadMoreData() {

        Map<String, Object> map = new HashMap<>();
        map.put("room_id", roomInfo.getId());
        map.put("have_fingerprint", false);
        if (etSearch.getText().toString().trim().length() > 0) {
            map.put("keywords", etSearch.getText().toString());
        }
        map.put("is_enable",true);

        presenter.loadMoreList(map);

    }

    @Override
    public void getList(StaffFingerPrintsEntity entity) {

        // A null entity leaves the list and the refresh indicator unchanged.
        if (entity != null) {
            recyclerView.pullRefreshComplete();
            // A first page or refresh replaces the contents, and load-more is reset off before
            // being rechecked.
            resultList.clear();
            recyclerView.setLoadMoreEnabled(false);
            if (entity.getData() != null) {
                resultList.addAll(entity.getData());
            }
            adapter.notifyDataSetChanged();

            // For a total count of 25 and a page of 10, 10 differs from 25, so load-more turns on;
            // if they match, it stays off.
            if (resultList.size() != entity.getCount()) {
                recyclerView.setLoadMoreEnabled(true);
            }
        }
    }

    @Override
    public void deleteSuccess() {
        // 此页面没有删除操作
    }

    @Override
    public void moreList(StaffFingerPrintsEntity entity) {
        // The spinner is stopped before the null check, so it ends even when no data arrives.
        recyclerView.loadMoreComplete();
        if (entity != null) {

            // An empty page means nothing is left, so further loading is turned off.
            if (entity.getData().isEmpty()) {
                recyclerView.setLoadMoreEnabled(false);
            } else {
                resultList.addAll(entity.getData());

                adapter.notifyDataSetChanged();

                // With a total of 25, holding 20 items keeps load-more on, and reaching 25 turns
                // it off.
                if (resultList.size() != entity.getCount()) {
                    recyclerView.setLoadMoreEnabled(true);
                } else {
                    recyclerView.setLoadMoreEnabled(false);
                }
            }
        }
    }

    @Override
    public void roomInfo(RoomInfoEntity entity) {

    }
}
