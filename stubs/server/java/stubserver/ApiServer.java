// Stand-in for the app's REST server (https://api.service.example), which cannot be had here.
// Plain JDK HTTP server + JSON, with the endpoints, wire names and error bodies the app uses.
// State lives in memory (see Store); seed data comes from seed.json.
//
// From Java:  ApiServer s = ApiServer.start(0); s.baseUrl(); ... s.stop();
// From a shell: java -cp <classes>:gson-2.8.6.jar stubserver.ApiServer [port]   (default 8080)
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class ApiServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final String host;
    private final Map<String, byte[]> media = new HashMap<>();

    private ApiServer(HttpServer http, ExecutorService pool, Store store, String host) {
        this.http = http; this.pool = pool; this.store = store; this.host = host;
    }

    /** Starts on 127.0.0.1 (system property stubserver.host overrides), port 0 = any free port. */
    public static ApiServer start(int port) throws IOException { return start(port, loadSeed()); }

    /** Starts with the given seed file. */
    public static ApiServer start(int port, Path seed) throws IOException {
        return start(port, JsonParser.parseString(Files.readString(seed)).getAsJsonObject());
    }

    private static ApiServer start(int port, JsonObject seed) throws IOException {
        String host = System.getProperty("stubserver.host", "127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 50);
        ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; });
        ApiServer s = new ApiServer(http, pool, new Store(seed), host);
        http.createContext("/", s::handle);
        http.setExecutor(pool);
        http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://" + ("0.0.0.0".equals(host) ? "127.0.0.1" : host) + ":" + port(); }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The last SMS code "sent" to this phone (any format; non-digits are dropped), or null. */
    public String lastSmsCode(String phone) { synchronized (store) { return store.lastSms.get(Store.normPhone(phone)); } }
    /** Makes this token unknown, so calls with it get 401. */
    public void expireToken(String token) { synchronized (store) { store.tokens.remove(token); } }
    /** Makes every issued token unknown. */
    public void expireAll() { synchronized (store) { store.tokens.clear(); } }
    /** Feedback stored so far, oldest first. */
    public List<Store.Feedback> feedback() { synchronized (store) { return new ArrayList<>(store.feedback); } }
    /** The secret (base64) the server now takes as current for this chip, or null for an unknown chip. */
    public String currentSecret(String chipId) { synchronized (store) { Store.Chip c = store.chips.get(Store.normChip(chipId)); return c == null ? null : c.current.secret; } }
    /** The wabi balance of the client with this phone, or null if there is none. */
    public Double balanceOf(String phone) { synchronized (store) { Store.Client c = store.clientsByPhone.get(Store.normPhone(phone)); return c == null ? null : c.wabi; } }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    static JsonObject loadSeed() throws IOException {
        String prop = System.getProperty("stubserver.seed");
        if (prop != null) return JsonParser.parseString(Files.readString(Path.of(prop))).getAsJsonObject();
        Path local = Path.of("stubs/server/seed.json");
        if (Files.isRegularFile(local)) return JsonParser.parseString(Files.readString(local)).getAsJsonObject();
        try (InputStream in = ApiServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json not found (set -Dstubserver.seed=<path>)");
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // ------------------------------------------------------------------------------ HTTP plumbing

    private static final class Reply {
        final int status; final String type; final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }
    private static final class Part { String name, filename, type; byte[] data; String text() { return new String(data, StandardCharsets.UTF_8); } }

    private void handle(HttpExchange ex) {
        Reply reply;
        String path = "?";
        try {
            URI u = ex.getRequestURI();
            path = u.getRawPath() == null ? "" : u.getRawPath();
            // "//static/x" reaches us as authority "static" + path "/x"; put it back, then fold slashes.
            if (u.getScheme() == null && u.getRawAuthority() != null) path = "//" + u.getRawAuthority() + path;
            path = path.replaceAll("/{2,}", "/");
            reply = route(ex, ex.getRequestMethod().toUpperCase(Locale.ROOT), path, parseQuery(u.getRawQuery()));
        } catch (Store.ApiError e) {
            reply = error(e.status, e.code, e.getMessage(), e.zh);
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, "UNDEFINED_ERROR", String.valueOf(e), "服务器错误");
        }
        if (Boolean.getBoolean("stubserver.log")) System.out.println(ex.getRequestMethod() + " " + path + " -> " + reply.status);
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) ex.getResponseBody().write(reply.body);
        } catch (IOException ignored) {
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex, String m, String path, Map<String, String> q) throws IOException {
        String origin = origin(ex);
        byte[] body = ex.getRequestBody().readAllBytes();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        switch (m + " " + path) {
            // --- sign-in (no Authorization)
            case "POST /v1/auth/password": { JsonObject b = json(body); return ok(store.signInWithPassword(Store.str(b, "phone"), b.has("password") ? Store.str(b, "password") : null)); }
            case "GET /v1/guest_token": return ok(store.guestToken());
            case "GET /v1/token": return ok(store.signInWithSms(required(q, "phone"), required(q, "sms_code")));
            case "GET /v1/sms":
            case "GET /v1/clients/sms": return ok(store.sendSms(q.get("phone")));
            // --- account
            case "GET /v1/clients/me": return ok(store.me(store.auth(auth).client, origin));
            case "PUT /v1/clients/me": {
                Store.Client c = store.auth(auth).client; JsonObject b = json(body);
                store.setNickname(c, b.has("nickname") ? Store.str(b, "nickname") : null);
                return ok(store.me(c, origin));
            }
            case "GET /v1/client/balance": return ok(store.balance(store.auth(auth).client));
            case "POST /v1/client/setPassword": {
                Store.Token t = store.auth(auth); JsonObject b = json(body);
                store.setPassword(t, b.has("password") ? Store.str(b, "password") : null);
                JsonObject r = new JsonObject(); r.addProperty("error", ""); r.addProperty("message", ""); r.addProperty("success", true);
                return ok(r);
            }
            case "POST /v1/client/change-password": {
                Store.Client c = store.auth(auth).client; JsonObject b = json(body);
                store.changePassword(c, b.has("oldPassword") ? Store.str(b, "oldPassword") : null, b.has("newPassword") ? Store.str(b, "newPassword") : null);
                JsonObject r = new JsonObject(); r.addProperty("success", true);
                return ok(r);
            }
            case "POST /v1/clients/me/photo": {
                Store.Client c = store.auth(auth).client;
                Part p = multipart(ex, body).stream().filter(x -> "photo".equals(x.name) && x.filename != null).findFirst()
                        .orElseThrow(() -> new Store.ApiError(400, "ERR_NO_PHOTO", "Multipart part 'photo' is missing", "缺少照片"));
                String url = origin + store.storePhoto(c, new Store.Upload(p.name, p.filename, p.type, p.data));
                JsonObject r = new JsonObject(); r.addProperty("headimgurl", url);
                return ok(r);
            }
            case "PUT /v1/clients/me/changeUnionId": {
                Store.Client c = store.auth(auth).client; JsonObject b = json(body);
                store.setUnionId(c, b.has("unionid") ? Store.str(b, "unionid") : null);
                JsonObject r = new JsonObject(); r.addProperty("success", true);
                return ok(r);
            }
            // --- product check
            case "GET /v1/password": { store.auth(auth); return ok(store.chipPassword(q.get("chip_id"))); }
            case "POST /v2/check": {
                Store.Client c = store.auth(auth).client; JsonObject b = json(body);
                JsonObject co = b.has("coordinates") && b.get("coordinates").isJsonObject() ? b.getAsJsonObject("coordinates") : new JsonObject();
                double lat = co.has("lat") ? co.get("lat").getAsDouble() : 0, lon = co.has("lon") ? co.get("lon").getAsDouble() : 0;
                return ok(store.check(c, q.get("chip_id"), q.get("secret"), q.get("urlCode"), "true".equalsIgnoreCase(q.get("isOpened")), lat, lon, origin));
            }
            case "POST /v1/confirm_write": {
                store.auth(auth);
                return ok(store.confirmWrite(q.get("result"), q.get("chip_id"), intOrNull(q.get("confirm_url")), intOrNull(q.get("confirm_secret")), q.get("secret")));
            }
            // --- logs, feedback, version
            case "POST /v2/logs": {
                Store.Client c = store.auth(auth).client;
                store.addScanLog(c, json(body));
                JsonObject r = new JsonObject(); r.addProperty("result", "OK");
                return ok(r);
            }
            case "POST /v1/clients/feedback": {
                Store.Client c = store.auth(auth).client;
                Map<String, String> fields = new HashMap<>(q);
                List<Store.Upload> shots = new ArrayList<>();
                String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
                if (ct.startsWith("multipart/")) {
                    for (Part p : multipart(ex, body)) {
                        if (p.filename != null && p.name != null && p.name.startsWith("screenshot")) shots.add(new Store.Upload(p.name, p.filename, p.type, p.data));
                        else if (p.filename == null) fields.put(p.name, p.text());
                    }
                } else if (ct.startsWith("application/x-www-form-urlencoded")) {
                    fields.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
                }
                store.addFeedback(c, fields.get("subject"), fields.get("text"), shots);
                JsonObject r = new JsonObject(); r.addProperty("result", "OK");
                return ok(r);
            }
            case "GET /v1/check_new_version": {
                long v = 0;
                try { v = Long.parseLong(q.getOrDefault("client_version", "0")); } catch (NumberFormatException ignored) { }
                return ok(store.checkNewVersion(v, origin));
            }
            default: break;
        }
        if (m.equals("PUT") && path.startsWith("/v2/guest_action/")) {
            Store.Client c = store.auth(auth).client;
            return ok(store.claimAction(c, URLDecoder.decode(path.substring("/v2/guest_action/".length()), StandardCharsets.UTF_8), origin));
        }
        if (m.equals("GET") && path.startsWith("/static/")) {
            String name = path.substring("/static/".length()).replaceAll("\\.html?$", "");
            JsonObject page = store.pages.has(name) ? store.pages.getAsJsonObject(name) : null;
            if (page == null) return html(404, "Page not found", "There is no static page named '" + name + "'.");
            return html(200, Store.str(page, "title"), Store.str(page, "text"));
        }
        if (m.equals("GET") && path.startsWith("/photos/")) {
            Store.Upload u;
            synchronized (store) { u = store.photos.get(path); }
            if (u == null) throw new Store.ApiError(404, "ERR_NOT_FOUND", "No such photo", "未找到");
            return new Reply(200, imageType(u.data, u.contentType), u.data);
        }
        if (m.equals("GET") && path.startsWith("/media/")) return new Reply(200, "image/png", mediaPng(path));
        throw new Store.ApiError(404, "ERR_NOT_FOUND", "No endpoint " + m + " " + path, "未找到");
    }

    private static String origin(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (h != null && !h.isBlank() ? h.trim() : ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort());
    }

    private static Reply ok(JsonObject o) { return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8)); }

    private static Reply error(int status, String code, String message, String zh) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code); o.addProperty("message", message); o.addProperty("message_zh", zh);
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(int status, String title, String text) {
        String t = esc(title);
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t
                + "</h1><p>" + esc(text) + "</p></body></html>";
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    private static JsonObject json(byte[] body) {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        if (s.isEmpty() || s.equals("null")) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(s);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) { }
        throw new Store.ApiError(400, "ERR_BAD_REQUEST", "Body is not a JSON object", "请求格式错误");
    }

    private static String required(Map<String, String> q, String k) {
        String v = q.get(k);
        if (v == null || v.isEmpty()) throw new Store.ApiError(400, "ERR_BAD_REQUEST", "Missing parameter " + k, "缺少参数 " + k);
        return v;
    }

    private static Integer intOrNull(String s) {
        try { return s == null ? null : Integer.valueOf(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            m.putIfAbsent(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Splits a multipart/form-data body into its parts. */
    private static List<Part> multipart(HttpExchange ex, byte[] body) {
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String boundary = null;
        for (String p : ct.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (!ct.toLowerCase(Locale.ROOT).startsWith("multipart/") || boundary == null)
            throw new Store.ApiError(400, "ERR_BAD_REQUEST", "Expected a multipart/form-data body", "请求格式错误");
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            while (start < body.length && (body[start] == '\r' || body[start] == '\n')) start++;
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hdrEnd < 0) break;
            int end = indexOf(body, next, hdrEnd + 4);
            if (end < 0) break;
            Part part = new Part();
            for (String line : new String(body, start, hdrEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String l = line.toLowerCase(Locale.ROOT);
                if (l.startsWith("content-disposition:")) { part.name = param(line, "name"); part.filename = param(line, "filename"); }
                else if (l.startsWith("content-type:")) part.type = line.substring(13).trim();
            }
            part.data = Arrays.copyOfRange(body, hdrEnd + 4, end);
            parts.add(part);
            pos = end + 2;
        }
        return parts;
    }

    private static String param(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith(key + "=")) {
                String v = p.substring(key.length() + 1).trim();
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String imageType(byte[] d, String declared) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 2 && (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8) return "image/jpeg";
        if (d.length > 11 && d[0] == 'R' && d[1] == 'I' && d[8] == 'W' && d[9] == 'E') return "image/webp";
        if (d.length > 2 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        return declared != null && !declared.contains("*") ? declared : "application/octet-stream";
    }

    /** A small solid-colour PNG whose colour comes from the path, for every seeded image URL. */
    private byte[] mediaPng(String path) throws IOException {
        synchronized (media) {
            byte[] cached = media.get(path);
            if (cached != null) return cached;
            int rgb = 0x303030 | (path.hashCode() & 0xCFCFCF), inner = 0xFFFFFF - rgb;
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, x > 32 && x < 64 && y > 32 && y < 64 ? inner : rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            media.put(path, out.toByteArray());
            return out.toByteArray();
        }
    }
}
