// Working replacement for the app's API hosts (the server cannot be had): the stub API server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stub API server: answers every endpoint of the app's API hosts on 127.0.0.1, computed from
 * the catalogue (stubserver/catalogue.json) and from what was posted, with users, verify codes,
 * collections, listening records, uploads and orders kept in memory. It also serves the blank
 * media that its answers name. Every order stays unpaid, and VIP-only chapters stay locked.
 *
 * <p>Media paths that the app decrypts (video chapters, picture-book pages, interaction zips) are
 * DES-encrypted with this server's own key, which the "SecurityDKey" strategy hands to the app
 * encrypted with this server's RSA public key; whoever starts the server gives the app the private
 * key ({@link #privateKey()}, the app's Cfg.keyMaterial).
 *
 * <p>Answers are the app's envelope {"status":0,"msg":"...","data":{...}} with the content type
 * that ErrorCodeInterceptor reads; a non-zero status carries one of the codes of the app's error
 * list (see {@link #MESSAGES}).
 *
 * <p>Start: {@code java -cp <classes>:gson-2.8.6.jar stubserver.StubServer [port]} (default 8089).
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8089;
    static final String JSON_TYPE = "application/json;charset=UTF-8";
    /** A verify code is valid this long. */
    static final long CODE_TTL_MS = 5 * 60 * 1000L;
    /** A QR login code expires after this long. */
    static final long QR_TTL_MS = 5 * 60 * 1000L;
    /** This server's own Qiniu-style upload credentials and bucket. */
    static final String UPLOAD_ACCESS_KEY = "stub-upload-ak";
    static final String UPLOAD_SECRET_KEY = "stub-upload-sk";
    static final String UPLOAD_BUCKET = "stub-avatars";

    /** The statuses this server answers with, and their messages as the app's error list has them. */
    static final Map<Integer, String> MESSAGES = new LinkedHashMap<>();

    static {
        MESSAGES.put(0, "成功");
        MESSAGES.put(482, "token失效");
        MESSAGES.put(484, "当前功能需要登录才可使用，请登录！");
        MESSAGES.put(10002, "参数错误");
        MESSAGES.put(10003, "请求数据为空");
        MESSAGES.put(10011, "找不到资源");
        MESSAGES.put(10201, "短信验证码不能为空");
        MESSAGES.put(10202, "验证码已过期");
        MESSAGES.put(10203, "验证码错误");
        MESSAGES.put(11001, "资源不存在");
        MESSAGES.put(11002, "资源已下线");
        MESSAGES.put(11008, "资源章节不存在");
        MESSAGES.put(11009, "章节未购买");
        MESSAGES.put(12003, "手机号码不能为空");
        MESSAGES.put(12004, "密码/确认密码不能为空");
        MESSAGES.put(12006, "所填写的手机号码已被使用");
        MESSAGES.put(12007, "所填写的手机号码尚未注册或绑定");
        MESSAGES.put(12008, "密码错误");
        MESSAGES.put(12010, "账号不存在");
        MESSAGES.put(12011, "昵称已被占用，请重新设置");
        MESSAGES.put(12101, "该号码已被其他账号绑定");
        MESSAGES.put(121025, "您的第三方账号已经绑定其他示例应用账号");
        MESSAGES.put(15002, "取消收藏失败");
        MESSAGES.put(15003, "收藏实体不存在");
        MESSAGES.put(16001, "榜单不存在");
        MESSAGES.put(17000, "下单失败!");
        MESSAGES.put(17014, "下单失败[商品已免费]");
        MESSAGES.put(17015, "下单失败[支付宝下单异常]");
        MESSAGES.put(17102, "订单信息不存在");
        MESSAGES.put(17510, "虚拟币支付失败[虚拟币余额不足]");
        MESSAGES.put(17511, "商品不存在");
        MESSAGES.put(17512, "免费资源");
        MESSAGES.put(17516, "订单不存在");
        MESSAGES.put(17610, "微信支付失败[调用微信接口下单异常]");
        MESSAGES.put(18002, "专题已不存在");
        MESSAGES.put(19001, "标签不存在或已下线");
        MESSAGES.put(20001, "标签类别不存在或已下线");
        MESSAGES.put(23000, "等待扫码");
        MESSAGES.put(23001, "已扫码，等待确认");
        MESSAGES.put(23003, "二维码已过期");
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Catalogue cat;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(100000);
    private final long startTime = System.currentTimeMillis();

    // In-memory state; every handler runs under this server's lock.
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<Long, User> usersById = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Qr> qrCodes = new LinkedHashMap<>();
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private final List<JsonObject> uploads = new ArrayList<>();
    private final Map<String, byte[]> interactionZips = new ConcurrentHashMap<>();
    /** Files uploaded through the Qiniu SDK's form upload, by key. */
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The RSA pair (1024 bits: the app decrypts 128-byte blocks) and the DES key of media paths. */
    private final KeyPair rsaKeys;
    private final String mediaKey;

    static final class User {
        long userId;
        String token;
        String yyId;
        String meta = "";
        boolean registered;
        String phone = "";
        String pwd = "";
        String nickName = "";
        String cover = "";
        String description = "";
        String areaIds = "";
        String birthday = "";
        int sex;
        int familyRole;
        long babyId;
        String babyName = "";
        String babyCover = "";
        String babyBirthday = "";
        int babySex;
        long ageLabelId;
        Set<Long> interests = new LinkedHashSet<>();
        Map<Integer, String> thirds = new TreeMap<>();
        /** entityId to [collection id, entityType, createTime], newest last. */
        Map<Long, long[]> collects = new LinkedHashMap<>();
        /** resourceId to the last record uploaded for it. */
        Map<Long, JsonObject> listens = new LinkedHashMap<>();
        long playSeconds;
    }

    static final class Code {
        String code;
        int type;
        long time;
    }

    static final class Qr {
        String id;
        String deviceToken;
        long created;
        int state = 23000;
        User user;
        Map<String, String> orderParams;
        long orderNo;
    }

    static final class Order {
        long orderNo;
        String outOrderNo;
        long userId;
        int orderSubType;
        long goodsId;
        long num;
        long totalFee;
        String name;
        String attach;
        long createTime;
        int payType;
    }

    /** One request: method, path, the server's own base URL and the merged query/form/JSON parameters. */
    static final class Req {
        String method;
        String path;
        String base;
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        byte[] body = new byte[0];
        String bodyText = "";

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        long getLong(String k, long def) {
            try {
                return Long.parseLong(get(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int getInt(String k, int def) {
            return (int) getLong(k, def);
        }
    }

    static final class Reply {
        int code = 200;
        String type = JSON_TYPE;
        byte[] bytes;

        static Reply of(String type, byte[] bytes) {
            Reply r = new Reply();
            r.type = type;
            r.bytes = bytes;
            return r;
        }
    }

    private StubServer(int port) throws IOException {
        this.cat = Catalogue.load();
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024, random);
            rsaKeys = generator.generateKeyPair();
            mediaKey = UUID.randomUUID().toString().substring(0, 8);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, rsaKeys.getPublic());
            String sealed = Base64.getEncoder().encodeToString(rsa.doFinal(mediaKey.getBytes(StandardCharsets.UTF_8)));
            cat.array("strategies").add(o("id", 8, "type", 2, "strategyMark", "SecurityDKey", "name", "资源密钥",
                    "incDecValue", sealed));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        System.out.println("[stubserver] listening on " + server.baseUrl());
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The RSA private key (PKCS#8, Base64) that opens the SecurityDKey strategy: the app's Cfg.keyMaterial. */
    public String privateKey() {
        return Base64.getEncoder().encodeToString(rsaKeys.getPrivate().getEncoded());
    }

    /** A media path DES-encrypted with the media key (Base64), as the app's DESUtil.decrypt reads it. */
    private String sealPath(String path) {
        try {
            Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
            des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(mediaKey.getBytes(StandardCharsets.UTF_8))));
            return Base64.getEncoder().encodeToString(des.doFinal(path.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        System.out.println("[stubserver] stopped");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        final StubServer server = start(port);
        System.out.println("[stubserver] private key (the app's Cfg.keyMaterial): " + server.privateKey());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = read(ex);
            synchronized (this) {
                reply = route(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = envelope(10001, "系统异常", null);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.code, head ? -1 : reply.bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.bytes);
            }
        }
        ex.close();
    }

    private Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        // The media URLs name this server itself: the Host header carries the app's own host name.
        req.base = baseUrl();
        parseForm(ex.getRequestURI().getRawQuery(), req.p);
        byte[] body = readAll(ex.getRequestBody());
        String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
        if (encoding != null && encoding.toLowerCase(Locale.ROOT).contains("gzip") && body.length > 0) {
            try {
                body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
            } catch (IOException ignored) {
                // kept as sent
            }
        }
        req.body = body;
        req.bodyText = new String(body, StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (type.contains("x-www-form-urlencoded")) {
            parseForm(req.bodyText, req.p);
        } else if (type.contains("json") && req.bodyText.trim().startsWith("{")) {
            try {
                JsonObject o = JsonParser.parseString(req.bodyText).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        req.p.putIfAbsent(e.getKey(), e.getValue().getAsString());
                    }
                }
            } catch (RuntimeException ignored) {
                // not an object: the raw body stays in bodyText
            }
        } else if (type.contains("multipart/form-data")) {
            parseMultipart(type, req);
        }
        return req;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Reads the text fields and the file parts (under their field name) of a multipart body. */
    private static void parseMultipart(String type, Req req) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        String text = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            int n = headers.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            if (headers.contains("filename=")) {
                req.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                continue;
            }
            req.p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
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

    private Reply envelope(int status, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg != null ? msg : MESSAGES.getOrDefault(status, ""));
        o.add("data", data == null ? JsonNull.INSTANCE : toJson(data));
        return Reply.of(JSON_TYPE, gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private Reply ok(Object data) {
        return envelope(0, "成功", data);
    }

    private Reply err(int status) {
        return envelope(status, null, null);
    }

    private JsonElement toJson(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object o : (Iterable<?>) v) {
                a.add(toJson(o));
            }
            return a;
        }
        return gson.toJsonTree(v);
    }

    /** Builds a JSON object from key, value pairs. */
    private JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], toJson(kv[i + 1]));
        }
        return o;
    }

    // ---------------------------------------------------------------- routing

    private Reply route(Req r) {
        String path = r.path;
        if ("/".equals(path) && "POST".equalsIgnoreCase(r.method)) {
            return qiniuUpload(r);
        }
        switch (path) {
            // stub's own media and helpers
            case "/":
            case "/stub":
                return Reply.of("text/plain;charset=UTF-8", ("stubserver: " + cat.resources.size()
                        + " resources, " + usersById.size() + " users, " + orders.size() + " orders (all unpaid)\n")
                        .getBytes(StandardCharsets.UTF_8));
            case "/stub/qrlogin/scan":
                return qrScan(r);
            case "/stub/qrlogin/confirm":
                return qrConfirm(r);
            case "/stub/sms":
                return smsLog(r);
            case "/stub/uploads":
                return ok(o("uploads", uploads));
            case "/stub/pay":
                return Reply.of("text/html;charset=UTF-8", ("<html><body><p>订单 " + esc(r.get("orderNo"))
                        + " 未支付：此测试服务器不收款，订单始终为未支付。</p></body></html>").getBytes(StandardCharsets.UTF_8));

            // resources
            case "/app/resource/resourceDetail":
                return resourceDetail(r);
            case "/app/resource/chapterList":
                return chapterList(r);
            case "/app/resource/chapterDetail":
            case "/yystory/resource/chapterDetail":
                return chapterDetail(r);
            case "/app/resource/recommendListByListen":
                return recommendList(r);
            case "/app/resource/interactionFile":
                return interactionFile(r);
            case "/app/trade/entityPrice":
            case "/yystory/trade/entityPrice":
                return entityPrice(r);

            // collections and records
            case "/app/collection/addCollection":
                return addCollection(r);
            case "/app/collection/collectionInfo":
                return collectionInfo(r);
            case "/app/collection/collectionList":
            case "/yystory/collection/collectionList":
                return collectionList(r);
            case "/yystory/recentlisten/addListen":
                return addListen(r);
            case "/yystory/recentlisten/listenList":
                return listenList(r);
            case "/yystory/recentlisten/listenReport":
                return listenReport(r);
            case "/app/upload/playAndDown":
                return playAndDown(r);

            // pages, modules, labels, topics, rankings, search
            case "/yystory/page/navigationBar":
                return navigationBar(r);
            case "/yystory/page/homePage":
                return homePage(r);
            case "/yystory/module/moduleResourceList":
                return moduleResourceList(r);
            case "/yystory/page/searchPage":
                return searchPage(r);
            case "/yystory/page/promptTone":
                return promptTone(r);
            case "/yystory/advert/advertList":
                return advertList(r);
            case "/yystory/label/labelList":
                return labelList(r);
            case "/yystory/label/filterItemList":
                return filterItemList(r);
            case "/yystory/label/filterResource":
                return filterResource(r);
            case "/story/label/labelInterestList":
                return labelInterestList(r);
            case "/yystory/topic/topicResourceList":
                return topicResourceList(r);
            case "/yystory/rankings/rankingsList":
                return rankingsList(r);
            case "/yystory/rankings/rankingResourceList":
                return rankingResourceList(r);
            case "/yystory/search/searchResource":
                return searchResource(r);
            case "/yystory/search/searchAnnouncer":
                return searchAnnouncer(r);
            case "/yystory/user/announcerResourceList":
                return announcerResourceList(r);

            // courses
            case "/yystory/subject/list":
                return subjectList(r);
            case "/yystory/subject/levelList":
                return levelList(r);
            case "/yystory/curriculum/baseInfoPage":
                return baseInfoPage(r);
            case "/yystory/curriculum/resourcesList":
                return courseResources(r);

            // account
            case "/story/user/autoReg":
                return autoReg(r);
            case "/yystory/user/deviceMetaEdit":
                return deviceMetaEdit(r);
            case "/story/common/sendVerifyCode":
                return sendVerifyCode(r);
            case "/story/common/checkVerifyCode":
                return checkVerifyCode(r);
            case "/story/user/login":
                return login(r);
            case "/story/user/codeLogin":
                return codeLogin(r);
            case "/story/user/phoneReg":
                return phoneReg(r);
            case "/story/user/modifyPwd":
                return modifyPwd(r);
            case "/story/user/bindPhone":
                return bindPhone(r);
            case "/story/user/thirdLogin":
                return thirdLogin(r);
            case "/story/user/thirdBind":
                return thirdBind(r);
            case "/story/user/userDetail":
            case "/yystory/user/userDetail":
                return userDetail(r);
            case "/story/user/editUserInfo":
                return editUserInfo(r);
            case "/story/user/userInterestEdit":
                return userInterestEdit(r);
            case "/app/user/logoff":
                return logoff(r);
            case "/yystory/user/QRCode/getLoginUrl":
                return qrLoginUrl(r);
            case "/yystory/user/QRCode/getLoginInfo":
                return qrLoginInfo(r);
            case "/story/invite/registerReward":
                return registerReward(r);
            case "/yystory/common/getUploadToken":
                return uploadToken(r);

            // common
            case "/story/common/configList":
                return configList(r);
            case "/story/common/errorList":
                return errorList(r);
            case "/story/common/strategyList":
                return strategyList(r);
            case "/story/common/strategyTypeList":
                return strategyTypeList(r);
            case "/yystory/common/TCApiSign":
                return tcApiSign(r);
            case "/yystory/common/TCApiInfo":
                return ok(cat.root.getAsJsonObject("speech"));

            // uploads that are only stored
            case "/story/upload/event":
            case "/story/upload/roadmap":
            case "/yystory/upload/lrctEvent":
            case "/app/upload/playFailEvent":
            case "/story/upload/clickAdvert":
            case "/story/upload/clickAttachRecommend":
            case "/story/common/addShare":
                return storeUpload(r);

            // trade: prices and orders, never paid
            case "/yystory/trade/vipSuits":
                return vipSuits(r);
            case "/yystory/trade/subscribeInfo":
                return ok(o("subscribeList", new JsonArray()));
            case "/yystory/trade/unscribeMember":
                return err(17102);
            case "/yystory/trade/orderList":
                return orderList(r);
            case "/yystory/trade/buyResourceList":
                return buyResourceList(r);
            case "/yystory/trade/addOrder":
                return addOrder(r);
            case "/yystory/trade/orderInfo":
                return orderInfo(r);
            case "/yystory/trade/coinPay":
                return coinPay(r);
            case "/yystory/trade/addWxpayOrder":
                return thirdPartyOrder(r, 17610);
            case "/yystory/trade/addAlipayOrder":
                return thirdPartyOrder(r, 17015);
            case "/yystory/trade/addVivoOrder":
            case "/yystory/trade/addHwOrder":
                return thirdPartyOrder(r, 17000);
            case "/yystory/trade/wapPayUrl":
                return wapPayUrl(r);
            case "/yystory/trade/QRCode/getPayUrl":
                return qrPayUrl(r);
            case "/yystory/trade/QRCode/getPayInfo":
                return qrPayInfo(r);
            case "/yystory/trade/xiaoDuOrder":
                return xiaoDuOrder(r);
            default:
                break;
        }
        if (path.startsWith("/stub/files/") && files.containsKey(path.substring("/stub/files/".length()))) {
            return Reply.of("image/png", files.get(path.substring("/stub/files/".length())));
        }
        if (path.startsWith("/stub/media/")) {
            return media(path.substring("/stub/media/".length()));
        }
        // Pictures and sounds that the code names on its own hosts (share pictures, tones).
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.matches(".*\\.(png|jpg|jpeg|webp|gif)$")) {
            return Reply.of("image/png", Media.solidPng(path, 64));
        }
        if (lower.matches(".*\\.(mp3|wav|m4a|aac)$")) {
            return Reply.of("audio/wav", Media.silentWav(Catalogue.CHAPTER_SECONDS));
        }
        Reply notFound = envelope(10002, "unknown path " + path, null);
        notFound.code = 404;
        return notFound;
    }

    // ---------------------------------------------------------------- media

    private Reply media(String rest) {
        int slash = rest.indexOf('/');
        if (slash < 0) {
            return Reply.of("text/plain", new byte[0]);
        }
        String kind = rest.substring(0, slash);
        String name = rest.substring(slash + 1);
        switch (kind) {
            case "audio":
            case "video":
            case "tone":
                return Reply.of("audio/wav", Media.silentWav(Catalogue.CHAPTER_SECONDS));
            case "image":
                return Reply.of("image/png", Media.solidPng(name, 64));
            case "interaction": {
                long id = parseLeadingLong(name);
                byte[] zip = interactionZip(id);
                if (zip == null) {
                    Reply r = Reply.of("text/plain", new byte[0]);
                    r.code = 404;
                    return r;
                }
                return Reply.of("application/zip", zip);
            }
            default:
                Reply r = Reply.of("text/plain", new byte[0]);
                r.code = 404;
                return r;
        }
    }

    private byte[] interactionZip(long resourceId) {
        Catalogue.Res res = cat.resource(resourceId);
        if (res == null || !res.interaction) {
            return null;
        }
        return interactionZips.computeIfAbsent(String.valueOf(resourceId),
                k -> Media.interactionZip(res.id, res.name, res.chapters.size()));
    }

    private static long parseLeadingLong(String s) {
        int i = 0;
        while (i < s.length() && Character.isDigit(s.charAt(i))) {
            i++;
        }
        return i == 0 ? -1 : Long.parseLong(s.substring(0, i));
    }

    private static String image(Req r, String key) {
        return r.base + "/stub/media/image/" + key + ".png";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- resource views

    private JsonArray tags(Catalogue.Res res) {
        JsonArray a = new JsonArray();
        if (res.vip) {
            a.add(o("id", 1, "name", "VIP", "bgColor", "#FFB300"));
        } else {
            a.add(o("id", 2, "name", "免费", "bgColor", "#43A047"));
        }
        if (res.interaction) {
            a.add(o("id", 3, "name", "互动", "bgColor", "#1E88E5"));
        }
        return a;
    }

    private JsonObject anchorOf(Catalogue.Res res) {
        return cat.anchors.get(res.anchor);
    }

    /** One resource in a list: the fields every list model of the app reads (extra ones are ignored). */
    private JsonObject listItem(Req r, Catalogue.Res res, String referId) {
        JsonObject a = anchorOf(res);
        return o("id", res.id, "resourceType", res.resourceType, "name", res.name,
                "cover", image(r, "res-" + res.id), "tags", tags(res), "referId", referId,
                "totalChapter", res.chapters.size(), "contentStatus", 0,
                "userId", a != null ? a.get("userId").getAsLong() : 0,
                "nickName", a != null ? a.get("nickName").getAsString() : "",
                "userCover", a != null ? image(r, "user-" + a.get("userId").getAsLong()) : "",
                "isInteraction", res.interaction ? 1 : 0);
    }

    private JsonArray listItems(Req r, List<Catalogue.Res> list, String referId) {
        JsonArray a = new JsonArray();
        for (Catalogue.Res res : list) {
            a.add(listItem(r, res, referId));
        }
        return a;
    }

    private int publishTypeOf(Catalogue.Res res) {
        return res.resourceType == 2 ? 38 : 24;
    }

    /** A home module entry (RecommendEntityListInfo). */
    private JsonObject entity(Req r, Catalogue.Res res, String moduleName) {
        return o("id", res.id, "name", res.name, "moduleName", moduleName,
                "publishType", publishTypeOf(res), "publishValue", String.valueOf(res.id),
                "cover", image(r, "res-" + res.id), "resourceType", res.resourceType, "tags", tags(res));
    }

    private JsonObject chapterItem(Req r, Catalogue.Res res, int section) {
        boolean free = res.isFreeSection(section);
        long id = res.chapterId(section);
        return o("id", id, "section", section, "name", res.chapters.get(section - 1),
                "text", res.chapters.get(section - 1), "playTime", Catalogue.CHAPTER_SECONDS,
                "playCount", res.playCount, "stayTime", 0,
                "audioSize", Media.silentWav(Catalogue.CHAPTER_SECONDS).length,
                "lastModifyTime", startTime, "payType", free ? 0 : 1, "buyType", 1,
                "strategy", 0, "isInteraction", res.interaction ? 1 : 0,
                "cover", image(r, "chapter-" + id), "parentId", res.id,
                "parentResourceType", res.resourceType, "pageNum", 1);
    }

    private JsonObject chapterDetailItem(Req r, Catalogue.Res res, int section) {
        JsonObject c = chapterItem(r, res, section);
        long id = res.chapterId(section);
        String media = res.resourceType == 2 ? "video" : "audio";
        c.addProperty("content", res.name + " · " + res.chapters.get(section - 1));
        c.addProperty("englishContent", res.multilingual == 1 ? res.chapters.get(section - 1) : "");
        String audioPath = r.base + "/stub/media/" + media + "/" + id + ".wav";
        // The app decrypts a video's path and a picture book's page files.
        c.addProperty("audioPath", res.resourceType == 2 ? sealPath(audioPath) : audioPath);
        c.addProperty("englishAudioPath", res.multilingual == 1 ? r.base + "/stub/media/audio/" + id + "-en.wav" : "");
        c.addProperty("englishPlayTime", res.multilingual == 1 ? Catalogue.CHAPTER_SECONDS : 0);
        c.addProperty("englishAudioSize", res.multilingual == 1 ? Media.silentWav(Catalogue.CHAPTER_SECONDS).length : 0);
        c.addProperty("videoPreviewPath", res.resourceType == 2 ? image(r, "preview-" + id) : "");
        JsonArray covers = new JsonArray();
        byte[] png = Media.solidPng("page-" + id, 64);
        String page = image(r, "page-" + id);
        covers.add(o("url", res.resourceType == 1 ? sealPath(page) : page, "fileSize", png.length, "imageSize", "64*64"));
        c.add("cover", covers);
        c.addProperty("freeSeconds", 0);
        c.add("srtInfo", JsonNull.INSTANCE);
        return c;
    }

    private JsonObject priceInfo(Catalogue.Res res) {
        return o("freeChapters", res.freeChapters, "buys", "", "totalChapter", res.chapters.size(),
                "priceUnit", "元", "price", res.price, "choosePrice", "", "activitys", new JsonArray(),
                "estimatedSections", res.chapters.size(), "strategy", 0, "priceType", 2);
    }

    private JsonObject author(Req r, long userId) {
        JsonObject a = cat.anchors.get(userId);
        if (a == null) {
            return null;
        }
        return o("userId", userId, "realName", a.get("realName").getAsString(),
                "nickName", a.get("nickName").getAsString(), "cover", image(r, "user-" + userId),
                "type", a.get("type").getAsInt());
    }

    private JsonArray authors(Req r, long[] ids) {
        JsonArray a = new JsonArray();
        for (long id : ids) {
            JsonObject au = author(r, id);
            if (au != null) {
                a.add(au);
            }
        }
        return a;
    }

    // ---------------------------------------------------------------- resources

    private Reply resourceDetail(Req r) {
        Catalogue.Res res = cat.resource(r.getLong("id", -1));
        if (res == null) {
            return err(cat.offline.containsKey(r.getLong("id", -1)) ? 11002 : 11001);
        }
        User u = userOf(r);
        JsonArray labelList = new JsonArray();
        String typeName = "";
        for (long l : res.labels) {
            JsonObject label = cat.labels.get(l);
            if (label != null) {
                labelList.add(o("id", l, "name", label.get("name").getAsString()));
                if (typeName.isEmpty()) {
                    typeName = label.get("name").getAsString();
                }
            }
        }
        JsonObject detail = o("id", res.id, "resourceType", res.resourceType, "name", res.name,
                "typeId", res.labels.length > 0 ? res.labels[0] : 0, "typeName", typeName,
                "cover", image(r, "res-" + res.id), "desc", res.desc,
                "playTime", (long) res.chapters.size() * Catalogue.CHAPTER_SECONDS, "playCount", res.playCount,
                "sortType", 0, "canListen", 0, "canDown", 0,
                "estimatedChapter", res.chapters.size(), "totalChapter", res.chapters.size(),
                "freeChapter", res.vip ? res.freeChapters : "", "recReason", res.desc,
                "isCollection", u != null && u.collects.containsKey(res.id) ? 1 : 0,
                "isInteration", res.interaction ? 1 : 0, "isCurriculum", res.curriculum ? 1 : 0,
                "priceType", res.vip ? 2 : 0, "ageDesc", res.ageDesc, "hasLyric", 0, "freeEndTime", 0,
                "multilingual", res.multilingual, "defaultLanguage", 0, "contentState", 0, "strategy", 0,
                "labelList", labelList, "comment", "", "shortRecReason", res.desc, "lastModifyTime", startTime,
                "srtStatus", 0, "isHideBtnDir", 0, "isHideBtnAutoPaging", 0);
        JsonObject a = anchorOf(res);
        JsonObject announcer = a == null ? null : o("userId", String.valueOf(res.anchor),
                "nickName", a.get("nickName").getAsString(), "cover", image(r, "user-" + res.anchor),
                "desc", a.get("description").getAsString());
        JsonArray extra = new JsonArray();
        extra.add(o("title", "内容简介", "content", res.desc));
        extra.add(o("title", "适合年龄", "content", res.ageDesc));
        return ok(o("resource", detail, "price", res.vip ? priceInfo(res) : null,
                "authors", authors(r, res.authors), "announcer", announcer,
                "painters", authors(r, res.painters), "extraInfos", extra, "curriculumScore", curriculumScore(res)));
    }

    /** The completion page's score of a curriculum resource (ShareInfo), from its catalogue score. */
    private JsonObject curriculumScore(Catalogue.Res res) {
        if (!res.curriculum || res.score == null) {
            return null;
        }
        JsonArray abilities = new JsonArray();
        for (Map.Entry<String, JsonElement> e : res.score.getAsJsonObject("intelligence").entrySet()) {
            abilities.add(o("key", e.getKey(), "score", e.getValue().getAsString()));
        }
        return o("knowledge", Catalogue.str(res.score, "knowledge"), "abilityObj", o("intelligence", abilities),
                "parentSuggest", Catalogue.str(res.score, "parentSuggest"));
    }

    private Reply chapterList(Req r) {
        Catalogue.Res res = cat.resource(r.getLong("resourceId", -1));
        if (res == null) {
            return err(11001);
        }
        int pageNo = Math.max(1, r.getInt("pageNo", 1));
        int pageSize = r.getInt("pageSize", 50);
        if (pageSize <= 0) {
            pageSize = 50;
        }
        List<Integer> sections = new ArrayList<>();
        for (int s = 1; s <= res.chapters.size(); s++) {
            sections.add(s);
        }
        if (r.getInt("sortType", 0) == 1) {
            Collections.reverse(sections);
        }
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(sections.size(), pageNo * pageSize); i++) {
            JsonObject item = chapterItem(r, res, sections.get(i));
            item.addProperty("pageNum", pageNo);
            list.add(item);
        }
        return ok(o("chapterList", list));
    }

    private Reply chapterDetail(Req r) {
        long chapterId = r.getLong("id", -1);
        Catalogue.Res res = cat.resource(r.getLong("resourceId", -1));
        if (res == null) {
            res = cat.resourceOfChapter(chapterId);
            if (res == null) {
                boolean offline = cat.offline.containsKey(r.getLong("resourceId", chapterId / Catalogue.CHAPTER_ID_FACTOR));
                return err(offline ? 11002 : 11001);
            }
        }
        if (chapterId / Catalogue.CHAPTER_ID_FACTOR != res.id) {
            return err(11008);
        }
        int section = (int) (chapterId % Catalogue.CHAPTER_ID_FACTOR);
        if (section < 1 || section > res.chapters.size()) {
            return err(11008);
        }
        if (!res.isFreeSection(section)) {
            // Nothing is ever bought here and no member is ever VIP: the chapter stays locked.
            return err(11009);
        }
        return ok(o("chapter", chapterDetailItem(r, res, section)));
    }

    private Reply recommendList(Req r) {
        Catalogue.Res base = cat.resource(r.getLong("id", -1));
        int size = r.getInt("size", 6);
        List<Catalogue.Res> others = new ArrayList<>();
        for (Catalogue.Res res : cat.resources.values()) {
            if (base == null || res.id != base.id) {
                others.add(res);
            }
        }
        others.sort(Comparator.comparingInt((Catalogue.Res res) -> -sharedLabels(base, res))
                .thenComparingLong(res -> -res.playCount));
        JsonArray list = new JsonArray();
        for (Catalogue.Res res : others.subList(0, Math.min(Math.max(size, 0), others.size()))) {
            list.add(listItem(r, res, ""));
        }
        return ok(o("recommendList", list));
    }

    private static int sharedLabels(Catalogue.Res a, Catalogue.Res b) {
        if (a == null) {
            return 0;
        }
        int n = 0;
        for (long x : a.labels) {
            for (long y : b.labels) {
                if (x == y) {
                    n++;
                }
            }
        }
        return n;
    }

    private Reply interactionFile(Req r) {
        Catalogue.Res res = cat.resource(r.getLong("resourceId", -1));
        if (res == null || !res.interaction) {
            return err(10011);
        }
        if (res.vip) {
            return err(11009);
        }
        byte[] zip = interactionZip(res.id);
        return ok(o("fileInfo", o("createTime", startTime, "fileMd5", Media.md5(zip),
                "filePath", sealPath(r.base + "/stub/media/interaction/" + res.id + ".zip"), "fileSize", zip.length)));
    }

    private Reply entityPrice(Req r) {
        Catalogue.Res res = cat.resource(r.getLong("entityId", -1));
        if (res == null) {
            return err(11001);
        }
        if (!res.vip) {
            return err(17512);
        }
        return ok(o("resource", priceInfo(res)));
    }

    // ---------------------------------------------------------------- users

    private User userOf(Req r) {
        String token = r.get("token");
        return token.isEmpty() ? null : usersByToken.get(token);
    }

    private User newUser(boolean registered) {
        User u = new User();
        u.userId = ids.incrementAndGet();
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.yyId = "yy" + u.userId;
        u.registered = registered;
        u.nickName = "用户" + u.userId;
        usersById.put(u.userId, u);
        usersByToken.put(u.token, u);
        return u;
    }

    private User userByPhone(String phone) {
        for (User u : usersById.values()) {
            if (u.registered && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userInfo(Req r, User u, boolean newlyRegistered) {
        return o("userId", u.userId, "encryptUserId", Base64.getEncoder().encodeToString(
                        String.valueOf(u.userId).getBytes(StandardCharsets.UTF_8)),
                "registerFlag", newlyRegistered ? 1 : 0, "userFlag", u.registered ? 1 : 0,
                "account", u.phone, "realName", "", "proName", "", "areaName", "", "countryName", "",
                "nickName", u.nickName, "wxName", u.thirds.getOrDefault(1, ""),
                "cover", u.cover.isEmpty() ? image(r, "user-" + u.userId) : u.cover,
                "description", u.description, "birthday", u.birthday, "sex", u.sex, "phone", u.phone,
                "yyId", u.yyId, "areaIds", u.areaIds, "token", u.token,
                "selectedInterestNum", u.interests.size(), "familyRole", u.familyRole, "role", "");
    }

    private JsonObject userDetailOf(Req r, User u) {
        JsonArray thirds = new JsonArray();
        for (Map.Entry<Integer, String> e : u.thirds.entrySet()) {
            thirds.add(o("thirdType", e.getKey(), "nickName", "第三方用户"));
        }
        JsonObject baby = u.babyId == 0 ? null : o("id", u.babyId, "name", u.babyName,
                "cover", u.babyCover, "sex", u.babySex, "birthday", u.babyBirthday);
        // memberType 3 is VIP in the app; nothing is ever paid here, so no one is a member.
        return o("user", userInfo(r, u, false), "baby", baby,
                "member", o("memberType", 0, "expireTime", 0, "serverTime", System.currentTimeMillis(),
                        "subscribeStatus", 0),
                "wallet", o("balance", 0, "lastPayType", 0), "thirdBindList", thirds);
    }

    private Reply autoReg(Req r) {
        User u = newUser(false);
        u.meta = r.get("meta");
        System.out.println("[stubserver] auto-registered device user " + u.userId);
        return ok(userInfo(r, u, false));
    }

    private Reply deviceMetaEdit(Req r) {
        User u = userOf(r);
        if (u == null) {
            return err(482);
        }
        u.meta = r.get("meta");
        return ok(o("yyId", u.yyId));
    }

    private Reply sendVerifyCode(Req r) {
        String bizId = r.get("bizId").trim();
        if (bizId.isEmpty()) {
            return err(12003);
        }
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.type = r.getInt("type", 0);
        c.time = System.currentTimeMillis();
        codes.put(bizId, c);
        System.out.println("[stubserver] SMS to " + bizId + ": verify code " + c.code + " (type " + c.type + ")");
        return ok(null);
    }

    /** 0 when the code sent to bizId matches and is fresh, else the app's error status. */
    private int verify(String bizId, String code, boolean consume) {
        if (code == null || code.trim().isEmpty()) {
            return 10201;
        }
        Code c = codes.get(bizId);
        if (c == null || !c.code.equals(code.trim())) {
            return 10203;
        }
        if (System.currentTimeMillis() - c.time > CODE_TTL_MS) {
            codes.remove(bizId);
            return 10202;
        }
        if (consume) {
            codes.remove(bizId);
        }
        return 0;
    }

    private Reply checkVerifyCode(Req r) {
        int status = verify(r.get("bizId").trim(), r.get("verifyCode"), false);
        return status == 0 ? ok(null) : err(status);
    }

    private Reply smsLog(Req r) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Code> e : codes.entrySet()) {
            if (r.get("phone").isEmpty() || r.get("phone").equals(e.getKey())) {
                a.add(o("bizId", e.getKey(), "code", e.getValue().code, "type", e.getValue().type,
                        "time", e.getValue().time));
            }
        }
        return ok(o("codes", a));
    }

    private Reply login(Req r) {
        String phone = r.get("phone").trim();
        if (phone.isEmpty()) {
            return err(12003);
        }
        if (r.get("pwd").isEmpty()) {
            return err(12004);
        }
        User u = userByPhone(phone);
        if (u == null) {
            return err(12007);
        }
        if (!u.pwd.equals(r.get("pwd"))) {
            return err(12008);
        }
        return ok(userInfo(r, u, false));
    }

    private Reply codeLogin(Req r) {
        String phone = r.get("phone").trim();
        if (phone.isEmpty()) {
            return err(12003);
        }
        int status = verify(phone, r.get("verifyCode"), true);
        if (status != 0) {
            return err(status);
        }
        User u = userByPhone(phone);
        boolean created = u == null;
        if (created) {
            u = newUser(true);
            u.phone = phone;
        }
        return ok(userInfo(r, u, created));
    }

    private Reply phoneReg(Req r) {
        String phone = r.get("phone").trim();
        if (phone.isEmpty()) {
            return err(12003);
        }
        if (r.get("pwd").isEmpty()) {
            return err(12004);
        }
        if (userByPhone(phone) != null) {
            return err(12006);
        }
        int status = verify(phone, r.get("verifyCode"), true);
        if (status != 0) {
            return err(status);
        }
        User u = newUser(true);
        u.phone = phone;
        u.pwd = r.get("pwd");
        return ok(userInfo(r, u, true));
    }

    private Reply modifyPwd(Req r) {
        String phone = r.get("phone").trim();
        User u = phone.isEmpty() ? userOf(r) : userByPhone(phone);
        if (u == null || u.phone.isEmpty()) {
            return err(12007);
        }
        if (r.get("pwd").isEmpty()) {
            return err(12004);
        }
        int status = verify(u.phone, r.get("verifyCode"), true);
        if (status != 0) {
            return err(status);
        }
        u.pwd = r.get("pwd");
        return ok(null);
    }

    private Reply bindPhone(Req r) {
        User u = userOf(r);
        if (u == null) {
            return err(482);
        }
        String phone = r.get("phone").trim();
        if (phone.isEmpty()) {
            return err(12003);
        }
        User other = userByPhone(phone);
        if (other != null && other != u) {
            return err(12101);
        }
        int status = verify(phone, r.get("verifyCode"), true);
        if (status != 0) {
            return err(status);
        }
        u.phone = phone;
        u.registered = true;
        if (!r.get("pwd").isEmpty()) {
            u.pwd = r.get("pwd");
        }
        return ok(null);
    }

    private User userByThird(int thirdType, String openId) {
        for (User u : usersById.values()) {
            if (openId.equals(u.thirds.get(thirdType))) {
                return u;
            }
        }
        return null;
    }

    private Reply thirdLogin(Req r) {
        String openId = r.get("openId");
        if (openId.isEmpty()) {
            return err(10002);
        }
        int thirdType = r.getInt("thirdType", 0);
        User u = userByThird(thirdType, openId);
        boolean created = u == null;
        if (created) {
            u = newUser(true);
            u.thirds.put(thirdType, openId);
        }
        return ok(userInfo(r, u, created));
    }

    /** type 0 binds the third-party account to the user, type 1 unbinds it. */
    private Reply thirdBind(Req r) {
        User u = userOf(r);
        if (u == null) {
            return err(482);
        }
        int thirdType = r.getInt("thirdType", 0);
        if (r.getInt("type", 0) == 1) {
            u.thirds.remove(thirdType);
            return ok(null);
        }
        String openId = r.get("openId");
        if (openId.isEmpty()) {
            return err(10002);
        }
        User other = userByThird(thirdType, openId);
        if (other != null && other != u) {
            return err(121025);
        }
        u.thirds.put(thirdType, openId);
        return ok(null);
    }

    private Reply userDetail(Req r) {
        long userId = r.getLong("userId", 0);
        if (userId > 0) {
            JsonObject a = cat.anchors.get(userId);
            if (a != null) {
                return ok(o("user", o("userId", userId, "nickName", a.get("nickName").getAsString(),
                        "realName", a.get("realName").getAsString(), "cover", image(r, "user-" + userId),
                        "description", a.get("description").getAsString()), "baby", null, "member", null,
                        "wallet", null, "thirdBindList", new JsonArray()));
            }
            User other = usersById.get(userId);
            if (other == null) {
                return err(12010);
            }
            return ok(userDetailOf(r, other));
        }
        User u = userOf(r);
        if (u == null) {
            return err(482);
        }
        return ok(userDetailOf(r, u));
    }

    private Reply editUserInfo(Req r) {
        User u = userOf(r);
        if (u == null) {
            return err(482);
        }
        if (r.p.containsKey("nickName")) {
            String nick = r.get("nickName").trim();
            for (User other : usersById.values()) {
                if (other != u && other.nickName.equals(nick)) {
                    return err(12011);
                }
            }
            if (!nick.isEmpty()) {
                u.nickName = nick;
            }
        }
        if (!r.get("cover").isEmpty()) {
            // an uploaded file's key names the file this server stores
            u.cover = files.containsKey(r.get("cover")) ? r.base + "/stub/files/" + r.get("cover") : r.get("cover");
        }
        if (r.p.containsKey("areaIds")) {
            u.areaIds = r.get("areaIds");
        }
        if (r.p.containsKey("familyRole")) {
            u.familyRole = r.getInt("familyRole", u.familyRole);
        }
        if (r.p.containsKey("babyName") || r.p.containsKey("babyBirthday") || r.p.containsKey("babySex")
                || r.p.containsKey("babyCover")) {
            if (u.babyId == 0) {
                u.babyId = ids.incrementAndGet();
            }
            if (r.p.containsKey("babyName")) {
                u.babyName = r.get("babyName");
            }
            if (r.p.containsKey("babyBirthday")) {
                u.babyBirthday = r.get("babyBirthday");
            }
            if (r.p.containsKey("babySex")) {
                u.babySex = r.getInt("babySex", u.babySex);
            }
            if (r.p.containsKey("babyCover")) {
                u.babyCover = r.get("babyCover");
            }
        }
        return ok(null);
    }

    /** The body is the app's BabyInterestEditInfo: {ageLabelId, isClean, interestList:[{id,type}]}. */
    private Reply userInterestEdit(Req r) {
        User u = userOf(r);
        if (u == null) {
            return err(482);
        }
        JsonObject body;
        try {
            body = JsonParser.parseString(r.bodyText).getAsJsonObject();
        } catch (RuntimeException e) {
            return err(10002);
        }
        if (body.has("isClean") && body.get("isClean").getAsInt() == 1) {
            u.interests.clear();
        }
        if (body.has("ageLabelId")) {
            u.ageLabelId = body.get("ageLabelId").getAsLong();
        }
        if (body.has("interestList") && body.get("interestList").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("interestList")) {
                u.interests.add(e.getAsJsonObject().get("id").getAsLong());
            }
        }
        return ok(null);
    }

    /** type 1 checks whether the account may go (nothing here blocks it: no one is VIP or holds coins); type 2 removes it. */
    private Reply logoff(Req r) {
        User u = userOf(r);
        if (u == null) {
            return err(482);
        }
        int type = r.getInt("type", 0);
        if (type == 1) {
            return ok(null);
        }
        if (type != 2) {
            return err(10002);
        }
        if (!u.phone.isEmpty()) {
            int status = verify(u.phone, r.get("verifyCode"), true);
            if (status != 0) {
                return err(status);
            }
        }
        usersById.remove(u.userId);
        usersByToken.remove(u.token);
        System.out.println("[stubserver] user " + u.userId + " logged off");
        return ok(null);
    }

    private Reply registerReward(Req r) {
        // Nobody invited anyone on this server.
        return err(10003);
    }

    /** A Qiniu upload token for one file name: accessKey:sign:policy, the policy naming the key and a deadline. */
    private Reply uploadToken(Req r) {
        User u = userOf(r);
        long n = ids.incrementAndGet();
        String fileName = "upload/" + r.getInt("type", 0) + "/" + (u != null ? u.userId : 0) + "-" + n + ".png";
        String policy = Base64.getUrlEncoder().encodeToString(gson.toJson(o("scope", UPLOAD_BUCKET + ":" + fileName,
                "deadline", System.currentTimeMillis() / 1000 + 3600)).getBytes(StandardCharsets.UTF_8));
        return ok(o("uploadToken", UPLOAD_ACCESS_KEY + ":" + hmac(policy) + ":" + policy, "fileName", fileName));
    }

    private static String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(UPLOAD_SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Qiniu SDK's form upload (POST / with token, key and file): stores the file under the token's key. */
    private Reply qiniuUpload(Req r) {
        String[] token = r.get("token").split(":");
        byte[] file = r.files.get("file");
        Reply bad = Reply.of(JSON_TYPE, "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
        bad.code = 401;
        if (token.length != 3 || !token[0].equals(UPLOAD_ACCESS_KEY) || !token[1].equals(hmac(token[2])) || file == null) {
            return bad;
        }
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token[2]),
                StandardCharsets.UTF_8)).getAsJsonObject();
        String key = policy.get("scope").getAsString().substring(UPLOAD_BUCKET.length() + 1);
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000 || !key.equals(r.get("key"))) {
            return bad;
        }
        files.put(key, file);
        System.out.println("[stubserver] stored upload " + key + " (" + file.length + " bytes)");
        // The hash is the file's hex MD5 here, while Qiniu answers its own SHA-1-based etag.
        return Reply.of(JSON_TYPE, gson.toJson(o("key", key, "hash", Media.md5(file))).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- QR login

    private Reply qrLoginUrl(Req r) {
        Qr q = new Qr();
        q.id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        q.deviceToken = r.get("token");
        q.created = System.currentTimeMillis();
        if (r.getLong("goodsId", 0) > 0) {
            q.orderParams = new HashMap<>(r.p);
        }
        qrCodes.put(q.id, q);
        System.out.println("[stubserver] QR login " + q.id + " waiting; confirm with " + r.base
                + "/stub/qrlogin/confirm?qr=" + q.id + "&phone=<registered phone>");
        return ok(o("url", r.base + "/stub/qrlogin/scan?qr=" + q.id));
    }

    private Qr latestQr(String token) {
        Qr found = null;
        for (Qr q : qrCodes.values()) {
            if (token.equals(q.deviceToken) || (q.user != null && token.equals(q.user.token))) {
                found = q;
            }
        }
        return found;
    }

    private Reply qrLoginInfo(Req r) {
        Qr q = latestQr(r.get("token"));
        if (q == null) {
            return err(10003);
        }
        if (q.state != 0 && System.currentTimeMillis() - q.created > QR_TTL_MS) {
            q.state = 23003;
        }
        if (q.state != 0) {
            return err(q.state);
        }
        // addOrderStatus 0 is "pending": an order made through the QR code is never paid.
        return ok(o("addOrderStatus", 0, "token", q.user.token, "orderNo", q.orderNo, "userId", q.user.userId));
    }

    private Reply qrScan(Req r) {
        Qr q = qrCodes.get(r.get("qr"));
        if (q == null) {
            return err(10002);
        }
        if (q.state == 23000) {
            q.state = 23001;
        }
        return ok(o("qr", q.id, "state", q.state));
    }

    /** Confirms a QR login as the registered user with the given phone (or userId). */
    private Reply qrConfirm(Req r) {
        Qr q = qrCodes.get(r.get("qr"));
        if (q == null) {
            return err(10002);
        }
        User u = !r.get("phone").isEmpty() ? userByPhone(r.get("phone").trim()) : usersById.get(r.getLong("userId", -1));
        if (u == null) {
            return err(12010);
        }
        q.user = u;
        q.state = 0;
        if (q.orderParams != null) {
            Req orderReq = new Req();
            orderReq.p.putAll(q.orderParams);
            orderReq.p.put("token", u.token);
            Order order = createOrder(orderReq, u);
            q.orderNo = order == null ? 0 : order.orderNo;
        }
        System.out.println("[stubserver] QR login " + q.id + " confirmed as user " + u.userId);
        return ok(o("qr", q.id, "userId", u.userId));
    }

    // ---------------------------------------------------------------- collections and records

    private Reply addCollection(Req r) {
        User u = userOf(r);
        if (u == null) {
            return err(482);
        }
        long entityId = r.getLong("entityId", -1);
        if (cat.resource(entityId) == null) {
            return err(15003);
        }
        if (r.getInt("opType", 0) == 1) {
            if (u.collects.remove(entityId) == null) {
                return err(15002);
            }
        } else if (!u.collects.containsKey(entityId)) {
            u.collects.put(entityId, new long[]{ids.incrementAndGet(), r.getInt("entityType", 100),
                    System.currentTimeMillis()});
        }
        return ok(null);
    }

    private Reply collectionInfo(Req r) {
        User u = userOf(r);
        if (u == null) {
            return err(482);
        }
        long[] c = u.collects.get(r.getLong("entityId", -1));
        return ok(o("id", c == null ? 0 : c[0], "collectTime", c == null ? 0 : c[2]));
    }

    private Reply collectionList(Req r) {
        User u = userOf(r);
        if (u == null) {
            return err(482);
        }
        List<Map.Entry<Long, long[]>> all = new ArrayList<>(u.collects.entrySet());
        Collections.reverse(all);
        int from = offset(r.get("referId"));
        int size = size(r, 20);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            Catalogue.Res res = cat.resource(all.get(i).getKey());
            long[] c = all.get(i).getValue();
            JsonObject a = anchorOf(res);
            list.add(o("entityCover", image(r, "res-" + res.id), "entityId", res.id, "entityName", res.name,
                    "resourceType", res.resourceType, "entityType", c[1],
                    "userId", a != null ? res.anchor : 0, "userCover", a != null ? image(r, "user-" + res.anchor) : "",
                    "nickName", a != null ? a.get("nickName").getAsString() : "", "createTime", c[2],
                    "tags", tags(res)));
        }
        return ok(o("referId", String.valueOf(from + list.size()), "collectionList", list));
    }

    /** The body's "list" is the app's JSON array of records (resourceId, chapterId, ..., isDelete). */
    private Reply addListen(Req r) {
        User u = userOf(r);
        if (u == null) {
            return err(482);
        }
        JsonArray list;
        try {
            list = JsonParser.parseString(r.get("list")).getAsJsonArray();
        } catch (RuntimeException e) {
            return err(10002);
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        for (JsonElement e : list) {
            JsonObject rec = e.getAsJsonObject();
            long resourceId = parseLong(rec, "resourceId");
            Catalogue.Res res = cat.resource(resourceId);
            if (res == null) {
                continue;
            }
            if ("1".equals(str(rec, "isDelete"))) {
                u.listens.remove(resourceId);
                continue;
            }
            long when = System.currentTimeMillis();
            try {
                when = fmt.parse(str(rec, "listenTime")).getTime();
            } catch (Exception ignored) {
                // keeps now
            }
            long chapterId = parseLong(rec, "chapterId");
            int section = (int) parseLong(rec, "chapterSection");
            if (section < 1 || section > res.chapters.size()) {
                section = (int) (chapterId % Catalogue.CHAPTER_ID_FACTOR);
            }
            if (section < 1 || section > res.chapters.size()) {
                section = 1;
            }
            long seconds = parseLong(rec, "playSeconds");
            u.playSeconds += Math.max(0, seconds);
            JsonObject stored = o("resourceId", String.valueOf(res.id), "name", res.name,
                    "sum", res.chapters.size(), "cover", image(r, "res-" + res.id), "resourceType", res.resourceType,
                    "chapterId", res.chapterId(section), "chapterName", res.chapters.get(section - 1),
                    "chapterSection", section, "chapterPosition", parseLong(rec, "chapterPosition"),
                    "updateState", 0, "lastListenTime", when, "chapterPlayTime", (long) Catalogue.CHAPTER_SECONDS * 1000,
                    "isDelete", 0, "pageNum", 1, "syncState", 1, "addSum", 0, "playTimeLength", seconds,
                    "resourceStatus", 0, "isInteraction", res.interaction ? 1 : 0, "isReadFinish", 0,
                    "readFinish", section == res.chapters.size() ? 1 : 0, "tags", tags(res));
            u.listens.remove(resourceId);
            u.listens.put(resourceId, stored);
        }
        return ok(null);
    }

    private Reply listenList(Req r) {
        User u = userOf(r);
        if (u == null) {
            return err(482);
        }
        List<JsonObject> all = new ArrayList<>(u.listens.values());
        all.sort(Comparator.comparingLong((JsonObject j) -> -j.get("lastListenTime").getAsLong()));
        int from = offset(r.get("referId"));
        int size = size(r, 50);
        List<JsonObject> page = all.subList(Math.min(from, all.size()), Math.min(all.size(), from + size));
        return ok(o("listenList", page, "referId", String.valueOf(from + page.size()),
                "serverTime", System.currentTimeMillis()));
    }

    private Reply listenReport(Req r) {
        User u = userOf(r);
        if (u == null) {
            return err(482);
        }
        int finished = 0;
        for (JsonObject rec : u.listens.values()) {
            finished += rec.get("readFinish").getAsInt();
        }
        int rank = 1;
        for (User other : usersById.values()) {
            if (other.playSeconds > u.playSeconds) {
                rank++;
            }
        }
        return ok(o("playSeconds", u.playSeconds, "listenOverCount", finished, "monthRank", rank,
                "serverTime", System.currentTimeMillis()));
    }

    private Reply playAndDown(Req r) {
        Catalogue.Res res = cat.resource(r.getLong("resourceId", -1));
        if (res == null) {
            return err(11001);
        }
        res.playCount++;
        User u = userOf(r);
        long seconds = Math.max(0, r.getLong("playTime", 0));
        if (u != null && seconds > 0 && seconds < 24 * 3600) {
            u.playSeconds += seconds;
        }
        return storeUpload(r);
    }

    private Reply storeUpload(Req r) {
        JsonObject params = new JsonObject();
        for (Map.Entry<String, String> e : new TreeMap<>(r.p).entrySet()) {
            params.addProperty(e.getKey(), e.getValue());
        }
        String text = r.bodyText;
        uploads.add(o("path", r.path, "time", System.currentTimeMillis(), "params", params,
                "bodySize", r.body.length, "body", text.length() > 2000 ? text.substring(0, 2000) : text));
        return ok(null);
    }

    // ---------------------------------------------------------------- pages and lists

    private Reply navigationBar(Req r) {
        JsonArray list = new JsonArray();
        int order = 0;
        for (JsonElement e : cat.array("navigation")) {
            JsonObject n = e.getAsJsonObject();
            list.add(o("id", n.get("id").getAsLong(), "title", n.get("title").getAsString(),
                    "cover", image(r, "nav-" + n.get("id").getAsLong()), "publishType", n.get("publishType").getAsInt(),
                    "publishValue", n.get("publishType").getAsInt() == 20 ? labelValue(n.get("publishValue").getAsLong())
                            : n.get("publishValue").getAsString(), "showOrder", ++order,
                    "targetType", n.get("targetType").getAsInt()));
        }
        return ok(o("list", list));
    }

    /** The "typeId_labelId" value that JumpManager.jumpToLabelWithId reads for publish type 20. */
    private String labelValue(long labelId) {
        return cat.labelTypeOfLabel.get(labelId) + "_" + labelId;
    }

    private static boolean hasLabel(Catalogue.Res res, long labelId) {
        for (long l : res.labels) {
            if (l == labelId) {
                return true;
            }
        }
        return false;
    }

    private List<Catalogue.Res> byLabel(long labelId) {
        List<Catalogue.Res> out = new ArrayList<>();
        for (Catalogue.Res res : cat.resources.values()) {
            if (hasLabel(res, labelId)) {
                out.add(res);
            }
        }
        return out;
    }

    /** A home tab's resources (the negative label types of HomeTabLayout, catalogue homeTabs), or null. */
    private List<Catalogue.Res> tabResources(long labelTypeId) {
        JsonObject tab = cat.find("homeTabs", "id", labelTypeId);
        if (tab == null) {
            return null;
        }
        List<Catalogue.Res> out = new ArrayList<>();
        for (Catalogue.Res res : cat.resources.values()) {
            if (tab.has("resourceType") ? res.resourceType == tab.get("resourceType").getAsInt()
                    : hasLabel(res, tab.get("label").getAsLong())) {
                out.add(res);
            }
        }
        return out;
    }

    /** A label type or home tab, or null. */
    private JsonObject labelType(long typeId) {
        JsonObject type = cat.find("labelTypes", "id", typeId);
        return type != null ? type : cat.find("homeTabs", "id", typeId);
    }

    /** The labels of a label type; of a home tab, the labels its resources carry (less the tab's own label). */
    private List<JsonObject> labelsOfType(long typeId) {
        JsonObject type = cat.find("labelTypes", "id", typeId);
        List<JsonObject> out = new ArrayList<>();
        if (type != null) {
            for (JsonElement e : type.getAsJsonArray("labels")) {
                out.add(e.getAsJsonObject());
            }
            return out;
        }
        List<Catalogue.Res> tab = tabResources(typeId);
        JsonObject tabType = cat.find("homeTabs", "id", typeId);
        long own = tabType != null && tabType.has("label") ? tabType.get("label").getAsLong() : 0;
        for (Map.Entry<Long, JsonObject> l : cat.labels.entrySet()) {
            if (tab != null && l.getKey() != own && tab.stream().anyMatch(res -> hasLabel(res, l.getKey()))) {
                out.add(l.getValue());
            }
        }
        return out;
    }

    private List<Catalogue.Res> byIds(JsonObject o, String field) {
        List<Catalogue.Res> out = new ArrayList<>();
        for (long id : Catalogue.longs(o, field)) {
            Catalogue.Res res = cat.resource(id);
            if (res != null) {
                out.add(res);
            }
        }
        return out;
    }

    /** The resources of a ranking, best first (rank -1 is the hot search list). */
    private List<Catalogue.Res> rankResources(long rankId) {
        JsonObject rank = cat.find("rankings", "id", rankId);
        if (rank == null && rankId != cat.root.get("hotSearchRankId").getAsLong()) {
            return null;
        }
        if (rank != null && rank.has("resources")) {
            return byIds(rank, "resources");
        }
        boolean vipOnly = rank != null && rank.has("vip") && rank.get("vip").getAsBoolean();
        List<Catalogue.Res> out = new ArrayList<>();
        for (Catalogue.Res res : cat.resources.values()) {
            if (!vipOnly || res.vip) {
                out.add(res);
            }
        }
        out.sort(Comparator.comparingLong((Catalogue.Res res) -> -res.playCount));
        return out;
    }

    /** The resources a home module shows, or null for an unknown module. */
    private List<Catalogue.Res> moduleResources(JsonObject m) {
        switch (m.get("moduleType").getAsInt()) {
            case 5: {
                List<Catalogue.Res> out = byLabel(m.get("label").getAsLong());
                if (m.has("tab")) {
                    out.retainAll(tabResources(m.get("tab").getAsLong()));
                }
                return out;
            }
            case 10:
                return rankResources(m.get("rank").getAsLong());
            case 12: {
                JsonObject t = cat.find("topics", "topicId", m.get("topic").getAsLong());
                return t == null ? new ArrayList<>() : byIds(t, "resources");
            }
            default:
                return byIds(m, "resources");
        }
    }

    private JsonObject moduleOf(Req r, JsonObject m, boolean last) {
        List<Catalogue.Res> res = moduleResources(m);
        String name = m.get("moduleName").getAsString();
        JsonArray entities = new JsonArray();
        JsonArray pictures = new JsonArray();
        for (Catalogue.Res x : res.subList(0, Math.min(6, res.size()))) {
            // the editor's pick (137) shows its resources as pictures, the other modules as entities
            if (m.get("moduleType").getAsInt() == 137) {
                pictures.add(o("id", x.id, "subTitle", x.name, "publishType", publishTypeOf(x),
                        "publishValue", String.valueOf(x.id), "cover", image(r, "res-" + x.id)));
            } else {
                entities.add(entity(r, x, name));
            }
        }
        long entityId = m.has("rank") ? m.get("rank").getAsLong() : m.has("topic") ? m.get("topic").getAsLong()
                : m.has("label") ? m.get("label").getAsLong() : m.get("moduleId").getAsLong();
        return o("moduleId", m.get("moduleId").getAsLong(), "moduleName", name,
                "moduleType", m.get("moduleType").getAsInt(), "lastModule", last, "entityId", entityId,
                "referId", String.valueOf(entities.size()), "bannerList", new JsonArray(),
                "recommendEntityList", entities, "autoBannerList", new JsonArray(),
                "pictureEntityList", pictures, "attachRecommendList", new JsonArray());
    }

    private Reply homePage(Req r) {
        long labelTypeId = r.getLong("labelTypeId", 0);
        long labelId = r.getLong("labelId", 0);
        List<JsonObject> modules = new ArrayList<>();
        // A home tab's pages hold only the tab's resources; their module ids carry the tab (1000 * -labelTypeId).
        List<Catalogue.Res> tab = tabResources(labelTypeId);
        long tabBase = tab == null ? 0 : -labelTypeId * 1000;
        if (labelId > 0) {
            // A label's home: its resources, then one module per kind of resource.
            if (!cat.labels.containsKey(labelId)) {
                return err(19001);
            }
            String labelName = cat.labels.get(labelId).get("name").getAsString();
            JsonObject labelModule = o("moduleId", tabBase + labelId * 10, "moduleName", labelName, "moduleType", 5, "label", labelId);
            if (tab != null) {
                labelModule.addProperty("tab", labelTypeId);
            }
            modules.add(labelModule);
            String[] kinds = {"听故事", "看绘本", "看视频"};
            for (int kind = 0; kind < 3; kind++) {
                JsonArray ids = new JsonArray();
                for (Catalogue.Res res : byLabel(labelId)) {
                    if (res.resourceType == kind && (tab == null || tab.contains(res))) {
                        ids.add(res.id);
                    }
                }
                if (ids.size() > 0) {
                    JsonObject m = o("moduleId", tabBase + labelId * 10 + kind + 1, "moduleName", kinds[kind], "moduleType", 137);
                    m.add("resources", ids);
                    modules.add(m);
                }
            }
        } else if (labelTypeId != 0) {
            if (labelType(labelTypeId) == null) {
                return err(20001);
            }
            for (JsonObject l : labelsOfType(labelTypeId)) {
                JsonObject m = o("moduleId", tabBase + l.get("id").getAsLong() * 10, "moduleName", l.get("name").getAsString(),
                        "moduleType", 5, "label", l.get("id").getAsLong());
                if (tab != null) {
                    m.addProperty("tab", labelTypeId);
                }
                modules.add(m);
            }
        } else {
            for (JsonElement e : cat.array("modules")) {
                modules.add(e.getAsJsonObject());
            }
        }
        int from = offset(r.get("referId"));
        int size = size(r, 10);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(modules.size(), from + size); i++) {
            list.add(moduleOf(r, modules.get(i), i == modules.size() - 1));
        }
        JsonArray banners = new JsonArray();
        if (from == 0 && labelId == 0 && labelTypeId == 0) {
            for (JsonElement e : cat.array("banners")) {
                JsonObject b = e.getAsJsonObject();
                banners.add(o("id", b.get("id").getAsLong(), "title", b.get("title").getAsString(),
                        "publishType", b.get("publishType").getAsInt(), "publishValue", b.get("publishValue").getAsString(),
                        "cover", image(r, "banner-" + b.get("id").getAsLong()), "startTime", startTime,
                        "endTime", startTime + 365L * 24 * 3600 * 1000));
            }
        }
        return ok(o("recommendList", list, "homeBannerList", banners));
    }

    private Reply moduleResourceList(Req r) {
        long moduleId = r.getLong("moduleId", -1);
        JsonObject m = cat.find("modules", "moduleId", moduleId);
        List<Catalogue.Res> all;
        if (m != null) {
            all = moduleResources(m);
        } else if (cat.labels.containsKey(moduleId % 1000 / 10)) {
            // the label modules that homePage makes for a label home, within a home tab's for 1000 and up
            all = byLabel(moduleId % 1000 / 10);
            int kind = (int) (moduleId % 10) - 1;
            if (kind >= 0) {
                all.removeIf(res -> res.resourceType != kind);
            }
            if (moduleId >= 1000) {
                List<Catalogue.Res> tab = tabResources(-(moduleId / 1000));
                all.retainAll(tab == null ? new ArrayList<>() : tab);
            }
        } else {
            return err(10002);
        }
        return page(r, all, "resourceList", new JsonObject());
    }

    /** Answers one page of resources under the given field; referId is the offset of the next page. */
    private Reply page(Req r, List<Catalogue.Res> all, String field, JsonObject data) {
        int from = offset(r.get("referId"));
        int size = size(r, 20);
        List<Catalogue.Res> page = all.subList(Math.min(from, all.size()), Math.min(all.size(), from + size));
        String next = String.valueOf(from + page.size());
        data.add(field, listItems(r, page, next));
        data.addProperty("referId", next);
        return ok(data);
    }

    private Reply searchPage(Req r) {
        List<JsonObject> recommends = new ArrayList<>();
        for (JsonElement e : cat.array("topics")) {
            JsonObject t = e.getAsJsonObject();
            JsonArray entities = new JsonArray();
            for (Catalogue.Res res : byIds(t, "resources")) {
                entities.add(o("id", res.id, "resourceType", res.resourceType, "cover", image(r, "res-" + res.id),
                        "name", res.name));
            }
            recommends.add(o("moduleId", t.get("topicId").getAsLong(), "moduleType", 2,
                    "title", t.get("topicName").getAsString(), "startTime", startTime, "endTime", 0,
                    "publishType", 22, "publishValue", t.get("topicId").getAsString(),
                    "cover", image(r, "topic-" + t.get("topicId").getAsLong()), "recommendEntityList", entities));
        }
        for (Map.Entry<Long, JsonObject> l : cat.labels.entrySet()) {
            JsonArray entities = new JsonArray();
            List<Catalogue.Res> res = byLabel(l.getKey());
            for (Catalogue.Res x : res.subList(0, Math.min(4, res.size()))) {
                entities.add(o("id", x.id, "resourceType", x.resourceType, "cover", image(r, "res-" + x.id),
                        "name", x.name));
            }
            recommends.add(o("moduleId", l.getKey(), "moduleType", 1, "title", l.getValue().get("name").getAsString(),
                    "startTime", startTime, "endTime", 0, "publishType", 20, "publishValue", labelValue(l.getKey()),
                    "cover", image(r, "label-" + l.getKey()), "recommendEntityList", entities));
        }
        int from = offset(r.get("referId"));
        int size = size(r, 20);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(recommends.size(), from + size); i++) {
            JsonObject rec = recommends.get(i);
            rec.addProperty("referId", String.valueOf(i + 1));
            list.add(rec);
        }
        return ok(o("recommendList", list));
    }

    private Reply promptTone(Req r) {
        long version = 1;
        JsonArray list = new JsonArray();
        if (r.getLong("version", 0) < version) {
            for (JsonElement e : cat.array("promptTones")) {
                JsonObject t = e.getAsJsonObject();
                list.add(o("entityType", 1, "entityId", t.get("id").getAsLong(),
                        "promptTone", r.base + "/stub/media/tone/" + t.get("name").getAsString()));
            }
        }
        return ok(o("version", version, "list", list));
    }

    private Reply advertList(Req r) {
        Set<Integer> types = new LinkedHashSet<>();
        for (String t : r.get("type").split(",")) {
            try {
                types.add(Integer.parseInt(t.trim()));
            } catch (NumberFormatException ignored) {
                // no filter from this part
            }
        }
        JsonArray list = new JsonArray();
        int sort = 0;
        for (JsonElement e : cat.array("adverts")) {
            JsonObject a = e.getAsJsonObject();
            if (!types.isEmpty() && !types.contains(a.get("type").getAsInt())) {
                continue;
            }
            list.add(o("id", a.get("id").getAsLong(), "title", a.get("title").getAsString(),
                    "publishType", a.get("publishType").getAsInt(), "publishValue", a.get("publishValue").getAsString(),
                    "cover", image(r, "advert-" + a.get("id").getAsLong()), "type", a.get("type").getAsInt(),
                    "startTime", startTime, "endTime", startTime + 365L * 24 * 3600 * 1000,
                    "description", a.get("title").getAsString(), "viewNotify", "",
                    "showTime", a.get("showTime").getAsInt(), "priority", a.get("priority").getAsInt(), "sort", ++sort));
        }
        return ok(o("advertList", list));
    }

    private Reply labelList(Req r) {
        long typeId = r.getLong("labelTypeId", 0);
        JsonObject type = labelType(typeId);
        if (type == null) {
            return err(20001);
        }
        JsonArray labels = new JsonArray();
        for (JsonObject l : labelsOfType(typeId)) {
            labels.add(o("id", l.get("id").getAsLong(), "name", l.get("name").getAsString(), "showLine", 0));
        }
        return ok(o("type", o("id", typeId, "name", type.get("name").getAsString(), "showLine", 0), "labelList", labels));
    }

    private Reply filterItemList(Req r) {
        JsonArray filters = new JsonArray();
        for (JsonElement e : cat.array("filterGroups")) {
            JsonArray items = new JsonArray();
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("items")) {
                items.add(o("id", i.getAsJsonObject().get("id").getAsLong(), "name", i.getAsJsonObject().get("name").getAsString()));
            }
            filters.add(o("selectIndex", 0, "filterItems", items));
        }
        JsonArray types = new JsonArray();
        for (JsonElement e : cat.array("labelTypes")) {
            JsonObject t = e.getAsJsonObject();
            JsonArray labels = new JsonArray();
            for (JsonElement l : t.getAsJsonArray("labels")) {
                labels.add(o("id", l.getAsJsonObject().get("id").getAsLong(), "name", l.getAsJsonObject().get("name").getAsString()));
            }
            types.add(o("selectIndex", 0, "id", t.get("id").getAsLong(), "name", t.get("name").getAsString(),
                    "labelList", labels, "filterList", filters));
        }
        return ok(o("typeList", types, "selectIndex", 0));
    }

    /** Labels narrow by label; filter items OR within their group and AND across groups. */
    private Reply filterResource(Req r) {
        long labelId = r.getLong("labelId", 0);
        if (labelId > 0 && !cat.labels.containsKey(labelId)) {
            return err(19001);
        }
        Set<Long> chosen = new LinkedHashSet<>();
        for (String s : r.get("filterIds").split(",")) {
            try {
                chosen.add(Long.parseLong(s.trim()));
            } catch (NumberFormatException ignored) {
                // empty part
            }
        }
        List<Catalogue.Res> all = labelId > 0 ? byLabel(labelId) : new ArrayList<>(cat.resources.values());
        List<Catalogue.Res> tab = tabResources(r.getLong("labelTypeId", 0));
        if (tab != null) {
            all.retainAll(tab);
        }
        for (JsonElement g : cat.array("filterGroups")) {
            List<JsonObject> active = new ArrayList<>();
            for (JsonElement i : g.getAsJsonObject().getAsJsonArray("items")) {
                if (chosen.contains(i.getAsJsonObject().get("id").getAsLong())) {
                    active.add(i.getAsJsonObject());
                }
            }
            if (active.isEmpty()) {
                continue;
            }
            all.removeIf(res -> {
                for (JsonObject item : active) {
                    if (item.has("resourceType") && item.get("resourceType").getAsInt() == res.resourceType) {
                        return false;
                    }
                    if (item.has("vip") && item.get("vip").getAsBoolean() == res.vip) {
                        return false;
                    }
                }
                return true;
            });
        }
        JsonObject label = cat.labels.get(labelId);
        JsonObject data = o("labelId", labelId, "labelDescription", label != null ? label.get("name").getAsString() : "",
                "labelName", label != null ? label.get("name").getAsString() : "全部");
        return page(r, all, "resourceList", data);
    }

    /** isSelected 0 marks the user's age and interests (BabyAgeInterInfo.IS_SELECTED), 1 the others. */
    private Reply labelInterestList(Req r) {
        User u = userOf(r);
        JsonArray list = new JsonArray();
        int order = 0;
        for (JsonElement e : cat.array("interests")) {
            JsonObject age = e.getAsJsonObject();
            JsonArray labels = new JsonArray();
            int lo = 0;
            for (long id : Catalogue.longs(age, "labels")) {
                JsonObject l = cat.labels.get(id);
                labels.add(o("id", id, "name", l.get("name").getAsString(),
                        "isSelected", u != null && u.interests.contains(id) ? 0 : 1, "type", 1, "showOrder", ++lo));
            }
            long ageId = age.get("ageLabelId").getAsLong();
            list.add(o("ageLabelId", ageId, "ageLabelName", age.get("ageLabelName").getAsString(),
                    "showOrder", ++order, "isSelected", u != null && u.ageLabelId == ageId ? 0 : 1,
                    "descriptionTitle", age.get("descriptionTitle").getAsString(),
                    "descriptionContent", age.get("descriptionContent").getAsString(), "labelList", labels));
        }
        return ok(o("interestList", list));
    }

    private Reply topicResourceList(Req r) {
        JsonObject t = cat.find("topics", "topicId", r.getLong("topicId", -1));
        if (t == null) {
            return err(18002);
        }
        long id = t.get("topicId").getAsLong();
        JsonObject data = o("topicId", id, "topicName", t.get("topicName").getAsString(),
                "backgroundColor", t.get("backgroundColor").getAsString(),
                "backgroundCover", image(r, "topic-" + id), "buttonColor", t.get("buttonColor").getAsString(),
                "description", t.get("description").getAsString());
        return page(r, byIds(t, "resources"), "topicResourceList", data);
    }

    private Reply rankingsList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : cat.array("rankings")) {
            JsonObject rank = e.getAsJsonObject();
            List<Catalogue.Res> res = rankResources(rank.get("id").getAsLong());
            JsonArray items = new JsonArray();
            for (Catalogue.Res x : res.subList(0, Math.min(3, res.size()))) {
                items.add(o("id", x.id, "name", x.name, "resourceType", x.resourceType, "cover", image(r, "res-" + x.id)));
            }
            list.add(o("id", rank.get("id").getAsLong(), "name", rank.get("name").getAsString(), "itemList", items));
        }
        return ok(o("rankingsList", list));
    }

    private Reply rankingResourceList(Req r) {
        long rankId = r.getLong("rankId", 0);
        List<Catalogue.Res> all = rankResources(rankId);
        if (all == null) {
            return err(16001);
        }
        JsonObject rank = cat.find("rankings", "id", rankId);
        return page(r, all, "resourceList", o("rankingName", rank != null ? rank.get("name").getAsString() : "热门搜索"));
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword);
    }

    private Reply searchResource(Req r) {
        String keyword = r.get("keyword").trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return err(10002);
        }
        List<Catalogue.Res> found = new ArrayList<>();
        for (Catalogue.Res res : cat.resources.values()) {
            boolean hit = contains(res.name, keyword) || contains(res.desc, keyword);
            for (String c : res.chapters) {
                hit |= contains(c, keyword);
            }
            for (long l : res.labels) {
                hit |= contains(cat.labels.get(l).get("name").getAsString(), keyword);
            }
            JsonObject a = anchorOf(res);
            hit |= a != null && contains(a.get("nickName").getAsString(), keyword);
            if (hit) {
                found.add(res);
            }
        }
        return page(r, found, "resourceList", new JsonObject());
    }

    private Reply searchAnnouncer(Req r) {
        String keyword = r.get("keyword").trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return err(10002);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : cat.anchors.values()) {
            if (contains(a.get("nickName").getAsString(), keyword) || contains(a.get("realName").getAsString(), keyword)
                    || contains(a.get("description").getAsString(), keyword)) {
                long id = a.get("userId").getAsLong();
                found.add(o("userId", id, "nickName", a.get("nickName").getAsString(),
                        "realName", a.get("realName").getAsString(), "userCover", image(r, "user-" + id),
                        "type", a.get("type").getAsInt(), "description", a.get("description").getAsString()));
            }
        }
        int from = offset(r.get("referId"));
        int size = size(r, 20);
        List<JsonObject> page = found.subList(Math.min(from, found.size()), Math.min(found.size(), from + size));
        return ok(o("referId", String.valueOf(from + page.size()), "announcerList", page));
    }

    /** An anchor's, writer's or painter's works; pageNo counts from 1. */
    private Reply announcerResourceList(Req r) {
        long userId = r.getLong("userId", -1);
        if (!cat.anchors.containsKey(userId)) {
            return err(12010);
        }
        List<Catalogue.Res> all = new ArrayList<>();
        for (Catalogue.Res res : cat.resources.values()) {
            boolean mine = res.anchor == userId;
            for (long a : res.authors) {
                mine |= a == userId;
            }
            for (long p : res.painters) {
                mine |= p == userId;
            }
            if (mine) {
                all.add(res);
            }
        }
        int size = size(r, 20);
        int from = (Math.max(1, r.getInt("pageNo", 1)) - 1) * size;
        List<Catalogue.Res> page = all.subList(Math.min(from, all.size()), Math.min(all.size(), from + size));
        return ok(o("resourceList", listItems(r, page, "")));
    }

    // ---------------------------------------------------------------- courses

    private Reply subjectList(Req r) {
        JsonArray list = new JsonArray();
        int order = 0;
        for (JsonElement e : cat.array("subjects")) {
            JsonObject s = e.getAsJsonObject();
            long id = s.get("id").getAsLong();
            list.add(o("cover", image(r, "subject-" + id), "id", id, "name", s.get("name").getAsString(), "showOrder", ++order));
        }
        return ok(o("subjectList", list));
    }

    private JsonObject level(long subjectId, long levelId) {
        JsonObject s = cat.find("subjects", "id", subjectId);
        if (s == null) {
            return null;
        }
        for (JsonElement e : s.getAsJsonArray("levels")) {
            if (e.getAsJsonObject().get("id").getAsLong() == levelId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Reply levelList(Req r) {
        JsonObject s = cat.find("subjects", "id", r.getLong("subjectId", -1));
        if (s == null) {
            return err(10002);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("levels")) {
            JsonObject l = e.getAsJsonObject();
            int audio = 0, video = 0, interaction = 0;
            for (JsonElement c : l.getAsJsonArray("courses")) {
                for (Catalogue.Res res : byIds(c.getAsJsonObject(), "resources")) {
                    if (res.resourceType == 2) {
                        video++;
                    } else if (res.resourceType == 1 || res.interaction) {
                        interaction++;
                    } else {
                        audio++;
                    }
                }
            }
            list.add(o("age", l.get("age").getAsString(), "audioCount", audio, "bgColor", l.get("bgColor").getAsString(),
                    "feature", l.get("feature").getAsString(), "foreColor", l.get("foreColor").getAsString(),
                    "id", l.get("id").getAsLong(), "interactionCount", interaction, "name", l.get("name").getAsString(),
                    "subTitle", l.get("subTitle").getAsString(), "videoCount", video));
        }
        return ok(o("levelList", list));
    }

    private Reply baseInfoPage(Req r) {
        long subjectId = r.getLong("subjectId", -1);
        JsonObject l = level(subjectId, r.getLong("levelId", -1));
        if (l == null) {
            return err(10002);
        }
        JsonArray courses = new JsonArray();
        for (JsonElement c : l.getAsJsonArray("courses")) {
            courses.add(o("name", c.getAsJsonObject().get("name").getAsString(), "id", c.getAsJsonObject().get("id").getAsLong()));
        }
        return ok(o("subjectName", cat.find("subjects", "id", subjectId).get("name").getAsString(),
                "levelInfo", o("name", l.get("name").getAsString(), "id", l.get("id").getAsLong()), "courseList", courses));
    }

    private Reply courseResources(Req r) {
        JsonObject l = level(r.getLong("subjectId", -1), r.getLong("levelId", -1));
        if (l == null) {
            return err(10002);
        }
        // No courseId (the course list's "全部") is every course of the level.
        long courseId = r.getLong("courseId", 0);
        List<Catalogue.Res> resources = new ArrayList<>();
        for (JsonElement c : l.getAsJsonArray("courses")) {
            if (courseId == 0 || c.getAsJsonObject().get("id").getAsLong() == courseId) {
                for (Catalogue.Res res : byIds(c.getAsJsonObject(), "resources")) {
                    if (!resources.contains(res)) {
                        resources.add(res);
                    }
                }
            }
        }
        if (resources.isEmpty()) {
            return err(10002);
        }
        JsonArray columns = new JsonArray();
        columns.add(o("title", "课程特色", "content", l.get("feature").getAsString()));
        columns.add(o("title", "适合年龄", "content", l.get("age").getAsString()));
        JsonObject data = o("attachColumn", o("cover", image(r, "course-" + courseId), "id", courseId, "columnList", columns));
        return page(r, resources, "resourceList", data);
    }

    // ---------------------------------------------------------------- common

    private Reply configList(Req r) {
        JsonObject c = cat.root.getAsJsonObject("configs");
        long version = c.get("version").getAsLong();
        JsonArray list = new JsonArray();
        if (r.getLong("lastVersion", 0) < version) {
            for (JsonElement e : c.getAsJsonArray("items")) {
                list.add(e);
            }
        }
        return ok(o("version", version, "configList", list));
    }

    private Reply errorList(Req r) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, String> e : MESSAGES.entrySet()) {
            list.add(o("status", e.getKey(), "msg", e.getValue()));
        }
        return ok(o("updateTime", startTime, "errorList", list));
    }

    /** strategyList filters by "types" (comma list) and strategyMark. */
    private Reply strategyList(Req r) {
        Set<String> types = new LinkedHashSet<>();
        for (String t : r.get("types").split(",")) {
            if (!t.trim().isEmpty()) {
                types.add(t.trim());
            }
        }
        String mark = r.get("strategyMark");
        JsonArray list = new JsonArray();
        for (JsonElement e : cat.array("strategies")) {
            JsonObject s = e.getAsJsonObject();
            if (!types.isEmpty() && !types.contains(s.get("type").getAsString())) {
                continue;
            }
            if (!mark.isEmpty() && !mark.equals(s.get("strategyMark").getAsString())) {
                continue;
            }
            list.add(o("id", s.get("id").getAsLong(), "type", s.get("type").getAsInt(),
                    "strategyMark", s.get("strategyMark").getAsString(), "name", s.get("name").getAsString(),
                    "incDecValue", s.get("incDecValue").getAsString(),
                    "quantity", s.has("quantity") ? s.get("quantity").getAsInt() : 0, "strategyMagor", 0));
        }
        return ok(o("strategyList", list));
    }

    /** strategyTypeList: the strategy of the sent strategyMark, or with none (the app's full fetch) every strategy. */
    private Reply strategyTypeList(Req r) {
        Req all = new Req();
        all.p.put("strategyMark", r.get("strategyMark"));
        return strategyList(all);
    }

    /** Signs srcStr (HMAC-SHA1, Base64) with this server's own key for the speech stand-in. */
    private Reply tcApiSign(Req r) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec("stub-aai-secret-key".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String sign = Base64.getEncoder().encodeToString(mac.doFinal(r.get("srcStr").getBytes(StandardCharsets.UTF_8)));
            return ok(o("sign", sign));
        } catch (Exception e) {
            return err(10002);
        }
    }

    // ---------------------------------------------------------------- trade (never paid)

    private Reply vipSuits(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : cat.array("vipSuits")) {
            JsonObject s = e.getAsJsonObject();
            list.add(o("vipDays", s.get("vipDays").getAsLong(), "suitName", s.get("suitName").getAsString(),
                    "suitDesc", s.get("suitDesc").getAsString(), "price", s.get("price").getAsLong(),
                    "originalPrice", s.get("originalPrice").getAsLong(), "hasActivity", s.has("activity") ? 1 : 0,
                    "activity", s.has("activity") ? s.get("activity") : null,
                    "suitType", s.get("suitType").getAsLong(), "suitSubType", s.get("suitSubType").getAsInt()));
        }
        return ok(o("suitList", list));
    }

    /** The goods of an order: a VIP suit (by vipDays or index) or a resource; null if unknown. */
    private String goodsName(long goodsId) {
        Catalogue.Res res = cat.resource(goodsId);
        if (res != null) {
            return res.name;
        }
        JsonArray suits = cat.array("vipSuits");
        for (JsonElement e : suits) {
            if (e.getAsJsonObject().get("vipDays").getAsLong() == goodsId) {
                return "会员 " + e.getAsJsonObject().get("suitName").getAsString();
            }
        }
        if (goodsId >= 1 && goodsId <= suits.size()) {
            return "会员 " + suits.get((int) goodsId - 1).getAsJsonObject().get("suitName").getAsString();
        }
        return null;
    }

    private Order createOrder(Req r, User u) {
        long goodsId = r.getLong("goodsId", -1);
        String name = goodsName(goodsId);
        if (name == null) {
            return null;
        }
        Order order = new Order();
        order.orderNo = System.currentTimeMillis() * 10 + ids.incrementAndGet() % 10;
        order.outOrderNo = r.get("outOrderNo");
        order.userId = u.userId;
        order.orderSubType = r.getInt("orderSubType", 0);
        order.goodsId = goodsId;
        order.num = r.getLong("num", 1);
        order.totalFee = r.getLong("totalFee", 0);
        order.attach = r.get("attach");
        order.name = name;
        order.createTime = System.currentTimeMillis();
        orders.put(order.orderNo, order);
        System.out.println("[stubserver] order " + order.orderNo + " for " + name + " created (unpaid)");
        return order;
    }

    private Reply addOrder(Req r) {
        User u = userOf(r);
        if (u == null) {
            return err(482);
        }
        Catalogue.Res res = cat.resource(r.getLong("goodsId", -1));
        if (res != null && !res.vip) {
            return err(17014);
        }
        Order order = createOrder(r, u);
        if (order == null) {
            return err(17511);
        }
        return ok(o("orderNo", String.valueOf(order.orderNo), "totalFee", order.totalFee, "uuid", order.outOrderNo));
    }

    private Order ownOrder(Req r) {
        User u = userOf(r);
        Order order = orders.get(r.getLong("orderNo", -1));
        return order != null && u != null && order.userId == u.userId ? order : null;
    }

    /** orderStatus 1 is paid, 0 processing; here an order is always 2, unpaid. */
    private Reply orderInfo(Req r) {
        Order order = ownOrder(r);
        if (order == null) {
            return err(17516);
        }
        order.payType = r.getInt("payType", order.payType);
        return ok(o("order", o("orderNo", String.valueOf(order.orderNo), "orderStatus", 2,
                "thirdStatus", "NOTPAY", "tips", "订单未支付")));
    }

    private Reply coinPay(Req r) {
        Order order = ownOrder(r);
        if (order == null) {
            return err(17516);
        }
        // Every wallet here holds 0 coins.
        return r.getLong("totalFee", order.totalFee) > 0 ? err(17510) : err(17014);
    }

    /** The third-party payment services cannot be reached from here: their orders fail. */
    private Reply thirdPartyOrder(Req r, int status) {
        return ownOrder(r) == null ? err(17516) : err(status);
    }

    private Reply wapPayUrl(Req r) {
        Order order = ownOrder(r);
        if (order == null) {
            return err(17516);
        }
        return ok(o("wapPayUrl", r.base + "/stub/pay?orderNo=" + order.orderNo));
    }

    private Reply qrPayUrl(Req r) {
        Order order = orders.get(r.getLong("orderNo", -1));
        if (order == null) {
            return err(17516);
        }
        return ok(o("url", r.base + "/stub/pay?orderNo=" + order.orderNo));
    }

    /** 23000: still waiting for the payment, which never comes. */
    private Reply qrPayInfo(Req r) {
        Order order = orders.get(r.getLong("orderNo", -1));
        return order == null ? err(17516) : envelope(23000, "等待支付", null);
    }

    private Reply xiaoDuOrder(Req r) {
        storeUpload(r);
        Order order = orders.get(r.getLong("sellerOrderId", -1));
        return order == null ? err(17516) : err(17514);
    }

    private Reply orderList(Req r) {
        User u = userOf(r);
        if (u == null) {
            return err(482);
        }
        int type = r.getInt("type", 2);
        List<Order> mine = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.userId == u.userId) {
                mine.add(0, order);
            }
        }
        int from = offset(r.get("referId"));
        int size = size(r, 20);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) {
            Order order = mine.get(i);
            list.add(o("createTime", order.createTime, "orderNo", order.orderNo, "totalFee", order.totalFee,
                    "remark", "未支付", "payType", String.valueOf(order.payType), "name", order.name,
                    "referId", String.valueOf(i + 1), "status", 0, "recordType", type));
        }
        return ok(o("orderList", list));
    }

    /** Nothing is ever paid, so nothing is ever bought. */
    private Reply buyResourceList(Req r) {
        User u = userOf(r);
        if (u == null) {
            return err(482);
        }
        return ok(o("resList", new JsonArray()));
    }

    // ---------------------------------------------------------------- helpers

    private static int offset(String referId) {
        try {
            return Math.max(0, Integer.parseInt(referId.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int size(Req r, int def) {
        int size = r.getInt("size", def);
        return size <= 0 ? def : Math.min(size, 200);
    }

    private static long parseLong(JsonObject o, String name) {
        try {
            return Long.parseLong(str(o, name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
