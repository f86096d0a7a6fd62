/*
 * Drives the lock operations the way the app's screens and services start them, and checks each
 * result on three sides: the broadcasts the services send, the state of the Lock object and the
 * backend's records. Setup signs a manager in and waits until the room list is stored. It then
 * reads the room's lock device from that list, installs a Lock for the device and registers one
 * local receiver that appends every watched broadcast to a shared list. Tests either tap through
 * the home screen or call the services directly, then read results from that list with heard,
 * await or take. Take removes what it returns, so repeated broadcasts of one action are consumed
 * in arrival order.
 */
package com.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.quick.common.service.CommunicationService;
import com.quick.common.service.DfuService;
import com.quick.common.service.OpenCloseLockService;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.util.PreferencesUtil;
import com.quick.util.lock.BroadcastAction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.Before;
import org.junit.Test;

import stub.lock.Lock;

/** The lock operations, run through the app's services as its screens call them, against the lock stand-in. */
public class LockLinkTest extends AppHost {

    private static final String PHONE = "13800138000";
    private int staff;
    private int room;
    private GroupEntity.Room.LockDeviceBean device;
    private Lock lock;
    /**
     * Written by the receiver, and read and pruned by the tests and the waitUntil conditions; a
     * copy-on-write list lets them iterate while entries are being appended without a
     * ConcurrentModificationException.
     */
    private final List<Intent> heard = new CopyOnWriteArrayList<>();

    @Before
    public void roomWithALock() {
        int company = backend.addCompany("一号公司");
        staff = backend.addManager(company, "张三", PHONE, "secret1");
        room = backend.addRoom(backend.addPlace(company, "东门店"), "101", backend.addLock("L101"));
        signIn(PHONE, "secret1", false);
        // The room list is read from local storage, so setup waits until sign-in has stored it
        // before reading the first room of the first group.
        waitUntil("rooms kept", () -> MyApplication.getApplication().getDbStorage().getRoomStorage().getRoomList().isPresent());
        GroupEntity rooms = MyApplication.getApplication().getDbStorage().getRoomStorage().getRoomList().get();
        // The device taken from the stored list supplies the number, lock type and both radio
        // addresses that every test uses.
        device = rooms.getData().get(0).getRooms().get(0).getLock_device();
        lock = Lock.install(app(), backend, "L101");
        IntentFilter filter = new IntentFilter();
        // Every action a test waits on must be in this filter; a broadcast outside it never
        // reaches the list, so an await for it would wait in vain.
        for (String action : new String[]{BroadcastAction.BLE_TIMEOUT, BroadcastAction.COMMUNICATION_TOKEN,
                BroadcastAction.LOCK_OPEN, BroadcastAction.LOCK_CLOSE,
                BroadcastAction.COMMUNICATION_ADD_FINGERPRINT, BroadcastAction.COMMUNICATION_DELETE_FINGERPRINT,
                BroadcastAction.COMMUNICATION_SET_MODEL, BroadcastAction.COMMUNICATION_RESTORE_FACTORY_SETTINGS,
                BroadcastAction.COMMUNICATION_COUNTER_LOCK_TIME, BroadcastAction.COMMUNICATION_COUNTER_LOCK_WORK_TIME,
                BroadcastAction.COMMUNICATION_COUNTER_LOCK_HOLIDAY_TIME, BroadcastAction.COMMUNICATION_SYNC_LOG,
                BroadcastAction.COMMUNICATION_UPDATE_FIRMWARE}) {
            filter.addAction(action);
        }
        // Broadcasts sent before this registration are not recorded; later ones stay in the list
        // until a test takes them or clears it.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);
    }

    /**
     * Returns the earliest recorded broadcast with this action, or null when none has come yet;
     * nothing is removed, so two calls return the same intent.
     */
    private Intent heard(String action) {
        for (Intent i : heard) {
            if (i.getAction().equals(action)) {
                return i;
            }
        }
        return null;
    }

    /**
     * Polls until a matching broadcast is recorded, then returns that earliest match without
     * removing it.
     */
    private Intent await(String action) {
        waitUntil(action, () -> heard(action) != null);
        return heard(action);
    }

    /** The next broadcast of an action, taken off the list. */
    private Intent take(String action) {
        Intent intent = await(action);
        // Removing the intent makes the next take of the same action wait for a later broadcast,
        // which the fingerprint loop and the double-open test rely on.
        heard.remove(intent);
        return intent;
    }

    /** Connects to the room's lock over its main radio, as the lock screens do. */
    private String connected() {
        // The fifth argument is true here with the main address, and false in the handshake test
        // with the deputy one; the token broadcast must carry a non-null string result before any
        // command follows.
        CommunicationService.connect(app(), String.valueOf(room), device.getNumber(), device.getLock_type() == 0, true,
                device.getBle_main_mac(), null, false);
        // Take consumes the token broadcast, so later takes in a test only see command replies.
        assertNotNull(take(BroadcastAction.COMMUNICATION_TOKEN).getStringExtra(BroadcastAction.EXTRA_RESULT));
        return device.getBle_main_mac();
    }

    private static boolean ok(Intent intent) {
        return intent.getBooleanExtra(BroadcastAction.EXTRA_RESULT, false);
    }

    @Test
    public void handshakeGivesTheFirmwareVersionAndASilentLockTimesOut() {
        CommunicationService.connect(app(), String.valueOf(room), device.getNumber(), false, true, device.getBle_main_mac(), null, false);
        assertNotNull(await(BroadcastAction.COMMUNICATION_TOKEN).getStringExtra(BroadcastAction.EXTRA_RESULT));

        // With the deputy radio silenced and the list cleared, the earlier token cannot satisfy
        // the assertNull below; the connect to the deputy address must end in BLE_TIMEOUT naming
        // that address, with no new token.
        lock.deputyRadioOn = false;
        heard.clear();
        CommunicationService.connect(app(), String.valueOf(room), device.getNumber(), false, false, device.getBle_deputy_mac(), null, false);
        assertEquals(device.getBle_deputy_mac(), await(BroadcastAction.BLE_TIMEOUT).getStringExtra(BroadcastAction.EXTRA_MAC));
        assertNull(heard(BroadcastAction.COMMUNICATION_TOKEN));
    }

    /** Taps "open" on the first room of the home list. */
    private void openFromHome() {
        // The home list is nested: each row of the outer list holds its own inner list of room
        // tiles, so the first tile of the first row is the first room.
        android.support.v7.widget.RecyclerView stores = ((cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView)
                screen.findViewById(R.id.recyclerView)).getFamiliarRecyclerView();
        android.view.View tile = ((android.support.v7.widget.RecyclerView) stores.getChildAt(0).findViewById(R.id.recyclerView)).getChildAt(0);
        tile.performClick();
        frames(600);
        tile.findViewById(R.id.lin_open).performClick();
    }

    @Test
    public void roomTileOpensTheDoorAndTheBackendKeepsTheRecord() {
        openFromHome();
        Intent open = await(BroadcastAction.LOCK_OPEN);
        assertTrue(open.getBooleanExtra(BroadcastAction.EXTRA_RESULT, false));
        // EXTRA_MASTER true marks an open over the main radio; the deputy test expects false for
        // the same extra.
        assertTrue(open.getBooleanExtra(BroadcastAction.EXTRA_MASTER, false));
        assertTrue(lock.isOpened());
        // The backend history must hold exactly one entry, the bluetooth unlock; the success toast
        // is polled rather than read at once.
        assertEquals("[UNLOCK/BLUETOOTH]", backend.history(room).toString());
        waitUntil("toast", () -> "开门成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deputyRadioOpensWhenTheMainOneIsSilent() {
        // With the main radio silent the open must still succeed; reading EXTRA_MASTER with a
        // default of true means the extra must be present and false for the test to pass.
        lock.mainRadioOn = false;
        openFromHome();
        Intent open = await(BroadcastAction.LOCK_OPEN);
        assertTrue(open.getBooleanExtra(BroadcastAction.EXTRA_RESULT, false));
        assertFalse(open.getBooleanExtra(BroadcastAction.EXTRA_MASTER, true));
        assertTrue(lock.isOpened());
    }

    @Test
    public void closeTakesItsSerialFromTheLockServer() {
        openFromHome();
        await(BroadcastAction.LOCK_OPEN);
        // The code is the Base64 of six ASCII zeros without line breaks; each radio gets its
        // address, a null second entry and that code.
        String code = android.util.Base64.encodeToString("000000".getBytes(), android.util.Base64.NO_WRAP);
        // Closing follows a completed open, so the lock starts opened and isOpened must flip back
        // to false.
        OpenCloseLockService.closeLock(app(), String.valueOf(room), false,
                new String[]{device.getBle_main_mac(), null, code}, new String[]{device.getBle_deputy_mac(), null, code});
        assertTrue(await(BroadcastAction.LOCK_CLOSE).getBooleanExtra(BroadcastAction.EXTRA_RESULT, false));
        assertFalse(lock.isOpened());
    }

    @Test
    public void secondOpenOfALockBeingOpenedIsRefusedAndTheFirstGoesOn() {
        String code = android.util.Base64.encodeToString("000000".getBytes(), android.util.Base64.NO_WRAP);
        String[] main = {device.getBle_main_mac(), null, code};
        OpenCloseLockService.openLock(app(), String.valueOf(room), device.getNumber(), device.getLock_type() == 0, main, null, false);
        // The second open, made while the first is still running, must be refused first, so the
        // first LOCK_OPEN taken carries false, and the default of true makes a missing extra fail;
        // await then finds the first open's later success.
        OpenCloseLockService.openLock(app(), String.valueOf(room), device.getNumber(), device.getLock_type() == 0, main, null, false);
        assertFalse(take(BroadcastAction.LOCK_OPEN).getBooleanExtra(BroadcastAction.EXTRA_RESULT, true));
        assertTrue(await(BroadcastAction.LOCK_OPEN).getBooleanExtra(BroadcastAction.EXTRA_RESULT, false));
        assertTrue(lock.isOpened());
    }

    @Test
    public void nearUnlockOpensTheRoomItComesCloseTo() {
        // The switch counts as on only once the stored user info reports ON, and only then does
        // the lock start advertising.
        click(R.id.switchBtn);
        waitUntil("near unlock on", () -> "ON".equals(MyApplication.getApplication().getDbStorage().getUserInfoStorage()
                .getInfo().get().getData().getNearby_switch()));
        // The lock advertises with the value -50; the open that follows must carry
        // EXTRA_NEAR_UNLOCK, be recorded as a nearby unlock and make the device vibrate for 1000
        // ms.
        lock.advertise(-50);
        Intent open = await(BroadcastAction.LOCK_OPEN);
        assertTrue(open.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false));
        assertTrue(lock.isOpened());
        waitUntil("record", () -> backend.history(room).contains("UNLOCK/BLUETOOTH_NEARBY"));
        android.os.Vibrator vibrator = (android.os.Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        waitUntil("vibration", () -> org.robolectric.Shadows.shadowOf(vibrator).getMilliseconds() == 1000);
    }

    @Test
    public void fingerprintIsEnrolledWithTheBackendAndDeleted() {
        // The room and staff ids are stored under these keys before enrolling, and the enrollment
        // is checked against the backend's fingerprint list for this room.
        PreferencesUtil.putInt(app(), "finger_room_id", room);
        PreferencesUtil.putInt(app(), "finger_staff_id", staff);
        String mac = connected();
        CommunicationService.addFingerprint(app(), mac, staff);
        // The first reply, with result 0, accepts the request before any finger is placed.
        assertEquals(0, take(BroadcastAction.COMMUNICATION_ADD_FINGERPRINT).getIntExtra(BroadcastAction.EXTRA_RESULT, -1));
        // Each of the three presses yields a progress broadcast with EXTRA_WHAT 1 and EXTRA_ARG
        // counting the presses, 1 then 2 then 3; take keeps them in order.
        for (int press = 1; press <= 3; press++) {
            lock.placeFinger(0);
            Intent progress = take(BroadcastAction.COMMUNICATION_ADD_FINGERPRINT);
            assertEquals(1, progress.getIntExtra(BroadcastAction.EXTRA_WHAT, -1));
            assertEquals(press, progress.getIntExtra(BroadcastAction.EXTRA_ARG, -1));
        }
        // After the third press a final broadcast with result 0 carries the finger id, which the
        // backend must hold as the room's only fingerprint.
        Intent done = take(BroadcastAction.COMMUNICATION_ADD_FINGERPRINT);
        assertEquals(0, done.getIntExtra(BroadcastAction.EXTRA_RESULT, -1));
        int finger = done.getIntExtra(BroadcastAction.EXTRA_FINGER_ID, -1);
        assertEquals("[" + finger + "]", backend.fingerprints(room).toString());
        // Only the lock's copy is polled; the backend check above is made at once.
        waitUntil("fingerprint kept", () -> lock.fingerprints.containsKey(finger));

        // Deleting by the same staff and finger id must succeed and leave the lock without that
        // entry.
        CommunicationService.deleteFingerprint(app(), mac, staff, finger);
        assertTrue(ok(take(BroadcastAction.COMMUNICATION_DELETE_FINGERPRINT)));
        assertFalse(lock.fingerprints.containsKey(finger));
    }

    @Test
    public void factoryResetThenNormalModeAfterBinding() {
        String mac = connected();
        // The alarm leaves a pending log on the lock, so the zero count after the reset shows the
        // reset cleared it; setting the model afterwards must leave mode 0.
        lock.raiseAlarm(9);
        CommunicationService.restoreFactorySetting(app(), mac);
        assertTrue(ok(take(BroadcastAction.COMMUNICATION_RESTORE_FACTORY_SETTINGS)));
        assertEquals(0, lock.pendingLogs());
        CommunicationService.setLockModel(app(), mac);
        assertTrue(ok(take(BroadcastAction.COMMUNICATION_SET_MODEL)));
        assertEquals(0, lock.mode);
    }

    @Test
    public void counterLockScheduleReachesTheLock() {
        String mac = connected();
        // The first call must leave 0 in the lock's parameter 105.
        CommunicationService.setTimeCounterLock(app(), mac, 0);
        assertTrue(ok(take(BroadcastAction.COMMUNICATION_COUNTER_LOCK_TIME)));
        assertEquals(Integer.valueOf(0), lock.params.get(105));
        // The lock keeps each weekly entry as the second and third arguments joined by '#' and the
        // last two joined by '-', in call order: (0, 1, 1, 480, 720) appears as 1#1 480-720 and
        // (2, 1, 2, 780, 1080) as 1#2 780-1080.
        CommunicationService.setCounterLockTime(app(), mac, 0, 1, 1, 480, 720);
        assertTrue(ok(take(BroadcastAction.COMMUNICATION_COUNTER_LOCK_WORK_TIME)));
        CommunicationService.setCounterLockTime(app(), mac, 2, 1, 2, 780, 1080);
        assertTrue(ok(take(BroadcastAction.COMMUNICATION_COUNTER_LOCK_WORK_TIME)));
        assertEquals("[1#1 480-720, 1#2 780-1080]", lock.weekly.toString());
        // A holiday entry is kept the same way: (0, 261001, 1, 0, 1440) appears as 261001#1
        // 0-1440.
        CommunicationService.setCounterLockHolidayTime(app(), mac, 0, 261001, 1, 0, 1440);
        assertTrue(ok(take(BroadcastAction.COMMUNICATION_COUNTER_LOCK_HOLIDAY_TIME)));
        assertEquals("[261001#1 0-1440]", lock.holidays.toString());
    }

    @Test
    public void logsAreSyncedThenUploadedAndCleared() {
        // A shut door and an alarm are created before connecting, giving the lock one close record
        // and one alert to hand over.
        lock.shutDoor();
        lock.raiseAlarm(7);
        String mac = connected();
        CommunicationService.syncLog(app(), mac, 0);
        // Sync counts as done only on a SYNC_LOG broadcast whose result is 1; broadcasts of that
        // action with other results are passed over.
        waitUntil("sync done", () -> heard.stream().anyMatch(i -> i.getAction().endsWith("SYNC_LOG")
                && i.getIntExtra(BroadcastAction.EXTRA_RESULT, 0) == 1));
        // Uploads count as done when the history holds the close entry LOCK/null and the room has
        // at least one alert.
        waitUntil("uploads", () -> backend.history(room).contains("LOCK/null") && !backend.alerts(room).isEmpty());
        waitUntil("rows deleted", () -> {
            // Each poll opens the app's sync-log database through a fresh helper and closes it
            // again; the wait ends when AlertLog and CloseLog together hold no rows.
            android.database.sqlite.SQLiteDatabase db = new com.quick.model.db.SyncLogDbStorage(app()).getReadableDatabase();
            long rows = android.database.DatabaseUtils.queryNumEntries(db, "AlertLog") + android.database.DatabaseUtils.queryNumEntries(db, "CloseLog");
            db.close();
            return rows == 0;
        });
        assertEquals(0, lock.pendingLogs());
    }

    @Test
    public void firmwareFileIsWrittenToTheLockAndAZipStartsDfu() {
        // The image is 0x3000 + 600 = 12888 bytes, each byte the low eight bits of its index times
        // 7, with the two bytes at 0x3000 and 0x3001 then set to 1.
        byte[] image = new byte[0x3000 + 600];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        image[0x3000] = 1;
        image[0x3001] = 1;
        String mac = connected();
        // The .bin file is written over the link; completion is an UPDATE_FIRMWARE broadcast with
        // result 1, after which the lock reports 1.1 and its firmware begins with the exact image,
        // copyOf comparing only that many bytes.
        CommunicationService.updateFirmware(app(), mac, "1.1", backend.serveFile("lock-1.1.bin", image));
        waitUntil("update done", () -> heard.stream().anyMatch(i -> i.getAction().endsWith("UPDATE_FIRMWARE")
                && i.getIntExtra(BroadcastAction.EXTRA_RESULT, 0) == 1));
        assertEquals("1.1", lock.firmwareVersion);
        assertTrue(java.util.Arrays.equals(image, java.util.Arrays.copyOf(lock.firmware(), image.length)));

        // A file that starts with the ZIP signature PK 3 4 must instead start DfuService and put
        // the lock in update mode.
        CommunicationService.updateFirmware(app(), mac, "1.2", backend.serveFile("lock-1.2.zip", new byte[]{'P', 'K', 3, 4}));
        waitUntil("dfu started", () -> servicesRun.stream().anyMatch(i -> i.getComponent().getClassName().equals(DfuService.class.getName())));
        assertTrue(lock.updateMode);
        Intent dfu = servicesRun.stream().filter(i -> i.getComponent().getClassName().equals(DfuService.class.getName())).findFirst().get();
        // The DFU address keeps the first 15 characters of the main address and ends in 11, so
        // AA:BB:CC:DD:EE:FF becomes AA:BB:CC:DD:EE:11.
        assertEquals(mac.substring(0, 15) + "11", dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
    }
}
