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
        public int signStreak;
        public String lastCheckInDay = "";
        public boolean signRemind;
        public int twoCoupon;
        public int threeCoupon;
        public int signTimesToday;
        public String signTimesDay = "";
        public long nextSignAt;
        public int lastSignAward;
        public String imei;
        public String openid;
        public String mobileName;
        /** The float-window permission award given (0: none yet), and whether it was doubled. */
        public int floatWindowAward;
        public boolean floatWindowAwardDoubled;
        /** Whether the auto-permission coin was given. */
        public boolean protectAwarded;
        /** What the permission SDK reported of this user's phone. */
        public JSONObject permissionSdkUser;
        /** The user whose invite code this user entered, if any. */
        public User invitedBy;
        /** The optional upgrade's version code this user ignored (0: none). */
        public int ignoredVersionCode;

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

    private int userCount;

    /** A logged-in user with this token. */
    public synchronized User addUser(String token, String nickName) {
        User user = new User("u" + (++userCount));
        user.token = token;
        user.nickName = nickName;
        usersByToken.put(token, user);
        return user;
    }

    private static String day(long millis) {
        return new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(millis));
    }

    /** The streak as it stands today: broken when neither today nor yesterday was signed. */
    private static int streak(User u) {
        long now = System.currentTimeMillis();
        return u.lastCheckInDay.equals(day(now)) || u.lastCheckInDay.equals(day(now - 86400000L)) ? u.signStreak : 0;
    }

    private static void checkIn(User u) {
        String today = day(System.currentTimeMillis());
        if (!u.lastCheckInDay.equals(today)) {
            u.signStreak = streak(u) % 7 + 1;
            u.lastCheckInDay = today;
        }
    }

    private int signTimesToday(User u) {
        return u.signTimesDay.equals(day(System.currentTimeMillis())) ? u.signTimesToday : 0;
    }

    private void registerSign() {
        JSONObject sign = config.getJSONObject("sign");
        handlers.put("tool-step-service/api/sign/signData", (u, b) -> {
            JSONObject data = new JSONObject();
            data.put("receiveCoupon", u.threeCoupon >= 2);
            data.put("signCount", streak(u));
            data.put("signReminderStatus", u.signRemind);
            data.put("coinState", u.lastCheckInDay.equals(day(System.currentTimeMillis())) ? 2 : 1);
            data.put("signCountToday", signTimesToday(u));
            return data;
        });
        handlers.put("tool-step-service/api/sign/signReward", (u, b) -> {
            if (u.lastCheckInDay.equals(day(System.currentTimeMillis()))) {
                throw new ApiError(1001, "今日已签到");
            }
            checkIn(u);
            u.coin += sign.getIntValue("checkInCoin");
            JSONObject info = new JSONObject();
            info.put("newVer", true);
            JSONObject data = new JSONObject();
            data.put("signCount", u.signStreak);
            data.put("signInAwardCoin", sign.getIntValue("checkInCoin"));
            data.put("stepSignInInfo", info);
            return data;
        });
        handlers.put("tool-step-service/api/sign/signRemind", (u, b) -> {
            u.signRemind = b.getBooleanValue("open");
            return "ok";
        });
        handlers.put("tool-step-service/api/sign/reportSign", (u, b) -> null);
        handlers.put("tool-step-service/api/sign/signInRecord", (u, b) -> null);
        handlers.put("tool-step-service/api/sign/signInInfo", (u, b) -> {
            int remain = sign.getIntValue("dailyTimes") - signTimesToday(u);
            long wait = Math.max(0, u.nextSignAt - System.currentTimeMillis());
            JSONObject data = new JSONObject();
            data.put("signCount", streak(u));
            data.put("receiveTwoCoupon", u.twoCoupon);
            data.put("receiveThreeCoupon", u.threeCoupon);
            data.put("signRemainCount", remain);
            data.put("showCommonSign", remain > 0 && wait == 0);
            data.put("commonSignInCoin", sign.getIntValue("commonCoin"));
            data.put("nextSignTimeMillis", remain > 0 ? wait : 0);
            return data;
        });
        handlers.put("tool-step-service/api/sign/signIn", (u, b) -> {
            long now = System.currentTimeMillis();
            if (sign.getIntValue("dailyTimes") - signTimesToday(u) <= 0) {
                throw new ApiError(1002, "今日签到次数已用完");
            }
            if (u.nextSignAt > now) {
                throw new ApiError(1003, "请稍后再签到");
            }
            u.signTimesToday = signTimesToday(u) + 1;
            u.signTimesDay = day(now);
            u.nextSignAt = now + sign.getLongValue("intervalMillis");
            checkIn(u);
            u.lastSignAward = sign.getIntValue("commonCoin") * (b.getIntValue("type") == 1 ? 5 : 1);
            u.coin += u.lastSignAward;
            JSONObject data = new JSONObject();
            data.put("signInMultiple", sign.getIntValue("multiple"));
            data.put("signInAwardCoin", u.lastSignAward);
            data.put("jumpModule", sign.get("jumpModule"));
            return data;
        });
        handlers.put("tool-step-service/api/sign/doubleReward", (u, b) -> {
            if (u.lastSignAward == 0) {
                throw new ApiError(1004, "没有可翻倍的奖励");
            }
            u.coin += u.lastSignAward * (sign.getIntValue("multiple") - 1);
            u.lastSignAward = 0;
            return u.coin;
        });
        handlers.put("tool-step-service/api/sign/receiveRedPacket", (u, b) -> {
            int status = b.getIntValue("status");
            if (status == 1 && streak(u) >= 3 && u.twoCoupon < 2) {
                u.twoCoupon = 2;
            } else if (status == 2 && streak(u) == 7 && u.threeCoupon < 2) {
                u.threeCoupon = 2;
            } else if (status == 3 && u.threeCoupon > 2 && u.threeCoupon < 5) {
                u.threeCoupon = 5;
            } else {
                throw new ApiError(1005, "红包不可领取");
            }
            return null;
        });
    }

    private void registerAccount() {
        handlers.put("tool-step-service/api/user/login", (u, b) -> {
            String openid = b.containsKey("wxOpenid") ? b.getString("wxOpenid") : b.getString("wxopenid");
            if (openid == null || openid.isEmpty()) {
                throw new ApiError(1300, "缺少微信授权");
            }
            User user = usersByToken.values().stream().filter(x -> openid.equals(x.openid)).findFirst().orElse(null);
            if (user == null) {
                user = addUser("t" + Long.toHexString(System.nanoTime()), b.containsKey("wxNickName") ? b.getString("wxNickName") : b.getString("nickname"));
                user.openid = openid;
                user.avatarUrl = b.containsKey("wxAvatarUrl") ? b.getString("wxAvatarUrl") : b.getString("headImg");
                user.mobileName = u.imei;
                user.coin = u.coin;
            }
            JSONObject data = new JSONObject();
            data.put("code", 0);
            data.put("token", user.token);
            return data;
        });
        handlers.put("tool-step-service/api/user/checkManyUser", (u, b) -> {
            JSONArray devices = new JSONArray();
            List<User> users = new ArrayList<>(usersByToken.values());
            users.sort(java.util.Comparator.comparingInt(x -> Integer.parseInt(x.id.substring(1))));
            for (User x : users) {
                if (x.openid != null && x.openid.equals(b.getString("wxOpenid"))) {
                    JSONObject device = new JSONObject();
                    device.put("mobileName", x.mobileName);
                    device.put("remain", x.chargeCoin / 100.0);
                    device.put("coin", x.coin);
                    device.put("couponMoney", x.twoCoupon >= 2 ? 2 : 0);
                    device.put("token", x.token);
                    devices.add(device);
                }
            }
            JSONObject data = new JSONObject();
            data.put("isManyUser", devices.size() > 1 ? 1 : 0);
            data.put("userMessageDtos", devices);
            return data;
        });
        handlers.put("tool-step-service/api/user/loginByChangeToken", (u, b) -> {
            User user = usersByToken.get(String.valueOf(b.getString("changeToken")));
            if (user == null || user.openid == null || !user.openid.equals(b.getString("wxOpenid"))) {
                throw new ApiError(1301, "账号信息不匹配");
            }
            return null;
        });
    }

    /** The ecpm screen's server time and its splash A/B group (a stable share of users answers true). */
    private void registerEcpm() {
        handlers.put("tool-step-service/api/common/serverTime", (u, b) -> System.currentTimeMillis());
        handlers.put("tool-step-service/api/ecpm/splashAbTest",
                (u, b) -> Math.floorMod(u.id.hashCode(), 100) < config.getIntValue("ecpmSplashAbPercent"));
    }

    private void register() {
        registerSign();
        registerAccount();
        registerEcpm();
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
                JSONObject tab = ((JSONObject) o).clone();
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
            JSONObject data = config.getJSONObject("calendar").clone();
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
        handlers.put("tool-step-service/api/common/upgradeApp", (u, b) -> {
            JSONObject upgrade = config.getJSONObject("upgrade");
            boolean ignored = upgrade != null && upgrade.getIntValue("forceUpdate") == 0
                    && upgrade.getIntValue("appVersionCode") == u.ignoredVersionCode;
            return ignored ? null : upgrade;
        });
        handlers.put("tool-step-service/api/common/protocolConfig", (u, b) -> config.get("protocol"));
        handlers.put("tool-step-service/api/common/ignoreUpgradeApp", (u, b) -> {
            u.ignoredVersionCode = b.getIntValue("versionCode");
            return null;
        });
        handlers.put("scenead_core_service/api/eyeProtect/config", (u, b) -> config.get("eyeProtect"));
        handlers.put("currency-service-api/api/common/wallpaper/setNum", (u, b) -> config.getIntValue("wallpaperSetNum"));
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
        handlers.put("tool-step-service/api/user/finishNewUserTask", (u, b) -> {
            if (u.watchedGuideAd) {
                throw new ApiError(1101, "新手奖励已领取");
            }
            u.watchedGuideAd = true;
            u.coin += config.getIntValue("newUserRewardCoin");
            return u.coin;
        });
        handlers.put("tool-step-service/api/redPacketRain/award", (u, b) -> {
            int count = b.getIntValue("count");
            if (count <= 0) {
                throw new ApiError(1201, "没有抢到红包");
            }
            JSONObject data = new JSONObject();
            data.put("multiple", config.getIntValue("rainMultiple"));
            data.put("coin", count * 10 * config.getIntValue("rainMultiple"));
            u.coin += data.getIntValue("coin");
            return data;
        });
        handlers.put("tool-step-service/api/userStep/getExtraReward", (u, b) -> {
            JSONObject data = new JSONObject();
            data.put("coinCount", config.getIntValue("extraRewardCoin"));
            u.coin += config.getIntValue("extraRewardCoin");
            return data;
        });
        handlers.put("tool-step-service/api/userCharge/updateCharge", (u, b) -> {
            u.chargeCoin += Integer.parseInt(decrypt(b.getJSONObject("data").getString("chargeCoinAes")));
            return u.chargeCoin;
        });
        handlers.put("tool-step-service/api/common/jbbStepChargeAb", (u, b) -> {
            JSONObject data = new JSONObject();
            data.put("group", Math.floorMod(u.id.hashCode(), 2) == 0 ? "A" : "B");
            return data;
        });
        handlers.put("currency-service-api/api/common/invitate/info", (u, b) -> {
            JSONArray invited = new JSONArray();
            for (User x : usersByToken.values()) {
                if (x.invitedBy == u) {
                    JSONObject item = new JSONObject();
                    item.put("nickName", x.nickName);
                    item.put("avatarUrl", x.avatarUrl);
                    item.put("coin", config.getIntValue("inviteCoin"));
                    invited.add(item);
                }
            }
            JSONObject data = new JSONObject();
            data.put("invitateCoin", config.getIntValue("inviteCoin"));
            data.put("invitateCode", inviteCode(u));
            data.put("inviteList", invited);
            return data;
        });
        handlers.put("tool-step-service/api/user/checkInvite", (u, b) -> {
            String code = b.getJSONObject("data").getString("inviteCode");
            User owner = usersByToken.values().stream().filter(x -> inviteCode(x).equals(code)).findFirst().orElse(null);
            JSONObject data = new JSONObject();
            if (owner == null || owner == u || u.invitedBy != null) {
                data.put("code", 1);
                data.put("msg", owner == null ? "邀请码不存在" : owner == u ? "不能填写自己的邀请码" : "已填写过邀请码");
                return data;
            }
            u.invitedBy = owner;
            owner.coin += config.getIntValue("inviteCoin");
            u.coin += config.getIntValue("inviteCoin");
            data.put("code", 0);
            data.put("coin", config.getIntValue("inviteCoin"));
            return data;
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
                JSONObject rule = ((JSONObject) o).clone();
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

    private static String inviteCode(User u) {
        return "I" + u.id.toUpperCase();
    }

    /** The app's AES/CBC/PKCS5 encryption with its key and iv, undone. */
    private String decrypt(String base64) throws ApiError {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE,
                    new javax.crypto.spec.SecretKeySpec(config.getString("encryptKey").getBytes(StandardCharsets.UTF_8), "AES"),
                    new javax.crypto.spec.IvParameterSpec(config.getString("encryptIv").getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError(1400, "数据解密失败");
        }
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
