/*
 * Receives each scan result from BleScan; deviceName can be null when the device advertises no
 * name.
 */
package com.quick.util.ble;

/**
 * 扫描到一个蓝牙设备
 */
public interface BleScanCallback {
    void onScanned(String deviceName, String address, int rssi);
}
