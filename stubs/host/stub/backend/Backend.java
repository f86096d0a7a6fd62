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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    private static Backend instance;

    private final ObjectMapper json = new ObjectMapper();
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final String root;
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

    private void routes() {
        route("GET", "organisation/agreement", r -> ok(state.agreements()));
        route("GET", "stores/version/published/(\\w+)", r -> "ANDROID".equals(r.path(1))
                ? ok(state.version) : fail(404, "没有已发布的版本"));
    }

    // ---- plumbing ----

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

    static Map<String, Object> page(List<?> all, Map<String, String> query) {
        int no = Integer.parseInt(query.getOrDefault("page-no", "1"));
        int size = Integer.parseInt(query.getOrDefault("page-size", String.valueOf(Math.max(all.size(), 1))));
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
                    synchronized (this) {
                        answer = route.handler.handle(new Request(m, query, body, token));
                    }
                    send(exchange, 200, "application/json", json.writeValueAsBytes(answer));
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
