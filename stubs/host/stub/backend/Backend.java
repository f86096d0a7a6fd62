// Stand-in for the app's backend server, which is not available here. A JDK HttpServer on
// 127.0.0.1 answering the endpoints the app calls under /api/, with the JSON envelope the app's
// beans read ({"code":200,"msg":..,"data":..}, lists with "count"). Its state is kept in memory
// and every answer is computed from that state and the request. get() starts it once and points
// the app at it through the quick.api.url system property.
package stub.backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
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

    /** The running backend; the first call starts it and sets quick.api.url to its base URL. */
    public static synchronized Backend get() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
            System.setProperty("quick.api.url", instance.root + "api/");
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
    }

    /** Forgets everything the backend holds, as a freshly deployed one would. */
    public synchronized void reset() {
        state = new State();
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

    /** Adds a visitor account for a mobile. */
    public synchronized int addGuest(String mobile, String password) {
        return state.addAccount(null, "访客", mobile, password, "GUEST");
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
        route("GET", "organisation/agreement", r -> ok(state.agreements()));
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
        String code = state.codes.remove(purpose + ":" + mobile);
        return code != null && code.equals(r.field("code"));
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
        for (String key : new String[]{"id", "name", "mobile", "nearby_switch", "created_type"}) {
            out.put(key, a.get(key));
        }
        out.put("company", a.get("company_id") == null ? null : company(a));
        return out;
    }

    // ---- plumbing ----

    /** Answered with HTTP 401, as the backend does for a missing or unknown token. */
    static final class Unauthorized extends RuntimeException {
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
        routes.add(new Route(method, Pattern.compile("/api/" + path), handler));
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
            byte[] raw = readAll(exchange.getRequestBody());
            Object body = raw.length == 0 ? null : json.readValue(raw, Object.class);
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

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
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
