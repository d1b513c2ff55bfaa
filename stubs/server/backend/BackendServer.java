/*
 * Stand-in for the app's backend: the two HTTPS hosts the app calls,
 * https://sse.donorsite.example (legacy Volley form POSTs, live auction stream) and
 * https://sse.api.example/ (RESTRequest: GET query / POST form), answered by one JDK HttpsServer
 * on 127.0.0.1:443. The JVM is pointed here by -Djdk.net.hosts.file (stubs/server/hosts) and
 * trusts the certificate made by stubs/server/make-cert.sh through -Djavax.net.ssl.trustStore.
 * State lives in memory (State), seeded from stubs/server/seed.json; every answer is computed
 * from the state and the request. Endpoints are added per area by route() (see AccountRoutes).
 *
 * System properties: backend.port (443), backend.keystore (target/backend-cert/backend-keystore.p12),
 * backend.storepass (changeit), backend.seed (stubs/server/seed.json, else classpath /seed.json),
 * backend.log (true when run by main).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    /** Computes an answer: a Map/List is sent as JSON with 200, a Reply with its status, HANDLED as already sent. */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** Returned by a handler that wrote the exchange itself (e.g. a text/event-stream). */
    public static final Object HANDLED = new Object();

    public static final class Reply {
        final int status;
        final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    public static final class Request {
        public final String method, host, path;
        /** Query and form-body parameters, merged (body wins). */
        public final Map<String, String> params;
        /** The {name} parts of the route pattern. */
        public final Map<String, String> vars;
        public final HttpExchange exchange;

        Request(String method, String host, String path, Map<String, String> params, Map<String, String> vars, HttpExchange exchange) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.vars = vars;
            this.exchange = exchange;
        }

        public String param(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        public boolean has(String k) {
            return !param(k).isEmpty();
        }

        public boolean flag(String k) {
            String v = param(k);
            return v.equals("1") || v.equalsIgnoreCase("true");
        }

        public long var(String k) {
            return Long.parseLong(vars.get(k));
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    private static final List<Route> routes = new ArrayList<>();
    private static HttpsServer server;
    private static ExecutorService executor;
    private static State state;
    private static boolean log = Boolean.getBoolean("backend.log");

    static {
        AccountRoutes.register();
        DonorRoutes.register();
        AuctionRoutes.register();
    }

    private BackendServer() {
    }

    /**
     * Adds an endpoint. method: "GET", "POST", "DELETE", several joined by '|', or "*". pattern: a
     * path such as "/account/{id}/activity"; paths are matched with repeated slashes collapsed and
     * the trailing slash dropped, on either host.
     */
    public static void route(String method, String pattern, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(pattern);
        StringBuilder re = new StringBuilder();
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(pattern.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        re.append(Pattern.quote(pattern.substring(last)));
        routes.add(new Route(method, Pattern.compile(re.toString()), names, handler));
    }

    /** The live state, for tests to read (and for later endpoints). */
    public static synchronized State state() {
        return state;
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** Starts on backend.port (443 unless set); a no-op when already running. */
    public static synchronized void start() {
        start(Integer.getInteger("backend.port", 443));
    }

    public static synchronized void start(int port) {
        if (server != null) return;
        try {
            state = State.load();
            HttpsServer s = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.address", "127.0.0.1"), port), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            s.createContext("/", BackendServer::dispatch);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.start();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start on port " + port + ": " + e, e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        state = null;
    }

    public static void main(String[] args) {
        if (System.getProperty("backend.log") == null) log = true;
        start();
        System.out.println("Backend stand-in listening on https://127.0.0.1:" + port()
                + " for sse.donorsite.example and sse.api.example");
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("backend.keystore", "target/backend-cert/backend-keystore.p12");
        char[] pass = System.getProperty("backend.storepass", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        Map<String, String> params = new LinkedHashMap<>();
        Object answer;
        try {
            decodeForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || !type.contains("json"))) {
                decodeForm(new String(body, StandardCharsets.UTF_8), params);
            }
            answer = new Reply(404, Json.map("success", false, "errors", List.of("Not found: " + method + " " + path)));
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (!m.matches() || !(r.method.equals("*") || ("|" + r.method + "|").contains("|" + method + "|"))) continue;
                Map<String, String> vars = new LinkedHashMap<>();
                for (int g = 0; g < r.names.size(); g++) vars.put(r.names.get(g), m.group(g + 1));
                Request req = new Request(method, ex.getRequestHeaders().getFirst("Host"), path, params, vars, ex);
                State st = state();
                synchronized (st) {
                    answer = r.handler.handle(req);
                }
                break;
            }
        } catch (Exception e) {
            answer = new Reply(500, Json.map("success", false, "errors", List.of(String.valueOf(e))));
        }
        if (answer == HANDLED) return;
        int status = 200;
        if (answer instanceof Reply) {
            status = ((Reply) answer).status;
            answer = ((Reply) answer).body;
        }
        byte[] out = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        if (log) System.out.println(method + " " + ex.getRequestHeaders().getFirst("Host") + path + " " + params.keySet() + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void decodeForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
