// Stand-in backend (see Backend): what the server holds in memory.
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class State {

    /** The app build published for Android; at first the installed one (154), so no upgrade. */
    final Map<String, Object> version = new LinkedHashMap<>();

    State() {
        version.put("build_version", 154);
        version.put("description", "当前版本");
        version.put("force_update", false);
        version.put("download_url", "");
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
}
