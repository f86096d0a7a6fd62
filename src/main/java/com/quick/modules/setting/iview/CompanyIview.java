package com.quick.modules.setting.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.CompanyEntity;

/**
 * Callbacks for the company list: first page, next page, and a finished switch.
 */
public interface CompanyIview extends BaseView {

    /**
     * Receives null when the first page fails.
     */
    void getCompanyData(CompanyEntity companyEntity);

    /**
     * Receives null when the next page fails.
     */
    void getMoreData(CompanyEntity companyEntity);

    /**
     * Called after the new token and staff record have both been saved.
     */
    void setSuccess();
}
