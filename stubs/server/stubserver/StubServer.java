// Stand-in backend of the app: a small in-memory HTTP server for every backend path (seeded from data.json).
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Routes by path only (any host). JSON answers use the envelope {code, msg, data} with 200 for success;
 * the session token comes in the form/JSON field or query parameter "token".
 */
public final class StubServer {
    private static final Gson GSON = new Gson();
    private static final SecureRandom RND = new SecureRandom();
    private static final long TTL = 5 * 60_000L;
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "/property/app/login/Login-logincode.gv", "/property/app/login/Login-registercode.gv",
            "/property/app/login/Login-phonelogin.gv", "/property/app/login/Login-phoneregister.gv",
            "/urmp/login/un/token", "/urmp/login/un/device/init"));
    private static final String NOTICES = "/property/app/notice/Notice-noticeInfoList";

    /** A registered user and everything kept per user. */
    static final class User {
        String userId, phone, nick, headDocId = "", idfiStatus = "10", status = "10", device = "", registrationId = "";
        JsonObject idfi = new JsonObject();
        List<JsonObject> houses = new ArrayList<>(), media = new ArrayList<>();
        Set<String> readNotices = new HashSet<>(), readMsgs = new HashSet<>();
        Map<String, Integer> menuCounts = new HashMap<>();
    }

    /** A non-JSON answer (image, page, APK, error status). */
    static final class Raw {
        final int status; final String type; final byte[] body; String name;   // name: the uploaded file's, sent as Content-Disposition
        Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    static final class Part { String name = "", filename, type = "application/octet-stream"; byte[] data; }

    /** One request: path, fields from query and body, the JSON body and multipart parts if any. */
    static final class Req {
        final String path; final Map<String, String> p = new HashMap<>(); JsonObject json; Map<String, Part> parts;
        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            if (ct.toLowerCase().startsWith("multipart/") && b.find()) {
                parts = multipart(body, b.group(1));
                parts.values().stream().filter(x -> x.filename == null)
                        .forEach(x -> p.put(x.name, new String(x.data, StandardCharsets.UTF_8)));
            } else if (ct.contains("json") || (body.length > 0 && body[0] == '{')) {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                json.entrySet().forEach(e -> { if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString()); });
            } else form(new String(body, StandardCharsets.UTF_8), p);
        }
        String p(String k) { return p.getOrDefault(k, ""); }
    }

    private final JsonObject data;
    /**
     * All accounts, sessions, codes and uploads live only in these in-memory maps, unlike a real
     * account service: nothing survives stop() or a restart, and each start goes back to the users
     * seeded from data.json.
     */
    private final Map<String, User> users = new LinkedHashMap<>();     // userId -> user
    private final Map<String, String> sessions = new HashMap<>();      // session token -> userId
    private final Map<String, Long> preTokens = new HashMap<>();       // pre-login token -> expiry
    private final Map<String, String[]> codes = new HashMap<>();       // phone -> {code, expiry}
    private final Map<String, Map<String, String>> devices = new HashMap<>(); // deviceInfo -> init fields
    private final Map<String, Raw> files = new HashMap<>();            // docCd -> bytes
    private final List<JsonObject> events = new ArrayList<>();            // uploaded door event logs
    private final Map<String, BiFunction<Req, User, Object>> routes = new HashMap<>();
    private final byte[] apk;
    private final HttpServer http;
    private final ExecutorService pool;
    private int seq = 2000;   // above the seeded ids (C1001)

    private StubServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                StubServer.class.getResourceAsStream("/stubserver/data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            User u = GSON.fromJson(e, User.class);
            users.put(u.userId, u);
        }
        seedImages(data);
        routes();
        // The file served at the deploy APK path is only a zip holding assets/version.txt with the
        // seeded versionCode, not an installable package.
        apk = zip("assets/version.txt", "versionCode=" + data.getAsJsonObject("deploy").get("versionCode"));
        // Listens on the loopback address only, so only processes on this machine can reach it;
        // port 0 lets the system pick a free port, which port() then reports.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try { return new StubServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The last SMS code issued for this phone, or null. */
    public synchronized String lastCode(String phone) { String[] c = codes.get(phone); return c == null ? null : c[0]; }

    /** The push registration id the user of this phone last logged in or registered with, or null. */
    public synchronized String registrationId(String phone) { User u = byPhone(phone); return u == null ? null : u.registrationId; }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.port());
        Thread.currentThread().join();
    }

    private String base() { return "http://127.0.0.1:" + port(); }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req r = new Req(ex);
            synchronized (this) { out = route(r); }
        } catch (RuntimeException e) {
            out = env(500, "请求错误: " + e.getMessage(), null);
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw(200, "application/json;charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        if (raw.name != null) ex.getResponseHeaders().set("Content-Disposition",
                "attachment; filename*=UTF-8''" + URLEncoder.encode(raw.name, StandardCharsets.UTF_8).replace("+", "%20"));
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(raw.body); }
    }

    private Object route(Req r) {
        String k = key(r.path);
        JsonObject deploy = data.getAsJsonObject("deploy");
        if (r.path.endsWith("/deploy.json")) return deployJson(deploy);
        if (r.path.equals(deploy.get("apk").getAsString())) return new Raw(200, "application/vnd.android.package-archive", apk);
        if (r.path.endsWith(".html")) return page(r);
        User u = session(r);
        if (k.equals("/urmp/file/viewImg")) return u == null ? new Raw(401, "text/plain", new byte[0])
                : files.getOrDefault(r.p("docCd"), new Raw(404, "text/plain", new byte[0]));
        if (k.equals("/door/door/user/erCodeForSlive")) return doorQr(r, u);
        if (r.parts != null || k.equals("/urmp/file/upload")) return upload(r, u);
        BiFunction<Req, User, Object> h = routes.get(k.startsWith(NOTICES) ? NOTICES : k);
        if (h == null) return new Raw(404, "application/json;charset=utf-8",
                env(404, "no such path: " + r.path, null).toString().getBytes(StandardCharsets.UTF_8));
        if (u == null && !PUBLIC.contains(k)) {
            JsonObject o = env(401, "登录已失效，请重新登录", null);
            if (k.endsWith("Message-userMsgList.gv")) o.addProperty("success", false);
            return o;
        }
        return h.apply(r, u);
    }

    private void routes() {
        routes.put(NOTICES, (r, u) -> notices(r, u, key(r.path).replaceAll("\\D", "")));
        routes.put("/property/app/login/Login-logincode.gv", (r, u) -> requestCode(r.p("phone"), false));
        routes.put("/property/app/login/Login-registercode.gv", (r, u) -> requestCode(r.p("phone"), true));
        routes.put("/property/app/login/Login-phonelogin.gv", (r, u) -> login(r, false));
        routes.put("/property/app/login/Login-phoneregister.gv", (r, u) -> login(r, true));
        routes.put("/urmp/login/un/token", (r, u) -> {
            String t = token();
            preTokens.put(t, System.currentTimeMillis() + TTL);
            return env(200, "ok", new JsonPrimitive(t));
        });
        routes.put("/urmp/login/un/device/init", (r, u) -> {
            if (!"SLIVE_APP".equals(r.p("appCd"))) return env(500, "未知应用", null);
            devices.put(r.p("deviceInfo"), new HashMap<>(r.p));
            return env(200, "ok", null);
        });
        routes.put("/property/menu/Menu-userMenu.gv", (r, u) -> env(200, "ok", withBase(data.get("menu"))));
        routes.put("/property/menu/Menu-oftenService.gv", (r, u) -> oftenMenu(u));
        routes.put("/property/menu/Menu-oftenCount.gv", (r, u) -> {
            if (leaf(r.p("menuCd")) == null) return env(500, "菜单不存在", null);
            u.menuCounts.merge(r.p("menuCd"), 1, Integer::sum);
            return env(200, "ok", null);
        });
        routes.put("/property/app/user/User-sendVCode.gv", (r, u) -> {
            String phone = r.p("phone");
            if (!phone.matches("1\\d{10}")) return env(500, "手机号格式不正确", null);
            if (byPhone(phone) != null) return env(500, "该手机号已被绑定", null);
            sms(phone);
            return env(200, "验证码已发送", null);
        });
        routes.put("/property/app/user/User-changPhoneBind.gv", (r, u) -> changePhone(u, obj(r.p("info"))));
        routes.put("/urmp/user/info", (r, u) -> {
            if (!r.p("userId").isEmpty() && !u.userId.equals(r.p("userId"))) return env(403, "无权查看", null);
            JsonObject d = userJson(u);
            d.addProperty("busiType", r.p("busiType"));
            return env(200, "ok", d);
        });
        routes.put("/urmp/user/update", (r, u) -> {
            String nick = r.p("nick").trim();
            if (!u.userId.equals(r.p("userId"))) return env(403, "无权操作", null);
            if (nick.isEmpty() || nick.length() > 10) return env(500, "昵称须为1到10个字", null);
            u.nick = nick;
            return env(200, "修改成功", null);
        });
        routes.put("/urmp/user/status/update", (r, u) -> {
            if (!u.userId.equals(r.p("setUserId"))) return env(403, "无权操作", null);
            if (!"20".equals(r.p("status"))) { u.status = r.p("status"); return env(200, "ok", null); }
            users.remove(u.userId);   // "20" cancels the account: the phone is free again
            sessions.values().removeIf(u.userId::equals);
            return env(200, "账号已注销", null);
        });
        routes.put("/urmp/file/updateUserLogo", (r, u) -> avatar(u, r.p("base64Str")));
        routes.put("/property/app/user/User-idfi.gv", (r, u) -> idfi(u, obj(r.p("idefiInfo"))));
        routes.put("/property/app/user/User-idfiInfo.gv", (r, u) -> env(200, "ok", u.idfi.deepCopy()));
        routes.put("/res/house/myHouse", (r, u) -> {
            JsonArray a = new JsonArray();
            u.houses.forEach(b -> a.add(houseJson(u, b)));
            return env(200, "ok", a);
        });
        routes.put("/property/house/Member-memberBindQr.gv", (r, u) -> bindQr(u, obj(r.p("info")).get("qrk")));
        routes.put("/property/app/notice/Notice-noticeRead.gv", (r, u) -> {
            String id = str(obj(r.p("info")), "noticeId");
            if (notice(id) == null) return env(500, "公告不存在", null);
            u.readNotices.add(id);
            return env(200, "ok", null);
        });
        routes.put("/urmp/config/list", (r, u) -> configs(r.json == null ? new JsonObject() : r.json));
        routes.put("/urmp/msgType/user/msg/tree", (r, u) -> env(200, "ok", children(data.getAsJsonArray("msgTypes").deepCopy())));
        routes.put("/urmp/menu/user/tree", (r, u) -> env(200, "ok", children(dashboard())));
        routes.put("/property/message/Message-msgTypeFlist.gv", (r, u) -> msgTypeFirst(u, JsonParser.parseString(r.p("typeCdGroup")).getAsJsonArray()));
        routes.put("/property/message/Message-userMsgList.gv", (r, u) -> msgList(u, r));
        routes.put("/property/message/Message-userMsgRead.gv", (r, u) -> {
            Set<String> ids = set(r.p("messageCds") + "," + r.p("typeCd"));   // message codes or type codes
            messages(u, null).stream().filter(m -> ids.contains(str(m, "messageCd")) || ids.contains(str(m, "typeCd")))
                    .forEach(m -> u.readMsgs.add(str(m, "messageCd")));
            return env(200, "ok", null);
        });
        routes.put("/door/medium/device/listByToken", (r, u) -> {
            JsonObject d = new JsonObject();
            String region = data.getAsJsonObject("community").get("regionCd").getAsString();
            if (!u.houses.isEmpty()) for (JsonElement e : data.getAsJsonArray("devices"))
                if (region.equals(str(e.getAsJsonObject(), "regionCd"))) d.add(str(e.getAsJsonObject(), "deviceCode"), e.deepCopy());
            return env(200, "ok", d);
        });
        routes.put("/cser/event/log/upload", (r, u) -> {
            if (device(r.p("deviceCode")) == null) return env(500, "设备不存在", null);
            JsonObject ev = new JsonObject();
            r.p.forEach((key, v) -> { if (!key.equals("token")) ev.addProperty(key, v); });
            ev.add("eventContent", obj(r.p("eventContent")));
            ev.addProperty("userId", u.userId);
            events.add(ev);
            return env(200, "上报成功", null);
        });
        routes.put("/property/dooruser/Medium-getMediumByUserId.gv", (r, u) -> {
            JsonObject d = new JsonObject();
            d.add("10", new JsonArray());
            for (JsonObject m : u.media) {
                if (!d.has(str(m, "mediumType"))) d.add(str(m, "mediumType"), new JsonArray());
                d.getAsJsonArray(str(m, "mediumType")).add(m.deepCopy());
            }
            return env(200, "ok", d);
        });
    }

    // ---- login, codes, account ----

    private JsonObject requestCode(String phone, boolean register) {
        if (!phone.matches("1\\d{10}")) return env(500, "手机号格式不正确", null);
        if ((byPhone(phone) != null) == register)
            return env(92101, register ? "该手机号已注册，请直接登录" : "该手机号未注册，请先注册", null);
        sms(phone);
        return env(200, "验证码已发送", null);
    }

    private void sms(String phone) {
        String code = String.format("%06d", RND.nextInt(1_000_000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + TTL)});
        // The code is printed to standard error instead of being sent as a text message;
        // lastCode(phone) returns the same value, even after useCode has used it up.
        System.err.println("[sms] " + phone + " code " + code);
    }

    /** True once for the code last sent to this phone, within its lifetime. */
    private boolean useCode(String phone, String code) {
        String[] c = codes.get(phone);
        if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis()) return false;
        c[1] = "0";   // used up; lastCode still reports it
        return true;
    }

    private JsonObject login(Req r, boolean register) {
        Long exp = preTokens.remove(r.p("token"));
        if (exp == null || exp < System.currentTimeMillis()) return env(111011, "令牌已失效，请重试", null);
        String phone = r.p("phone");
        User u = byPhone(phone);
        if (register && u != null) return env(500, "该手机号已注册", null);
        if (!register && u == null) return env(500, "该手机号未注册", null);
        if (!useCode(phone, r.p("vCode"))) return env(500, "验证码错误或已过期", null);
        if (register) {
            u = new User();
            u.userId = "u" + (++seq);
            u.phone = phone;
            u.nick = "用户" + phone.substring(7);
            users.put(u.userId, u);
        }
        u.device = r.p("device");
        u.registrationId = r.p("registrationId");
        String t = token();
        sessions.put(t, u.userId);
        JsonObject d = userJson(u);
        d.addProperty("token", t);
        return env(200, register ? "注册成功" : "登录成功", d);
    }

    private JsonObject changePhone(User u, JsonObject info) {
        String phone = str(info, "phone");
        if (!phone.matches("1\\d{10}")) return env(500, "手机号格式不正确", null);
        if (byPhone(phone) != null) return env(500, "该手机号已被绑定", null);
        if (!useCode(phone, str(info, "vCode"))) return env(500, "验证码错误或已过期", null);
        u.phone = phone;
        sessions.values().removeIf(u.userId::equals);
        return env(200, "修改成功，请重新登录", null);
    }

    private JsonObject avatar(User u, String base64Str) {
        int comma = base64Str.indexOf(',');
        String type = base64Str.startsWith("data:") && comma > 0 ? base64Str.substring(5, base64Str.indexOf(';')) : "image/png";
        byte[] bytes;
        try { bytes = Base64.getMimeDecoder().decode(base64Str.substring(comma + 1)); }
        catch (IllegalArgumentException e) { return env(500, "图片格式错误", null); }
        if (bytes.length == 0) return env(500, "图片格式错误", null);
        u.headDocId = saveDoc(type, bytes);
        JsonObject d = new JsonObject();
        d.addProperty("docCd", u.headDocId);
        return env(200, "上传成功", d);
    }

    private JsonObject idfi(User u, JsonObject info) {
        String name = str(info, "realname"), card = str(info, "idcard"), type = str(info, "idCardType");
        if (name.isEmpty() || card.isEmpty() || !(type.equals("30") || type.equals("40"))) return env(500, "请填写完整的认证信息", null);
        if (type.equals("30") && !card.matches("\\d{17}[\\dXx]")) return env(500, "身份证号格式不正确", null);
        u.idfi = new JsonObject();
        u.idfi.addProperty("realname", name);
        u.idfi.addProperty("idcard", card);
        u.idfi.addProperty("idCardType", type);
        u.idfiStatus = "20";
        return env(200, "认证成功", null);
    }

    private JsonObject userJson(User u) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", u.userId);
        d.addProperty("nick", u.nick);
        d.addProperty("phone", u.phone);
        d.addProperty("headDocId", u.headDocId);
        d.addProperty("idfiStatus", u.idfiStatus);
        return d;
    }

    // ---- houses ----

    private JsonObject bindQr(User u, JsonElement qrk) {
        JsonObject h = null;
        for (JsonElement e : data.getAsJsonArray("houses"))
            if (qrk != null && qrk.getAsString().equals(str(e.getAsJsonObject(), "qrk"))) h = e.getAsJsonObject();
        if (h == null) return env(500, "无效的房屋二维码", null);
        String code = str(h, "houseCode");
        if (u.houses.stream().anyMatch(b -> code.equals(str(b, "houseCode")))) return env(500, "您已绑定该房屋", null);
        JsonObject b = new JsonObject();
        b.addProperty("id", ++seq);
        b.addProperty("contractCode", "C" + seq);
        b.addProperty("houseCode", code);
        b.addProperty("rightType", "20");
        b.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        u.houses.add(b);
        return env(200, "绑定成功", null);
    }

    private JsonObject houseJson(User u, JsonObject b) {
        JsonObject c = data.getAsJsonObject("community"), h = null, o = b.deepCopy(), region = new JsonObject(), info = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("houses"))
            if (str(e.getAsJsonObject(), "houseCode").equals(str(b, "houseCode"))) h = e.getAsJsonObject();
        String rt = str(b, "rightType");
        o.addProperty("contractStatus", "10");
        o.addProperty("createTime_Name", str(b, "createTime").split(" ")[0]);
        o.addProperty("projectCd", str(c, "projectCd"));
        o.addProperty("propertyUserCode", "PU-" + u.userId);
        o.addProperty("rightType_Name", rt.equals("10") ? "业主" : rt.equals("20") ? "家属" : "租客");
        o.addProperty("communityRegionCd", str(c, "regionCd"));
        region.addProperty("regionCd", str(c, "regionCd"));
        region.addProperty("regionName", str(c, "regionName"));
        o.add("communityRegion_INFO", region);
        info.addProperty("houseCode", str(b, "houseCode"));
        info.addProperty("houseFullAddress", h == null ? "" : str(h, "houseFullAddress"));
        info.addProperty("houseRegion", str(c, "regionCd"));
        info.addProperty("houseRegion_Name", str(c, "regionPath") + "/" + (h == null ? "" : str(h, "houseFullAddress")));
        o.add("houseInfo", info);
        return o;
    }

    // ---- notices, menus, config ----

    private JsonObject notices(Req r, User u, String listId) {
        JsonArray list = data.getAsJsonObject("notices").getAsJsonArray(listId);
        if (list == null) return env(404, "公告栏目不存在", null);
        JsonArray conds = r.p("conditions").isEmpty() ? new JsonArray() : JsonParser.parseString(r.p("conditions")).getAsJsonArray();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject n = e.getAsJsonObject();
            boolean ok = true;
            for (JsonElement c : conds) {   // operation "10" is equality; an empty value does not filter
                String v = str(c.getAsJsonObject(), "fieldValue");
                ok &= v.isEmpty() || v.equals(str(n, str(c.getAsJsonObject(), "fieldName")));
            }
            if (!ok) continue;
            JsonObject o = n.deepCopy();
            o.addProperty("readStatus", u.readNotices.contains(str(n, "noticeId")) ? "1" : "0");
            hits.add(o);
        }
        hits.sort(Comparator.comparing((JsonObject n) -> str(n, "createTime")).reversed());
        return env(200, "ok", page(hits, obj(r.p("pageInfo")), "pageNum", 10));
    }

    private JsonObject notice(String id) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("notices").entrySet())
            for (JsonElement n : e.getValue().getAsJsonArray())
                if (id.equals(str(n.getAsJsonObject(), "noticeId"))) return n.getAsJsonObject();
        return null;
    }

    /** {pageInfo:{pageNum,pageSize,total,totalPage}, pageData:[...]} for one page of items. */
    private static JsonObject page(List<JsonObject> items, JsonObject pi, String numKey, int defSize) {
        int size = Math.max(1, pi.has("pageSize") ? pi.get("pageSize").getAsInt() : defSize);
        int num = Math.max(1, pi.has(numKey) ? pi.get(numKey).getAsInt() : 1);
        JsonArray a = new JsonArray();
        items.stream().skip((long) (num - 1) * size).limit(size).forEach(a::add);
        JsonObject info = new JsonObject(), d = new JsonObject();
        info.addProperty("pageNum", num);
        info.addProperty("pageSize", size);
        info.addProperty("total", items.size());
        info.addProperty("totalPage", (items.size() + size - 1) / size);
        d.add("pageInfo", info);
        d.add("pageData", a);
        return d;
    }

    /** Service items the user opened most, then the default often-used ones, at most 8. */
    private JsonObject oftenMenu(User u) {
        List<String> def = new ArrayList<>();
        data.getAsJsonArray("oftenDefault").forEach(e -> def.add(e.getAsString()));
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement top : data.getAsJsonObject("menu").getAsJsonArray("children"))
            if (str(top.getAsJsonObject(), "menuCd").equals("Service"))
                top.getAsJsonObject().getAsJsonArray("children").forEach(e -> items.add(withBase(e).getAsJsonObject()));
        items.forEach(i -> i.addProperty("count", u.menuCounts.getOrDefault(str(i, "menuCd"), 0)));
        JsonArray a = new JsonArray();
        items.stream().filter(i -> i.get("count").getAsInt() > 0 || def.contains(str(i, "menuCd")))
                .sorted(Comparator.comparingInt((JsonObject i) -> -i.get("count").getAsInt())
                        .thenComparingInt(i -> def.contains(str(i, "menuCd")) ? def.indexOf(str(i, "menuCd")) : def.size()))
                .limit(8).forEach(a::add);
        return env(200, "ok", a);
    }

    private JsonObject leaf(String menuCd) {
        Deque<JsonObject> todo = new ArrayDeque<>(List.of(data.getAsJsonObject("menu")));
        while (!todo.isEmpty()) {
            JsonObject n = todo.pop();
            if (menuCd.equals(str(n, "menuCd")) && n.has("menuConfig")) return n;
            if (n.has("children")) n.getAsJsonArray("children").forEach(c -> todo.push(c.getAsJsonObject()));
        }
        return null;
    }

    private JsonObject configs(JsonObject body) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("configs")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            if (!str(body, "configCd").isEmpty() && !str(body, "configCd").equals(str(c, "configCd"))) continue;
            if (body.has("hasInfo") && !body.get("hasInfo").getAsBoolean()) c.remove("configInfo");
            hits.add(c);
        }
        JsonObject pg = body.has("page") ? body.getAsJsonObject("page") : new JsonObject();
        boolean paged = pg.has("page") && pg.get("page").getAsBoolean() || pg.has("pageSize");
        JsonArray a = paged ? page(hits, pg, "pageNum", 10).getAsJsonArray("pageData") : new JsonArray();
        if (!paged) hits.forEach(a::add);
        return env(200, "ok", a);
    }

    // ---- messages ----

    private JsonArray dashboard() {
        JsonObject d = data.getAsJsonObject("dashboard").deepCopy(), cfg = d.getAsJsonObject("menuConfig");
        cfg.addProperty("path", base() + str(cfg, "path"));
        cfg.addProperty("params", cfg.get("params").toString());
        d.addProperty("menuConfig", cfg.toString());
        JsonArray a = new JsonArray();
        a.add(d);
        return a;
    }

    /** The messages of the given types (all when null), newest first, with the user's read status. */
    private List<JsonObject> messages(User u, Set<String> types) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (types != null && !types.contains(str(m, "typeCd"))) continue;
            if (str(m, "messageLink").startsWith("/")) m.addProperty("messageLink", base() + str(m, "messageLink"));
            if (u != null) m.addProperty("readStatus", u.readMsgs.contains(str(m, "messageCd")) ? "1" : "0");
            out.add(m);
        }
        out.sort(Comparator.comparing((JsonObject m) -> str(m, "sendTime")).reversed());
        return out;
    }

    private JsonObject msgTypeFirst(User u, JsonArray groups) {
        JsonArray a = new JsonArray();
        for (JsonElement g : groups) {
            List<JsonObject> ms = messages(u, set(g.getAsString()));
            JsonObject o = new JsonObject();
            o.addProperty("noReadNum", ms.stream().filter(m -> str(m, "readStatus").equals("0")).count());
            if (!ms.isEmpty()) o.add("firstMessage", ms.get(0));
            a.add(o);
        }
        return env(200, "ok", a);
    }

    private JsonObject msgList(User u, Req r) {
        JsonObject pi = new JsonObject();
        pi.addProperty("pageSize", r.p("pageSize").isEmpty() ? "20" : r.p("pageSize"));
        pi.addProperty("currentPage", r.p("currentPage").isEmpty() ? "1" : r.p("currentPage"));
        JsonObject o = env(200, "ok", page(messages(u, set(r.p("typeCd"))), pi, "currentPage", 20));
        o.addProperty("success", true);
        return o;
    }

    // ---- files, images, pages, deploy ----

    private JsonObject upload(Req r, User u) {
        JsonObject o = new JsonObject();
        Part f = r.parts == null ? null : r.parts.get("file");
        if (u == null) o = env(401, "登录已失效，请重新登录", null);
        else if (f == null || f.data.length == 0) o = env(500, "缺少文件", null);
        else {
            String name = f.filename.isEmpty() ? "file" : f.filename;
            String type = Objects.toString(URLConnection.guessContentTypeFromName(name), f.type);
            JsonObject d = new JsonObject();
            d.addProperty("docCd", saveDoc(type, f.data));
            files.get(d.get("docCd").getAsString()).name = name;
            d.addProperty("fileName", name);
            d.addProperty("fileSize", f.data.length);
            d.addProperty("url", base() + "/urmp/file/viewImg?docCd=" + d.get("docCd").getAsString());
            o = env(200, "上传成功", d);
        }
        o.addProperty("success", o.get("code").getAsInt() == 200);
        return o;
    }

    private String saveDoc(String type, byte[] bytes) {
        String docCd = "doc-" + (++seq);
        files.put(docCd, new Raw(200, type, bytes));
        return docCd;
    }

    private void seedImages(JsonElement e) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(this::seedImages);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            String v = f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : "";
            if (Set.of("icon", "coverImg", "relDoc", "headDocId", "messageImg").contains(f.getKey()) && !v.isEmpty())
                files.put(v, new Raw(200, "image/png", png(v, 1, 64)));
            seedImages(f.getValue());
        }
    }

    /** The door QR image for one of the user's houses; a 25x25 pattern from the request (not a scannable QR). */
    private Raw doorQr(Req r, User u) {
        long ts;
        try { ts = Long.parseLong(r.p("AUTH-TIMESTAMP")); } catch (NumberFormatException e) { ts = 0; }
        String key = r.p("primaryKey");
        if (u == null) return new Raw(401, "text/plain", new byte[0]);
        if (u.houses.stream().noneMatch(b -> key.equals(str(b, "contractCode"))) || r.p("AUTH-SIGN").length() < 5
                || Math.abs(System.currentTimeMillis() - ts) > 120_000) return new Raw(403, "text/plain", new byte[0]);
        return new Raw(200, "image/png", png(u.userId + "|" + key + "|" + r.p("type") + "|" + ts, 25, 8));
    }

    /** A PNG of cells x cells squares of scale pixels, coloured and filled from the hash of seed. */
    private static byte[] png(String seed, int cells, int scale) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            BitSet bits = BitSet.valueOf(MessageDigest.getInstance("SHA-512").digest(h));
            int color = cells == 1 ? (0xFF << 24) | ((h[0] & 0xFF) << 16) | ((h[1] & 0xFF) << 8) | (h[2] & 0xFF) : 0xFF000000;
            BufferedImage img = new BufferedImage(cells * scale, cells * scale, BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < cells * scale; y++)
                for (int x = 0; x < cells * scale; x++)
                    img.setRGB(x, y, cells == 1 || bits.get(((y / scale) * cells + x / scale) % 512) ? color : 0xFFFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private JsonObject deployJson(JsonObject d) {
        JsonObject o = new JsonObject();
        o.add("versionCode", d.get("versionCode"));
        o.add("updateMessage", d.get("updateMessage"));
        o.addProperty("apkUrl", base() + d.get("apk").getAsString());
        o.add("canSkip", d.get("canSkip"));
        return o;
    }

    private static byte[] zip(String name, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry(name));
            z.write(text.getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }

    /** The web pages: the house chooser calls App.changeHouseOwnerId; the others show their data and offer an upload. */
    private Raw page(Req r) {
        // Any path ending in .html gets a small page built here, whatever its folder; house.html
        // lists the user's houses plus a guest entry, and every other name shows the notice given
        // by noticeId (if found), the URL hash and an upload button.
        User u = session(r);
        String name = r.path.substring(r.path.lastIndexOf('/') + 1), body;
        if (name.equals("house.html")) {
            StringBuilder b = new StringBuilder("<h3>选择房屋</h3>");
            JsonObject c = data.getAsJsonObject("community");
            if (u == null) b.append("<p>登录已失效</p>");
            else for (JsonObject h : u.houses) b.append(choice(houseJson(u, h), c));
            b.append(choice(null, c));
            body = b + "<script>function pick(o){App.changeHouseOwnerId(JSON.stringify(o))}</script>";
        } else {
            JsonObject n = notice(r.p("noticeId"));
            body = "<h3 id='t'>" + name + "</h3>" + (n == null ? "" : "<h4>" + str(n, "noticeTitle") + "</h4><p>" + str(n, "content") + "</p>")
                    + "<p id='h'></p><button onclick='up()'>上传文件</button><p id='r'></p><script>"
                    + "document.getElementById('h').textContent=location.hash;"
                    + "function up(){App.uploadFile(JSON.stringify({url:location.origin+'/urmp/file/upload?token=" + r.p("token")
                    + "',fileKey:'file',jsonFormData:'{}',type:'image,video,file'}))}"
                    + "function uploadFileBack(j){document.getElementById('r').textContent=j}</script>";
        }
        String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + name + "</title></head><body>" + body + "</body></html>";
        return new Raw(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String choice(JsonObject house, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("houseOwnerId", house == null ? "" : str(house, "contractCode"));
        o.addProperty("areaRegionCd", str(c, "regionCd"));
        o.addProperty("areaRegionName", str(c, "regionName") + (house == null ? "" : " " + str(house.getAsJsonObject("houseInfo"), "houseFullAddress")));
        o.addProperty("projectCd", str(c, "projectCd"));
        return "<p><a href='#' onclick='pick(" + o + ")'>" + (house == null ? "游客进入 " : "") + str(o, "areaRegionName") + "</a></p>";
    }

    // ---- helpers ----

    private User session(Req r) {
        String id = sessions.get(r.p("token"));
        return id == null ? null : users.get(id);
    }

    private User byPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    private JsonObject device(String code) {
        for (JsonElement e : data.getAsJsonArray("devices"))
            if (code.equals(str(e.getAsJsonObject(), "deviceCode"))) return e.getAsJsonObject();
        return null;
    }

    /** A copy of a menu tree with every relative menuConfig.path made absolute on this server. */
    private JsonElement withBase(JsonElement e) {
        JsonElement c = e.deepCopy();
        Deque<JsonElement> todo = new ArrayDeque<>(List.of(c));
        while (!todo.isEmpty()) {
            JsonElement n = todo.pop();
            if (n.isJsonArray()) n.getAsJsonArray().forEach(todo::push);
            if (!n.isJsonObject()) continue;
            JsonObject o = n.getAsJsonObject();
            if (o.has("path") && str(o, "path").startsWith("/")) o.addProperty("path", base() + str(o, "path"));
            o.entrySet().forEach(x -> todo.push(x.getValue()));
        }
        return c;
    }

    private static JsonObject children(JsonArray a) {
        JsonObject o = new JsonObject();
        o.add("children", a);
        return o;
    }

    static JsonObject env(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static String token() { return new java.math.BigInteger(128, RND).toString(16); }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject obj(String json) {
        JsonElement e = json.isEmpty() ? null : JsonParser.parseString(json);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Set<String> set(String csv) {
        return Arrays.stream(csv.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toSet());
    }

    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static Map<String, Part> multipart(byte[] b, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> out = new LinkedHashMap<>();
        for (int i = indexOf(b, delim, 0); i >= 0; ) {
            int s = i + delim.length + 2, next = indexOf(b, delim, s), he = indexOf(b, sep, s);
            if (s > b.length || next < 0 || he < 0 || he > next) break;
            Part p = new Part();
            for (String line : new String(b, s, he - s, StandardCharsets.UTF_8).split("\r\n")) {
                Matcher n = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(line), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(line);
                if (n.find()) p.name = n.group(1);
                if (f.find()) p.filename = f.group(1);
                if (line.toLowerCase().startsWith("content-type:")) p.type = line.substring(13).trim();
            }
            p.data = Arrays.copyOfRange(b, he + 4, next - 2);
            out.put(p.name, p);
            i = next;
        }
        return out;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The path from its first known service prefix on, so a base path before it does not matter. */
    private static String key(String path) {
        int best = -1;
        for (String s : new String[]{"/property/", "/urmp/", "/res/", "/door/", "/cser/"}) {
            int i = path.indexOf(s);
            if (i >= 0 && (best < 0 || i < best)) best = i;
        }
        return best < 0 ? path : path.substring(best);
    }
}
