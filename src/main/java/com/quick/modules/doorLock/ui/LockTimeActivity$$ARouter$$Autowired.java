/*
 * Fills LockTimeActivity's data field from the launching Intent's serializable extra under the key
 * "data", cast to a list of lock time items, after fetching the router's serialization service
 * into a field.
 */
package com.quick.modules.doorLock.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class LockTimeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LockTimeActivity substitute = (LockTimeActivity)target;
    // This is null when the extra is absent; LockTimeActivity.initView then replaces it with a
    // list holding one blank item.
    substitute.data = (ArrayList<com.quick.model.api_request_bean.WorkDaysTime.DataBean.CounterLockTimeListBean.ItemListBean>)substitute.getIntent().getSerializableExtra("data");
  }
}
