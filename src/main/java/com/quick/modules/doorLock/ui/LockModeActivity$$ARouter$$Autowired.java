/*
 * Fills the room field of a LockModeActivity from the Serializable intent extra "room", and
 * fetches ARouter's SerializationService on each injection.
 */
package com.quick.modules.doorLock.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.model.api_service_bean.GroupEntity;

public class LockModeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LockModeActivity substitute = (LockModeActivity)target;
    // A missing extra leaves room null.
    substitute.room = (GroupEntity.Room) substitute.getIntent().getSerializableExtra("room");
  }
}
