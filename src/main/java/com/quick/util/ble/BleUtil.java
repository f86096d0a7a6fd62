/*
 * Static Bluetooth checks: getAdapter yields the system adapter or null, and the public checks
 * build on it, adding the fine-location permission for scanning.
 */
package com.quick.util.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 蓝牙状态
 */
public class BleUtil {

    static BluetoothAdapter getAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Null when the system offers no Bluetooth service, so the callers here check for null
        // before use.
        return manager == null ? null : manager.getAdapter();
    }

    public static boolean bleIsEnabled(Context context) {
        BluetoothAdapter adapter = getAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 蓝牙已打开且有定位权限（扫描附近设备需要）
     */
    public static boolean meetBleCondition(Context context) {
        return bleIsEnabled(context) && ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
