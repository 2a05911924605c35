// Stand-in for the app's own backend server (the API behind common/http/service), not rebuilt:
// a small in-memory server on 127.0.0.1 whose state is loaded from stubs/backend/data.json.
package com.jz.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {
    static final int OK = 1000, ERROR = 1001, RELOGIN = 1003, IM_APP_ID = 1400000000;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> keys = new HashSet<>();
    private final String secret = UUID.randomUUID().toString();
    private HttpServer server;
    private ExecutorService pool;
    private JsonObject data;
    private File uploads;
    private String base;

    /** Starts on 127.0.0.1:port (0 picks a free port) with the state read from dataFile. */
    public static BackendServer start(int port, File dataFile) throws IOException {
        BackendServer s = new BackendServer();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.base = "http://127.0.0.1:" + s.port() + "/";
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        s.data = s.gson.fromJson(text.replace("{host}", s.base), JsonObject.class);
        s.uploads = Files.createTempDirectory("jzlive-uploads").toFile();
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.pool);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ---- test hooks ----

    /** The live state (teacher, zbapp, lives); change it only inside synchronized (server). */
    public synchronized JsonObject data() {
        return data;
    }

    /** The last SMS code made for the phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** A new valid security_key, as api/teacher/weixin gives one. */
    public synchronized String login() {
        String key = UUID.randomUUID().toString().replace("-", "");
        keys.add(key);
        return key;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/")) {
                File f = new File(uploads, new File(path).getName());
                if (f.isFile()) send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                else send(ex, 404, "text/plain", "not found".getBytes());
            } else if (path.startsWith("download/")) {
                download(ex);
            } else if (path.startsWith("img/")) {
                send(ex, 200, "image/png", image(path));
            } else if (path.startsWith("h5/")) {
                send(ex, 200, "text/html; charset=utf-8",
                        ("<html><body><h3>" + path.substring(3) + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                Object reply;
                synchronized (this) {
                    reply = api(path, q, ex);
                }
                JsonObject r = reply instanceof JsonObject && ((JsonObject) reply).has("code")
                        ? (JsonObject) reply : wrap(OK, "success", reply);
                System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " -> " + r.get("code"));
                send(ex, r.get("code").getAsInt() == 404 ? 404 : 200, "application/json; charset=utf-8",
                        gson.toJson(r).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object api(String path, Map<String, String> q, HttpExchange ex) throws IOException {
        JsonObject teacher = data.getAsJsonObject("teacher");
        if (path.equals("api/teacher/weixin")) {
            if (blank(q.get("code"))) return fail("code不能为空");
            return userMain(login());
        }
        if (!path.startsWith("api/")) return wrap(404, "not found", null);
        String key = q.containsKey("security_key") ? q.get("security_key") : ex.getRequestHeaders().getFirst("security_key");
        if (key == null || !keys.contains(key)) return wrap(RELOGIN, "请重新登陆", null);
        String phone = q.get("phone");
        switch (path) {
            case "api/teacher/info":
                return userMain(key);
            case "api/phone/sendCode":
                if (phone == null || !phone.matches("1\\d{10}")) return fail("手机号格式不正确");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[backend] SMS code for " + phone + ": " + code);
                return new JsonArray();
            case "api/teacher/bindPhone":
            case "api/user/bindPhone":
                if (phone == null || blank(q.get("captcha")) || !q.get("captcha").equals(codes.get(phone)))
                    return fail("验证码错误");
                codes.remove(phone);
                teacher.addProperty("phone", phone);
                return new JsonArray();
            case "api/teacher/getFaceRecognitionSign":
                return faceSign(q);
            case "api/teacher/updateRecognition":
                if (blank(q.get("name")) || blank(q.get("idcard"))) return fail("请填写姓名和身份证号");
                if (num(q.get("similarity"), 0) < 70) return fail("人脸比对未通过");
                teacher.addProperty("is_auth", 1);
                return new JsonArray();
            case "api/user/userSig":
                JsonObject sig = new JsonObject();
                String user = "teacher_" + teacher.get("id").getAsString();
                long expire = System.currentTimeMillis() / 1000 + 7 * 86400;
                sig.addProperty("sdk_app_id", IM_APP_ID);
                sig.addProperty("user_id", user);
                sig.addProperty("user_sig", expire + "." + sha(secret + IM_APP_ID + user + expire));
                return sig;
            case "api/broadcast/list":
                return list(q);
            case "api/common/apiUpload":
                return upload(ex);
        }
        if (!path.startsWith("api/broadcast/")) return wrap(404, "not found", null);
        JsonObject live = live(q.get("id"));
        if (live == null) return fail("直播不存在");
        int status = live.get("live_status").getAsInt();
        long now = System.currentTimeMillis() / 1000;
        switch (path) {
            case "api/broadcast/info":
                JsonObject info = live.deepCopy();
                info.remove("history");
                info.add("teacher_avatar", teacher.get("avatar"));
                return info;
            case "api/broadcast/start":
                if (status == 2) return fail("直播已结束");
                live.addProperty("live_status", 1);
                live.addProperty("screen_direction", (int) num(q.get("screen_direction"), 1));
                live.addProperty("started_at", now);
                return new JsonArray();
            case "api/broadcast/finish":
                if (status == 2) return fail("直播已结束");
                long from = live.has("started_at") ? live.get("started_at").getAsLong() : now;
                JsonObject h = new JsonObject();
                for (String k : new String[]{"pv", "uv", "pcu", "avg_play_len"}) h.addProperty(k, 0);
                h.addProperty("pcu_time", "");
                h.addProperty("record_time", from);
                h.addProperty("record_len", now - from);
                live.add("history", h);
                live.addProperty("live_status", 2);
                return new JsonArray();
            case "api/broadcast/history":
                if (status != 2 || !live.has("history")) return fail("暂无直播数据");
                JsonObject d = live.getAsJsonObject("history").deepCopy();
                d.add("name", live.get("name"));
                return d;
        }
        return wrap(404, "not found", null);
    }

    private JsonObject userMain(String key) {
        JsonObject o = new JsonObject();
        o.addProperty("security_key", key);
        o.add("user_info", data.get("teacher"));
        o.add("zbapp", data.get("zbapp"));
        return o;
    }

    private JsonArray list(Map<String, String> q) {
        int type = (int) num(q.get("type"), 1), page = (int) num(q.get("page"), 1), limit = (int) num(q.get("limit"), 10);
        JsonArray all = new JsonArray(), out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("lives")) {
            int s = e.getAsJsonObject().get("live_status").getAsInt();
            if (type == 1 ? s == 0 || s == 1 : type == 2 && s == 2) all.add(e);
        }
        for (int i = (page - 1) * limit; i >= 0 && i < all.size() && i < page * limit; i++) {
            JsonObject o = all.get(i).getAsJsonObject().deepCopy();
            o.remove("history");
            out.add(o);
        }
        return out;
    }

    private Object faceSign(Map<String, String> q) {
        String name = q.get("name"), idcard = q.get("idcard");
        if (blank(name) || blank(idcard)) return fail("请填写姓名和身份证号");
        if (!idcard.matches("\\d{17}[\\dXx]")) return fail("身份证号格式不正确");
        JsonObject p = new JsonObject();
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String userId = "teacher_" + data.getAsJsonObject("teacher").get("id").getAsString();
        p.addProperty("faceId", sha(nonce + idcard).substring(0, 32));
        p.addProperty("agreementNo", "jz" + System.currentTimeMillis());
        p.addProperty("openApiAppId", "YOUR_FACE_APP_ID");
        p.addProperty("openApiAppVersion", "1.0.0");
        p.addProperty("openApiNonce", nonce);
        p.addProperty("openApiUserId", userId);
        p.addProperty("openApiSign", sha(secret + nonce + userId + name + idcard));
        return p;
    }

    private Object upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return fail("请选择文件");
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0];
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0 || !part.substring(0, sep).contains("name=\"myfile\"")) continue;
            String head = part.substring(0, sep);
            int fn = head.indexOf("filename=\"");
            String orig = fn < 0 ? "file" : head.substring(fn + 10, head.indexOf('"', fn + 10));
            int dot = orig.lastIndexOf('.');
            String name = UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : orig.substring(dot).replaceAll("[^.\\w]", ""));
            String content = part.substring(sep + 4, part.length() - 2);
            Files.write(new File(uploads, name).toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
            JsonObject r = new JsonObject();
            r.addProperty("url", base + "files/" + name);
            return r;
        }
        return fail("请选择文件");
    }

    /** The update package: a small generated file, with Range support for the downloader. */
    private void download(HttpExchange ex) throws IOException {
        byte[] all = new byte[32 * 1024];
        byte[] mark = ("JZLIVE UPDATE " + data.getAsJsonObject("zbapp").get("version").getAsString() + "\n").getBytes();
        for (int i = 0; i < all.length; i++) all[i] = mark[i % mark.length];
        String name = new File(ex.getRequestURI().getPath()).getName();
        ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + name + "\"");
        ex.getResponseHeaders().add("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", -1);
            int from = Integer.parseInt(r[0]), to = r[1].isEmpty() ? all.length - 1 : Math.min(Integer.parseInt(r[1]), all.length - 1);
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
            byte[] part = new byte[Math.max(0, to - from + 1)];
            System.arraycopy(all, from, part, 0, part.length);
            send(ex, 206, "application/vnd.android.package-archive", part);
        } else {
            send(ex, 200, "application/vnd.android.package-archive", all);
        }
    }

    /** A plain square PNG whose colour follows the name, for avatars and covers. */
    private static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private JsonObject live(String id) {
        for (JsonElement e : data.getAsJsonArray("lives"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject wrap(int code, String msg, Object payload) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", payload == null ? null : gson.toJsonTree(payload));
        return r;
    }

    private JsonObject fail(String msg) {
        return wrap(ERROR, msg, null);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            m.putIfAbsent(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static double num(String s, double def) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static String sha(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = start(port, new File(args.length > 1 ? args[1] : "stubs/backend/data.json"));
        System.out.println("Backend stand-in running at http://127.0.0.1:" + s.port() + "/");
    }
}
