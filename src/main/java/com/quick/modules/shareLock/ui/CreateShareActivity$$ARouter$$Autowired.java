/*
 * ARouter calls inject, which fills CreateShareActivity's @Autowired fields from its launch
 * Intent. It copies the "storeName" string extra and casts the "room" serializable extra to
 * GroupEntity.Room. Either field is null when its extra is absent.
 */
package com.quick.modules.shareLock.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.model.api_service_bean.GroupEntity;

public class CreateShareActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CreateShareActivity substitute = (CreateShareActivity)target;
    substitute.storeName = substitute.getIntent().getStringExtra("storeName");
    substitute.room = (GroupEntity.Room) substitute.getIntent().getSerializableExtra("room");
  }
}
