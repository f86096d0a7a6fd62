// Stand-in for the app's backend server, which is not available here. A JDK HttpServer on
// 127.0.0.1 answering the endpoints the app calls under /api/, with the JSON envelope the app's
// beans read ({"code":200,"msg":..,"data":..}, lists with "count"). Its state is kept in memory
// and every answer is computed from that state and the request. get() starts it once and points
// the app at it through the quick.api.url system property.
package stub.backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    private static Backend instance;

    private final ObjectMapper json = new ObjectMapper();
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final String root;
    private final SecureRandom random = new SecureRandom();
    private State state = new State();
    /** A path whose next request fails, as in a brief outage; null when none. */
    private volatile String outage;

    /** The running backend; the first call starts it and sets quick.api.url to its base URL. */
    public static synchronized Backend get() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
            System.setProperty("quick.api.url", instance.root + "api/");
            System.setProperty("quick.lock.url", instance.root + "lock/");
        }
        return instance;
    }

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        routes();
        homeRoutes();
        lockRoutes();
        doorRoutes();
        roomDetailRoutes();
        fingerprintRoutes();
        shareRoutes();
        staffRoutes();
        statisticRoutes();
        alarmRoutes();
    }

    /** Forgets everything the backend holds, as a freshly deployed one would. */
    public synchronized void reset() {
        state = new State();
        outage = null;
    }

    /** The next API request whose path ends with this one gets no answer but a 503, as in a brief outage. */
    public void failNext(String path) {
        outage = path;
    }

    /** Publishes a new app build; its APK is served under downloads/. */
    public synchronized void publishVersion(int buildVersion, String description, boolean forceUpdate) {
        state.version.put("build_version", buildVersion);
        state.version.put("description", description);
        state.version.put("force_update", forceUpdate);
        state.version.put("download_url", root + "downloads/app-" + buildVersion + ".apk");
    }

    /** Ends every session, as a backend restart or token expiry does. */
    public synchronized void forgetSessions() {
        state.sessions.clear();
    }

    /** Adds a company, as the operator's console would. */
    public synchronized int addCompany(String name) {
        return state.addCompany(name, "", "");
    }

    /** Adds a staff member of a company; a null password means none has been set yet. */
    public synchronized int addStaff(int companyId, String name, String mobile, String password) {
        return state.addAccount(companyId, name, mobile, password, "ADD");
    }

    /** Adds the manager of a company, as registering the company does. */
    public synchronized int addManager(int companyId, String name, String mobile, String password) {
        return state.addAccount(companyId, name, mobile, password, "SYSTEM");
    }

    /** Adds a visitor account for a mobile. */
    public synchronized int addGuest(String mobile, String password) {
        return state.addAccount(null, "访客", mobile, password, "GUEST");
    }

    /** Adds a store (place) of a company. */
    public synchronized int addPlace(int companyId, String name) {
        return state.addPlace(companyId, name);
    }

    /** Registers a lock device as the factory ships it; returns its number. */
    public synchronized String addLock(String number) {
        return state.addLock(number);
    }

    /** The company a person works for (their first). */
    public synchronized int staffCompany(String mobile) {
        return (Integer) state.accountsOf(mobile, false).get(0).get("company_id");
    }

    /** The room a lock is bound to. */
    public synchronized Object roomId(String lockNumber) {
        Map<String, Object> room = state.roomOfLock(lockNumber);
        return room == null ? null : room.get("id");
    }

    /** The counter-lock schedule saved for a room (as posted). */
    public synchronized Object schedule(int roomId) {
        return state.schedules.get(roomId);
    }

    /** A field of a room as the backend holds it. */
    public synchronized Object room(int id, String field) {
        Map<String, Object> room = state.rooms.get(id);
        return room == null ? null : room.get(field);
    }

    /** The rooms of a store, by name. */
    public synchronized List<String> roomNames(int placeId) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> room : state.roomsOf(placeId)) {
            out.add((String) room.get("name"));
        }
        return out;
    }

    /** Adds a room of a store, with the lock bound to it. */
    public synchronized int addRoom(int placeId, String name, String lockNumber) {
        return state.addRoom(placeId, name, lockNumber, true);
    }

    /** Records a fingerprint enrolled by a staff member on a room's lock. */
    public synchronized void addFingerprint(int roomId, int staffId, int number) {
        fingerprint(roomId, staffId, number, staffId);
    }

    /** Keeps a fingerprint enrolled on a room's lock and logs who added it. */
    private void fingerprint(Object roomId, Object staffId, Object number, Object by) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", state.id());
        f.put("number", number);
        f.put("room_id", roomId);
        f.put("staff_id", staffId);
        f.put("created_at", System.currentTimeMillis());
        state.fingerprints.add(f);
        state.fingerprintLog.add(log(f, "ADD", by));
    }

    /** Shares a room with a visitor's mobile, with no time limit. */
    public synchronized void addShare(int roomId, String mobile) {
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("id", state.id());
        share.put("room_id", roomId);
        share.put("type", "GUEST");
        share.put("mobile", mobile);
        share.put("from_at", 0L);
        share.put("to_at", 0L);
        state.shares.add(share);
    }

    /** Raises an alarm for a room, as a lock's alarm upload does. */
    public synchronized void addAlert(int roomId, String message) {
        Map<String, Object> room = state.rooms.get(roomId);
        Map<String, Object> alert = new LinkedHashMap<>();
        alert.put("id", state.id());
        alert.put("room_id", roomId);
        alert.put("company_id", state.companyOf(room));
        alert.put("message", message);
        alert.put("created_at", System.currentTimeMillis());
        alert.put("read_by", new ArrayList<Integer>());
        state.alerts.add(alert);
    }

    /** A field of an account as the backend holds it (photo, nearby_switch, push id...). */
    public synchronized Object account(int id, String field) {
        return state.accounts.get(id).get(field);
    }

    /** Puts a file on the backend's file server (firmware images...) and returns its URL. */
    public synchronized String serveFile(String name, byte[] content) {
        state.files.put(name, content);
        return root + "files/" + name;
    }

    /** A lock device as it left the factory. */
    public synchronized Map<String, Object> lockDevice(String number) {
        return new LinkedHashMap<>(state.locks.get(number));
    }

    /** The AES-128 key a lock uses on its main (or deputy) radio, installed at the factory. */
    public synchronized byte[] lockKey(String number, boolean master) {
        return state.lockKeys.get(number)[master ? 0 : 1];
    }

    /** The unlock and lock records of a room, oldest first, as "TYPE/METHOD". */
    public synchronized List<String> history(int roomId) {
        return ofRoom(state.history, roomId, h -> h.get("type") + "/" + h.get("method"));
    }

    /** The fingerprint numbers enrolled for a room. */
    public synchronized List<String> fingerprints(int roomId) {
        return ofRoom(state.fingerprints, roomId, f -> String.valueOf(f.get("number")));
    }

    /** The alarm messages raised for a room. */
    public synchronized List<String> alerts(int roomId) {
        return ofRoom(state.alerts, roomId, a -> String.valueOf(a.get("message")));
    }

    /** The last verification code texted to a mobile, read off the SMS gateway's log. */
    public synchronized String lastSmsCode(String mobile) {
        String code = null;
        for (String line : state.smsLog) {
            if (line.startsWith(mobile + ":")) {
                code = line.substring(line.length() - 6);
            }
        }
        return code;
    }

    private void routes() {
        route("GET", "organisation/agreement", r -> ok(state.agreements(root)));
        route("GET", "stores/version/published/(\\w+)", r -> "ANDROID".equals(r.path(1))
                ? ok(state.version) : fail(404, "没有已发布的版本"));

        route("GET", "user/login/otp", r -> state.accountsOf(r.query.get("mobile"), false).isEmpty()
                && state.accountsOf(r.query.get("mobile"), true).isEmpty()
                ? fail(400, "该手机号未注册") : sendCode("login", r.query.get("mobile")));
        route("GET", "user/appRegister", r -> sendCode("register", r.query.get("mobile")));
        route("POST", "user/login/otp", r -> checkCode("login", r) ? login(r, false) : fail(400, "验证码错误"));
        route("POST", "user/login/password", r -> login(r, true));
        route("POST", "user/appRegister", r -> {
            String mobile = (String) r.field("companyTelephone");
            if (!checkCode("register", r)) {
                return fail(400, "验证码错误");
            }
            int company = state.addCompany((String) r.field("name"), (String) r.field("companyAddress"), mobile);
            state.addAccount(company, (String) r.field("managerName"), mobile, null, "SYSTEM");
            return token(mobile, state.accountsOf(mobile, false));
        });
        route("GET", "stores/login-type", r -> {
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("guest", !state.accountsOf(r.query.get("mobile"), true).isEmpty());
            type.put("staff", !state.accountsOf(r.query.get("mobile"), false).isEmpty());
            return ok(type);
        });
        route("GET", "stores/staff/(\\d+)", r -> {
            session(r);
            Map<String, Object> a = state.accounts.get(Integer.valueOf(r.path(1)));
            return a == null ? fail(404, "员工不存在") : ok(staffInfo(a));
        });
        route("GET", "stores/staff/reset-password/otp", r -> state.accountsOf(r.query.get("mobile"), false).isEmpty()
                ? fail(400, "该手机号未注册") : sendCode("reset", r.query.get("mobile")));
        // A new password for every staff account of the mobile, with the code texted to it.
        route("PUT", "stores/staff/reset-password", r -> {
            String mobile = String.valueOf(r.field("mobile"));
            String code = state.codes.remove("reset:" + mobile);
            String password = String.valueOf(r.field("password"));
            if (code == null || !code.equals(r.field("code"))) {
                return fail(400, "验证码错误");
            }
            if (password.length() < 6 || password.length() > 16) {
                return fail(400, "密码为6-16位");
            }
            for (Map<String, Object> a : state.accountsOf(mobile, false)) {
                a.put("password", password);
            }
            return ok(null);
        });
        route("PUT", "stores/staff/(\\d+)/init-password", r -> {
            Map<String, Object> a = state.accounts.get(Integer.valueOf(r.path(1)));
            String password = (String) r.field("password");
            if (a == null || !a.get("mobile").equals(session(r).mobile)) {
                return fail(403, "无权操作");
            }
            if (password == null || password.length() < 6) {
                return fail(400, "密码至少6位");
            }
            a.put("password", password);
            return ok(null);
        });
        route("POST", "stores/company/listByStaff", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> a : state.accountsOf(session(r).mobile, false)) {
                list.add(company(a));
            }
            return page(list, r.field("page_no"), r.field("page_size"));
        });
        route("PUT", "user/(\\d+)/transformCompany", r -> {
            State.Session session = session(r);
            for (Map<String, Object> a : state.accountsOf(session.mobile, false)) {
                if (a.get("company_id").equals(Integer.valueOf(r.path(1)))) {
                    return token(session.mobile, Collections.singletonList(a));
                }
            }
            return fail(404, "不是该公司的员工");
        });
    }

    private void homeRoutes() {
        route("GET", "stores/staff/(\\d+)/place", r -> {
            Map<String, Object> account = account(r, Integer.valueOf(r.path(1)));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> place : state.places.values()) {
                List<Map<String, Object>> rooms = state.roomsOf((Integer) place.get("id"));
                rooms.removeIf(room -> state.denied(room).contains(account.get("id")));
                if (place.get("company_id").equals(account.get("company_id")) && !rooms.isEmpty()) {
                    list.add(state.place(place, rooms));
                }
            }
            return page(list, r.query.get("page-no"), r.query.get("page-size"));
        });
        route("GET", "stores/place/share", r -> {
            String mobile = session(r).mobile;
            long now = System.currentTimeMillis();
            Map<Object, List<Map<String, Object>>> byPlace = new LinkedHashMap<>();
            for (Map<String, Object> share : state.shares) {
                if (mobile.equals(share.get("mobile")) && active(share, now)) {
                    Map<String, Object> room = state.rooms.get(share.get("room_id"));
                    byPlace.computeIfAbsent(room.get("place_id"), k -> new ArrayList<>()).add(room);
                }
            }
            List<Object> list = new ArrayList<>();
            byPlace.forEach((place, rooms) -> list.add(state.place(state.places.get(place), rooms)));
            return page(list, r.query.get("page-no"), r.query.get("page-size"));
        });
        route("GET", "stores/room/(\\d+)", r -> {
            session(r);
            Map<String, Object> room = state.rooms.get(Integer.valueOf(r.path(1)));
            return room == null ? fail(404, "房间不存在") : ok(room);
        });
        route("GET", "stores/room/getCountByCompany", r -> {
            return ok(state.roomCount(account(r, null).get("company_id")));
        });
        route("GET", "stores/place/company/(\\d+)", r -> {
            session(r);
            for (Map<String, Object> place : state.places.values()) {
                if (place.get("company_id").equals(Integer.valueOf(r.path(1)))) {
                    return ok(state.place(place, state.roomsOf((Integer) place.get("id"))));
                }
            }
            return fail(404, "公司还没有门店");
        });
        route("GET", "stores/staff/me/exist-unread-alert", r -> {
            Map<String, Object> me = account(r, null);
            for (Map<String, Object> alert : state.alerts) {
                if (alert.get("company_id").equals(me.get("company_id")) && !((List<?>) alert.get("read_by")).contains(me.get("id"))) {
                    return ok(true);
                }
            }
            return ok(false);
        });
        route("POST", "stores/staff/me/push", r -> {
            account(r, null).put("jpush_registration_id", r.field("jpush_registration_id"));
            return ok(null);
        });
        route("POST", "common/ftp-file/wrapper", r -> {
            session(r);
            String name = UUID.randomUUID() + ".jpg";
            state.files.put(name, (byte[]) r.body);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", root + "files/" + name);
            return ok(data);
        });
        route("PUT", "stores/staff/(\\d+)/photo", r -> {
            account(r, Integer.valueOf(r.path(1))).put("photo", r.field("url"));
            return ok(null);
        });
        route("PUT", "stores/staff/(\\d+)/nearby-switch/(ON|OFF)", r -> {
            account(r, Integer.valueOf(r.path(1))).put("nearby_switch", r.path(2));
            return ok(null);
        });
        route("GET", "stores/room/(\\d+)/mode", r -> {
            session(r);
            Map<String, Object> mode = new LinkedHashMap<>();
            mode.put("mode", state.rooms.get(Integer.valueOf(r.path(1))).get("mode"));
            return ok(mode);
        });
        route("PUT", "stores/room/(\\d+)/mode/(\\d+)", r -> {
            session(r);
            state.rooms.get(Integer.valueOf(r.path(1))).put("mode", Integer.valueOf(r.path(2)));
            return ok(null);
        });
        route("POST", "stores/unlock-time-consume-log", r -> {
            session(r);
            state.openTimes.add(r.body);
            return ok(null);
        });
    }

    private void lockRoutes() {
        for (String op : new String[]{"encrypt", "decrypt", "encrypts", "decrypts"}) {
            route("POST", "stores/room/(\\d+)/" + op, r -> {
                session(r);
                byte[][] keys = state.roomKeys(Integer.valueOf(r.path(1)));
                if (keys == null) {
                    return fail(404, "房间不存在");
                }
                byte[] key = Boolean.TRUE.equals(r.field("is_master")) ? keys[0] : keys[1];
                int mode = op.startsWith("encrypt") ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
                if (op.endsWith("s")) {
                    List<String> out = new ArrayList<>();
                    for (Object block : (List<?>) r.field("datas")) {
                        out.add(aes(mode, key, (String) block));
                    }
                    return ok(out);
                }
                return ok(aes(mode, key, (String) r.field("data")));
            });
        }
        route("GET", "stores/staff/(\\d+)/serial-number", r -> {
            Map<String, Object> staff = account(r, Integer.valueOf(r.path(1)));
            Map<String, Object> room = state.roomOfLock(r.query.get("lock-number"));
            if (room == null || !state.companyOf(room).equals(staff.get("company_id"))
                    || state.denied(room).contains(staff.get("id"))) {
                return fail(403, "没有开门权限");
            }
            return serial(state.serial(r.query.get("type"), r.query.get("lock-number"), (Integer) staff.get("id")));
        });
        route("GET", "stores/room-share/guest/([^/]+)/serial-number", r -> {
            Map<String, Object> guest = account(r, null);
            Map<String, Object> room = state.roomOfLock(r.query.get("lock-number"));
            long now = System.currentTimeMillis();
            for (Map<String, Object> share : state.shares) {
                if (room != null && r.path(1).equals(share.get("mobile")) && r.path(1).equals(guest.get("mobile"))
                        && room.get("id").equals(share.get("room_id")) && active(share, now)) {
                    return serial(state.serial(r.query.get("type"), r.query.get("lock-number"), (Integer) guest.get("id")));
                }
            }
            return fail(403, "没有开门权限");
        });
        route("POST", "stores/unlock-history/ble", r -> {
            Map<String, Object> serial = state.serials.get(String.valueOf(r.field("serial_number")));
            if (serial == null) {
                return fail(400, "流水号无效");
            }
            Map<String, Object> who = state.accounts.get(serial.get("staff_id"));
            if (Integer.valueOf(1).equals(r.field("action_result"))) {
                state.record("UNLOCK", "UNLOCK_NEARBY".equals(serial.get("type")) ? "BLUETOOTH_NEARBY" : "BLUETOOTH",
                        (String) r.field("lock_no"), (Integer) serial.get("staff_id"), who.get("company_id") == null, System.currentTimeMillis());
            }
            return ok(null);
        });
        route("POST", "stores/unlock-history/addLock", r -> {
            session(r);
            for (Object row : (List<?>) r.body) {
                Map<?, ?> m = (Map<?, ?>) row;
                state.record("LOCK", null, String.valueOf(m.get("lock_id")), null, false, ((Number) m.get("time")).longValue() * 1000);
            }
            return ok(null);
        });
        route("POST", "stores/unlock-history/addUnlock", r -> {
            session(r);
            for (Object row : (List<?>) r.body) {
                Map<?, ?> m = (Map<?, ?>) row;
                state.record("UNLOCK", "FINGERPRINT", String.valueOf(m.get("lock_id")), null, false, ((Number) m.get("time")).longValue() * 1000);
            }
            return ok(null);
        });
        route("POST", "stores/alert-history", r -> {
            session(r);
            for (Object row : (List<?>) r.body) {
                Map<?, ?> m = (Map<?, ?>) row;
                Map<String, Object> room = state.roomOfLock(String.valueOf(m.get("lock_id")));
                if (room != null) {
                    addAlert((Integer) room.get("id"), "门锁告警（代码 " + m.get("alert_code") + "）");
                }
            }
            return ok(null);
        });
        route("POST", "stores/fingerprint", r -> {
            fingerprint(r.field("room_id"), r.field("staff_id"), r.field("number"), session(r).account);
            return ok(null);
        });
        route("DELETE", "stores/fingerprint", r -> {
            session(r);
            List<String> numbers = Arrays.asList(r.query.getOrDefault("success_number_list", "").split(","));
            for (Iterator<Map<String, Object>> it = state.fingerprints.iterator(); it.hasNext(); ) {
                Map<String, Object> f = it.next();
                if (r.query.get("room_id").equals(String.valueOf(f.get("room_id")))
                        && r.query.get("staff_id").equals(String.valueOf(f.get("staff_id")))
                        && numbers.contains(String.valueOf(f.get("number")))) {
                    it.remove();
                    state.fingerprintLog.add(log(f, "DELETE", session(r).account));
                }
            }
            return ok(null);
        });
        // The lock server's own API (LockApi): plain values, no envelope.
        route("GET", "lock/serialNumber/closeLock", r -> Integer.parseInt(state.serial("LOCK", null, null), 16));
        route("GET", "lock/upload/closeLock", r -> true);
        route("GET", "lock/upload/deleteFingerprint", r -> state.serials.containsKey(Integer.toHexString(Integer.parseInt(r.query.get("serialNumber")))));
    }

    private void doorRoutes() {
        route("GET", "stores/place", r -> {
            Object company = account(r, null).get("company_id");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> place : state.places.values()) {
                List<Map<String, Object>> rooms = state.roomsOf((Integer) place.get("id"));
                if (place.get("company_id").equals(company) && (!"true".equals(r.query.get("has-room")) || !rooms.isEmpty())) {
                    list.add(state.place(place, rooms));
                }
            }
            return page(list, r.query.get("page-no"), r.query.get("page-size"));
        });
        route("GET", "stores/lock-device", r -> {
            session(r);
            List<Object> list = new ArrayList<>();
            Map<String, Object> lock = state.locks.get(r.query.get("number"));
            if (lock != null) {
                Map<String, Object> device = new LinkedHashMap<>();
                device.put("number", lock.get("number"));
                device.put("bind_status", state.roomOfLock((String) lock.get("number")) != null);
                list.add(device);
            }
            return ok(list);
        });
        route("POST", "stores/room", r -> {
            Map<String, Object> me = account(r, null);
            Map<String, Object> place = state.places.get(((Number) r.field("place_id")).intValue());
            String lockNo = (String) r.field("lock_no");
            if (place == null || !place.get("company_id").equals(me.get("company_id"))) {
                return fail(403, "无权操作");
            }
            if (!state.locks.containsKey(lockNo) || state.roomOfLock(lockNo) != null) {
                return fail(400, "门锁编号不存在或已被绑定");
            }
            state.addRoom((Integer) place.get("id"), (String) r.field("name"), lockNo, Boolean.TRUE.equals(r.field("common_use")));
            return ok(null);
        });
        route("GET", "stores/room", r -> {
            session(r);
            List<Object> list = new ArrayList<>();
            Map<String, Object> room = state.roomOfLock(r.query.getOrDefault("lock-no", ""));
            if (room != null) {
                list.add(room);
            }
            return page(list, r.query.get("page-no"), r.query.get("page-size"));
        });
        route("DELETE", "stores/room/(\\d+)", r -> {
            session(r);
            return state.rooms.remove(Integer.valueOf(r.path(1))) == null ? fail(404, "房间不存在") : ok(null);
        });
        route("PUT", "stores/room/(\\d+)", r -> {
            session(r);
            Map<String, Object> room = state.rooms.get(Integer.valueOf(r.path(1)));
            if (room == null) {
                return fail(404, "房间不存在");
            }
            for (String key : new String[]{"name", "common_use"}) {
                if (r.field(key) != null) {
                    room.put(key, r.field(key));
                }
            }
            if (r.field("lock_no") != null) {
                room.put("lock_device", state.locks.get(r.field("lock_no")));
            }
            return ok(null);
        });
    }

    private void roomDetailRoutes() {
        route("DELETE", "stores/fingerprint/room/(\\d+)", r -> {
            session(r);
            state.fingerprints.removeIf(f -> Integer.valueOf(r.path(1)).equals(f.get("room_id")));
            return ok(null);
        });
        route("POST", "stores/firmware-version/updateBluetoothVersions", r -> {
            session(r);
            Map<String, Object> lock = state.locks.get(r.field("device_no"));
            if (lock != null) {
                String version = String.valueOf(r.field("lock_firmware"));
                lock.put("main_bluetooth_version", version.substring(version.lastIndexOf('V') + 1));
            }
            return ok(null);
        });
        route("GET", "stores/counter-lock/room/(\\d+)", r -> {
            session(r);
            Object schedule = state.schedules.get(Integer.valueOf(r.path(1)));
            if (schedule == null) {
                Map<String, Object> empty = new LinkedHashMap<>();
                empty.put("room_id", Integer.valueOf(r.path(1)));
                // no schedule saved yet: one unfinished period, as the screen adds one
                empty.put("counter_lock_time_list", new ArrayList<>(Collections.singletonList(Collections.singletonMap("mode", "CUSTOM"))));
                empty.put("is_active", false);
                empty.put("legal_holiday_data", new LinkedHashMap<>(Collections.singletonMap("app_rule", new ArrayList<>())));
                schedule = empty;
            }
            return ok(schedule);
        });
        route("POST", "stores/counter-lock", r -> {
            session(r);
            state.schedules.put(((Number) r.field("room_id")).intValue(), r.body);
            return ok(null);
        });
        route("POST", "stores/staff/listByRoom", r -> {
            Map<String, Object> me = account(r, null);
            Map<String, Object> room = state.rooms.get(((Number) r.field("use_room_id")).intValue());
            List<Map<String, Object>> list = staffOf(me, r.field("keywords"));
            for (Map<String, Object> staff : list) {
                staff.put("open_able", !state.denied(room).contains(staff.get("id")));
            }
            return page(list, r.field("page_no"), r.field("page_size"));
        });
        route("PUT", "stores/room/(\\d+)/staffs/(\\d+)", r -> {
            session(r);
            List<Object> denied = state.denied(state.rooms.get(Integer.valueOf(r.path(1))));
            denied.remove(Integer.valueOf(r.path(2)));
            if (!Boolean.TRUE.equals(r.field("open_able"))) {
                denied.add(Integer.valueOf(r.path(2)));
            }
            return ok(null);
        });
    }

    private void fingerprintRoutes() {
        route("GET", "stores/staff/listForHaveFingerprint", r -> {
            Map<String, Object> me = account(r, null);
            Integer room = Integer.valueOf(r.query.get("room_id"));
            List<Map<String, Object>> list = staffOf(me, r.query.get("keywords"));
            for (Map<String, Object> staff : list) {
                List<Object> numbers = new ArrayList<>();
                for (Map<String, Object> f : state.fingerprints) {
                    if (room.equals(f.get("room_id")) && staff.get("id").equals(f.get("staff_id"))) {
                        numbers.add(String.valueOf(f.get("number")));
                    }
                }
                staff.put("fingerprints", numbers);
            }
            if ("true".equals(r.query.get("have_fingerprint"))) {
                list.removeIf(staff -> ((List<?>) staff.get("fingerprints")).isEmpty());
            }
            return page(list, r.query.get("page-no"), r.query.get("page-size"));
        });
        route("GET", "stores/fingerprint/history", r -> {
            session(r);
            List<Object> list = new ArrayList<>(state.fingerprintLog);
            Collections.reverse(list);
            return page(list, r.query.get("page-no"), r.query.get("page-size"));
        });
    }

    private void shareRoutes() {
        route("POST", "stores/staff/simpleList", r -> {
            Map<String, Object> me = account(r, null);
            List<Map<String, Object>> list = staffOf(me, r.field("keywords"));
            if (r.field("ignore_self") != null) {
                list.removeIf(staff -> staff.get("id").equals(me.get("id")));
            }
            return page(list, r.field("page_no"), r.field("page_size"));
        });
        route("GET", "stores/room-share", r -> {
            session(r);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> share : state.shares) {
                if (share.get("room_id").toString().equals(r.query.get("room-id"))) {
                    Map<String, Object> row = new LinkedHashMap<>(share);
                    Map<String, Object> who = new LinkedHashMap<>();
                    Map<String, Object> staff = state.accounts.get(share.get("staff_id"));
                    who.put("name", staff == null ? null : staff.get("name"));
                    who.put("mobile", share.get("mobile"));
                    row.put("staff_vo", who);
                    list.add(row);
                }
            }
            return page(list, r.query.get("page-no"), r.query.get("page-size"));
        });
        route("POST", "stores/room-share", r -> {
            Map<String, Object> me = account(r, null);
            Map<String, Object> room = state.rooms.get(((Number) r.field("room_id")).intValue());
            if (room == null || !state.companyOf(room).equals(me.get("company_id"))) {
                return fail(403, "无权操作");
            }
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("id", state.id());
            share.put("room_id", room.get("id"));
            share.put("type", r.field("type"));
            if ("STAFF".equals(r.field("type"))) {
                Map<String, Object> staff = state.accounts.get(((Number) r.field("staff_id")).intValue());
                if (staff == null || !me.get("company_id").equals(staff.get("company_id"))) {
                    return fail(404, "员工不存在");
                }
                share.put("staff_id", staff.get("id"));
                share.put("mobile", staff.get("mobile"));
            } else {
                String mobile = String.valueOf(r.field("mobile"));
                if (state.accountsOf(mobile, true).isEmpty()) {
                    state.addAccount(null, "访客", mobile, null, "GUEST");
                }
                share.put("mobile", mobile);
            }
            share.put("from_at", r.field("from_at") == null ? 0L : r.field("from_at"));
            share.put("to_at", r.field("to_at") == null ? 0L : r.field("to_at"));
            state.shares.add(share);
            return ok(null);
        });
        route("DELETE", "stores/room-share/(\\d+)", r -> {
            session(r);
            return state.shares.removeIf(s -> s.get("id").toString().equals(r.path(1))) ? ok(null) : fail(404, "分享不存在");
        });
    }

    private void staffRoutes() {
        route("GET", "stores/department", r -> {
            Object company = account(r, null).get("company_id");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> d : state.departments.values()) {
                if (d.get("company_id").equals(company) && d.get("company_id").toString().equals(r.query.get("companyId"))) {
                    list.add(d);
                }
            }
            return page(list, r.query.get("page-no"), r.query.get("page-size"));
        });
        route("POST", "stores/staff", r -> {
            Map<String, Object> me = account(r, null);
            String mobile = String.valueOf(r.field("mobile"));
            for (Map<String, Object> a : state.accountsOf(mobile, false)) {
                if (a.get("company_id").equals(me.get("company_id"))) {
                    return fail(400, "该手机号已是本公司员工");
                }
            }
            int id = state.addAccount((Integer) me.get("company_id"), (String) r.field("name"), mobile, null, "ADD");
            if (r.field("department_ids") != null) {
                state.accounts.get(id).put("department_ids", r.field("department_ids"));
            }
            return ok(null);
        });
        route("PUT", "stores/staff/(\\d+)/(name|mobile|department)", r -> {
            Map<String, Object> staff = account(r, Integer.valueOf(r.path(1)));
            String key = "department".equals(r.path(2)) ? "department_ids" : r.path(2);
            staff.put(key, r.field(key));
            return ok(null);
        });
        route("DELETE", "stores/staff/(\\d+)", r -> {
            state.accounts.remove(account(r, Integer.valueOf(r.path(1))).get("id"));
            return ok(null);
        });
    }

    private void statisticRoutes() {
        route("GET", "stores/statistics/totals", r -> {
            Object company = account(r, null).get("company_id");
            int staff = 0;
            for (Map<String, Object> a : state.accounts.values()) {
                staff += company.equals(a.get("company_id")) ? 1 : 0;
            }
            Map<String, Object> totals = new LinkedHashMap<>();
            totals.put("staff_number", staff);
            totals.put("room_number", state.roomCount(company));
            return ok(totals);
        });
        // Per day from startDate to endDate, up to today (later days have no rows yet): the
        // minutes the room's door stood open, from each unlock to the lock after it.
        route("GET", "stores/statistics/operation", r -> {
            session(r);
            LocalDate day = LocalDate.parse(r.query.get("startDate"));
            LocalDate end = LocalDate.parse(r.query.get("endDate"));
            List<long[]> open = new ArrayList<>();
            Long since = null;
            for (Map<String, Object> h : state.history) {
                if (r.query.get("roomId").equals(String.valueOf(h.get("room_id")))) {
                    long at = ((Number) h.get("created_at")).longValue();
                    if ("UNLOCK".equals(h.get("type")) && since == null) {
                        since = at;
                    } else if ("LOCK".equals(h.get("type")) && since != null) {
                        open.add(new long[]{since, at});
                        since = null;
                    }
                }
            }
            List<Object> list = new ArrayList<>();
            for (; !day.isAfter(end) && !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
                long from = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                long to = day.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                long millis = 0;
                for (long[] span : open) {
                    millis += Math.max(0, Math.min(to, span[1]) - Math.max(from, span[0]));
                }
                list.add(Collections.singletonMap("minutes", millis / 60000));
            }
            return ok(list);
        });
    }

    private void alarmRoutes() {
        // The company's alarms, newest first; those listed count as read by the caller.
        route("GET", "stores/alert-history", r -> {
            Map<String, Object> me = account(r, null);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> alert : state.alerts) {
                if (alert.get("company_id").equals(me.get("company_id"))) {
                    mine.add(0, alert);
                }
            }
            Map<String, Object> out = page(mine, r.query.get("page-no"), r.query.get("page-size"));
            List<Object> rows = new ArrayList<>();
            for (Object listed : (List<?>) out.get("data")) {
                Map<String, Object> alert = (Map<String, Object>) listed;
                ((List<Object>) alert.get("read_by")).add(me.get("id"));
                Map<String, Object> room = state.rooms.get(alert.get("room_id"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("created_at", alert.get("created_at"));
                row.put("message", alert.get("message"));
                row.put("place", name(room == null ? null : state.places.get(room.get("place_id"))));
                row.put("room", name(room));
                rows.add(row);
            }
            out.put("data", rows);
            return out;
        });
        route("GET", "stores/staff/me/push/conf", r -> ok(!Boolean.FALSE.equals(account(r, null).get("receive_switch"))));
        route("PUT", "stores/staff/me/push/conf", r -> {
            account(r, null).put("receive_switch", r.field("receive_switch"));
            return ok(null);
        });
        // The unlocks and locks of the company's rooms, newest first.
        route("GET", "stores/unlock-history", r -> {
            Object company = account(r, null).get("company_id");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> h : state.history) {
                Map<String, Object> room = state.rooms.get(h.get("room_id"));
                Map<String, Object> place = room == null ? null : state.places.get(room.get("place_id"));
                if (place != null && place.get("company_id").equals(company)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("created_at", h.get("created_at"));
                    row.put("user_type", h.get("user_type"));
                    row.put("type", h.get("type"));
                    row.put("method", h.get("method"));
                    row.put("place", name(place));
                    row.put("staff", name(state.accounts.get(h.get("staff_id"))));
                    row.put("room", name(room));
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> Long.compare(((Number) b.get("created_at")).longValue(), ((Number) a.get("created_at")).longValue()));
            return page(rows, r.query.get("page-no"), r.query.get("page-size"));
        });
    }

    /** Records an unlock of a room's lock (BLUETOOTH, BLUETOOTH_NEARBY or FINGERPRINT) by a staff member or a visitor. */
    public synchronized void recordUnlock(int roomId, String method, int accountId, long time) {
        state.record("UNLOCK", method, state.lockNumber(roomId), accountId, state.accounts.get(accountId).get("company_id") == null, time);
    }

    /** Records that a room's door was unlocked at one time and locked again at another. */
    public synchronized void recordUse(int roomId, long unlockedAt, long lockedAt) {
        String lock = state.lockNumber(roomId);
        state.record("UNLOCK", "BLUETOOTH", lock, null, false, unlockedAt);
        state.record("LOCK", null, lock, null, false, lockedAt);
    }

    /** Adds a department of a company. */
    public synchronized int addDepartment(int companyId, String name) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", state.id());
        d.put("company_id", companyId);
        d.put("name", name);
        state.departments.put((Integer) d.get("id"), d);
        return (Integer) d.get("id");
    }

    /** The staff of a company as "name mobile [department names]". */
    public synchronized List<String> staff(int companyId) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> a : state.accounts.values()) {
            if (Integer.valueOf(companyId).equals(a.get("company_id"))) {
                List<Object> names = new ArrayList<>();
                for (Object id : (List<?>) a.get("department_ids")) {
                    names.add(state.departments.get(((Number) id).intValue()).get("name"));
                }
                out.add(a.get("name") + " " + a.get("mobile") + " " + names);
            }
        }
        return out;
    }

    /** The shares of a room as "TYPE mobile from-to". */
    public synchronized List<String> shares(int roomId) {
        return ofRoom(state.shares, roomId, s -> s.get("type") + " " + s.get("mobile") + " " + s.get("from_at") + "-" + s.get("to_at"));
    }

    /** The records of a room, each as the given text. */
    private static List<String> ofRoom(List<Map<String, Object>> records, int roomId, Function<Map<String, Object>, String> text) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> record : records) {
            if (Integer.valueOf(roomId).equals(record.get("room_id"))) {
                out.add(text.apply(record));
            }
        }
        return out;
    }

    /** The staff of the caller's company whose name or mobile contains the keywords, as id, name and mobile. */
    private List<Map<String, Object>> staffOf(Map<String, Object> me, Object keywords) {
        String words = keywords == null ? "" : String.valueOf(keywords);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : state.accounts.values()) {
            if (me.get("company_id").equals(a.get("company_id"))
                    && (String.valueOf(a.get("name")).contains(words) || String.valueOf(a.get("mobile")).contains(words))) {
                Map<String, Object> staff = new LinkedHashMap<>();
                staff.put("id", a.get("id"));
                staff.put("name", a.get("name"));
                staff.put("mobile", a.get("mobile"));
                out.add(staff);
            }
        }
        return out;
    }

    /** Whether a share is in force at a time; a bound of 0 is open. */
    private static boolean active(Map<String, Object> share, long now) {
        long from = ((Number) share.get("from_at")).longValue();
        long to = ((Number) share.get("to_at")).longValue();
        return (from == 0 || from <= now) && (to == 0 || now <= to);
    }

    /** A fingerprint history row as the history screen reads it. */
    private Map<String, Object> log(Map<String, Object> f, String operation, Object operator) {
        Map<String, Object> room = state.rooms.get(f.get("room_id"));
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("created_at", System.currentTimeMillis());
        h.put("operator_code", operation);
        h.put("is_deleted", "DELETE".equals(operation));
        h.put("room", name(room));
        h.put("place", name(room == null ? null : state.places.get(room.get("place_id"))));
        h.put("staff", name(state.accounts.get(f.get("staff_id"))));
        h.put("create_staff", name(state.accounts.get(operator)));
        return h;
    }

    private static Map<String, Object> name(Map<String, Object> record) {
        return record == null ? null : Collections.singletonMap("name", record.get("name"));
    }

    private static Map<String, Object> serial(String hex) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("number", hex);
        return ok(data);
    }

    private static String aes(int mode, byte[] key, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(Base64.getDecoder().decode(base64)));
    }

    /**
     * The account a call acts on: the caller's own (id null or its own id); anything else needs a
     * manager of the same company.
     */
    private Map<String, Object> account(Request r, Integer id) {
        State.Session session = session(r);
        Map<String, Object> me = state.accounts.get(session.account);
        Map<String, Object> target = id == null ? me : state.accounts.get(id);
        if (me == null) {
            throw new Unauthorized();
        }
        if (target == null || target != me && !("SYSTEM".equals(me.get("created_type")) && target.get("company_id") != null
                && target.get("company_id").equals(me.get("company_id")))) {
            throw new Forbidden();
        }
        return target;
    }

    private Object sendCode(String purpose, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        state.codes.put(purpose + ":" + mobile, code);
        state.smsLog.add(mobile + ": 【门锁管理】您的验证码是 " + code);
        System.out.println("[sms] " + mobile + " <- " + code);
        return ok(null);
    }

    /** A code is good for one try. */
    private boolean checkCode(String purpose, Request r) {
        String mobile = (String) (r.field("loginName") != null ? r.field("loginName") : r.field("companyTelephone"));
        // a texted code stays good through wrong tries and is used up by the right one
        return state.codes.remove(purpose + ":" + mobile, r.field("code"));
    }

    private Object login(Request r, boolean byPassword) {
        String mobile = (String) r.field("loginName");
        List<Map<String, Object>> accounts = state.accountsOf(mobile, "GUEST".equals(r.field("loginType")));
        if (accounts.isEmpty()) {
            return fail(400, "用户不存在");
        }
        if (byPassword) {
            accounts.removeIf(a -> a.get("password") == null || !a.get("password").equals(r.field("password")));
            if (accounts.isEmpty()) {
                return fail(400, "手机号或密码错误");
            }
        }
        return token(mobile, accounts);
    }

    /** A new session; a person with several companies picks one before it names an account. */
    private Object token(String mobile, List<Map<String, Object>> accounts) {
        String token = UUID.randomUUID().toString();
        Map<String, Object> first = accounts.get(0);
        boolean pick = accounts.size() > 1;
        state.sessions.put(token, new State.Session(mobile, pick ? null : (Integer) first.get("id")));
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", first.get("id"));
        user.put("haveTransformCompany", pick);
        user.put("needInitPassword", first.get("password") == null);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sessionId", token);
        data.put("expiresIn", 7200);
        data.put("userInfo", user);
        return ok(data);
    }

    private State.Session session(Request r) {
        State.Session s = r.token == null ? null : state.sessions.get(r.token);
        if (s == null) {
            throw new Unauthorized();
        }
        return s;
    }

    private Map<String, Object> company(Map<String, Object> account) {
        Map<String, Object> c = state.companies.get(account.get("company_id"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", c.get("id"));
        out.put("name", c.get("name"));
        return out;
    }

    private Map<String, Object> staffInfo(Map<String, Object> a) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : new String[]{"id", "numbers", "name", "mobile", "nearby_switch", "created_type", "photo", "menus"}) {
            out.put(key, a.get(key));
        }
        List<Object> departments = new ArrayList<>();
        for (Object id : (List<?>) a.get("department_ids")) {
            departments.add(state.departments.get(((Number) id).intValue()));
        }
        out.put("departments", departments);
        out.put("company", a.get("company_id") == null ? null : company(a));
        return out;
    }

    // ---- plumbing ----

    /** Answered with HTTP 401, as the backend does for a missing or unknown token. */
    static final class Unauthorized extends RuntimeException {
    }

    /** Answered with code 403: the caller may not act on that record. */
    static final class Forbidden extends RuntimeException {
    }

    interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    /** One call: its path groups, query, JSON body and headers. */
    static final class Request {
        final Matcher match;
        final Map<String, String> query;
        final Object body;
        final String token;

        Request(Matcher match, Map<String, String> query, Object body, String token) {
            this.match = match;
            this.query = query;
            this.body = body;
            this.token = token;
        }

        String path(int group) {
            return match.group(group);
        }

        @SuppressWarnings("unchecked")
        Object field(String name) {
            return body instanceof Map ? ((Map<String, Object>) body).get(name) : null;
        }
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile((path.startsWith("lock/") ? "/" : "/api/") + path), handler));
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> out = envelope(200, "success");
        out.put("data", data);
        return out;
    }

    /** One page of a list, with the whole list's size as count; page numbers start at 1. */
    static Map<String, Object> page(List<?> all, Object pageNo, Object pageSize) {
        int no = pageNo == null ? 1 : Integer.parseInt(pageNo.toString());
        int size = pageSize == null ? Math.max(all.size(), 1) : Integer.parseInt(pageSize.toString());
        int from = Math.min((no - 1) * size, all.size());
        Map<String, Object> out = ok(new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
        out.put("count", all.size());
        return out;
    }

    static Map<String, Object> fail(int code, String msg) {
        return envelope(code, msg);
    }

    private static Map<String, Object> envelope(int code, String msg) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("msg", msg);
        return out;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/downloads/")) {
                send(exchange, 200, "application/octet-stream", apk(path));
                return;
            }
            if (path.equals("/pages/user-agreement.html") || path.equals("/pages/privacy-policy.html")) {
                String title = path.contains("user") ? "用户协议" : "隐私政策";
                send(exchange, 200, "text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>" + title
                        + "</h1><p>门锁管理 App 的" + title + "。</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/files/") && state.files.containsKey(path.substring(7))) {
                send(exchange, 200, "application/octet-stream", state.files.get(path.substring(7)));
                return;
            }
            byte[] raw = readAll(exchange.getRequestBody());
            String down = outage;
            if (down != null && path.endsWith(down)) {
                outage = null;
                send(exchange, 503, "text/plain", "unavailable".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Object body = raw.length == 0 ? null : type != null && type.startsWith("multipart/")
                    ? firstPart(raw, type.substring(type.indexOf("boundary=") + 9)) : json.readValue(raw, Object.class);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String token = exchange.getRequestHeaders().getFirst("accessToken");
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                    Object answer;
                    int status = 200;
                    synchronized (this) {
                        try {
                            answer = route.handler.handle(new Request(m, query, body, token));
                        } catch (Unauthorized e) {
                            status = 401;
                            answer = fail(401, "登录已失效，请重新登录");
                        } catch (Forbidden e) {
                            answer = fail(403, "无权操作");
                        }
                    }
                    send(exchange, status, "application/json", json.writeValueAsBytes(answer));
                    return;
                }
            }
            send(exchange, 404, "application/json", json.writeValueAsBytes(fail(404, "no such endpoint: " + path)));
        } catch (Exception e) {
            send(exchange, 500, "application/json", json.writeValueAsBytes(fail(500, String.valueOf(e))));
        }
    }

    /** The APK of a published build: a zip-like stub file whose content names the build. */
    private byte[] apk(String path) {
        return ("PK apk of " + path.substring(path.lastIndexOf('/') + 1)).getBytes(StandardCharsets.UTF_8);
    }

    /** The content of the first part of a multipart/form-data body. */
    private static byte[] firstPart(byte[] raw, String boundary) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n", text.indexOf("--" + boundary)) + 4;
        int end = text.indexOf("\r\n--" + boundary, start);
        return text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                out.merge(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"), (a, b) -> a + "," + b);
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
