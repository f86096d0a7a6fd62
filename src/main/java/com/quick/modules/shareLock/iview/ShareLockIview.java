/*
 * Callbacks that the share-lock presenter uses to hand a screen list pages, add results and
 * deleted entries.
 */
package com.quick.modules.shareLock.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.ShareLockEntity;

public interface ShareLockIview extends BaseView {
    void shareList(ShareLockEntity shareLockEntity);
    void moreList(ShareLockEntity shareLockEntity);
    void addSuccess();
    void deleteSuccess(ShareLockEntity.DataBean data);
}
