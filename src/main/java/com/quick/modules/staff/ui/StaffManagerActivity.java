/*
 * Shows the staff list in a pull-to-refresh list with two modes, chosen by containSearch: a search
 * mode that shows the search bar, or a plain mode with add and search actions in the bar. All
 * loading goes through StaffManagerPresenter. returnList replaces the shared list and
 * returnLoadMoreList appends to it, and the adapter reads from that list. Reloads come from
 * pull-to-refresh, from the search text settling, and from UpdateStaffsEvent on the EventBus. The
 * activity registers for that event in initView and unregisters in onDestroy.
 */
package com.quick.modules.staff.ui;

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
import com.quick.model.api_service_bean.StaffListEntity;
import com.quick.model.event.UpdateStaffsEvent;
import com.quick.modules.staff.iview.StaffManagerview;
import com.quick.modules.staff.presenter.StaffManagerPresenter;
import com.quick.util.EmojiExcludeFilter;
import com.quick.util.StringUtil;
import com.quick.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = RouterManager.Path.PATH_STAFF_MANAGER)
public class StaffManagerActivity extends BaseAppBarLayoutActivity implements StaffManagerview {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recyclerView)
    FamiliarRefreshRecyclerView recyclerView;
    @BindView(R.id.ll_search)
    View ll_search;

    /**
     * Set from the Intent's containSearch extra by the ARouter injector; the default false selects
     * plain mode.
     */
    @Autowired
    boolean containSearch=false;
    /**
     * The one list the adapter binds from. returnList clears and refills it, returnLoadMoreList
     * appends to it, and each change is followed by notifyDataSetChanged.
     */
    private List<StaffListEntity.DataBean> list = new ArrayList<>();
    FamiliarEasyAdapter adapter;
    StaffManagerPresenter presenter;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        etSearch.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        if(containSearch){
            ll_search.setVisibility(View.VISIBLE);
            hideNavigationBar();
        }else{
            ll_search.setVisibility(View.GONE);
            // In plain mode, the search action reopens this same route with containSearch true, so
            // searching happens in a second instance of this activity that shows the search bar.
            setActionRightDrawable(R.mipmap.ic_add_person, view -> {
                // Taps reported by Utils.isFastClick are dropped here, and in the other click
                // handlers below.
                if(Utils.isFastClick()){
                    return;
                }
                ARouter.getInstance().build(RouterManager.Path.PATH_STAFF_NEW).navigation();
            });
            setSubActionRightDrawable(R.mipmap.ic_search_normal, view -> {
                if(Utils.isFastClick()){
                    return;
                }
                ARouter.getInstance().build(RouterManager.Path.PATH_STAFF_MANAGER)
                        .withBoolean("containSearch",true)
                        .navigation();

            });
        }
        // Presenter and adapter must exist before the refresh listeners are set and before the
        // first getData call, since both use them.
        presenter=new StaffManagerPresenter(this);
        adapter = new FamiliarEasyAdapter<StaffListEntity.DataBean>(this, R.layout.adapter_staff_item, list) {

            @Override
            public void onBindViewHolder(@NonNull FamiliarEasyAdapter.ViewHolder holder, int position) {
                StaffListEntity.DataBean bean = list.get(position);
                TextView tv_name = (TextView) holder.findView(R.id.tv_name);
                TextView tv_phone = (TextView) holder.findView(R.id.tv_phone);
                TextView tv_id = (TextView) holder.findView(R.id.tv_id);
                View ll_item = holder.findView(R.id.ll_item);
                // Names longer than four characters are cut to their first four plus "...", so a
                // six-character name shows four characters and the ellipsis.
                if(bean.getName().length()>4){
                    tv_name.setText(bean.getName().substring(0,4)+"...");
                }else{
                    tv_name.setText(bean.getName());
                }

                tv_phone.setText(StringUtil.decodePhoneNumber(bean.getMobile()));
                tv_id.setText(bean.getNumbers());
                ll_item.setOnClickListener(v -> {
                    if(Utils.isFastClick()){
                        return;
                    }
                    // The staff id goes to the detail screen as a serializable extra under the key
                    // id.
                    ARouter.getInstance().build(RouterManager.Path.PATH_STAFF_DETIAL).withSerializable("id", bean.getId()).navigation();
                });
            }
        };
        // Paging starts off and is switched on only by returnList or returnLoadMoreList once the
        // loaded count is below the server count.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setOnPullRefreshListener(this::getData);
        recyclerView.setOnLoadMoreListener(this::loadMoreData);
        recyclerView.setAdapter(adapter);
        initSearchList();
        getData();
    }

    @OnClick(R.id.iv_close)
    public void onClickClose(){
        finish();
    }

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_staff_manager;
    }

    @Override
    protected int getTitleResId() {
        return R.string.staff_manager;
    }


    public void getData() {
        // Initial load and pull-to-refresh pass true as the second flag; the search and event
        // paths pass false.
        presenter.getStaffs(etSearch.getText().toString(),true,false,null);
    }

    private void loadMoreData() {
        // Continues with the current search text and an empty extra-parameter map.
        presenter.loadMore(etSearch.getText().toString(),new HashMap<>(),false,null);
    }

    private void initSearchList() {
        // debounce waits for 500 ms with no new text, so typing three letters quickly sends one
        // query. textChanges also emits the current text on subscription, so one query follows
        // shortly after the getData call at start.
        compositeDisposable.add(RxTextView
                .textChanges(etSearch)
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    presenter.getStaffs(etSearch.getText().toString(),false,false,null);
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateStaffsEvent(UpdateStaffsEvent updateStaffsEvent){
        presenter.getStaffs(etSearch.getText().toString(),false,false,null);
    }

    @Override
    public void returnList(StaffListEntity staffListEntity) {
        // A null result leaves both the list and the refresh indicator untouched.
        if (staffListEntity != null) {
            recyclerView.pullRefreshComplete();
            list.clear();
            recyclerView.setLoadMoreEnabled(false);
            if (staffListEntity.getData()!=null) {
                list.addAll(staffListEntity.getData());
            }
            adapter.notifyDataSetChanged();
            // Paging is enabled when the first page's size differs from the server count: 20
            // loaded of 57 turns it on, and 57 of 57 leaves it off.
            if (list.size() != staffListEntity.getCount()) {
                recyclerView.setLoadMoreEnabled(true);
            }
        }
    }

    @Override
    public void returnLoadMoreList(StaffListEntity staffListEntity) {
        // The load-more indicator is stopped even when the result is null, unlike in returnList.
        recyclerView.loadMoreComplete();
        if (staffListEntity != null) {
            // An empty or missing page ends paging.
            if (staffListEntity.getData() == null || staffListEntity.getData().isEmpty()) {
                //没有更多数据啦
                recyclerView.setLoadMoreEnabled(false);
            } else {
                list.addAll(staffListEntity.getData());
                adapter.notifyDataSetChanged();
                // With 40 items after appending and a count of 57, 40 < 57 keeps paging on;
                // reaching 57 turns it off.
                if (list.size() < staffListEntity.getCount()) {
                    recyclerView.setLoadMoreEnabled(true);
                } else {
                    recyclerView.setLoadMoreEnabled(false);
                }
            }
        }
    }

    @Override
    public void refreshFail() {
        // Only a running pull refresh is stopped; the list keeps its previous contents.
        if (recyclerView.isRefreshing()) {
            recyclerView.pullRefreshComplete();
        }
    }

    @Override
    public void loadMoreFail() {
        recyclerView.loadMoreComplete();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
