/*
 * Events of one BleConnection, each tagged with its MAC; duration is milliseconds from start() to
 * service discovery.
 */
package com.quick.util.ble;

/**
 * 一条锁蓝牙连接的事件；通知数据以 Base64 文本给出
 */
public interface BleConnectionCallback {
    void onConnected(String mac);

    void onDisconnected(String mac);

    void onConnectTimeout(String mac);

    void onFoundUuid(String mac, int duration);

    void onNotFoundUuid(String mac);

    void onCharacteristicChanged(String mac, String data);
}
