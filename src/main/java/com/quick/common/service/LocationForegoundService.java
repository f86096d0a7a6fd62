/*
 * A service that can be started but not bound, since onBind returns null; it adds no behaviour
 * beyond the base Service.
 */
package com.quick.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 前台定位服务；应用在前后台切换时持有它的 Intent
 */
public class LocationForegoundService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
