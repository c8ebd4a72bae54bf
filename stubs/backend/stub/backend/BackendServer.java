/**
 * Stand-in for the app's backend server (the AccountApi endpoints the app calls), served for real
 * and in memory on 127.0.0.1 with the JDK's HttpServer. It also stands in for the SMS gateway: the
 * codes it makes are printed to stdout. Every answer is {"result":bool,"msg":"...","data":...}.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static class User {
        String type, identityId, role;
        volatile String deviceId;
    }

    private static class Version {
        String code = "leads";
        long version;
        String name, description, constraintFlag;
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000);
    private final Map<String, String> roles = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>(); // by phone or one-key access token
    private final Map<String, User> tokens = new ConcurrentHashMap<>();
    private volatile Version version;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void role(String phone, String role) {
        roles.put(phone, role);
    }

    public void version(long version, String name, String description, String constraintFlag) {
        Version v = new Version();
        v.version = version;
        v.name = name;
        v.description = description;
        v.constraintFlag = constraintFlag;
        this.version = v;
    }

    public String lastCode(String phone) {
        return codes.get(phone);
    }

    public String login(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, users.computeIfAbsent(phone, key -> {
            User u = new User();
            u.role = roles.getOrDefault(key, "PO");
            u.type = u.role;
            u.identityId = String.valueOf(ids.incrementAndGet());
            return u;
        }));
        return token;
    }

    public String deviceOf(String token) {
        User u = tokens.get(token);
        return u == null ? null : u.deviceId;
    }

    private Object loginData(String key) {
        String token = login(key);
        User u = tokens.get(token);
        return obj("token", token, "userType", u.type, "identityId", u.identityId, "userRole", u.role);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        User user = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        Object res;
        switch (ex.getRequestMethod() + " " + ex.getRequestURI().getPath()) {
            case "GET /public/send/auth": {
                String tel = q.get("tel");
                if (tel == null || !tel.matches("\\d{11}")) {
                    res = reply(false, "手机号格式错误", null);
                    break;
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(tel, code);
                System.out.println("[backend] SMS code for " + tel + ": " + code);
                res = reply(true, "ok", null);
                break;
            }
            case "POST /public/login/mobile": {
                JsonObject body = body(ex);
                String phone = str(body, "phone"), code = str(body, "code");
                res = phone != null && code != null && code.equals(codes.get(phone))
                        ? reply(true, "ok", loginData(phone)) : reply(false, "验证码错误", null);
                break;
            }
            case "GET /public/login/onekey": {
                String accessToken = q.get("accessToken");
                res = accessToken == null || accessToken.isEmpty()
                        ? reply(false, "登录失败", null) : reply(true, "ok", loginData(accessToken));
                break;
            }
            case "GET /member/info":
                res = user == null ? reply(false, "登录已过期", null)
                        : reply(true, "ok", obj("type", user.type, "identityId", user.identityId, "userRole", user.role));
                break;
            case "POST /member/bind/device": {
                JsonObject body = body(ex);
                if (user != null) {
                    user.deviceId = str(body, "deviceId");
                }
                res = user == null ? reply(false, "登录已过期", null) : reply(true, "ok", true);
                break;
            }
            case "GET /public/app/version": {
                Version v = version;
                res = v == null ? reply(false, "暂无版本信息", null) : reply(true, "ok", v);
                break;
            }
            default:
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
        }
        byte[] out = GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, Object> reply(boolean result, String msg, Object data) {
        return obj("result", result, "msg", msg, "data", data);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static JsonObject body(HttpExchange ex) {
        try {
            JsonObject o = GSON.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            return o == null ? new JsonObject() : o;
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }

    public static void main(String[] args) {
        int port = 8080;
        Map<String, String> roles = new LinkedHashMap<>();
        for (String arg : args) {
            int i = arg.indexOf('=');
            if (i > 0) {
                roles.put(arg.substring(0, i), arg.substring(i + 1));
            } else {
                port = Integer.parseInt(arg);
            }
        }
        BackendServer backend = start(port);
        roles.forEach(backend::role);
        System.out.println("[backend] serving at " + backend.url());
    }
}
