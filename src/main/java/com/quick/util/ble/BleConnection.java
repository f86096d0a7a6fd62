/*
 * Owns one GATT connection to the device at mac. start() connects and arms a ten-second timeout,
 * which the state callback cancels on connect or disconnect; on connect it discovers services and
 * picks a notify and a write characteristic. Outgoing packets go into a shared queue, and the
 * writing flag, guarded by the queue's lock, keeps writeNext from starting a second characteristic
 * write while one is pending. Each onCharacteristicWrite either sends the next packet or, once the
 * queue is empty, sends the finished broadcast. Notifications reach the registered callback as
 * Base64 text, and stop() cancels the timeout, drops queued packets and closes the gatt.
 */
package com.quick.util.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.quick.util.lock.ICommunication;

import java.util.ArrayDeque;
import java.util.List;
import java.util.UUID;

/**
 * 与一把锁（一个 MAC）的 GATT 连接。读写特征按属性查找：只带通知属性的为通知特征，
 * 可写的为写特征。数据逐条写出，一组写完后发本地广播 "ble.send.finished"。
 */
public class BleConnection implements ICommunication {

    /**
     * Ten seconds on the main-thread handler; only a connected or disconnected state change, or
     * stop(), removes it before it fires.
     */
    private static final long CONNECT_TIMEOUT = 10000;
    /**
     * Configuration descriptor of the notify characteristic; writing ENABLE_NOTIFICATION_VALUE to
     * it asks the device to start sending notifications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final boolean isMaster;
    private final String mac;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<byte[]> queue = new ArrayDeque<>();

    /**
     * Volatile and copied to a local before each use, so an unregister racing with a gatt or
     * timeout callback cannot turn it null between the check and the call.
     */
    private volatile BleConnectionCallback callback;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private volatile boolean connected;
    /**
     * True from handing a packet to the gatt until its onCharacteristicWrite arrives; only read
     * and set under the queue lock.
     */
    private boolean writing;
    private long startTime;

    /**
     * Runs on the main looper and only reports the timeout; it neither disconnects nor closes the
     * gatt.
     */
    private final Runnable timeout = () -> {
        BleConnectionCallback current = callback;
        if (current != null) {
            current.onConnectTimeout(BleConnection.this.mac);
        }
    };

    public BleConnection(Context context, boolean isMaster, String mac) {
        this.context = context;
        this.isMaster = isMaster;
        this.mac = mac;
    }

    public void registerCallback(BleConnectionCallback callback) {
        this.callback = callback;
    }

    public void unregisterCallback() {
        this.callback = null;
    }

    public void start() {
        BluetoothAdapter adapter = BleUtil.getAdapter(context);
        startTime = SystemClock.elapsedRealtime();
        // Armed before the adapter check, so with no adapter the callback still hears
        // onConnectTimeout after ten seconds.
        handler.postDelayed(timeout, CONNECT_TIMEOUT);
        if (adapter != null) {
            BluetoothDevice device = adapter.getRemoteDevice(mac);
            gatt = device.connectGatt(context, false, gattCallback);
        }
    }

    public void stop() {
        // Cancelling the timeout first keeps a stopped connection from reporting a late timeout;
        // clear() then drops packets not yet sent.
        handler.removeCallbacks(timeout);
        connected = false;
        clear();
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    @Override
    public boolean isMaster() {
        return isMaster;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void write(byte[] data) {
        synchronized (queue) {
            queue.add(data);
        }
        writeNext();
    }

    @Override
    public void write(List<byte[]> data) {
        synchronized (queue) {
            queue.addAll(data);
        }
        writeNext();
    }

    @Override
    public void clear() {
        synchronized (queue) {
            queue.clear();
            writing = false;
        }
    }

    private void writeNext() {
        byte[] next;
        synchronized (queue) {
            // Nothing is sent while a write is pending or before discovery has set
            // writeCharacteristic, so packets written early wait in the queue.
            if (writing || gatt == null || writeCharacteristic == null) {
                return;
            }
            next = queue.poll();
            if (next == null) {
                return;
            }
            writing = true;
        }
        writeCharacteristic.setValue(next);
        // On false no onCharacteristicWrite follows, so writing is reset here to let a later write
        // call send again.
        if (!gatt.writeCharacteristic(writeCharacteristic)) {
            synchronized (queue) {
                writing = false;
            }
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            BleConnectionCallback current = callback;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                handler.removeCallbacks(timeout);
                connected = true;
                if (current != null) {
                    current.onConnected(mac);
                }
                // onConnected is reported before discovery; writes stay queued until
                // onServicesDiscovered sets writeCharacteristic.
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                handler.removeCallbacks(timeout);
                connected = false;
                if (current != null) {
                    current.onDisconnected(mac);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattCharacteristic notify = null;
            BluetoothGattCharacteristic write = null;
            for (BluetoothGattService service : g.getServices()) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int p = c.getProperties();
                    // Exact equality: a characteristic with notify plus another property, such as
                    // read, is not taken; when several match, the last one seen wins.
                    if (p == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
                        notify = c;
                    } else if ((p & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        write = c;
                    }
                }
            }
            BleConnectionCallback current = callback;
            // Both are needed; if either is missing, writeCharacteristic stays unset and only
            // onNotFoundUuid is reported.
            if (notify == null || write == null) {
                if (current != null) {
                    current.onNotFoundUuid(mac);
                }
                return;
            }
            writeCharacteristic = write;
            g.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(descriptor);
            }
            if (current != null) {
                // Time since start(): started at 5000 ms and discovered at 6200 ms of elapsed time
                // gives 1200.
                current.onFoundUuid(mac, (int) (SystemClock.elapsedRealtime() - startTime));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            boolean finished;
            synchronized (queue) {
                writing = false;
                // Read in the same lock as the reset; with three queued packets the first two
                // completions call writeNext and the third sends the broadcast.
                finished = queue.isEmpty();
            }
            if (finished) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.send.finished"));
            } else {
                writeNext();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            BleConnectionCallback current = callback;
            if (current != null) {
                // NO_WRAP keeps the text on one line; the bytes 01 02 03 arrive as "AQID".
                current.onCharacteristicChanged(mac, Base64.encodeToString(characteristic.getValue(), Base64.NO_WRAP));
            }
        }
    };
}
