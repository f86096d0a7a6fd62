/*
 * Copies the extras of the intent that opened an UpdateNameActivity into its room, isAdd, name and
 * type fields.
 */
package com.quick.modules.doorLock.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.model.api_service_bean.GroupEntity;

public class UpdateNameActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UpdateNameActivity substitute = (UpdateNameActivity)target;
    substitute.room = (GroupEntity.Room) substitute.getIntent().getSerializableExtra("room");
    // isAdd and type keep their current field values when the extra is absent, while room and name
    // become null.
    substitute.isAdd = substitute.getIntent().getBooleanExtra("isAdd", substitute.isAdd);
    substitute.name = substitute.getIntent().getStringExtra("name");
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
