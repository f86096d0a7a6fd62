// Stand-in backend (see Backend): what the server holds in memory.
package stub.backend;

import java.util.ArrayList;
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

    List<Map<String, Object>> agreements() {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(agreement("USER_AGREEMENT", "https://agreement.example/user"));
        list.add(agreement("PRIVACY_POLICY", "https://agreement.example/privacy"));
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
        a.put("password", password);
        a.put("created_type", createdType);
        a.put("nearby_switch", "OFF");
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
}
