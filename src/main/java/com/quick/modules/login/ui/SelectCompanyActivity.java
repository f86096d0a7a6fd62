/*
 * Lists the companies available for an access token in a pull-to-refresh list and switches to the
 * tapped company through CompanyPresenter. The presenter's callbacks refill the list or open the
 * main screen. initView builds the adapter over the shared companyList, wires refresh, paging and
 * item taps, and loads the first page. getCompanyData replaces the list and getMoreData appends to
 * it, and paging stays on only while the list is shorter than the server's count. When isJgLogin
 * is true, leaving by back posts a CompanyBack event on EventBus.
 */
package com.quick.modules.login.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;
import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarEasyAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.R;
import com.quick.base.activity.BaseAppBarLayoutActivity;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.CompanyEntity;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.model.event.CompanyBack;
import com.quick.modules.setting.iview.CompanyIview;
import com.quick.modules.setting.presenter.CompanyPresenter;
import com.quick.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = RouterManager.Path.PATH_LOGIN_CHANGE_COMPANY)
public class SelectCompanyActivity extends BaseAppBarLayoutActivity implements CompanyIview {

    /**
     * Defaults to true when no extra is given; RegisterActivity and SetPassActivity pass false,
     * which suppresses the CompanyBack event.
     */
    @Autowired
    boolean isJgLogin = true;
    /**
     * Passed to every presenter call, and null when the extra is missing.
     */
    @Autowired
    String accessToken;
    private CompanyPresenter presenter;
    @BindView(R.id.recyclerView)
    FamiliarRefreshRecyclerView recyclerView;
    private FamiliarEasyAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is changed in place with clear and addAll
     * and never reassigned.
     */
    private List<StaffInfoEntity.DataBean.Company> companyList = new ArrayList<>();

    @Override
    protected void initView() {
        presenter = new CompanyPresenter(this);
        adapter = new FamiliarEasyAdapter<StaffInfoEntity.DataBean.Company>(this, R.layout.adapter_company_item, companyList) {
            @Override
            public void onBindViewHolder(@NonNull ViewHolder h, int position) {
                StaffInfoEntity.DataBean.Company info = companyList.get(position);
                TextView name = (TextView) h.findView(R.id.tv_name);
                ImageView iv_checked = (ImageView) h.findView(R.id.iv_checked);
                name.setText(info.getName());
                // The check mark is always hidden, so no current company is marked.
                iv_checked.setVisibility(View.INVISIBLE);
            }
        };
        // Paging stays off until the first page shows that more items remain.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setOnPullRefreshListener(this::getData);
        recyclerView.setOnLoadMoreListener(this::loadMoreData);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener((parent, itemView, position) -> {
            // isFastClick drops taps that come right after a previous one, so changeCompany is not
            // sent twice.
            if (Utils.isFastClick()) {
                return;
            }
            StaffInfoEntity.DataBean.Company info = companyList.get(position);
            presenter.changeCompany(accessToken, info.getId());
        });
        // Loads the first page without a pull gesture.
        getData();
    }

    private void getData() {
        presenter.getData(accessToken);
    }

    private void loadMoreData() {
        presenter.loadMoreData(accessToken);
    }

    @Override
    protected int getTitleResId() {
        return R.string.select_company;
    }

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_change_company;
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        // The event is posted after the base back handling, and only for the isJgLogin case.
        if (isJgLogin) {
            EventBus.getDefault().post(new CompanyBack());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key posts the event; the key is still passed to super
        // either way.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isJgLogin)
                EventBus.getDefault().post(new CompanyBack());
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void getCompanyData(CompanyEntity companyEntity) {
        // The refresh indicator stops even when the result is null; a null result leaves the list
        // unchanged.
        recyclerView.pullRefreshComplete();
        if (companyEntity != null) {
            companyList.clear();
            recyclerView.setLoadMoreEnabled(false);
            if (companyEntity.getData() != null) {
                companyList.addAll(companyEntity.getData());
            }
            adapter.notifyDataSetChanged();
            // Example: with a count of 25 and 10 items received, paging turns on; with a count of
            // 10 and 10 received, it stays off.
            if (companyList.size() != companyEntity.getCount()) {
                recyclerView.setLoadMoreEnabled(true);
            }
        }
    }

    @Override
    public void getMoreData(CompanyEntity companyEntity) {
        recyclerView.loadMoreComplete();
        if (companyEntity != null) {
            // An empty or missing page stops paging even if the count says more remain, which
            // avoids endless empty loads.
            if (companyEntity.getData() == null || companyEntity.getData().isEmpty()) {
                recyclerView.setLoadMoreEnabled(false);
            } else {
                companyList.addAll(companyEntity.getData());
                adapter.notifyDataSetChanged();
                // Example: with a count of 25, a second page bringing the list to 20 keeps paging
                // on, and a third page reaching 25 turns it off.
                if (companyList.size() != companyEntity.getCount()) {
                    recyclerView.setLoadMoreEnabled(true);
                } else {
                    recyclerView.setLoadMoreEnabled(false);
                }
            }
        }
    }

    /**
     * Clears the task so the main screen becomes the only entry in the back stack.
     */
    @Override
    public void setSuccess() {
            ARouter.getInstance()
                    .build(RouterManager.Path.PATH_MAIN)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation();
            finish();
    }
}
