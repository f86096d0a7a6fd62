/*
 * Copies the launch Intent's "storeName" string and "room" serializable extras into the matching
 * fields of the ShareLockActivity passed to inject, and looks up ARouter's SerializationService
 * first.
 */
package com.quick.modules.shareLock.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.model.api_service_bean.GroupEntity;

public class ShareLockActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {

    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a ShareLockActivity, or the cast throws ClassCastException.
    ShareLockActivity substitute = (ShareLockActivity)target;
    substitute.storeName = substitute.getIntent().getStringExtra("storeName");
    substitute.room = (GroupEntity.Room)substitute.getIntent().getSerializableExtra("room");
  }
}
