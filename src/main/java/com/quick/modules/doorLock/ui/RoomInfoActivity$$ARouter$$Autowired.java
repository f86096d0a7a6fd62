/*
 * Copies two extras from the target RoomInfoActivity's launching Intent into its fields: the
 * serializable "room" extra, cast to GroupEntity.Room, and the "placeName" string. Each inject
 * call also fetches ARouter's SerializationService into a field.
 */
package com.quick.modules.doorLock.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.model.api_service_bean.GroupEntity;

public class RoomInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RoomInfoActivity substitute = (RoomInfoActivity)target;
    substitute.room = (GroupEntity.Room) substitute.getIntent().getSerializableExtra("room");
    substitute.placeName = substitute.getIntent().getStringExtra("placeName");
  }
}
