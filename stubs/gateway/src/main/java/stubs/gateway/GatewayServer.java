/*
 * Stand-in for the operator's API gateway, which can't be had: a small HTTP server holding its state
 * in memory, loaded at every start from the classpath resource /stubs/gateway/seed.json (services
 * are in Services.java). Protocol: POST <baseUrl>api/ws {"wsCode", "sessionId", "token", "isdn",
 * "language", "wsRequest": {flat params}} -> HTTP 200 {"errorCode": "S200", "errorMessage": "Success",
 * "result": ...}; errors S400 bad request, S401 session expired, S403 not allowed, S404 unknown
 * service, S500 internal. Login-type services put the user at the top level instead of "result".
 */
package stubs.gateway;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GatewayServer {
    static final ObjectMapper JSON = new ObjectMapper();
    static final String SESSION_EXPIRED = "Session expired, please sign in again";

    /** A web service: computes its result from the state and the call. */
    public interface Service { Object call(Call call) throws WsError; }

    /** A failed call, answered as {"errorCode": code, "errorMessage": message}. */
    public static final class WsError extends Exception {
        private static final long serialVersionUID = 1L;
        public final String code;

        public WsError(String code, String message) {
            super(message);
            this.code = code;
        }

        static WsError bad(String message) { return new WsError("S400", message); }
    }

    /** A result whose fields go to the top level of the envelope (login-type services). */
    static final class TopLevel {
        final Map<String, Object> fields;
        TopLevel(Map<String, Object> fields) { this.fields = fields; }
    }

    /** One request: the envelope fields and the flat wsRequest parameters. */
    public static final class Call {
        public final String wsCode, sessionId, token, language;
        public final Map<String, Object> params;
        private final GatewayServer gw;

        Call(GatewayServer gw, Map<String, Object> req) {
            this.gw = gw;
            wsCode = str(req.get("wsCode"));
            sessionId = str(req.get("sessionId"));
            token = str(req.get("token"));
            Map<String, Object> p = map(req.get("wsRequest"));
            params = p == null ? new HashMap<>() : p;
            String lang = param("language").isEmpty() ? str(req.get("language")) : param("language");
            language = lang.isEmpty() ? "en" : lang;
        }

        /** The parameter as a trimmed string, "" when absent. */
        public String param(String key) { return str(params.get(key)); }

        /** The parameter as a whole number, def when absent or not a number. */
        public int intParam(String key, int def) {
            return param(key).matches("-?\\d+(\\.\\d*)?") ? (int) Double.parseDouble(param(key)) : def;
        }

        /** The caller's session {username, token}, or S401. */
        public Map<String, Object> session() throws WsError {
            Map<String, Object> s = map(gw.table("sessions").get(sessionId));
            if (s == null || gw.subscriber(str(s.get("username"))) == null) throw new WsError("S401", SESSION_EXPIRED);
            return s;
        }

        /** The logged-in user name (isdn, or FTTH account), or S401. */
        public String username() throws WsError { return str(session().get("username")); }

        /** The logged-in subscriber's live state, or S401. */
        public Map<String, Object> subscriber() throws WsError { return gw.subscriber(username()); }
    }

    private final Map<String, Object> state = loadSeed();
    private final Map<String, Service> services = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "gateway-stub"); t.setDaemon(true); return t; });
    private final HttpServer http;
    volatile boolean verbose;

    private GatewayServer(int port) throws IOException {
        Services.registerAll(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static GatewayServer start(int port) {
        try {
            return new GatewayServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); executor.shutdownNow(); }

    public static void main(String[] args) throws InterruptedException {
        GatewayServer gw = start(args.length > 0 ? Integer.parseInt(args[0]) : 8008);
        gw.verbose = true;
        System.out.println("API gateway stand-in listening on " + gw.baseUrl() + "api/ws");
        Thread.currentThread().join();
    }

    // ---- State access for tests. The maps are live: changes take effect on the next request.
    // ---- Lock on state() when changing it while requests may be running.

    /** The whole state: appConfig, subscribers, packages, games, hotNews, umoneyIntro, sessions, tokens, otps, sms. */
    public Map<String, Object> state() { return state; }

    /** The subscriber stored under an isdn (any common Lao format) or FTTH account, or null. */
    public Map<String, Object> subscriber(String isdnOrAccount) {
        return map(table("subscribers").get(normalizeIsdn(isdnOrAccount)));
    }

    /** The OTP last "sent by SMS" to the isdn and not used yet, or null. */
    public String lastOtp(String isdn) {
        Map<String, Object> otp = map(table("otps").get(normalizeIsdn(isdn)));
        return otp == null ? null : str(otp.get("otp"));
    }

    /** Sets the latest app version announced by wsCheckForceUpdateApp (type 0 = optional, 1 = forced). */
    public void setLatestVersion(int version, int type) {
        synchronized (state) {
            table("appConfig").put("version", version);
            table("appConfig").put("type", type);
        }
    }

    /** Adds or replaces a web service. */
    public void register(String wsCode, Service service) { services.put(wsCode, service); }

    /** The web service registered under wsCode, or null. */
    Service service(String wsCode) { return services.get(wsCode); }

    /** Records an SMS to the isdn in state "sms" (printed when run from main). */
    void sms(String isdn, String text) {
        list(state.get("sms")).add(obj("isdn", isdn, "text", text));
        if (verbose) System.out.println("SMS to " + isdn + ": " + text);
    }

    Map<String, Object> table(String name) { return map(state.get(name)); }

    // ---- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        try (InputStream in = ex.getRequestBody()) {
            if ("/api/ws".equals(ex.getRequestURI().getPath()) && "POST".equals(ex.getRequestMethod())) {
                out = dispatch(in.readAllBytes());
            } else {
                status = 404;
                out = JSON.writeValueAsBytes(envelope("S404", "Not found: the gateway answers POST /api/ws only"));
            }
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    @SuppressWarnings("unchecked")
    byte[] dispatch(byte[] body) throws IOException {
        Map<String, Object> req;
        try {
            req = JSON.readValue(body, Map.class);
        } catch (IOException e) {
            return JSON.writeValueAsBytes(envelope("S400", "Bad request: the body is not a JSON object"));
        }
        if (req == null) req = new HashMap<>();
        Call call = new Call(this, req);
        Map<String, Object> reply;
        synchronized (state) { // one request at a time; the answer is serialised before state changes again
            Service service = services.get(call.wsCode);
            try {
                if (service == null) throw new WsError("S404", "Unknown web service: " + call.wsCode);
                Object result = service.call(call);
                reply = envelope("S200", "Success");
                if (result instanceof TopLevel) reply.putAll(((TopLevel) result).fields);
                else reply.put("result", result);
            } catch (WsError e) {
                reply = envelope(e.code, e.getMessage());
            } catch (RuntimeException e) {
                reply = envelope("S500", "Internal error: " + e);
            }
            if (verbose) System.out.println(call.wsCode + " " + call.params + " -> " + reply.get("errorCode"));
            return JSON.writeValueAsBytes(reply);
        }
    }

    private static Map<String, Object> envelope(String code, String message) {
        return obj("errorCode", code, "errorMessage", message);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> loadSeed() {
        try (InputStream in = GatewayServer.class.getResourceAsStream("/stubs/gateway/seed.json")) {
            if (in == null) throw new IllegalStateException("seed /stubs/gateway/seed.json not on the classpath");
            return JSON.readValue(in, LinkedHashMap.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- Small helpers shared with Services

    static String str(Object o) { return o == null ? "" : String.valueOf(o).trim(); }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : null; }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }

    /** Lao numbers to 20xxxxxxxx: drops spaces, '+', '-', a leading 856 and a leading 0. Other keys are only trimmed. */
    static String normalizeIsdn(String s) {
        String d = str(s).replaceAll("[\\s+\\-]", "");
        if (!d.matches("\\d+")) return str(s);
        if (d.startsWith("856") && d.length() == 13) d = d.substring(3);
        if (d.startsWith("0") && d.length() == 11) d = d.substring(1);
        return d;
    }

    /** A text that is either a plain string or a {"en": ..., "lo": ...} map. */
    static String text(Object v, String language) {
        Map<String, Object> m = map(v);
        if (m == null) return v == null ? null : String.valueOf(v);
        Object t = m.containsKey(language) ? m.get(language) : m.get("en");
        return t == null ? null : String.valueOf(t);
    }

    /** A new ordered map from key, value, key, value... */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A new map with the given keys of src (absent keys stay absent). */
    static Map<String, Object> pick(Map<String, Object> src, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) if (src.containsKey(k)) m.put(k, src.get(k));
        return m;
    }

    /**
     * The slice of a list the call asks for: "limit" (+ "offset"), or a 1-based page number
     * ("page", "pageNum", "pageNumber" or "pageIndex") with "pageSize" (default 10). No paging
     * parameter gives the whole list.
     */
    static <T> List<T> page(List<T> all, Call c) {
        int offset = Math.max(0, c.intParam("offset", 0)), limit = c.intParam("limit", 0);
        int size = c.intParam("pageSize", 0), page = 0;
        for (String k : new String[] {"page", "pageNum", "pageNumber", "pageIndex"}) page = Math.max(page, c.intParam(k, 0));
        if (page > 0 || size > 0) {
            limit = size > 0 ? size : 10;
            offset = (Math.max(page, 1) - 1) * limit;
        }
        int from = Math.min(offset, all.size());
        int to = limit > 0 ? Math.min(all.size(), from + limit) : all.size();
        return new ArrayList<>(all.subList(from, to));
    }
}
