/* Backend replacement for this app's build. The app's own server can't be had, so this small HTTP
 * server (the JDK's HttpServer and Gson, nothing else) serves every path the app requests through
 * BaseApi, in the envelope BaseResultObserver parses: {"code":"200","msg":...,"body":...}. A
 * request it can't serve gets another code and a message; a call that needs a signed-in user and
 * lacks valid uid and user-token headers gets code "user-2". Accounts, tokens, K-coins,
 * memberships, orders, unlocks, likes, follows, reservations, watch records, notices, welfare and
 * every report are kept in memory for one run; the catalog and the server's configuration come
 * from the class-path resource backend/seed.json. Tests call start(0) and point the app at it
 * with -Dbackend.url; alone: java backend.Backend [port] (or -Dbackend.port, default 8080). */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;

public final class Backend {

    private static final Gson GSON = new Gson();
    private static final long DAY = 86_400_000L;
    private static final long FOREVER = 4_102_444_800_000L; // 2100-01-01, the expiry of a lifetime membership
    private static final int DELETE_DAYS = 7;
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    /** Play addresses answer this placeholder: an MP4 file-type box and nothing to play. */
    private static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    /** The release package's address answers this: an empty ZIP archive (its end-of-directory record only). */
    private static final byte[] APK = {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    // ======================================== lifecycle ========================================

    private static HttpServer server;
    private static ExecutorService pool;
    private static Backend current;

    /** Starts a fresh run (new state from the seed) on the port, 0 for a free one; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        Backend b = new Backend();
        HttpServer s = HttpServer.create(new InetSocketAddress(port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(pool);
        s.createContext("/", b::serve);
        s.start();
        server = s;
        current = b;
        return s.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
            current = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8080));
        System.out.println("Backend replacement on http://localhost:" + port
                + " (run the app with -Dbackend.url=http://localhost:" + port + ")");
    }

    /** The SMS code last sent to this number and not used yet: what the user would read on the phone. */
    public static String smsCode(String mobile) {
        Backend b = current;
        if (b == null) return null;
        synchronized (b) {
            String[] s = b.sms.get(mobile);
            return s == null ? null : s[0];
        }
    }

    /** How many requests the app posted to this report or event path in this run. */
    public static int eventCount(String path) {
        return events(path).size();
    }

    /** The JSON bodies the app posted to this report or event path, oldest first. */
    public static List<String> events(String path) {
        Backend b = current;
        if (b == null) return List.of();
        synchronized (b) {
            return new ArrayList<>(b.events.getOrDefault(path, List.of()));
        }
    }

    /** For tests: the version info answers this release (force: every older version must update). */
    public static void releaseVersion(String number, long code, boolean force) {
        Backend b = current;
        if (b == null) return;
        synchronized (b) {
            JsonObject v = b.seed.getAsJsonObject("version");
            v.addProperty("versionNumber", number);
            v.addProperty("versionCode", code);
            v.addProperty("popup", true);
            v.addProperty("minVersionCode", force ? code : 0);
        }
    }

    /** Records an install attribution: the batch lookup by phone parameters then finds this device. */
    public static void attributeDevice(String androidIdOrOaid, String batchId) {
        Backend b = current;
        if (b == null) return;
        synchronized (b) {
            b.attributions.put(androidIdOrOaid, batchId);
        }
    }

    // ========================================== state ==========================================

    private final JsonObject seed;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<Long, Comp> comps = new LinkedHashMap<>();
    private final Map<String, Comp> compsByFakeId = new HashMap<>();
    private final Map<Long, Ep> episodes = new HashMap<>();
    private final Map<String, Ep> episodesByVideo = new HashMap<>();
    private final Map<Long, Integer> addedLikes = new HashMap<>(), addedClicks = new HashMap<>();
    private final Map<Long, User> users = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>(), devices = new HashMap<>(), wechat = new HashMap<>(),
            mobiles = new HashMap<>(), inviteCodes = new HashMap<>();
    private final Map<String, PrivateKey> keys = new HashMap<>();
    private final Set<String> usedWechatCodes = new HashSet<>();
    private final Map<String, String[]> sms = new HashMap<>(); // mobile -> {code, expiry, device}
    private final Map<Long, Order> orders = new HashMap<>();
    private final Map<String, List<String>> events = new LinkedHashMap<>();
    private final Map<String, Integer> searches = new HashMap<>();
    private final Map<String, String> attributions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 10001, nextAuthId = 50001, nextId = 1, nextNoticeId = 1001, nextOrderId = 880000001;

    private Backend() throws IOException {
        seed = readSeed();
        for (JsonElement e : seed.getAsJsonArray("compilations")) {
            Comp c = GSON.fromJson(e, Comp.class);
            int released = c.released > 0 ? c.released : c.episodes;
            for (int i = 0; i < released; i++) {
                long id = c.id * 100 + i + 1;
                Ep ep = new Ep(id, i, c, i < c.free ? 0 : c.price, "v" + id);
                c.eps.add(ep);
                episodes.put(id, ep);
                episodesByVideo.put(ep.video, ep);
            }
            comps.put(c.id, c);
            compsByFakeId.put(c.fakeId, c);
        }
        for (JsonElement b : seed.getAsJsonArray("spreadBatches"))
            for (JsonElement d : b.getAsJsonObject().getAsJsonArray("devices"))
                attributions.put(d.getAsString(), b.getAsJsonObject().get("batchId").getAsString());
        deviceAccounts();
        wechatAndPhone();
        accountDeletionAndNotices();
        catalog();
        likesFollowsReservationsRecords();
        searchAndRankings();
        wallet();
        welfare();
        configuration();
        reports();
    }

    private static JsonObject readSeed() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("/backend/seed.json");
        if (in == null) in = Thread.currentThread().getContextClassLoader().getResourceAsStream("backend/seed.json");
        if (in == null) throw new IOException("backend/seed.json is not on the class path");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ================================ device accounts and tokens ================================

    private void deviceAccounts() {
        // A fresh RSA key pair per request; the private key stays here under the unique key.
        on("POST", "/user/app_device/encrypt_key", r -> {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            String uniqueKey = UUID.randomUUID().toString().replace("-", "");
            keys.put(uniqueKey, pair.getPrivate());
            return m("publicKey", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()), "uniqueKey", uniqueKey);
        });
        // enContent must decrypt, with the private key of enUUid, to contentKey, and contentKey must be
        // transform(androidId + keyId + channel code) of what was sent. Signs in the device's own account.
        on("POST", "/user/app_device/login", r -> {
            productAccount(r);
            String contentKey = checkedContentKey(r);
            PrivateKey key = keys.get(r.str("enUUid"));
            if (key == null) throw fail("400", "密钥已失效，请重新获取");
            String plain;
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, key);
                plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(r.str("enContent"))), StandardCharsets.UTF_8);
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                throw fail("400", "enContent 无法解密");
            }
            if (!plain.equals(contentKey)) throw fail("400", "设备校验失败");
            User u = active(devices.get(deviceKey(r)));
            boolean created = u == null;
            if (created) u = deviceUser(deviceKey(r));
            return signIn(u, created, r);
        });
        // Binds the device to a device-only account (made if it has none). The app sends this when it
        // leaves a signed-in account, so the session in the headers, if valid, ends here.
        on("POST", "/user/app_device/binding_device", r -> {
            productAccount(r);
            checkedContentKey(r);
            if (viewer(r) != null) tokens.remove(r.header("user-token"));
            if (active(devices.get(deviceKey(r))) == null) deviceUser(deviceKey(r));
            return new Reply("设备已绑定", null);
        });
    }

    private void productAccount(Req r) {
        String type = r.str("accountType", "PRODUCT_ACCOUNT");
        if (!type.equals("PRODUCT_ACCOUNT")) throw fail("400", "不支持的账号类型 " + type);
    }

    /** The channel code comes from the client-id header that BaseApi adds (AppConfig.channelCode). */
    private String checkedContentKey(Req r) {
        String channel = r.header("client-id") != null ? r.header("client-id") : r.str("clientId", null);
        if (channel == null) throw fail("400", "缺少渠道号 client-id");
        String expected = sha256(r.str("androidId") + r.str("keyId") + channel);
        if (!expected.equals(r.str("contentKey"))) throw fail("400", "contentKey 校验失败");
        return expected;
    }

    private static String deviceKey(Req r) {
        return r.str("androidId") + "|" + r.str("keyId");
    }

    private User deviceUser(String device) {
        User u = newUser("APP_DEVICE", "游客");
        u.device = device;
        devices.put(device, u.id);
        return u;
    }

    private User newUser(String type, String nick) {
        User u = new User(nextUserId++, nextAuthId++);
        u.type = type;
        u.nick = nick + u.id;
        users.put(u.id, u);
        String code = "K" + Long.toString(u.id, 36).toUpperCase(Locale.ROOT);
        u.inviteCode = code;
        inviteCodes.put(code, u.id);
        return u;
    }

    private Object signIn(User u, boolean created, Req r) {
        String token = "t" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return m("productUserId", u.id, "userToken", token, "authUserId", u.authId, "subAccountId", u.id,
                "nickName", u.nick, "headerImage", r.url(u.head), "mobile", u.mobile, "productUserRegist", created,
                "authUserDTO", m("accreditAccountType", u.type, "openId", u.openId, "uniqKey", u.unionId, "createTime", u.created));
    }

    /** The signed-in user, or code user-2 when uid and user-token don't name a live session. */
    private User user(Req r) {
        User u = viewer(r);
        if (u == null) throw fail("user-2", "用户未登录");
        return u;
    }

    /** The signed-in user if the headers name a live session, else null (a guest). */
    private User viewer(Req r) {
        if (r.who != null) return r.who;
        Long id = tokens.get(String.valueOf(r.header("user-token")));
        if (id == null || !String.valueOf(id).equals(r.header("uid"))) return null;
        User u = active(id);
        return r.who = u;
    }

    /** The account if it exists and is not closed; a deletion that fell due closes it now. */
    private User active(Long id) {
        User u = id == null ? null : users.get(id);
        if (u != null && u.deleteAt > 0 && u.deleteAt <= now()) close(u);
        return u == null || u.closed ? null : u;
    }

    private void close(User u) {
        u.closed = true;
        tokens.values().removeIf(id -> id == u.id);
        devices.values().removeIf(id -> id == u.id);
        wechat.values().removeIf(id -> id == u.id);
        mobiles.values().removeIf(id -> id == u.id);
    }

    // ================================ WeChat and phone accounts ================================

    private void wechatAndPhone() {
        on("POST", "/user/weixin_login/app", r -> wechatSignIn(r, null));
        // Signed in already: a WeChat user without an account takes over the current device account.
        on("POST", "/user/app_device/weixin_login", r -> wechatSignIn(r, user(r)));
        on("POST", "/user/mobile_login/mobile_send_code", r -> {
            String mobile = mobile(r);
            String code = String.format("%06d", random.nextInt(1_000_000));
            sms.put(mobile, new String[]{code, String.valueOf(now() + 5 * 60_000), r.str("device", "")});
            // Sends no text message. The code is only printed to standard output and kept in sms
            // for five minutes, where tests read it back through smsCode. A real sign-in backend
            // would deliver it to the number by SMS.
            System.out.println("[backend] SMS to " + mobile + ": " + code);
            return new Reply("验证码已发送", null);
        });
        on("PUT", "/user/mobile_login/binding_mobile", r -> {
            User u = user(r);
            String mobile = mobile(r);
            String[] sent = sms.get(mobile);
            if (sent == null || Long.parseLong(sent[1]) < now() || !sent[0].equals(r.str("code"))
                    || !sent[2].equals(r.str("device", sent[2]))) throw fail("400", "验证码错误或已过期");
            User owner = active(mobiles.get(mobile));
            if (owner != null && owner != u) throw fail("409", "该手机号已绑定其他账号");
            sms.remove(mobile);
            mobiles.remove(u.mobile);
            u.mobile = mobile;
            mobiles.put(mobile, u.id);
            return new Reply("绑定成功", null);
        });
    }

    /** The code is "<WeChat user id>.<nonce>" (the sign-in stand-in); each code works once. */
    private Object wechatSignIn(Req r, User signedIn) {
        productAccount(r);
        String code = r.str("code");
        int dot = code.indexOf('.');
        // The code is never exchanged with WeChat. Any string with text both before and after its
        // first dot is accepted once, and the part before the dot is taken as the WeChat user id.
        // A real WeChat authorization code is an opaque value that a server trades with WeChat's
        // OAuth service for the openid and unionid. Here both of those are derived from that id
        // with SHA-256.
        if (dot <= 0 || dot == code.length() - 1 || !usedWechatCodes.add(code)) throw fail("400", "微信授权码无效或已使用");
        String wx = code.substring(0, dot);
        User u = active(wechat.get(wx));
        boolean created = false;
        if (u == null && signedIn != null && signedIn.wx == null) {
            u = signedIn;
            devices.values().removeIf(id -> id == signedIn.id);
            u.device = null;
        } else if (u == null) {
            u = newUser("WEI_XIN", "微信用户");
            created = true;
        }
        if (u.wx == null) {
            u.wx = wx;
            u.type = "WEI_XIN";
            u.authId = nextAuthId++;
            u.openId = "o" + sha256("open:" + wx).substring(0, 27);
            u.unionId = "u" + sha256("union:" + wx).substring(0, 27);
            u.nick = "微信用户" + wx.substring(Math.max(0, wx.length() - 4));
            wechat.put(wx, u.id);
        }
        return signIn(u, created, r);
    }

    private static String mobile(Req r) {
        String mobile = r.str("mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) throw fail("400", "手机号格式不正确");
        return mobile;
    }

    // ============================== account deletion and notices ==============================

    private void accountDeletionAndNotices() {
        on("POST", "/api/user/cancel/exist", r -> {
            User u = user(r);
            return u.deleteAt > 0 ? time(u.deleteAt, "yyyy-MM-dd HH:mm") : null;
        });
        on("POST", "/api/user/cancel/add", r -> {
            User u = user(r);
            if (u.deleteAt > 0) throw fail("409", "已提交注销申请");
            u.deleteAt = now() + DELETE_DAYS * DAY;
            notice(u, "注销申请已提交", "账号将在" + time(u.deleteAt, "yyyy-MM-dd HH:mm") + "自动注销，此前可随时撤销。");
            return new Reply("注销申请已提交", DELETE_DAYS);
        });
        on("POST", "/api/user/cancel/del", r -> {
            User u = user(r);
            if (u.deleteAt == 0) throw fail("409", "没有待撤销的注销申请");
            u.deleteAt = 0;
            return new Reply("已撤销注销", 0);
        });
        // The welfare profile: status 3 while a deletion is pending (times = seconds left), else 1.
        on("POST", "/welfare/ac_user/register", r -> {
            User u = user(r);
            if (!r.str("nickName", "").isEmpty()) u.nick = r.str("nickName");
            if (!r.str("headUrl", "").isEmpty()) u.head = r.str("headUrl");
            boolean pending = u.deleteAt > 0;
            return m("userStatus", pending ? 3 : 1, "times", pending ? (u.deleteAt - now()) / 1000 : 0);
        });
        // Action 1, from the login page's deletion notice: revokes the pending deletion and keeps the account.
        on("POST", "/welfare/ac_user/logoff", r -> {
            User u = user(r);
            if (r.lng("logoffAction") != 1) throw fail("400", "不支持的注销操作");
            u.deleteAt = 0;
            return new Reply("已撤销注销", null);
        });
        on("GET", "/welfare/ac_user/notice", r -> page(notices(user(r)), r));
        on("GET", "/welfare/ac_user/noticeRead", r -> {
            User u = user(r);
            long id = r.lng("noteId");
            if (notices(u).stream().noneMatch(n -> n.get("id").equals(id))) throw fail("404", "通知不存在");
            u.read.add(id);
            return new Reply("已读", null);
        });
    }

    /** The seed's notices for everybody and the user's own, newest first, with the user's read flag. */
    private List<Map<String, Object>> notices(User u) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            all.add(m("id", n.get("id").getAsLong(), "title", n.get("title").getAsString(), "content", n.get("content").getAsString(),
                    "createTimeStamp", millis(n.get("createTime").getAsString()) / 1000));
        }
        all.addAll(u.notices);
        all.sort(Comparator.comparing((Map<String, Object> n) -> (Long) n.get("createTimeStamp")).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : all) {
            Map<String, Object> copy = new LinkedHashMap<>(n);
            copy.put("seen", u.read.contains((Long) n.get("id")) ? 1 : 0);
            out.add(copy);
        }
        return out;
    }

    private void notice(User u, String title, String content) {
        u.notices.add(m("id", nextNoticeId++, "title", title, "content", content, "createTimeStamp", now() / 1000));
    }

    // ========================================= catalog =========================================

    private void catalog() {
        on("GET", "/cdp/section_group/list", r -> {
            List<Object> groups = new ArrayList<>();
            if (r.integer("isCompilation", 1) == 1)
                for (JsonElement g : seed.getAsJsonArray("groups")) groups.add(group(g.getAsJsonObject()));
            return m("currentSectionGroupDTO", groups.isEmpty() ? null : groups.get(0), "sectionGroupList", groups);
        });
        // One page of the rows (sections) of the group at 1-based tabIndex, from the offset-th row.
        on("GET", "/cdp/theater/page", r -> {
            JsonArray groups = seed.getAsJsonArray("groups");
            int tab = r.integer("tabIndex", 1);
            if (tab < 1 || tab > groups.size()) throw fail("404", "分类不存在");
            JsonArray sections = groups.get(tab - 1).getAsJsonObject().getAsJsonArray("sections");
            List<Object> rows = new ArrayList<>();
            int offset = Math.max(0, r.integer("offset", 0)), size = pageSize(r);
            for (int i = offset; i < sections.size() && rows.size() < size; i++) {
                JsonObject s = sections.get(i).getAsJsonObject();
                String style = s.get("style").getAsString();
                rows.add(m("id", s.get("id").getAsLong(), "name", s.get("name").getAsString(), "style", style,
                        "isTreeStyle", style.equals("TREE"), "isRecommendStyle", style.equals("RECOMMEND"), "isPlayStyle", style.equals("PLAY"),
                        "introduce", s.has("introduce") ? s.get("introduce").getAsString() : "",
                        "backgroundUrl", s.has("backgroundUrl") ? r.origin + s.get("backgroundUrl").getAsString() : "",
                        "compilationsDTOList", compilations(ids(s.getAsJsonArray("compilations")), r)));
            }
            return rows;
        });
        on("GET", "/cdp/compilations/detail", r -> compilation(byFakeId(r.str("fakeId")), r));
        on("GET", "/cdp/compilations/episodes", r -> {
            List<Object> out = new ArrayList<>();
            for (Ep e : byFakeId(r.str("fakeId")).eps) out.add(episode(e, r));
            return out;
        });
        on("GET", "/cdp/compilations/episodes/lock_info", r -> {
            List<Object> out = new ArrayList<>();
            for (Ep e : page(byFakeId(r.str("fakeId")).eps, r)) out.add(episode(e, r));
            return out;
        });
        // Compilations sharing the most labels with the given one (then the same top class), itself left out.
        on("GET", "/cdp/compilations/similar", r -> {
            Comp c = byId(r.lng("compilationsId"));
            List<Comp> others = new ArrayList<>(comps.values());
            others.remove(c);
            others.sort(Comparator.comparingInt((Comp o) -> -shared(o, c)).thenComparing(o -> o.topClassifyId != c.topClassifyId));
            return page(compilations(ids(others), r), r);
        });
        on("GET", "/cdp/compilations/recommend", r -> {
            long id = byId(r.lng("compilationsId")).id;
            List<Long> list = ids(seed.getAsJsonArray("recommend"));
            list.remove(id);
            return page(compilations(list, r), r);
        });
        on("GET", "/cdp/video/play_info", r -> {
            Ep e = episode(r.lng("videoId"));
            if (!r.str("fakeId", e.video).equals(e.video)) throw fail("404", "视频不存在");
            User u = viewer(r);
            if (locked(e, u) && u != null && u.autoBuy && u.balance >= e.price) spend(u, e, "自动解锁");
            if (locked(e, u)) throw fail("403", "该集需要解锁");
            return video(e, r);
        });
    }

    private Map<String, Object> group(JsonObject g) {
        List<Object> sections = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject();
            sections.add(m("id", s.get("id").getAsLong(), "name", s.get("name").getAsString(), "style", s.get("style").getAsString()));
        }
        return m("id", g.get("id").getAsLong(), "name", g.get("name").getAsString(), "sections", sections);
    }

    private Comp byFakeId(String fakeId) {
        Comp c = compsByFakeId.get(fakeId);
        if (c == null) throw fail("404", "合集不存在");
        return c;
    }

    private Comp byId(long id) {
        Comp c = comps.get(id);
        if (c == null) throw fail("404", "合集不存在");
        return c;
    }

    private Ep episode(long id) {
        Ep e = episodes.get(id);
        if (e == null) throw fail("404", "剧集不存在");
        return e;
    }

    private static int shared(Comp a, Comp b) {
        int n = 0;
        for (String l : a.labels) if (b.labels.contains(l)) n++;
        return n;
    }

    /** A members' episodes are all open; otherwise an episode with a price stays locked until unlocked. */
    private static boolean locked(Ep e, User u) {
        return e.price > 0 && (u == null || !(u.vip() || u.unlocked.contains(e.id)));
    }

    private int likes(Ep e) {
        return e.comp.likes / (e.seq + 1) + addedLikes.getOrDefault(e.id, 0);
    }

    private List<Object> compilations(Collection<Long> ids, Req r) {
        List<Object> out = new ArrayList<>();
        for (Long id : ids) if (comps.containsKey(id)) out.add(compilation(comps.get(id), r));
        return out;
    }

    private Map<String, Object> compilation(Comp c, Req r) {
        User u = viewer(r);
        long[] watched = u == null ? null : u.watched.get(c.id);
        Ep at = watched == null ? c.eps.get(0) : episodes.get(watched[0]);
        boolean anyLocked = c.eps.stream().anyMatch(e -> locked(e, u));
        int likes = c.eps.stream().mapToInt(this::likes).sum();
        List<Object> locks = new ArrayList<>(), eps = new ArrayList<>(), labels = new ArrayList<>(), tags = new ArrayList<>();
        if (c.price > 0) locks.add(m("id", c.id, "goodsId", c.id, "compilationsId", c.id, "advertisingId", 0, "beginWithEpisodicSequence", c.free,
                "cashPrice", 0, "fruitNum", c.price, "goodsType", "EPISODE", "lockType", "KCOIN", "effectiveType", "PERMANENT",
                "releaseWay", "KCOIN_OR_AD", "logicDelete", "NO", "createTime", c.createTime, "updateTime", millis(c.updateTime),
                "hour24", 0, "total", c.eps.size() - Math.min(c.free, c.eps.size())));
        for (Ep e : c.eps) eps.add(episode(e, r));
        for (int i = 0; i < c.labels.size(); i++) labels.add(m("id", c.id * 10 + i, "name", c.labels.get(i)));
        for (int i = 0; i < c.tags.size(); i++) tags.add(m("id", c.id * 10 + i, "name", c.tags.get(i)));
        JsonObject pub = seed.getAsJsonObject("publisher");
        return m("id", c.id, "fakeId", c.fakeId, "title", c.title, "introduce", c.introduce,
                "coverImgUrl", r.origin + c.cover, "shareCover", r.origin + c.cover,
                "classifyId", c.classifyId, "topClassifyId", c.topClassifyId, "labels", labels, "tagClassifyDTOList", tags,
                "createTime", c.createTime, "latestEpisodeUpdateTime", c.updateTime, "updateTime", millis(c.updateTime),
                "finish", !c.updating, "open", true, "logicDelete", "NO", "appCompilationsTagType", c.tag,
                "laikanAccountId", pub.get("id").getAsLong(), "laikanAccountName", pub.get("name").getAsString(),
                "laikanAccountImageUrl", r.origin + pub.get("avatar").getAsString(),
                "totalOfEpisodes", c.episodes, "updateOfEpisodes", c.eps.size(),
                "autoPublishConfigDTO", c.updating ? m("beginTime", c.publishBegin, "publishNum", c.publishNum) : null,
                "totalClickNum", c.clicks + addedClicks.getOrDefault(c.id, 0), "totalFavoriteNum", likes,
                "appFollowUpNum", c.followers + count(other -> other.follows.containsKey(c.id)),
                "subscribeRemindNum", c.reserved + count(other -> other.reservations.containsKey(c.id)),
                "subscribe", u != null && u.follows.containsKey(c.id), "subscribePushOfficialAccounts", false,
                "subscribeRemind", u != null && u.reservations.containsKey(c.id),
                "updateRemind", u != null && u.reservations.containsKey(c.id),
                "alreadyWatchEpisodicDramaId", watched == null ? 0 : watched[0], "alreadyWatchSequence", watched == null ? 0 : at.seq,
                "userLatestPlayTime", watched == null ? 0 : watched[1],
                "lock", c.price > 0, "needUnLock", anyLocked, "goodsLocks", locks, "efficientLocks", anyLocked ? locks : List.of(),
                "autoBuyStatus", u != null && u.autoBuy ? "OPEN" : "CLOSE",
                "episodicDramas", eps, "videoResponseDTO", video(at, r));
    }

    private int count(java.util.function.Predicate<User> p) {
        int n = 0;
        for (User u : users.values()) if (!u.closed && p.test(u)) n++;
        return n;
    }

    private Map<String, Object> episode(Ep e, Req r) {
        User u = viewer(r);
        boolean locked = locked(e, u);
        return m("id", e.id, "sequence", e.seq, "title", "第" + (e.seq + 1) + "集",
                "compilationsId", e.comp.id, "compilationsFakeId", e.comp.fakeId, "compilationsName", e.comp.title,
                "coverImgUrl", r.origin + e.comp.cover, "videoId", e.id, "videoFakeId", e.video, "duration", e.comp.duration,
                "needUnLock", locked, "canPlay", !locked, "isInitLock", true,
                "lockEpisode", e.price > 0 ? m("episodicDramaId", e.id, "payNumber", e.price, "lockType", "KCOIN") : null,
                "like", u != null && u.likes.containsKey(e.id), "favoriteNum", likes(e));
    }

    /** Play info of one episode; the play addresses are left empty while it is locked for the viewer. */
    private Map<String, Object> video(Ep e, Req r) {
        User u = viewer(r);
        boolean playable = !locked(e, u);
        String hd = r.origin + "/media/" + e.video + ".mp4", sd = r.origin + "/media/" + e.video + "_sd.mp4";
        return m("videoId", e.id, "fakeId", e.video, "coverImageUrlSmall", r.origin + e.comp.cover, "duration", e.comp.duration,
                "playerUrl", playable ? hd : "", "playerLowUrl", playable ? sd : "",
                "videoFiles", playable ? List.of(m("definition", "HD", "url", hd), m("definition", "SD", "url", sd)) : List.of(),
                "alreadyFavorite", u != null && u.likes.containsKey(e.id) ? 1 : 0, "favoriteNum", String.valueOf(likes(e)),
                "likeTime", u != null && u.likes.containsKey(e.id) ? u.likes.get(e.id) : null,
                "episodicDrama", episode(e, r));
    }

    // =========================== likes, follows, reservations, records ===========================

    private void likesFollowsReservationsRecords() {
        on("POST", "/cdp/compilations/click", r -> {
            long id = byId(r.lng("compilationsId")).id;
            addedClicks.merge(id, 1, Integer::sum);
            keep("/cdp/compilations/click", r);
            return null;
        });
        on("POST", "/cdp/episode/like", r -> {
            User u = user(r);
            Ep e = episode(r.lng("episodicDramaId"));
            boolean like = r.bool("like");
            if (like && !u.likes.containsKey(e.id)) {
                u.likes.put(e.id, now());
                addedLikes.merge(e.id, 1, Integer::sum);
            } else if (!like && u.likes.remove(e.id) != null) addedLikes.merge(e.id, -1, Integer::sum);
            return new Reply(like ? "已点赞" : "已取消点赞", m("favoriteNum", likes(e)));
        });
        on("GET", "/cdp/episode/like/list", r -> {
            User u = user(r);
            long from = r.lng("startTime", 0), to = r.lng("endTime", 0);
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Long, Long> like : newestFirst(u.likes))
                if ((from == 0 || like.getValue() >= from) && (to == 0 || like.getValue() <= to)) out.add(video(episodes.get(like.getKey()), r));
            return page(out, r);
        });
        on("POST", "/cdp/follow/add", r -> mark(user(r).follows, byId(r.lng("compilationsId")), true, "已加入追剧"));
        on("POST", "/cdp/follow/cancel", r -> mark(user(r).follows, byId(r.lng("compilationsId")), false, "已取消追剧"));
        on("GET", "/cdp/follow/list", r -> page(compilations(keys(newestFirst(user(r).follows)), r), r));
        on("POST", "/cdp/reservation/add", r -> {
            Comp c = byId(r.lng("compilationsId"));
            if (!c.updating) throw fail("400", "该剧已完结，无需预约");
            return mark(user(r).reservations, c, true, "已预约");
        });
        on("POST", "/cdp/reservation/cancel", r -> mark(user(r).reservations, byId(r.lng("compilationsId")), false, "已取消预约"));
        on("GET", "/cdp/reservation/list", r -> page(compilations(keys(newestFirst(user(r).reservations)), r), r));
        // The compilation is the episode's own, whatever compilationsId says.
        on("POST", "/cdp/watch_record/add", r -> {
            User u = user(r);
            Ep e = episode(r.lng("episodicDramaId"));
            u.watched.remove(e.comp.id);
            u.watched.put(e.comp.id, new long[]{e.id, now()});
            return null;
        });
        on("GET", "/cdp/watch_record/list", r -> {
            User u = user(r);
            List<Long> ids = new ArrayList<>(u.watched.keySet());
            ids.sort(Comparator.comparingLong((Long id) -> u.watched.get(id)[1]).reversed());
            return page(compilations(ids, r), r);
        });
    }

    private Object mark(Map<Long, Long> marks, Comp c, boolean on, String msg) {
        if (on) marks.putIfAbsent(c.id, now());
        else marks.remove(c.id);
        return new Reply(msg, null);
    }

    private static List<Map.Entry<Long, Long>> newestFirst(Map<Long, Long> marks) {
        List<Map.Entry<Long, Long>> list = new ArrayList<>(marks.entrySet());
        list.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
        return list;
    }

    private static List<Long> keys(List<Map.Entry<Long, Long>> entries) {
        List<Long> out = new ArrayList<>();
        for (Map.Entry<Long, Long> e : entries) out.add(e.getKey());
        return out;
    }

    // ================================== search and rankings ==================================

    private void searchAndRankings() {
        on("GET", "/cdp/search/banner_words", r -> seed.getAsJsonArray("searchWords"));
        on("GET", "/cdp/search/hot_list", r -> compilations(ids(seed.getAsJsonArray("hotList")), r));
        on("GET", "/cdp/search/recommend", r -> page(compilations(ids(seed.getAsJsonArray("recommend")), r), r));
        // Suggestions: titles holding the typed text first, then label and tag matches.
        on("GET", "/cdp/search/associate", r -> page(compilations(match(r.str("keyword"), false), r), r));
        // Results: titles, introductions, labels and tags holding the keyword; every search is counted.
        on("GET", "/cdp/search/keyword", r -> {
            String keyword = r.str("keyword");
            searches.merge(keyword, 1, Integer::sum);
            return compilations(match(keyword, true), r);
        });
        on("GET", "/cdp/ranking/list", r -> {
            JsonArray ranking = seed.getAsJsonObject("rankings").getAsJsonArray(String.valueOf(r.lng("rankingType")));
            if (ranking == null) throw fail("404", "榜单不存在");
            return page(compilations(ids(ranking), r), r);
        });
    }

    private List<Long> match(String keyword, boolean introduce) {
        String k = keyword.toLowerCase(Locale.ROOT);
        List<Long> first = new ArrayList<>(), then = new ArrayList<>();
        for (Comp c : comps.values()) {
            if (c.title.toLowerCase(Locale.ROOT).contains(k)) first.add(c.id);
            else if (c.labels.contains(keyword) || c.tags.contains(keyword) || (introduce && c.introduce.contains(keyword))) then.add(c.id);
        }
        first.addAll(then);
        return first;
    }

    // ======================================= wallet =======================================

    private void wallet() {
        on("GET", "/wealth/api/balance/user_balance", r -> user(r).balance);
        on("GET", "/wealth/api/member/membership", r -> {
            User u = user(r);
            if (u.packageId == 0) return List.of();
            return List.of(m("packageId", u.packageId, "expirationTime", u.vipUntil, "longVip", u.longVip, "continueVip", u.continueVip));
        });
        on("GET", "/wealth/api/pay_client_setting/v2/membership_fee_setting", r -> seed.getAsJsonArray("memberPlans"));
        on("GET", "/wealth/api/pay_client_setting/v2/top_up_fee_setting", r -> seed.getAsJsonArray("rechargeTiers"));
        // Makes an unpaid order for a K-coin tier (FOR_BALANCE) or a membership plan (FOR_MEMBERSHIP).
        on("POST", "/wealth/api/pay_client/top_up_preorder", r -> {
            User u = user(r);
            String use = r.str("payUse");
            String list = use.equals("FOR_BALANCE") ? "rechargeTiers" : use.equals("FOR_MEMBERSHIP") ? "memberPlans" : null;
            if (list == null) throw fail("400", "不支持的支付用途 " + use);
            JsonObject item = null;
            for (JsonElement e : seed.getAsJsonArray(list))
                if (e.getAsJsonObject().get("id").getAsLong() == r.lng("buttonId")) item = e.getAsJsonObject();
            if (item == null) throw fail("404", "档位不存在");
            int price = item.get("nowMoneyFen").getAsInt();
            if (r.lng("moneyFen") != price) throw fail("400", "金额与档位不符");
            String platform = r.str("payPlatform"), p = platform.toLowerCase(Locale.ROOT);
            boolean ali = p.contains("ali"), wx = !ali && (p.startsWith("w") || p.contains("wx"));
            if (!ali && !wx) throw fail("400", "不支持的支付方式 " + platform);
            Order o = new Order(nextOrderId++, u.id, use, item, price);
            orders.put(o.id, o);
            // The order string has a fixed app_id and carries no sign or sign_type parameter. The
            // order string that Alipay's app payment takes is signed by the merchant's server.
            String info = "app_id=backend-replacement&out_trade_no=" + o.id + "&total_amount=" + yuan(price)
                    + "&subject=" + URLEncoder.encode(item.get("name").getAsString(), StandardCharsets.UTF_8);
            // The WeChat Pay fields are fixed values except prepayId, nonceStr and timeStamp. The
            // sign field is the lowercase SHA-256 hex of the Alipay-style info string, not a
            // signature made with a merchant key as WeChat Pay's app parameters carry.
            return m("orderId", o.id, "moneyFen", price, "payPlatform", platform, "aliAppApi", ali ? m("orderInfo", info) : null,
                    "wxAppApi", wx ? m("appId", "wx-backend-replacement", "partnerId", "backend", "prepayId", "wx" + o.id,
                            "nonceStr", UUID.randomUUID().toString().replace("-", ""), "timeStamp", String.valueOf(now() / 1000),
                            "package", "Sign=WXPay", "signType", "RSA", "sign", sha256(info)) : null);
        });
        // The app reports an order done after the billing stand-in answered paid; only then is it credited.
        on("POST", "/wealth/api/pay_order/done", r -> {
            User u = user(r);
            Order o = orders.get(r.lng("orderId"));
            if (o == null || o.userId != u.id) throw fail("404", "订单不存在");
            if (o.paid) return new Reply("订单已完成", null);
            o.paid = true;
            String name = o.item.get("name").getAsString();
            if (o.use.equals("FOR_BALANCE")) {
                int coins = o.item.get("moneyFen").getAsInt() + (o.item.has("extra") ? o.item.get("extra").getAsInt() : 0);
                u.balance += coins;
                u.topUpLog.add(entry("orderId", o.id, "payUse", "K币充值", "payViewStr", "+" + coins + "K币", "coins", coins,
                        "moneyFen", o.fen, "price", "¥" + yuan(o.fen)));
                notice(u, "充值成功", "已到账" + coins + "K币，当前余额" + u.balance + "K币。");
            } else {
                if (o.item.has("longVip") && o.item.get("longVip").getAsBoolean()) {
                    u.longVip = true;
                    u.vipUntil = FOREVER;
                } else u.vipUntil = Math.max(now(), u.vipUntil) + o.item.get("days").getAsLong() * DAY;
                u.packageId = o.item.get("id").getAsLong();
                u.continueVip |= o.item.has("continueVip") && o.item.get("continueVip").getAsBoolean();
                u.vipLog.add(entry("orderId", o.id, "title", name, "price", "¥" + yuan(o.fen), "expirationTime", u.vipUntil));
                notice(u, "会员开通成功", "已开通" + name + "，有效期至" + time(u.vipUntil, "yyyy-MM-dd") + "。");
            }
            return new Reply("支付完成", m("balance", u.balance, "expirationTime", u.vipUntil));
        });
        on("GET", "/wealth/api/member/membership_record", r -> cursor(user(r).vipLog, r));
        on("GET", "/wealth/api/pay_order/top_up_record", r -> cursor(user(r).topUpLog, r));
        on("GET", "/wealth/api/balance/consume_record", r -> cursor(user(r).useLog, r));
        on("GET", "/cdp/payment/auto_buy/info", r -> m("autoBuy", user(r).autoBuy));
        // With auto-buy on, play_info of a locked episode unlocks it with K-coins when the balance covers it.
        on("POST", "/cdp/payment/auto_buy/set", r -> {
            User u = user(r);
            u.autoBuy = r.bool("autoBuy");
            return m("autoBuy", u.autoBuy);
        });
        // Episode unlocks (for the player's presenter): with K-coins, or after a reward ad was watched.
        on("POST", "/cdp/episode/unlock", r -> {
            User u = user(r);
            Ep e = episode(r.lng("episodicDramaId"));
            if (!locked(e, u)) return new Reply("该集已解锁", m("episodicDramaId", e.id, "balance", u.balance, "payNumber", 0));
            if (u.balance < e.price) throw fail("402", "K币余额不足，解锁本集需要" + e.price + "K币");
            spend(u, e, "K币解锁");
            return new Reply("解锁成功", m("episodicDramaId", e.id, "balance", u.balance, "payNumber", e.price));
        });
        on("POST", "/cdp/episode/unlock_by_ad", r -> {
            User u = user(r);
            Ep e = episode(r.lng("episodicDramaId"));
            JsonObject ad = seed.getAsJsonObject("ads").getAsJsonObject("Tiantian_Play_Videounlock");
            if (ad == null || !ad.get("advertisementStatus").getAsBoolean()) throw fail("403", "看广告解锁未开放");
            if (!locked(e, u)) return new Reply("该集已解锁", m("episodicDramaId", e.id, "balance", u.balance));
            u.unlocked.add(e.id);
            keep("/cdp/episode/unlock_by_ad", r);
            return new Reply("解锁成功", m("episodicDramaId", e.id, "balance", u.balance));
        });
    }

    private void spend(User u, Ep e, String how) {
        u.balance -= e.price;
        u.unlocked.add(e.id);
        u.useLog.add(entry("episodicDramaId", e.id, "payNumber", e.price, "type", how,
                "goodsList", List.of(m("goodsId", e.id, "moneyFen", e.price, "goodsDesc", "《" + e.comp.title + "》第" + (e.seq + 1) + "集"))));
    }

    /** A record with an id, its time and the time texts the record lists show. */
    private Map<String, Object> entry(Object... kv) {
        long t = now();
        Map<String, Object> e = m("id", nextId++, "createTime", t, "showTime", time(t, "yyyy-MM-dd HH:mm"), "headerTime", time(t, "yyyy年MM月"));
        e.putAll(m(kv));
        return e;
    }

    /** Newest first, after the record lastId (0 for the first page). */
    private static List<Map<String, Object>> cursor(List<Map<String, Object>> log, Req r) {
        long last = r.lng("lastId", 0);
        int size = pageSize(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = log.size() - 1; i >= 0 && out.size() < size; i--)
            if (last <= 0 || (Long) log.get(i).get("id") < last) out.add(log.get(i));
        return out;
    }

    // ========================== welfare: invites, ledgers, withdrawal, sign-in ==========================
    // Welfare coins and cash are their own ledgers: they never touch K-coins or memberships.

    private void welfare() {
        JsonObject w = seed.getAsJsonObject("welfare"), invite = w.getAsJsonObject("invite");
        int rewardFen = invite.get("bindRewardFen").getAsInt(), maxFen = invite.get("perInviteeMaxFen").getAsInt();
        on("POST", "/welfare/ac_invite/bind", r -> {
            User u = user(r);
            User inviter = active(inviteCodes.get(r.str("inviteCode").toUpperCase(Locale.ROOT)));
            if (inviter == null) throw fail("404", "邀请码不存在");
            if (inviter == u) throw fail("400", "不能填写自己的邀请码");
            if (u.inviterId != 0) throw fail("409", "已绑定过邀请人");
            u.inviterId = inviter.id;
            u.inviteTask = r.lng("taskId", 0) + "/" + r.lng("taskType", 0);
            inviter.invitees.put(u.id, now());
            inviter.inviteIncomeFen += rewardFen;
            cash(inviter, rewardFen, "邀请好友" + u.nick + "奖励");
            return new Reply("绑定成功", null);
        });
        on("GET", "/welfare/ac_invite/info", r -> {
            User u = user(r);
            int people = invite.get("maxPeople").getAsInt();
            return m("invitationCode", u.inviteCode, "inviterPeopleNum", people, "totalAmount", people * maxFen / 100.0,
                    "succInviteNum", u.invitees.size(), "cashIncome", u.inviteIncomeFen / 100.0,
                    "profitWill", u.invitees.size() * (maxFen - rewardFen) / 100.0);
        });
        on("GET", "/welfare/ac_invite/list", r -> {
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Long, Long> e : newestFirst(user(r).invitees)) {
                User f = users.get(e.getKey());
                out.add(m("productUserId", f.id, "nickName", f.nick, "headUrl", r.url(f.head), "receiveAmount", rewardFen / 100.0,
                        "totalAmount", maxFen / 100.0, "memo", "好友继续看剧可领更多奖励", "createTimeStamp", e.getValue() / 1000));
            }
            return page(out, r);
        });
        // One page of the coin (coin=true) or cash ledger, optionally one type: 2 income, 1 exchange.
        on("GET", "/welfare/ac_account/record", r -> {
            User u = user(r);
            boolean coin = r.bool("coin");
            int type = r.integer("type", 0);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> e : coin ? u.coinLog : u.cashLog) if (type == 0 || e.get("type").equals(type)) all.add(0, e);
            return m("total", all.size(), "totalAmount", coin ? u.coins : u.cashFen / 100.0, "records", page(all, r));
        });
        // The task lists: the invite-code task (acTaskTypeId 8) only for a user who has no inviter yet.
        on("GET", "/welfare/ac_task/list", r -> {
            User u = user(r);
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement t : w.getAsJsonObject("tasks").getAsJsonArray(r.bool("newTask") ? "new" : "daily"))
                if (u.inviterId == 0 || t.getAsJsonObject().get("acTaskTypeId").getAsInt() != 8) out.add(t);
            return out;
        });
        on("GET", "/welfare/ac_task/extra", r -> {
            user(r);
            return w.getAsJsonObject("tasks").getAsJsonArray("extra");
        });
        on("GET", "/welfare/ac_account/total_income", r -> m("amount", user(r).inviteIncomeFen / 100.0));
        on("GET", "/welfare/ac_withdraw/info", r -> m("amount", user(r).cashFen / 100.0, "list", w.getAsJsonArray("withdraw")));
        on("POST", "/welfare/ac_withdraw/apply", r -> {
            User u = user(r);
            JsonObject option = null;
            for (JsonElement e : w.getAsJsonArray("withdraw"))
                if (e.getAsJsonObject().get("id").getAsLong() == r.lng("id")) option = e.getAsJsonObject();
            if (option == null) throw fail("404", "提现金额不存在");
            int fen = (int) Math.round(option.get("amount").getAsDouble() * 100);
            if (u.cashFen < fen) throw fail("400", "可提现余额不足");
            cash(u, -fen, "提现");
            return new Reply("提现申请已提交", m("amount", u.cashFen / 100.0));
        });
        // Signs today in, or else makes up the earliest missed day of the 30-day cycle while make-ups remain.
        on("POST", "/welfare/ac_sign/sign", r -> {
            User u = user(r);
            LocalDate today = cycle(u);
            int day = (int) ChronoUnit.DAYS.between(u.cycleStart, today) + 1;
            boolean makeUp = u.signed.contains(today);
            if (makeUp) {
                if (makeUps(u, today) <= 0) throw fail("409", "今日已签到");
                day = 1;
                while (u.signed.contains(u.cycleStart.plusDays(day - 1))) day++;
                u.madeUp.add(u.cycleStart.plusDays(day - 1));
                u.makeUpsUsed++;
            }
            u.signed.add(u.cycleStart.plusDays(day - 1));
            int coins = w.getAsJsonArray("signRewards").get(day - 1).getAsInt();
            u.coins += coins;
            u.coinLog.add(entry("memo", (makeUp ? "补签第" : "签到第") + day + "天", "amount", (double) coins, "type", 2,
                    "createTimeStamp", now() / 1000));
            return m("kcoinCount", coins, "day", day, "countersign", makeUp);
        });
        on("GET", "/welfare/ac_sign/total", r -> {
            User u = user(r);
            LocalDate today = cycle(u);
            int todayIndex = (int) ChronoUnit.DAYS.between(u.cycleStart, today) + 1;
            JsonArray rewards = w.getAsJsonArray("signRewards");
            List<Object> days = new ArrayList<>();
            for (int d = 1; d <= rewards.size(); d++) {
                LocalDate date = u.cycleStart.plusDays(d - 1);
                boolean signed = u.signed.contains(date), box = ids(w.getAsJsonArray("boxDays")).contains((long) d);
                days.add(m("day", d, "stepReward", rewards.get(d - 1).getAsInt(), "isBox", box, "isSigned", signed,
                        "isWaitSign", d == todayIndex && !signed, "signType", u.madeUp.contains(date) ? 1 : 0));
            }
            return m("signtoDay", todayIndex, "alreadySign", u.signed.size(), "latestRewards", days,
                    "totalCountersign", w.get("countersign").getAsInt(), "usedCountersign", u.makeUpsUsed,
                    "nowCountersignDays", makeUps(u, today), "coins", u.coins);
        });
    }

    private void cash(User u, int fen, String memo) {
        u.cashFen += fen;
        u.cashLog.add(entry("memo", memo, "amount", fen / 100.0, "type", fen > 0 ? 2 : 1, "createTimeStamp", now() / 1000));
    }

    /** Today; a cycle starts at the first sign-in and lasts as many days as the seed has rewards. */
    private LocalDate cycle(User u) {
        LocalDate today = LocalDate.now(ZONE);
        int length = seed.getAsJsonObject("welfare").getAsJsonArray("signRewards").size();
        if (u.cycleStart == null || !today.isBefore(u.cycleStart.plusDays(length))) {
            u.cycleStart = today;
            u.signed.clear();
            u.madeUp.clear();
            u.makeUpsUsed = 0;
        }
        return today;
    }

    private int makeUps(User u, LocalDate today) {
        int missed = (int) ChronoUnit.DAYS.between(u.cycleStart, today) - (int) u.signed.stream().filter(today::isAfter).count();
        return Math.max(0, Math.min(missed, seed.getAsJsonObject("welfare").get("countersign").getAsInt() - u.makeUpsUsed));
    }

    // ============================ configuration: ads, params, version ============================

    private void configuration() {
        on("GET", "/cdp/advertisement/get_by_advertise_code", r -> {
            String code = r.str("advertiseCode");
            JsonObject ad = seed.getAsJsonObject("ads").getAsJsonObject(code);
            if (ad == null) throw fail("404", "广告位不存在 " + code);
            JsonObject out = ad.deepCopy();
            out.addProperty("advertisementCode", code);
            return out;
        });
        on("GET", "/cdp/app/app_param/get", r -> {
            JsonObject param = seed.getAsJsonObject("appParams").getAsJsonObject(r.str("code"));
            if (param == null) throw fail("404", "参数不存在");
            return param;
        });
        on("GET", "/cdp/app/vip_or_kcoin_config", r -> seed.getAsJsonObject("vipOrKcoinConfig"));
        // Compares the version code the app sends with the seed's latest; forced only below minVersionCode.
        on("GET", "/application_manage_config/api/app_version/info", r -> {
            r.str("clientId");
            JsonObject v = seed.getAsJsonObject("version");
            long have = r.lng("versionCode");
            boolean older = have < v.get("versionCode").getAsLong();
            return m("versionNumber", v.get("versionNumber").getAsString(), "downloadUrl", r.url(v.get("downloadUrl").getAsString()),
                    "description", v.get("description").getAsString(), "latestVersion", !older, "isShowUpdate", older,
                    "needUpdate", older && v.get("popup").getAsBoolean(), "needForceUpdate", have < v.get("minVersionCode").getAsLong());
        });
        on("GET", "/blade/app_events_log/get_batchid_by_phone_params", r -> {
            String batch = attributions.get(r.str("androidId", ""));
            if (batch == null) batch = attributions.get(r.str("oaid", ""));
            return batch == null ? null : m("batchId", batch);
        });
        on("GET", "/cdp/launch/getMediaSpreadInfo", r -> {
            for (JsonElement e : seed.getAsJsonArray("spreadBatches")) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("batchId").getAsString().equals(r.str("batchId")))
                    return m("fakeId", b.get("fakeId").getAsString(), "spreadChannel", m("id", b.get("spreadChannelId").getAsLong()));
            }
            throw fail("404", "投放批次不存在");
        });
    }

    // ================================== reports and events ==================================

    private void reports() {
        for (String path : List.of("/action_event", "/error_push", "/client_dwell_time", "/app_active_log", "/user_context",
                "/blade/app_events_log/report_app_event", "/attribute_server_api/app_buried_point/collect"))
            on("POST", path, r -> {
                keep(path, r);
                return null;
            });
        // Answers how many product actions this run has received.
        on("POST", "/product_action_event", r -> {
            keep("/product_action_event", r);
            return events.get("/product_action_event").size();
        });
        on("GET", "/_backend/events", r -> {
            Map<String, Object> counts = new LinkedHashMap<>();
            events.forEach((path, list) -> counts.put(path, list.size()));
            counts.put("searches", searches);
            return counts;
        });
    }

    private void keep(String path, Req r) {
        JsonObject e = new JsonObject();
        e.addProperty("uid", r.header("uid"));
        e.addProperty("time", now());
        e.add("body", r.raw);
        events.computeIfAbsent(path, k -> new ArrayList<>()).add(e.toString());
    }

    // =============================== HTTP, envelope, media, pages ===============================

    private void on(String method, String path, Handler h) {
        routes.put(path, new Route(method, h));
    }

    private void serve(HttpExchange x) throws IOException {
        try {
            Req r = new Req(x);
            if (r.path.startsWith("/media/")) {
                media(x, r);
                return;
            }
            JsonObject pages = seed.getAsJsonObject("pages");
            if (pages.has(r.path) && r.method.equals("GET")) {
                // Every page listed in the seed gets a bare HTML heading and one fixed paragraph,
                // not the page's own content. For /share with a known compilationsId, the
                // paragraph instead holds that compilation's title and introduction.
                String title = pages.get(r.path).getAsString(), text = "本页由后端替身提供。";
                if (r.path.equals("/share") && r.params.containsKey("compilationsId")) {
                    Comp c = comps.get(r.lng("compilationsId", 0));
                    if (c != null) text = "《" + c.title + "》：" + c.introduce;
                }
                send(x, 200, "text/html; charset=utf-8", ("<!doctype html><meta charset=\"utf-8\"><title>" + title + "</title><h1>"
                        + title + "</h1><p>" + text + "</p>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(r.path);
            int status = 200;
            String code = "200", msg = "成功";
            Object body = null;
            if (route == null) {
                status = 404;
                code = "404";
                msg = "接口不存在: " + r.method + " " + r.path;
            } else if (!route.method.equals(r.method)) {
                status = 405;
                code = "405";
                msg = r.path + " 只接受 " + route.method;
            } else {
                try {
                    synchronized (this) {
                        body = route.handler.handle(r);
                    }
                    if (body instanceof Reply reply) {
                        msg = reply.msg;
                        body = reply.body;
                    }
                } catch (Fail f) {
                    code = f.code;
                    msg = f.getMessage();
                } catch (Exception e) {
                    code = "500";
                    msg = "服务器错误: " + e;
                }
            }
            Map<String, Object> envelope = m("code", code, "msg", msg, "body", body);
            send(x, status, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (Fail f) { // a body that is not JSON
            send(x, 400, "application/json; charset=utf-8", GSON.toJson(m("code", f.code, "msg", f.getMessage())).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    /** Covers and other images answer a 1x1 PNG; play addresses of known videos the MP4 placeholder; .apk the release package. */
    private void media(HttpExchange x, Req r) throws IOException {
        String name = r.path.substring("/media/".length());
        if (name.endsWith(".png") || name.endsWith(".jpg")) send(x, 200, "image/png", PNG);
        else if (name.endsWith(".apk")) send(x, 200, "application/vnd.android.package-archive", APK);
        else if (name.endsWith(".mp4") && episodesByVideo.containsKey(name.replaceFirst("(_sd)?\\.mp4$", ""))) send(x, 200, "video/mp4", MP4);
        else send(x, 404, "text/plain; charset=utf-8", ("no such media: " + name).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int status, String type, byte[] bytes) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        boolean head = x.getRequestMethod().equals("HEAD");
        x.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ========================================= helpers =========================================

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static List<Long> ids(JsonArray array) {
        List<Long> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsLong());
        return out;
    }

    private static List<Long> ids(List<Comp> list) {
        List<Long> out = new ArrayList<>();
        for (Comp c : list) out.add(c.id);
        return out;
    }

    private static int pageSize(Req r) {
        return Math.max(1, Math.min(100, r.integer("pageSize", 20)));
    }

    /** Page pageNo (from 1) of pageSize items. */
    private static <T> List<T> page(List<T> all, Req r) {
        int size = pageSize(r), from = (Math.max(1, r.integer("pageNo", 1)) - 1) * size;
        return from >= all.size() ? List.of() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String time(long millis, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochMilli(millis).atZone(ZONE));
    }

    private static long millis(String time) {
        return LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).atZone(ZONE).toInstant().toEpochMilli();
    }

    private static String yuan(int fen) {
        return String.format(Locale.ROOT, "%d.%02d", fen / 100, fen % 100);
    }

    /** SHA-256 of the UTF-8 bytes as 64 lowercase hex characters, as the app's ImageUrlBuilder.sha256Hex. */
    static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Fail fail(String code, String msg) {
        return new Fail(code, msg);
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    record Route(String method, Handler handler) {
    }

    /** A success with its own message. */
    record Reply(String msg, Object body) {
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: the method, the path, its parameters from the query, the form or the JSON body. */
    static final class Req {
        final String method, path, origin;
        final Headers headers;
        final Map<String, String> params = new HashMap<>();
        JsonElement raw = new JsonObject();
        User who;

        Req(HttpExchange x) throws IOException {
            method = x.getRequestMethod();
            headers = x.getRequestHeaders();
            String host = headers.getFirst("Host");
            origin = "http://" + (host != null ? host : "localhost:" + x.getLocalAddress().getPort());
            String rawPath = x.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            path = rawPath.length() > 1 && rawPath.endsWith("/") ? rawPath.substring(0, rawPath.length() - 1) : rawPath;
            form(x.getRequestURI().getRawQuery());
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(headers.getFirst("Content-Type"));
            if (type.contains("form")) form(body);
            else if (!body.isBlank()) {
                try {
                    raw = JsonParser.parseString(body);
                } catch (RuntimeException e) {
                    throw fail("400", "请求体不是 JSON");
                }
                if (raw.isJsonObject())
                    for (Map.Entry<String, JsonElement> e : raw.getAsJsonObject().entrySet())
                        if (e.getValue().isJsonPrimitive()) params.put(e.getKey(), e.getValue().getAsString());
            }
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                if (!k.isEmpty()) params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        /** A path of this server as a full address; other addresses stay as they are. */
        String url(String pathOrUrl) {
            return pathOrUrl.startsWith("/") ? origin + pathOrUrl : pathOrUrl;
        }

        String str(String k) {
            String v = params.get(k);
            if (v == null || v.isBlank()) throw fail("400", "缺少参数 " + k);
            return v.trim();
        }

        String str(String k, String otherwise) {
            String v = params.get(k);
            return v == null || v.isBlank() ? otherwise : v.trim();
        }

        long lng(String k) {
            try {
                return Long.parseLong(str(k));
            } catch (NumberFormatException e) {
                throw fail("400", "参数 " + k + " 不是整数");
            }
        }

        long lng(String k, long otherwise) {
            return params.containsKey(k) && !params.get(k).isBlank() ? lng(k) : otherwise;
        }

        int integer(String k, int otherwise) {
            return (int) lng(k, otherwise);
        }

        boolean bool(String k) {
            String v = str(k);
            if (!v.equals("true") && !v.equals("false")) throw fail("400", "参数 " + k + " 应为 true 或 false");
            return v.equals("true");
        }
    }

    /** A compilation as the seed describes it; its episodes are made from the counts. */
    static final class Comp {
        long id, classifyId, topClassifyId;
        String fakeId, title, introduce, cover, tag, createTime, updateTime, publishBegin;
        List<String> labels = List.of(), tags = List.of();
        int episodes, released, free, price, duration, followers, clicks, likes, reserved, publishNum;
        boolean updating;
        final transient List<Ep> eps = new ArrayList<>();
    }

    /** One episode; price 0 is free, video the fake id of its video. */
    record Ep(long id, int seq, Comp comp, int price, String video) {
    }

    static final class Order {
        final long id, userId;
        final String use;
        final JsonObject item;
        final int fen;
        boolean paid;

        Order(long id, long userId, String use, JsonObject item, int fen) {
            this.id = id;
            this.userId = userId;
            this.use = use;
            this.item = item;
            this.fen = fen;
        }
    }

    static final class User {
        final long id, created = now();
        long authId, packageId, vipUntil, deleteAt, inviterId;
        String type, nick, head = "/media/avatar.png", mobile = "", openId = "", unionId = "", wx, device, inviteCode, inviteTask;
        int balance, coins, cashFen, inviteIncomeFen, makeUpsUsed;
        boolean longVip, continueVip, autoBuy, closed;
        final Set<Long> unlocked = new HashSet<>(), read = new HashSet<>();
        final Map<Long, Long> likes = new LinkedHashMap<>(), follows = new LinkedHashMap<>(), reservations = new LinkedHashMap<>(),
                invitees = new LinkedHashMap<>();
        final Map<Long, long[]> watched = new LinkedHashMap<>(); // compilation -> {episode, time}
        final List<Map<String, Object>> vipLog = new ArrayList<>(), topUpLog = new ArrayList<>(), useLog = new ArrayList<>(),
                coinLog = new ArrayList<>(), cashLog = new ArrayList<>(), notices = new ArrayList<>();
        final TreeSet<LocalDate> signed = new TreeSet<>(), madeUp = new TreeSet<>();
        LocalDate cycleStart;

        User(long id, long authId) {
            this.id = id;
            this.authId = authId;
        }

        boolean vip() {
            return longVip || vipUntil > now();
        }
    }
}
