package com.quick.modules.doorLock.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.GroupEntity;

/**
 * Paged house list callbacks, first page and further pages.
 */
public interface StoreIview extends BaseView {
    /**
     * 返回房屋列表
     *
     * @param groupEntity 房屋信息
     */

    void returnList(GroupEntity groupEntity);
    /**
     * 加载更多数据
     *
     * @param groupEntity 房屋信息
     */
    void loadMore(GroupEntity groupEntity);
}
