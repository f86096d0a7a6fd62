/*
 * Fills StatisticRoomActivity.id from the int extra "id" of the launching intent. When that extra
 * is absent, the field keeps its current value as the default, so it stays 0 unless the caller
 * passes the extra.
 */
package com.quick.modules.statistic.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StatisticRoomActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StatisticRoomActivity substitute = (StatisticRoomActivity)target;
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
  }
}
