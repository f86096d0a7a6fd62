/*
 * Callbacks a view implements to receive a first page or further pages of fingerprint history, and
 * to learn that either request failed.
 */
package com.quick.modules.fingerInput.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.FingerHistoryEntity;

public interface FingerHistoryIview extends BaseView{

    void returnList(FingerHistoryEntity entity);
    void returnLoadMoreList(FingerHistoryEntity entity);
    void refreshFail();
    void loadMoreFail();
}
