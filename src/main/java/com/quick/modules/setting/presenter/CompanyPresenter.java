/*
 * Pages through the companies available to an access token and switches the user into one of them.
 * getData loads page 1 and resets pageNo, loadMoreData requests the page after pageNo, and both
 * report failures to the view as null. changeCompany stores the new token, then fetches and saves
 * the matching staff record before reporting success.
 */
package com.quick.modules.setting.presenter;

import com.quick.MyApplication;
import com.quick.base.entity.BaseError;
import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.AuthToken;
import com.quick.model.api_service_bean.CompanyEntity;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.model.repository.AuthModule;
import com.quick.model.repository.OtherModule;
import com.quick.modules.setting.iview.CompanyIview;

import java.util.HashMap;
import java.util.Map;

public class CompanyPresenter {

    private static final int PAGE_SIZE = 20;

    private OtherModule otherModule;
    private AuthModule authModule;
    private CompanyIview view;
    /**
     * Number of the last page loaded successfully. It advances only in loadMoreData's success
     * callback, so a failed page is requested again next time: with pages 1 and 2 loaded, a failed
     * load of page 3 leaves pageNo at 2.
     */
    private int pageNo = 1;

    public CompanyPresenter(CompanyIview view) {
        this.view = view;
        otherModule = new OtherModule();
        authModule = new AuthModule();
    }

    /**
     * Builds the paging body sent with every company-list request, e.g. page_no 3 and page_size
     * 20.
     */
    private Map<String, Object> page(int no) {
        Map<String, Object> body = new HashMap<>();
        body.put("page_no", no);
        body.put("page_size", PAGE_SIZE);
        return body;
    }

    public void getData(String accessToken) {
        otherModule.getCompanyList(accessToken, page(1)).subscribe(new BaseObserver<CompanyEntity>(view) {
            @Override
            protected void onHandleSuccess(CompanyEntity entity) {
                pageNo = 1;
                view.getCompanyData(entity);
            }

            @Override
            protected void onHandleError(BaseError e) {
                super.onHandleError(e);
                // A failed request reaches the view as null rather than an empty entity.
                view.getCompanyData(null);
            }
        });
    }

    public void loadMoreData(String accessToken) {
        otherModule.getCompanyList(accessToken, page(pageNo + 1)).subscribe(new BaseObserver<CompanyEntity>(view) {
            @Override
            protected void onHandleSuccess(CompanyEntity entity) {
                pageNo++;
                view.getMoreData(entity);
            }

            @Override
            protected void onHandleError(BaseError e) {
                super.onHandleError(e);
                view.getMoreData(null);
            }
        });
    }

    /**
     * 切换到所选公司：保存新的登录凭证和员工信息
     */
    public void changeCompany(String accessToken, int companyId) {
        view.showProgress();
        otherModule.changeCompany(accessToken, companyId).subscribe(new BaseObserver<AuthToken>(view) {
            @Override
            protected void onHandleSuccess(AuthToken token) {
                MyApplication.getApplication().getDbStorage().getAuthStorage().store(token);
                authModule.getStaffInfoById(token.getData().getUserInfo().getId()).subscribe(new BaseObserver<StaffInfoEntity>(view) {
                    @Override
                    protected void onHandleSuccess(StaffInfoEntity entity) {
                        // Progress stays visible across both requests and is hidden only once the
                        // staff record is saved.
                        view.hideProgress();
                        MyApplication.getApplication().getDbStorage().getUserInfoStorage().saveInfo(entity);
                        view.setSuccess();
                    }
                });
            }
        });
    }
}
