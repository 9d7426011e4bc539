// Stand-in for the app's REST server, which cannot be had here: the in-memory state behind
// ApiServer (clients, tokens, SMS codes, chips, scan actions, rewards, feedback, uploads).
// Every answer is computed from this state and the request; nothing is canned.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;

public final class Store {
    /** An answer other than 200, with an ErrorResponse body {"error","message","message_zh"}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status; final String code; final String zh;
        ApiError(int status, String code, String message, String zh) { super(message); this.status = status; this.code = code; this.zh = zh; }
    }

    static final class Client {
        String id, phone = "", salt, pwHash, nickname = "", photoPath = "", openid = "", unionid = "",
               weChatNickname = "", language = "en", city = "", province = "";
        boolean guest; double wabi;
    }
    static final class Token { final String value; final Client client; final String via; Token(String v, Client c, String via) { value = v; client = c; this.via = via; } }
    static final class Sms { String code; long expiresAt; int triesLeft; }
    static final class Pair { final String secret, urlCode; final long seq; Pair(String s, String u, long q) { secret = s; urlCode = u; seq = q; } }
    static final class Product { String id, title, productUrl, icon; Long expiration; JsonArray description; List<String> photos = new ArrayList<>(); }
    static final class Event {
        String type, description = "", status = "", position = "", city = ""; Instant date; double lat, lon; String actionId;
    }
    static final class Chip {
        String uid, qrCode; int password; Product product; boolean opened, investigation;
        Pair current; final List<Pair> pending = new ArrayList<>();
        final Map<String, Pair> issued = new HashMap<>();          // normalised secret -> pair, every pair ever issued
        final Set<String> oldSecrets = new HashSet<>(), oldUrlCodes = new HashSet<>(); // superseded values
        final List<Event> history = new ArrayList<>();
        final Set<String> rewardedClients = new HashSet<>();
        long seq;
    }
    static final class Action {
        String id, result; Chip chip; Client client; Instant time; Pair issued; Event event;
        List<double[]> rewards = new ArrayList<>(); List<String> rewardTypes = new ArrayList<>();
    }
    /** One stored upload (a multipart file part). */
    public static final class Upload {
        public final String field, filename, contentType; public final byte[] data;
        Upload(String field, String filename, String contentType, byte[] data) { this.field = field; this.filename = filename; this.contentType = contentType; this.data = data; }
    }
    /** One stored feedback message. */
    public static final class Feedback {
        public final String clientId, phone, subject, text; public final List<Upload> screenshots; public final Instant time = Instant.now();
        Feedback(String clientId, String phone, String subject, String text, List<Upload> screenshots) {
            this.clientId = clientId; this.phone = phone; this.subject = subject; this.text = text; this.screenshots = screenshots;
        }
    }
    /** One stored scan log (POST /v2/logs). */
    public static final class ScanLog {
        public final String clientId, vendor, device, chipId, log; public final Instant time = Instant.now();
        ScanLog(String clientId, String vendor, String device, String chipId, String log) {
            this.clientId = clientId; this.vendor = vendor; this.device = device; this.chipId = chipId; this.log = log;
        }
    }

    static final long SMS_TTL_MS = 5 * 60_000L;
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final SecureRandom RND = new SecureRandom();
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    final Map<String, Client> clientsByPhone = new HashMap<>(), clientsById = new HashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, Chip> chips = new LinkedHashMap<>();
    final Map<String, Product> products = new HashMap<>();
    final Map<String, Action> actions = new HashMap<>();
    final Map<String, Upload> photos = new HashMap<>();
    final List<Feedback> feedback = new ArrayList<>();
    final List<ScanLog> scanLogs = new ArrayList<>();
    final List<JsonObject> confirmations = new ArrayList<>();
    final List<Event> places = new ArrayList<>();
    final JsonArray rewardRules, appStores; final JsonObject version, pages; final double rate;

    Store(JsonObject seed) {
        rate = seed.has("rate") ? seed.get("rate").getAsDouble() : 1.0;
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject o = e.getAsJsonObject(); Product p = new Product();
            p.id = str(o, "id"); p.title = str(o, "title"); p.productUrl = str(o, "product_url"); p.icon = str(o, "icon");
            String exp = str(o, "expirationDate");
            p.expiration = exp.isEmpty() ? null : LocalDate.parse(exp).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            p.description = o.has("description") ? o.getAsJsonArray("description") : new JsonArray();
            if (o.has("photos")) for (JsonElement ph : o.getAsJsonArray("photos")) p.photos.add(ph.getAsString());
            products.put(p.id, p);
        }
        for (JsonElement e : seed.getAsJsonArray("chips")) {
            JsonObject o = e.getAsJsonObject(); Chip c = new Chip();
            c.uid = normChip(str(o, "uid"));
            c.password = (int) Long.parseLong(str(o, "password"), 16);
            c.qrCode = str(o, "qrCode");
            c.product = products.get(str(o, "product"));
            if (c.product == null) throw new IllegalArgumentException("chip " + c.uid + ": unknown product " + str(o, "product"));
            c.opened = o.has("opened") && o.get("opened").getAsBoolean();
            c.investigation = "ON_INVESTIGATION".equals(str(o, "status"));
            String tagSecret = str(o, "secret");
            if (o.has("secretHex") && !normSecret(tagSecret).equals(normSecret(str(o, "secretHex"))))
                throw new IllegalArgumentException("chip " + c.uid + ": secret and secretHex disagree");
            String secret = o.has("serverSecret") ? str(o, "serverSecret") : tagSecret;
            String url = o.has("serverUrlCode") ? str(o, "serverUrlCode") : str(o, "urlCode");
            c.current = new Pair(secret, url, 0);
            c.issued.put(normSecret(secret), c.current);
            if (o.has("history")) for (JsonElement h : o.getAsJsonArray("history")) {
                Event ev = place(h.getAsJsonObject());
                JsonObject ho = h.getAsJsonObject();
                ev.type = str(ho, "type"); ev.description = str(ho, "description"); ev.status = str(ho, "status");
                ev.date = Instant.parse(str(ho, "date"));
                c.history.add(ev); places.add(ev);
            }
            chips.put(c.uid, c);
        }
        if (seed.has("places")) for (JsonElement e : seed.getAsJsonArray("places")) places.add(0, place(e.getAsJsonObject()));
        rewardRules = seed.has("rewards") ? seed.getAsJsonArray("rewards") : new JsonArray();
        appStores = seed.has("appStores") ? seed.getAsJsonArray("appStores") : new JsonArray();
        version = seed.has("version") ? seed.getAsJsonObject("version") : new JsonObject();
        pages = seed.has("pages") ? seed.getAsJsonObject("pages") : new JsonObject();
    }

    // ---------------------------------------------------------------- sign-in and SMS

    synchronized JsonObject sendSms(String rawPhone) {
        String phone = normPhone(rawPhone);
        JsonObject r = new JsonObject();
        if (phone.length() < 6 || phone.length() > 15) { r.addProperty("code", 1); r.addProperty("msg", "Invalid phone number"); return r; }
        Sms s = new Sms();
        s.code = String.format("%05d", RND.nextInt(100_000));
        s.expiresAt = System.currentTimeMillis() + SMS_TTL_MS; s.triesLeft = 5;
        sms.put(phone, s); lastSms.put(phone, s.code);
        // Unlike a real SMS sign-in, this code never reaches the phone. It is only printed to
        // standard output and kept in lastSms under the normalised phone, so whoever runs this
        // server has to read it from there.
        System.out.println("SMS " + phone + " " + s.code);
        System.out.flush();
        r.addProperty("code", 0); r.addProperty("msg", "");
        return r;
    }

    synchronized JsonObject signInWithSms(String rawPhone, String code) {
        String phone = normPhone(rawPhone);
        Sms s = sms.get(phone);
        if (s == null || s.expiresAt < System.currentTimeMillis() || s.triesLeft <= 0)
            throw new ApiError(400, "ERR_SMS_CODE_EXPIRED", "No valid SMS code for this phone; request a new one", "验证码已过期，请重新获取");
        if (code == null || !s.code.equals(code.trim())) {
            if (--s.triesLeft <= 0) sms.remove(phone);
            throw new ApiError(400, "ERR_INVALID_SMS_CODE", "Wrong SMS code", "验证码错误");
        }
        sms.remove(phone);
        Client c = clientsByPhone.get(phone);
        boolean created = c == null;
        if (created) {
            c = newClient(false); c.phone = phone; c.nickname = "Client " + phone.substring(phone.length() - 4);
            clientsByPhone.put(phone, c);
        }
        return signInReply(issue(c, "sms"), created);
    }

    synchronized JsonObject signInWithPassword(String rawPhone, String password) {
        Client c = clientsByPhone.get(normPhone(rawPhone));
        if (c == null || password == null || !checkPassword(c, password))
            throw new ApiError(400, "ERR_CLIENT_INVALID_PHONE_OR_PASSWORD", "Invalid phone or password", "手机号或密码错误");
        return signInReply(issue(c, "password"), false);
    }

    synchronized JsonObject guestToken() {
        Client c = newClient(true); c.nickname = "Guest";
        return signInReply(issue(c, "guest"), true);
    }

    private JsonObject signInReply(Token t, boolean newUser) {
        JsonObject r = new JsonObject();
        r.addProperty("token", t.value); r.addProperty("isGuest", t.client.guest);
        r.addProperty("shopAccountLinked", !t.client.unionid.isEmpty());
        r.addProperty("hasPassword", t.client.pwHash != null); r.addProperty("newUser", newUser);
        return r;
    }

    private Client newClient(boolean guest) {
        Client c = new Client(); c.id = hex(12); c.guest = guest; clientsById.put(c.id, c); return c;
    }

    private Token issue(Client c, String via) { Token t = new Token(hex(16), c, via); tokens.put(t.value, t); return t; }

    /** The caller's token, or 401. Accepts the raw token and "Bearer <token>". */
    synchronized Token auth(String header) {
        String t = header == null ? "" : header.trim();
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
        Token tok = tokens.get(t);
        if (tok == null) throw new ApiError(401, "ERR_UNAUTHORIZED", "Missing, unknown or expired token", "登录已过期，请重新登录");
        return tok;
    }

    // ---------------------------------------------------------------- account

    synchronized JsonObject me(Client c, String origin) {
        JsonObject r = new JsonObject();
        r.addProperty("id", c.id); r.addProperty("phone", c.phone); r.addProperty("openid", c.openid);
        r.addProperty("unionid", c.unionid); r.addProperty("hasPassword", c.pwHash != null);
        r.addProperty("nickname", c.nickname); r.addProperty("wabiBalance", round(c.wabi));
        r.addProperty("headimgurl", c.photoPath.isEmpty() ? "" : origin + c.photoPath);
        r.addProperty("language", c.language); r.addProperty("city", c.city); r.addProperty("province", c.province);
        String ref = sha("ref:" + c.id).substring(0, 10);
        r.addProperty("refHash", ref); r.addProperty("refLink", origin + "/r/" + ref);
        r.addProperty("isGuest", c.guest); r.addProperty("weChatNickname", c.weChatNickname);
        return r;
    }

    synchronized JsonObject balance(Client c) {
        JsonObject r = new JsonObject();
        r.addProperty("wabi", round(c.wabi)); r.addProperty("rmb", round(c.wabi * rate)); r.addProperty("rate", rate);
        return r;
    }

    synchronized void setNickname(Client c, String nickname) {
        String n = nickname == null ? "" : nickname.trim();
        if (n.isEmpty() || n.length() > 25) throw new ApiError(400, "ERR_INVALID_NICKNAME", "Nickname must be 1-25 characters", "昵称长度应为1-25个字符");
        c.nickname = n;
    }

    synchronized void setPassword(Token t, String password) {
        Client c = t.client;
        if (c.guest) throw new ApiError(400, "ERR_GUEST_CANNOT_SET_PASSWORD", "Sign in with a phone number first", "请先使用手机号登录");
        if (c.pwHash != null && !"sms".equals(t.via))
            throw new ApiError(400, "ERR_PASSWORD_ALREADY_SET", "A password is set; change it or verify the phone by SMS first", "密码已设置");
        storePassword(c, password);
    }

    synchronized void changePassword(Client c, String oldPassword, String newPassword) {
        if (c.pwHash == null || oldPassword == null || !checkPassword(c, oldPassword))
            throw new ApiError(400, "ERR_CLIENT_INVALID_PHONE_OR_PASSWORD", "Invalid phone or password", "手机号或密码错误");
        storePassword(c, newPassword);
    }

    private void storePassword(Client c, String password) {
        if (password == null || password.length() < 6) throw new ApiError(400, "ERR_INVALID_PASSWORD", "Password must be at least 6 characters", "密码至少6个字符");
        c.salt = hex(8); c.pwHash = sha(c.salt + ":" + password);
    }

    private static boolean checkPassword(Client c, String password) { return c.pwHash != null && c.pwHash.equals(sha(c.salt + ":" + password)); }

    synchronized String storePhoto(Client c, Upload u) {
        String ext = u.filename.contains(".") ? u.filename.substring(u.filename.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
        String path = "/photos/" + hex(10) + ext;
        photos.put(path, u); c.photoPath = path;
        return path;
    }

    synchronized void setUnionId(Client c, String unionid) { c.unionid = unionid == null ? "" : unionid; }

    // ---------------------------------------------------------------- chips

    synchronized JsonObject chipPassword(String chipId) {
        Chip c = chips.get(normChip(chipId));
        JsonObject r = new JsonObject();
        r.add("password", c == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(Integer.toString(c.password)));
        r.addProperty("result", c == null ? "ERROR" : "OK");
        return r;
    }

    synchronized JsonObject check(Client caller, String chipId, String secret, String urlCode, boolean isOpened,
                                  double lat, double lon, String origin) {
        Action a = new Action();
        a.id = hex(12); a.client = caller; a.time = Instant.now(); a.chip = chips.get(normChip(chipId));
        actions.put(a.id, a);
        Chip c = a.chip;
        String s = normSecret(secret), u = normUrlCode(urlCode);
        if (c == null) a.result = "ERROR";
        else if (c.investigation) a.result = "ON_INVESTIGATION";
        else {
            boolean secretOk = s != null && (s.equals(normSecret(c.current.secret)) || c.pending.stream().anyMatch(p -> s.equals(normSecret(p.secret))));
            boolean urlOk = u != null && (u.equals(c.current.urlCode) || c.pending.stream().anyMatch(p -> u.equals(p.urlCode)));
            if (secretOk && urlOk) a.result = "OK";
            else if (s != null && c.oldSecrets.contains(s) && (urlOk || c.oldUrlCodes.contains(u))) a.result = "ON_INVESTIGATION";
            else a.result = "ERROR";
        }
        if (!"OK".equals(a.result)) {
            JsonObject r = new JsonObject();
            r.addProperty("result", a.result); r.addProperty("actionId", a.id);
            r.addProperty("chip_id", c == null ? normChip(chipId) : c.uid); r.addProperty("isOpened", isOpened);
            return r;
        }
        Event where = nearest(lat, lon);
        if (isOpened && !c.opened) {
            c.opened = true;
            c.history.add(event("OPENED", "Seal opened", "Opened", where, lat, lon, a.time.minusMillis(1)));
        }
        a.event = event("CLIENT_SCAN", "Scanned with the app", statusFor(caller), where, lat, lon, a.time);
        a.event.actionId = a.id;
        c.history.add(a.event);
        if (!caller.guest) { grantRewards(a, caller); if (!where.city.isEmpty()) caller.city = where.city; }
        byte[] b = new byte[4]; RND.nextBytes(b);
        a.issued = new Pair(Base64.getEncoder().encodeToString(b), alnum(32), ++c.seq);
        c.pending.add(a.issued); c.issued.put(normSecret(a.issued.secret), a.issued);
        return report(a, origin);
    }

    synchronized JsonObject confirmWrite(String result, String chipId, Integer confirmUrl, Integer confirmSecret, String secret) {
        Chip c = chips.get(normChip(chipId));
        String s = normSecret(secret);
        Pair p = c == null || s == null ? null : c.issued.get(s);
        JsonObject r = new JsonObject();
        r.addProperty("result", p == null ? "ERROR" : "OK"); r.addProperty("secret", secret == null ? "" : secret);
        if (p == null) return r;
        boolean ok = "OK".equalsIgnoreCase(result);
        int cu = confirmUrl == null ? (ok ? 1 : 0) : confirmUrl, cs = confirmSecret == null ? (ok ? 1 : 0) : confirmSecret;
        JsonObject rec = new JsonObject();
        rec.addProperty("chip_id", c.uid); rec.addProperty("result", result); rec.addProperty("confirm_url", cu);
        rec.addProperty("confirm_secret", cs); rec.addProperty("secret", secret); rec.addProperty("time", ISO.format(Instant.now()));
        confirmations.add(rec);
        if (ok && cu == 1 && cs == 1 && p.seq > c.current.seq) {
            c.oldSecrets.add(normSecret(c.current.secret)); c.oldUrlCodes.add(c.current.urlCode);
            for (Iterator<Pair> it = c.pending.iterator(); it.hasNext(); ) {
                Pair q = it.next();
                if (q.seq <= p.seq) { it.remove(); if (q != p) { c.oldSecrets.add(normSecret(q.secret)); c.oldUrlCodes.add(q.urlCode); } }
            }
            c.current = p;
        }
        // Anything less than a full write leaves the pending pair accepted next to the current one.
        return r;
    }

    synchronized JsonObject claimAction(Client caller, String actionId, String origin) {
        Action a = actions.get(actionId);
        if (a == null) throw new ApiError(404, "ERR_ACTION_NOT_FOUND", "No such scan action", "未找到该扫描记录");
        if (!"OK".equals(a.result)) throw new ApiError(409, "ERR_ACTION_NOT_AUTHENTIC", "This scan did not find an authentic product", "该扫描结果不是正品");
        if (a.client != caller) {
            if (!a.client.guest || caller.guest) throw new ApiError(403, "ERR_ACTION_FORBIDDEN", "This scan belongs to another client", "该扫描记录属于其他用户");
            a.client = caller;
            a.event.status = statusFor(caller);
            grantRewards(a, caller);
            if (!a.event.city.isEmpty()) caller.city = a.event.city;
        }
        JsonObject r = report(a, origin);
        r.remove("new_secret"); r.remove("urlCode");
        return r;
    }

    private void grantRewards(Action a, Client c) {
        Chip chip = a.chip;
        for (JsonElement e : rewardRules) {
            JsonObject rule = e.getAsJsonObject(); String kind = str(rule, "rule");
            boolean due = "EVERY_SCAN".equals(kind)
                    || ("FIRST_SCAN_BY_CLIENT".equals(kind) && !chip.rewardedClients.contains(c.id))
                    || ("FIRST_CLIENT_SCAN_OF_CHIP".equals(kind) && chip.rewardedClients.isEmpty());
            if (!due) continue;
            double w = rule.get("wabi").getAsDouble();
            a.rewards.add(new double[]{w, w * rate}); a.rewardTypes.add(rule.has("type") ? str(rule, "type") : "SCAN_REWARD");
            c.wabi += w;
        }
        chip.rewardedClients.add(c.id);
    }

    private JsonObject report(Action a, String origin) {
        Chip c = a.chip; Product p = c.product;
        JsonObject r = new JsonObject();
        r.addProperty("result", "OK"); r.addProperty("actionId", a.id); r.addProperty("isOpened", c.opened);
        r.addProperty("chip_id", c.uid); r.addProperty("qr_code", c.qrCode);
        r.addProperty("new_secret", a.issued.secret); r.addProperty("urlCode", a.issued.urlCode);
        JsonObject prod = new JsonObject();
        prod.addProperty("title", p.title); prod.addProperty("isOpened", c.opened); prod.addProperty("chip_id", c.uid);
        prod.add("expirationDate", p.expiration == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(p.expiration));
        prod.addProperty("product_url", p.productUrl); prod.addProperty("icon_url", abs(origin, p.icon));
        prod.add("description", p.description.deepCopy());
        JsonArray photos = new JsonArray();
        for (String u : p.photos) { JsonObject ph = new JsonObject(); ph.addProperty("url", abs(origin, u)); photos.add(ph); }
        prod.add("photos", photos);
        r.add("product", prod);
        List<Event> hist = new ArrayList<>(c.history);
        hist.sort((x, y) -> y.date.compareTo(x.date));
        JsonArray h = new JsonArray();
        for (Event e : hist) {
            JsonObject o = new JsonObject(), type = new JsonObject(), mp = new JsonObject();
            type.addProperty("history_item_type", e.type); type.addProperty("description", e.description); type.addProperty("icon_url", "");
            o.add("type", type); o.addProperty("date", ISO.format(e.date)); o.addProperty("position", e.position); o.addProperty("status", e.status);
            mp.addProperty("position", e.position); mp.addProperty("city", e.city); mp.addProperty("lat", e.lat); mp.addProperty("lon", e.lon); mp.addProperty("altitude", 0);
            o.add("map_point", mp); o.add("photos", new JsonArray());
            h.add(o);
        }
        r.add("history", h);
        JsonArray rw = new JsonArray();
        for (int i = 0; i < a.rewards.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("type", a.rewardTypes.get(i)); o.addProperty("wabi", round(a.rewards.get(i)[0])); o.addProperty("rmb", round(a.rewards.get(i)[1]));
            rw.add(o);
        }
        r.add("rewards", rw);
        if (!a.client.guest) {
            JsonObject cl = new JsonObject(), bal = new JsonObject();
            bal.addProperty("wabi", round(a.client.wabi)); bal.addProperty("rmb", round(a.client.wabi * rate));
            cl.addProperty("city", a.client.city); cl.add("balance", bal);
            r.add("client", cl);
        }
        return r;
    }

    private static String statusFor(Client c) {
        if (c.guest) return "guest";
        String p = c.phone;
        String masked = p.length() <= 7 ? p : p.substring(0, 3) + "*".repeat(p.length() - 7) + p.substring(p.length() - 4);
        return "Scanned by client (" + masked + ")";
    }

    private Event event(String type, String description, String status, Event where, double lat, double lon, Instant t) {
        Event e = new Event(); e.type = type; e.description = description; e.status = status; e.date = t;
        e.position = where.position; e.city = where.city; e.lat = lat; e.lon = lon;
        return e;
    }

    /** Names a spot after the nearest seeded place or history point within 50 km. */
    private Event nearest(double lat, double lon) {
        Event best = null; double bestKm = 50;
        for (Event p : places) { double d = km(lat, lon, p.lat, p.lon); if (d < bestKm) { bestKm = d; best = p; } }
        Event e = new Event();
        e.position = best != null ? best.position : String.format(Locale.ROOT, "%.5f, %.5f", lat, lon);
        e.city = best != null ? best.city : "";
        return e;
    }

    private static double km(double la1, double lo1, double la2, double lo2) {
        double dLa = Math.toRadians(la2 - la1), dLo = Math.toRadians(lo2 - lo1);
        double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(dLo / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    // ---------------------------------------------------------------- logs, feedback, version

    synchronized void addScanLog(Client c, JsonObject body) {
        scanLogs.add(new ScanLog(c.id, str(body, "vendor"), str(body, "device"), str(body, "chipId"), str(body, "log")));
    }

    synchronized void addFeedback(Client c, String subject, String text, List<Upload> screenshots) {
        if (subject == null || subject.isBlank() || text == null || text.isBlank())
            throw new ApiError(400, "ERR_INVALID_FEEDBACK", "Subject and text are required", "请填写主题和内容");
        if (screenshots.size() > 4) throw new ApiError(400, "ERR_TOO_MANY_FILES", "At most 4 screenshots", "最多4张截图");
        feedback.add(new Feedback(c.id, c.phone, subject.trim(), text.trim(), screenshots));
    }

    synchronized JsonObject checkNewVersion(long clientVersion, String origin) {
        JsonObject r = new JsonObject();
        long current = version.has("current_version") ? version.get("current_version").getAsLong() : 0;
        r.addProperty("current_version", current);
        r.addProperty("importance", clientVersion >= current ? 0 : (version.has("importance") ? version.get("importance").getAsInt() : 1));
        JsonArray list = new JsonArray();
        for (JsonElement e : appStores) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("iconUrl", abs(origin, str(s, "iconUrl")));
            list.add(s);
        }
        r.add("storesList", list);
        return r;
    }

    // ---------------------------------------------------------------- helpers

    static String normPhone(String p) { return p == null ? "" : p.replaceAll("[^0-9]", ""); }
    static String normChip(String c) { return c == null ? "" : c.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.ROOT); }

    /** A secret as upper-case hex of its bytes; accepts base64 (padded or not) or 8 hex digits. */
    static String normSecret(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        String t = s.trim().replace(' ', '+');   // a '+' sent unencoded in a query arrives as a space
        if (t.matches("[0-9A-Fa-f]{8}")) return t.toUpperCase(Locale.ROOT);
        byte[] b;
        try { b = Base64.getDecoder().decode(t); } catch (IllegalArgumentException e) {
            try { b = Base64.getUrlDecoder().decode(t); } catch (IllegalArgumentException e2) { return "?" + t; }
        }
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }

    /** A url code; when a whole link (or query) is sent, its s= value. */
    static String normUrlCode(String u) {
        if (u == null || u.trim().isEmpty()) return null;
        String t = u.trim();
        int q = t.indexOf('?');
        if (q >= 0 || t.contains("://")) {
            for (String kv : t.substring(q + 1).split("[&#]")) if (kv.startsWith("s=")) return kv.substring(2);
        }
        return t;
    }

    private static Event place(JsonObject o) {
        Event e = new Event(); e.position = str(o, "position"); e.city = str(o, "city");
        e.lat = o.get("lat").getAsDouble(); e.lon = o.get("lon").getAsDouble();
        return e;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String abs(String origin, String url) { return url.startsWith("/") ? origin + url : url; }
    static double round(double v) { return Math.round(v * 1e6) / 1e6; }
    static String hex(int bytes) { byte[] b = new byte[bytes]; RND.nextBytes(b); StringBuilder s = new StringBuilder(); for (byte x : b) s.append(String.format("%02x", x)); return s.toString(); }
    static String alnum(int n) { StringBuilder s = new StringBuilder(); for (int i = 0; i < n; i++) s.append(ALNUM.charAt(RND.nextInt(ALNUM.length()))); return s.toString(); }
    static String sha(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
}
