/*
 * Finds a BLE peripheral by its advertised name, connects to it, and locates a notifying
 * characteristic and a writable one before reporting that the link is ready. start() scans, and
 * the first result whose name matches stops the scan and calls connect(). That leads to
 * discoverServices and then discoverCharacteristic; each failing step disposes the connection and
 * calls onConnectFail. Callers set the name and callbacks through chained setters before calling
 * start(). send and sendList write only once both UUIDs are set, and streams deliver results on
 * the Android main thread through io_main.
 */
package com.quick.util.ble

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.util.Log
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.scan.ScanSettings
import com.quick.MyApplication
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Arrays
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so code reaches this class through the companion's instance field
 * and shares all of the state below.
 */
class BLE private constructor() {

    /**
     * Set when the connection emits, and read by send and sendList for every write.
     */
    private var connection: RxBleConnection? = null
    private var deviceName = ""

    private var connectionDisposable: Disposable? = null
    private var scanDisposable: Disposable? = null

    private var device: RxBleDevice? = null

    private var onReceiveData: (ByteArray) -> Unit = {}
    private var onConnected: () -> Unit = {}
    private var onConnecting: () -> Unit = {}
    private var onScanning: () -> Unit = {}
    private var onScanFailed: () -> Unit = {}
    private var onConnectFail: () -> Unit = {}
    private var onSendSuccess: (ByteArray) -> Unit = {}
    private var onSendFailed: (String) -> Unit = {}

    private var notifyUUID: UUID? = null
    private var writeUUID: UUID? = null

    /**
     * One client is created per BLE object, using the application context.
     */
    private val mBle = RxBleClient.create(MyApplication.getApplication())

    companion object {
        var instance = BLE()
    }

    fun setDeviceName(name: String): BLE {
        this.deviceName = name
        return this
    }

    fun start(): BLE {
        onScanning()
        // The handle is stored so that the success branch can stop scanning as soon as the device
        // matches.
        scanDisposable = mBle
            .scanBleDevices(
                ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .build()
            )
            .compose(io_main())
            .subscribe(
                { scanResult ->
                    if (scanResult.scanRecord.deviceName == deviceName) {
                        // The match is exact and case-sensitive, and a record with a null name
                        // never equals the String, so it is skipped.
                        this.device = scanResult.bleDevice
                        // Disposing before connect() stops the scan, so later advertisements from
                        // the same device cannot start a second connection.
                        scanDisposable?.dispose()
                        connect()
                    }
                },
                {
                    it.printStackTrace()
                    onScanFailed()
                    scanDisposable?.dispose()
                }
            )


        return this
    }

    private fun connect() {
        onConnecting()

        // If no device has been stored, only onConnecting fires.
        device?.let { d ->
            connectionDisposable?.dispose()

            try {
                // Passing true to establishConnection asks for autoConnect. The link lasts only
                // while this subscription lives, so disposing it is how close and the error paths
                // disconnect.
                connectionDisposable = d.establishConnection(true)
                    .compose(io_main())
                    .compose(io_main())
                    .subscribe(
                        {
                            connection = it
                            // Discovery runs again for each connection that establishConnection
                            // emits.
                            discoverServices(it)
                        },
                        {
                            it.printStackTrace()
                            onConnectFail()
                            connectionDisposable?.dispose()
                        }
                    )

            } catch (e: Exception) {
                e.printStackTrace()
                onConnectFail()
                connectionDisposable?.dispose()
            }

        }

    }

    private fun discoverServices(it: RxBleConnection) {
        it.discoverServices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rxBleDeviceServices ->
                val bluetoothGattServices = rxBleDeviceServices.bluetoothGattServices
                discoverCharacteristic(bluetoothGattServices)
            },
                {
                    it.printStackTrace()
                    connectionDisposable?.dispose()
                    onConnectFail()
                })
    }

    // Picks the notify characteristic by its notify flag and a writable characteristic by its exact
    // property flags
    private fun discoverCharacteristic(services: List<BluetoothGattService>) {
        notifyUUID = null
        writeUUID = null
        services.map { service ->
            service.characteristics.forEach {
                // The notify characteristic may carry other flags, such as READ or INDICATE; the
                // writable one is matched on the whole property bitmask. When several
                // characteristics match, the last one seen wins.
                if (it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
                    notifyUUID = it.uuid
                }
                // The whole bitmask must equal one of these values. For example, 0x0C (write
                // without response plus write) matches, but 0x0A (read plus write) does not.
                when (it.properties) {
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or BluetoothGattCharacteristic.PROPERTY_WRITE -> {
                        writeUUID = it.uuid
                    }
                }
            }
        }

        // The UUIDs are cleared above, so only this connection's characteristics pass this check.
        if (notifyUUID == null || writeUUID == null) {
            Log.e("BLE", "无法查找到对应特征")
            connectionDisposable?.dispose()
            onConnectFail()
        } else {
            onConnected()
        }
    }

    /**
     * Ends the link by disposing the connection subscription; the stored UUIDs and connection
     * field are left as they are.
     */
    fun close() {
        connectionDisposable?.dispose()
    }

    /**
     * Each payload waits 100 ms and is written only after the previous write completes, so writes
     * go out in list order. An error ends the stream, so later payloads are not sent, and
     * onSendSuccess fires once for each payload written.
     */
    fun sendList(byteList: List<ByteArray>) {
        Log.i("Ble", "----sendList ")
        if (notifyUUID != null && writeUUID != null) {
            Observable.fromIterable(byteList)
                .concatMap {
                    Observable.just(it).delay(100, TimeUnit.MILLISECONDS)
                }
                .concatMap { bytes ->
                    Log.e("Ble", "baibai ----ble send cmd ${Arrays.toString(bytes)}")
                    // The long-write builder splits payloads larger than the negotiated MTU into
                    // several writes and emits the full byte array once done.
                    connection?.createNewLongWriteBuilder()
                        ?.setCharacteristicUuid(writeUUID!!)
                        ?.setBytes(bytes)
                        ?.build()
                }
                .compose(io_main())
                .subscribe({
                    onSendSuccess(it)
                },
                    {
                        it.printStackTrace()
                        Log.e("Ble", "----ble send cmd error" + it.message)
                        onSendFailed(it.message ?: "未知错误")
                    })
        } else {
            onSendFailed("无法找到指令特征")
        }
    }

    /**
     * Writes a single payload after a fixed 300 ms delay, using the connection captured when the
     * call is made.
     */
    fun send(bytes: ByteArray) {
        Log.i("Ble", "ble send cmd method${Arrays.toString(bytes)}")
        if (notifyUUID != null && writeUUID != null) {
            Observable.just(connection)
                .delay(300, TimeUnit.MILLISECONDS)
                .flatMap {
                    Log.i("Ble", "ble send cmd task${Arrays.toString(bytes)}")
                    it.createNewLongWriteBuilder()
                        .setCharacteristicUuid(writeUUID!!)
                        .setBytes(bytes)
                        .build()
                }
                .compose(io_main())
                .subscribe({
                    onSendSuccess(it)
                },
                    {
                        it.printStackTrace()
                        Log.e("Ble", "ble send cmd error" + it.message)
                        onSendFailed(it.message ?: "未知错误")
                    })
        } else {
            onSendFailed("无法找到指令特征")
        }
    }

    /**
     * Each setter replaces any earlier callback and returns this, so calls can be chained before
     * start().
     */
    fun onReceiveData(callback: (ByteArray) -> Unit): BLE {
        onReceiveData = callback
        return this
    }

    fun onScanning(onScan: () -> Unit): BLE {
        onScanning = onScan
        return this
    }

    fun onConnecting(connecting: () -> Unit): BLE {
        onConnecting = connecting
        return this
    }

    fun onConnected(callback: () -> Unit): BLE {
        onConnected = callback
        return this
    }

    fun onConnectFailed(callback: () -> Unit): BLE {
        onConnectFail = callback
        return this
    }

    fun onSendSuccess(callback: (ByteArray) -> Unit): BLE {
        onSendSuccess = callback
        return this
    }

    fun onSendFailed(onSendFail: (String) -> Unit): BLE {
        onSendFailed = onSendFail
        return this;
    }

    fun onScanFailed(callback: () -> Unit): BLE {
        onScanFailed = callback
        return this
    }

    /**
     * Upstream work runs on the IO scheduler and results reach subscribers on the main thread, so
     * all callbacks run on the UI thread.
     */
    fun <T> io_main(): ObservableTransformer<T, T> {
        return ObservableTransformer { observable ->
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

}
