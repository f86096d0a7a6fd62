/*
 * Process-wide scanner shared through getBleScanner(). startScan begins an unfiltered BLE scan on
 * the adapter's LE scanner, each result goes to whichever callback is registered at that moment,
 * and stopScan ends the scan on the same scanner.
 */
package com.quick.util.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

/**
 * 低功耗蓝牙扫描（单例），结果交给注册的回调
 */
public class BleScan {

    private static final BleScan INSTANCE = new BleScan();

    /**
     * Volatile and copied once per result, so unregistering during a scan just makes later results
     * drop.
     */
    private volatile BleScanCallback callback;
    private BluetoothLeScanner scanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BleScanCallback current = callback;
            if (current != null) {
                current.onScanned(result.getDevice().getName(), result.getDevice().getAddress(), result.getRssi());
            }
        }
    };

    public static BleScan getBleScanner() {
        return INSTANCE;
    }

    public void registerBleScanCallback(BleScanCallback callback) {
        this.callback = callback;
    }

    public void unregisterBleScanCallback() {
        this.callback = null;
    }

    /**
     * @param mode ScanSettings 的扫描模式，0 为低功耗
     */
    public synchronized void startScan(Context context, int mode) {
        BluetoothAdapter adapter = BleUtil.getAdapter(context);
        // With the adapter missing or switched off, the call returns silently and no scan starts.
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            // A null filter list reports every advertising device, not only locks.
            scanner.startScan(null, new ScanSettings.Builder().setScanMode(mode).build(), scanCallback);
        }
    }

    public synchronized void stopScan(Context context) {
        if (scanner != null) {
            scanner.stopScan(scanCallback);
            // Cleared so a second stopScan does nothing.
            scanner = null;
        }
    }
}
