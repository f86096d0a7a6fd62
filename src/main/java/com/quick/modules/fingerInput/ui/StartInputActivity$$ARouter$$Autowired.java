/*
 * Fills StartInputActivity's injected fields from the launching Intent: inject casts the target,
 * reads the room as a Serializable extra and the staff name as a string, and reads id as an int
 * that keeps its current value when the "id" extra is absent.
 */
package com.quick.modules.fingerInput.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.model.api_service_bean.RoomInfoEntity;

public class StartInputActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StartInputActivity substitute = (StartInputActivity)target;
    substitute.room = (RoomInfoEntity.DataBean) substitute.getIntent().getSerializableExtra("room");
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
    substitute.staffName = substitute.getIntent().getStringExtra("staffName");
  }
}
