// Stand-in for the app's server, which can't be had: a small working replacement on this machine
// (JDK HttpServer on the loopback address, a free port, state in memory). Configuration such as
// the tab list comes from server-data.json beside this file; everything else is computed from the
// requests and the state they leave.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {

    /** One user's state; the device user (no token) is the guest. */
    public static class User {
        public final String id;
        public String token = "";
        public String nickName;
        public String avatarUrl;
        public long coin;
        public int todaySteps;
        public boolean watchedGuideAd;
        public boolean markCalendar;
        public int chargeCoin;
        public String imei;
        /** The float-window permission award given (0: none yet), and whether it was doubled. */
        public int floatWindowAward;
        public boolean floatWindowAwardDoubled;
        /** Whether the auto-permission coin was given. */
        public boolean protectAwarded;
        /** What the permission SDK reported of this user's phone. */
        public JSONObject permissionSdkUser;

        User(String id) {
            this.id = id;
        }
    }

    interface Handler {
        Object handle(User user, JSONObject body) throws ApiError;
    }

    public static class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final JSONObject config;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    private final User guest = new User("guest");
    /** Every path asked for, in order. */
    public final List<String> requests = new ArrayList<>();
    /** The body of each request, in the same order. */
    public final List<JSONObject> bodies = new ArrayList<>();
    /** The last body sent to each path. */
    public final Map<String, JSONObject> lastBodies = new ConcurrentHashMap<>();

    public AppServer() throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream("server-data.json")) {
            config = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        register();
        registerPermission();
    }

    public AppServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public JSONObject config() {
        return config;
    }

    public User guest() {
        return guest;
    }

    /** A logged-in user with this token. */
    public User addUser(String token, String nickName) {
        User user = new User("u" + (usersByToken.size() + 1));
        user.token = token;
        user.nickName = nickName;
        usersByToken.put(token, user);
        return user;
    }

    private void register() {
        handlers.put("tool-step-service/api/common/auditStatus", (u, b) -> config.getBooleanValue("review"));
        handlers.put("tool-step-service/api/user/updateAppUserInfo", (u, b) -> {
            u.imei = b.getString("imei");
            JSONObject data = new JSONObject();
            data.put("userId", u.id);
            return data;
        });
        handlers.put("tool-step-service/api/common/bottomTab", (u, b) -> {
            if (config.getJSONArray("tabs") == null) {
                return null;
            }
            JSONArray tabs = new JSONArray();
            for (Object o : config.getJSONArray("tabs")) {
                JSONObject tab = (JSONObject) ((JSONObject) o).clone();
                String url = tab.getString("url");
                tab.put("url", url == null || url.isEmpty() ? "" : baseUrl() + url);
                tabs.add(tab);
            }
            return tabs;
        });
        handlers.put("tool-step-service/api/user/newUserReward", (u, b) -> {
            JSONObject data = new JSONObject();
            data.put("checkWatchAd", u.watchedGuideAd);
            data.put("newUserReward", config.getString("newUserReward"));
            return data;
        });
        handlers.put("tool-step-service/api/common/activityChannel", (u, b) -> {
            JSONObject data = new JSONObject();
            data.put("activityChannel", config.getString("activityChannel"));
            data.put("isNewVer", true);
            return data;
        });
        handlers.put("tool-step-service/api/common/launchAdShowDtTime", (u, b) -> config.getIntValue("launchAdShowDtTime"));
        handlers.put("tool-step-service/api/common/calendar", (u, b) -> {
            JSONObject data = (JSONObject) config.getJSONObject("calendar").clone();
            data.put("markCalendar", u.markCalendar);
            return data;
        });
        handlers.put("tool-step-service/api/common/markCalendar", (u, b) -> {
            u.markCalendar = true;
            return null;
        });
        handlers.put("tool-step-service/api/user/distinctId", (u, b) -> {
            JSONObject data = new JSONObject();
            data.put("distinctId", "sa_" + u.id);
            return data;
        });
        handlers.put("tool-step-service/api/common/upgradeApp", (u, b) -> config.get("upgrade"));
        handlers.put("tool-step-service/api/common/protocolConfig", (u, b) -> config.get("protocol"));
        handlers.put("tool-step-service/api/common/ignoreUpgradeApp", (u, b) -> null);
        handlers.put("scenead_core_service/api/eyeProtect/config", (u, b) -> config.get("eyeProtect"));
        handlers.put("tool-step-service/api/user/info", (u, b) -> {
            JSONObject data = new JSONObject();
            data.put("login", u != guest);
            data.put("coin", u.coin);
            data.put("nickName", u.nickName);
            data.put("avatarUrl", u.avatarUrl);
            return data;
        });
        handlers.put("tool-step-service/api/user/logout", (u, b) -> {
            if (u == guest) {
                throw new ApiError(401, "未登录");
            }
            usersByToken.remove(u.token);
            return null;
        });
        handlers.put("tool-step-service/api/userStep/uploadStep", (u, b) -> {
            u.todaySteps = Math.max(u.todaySteps, b.getIntValue("stepNum"));
            return u.todaySteps;
        });
        handlers.put("tool-step-service/api/userStep/getBaseStep", (u, b) -> u.todaySteps);
        handlers.put("tool-step-service/api/userCharge/updateCharge", (u, b) -> {
            u.chargeCoin += Integer.parseInt(b.getJSONObject("data").getString("chargeCoinAes"));
            return u.chargeCoin;
        });
        handlers.put("tool-step-service/api/userCharge/getUserChargeInfo", (u, b) -> {
            JSONObject data = new JSONObject();
            data.put("chargeCoin", u.chargeCoin);
            return data;
        });
    }

    /** The float-window permission award (once) and its double (once, after it); the auto-permission
     *  coin (once); the permission SDK's configuration, rules and device report. */
    private void registerPermission() {
        handlers.put("tool-step-service/api/floatWindow/permissionAward", (u, b) -> {
            if (u.floatWindowAward > 0) {
                throw new ApiError(1001, "奖励已领取");
            }
            JSONObject award = config.getJSONObject("floatWindowAward");
            u.floatWindowAward = award.getIntValue("coin");
            u.coin += u.floatWindowAward;
            return floatWindowAward(u.floatWindowAward, award.getIntValue("multiple"));
        });
        handlers.put("tool-step-service/api/floatWindow/permissionAwardDouble", (u, b) -> {
            int multiple = config.getJSONObject("floatWindowAward").getIntValue("multiple");
            if (u.floatWindowAward == 0 || u.floatWindowAwardDoubled || multiple <= 1) {
                throw new ApiError(1002, "没有可翻倍的奖励");
            }
            u.floatWindowAwardDoubled = true;
            u.coin += (long) u.floatWindowAward * (multiple - 1);
            return floatWindowAward(u.floatWindowAward * multiple, multiple);
        });
        handlers.put("scenead_core_service/api/protect/getAwardCoin", (u, b) -> {
            JSONObject data = new JSONObject();
            data.put("coin", config.getIntValue("protectAwardCoin"));
            data.put("award", u.protectAwarded);
            return data;
        });
        handlers.put("scenead_core_service/api/protect/awardCoin", (u, b) -> {
            if (u.protectAwarded) {
                throw new ApiError(1001, "奖励已领取");
            }
            u.protectAwarded = true;
            u.coin += config.getIntValue("protectAwardCoin");
            return null;
        });
        handlers.put("callshow-account/api/permission/config", (u, b) -> config.get("permissionConfig"));
        handlers.put("callshow-account/api/permission/rules", (u, b) -> {
            JSONArray rules = new JSONArray();
            for (Object o : config.getJSONArray("permissionRules")) {
                JSONObject rule = (JSONObject) ((JSONObject) o).clone();
                if (rule.getString("data") != null) {
                    rule.put("data", String.format(rule.getString("data"), b.getString("pkgName")));
                }
                rules.add(rule);
            }
            return rules;
        });
        handlers.put("callshow-account/api/shence/upload_user_data", (u, b) -> {
            u.permissionSdkUser = b.getJSONObject("params");
            return null;
        });
    }

    private static JSONObject floatWindowAward(int coin, int multiple) {
        JSONObject data = new JSONObject();
        data.put("userFlowCoin", coin);
        data.put("multiple", multiple);
        return data;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] raw = readAll(exchange.getRequestBody());
        JSONObject body = raw.length == 0 ? new JSONObject() : JSON.parseObject(new String(raw, StandardCharsets.UTF_8));
        synchronized (this) {
            requests.add(path);
            bodies.add(body);
        }
        lastBodies.put(path, body);
        Handler handler = handlers.get(path);
        if (handler == null) {
            reply(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}");
            return;
        }
        JSONObject reply = new JSONObject();
        try {
            String token = exchange.getRequestHeaders().getFirst("access-token");
            User user = token == null || token.isEmpty() ? guest : usersByToken.get(token);
            if (user == null) {
                throw new ApiError(401, "登录已过期");
            }
            Object data = handler.handle(user, body);
            reply.put("code", 0);
            reply.put("msg", "");
            reply.put("data", data);
        } catch (ApiError e) {
            reply.put("code", e.code);
            reply.put("msg", e.getMessage());
        }
        reply(exchange, 200, JSON.toJSONString(reply, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue));
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
