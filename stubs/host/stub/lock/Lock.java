// Stand-in for the smart door lock, a device that is not rebuilt here. It lives on Robolectric's
// Bluetooth shadows: GATT connections to its main and deputy MACs reach it, it offers a notify and
// a write characteristic, decrypts each 16-byte frame with the key the backend stand-in holds for
// that radio (AES-128; the backend's room crypto uses the key of the room's lock), and answers as
// the lock protocol does, keeping its own state: door, session token, fingerprints, logs,
// parameters, counter-lock schedule, firmware.
// Its radios can be switched off, it can be seen by a BLE scan, and a person can use it (shut the
// door, put a finger on the reader, trip an alarm).
package stub.lock;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;

import stub.backend.Backend;

public class Lock {

    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int FINGER_CAPACITY = 100;
    private static final int PRESSES_TO_ENROL = 3;

    public final String mainMac;
    public final String deputyMac;
    private final byte[] mainKey;
    private final byte[] deputyKey;
    private final byte[] userCode;
    private final Context context;
    /** The lock's processor: frames are handled one at a time, as they arrive. */
    private final ExecutorService cpu = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "lock");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();

    public volatile boolean mainRadioOn = true;
    public volatile boolean deputyRadioOn = true;

    // what the lock keeps
    private boolean opened;
    private byte[] token;
    private long clockOffset;
    public final Map<Integer, Integer> fingerprints = new TreeMap<>();
    private final List<byte[]> logs = new ArrayList<>();
    private int synced;
    private int syncTotal;
    private int syncIndex;
    public final Map<Integer, Integer> params = new TreeMap<>();
    public final List<String> weekly = new ArrayList<>();
    public final List<String> holidays = new ArrayList<>();
    public int mode = -1;
    public boolean updateMode;
    public String firmwareVersion = "1.0";
    private final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    private int blocksExpected;
    private int blockCrc;
    private boolean lastBlockBad;
    private final ByteArrayOutputStream block = new ByteArrayOutputStream();

    // the live link, if any
    private Link link;
    private int enrolSteps = -1;
    private int enrolStaff;
    private int pendingFinger;

    private final class Link {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic notify;
        final boolean master;

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify, boolean master) {
            this.gatt = gatt;
            this.app = app;
            this.notify = notify;
            this.master = master;
        }
    }

    /** Installs a lock: its MACs, keys and user code are those the backend stand-in has for its number. */
    public static Lock install(Context context, Backend backend, String number) {
        Map<String, Object> device = backend.lockDevice(number);
        return new Lock(context, (String) device.get("ble_main_mac"), (String) device.get("ble_deputy_mac"),
                backend.lockKey(number, true), backend.lockKey(number, false), hex((String) device.get("ble_main_pwd")));
    }

    /** Installs a lock set up by hand, as a bench uses one: its MACs, one key for both radios and its user code (base64). */
    public static Lock install(Context context, String mainMac, String deputyMac, String keyBase64, String userCodeBase64) {
        byte[] key = java.util.Base64.getDecoder().decode(keyBase64);
        return new Lock(context, mainMac, deputyMac, key, key, java.util.Base64.getDecoder().decode(userCodeBase64));
    }

    private Lock(Context context, String mainMac, String deputyMac, byte[] mainKey, byte[] deputyKey, byte[] userCode) {
        this.context = context;
        this.mainMac = mainMac;
        this.deputyMac = deputyMac;
        this.mainKey = mainKey;
        this.deputyKey = deputyKey;
        this.userCode = userCode;
        listen(mainMac, true);
        if (deputyMac != null) {
            listen(deputyMac, false);
        }
    }

    private static BluetoothAdapter adapter(Context context) {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private void listen(String mac, boolean master) {
        BluetoothDevice device = adapter(context).getRemoteDevice(mac);
        shadowOf(device).setName("LOCK");
        shadowOf(device).setGattConnectionInterceptor(gatt -> accept(gatt, master, mac));
    }

    /** Advertises on the main radio, so that a scan nearby sees it at this signal strength. */
    public void advertise(int rssi) {
        BluetoothDevice device = adapter(context).getRemoteDevice(mainMac);
        shadowOf(adapter(context).getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, rssi, System.nanoTime()));
    }

    private void accept(BluetoothGatt gatt, boolean master, String mac) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] frame = c.getValue().clone();
                // a radio that is off hears nothing, even on a link made before
                if (master ? mainRadioOn : deputyRadioOn) {
                    cpu.execute(() -> receive(frame, master));
                }
                app.onCharacteristicWrite(g, c, status);
            }
        });
        if (master ? mainRadioOn : deputyRadioOn) {
            cpu.execute(() -> {
                link = new Link(gatt, app, notify, master);
                shadow.notifyConnection(mac);
            });
        }
    }

    // ---- what a person does at the door ----

    /** Someone shuts the door: the lock latches and logs it. */
    public void shutDoor() {
        cpu.execute(() -> {
            opened = false;
            log(2, 0, 1);
            send(frame(0x04, 0x81));
        });
    }

    /** A finger on the reader: one press of an enrolment, or an unlock by a known finger. */
    public void placeFinger(int fingerId) {
        cpu.execute(() -> {
            if (enrolSteps >= 0) {
                enrolSteps++;
                byte[] progress = frame(0x11, 0x81);
                progress[3] = (byte) enrolSteps;
                send(progress);
                if (enrolSteps == PRESSES_TO_ENROL) {
                    enrolSteps = -1;
                    int id = 1;
                    while (fingerprints.containsKey(id)) {
                        id++;
                    }
                    pendingFinger = id;
                    byte[] done = frame(0x11, 0x82);
                    put(done, 4, enrolStaff, 2);
                    put(done, 6, id, 3);
                    send(done);
                }
            } else if (fingerprints.containsKey(fingerId)) {
                opened = true;
                log(1, fingerId, 1);
                send(frame(0x03, 0xA0));
            }
        });
    }

    /** An alarm goes off (tamper, forced door...): the lock logs it with its code. */
    public void raiseAlarm(int code) {
        cpu.execute(() -> log(3, code, 1));
    }

    /** Whether the door is open, as the lock sees it. */
    public boolean isOpened() {
        return call(() -> opened);
    }

    /** Whether the reader waits for a finger to enrol (its light is on). */
    public boolean isEnrolling() {
        return call(() -> enrolSteps >= 0);
    }

    public int pendingLogs() {
        return call(() -> logs.size() - synced);
    }

    /** Reads the lock's state between two frames. */
    private <T> T call(Callable<T> query) {
        try {
            return cpu.submit(query).get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the protocol ----

    private void receive(byte[] cipherText, boolean master) {
        byte[] key = master ? mainKey : deputyKey;
        byte[] p = aes(Cipher.DECRYPT_MODE, key, cipherText);
        if (blocksExpected > 0) {
            block.write(p, 0, p.length);
            if (--blocksExpected == 0) {
                byte[] data = block.toByteArray();
                lastBlockBad = crc8(data) != blockCrc;
                if (!lastBlockBad) {
                    firmware.write(data, 0, data.length);
                }
            }
            return;
        }
        byte[] reply = handle(p);
        if (reply != null) {
            send(reply);
        }
    }

    private byte[] handle(byte[] p) {
        int cmd = p[0] & 0xff;
        int type = p[1] & 0xff;
        int len = p[2] & 0xff;
        if (cmd != 0 && (token == null || !Arrays.equals(token, Arrays.copyOfRange(p, 3 + len, 3 + len + 4)))) {
            return status(cmd, 0xEE);
        }
        switch (cmd) {
            case 0x00: {
                token = new byte[4];
                random.nextBytes(token);
                byte[] r = frame(0x00, 0x01);
                System.arraycopy(token, 0, r, 3, 4);
                r[8] = 1;
                r[9] = 0;
                r[10] = (byte) (opened ? 0 : 1);
                return r;
            }
            case 0x01:
                clockOffset = get(p, 3, 4) - System.currentTimeMillis() / 1000;
                return status(cmd, 0);
            case 0x03:
            case 0x04:
                if (type == 0x10) {
                    return status(cmd, 0);
                }
                if (!Arrays.equals(userCode, Arrays.copyOfRange(p, 3, 9))) {
                    return status(cmd, 1);
                }
                opened = cmd == 0x03;
                if (!opened) {
                    log(2, 0, 1);
                }
                return status(cmd, 0);
            case 0x05:
                return status(cmd, opened ? 0 : 1);
            case 0x08:
                if (type == 0x30) {
                    byte[] r = status(cmd, 0);
                    put(r, 3, params.getOrDefault(get(p, 3, 2), 0), 4);
                    return r;
                }
                if (type == 0x31) {
                    params.put(get(p, 3, 2), get(p, 5, 4));
                } else if (p[3] == 0) {
                    mode = 0;
                } else if (p[3] == 2) {
                    token = null;
                }
                return status(cmd, 0);
            case 0x10:
                updateMode = true;
                return status(cmd, 0);
            case 0x11:
                if (type == 0x10) {
                    // the server's answer: 0 keeps the fingerprint just enrolled
                    if (p[3] == 0 && pendingFinger > 0) {
                        fingerprints.put(pendingFinger, enrolStaff);
                    }
                    pendingFinger = 0;
                    return status(cmd, 0);
                }
                byte[] r = status(cmd, enrolSteps >= 0 ? 1 : fingerprints.size() >= FINGER_CAPACITY ? 2 : 0);
                r[4] = PRESSES_TO_ENROL;
                if (r[3] == 0) {
                    enrolSteps = 0;
                    enrolStaff = get(p, 4, 3) >> 8;
                }
                return r;
            case 0x12: {
                if (type == 0x10) {
                    return status(cmd, 0);
                }
                int finger = get(p, 3, 2);
                boolean known = finger == 0xFFFF ? !fingerprints.isEmpty() : fingerprints.containsKey(finger);
                if (finger == 0xFFFF) {
                    fingerprints.clear();
                } else {
                    fingerprints.remove(finger);
                }
                return status(cmd, known ? 0 : 1);
            }
            case 0x19:
                fingerprints.clear();
                logs.clear();
                synced = 0;
                params.clear();
                weekly.clear();
                holidays.clear();
                mode = -1;
                return status(cmd, 0);
            case 0x1C:
                if (p[3] == 0) {
                    weekly.clear();
                }
                weekly.add(p[4] + "#" + p[5] + " " + get(p, 6, 2) + "-" + get(p, 8, 2));
                return status(cmd, 0);
            case 0x1D:
                if (p[3] == 0 || p[3] == 3) {
                    holidays.clear();
                }
                if (p[3] != 3) {
                    holidays.add(String.format("%02d%02d%02d#%d %d-%d", p[4], p[5], p[6], p[7], get(p, 8, 2), get(p, 10, 2)));
                }
                return status(cmd, 0);
            case 0x1F:
                return nextLog();
            case 0x80:
                return type == 0x00 ? firmwareQuery(p) : firmwareHeader(p);
            default:
                return status(cmd, 0xFF);
        }
    }

    /** One log record per request; a sync ends with a reply that carries no record. */
    private byte[] nextLog() {
        if (syncTotal == 0) {
            syncTotal = logs.size() - synced;
            syncIndex = 0;
        }
        byte[] r = frame(0x1F, 0x01);
        if (syncTotal == 0) {
            return r;
        }
        syncIndex++;
        put(r, 3, syncTotal, 2);
        put(r, 5, syncIndex, 2);
        if (syncIndex <= syncTotal) {
            System.arraycopy(logs.get(synced++), 0, r, 7, 8);
        } else {
            syncTotal = 0;
        }
        return r;
    }

    private void log(int type, int code, int result) {
        byte[] record = new byte[8];
        put(record, 0, (int) (System.currentTimeMillis() / 1000 + clockOffset), 4);
        record[4] = (byte) type;
        put(record, 5, code, 2);
        record[7] = (byte) result;
        logs.add(record);
    }

    private byte[] firmwareQuery(byte[] p) {
        byte[] r = frame(0x80, 0x80);
        String offered = (p[3] & 0xff) + "." + (p[4] & 0xff);
        r[3] = (byte) (offered.equals(firmwareVersion) ? 2 : 1);
        firmware.reset();
        return r;
    }

    private byte[] firmwareHeader(byte[] p) {
        byte[] r = frame(0x80, 0x81);
        if (lastBlockBad) {
            lastBlockBad = false;
            r[3] = 1;
        } else if (p[9] == 0) {
            firmwareVersion = (p[3] & 0xff) + "." + (p[4] & 0xff);
            r[3] = 2;
        } else {
            blocksExpected = 16;
            blockCrc = p[10] & 0xff;
            block.reset();
        }
        return r;
    }

    /** The firmware the lock has received so far. */
    public byte[] firmware() {
        return call(firmware::toByteArray);
    }

    private void send(byte[] plain) {
        Link l = link;
        if (l == null) {
            return;
        }
        l.notify.setValue(aes(Cipher.ENCRYPT_MODE, l.master ? mainKey : deputyKey, plain));
        l.app.onCharacteristicChanged(l.gatt, l.notify);
    }

    private static byte[] frame(int cmd, int type) {
        byte[] f = new byte[16];
        f[0] = (byte) cmd;
        f[1] = (byte) type;
        return f;
    }

    private static byte[] status(int cmd, int status) {
        byte[] f = frame(cmd, 0x01);
        f[2] = 1;
        f[3] = (byte) status;
        return f;
    }

    private static int get(byte[] b, int at, int n) {
        int v = 0;
        for (int i = 0; i < n; i++) {
            v = (v << 8) | (b[at + i] & 0xff);
        }
        return v;
    }

    private static void put(byte[] b, int at, int value, int n) {
        for (int i = n - 1; i >= 0; i--) {
            b[at + i] = (byte) value;
            value >>= 8;
        }
    }

    private static int crc8(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xff : (crc << 1) & 0xff;
            }
        }
        return crc;
    }

    private static byte[] hex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
