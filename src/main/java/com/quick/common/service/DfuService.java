/*
 * Runs the Nordic DFU firmware upload as a service; tapping its progress notification opens
 * SplashActivity.
 */
package com.quick.common.service;

import android.app.Activity;

import com.quick.modules.login.ui.SplashActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * 锁蓝牙固件升级服务（Nordic DFU）；点击进度通知回到应用
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return SplashActivity.class;
    }
}
