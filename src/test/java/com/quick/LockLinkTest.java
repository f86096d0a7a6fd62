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
import com.quick.common.service.OpenCloseLockService;
import com.quick.model.api_service_bean.GroupEntity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;

import stub.lock.Lock;

/** The lock jobs, run through the app's services as its screens call them, against the lock stand-in. */
public class LockLinkTest extends AppHost {

    private static final String PHONE = "13800138000";
    private int staff;
    private int room;
    private GroupEntity.Room.LockDeviceBean device;
    private Lock lock;
    private final List<Intent> heard = new CopyOnWriteArrayList<>();

    @Before
    public void roomWithALock() {
        int company = backend.addCompany("一号公司");
        staff = backend.addManager(company, "张三", PHONE, "secret1");
        room = backend.addRoom(backend.addPlace(company, "东门店"), "101", backend.addLock("L101"));
        signIn(PHONE, "secret1", false);
        waitUntil("rooms kept", () -> MyApplication.getApplication().getDbStorage().getRoomStorage().getRoomList().isPresent());
        GroupEntity rooms = (GroupEntity) MyApplication.getApplication().getDbStorage().getRoomStorage().getRoomList().get();
        device = rooms.getData().get(0).getRooms().get(0).getLock_device();
        lock = Lock.install(app(), backend, room);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"com.linknow.ble.action.TIMEOUT", "com.linknow.communication.action.TOKEN",
                "com.linknow.lock.action.OPEN", "com.linknow.lock.action.CLOSE"}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);
    }

    private Intent heard(String action) {
        for (Intent i : heard) {
            if (i.getAction().equals(action)) {
                return i;
            }
        }
        return null;
    }

    private Intent await(String action) {
        waitUntil(action, () -> heard(action) != null);
        return heard(action);
    }

    @Test
    public void handshakeGivesTheFirmwareVersionAndASilentLockTimesOut() {
        CommunicationService.connect(app(), String.valueOf(room), device.getNumber(), false, true, device.getBle_main_mac(), null, false);
        assertNotNull(await("com.linknow.communication.action.TOKEN").getStringExtra("com.linknow.extra.RESULT"));

        lock.deputyRadioOn = false;
        heard.clear();
        CommunicationService.connect(app(), String.valueOf(room), device.getNumber(), false, false, device.getBle_deputy_mac(), null, false);
        assertEquals(device.getBle_deputy_mac(), await("com.linknow.ble.action.TIMEOUT").getStringExtra("com.linknow.extra.MAC"));
        assertNull(heard("com.linknow.communication.action.TOKEN"));
    }

    /** Taps "open" on the first room of the home list. */
    private void openFromHome() {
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
        Intent open = await("com.linknow.lock.action.OPEN");
        assertTrue(open.getBooleanExtra("com.linknow.extra.RESULT", false));
        assertTrue(open.getBooleanExtra("com.linknow.extra.MASTER", false));
        assertTrue(lock.isOpened());
        assertEquals("[UNLOCK/BLUETOOTH]", backend.history(room).toString());
        waitUntil("toast", () -> "开门成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deputyRadioOpensWhenTheMainOneIsSilent() {
        lock.mainRadioOn = false;
        openFromHome();
        Intent open = await("com.linknow.lock.action.OPEN");
        assertTrue(open.getBooleanExtra("com.linknow.extra.RESULT", false));
        assertFalse(open.getBooleanExtra("com.linknow.extra.MASTER", true));
        assertTrue(lock.isOpened());
    }

    @Test
    public void closeTakesItsSerialFromTheLockServer() {
        openFromHome();
        await("com.linknow.lock.action.OPEN");
        String code = android.util.Base64.encodeToString("000000".getBytes(), android.util.Base64.NO_WRAP);
        OpenCloseLockService.closeLock(app(), String.valueOf(room), false,
                new String[]{device.getBle_main_mac(), null, code}, new String[]{device.getBle_deputy_mac(), null, code});
        assertTrue(await("com.linknow.lock.action.CLOSE").getBooleanExtra("com.linknow.extra.RESULT", false));
        assertFalse(lock.isOpened());
    }

    @Test
    public void nearUnlockOpensTheRoomItComesCloseTo() {
        click(R.id.switchBtn);
        waitUntil("near unlock on", () -> "ON".equals(MyApplication.getApplication().getDbStorage().getUserInfoStorage()
                .getInfo().get().getData().getNearby_switch()));
        lock.advertise(-50);
        Intent open = await("com.linknow.lock.action.OPEN");
        assertTrue(open.getBooleanExtra("com.linknow.extra.NEAR_UNLOCK", false));
        assertTrue(lock.isOpened());
        waitUntil("record", () -> backend.history(room).contains("UNLOCK/BLUETOOTH_NEARBY"));
        android.os.Vibrator vibrator = (android.os.Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        waitUntil("vibration", () -> org.robolectric.Shadows.shadowOf(vibrator).getMilliseconds() == 1000);
    }
}
