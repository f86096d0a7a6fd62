// Stand-in backend (see Backend): what the server holds in memory.
package stub.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class State {

    /** The app build published for Android; at first the installed one (154), so no upgrade. */
    final Map<String, Object> version = new LinkedHashMap<>();

    private int nextId = 1;
    final Map<Integer, Map<String, Object>> companies = new LinkedHashMap<>();
    /** Staff accounts (one per company a person works for) and guest accounts. */
    final Map<Integer, Map<String, Object>> accounts = new LinkedHashMap<>();
    /** Verification codes by purpose and mobile, e.g. "login:13800000000". */
    final Map<String, String> codes = new LinkedHashMap<>();
    final List<String> smsLog = new ArrayList<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<Integer, Map<String, Object>> places = new LinkedHashMap<>();
    final Map<Integer, Map<String, Object>> rooms = new LinkedHashMap<>();
    /** Lock devices as they leave the factory, by lock number. */
    final Map<String, Map<String, Object>> locks = new LinkedHashMap<>();
    final List<Map<String, Object>> alerts = new ArrayList<>();
    /** Uploaded files by name. */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final List<Object> openTimes = new ArrayList<>();
    /** Each lock's AES-128 keys for its main and deputy radio, as installed at the factory. */
    final Map<String, byte[][]> lockKeys = new LinkedHashMap<>();
    /** Serial numbers handed out for lock operations, with what they were for. */
    final Map<String, Map<String, Object>> serials = new LinkedHashMap<>();
    /** Unlock and lock records. */
    final List<Map<String, Object>> history = new ArrayList<>();
    /** Fingerprints enrolled on locks: number, room and staff. */
    final List<Map<String, Object>> fingerprints = new ArrayList<>();
    final List<Map<String, Object>> fingerprintLog = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    /** Counter-lock schedules by room, as the app posted them. */
    final Map<Integer, Object> schedules = new LinkedHashMap<>();

    /** Departments of the companies: id, company_id and name. */
    final Map<Integer, Map<String, Object>> departments = new LinkedHashMap<>();

    /** Rooms shared with a visitor's mobile or a staff member, each for a time span (0 = open). */
    final List<Map<String, Object>> shares = new ArrayList<>();

    /** What a manager may do; other staff may share and see settings, visitors only settings. */
    static final List<String> MANAGER_MENUS = Arrays.asList("APP_LOCK", "APP_COUNTER_LOCK", "APP_WARN_EXAMINE",
            "APP_WARN_PUSH", "APP_STATISTIC", "APP_FINGER", "APP_CHECK", "APP_SETTING", "APP_STAFF", "APP_SHARE");

    /** Who a token belongs to; account is null until a person with several companies picks one. */
    static final class Session {
        final String mobile;
        Integer account;

        Session(String mobile, Integer account) {
            this.mobile = mobile;
            this.account = account;
        }
    }

    State() {
        version.put("build_version", 154);
        version.put("description", "当前版本");
        version.put("force_update", false);
        version.put("download_url", "");
    }

    int id() {
        return nextId++;
    }

    /** The agreement pages, served by the backend under pages/. */
    List<Map<String, Object>> agreements(String root) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(agreement("USER_AGREEMENT", root + "pages/user-agreement.html"));
        list.add(agreement("PRIVACY_POLICY", root + "pages/privacy-policy.html"));
        return list;
    }

    private static Map<String, Object> agreement(String type, String url) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type_code", type);
        m.put("url", url);
        return m;
    }

    int addCompany(String name, String address, String telephone) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id());
        c.put("name", name);
        c.put("address", address);
        c.put("telephone", telephone);
        companies.put((Integer) c.get("id"), c);
        return (Integer) c.get("id");
    }

    int addAccount(Integer companyId, String name, String mobile, String password, String createdType) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id());
        a.put("company_id", companyId);
        a.put("name", name);
        a.put("mobile", mobile);
        a.put("numbers", String.format("%05d", (Integer) a.get("id")));
        a.put("department_ids", new ArrayList<>());
        a.put("password", password);
        a.put("created_type", createdType);
        a.put("nearby_switch", "OFF");
        a.put("photo", null);
        a.put("menus", "SYSTEM".equals(createdType) ? MANAGER_MENUS
                : companyId == null ? Arrays.asList("APP_SETTING") : Arrays.asList("APP_SETTING", "APP_SHARE"));
        accounts.put((Integer) a.get("id"), a);
        return (Integer) a.get("id");
    }

    /** The accounts of a mobile: its guest account, or its staff accounts. */
    List<Map<String, Object>> accountsOf(String mobile, boolean guest) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : accounts.values()) {
            if (a.get("mobile").equals(mobile) && (a.get("company_id") == null) == guest) {
                out.add(a);
            }
        }
        return out;
    }

    int addPlace(int companyId, String name) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id());
        p.put("company_id", companyId);
        p.put("name", name);
        places.put((Integer) p.get("id"), p);
        return (Integer) p.get("id");
    }

    String addLock(String number) {
        Map<String, Object> lock = new LinkedHashMap<>();
        lock.put("number", number);
        lock.put("lock_type", 1);
        String mac = String.format("C0:4D:%02X:%02X:%02X:", nextId & 0xff, number.hashCode() & 0xff, locks.size() & 0xff);
        lock.put("ble_main_mac", mac + "10");
        lock.put("ble_main_pwd", "303030303030");
        lock.put("ble_deputy_mac", mac + "20");
        lock.put("ble_deputy_pwd", "303030303030");
        lock.put("main_bluetooth_version", "1.0.0");
        lock.put("status", false);
        lock.put("firmware_update", null);
        locks.put(number, lock);
        byte[][] keys = new byte[2][16];
        random.nextBytes(keys[0]);
        random.nextBytes(keys[1]);
        lockKeys.put(number, keys);
        return number;
    }

    int addRoom(int placeId, String name, String lockNumber, boolean commonUse) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id());
        r.put("place_id", placeId);
        r.put("name", name);
        r.put("allow_share", true);
        r.put("common_use", commonUse);
        r.put("is_active", true);
        r.put("mode", 0);
        r.put("lock_device", locks.get(lockNumber));
        rooms.put((Integer) r.get("id"), r);
        return (Integer) r.get("id");
    }

    /** A place as the app reads it: its company and the given rooms. */
    Map<String, Object> place(Map<String, Object> place, List<Map<String, Object>> itsRooms) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", place.get("id"));
        out.put("name", place.get("name"));
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("id", place.get("company_id"));
        company.put("name", companies.get(place.get("company_id")).get("name"));
        out.put("company", company);
        out.put("rooms", itsRooms);
        return out;
    }

    List<Map<String, Object>> roomsOf(int placeId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rooms.values()) {
            if (r.get("place_id").equals(placeId)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The company whose store a room is in. */
    Object companyOf(Map<String, Object> room) {
        return places.get(room.get("place_id")).get("company_id");
    }

    /** How many rooms a company's stores have. */
    int roomCount(Object companyId) {
        int count = 0;
        for (Map<String, Object> room : rooms.values()) {
            count += companyOf(room).equals(companyId) ? 1 : 0;
        }
        return count;
    }

    /** The staff a room's lock does not open for. */
    @SuppressWarnings("unchecked")
    List<Object> denied(Map<String, Object> room) {
        return (List<Object>) room.computeIfAbsent("denied", k -> new ArrayList<>());
    }

    /** The number of the lock bound to a room, or null. */
    String lockNumber(Integer roomId) {
        Map<String, Object> room = rooms.get(roomId);
        return room == null ? null : (String) ((Map<?, ?>) room.get("lock_device")).get("number");
    }

    /** The keys of the lock bound to a room, or null. */
    byte[][] roomKeys(Integer roomId) {
        String number = lockNumber(roomId);
        return number == null ? null : lockKeys.get(number);
    }

    Map<String, Object> roomOfLock(String lockNumber) {
        for (Map<String, Object> r : rooms.values()) {
            Map<?, ?> lock = (Map<?, ?>) r.get("lock_device");
            if (lock != null && lockNumber.equals(lock.get("number"))) {
                return r;
            }
        }
        return null;
    }

    /** A new serial number (hex) for an operation on a lock; a fingerprint's carries the staff id. */
    String serial(String type, String lockNumber, Integer staffId) {
        int seq = serials.size() + 1;
        int number = "CREATE_FINGERPRINT".equals(type) ? ((staffId & 0xFFFF) << 8) | (seq & 0xFF) : seq & 0xFFFFFF;
        String hex = Integer.toHexString(number);
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("type", type);
        s.put("lock_no", lockNumber);
        s.put("staff_id", staffId);
        serials.put(hex, s);
        return hex;
    }

    void record(String type, String method, String lockNumber, Integer staffId, boolean guest, long time) {
        Map<String, Object> room = roomOfLock(lockNumber);
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("id", id());
        h.put("type", type);
        h.put("method", method);
        h.put("room_id", room == null ? null : room.get("id"));
        h.put("staff_id", staffId);
        h.put("user_type", guest ? "GUEST" : "STAFF");
        h.put("created_at", time);
        history.add(h);
    }
}
