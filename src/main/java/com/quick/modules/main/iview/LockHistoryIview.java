/*
 * Callbacks for lock history, one for the first page and one for each later page.
 */
package com.quick.modules.main.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.LockHistoryEntity;

public interface LockHistoryIview extends BaseView {

    void returnList(LockHistoryEntity data);

    void loadMore(LockHistoryEntity data);
}
