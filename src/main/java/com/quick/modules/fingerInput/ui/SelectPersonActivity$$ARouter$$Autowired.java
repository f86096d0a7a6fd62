/*
 * Copies the "roomInfo" and "containSearch" intent extras into a SelectPersonActivity's fields
 * when ARouter injects it. The serializable extra is cast to RoomInfoEntity.DataBean.
 */
package com.quick.modules.fingerInput.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.model.api_service_bean.RoomInfoEntity;

public class SelectPersonActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SelectPersonActivity substitute = (SelectPersonActivity)target;
    substitute.roomInfo = (RoomInfoEntity.DataBean)substitute.getIntent().getSerializableExtra("roomInfo");
    // The field's current value is the default, so a missing extra leaves containSearch as it was.
    substitute.containSearch = substitute.getIntent().getBooleanExtra("containSearch", substitute.containSearch);
  }
}
