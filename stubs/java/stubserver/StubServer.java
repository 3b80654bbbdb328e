package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend server: a small HTTP server on loopback that keeps users, sessions and
 * records in memory, seeded from stubs/seed.json. Replies are {"code", "msg", "result"}: 100 ok, 101 no
 * data or refused (with a message), 103 third-party account not bound. The page addresses it hands out
 * answer HTML pages built from the stored records; uploads and the files in stubs/media are served back.
 */
public class StubServer {

    /** One request: its parameters (query and multipart/form fields), uploaded files and signed-in user. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public String token;

        public String param(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int intParam(String key, int def) {
            try {
                return Integer.parseInt(param(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private final HttpServer http;
    private final Map<String, Function<Req, JsonObject>> handlers = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    private final Map<String, Integer> nextIds = new HashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final JsonObject seed;
    private final Random random = new Random();
    private JsonObject version;

    public StubServer(int port) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = Collections.synchronizedList(new ArrayList<>());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                tables.put(e.getKey(), rows);
            }
        }
        for (JsonObject user : table("users")) {
            user.addProperty("loginPwd", appPassword(user.remove("password").getAsString()));
            if (user.has("payPassword")) {
                user.addProperty("payPwd", appPassword(user.remove("payPassword").getAsString()));
            }
        }
        version = seed.getAsJsonObject("version").deepCopy();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // the files in stubs/media are served under media/; the seed's media/ addresses point at them
        for (File f : new File(seedFile().getParentFile(), "media").listFiles()) {
            files.put("media/" + f.getName(), Files.readAllBytes(f.toPath()));
        }
        for (List<JsonObject> rows : tables.values()) {
            for (JsonObject row : rows) {
                for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                    if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().startsWith("media/")) {
                        e.setValue(new JsonPrimitive(url() + e.getValue().getAsString()));
                    }
                }
            }
        }
        http.createContext("/", this::serve);
        Endpoints.register(this);
    }

    private static File seedFile() {
        File f = new File("stubs/seed.json");
        return f.exists() ? f : new File(System.getProperty("stub.seed", "stubs/seed.json"));
    }

    /** Starts a server on a free loopback port. */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer(0);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL the app is pointed at, ending with a slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8001);
        s.http.start();
        System.out.println("stand-in server at " + s.url());
    }

    // ---- what tests may read or change ----

    /** The verification code last sent to a phone for a code type. */
    public String lastCode(String tel, String type) {
        return codes.get(tel + "|" + type);
    }

    /** Makes every issued access token invalid, as an expiry would. */
    public void expireAccessTokens() {
        accessTokens.clear();
    }

    /** Makes every issued refresh token invalid too. */
    public void expireRefreshTokens() {
        refreshTokens.clear();
    }

    public JsonObject version() {
        return version;
    }

    /** Marks an order (or a continued payment) paid, as the payment provider's notice would. */
    public boolean markPaid(String orderSN, String payType) {
        return Endpoints.markPaid(this, orderSN, payType);
    }

    /** Sets an audit result as the platform's staff would: kind is service, company, user or certificate. */
    public boolean audit(String kind, String id, boolean pass, String reason) {
        return Endpoints.audit(this, kind, id, pass, reason);
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    // ---- helpers for the endpoints ----

    void on(String path, Function<Req, JsonObject> handler) {
        handlers.put(path, handler);
    }

    JsonObject seedObject(String name) {
        return seed.getAsJsonObject(name);
    }

    String newId(String table) {
        int id = nextIds.getOrDefault(table, 1000) + 1;
        nextIds.put(table, id);
        return String.valueOf(id);
    }

    JsonObject find(String table, String key, String value) {
        synchronized (table(table)) {
            for (JsonObject row : table(table)) {
                if (value.equals(str(row, key))) {
                    return row;
                }
            }
        }
        return null;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (table(table)) {
            for (JsonObject row : table(table)) {
                if (test.test(row)) {
                    out.add(row);
                }
            }
        }
        return out;
    }

    boolean remove(String table, String key, String value) {
        return table(table).removeIf(row -> value.equals(str(row, key)));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject reply(int code, String msg, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (result != null) {
            o.add("result", result);
        }
        return o;
    }

    static JsonObject ok(JsonElement result) {
        return reply(100, "成功", result);
    }

    static JsonObject ok() {
        return reply(100, "成功", null);
    }

    static JsonObject fail(String msg) {
        return reply(101, msg, null);
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            a.add(row);
        }
        return a;
    }

    /** One page of rows by the request's page (from 1) and pageSize. */
    static List<JsonObject> page(List<JsonObject> rows, Req r) {
        int size = r.intParam("pageSize", 0);
        if (size <= 0) {
            return rows;
        }
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * size;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** A paged list reply: 101 when the page is empty. */
    static JsonObject list(List<JsonObject> rows, Req r) {
        List<JsonObject> p = page(rows, r);
        return p.isEmpty() ? reply(101, "暂无数据", null) : ok(array(p));
    }

    /** Sends a verification code (kept so that a test can read it back). */
    String sendCode(String tel, String type) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(tel + "|" + type, code);
        return code;
    }

    boolean checkCode(String tel, String type, String code) {
        return !code.isEmpty() && code.equals(codes.get(tel + "|" + type));
    }

    /** Issues a fresh access and refresh token pair for a user. */
    JsonObject issueTokens(String userID) {
        String access = Long.toHexString(random.nextLong());
        String refresh = Long.toHexString(random.nextLong());
        accessTokens.put(access, userID);
        refreshTokens.put(refresh, userID);
        JsonObject t = new JsonObject();
        t.addProperty("access_token", access);
        t.addProperty("refresh_token", refresh);
        t.addProperty("expire_in", "7200");
        return t;
    }

    /** The user signed in with the request's access token, or null. */
    String userOf(Req r) {
        return r.token == null || r.token.isEmpty() ? null : accessTokens.get(r.token);
    }

    String userOfRefreshToken(String refresh) {
        return refreshTokens.remove(refresh);
    }

    String storeUpload(String name, byte[] data) {
        String key = newId("uploads") + "_" + name.replaceAll("[^A-Za-z0-9._]", "");
        files.put("uploads/" + key, data);
        return url() + "uploads/" + key;
    }

    /** The password as the app sends it: MD5 hex applied twice (see the app's password transform). */
    static String appPassword(String plain) {
        return md5(md5(plain));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith("uploads/") || path.startsWith("media/")) {
                byte[] data = files.get(path);
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, type == null ? "application/octet-stream" : type);
                return;
            }
            String page = Endpoints.page(this, path);
            if (page != null) {
                send(ex, 200, page.getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8");
                return;
            }
            if (path.equals("download/" + str(version, "apkName"))) {
                send(ex, 200, ("APK " + str(version, "versionNum")).getBytes(StandardCharsets.UTF_8), "application/vnd.android.package-archive");
                return;
            }
            Req r = parse(ex);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null) {
                r.token = auth.replaceFirst("^Bearer\\s*", "");
                if (!r.token.isEmpty() && !accessTokens.containsKey(r.token)) {
                    send(ex, 401, "{\"code\":401,\"msg\":\"unauthorized\"}".getBytes(StandardCharsets.UTF_8), "application/json");
                    return;
                }
            }
            Function<Req, JsonObject> h = handlers.get(path);
            JsonObject out = h == null ? reply(404, "no such endpoint: " + path, null) : h.apply(r);
            send(ex, 200, new Gson().toJson(out).getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        } else if (type != null && type.contains("json") && body.length > 0) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                r.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void form(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                r.files.put(name, content);
            } else {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
