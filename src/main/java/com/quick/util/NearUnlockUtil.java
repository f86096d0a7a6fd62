/*
 * Restarts the near-unlock service if it has been flagged as stopped and the stored user has the
 * nearby switch on.
 */
package com.quick.util;

import android.content.Context;
import android.content.Intent;

import com.quick.MyApplication;
import com.quick.common.constant.Constant;
import com.quick.common.service.NearUnlockService;
import com.quick.model.api_service_bean.StaffInfoEntity;

/**
 * 靠一靠开锁服务的重新启动
 */
public class NearUnlockUtil {

    /**
     * 服务已停止且当前用户打开了靠一靠开锁时，清除停止标志并重新启动服务
     */
    public static void startNearUnlockServiceWhenOpen(Context context) {
        // getInfo returns an Optional. A missing user becomes null, which blocks the restart
        // below.
        StaffInfoEntity info = MyApplication.getApplication().getDbStorage().getUserInfoStorage().getInfo().orElse(null);
        // All three conditions must hold. getData must be non-null whenever info exists, or this
        // line throws.
        if (NearUnlockService.sShouldStopService && info != null && Constant.NEARBY_SWITCH_ON.equals(info.getData().getNearby_switch())) {
            // The stop flag is cleared before starting, so the service does not see itself as
            // meant to stop.
            NearUnlockService.sShouldStopService = false;
            context.startService(new Intent(context, NearUnlockService.class));
        }
    }
}
