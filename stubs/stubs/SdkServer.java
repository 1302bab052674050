package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's sign-in and billing server, which is not rebuilt here. It listens on
 * 127.0.0.1 at the port of the system property rn.sdk.server (the setting RequestUrl reads; when
 * it is not set, start() takes a free port and sets it, before the SDK first reads it),
 * serves the paths RequestUrl names and speaks the SDK's protocol: the request's data= body is
 * Base64 JSON signed with YOUR_SIGN_SECRET, each answer's data is signed with
 * YOUR_RESPONSE_SIGN_KEY. State is kept in memory only and every answer is computed from the
 * request. SMS codes are not sent: they are kept and printed, and read back with lastCode.
 * Orders stay unpaid unless test code calls markPaid.
 */
public class SdkServer implements HttpHandler {

    private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    private static final String RESPONSE_SIGN_KEY = "YOUR_RESPONSE_SIGN_KEY";

    /** Error codes, each with an rn_err_<code> string in the SDK's resources. */
    public static final int ERR_SIGN = 102;
    public static final int ERR_TOKEN = 104;
    public static final int ERR_CODE = 105;
    public static final int ERR_PASSWORD = 107;
    public static final int ERR_NO_ACCOUNT = 108;
    public static final int ERR_PHONE_TAKEN = 109;
    public static final int ERR_NOT_VERIFIED = 110;
    public static final int ERR_PARAMS = 111;
    public static final int ERR_PRODUCT = 1001;
    public static final int ERR_ORDER = 1002;
    public static final int ERR_CHANNEL = 1003;

    /** The catalogue for productList: id, name, price, summary, gold. */
    private static final String[][] PRODUCTS = {
            {"gold60", "60 Gold", "6", "A pouch of 60 gold", "60"},
            {"gold300", "300 Gold", "30", "A chest of 300 gold", "300"},
            {"gold980", "980 Gold", "98", "A vault of 980 gold", "980"},
    };

    private static SdkServer INSTANCE;

    /** One account: a guest (openid only) or a phone account. */
    public static class Account {
        public final String rid;
        public String openid;
        public String phone;
        /** The password as sent, i.e. encrypted by the SDK; null until set. */
        public String password;
        public String cname;
        public String idcard;
        public boolean verified;
        /** Set by changePhoneVerify, needed by changePhone. */
        boolean changeVerified;

        Account(String rid) {
            this.rid = rid;
        }
    }

    /** An order: the sdkOrder params it was made from, and whether it is paid. */
    public static class Order {
        public final Map<String, String> params;
        public boolean paid;

        Order(Map<String, String> params) {
            this.params = params;
        }
    }

    /** Thrown by a handler to answer an error code. */
    private static class Refused extends Exception {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final String base;
    private final Random random = new Random();
    private final Set<String> activated = new HashSet<String>();
    private final List<Account> accounts = new ArrayList<Account>();
    private final Map<String, Account> tokens = new HashMap<String, Account>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, Order> orders = new HashMap<String, Order>();
    private final Map<String, Integer> hits = new HashMap<String, Integer>();
    private final List<Map<String, String>> tracks = new ArrayList<Map<String, String>>();

    private SdkServer(String base) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", base == null ? 0 : URI.create(base).getPort()), 0);
        this.base = base == null ? "http://127.0.0.1:" + server.getAddress().getPort() : base;
        server.createContext("/", this);
        server.start();
    }

    /** Starts the server on rn.sdk.server's port, or returns the one already running. */
    public static synchronized SdkServer start() {
        if (INSTANCE == null) {
            try {
                INSTANCE = new SdkServer(System.getProperty("rn.sdk.server"));
                System.setProperty("rn.sdk.server", INSTANCE.base);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return INSTANCE;
    }

    public static synchronized void stop() {
        if (INSTANCE != null) {
            INSTANCE.server.stop(0);
            INSTANCE = null;
        }
    }

    /** The last SMS code "sent" to phone for type, or null. */
    public synchronized String lastCode(String phone, String type) {
        return codes.get(phone + "/" + type);
    }

    /** Test code only: marks the order paid, as a billing service would once paid. */
    public synchronized void markPaid(String cno) {
        orders.get(cno).paid = true;
    }

    public synchronized boolean isActivated(String deviceid) {
        return activated.contains(deviceid);
    }

    public synchronized Account accountByPhone(String phone) {
        return find("phone", phone);
    }

    public synchronized Account accountByOpenid(String openid) {
        return find("openid", openid);
    }

    public synchronized Order order(String cno) {
        return orders.get(cno);
    }

    /** How many requests reached the path. */
    public synchronized int hits(String path) {
        Integer n = hits.get(path);
        return n == null ? 0 : n;
    }

    /** The params of each track/index/ request, in arrival order. */
    public synchronized List<Map<String, String>> tracks() {
        return new ArrayList<Map<String, String>>(tracks);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        hits.put(path, hits(path) + 1);
        String answer;
        try {
            answer = "{\"code\":0,\"msg\":\"\",\"data\":" + sign(answer(path, read(ex))) + "}";
        } catch (Refused r) {
            answer = "{\"code\":" + r.code + ",\"msg\":" + JSONObject.quote(r.getMessage()) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    /** The answer's data for the request p at path, or Refused. */
    private Map<String, String> answer(String path, Map<String, String> p) throws Refused {
        Map<String, String> data = new TreeMap<String, String>();
        if (path.equals("/sdk/user/activate")) {
            activated.add(p.get("deviceid"));
        } else if (path.equals("/sdk/user/login")) {
            login(p, data);
        } else if (path.equals("/sdk/user/send")) {
            need(p, "phone", "type");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(p.get("phone") + "/" + p.get("type"), code);
            System.out.println("SdkServer: SMS code " + code + " to " + p.get("phone") + " (type " + p.get("type") + ")");
        } else if (path.equals("/sdk/user/bind")) {
            Account a = byToken(p);
            checkCode(p.get("phone"), "2", p);
            checkFree(p.get("phone"), a);
            a.phone = p.get("phone");
            data.put("phone", a.phone);
        } else if (path.equals("/sdk/user/changePhoneVerify")) {
            Account a = byToken(p);
            checkCode(a.phone, "6", p);
            a.changeVerified = true;
        } else if (path.equals("/sdk/user/changePhone")) {
            Account a = byToken(p);
            if (!a.changeVerified) {
                throw new Refused(ERR_NOT_VERIFIED, "old phone not verified");
            }
            checkCode(p.get("phone"), "7", p);
            checkFree(p.get("phone"), a);
            a.phone = p.get("phone");
            a.changeVerified = false;
            data.put("phone", a.phone);
        } else if (path.equals("/sdk/user/findpsw")) {
            checkCode(p.get("phone"), "5", p);
            Account a = existing(p.get("phone"));
            need(p, "password");
            a.password = p.get("password");
        } else if (path.equals("/sdk/user/verify")) {
            Account a = byToken(p);
            checkCode(a.phone, "8", p);
            need(p, "cname", "idcard");
            a.cname = p.get("cname");
            a.idcard = p.get("idcard");
            a.verified = true;
        } else if (path.equals("/sdk/track/index/")) {
            tracks.add(p);
        } else if (path.equals("/payment/productList")) {
            Map<String, Object> product = new TreeMap<String, Object>();
            for (String id : String.valueOf(p.get("productids")).split(",")) {
                String[] item = product(id);
                Map<String, String> fields = new TreeMap<String, String>();
                fields.put("product_name", item[1]);
                fields.put("price", item[2]);
                fields.put("summary", item[3]);
                fields.put("gold", item[4]);
                product.put(id, new JSONObject(fields));
            }
            data.put("product", new JSONObject(product).toString());
        } else if (path.equals("/payment/sdkOrder")) {
            String[] item = product(p.get("productid"));
            String channel = p.get("channel");
            if (!"alipay".equals(channel) && !"spH5".equals(channel)) {
                throw new Refused(ERR_CHANNEL, "unknown channel: " + channel);
            }
            String cno = "RN" + System.currentTimeMillis() + (orders.size() + 1);
            orders.put(cno, new Order(p));
            data.put("cno", cno);
            data.put("channel", channel);
            if ("alipay".equals(channel)) {
                data.put("paydata", "out_trade_no=" + cno + "&subject=" + item[1] + "&total_amount=" + item[2]);
            } else {
                data.put("url", base + "/payment/h5pay?cno=" + cno);
            }
        } else if (path.equals("/payment/sdkQuery")) {
            Order order = orders.get(p.get("cno"));
            if (order == null) {
                throw new Refused(ERR_ORDER, "unknown order: " + p.get("cno"));
            }
            // 0 paid, 1 not paid yet
            data.put("status", order.paid ? "0" : "1");
        } else if (path.equals("/payment/sdkResponse")) {
            // the SDK's report of an order's result: taken, answered with success
        } else {
            throw new Refused(ERR_PARAMS, "unknown path: " + path);
        }
        return data;
    }

    /** Login types: open (guest by openid), mobile (SMS code type 4), r2 (password), token. */
    private void login(Map<String, String> p, Map<String, String> data) throws Refused {
        String type = String.valueOf(p.get("type"));
        Account a;
        boolean isnew = false;
        if (type.equals("open")) {
            need(p, "openid");
            a = find("openid", p.get("openid"));
            if (a == null) {
                a = create();
                a.openid = p.get("openid");
                isnew = true;
            }
        } else if (type.equals("mobile")) {
            checkCode(p.get("phone"), "4", p);
            a = find("phone", p.get("phone"));
            if (a == null) {
                a = create();
                a.phone = p.get("phone");
                isnew = true;
            }
        } else if (type.equals("r2")) {
            a = existing(p.get("username"));
            if (a.password == null || !a.password.equals(p.get("password"))) {
                throw new Refused(ERR_PASSWORD, "wrong password");
            }
        } else if (type.equals("token")) {
            a = byToken(p);
        } else {
            throw new Refused(ERR_PARAMS, "unknown login type: " + type);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        data.put("token", token);
        data.put("rid", a.rid);
        data.put("vsign", md5(a.rid + token + RESPONSE_SIGN_KEY));
        data.put("isnew", isnew ? "1" : "0");
        data.put("phone", a.phone);
        data.put("haspwd", a.password != null ? "1" : "0");
        data.put("isverify", a.verified ? "1" : "0");
    }

    private static void need(Map<String, String> p, String... keys) throws Refused {
        for (String key : keys) {
            if (p.get(key) == null) {
                throw new Refused(ERR_PARAMS, key + " needed");
            }
        }
    }

    private Account create() {
        Account a = new Account(String.valueOf(100001 + accounts.size()));
        accounts.add(a);
        return a;
    }

    private Account find(String field, String value) {
        for (Account a : accounts) {
            if (value != null && value.equals(field.equals("phone") ? a.phone : a.openid)) {
                return a;
            }
        }
        return null;
    }

    private Account existing(String phone) throws Refused {
        Account a = find("phone", phone);
        if (a == null) {
            throw new Refused(ERR_NO_ACCOUNT, "no account for " + phone);
        }
        return a;
    }

    private Account byToken(Map<String, String> p) throws Refused {
        Account a = tokens.get(p.get("token"));
        if (a == null) {
            throw new Refused(ERR_TOKEN, "unknown token");
        }
        return a;
    }

    /** Refuses unless verify is the code last sent to phone for type; a right code is used up. */
    private void checkCode(String phone, String type, Map<String, String> p) throws Refused {
        String key = phone + "/" + type;
        if (p.get("verify") == null || !p.get("verify").equals(codes.get(key))) {
            throw new Refused(ERR_CODE, "wrong code");
        }
        codes.remove(key);
    }

    private void checkFree(String phone, Account a) throws Refused {
        Account owner = find("phone", phone);
        if (owner != null && owner != a) {
            throw new Refused(ERR_PHONE_TAKEN, "phone already bound");
        }
    }

    private static String[] product(String id) throws Refused {
        for (String[] item : PRODUCTS) {
            if (item[0].equals(id)) {
                return item;
            }
        }
        throw new Refused(ERR_PRODUCT, "unknown product: " + id);
    }

    /** Decodes the data= body and checks its sign; returns the params without sign. */
    private static Map<String, String> read(HttpExchange ex) throws IOException, Refused {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        Map<String, String> p = new TreeMap<String, String>();
        try {
            for (String pair : out.toString("UTF-8").split("&")) {
                if (pair.startsWith("data=")) {
                    JSONObject json = new JSONObject(new String(Base64.getDecoder().decode(
                            URLDecoder.decode(pair.substring(5), "UTF-8")), StandardCharsets.UTF_8));
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        p.put(key, json.getString(key));
                    }
                }
            }
        } catch (JSONException | IllegalArgumentException e) {
            throw new Refused(ERR_SIGN, "bad request data");
        }
        String sign = p.remove("sign");
        StringBuilder values = new StringBuilder();
        for (String value : p.values()) {
            values.append(value);
        }
        if (sign == null || !sign.equals(md5(values + SIGN_SECRET))) {
            throw new Refused(ERR_SIGN, "sign mismatch");
        }
        return p;
    }

    /** Adds time and sign to data, as ResponseData checks them, and writes it as JSON. */
    private static String sign(Map<String, String> data) {
        data.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // ResponseData drops empty values from the sign, so they are left out altogether
        data.values().removeAll(Arrays.asList(null, ""));
        StringBuilder values = new StringBuilder();
        for (String value : data.values()) {
            values.append(value);
        }
        data.put("sign", md5(values + RESPONSE_SIGN_KEY));
        return new JSONObject(data).toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
