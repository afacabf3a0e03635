// Stand-in for the game's account and pay server, the ad box server and the BI log server: one HTTP server on
// 127.0.0.1, state in memory, answering the requests that the client code sends.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class StandInServer {
    /** One request as the handlers see it: path, query and form or JSON body parameters, the raw body. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;

        Request(String path, String query, String body, String contentType) {
            this.path = path;
            this.body = body;
            parseForm(query);
            if (contentType != null && contentType.contains("json") && body.trim().startsWith("{")) {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                json.entrySet().forEach(e -> params.put(e.getKey(),
                        e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            } else {
                parseForm(body);
            }
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) continue;
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        public String get(String key) {
            return params.get(key);
        }
    }

    private final HttpServer server;
    private final Map<String, Function<Request, String>> routes = new HashMap<>();
    /** Every request served, in order. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        // Each part of the client registers the paths it calls, below.
        // ads
        route("api/adbox/1.6/init", this::adInit);
        route("api/adbox/1.6/load", this::adLoad);
        route("v3/game/videoAds/get", this::adReward);
        // account
        route("open/v5/user/createGuest", this::createGuest);
        route("open/v5/user/snsToken", this::snsToken);
        route("open/v5/user/loginByToken", this::loginByToken);
        route("open/v5/user/checkSns", this::checkSns);
        route("open/v5/user/bindSns", this::bindSns);
        route("open/v5/user/logout", this::logout);
        route("bilog", this::bilog);
        // pay
        route("open/v5/pay/googleBillings", this::googleBillings);
        route("open/v5/pay/googleOrder", this::googleOrder);
        route("open/v5/pay/consume", this::consumeDiamond);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests served for a path (without the leading slash). */
    public List<Request> requestsTo(String path) {
        List<Request> found = new ArrayList<>();
        synchronized (requests) {
            for (Request r : requests) if (r.path.equals(path)) found.add(r);
        }
        return found;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            body = bytes.toString(StandardCharsets.UTF_8);
        }
        Request request = new Request(path, exchange.getRequestURI().getRawQuery(), body,
                exchange.getRequestHeaders().getFirst("Content-Type"));
        requests.add(request);
        Function<Request, String> route;
        synchronized (this) {
            route = routes.get(path);
        }
        int status = 200;
        String reply;
        if (route == null) {
            status = 404;
            reply = fail(404, "no such path: " + path);
        } else {
            try {
                synchronized (this) {
                    reply = route.apply(request);
                }
            } catch (RuntimeException e) {
                status = 500;
                reply = fail(500, String.valueOf(e));
            }
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // ads
    /** One ad network that the ad box serves: its provider name (a channel name), app id and rewarded slot id. */
    private static final class AdProvider {
        public final String provider;
        public final String appId;
        public final String slotId;

        public AdProvider(String provider, String appId, String slotId) {
            this.provider = provider;
            this.appId = appId;
            this.slotId = slotId;
        }
    }

    /** The networks that the init config starts and that every unit's slot config tries, in this order. */
    private final List<AdProvider> adProviders = List.of(
            new AdProvider("admob", "admob-app-126", "admob-rewarded-126"),
            new AdProvider("unity", "unity-game-126", "unity-rewarded-126"),
            new AdProvider("vungle", "vungle-app-126", "vungle-rewarded-126"));

    /** Whether the init config has a splash section that names no provider (an empty providers array). */
    private boolean adSplashEmpty;

    /** Stand-in control: the init config gets a splash section with an empty providers array. */
    public synchronized void setAdSplashEmpty() {
        adSplashEmpty = true;
    }

    private String adInit(Request r) {
        if (r.get("adid") == null || r.get("adid").isEmpty()) return fail(1, "adid missing");
        com.google.gson.JsonArray providers = new com.google.gson.JsonArray();
        for (AdProvider p : adProviders) {
            JsonObject params = new JsonObject();
            params.addProperty("appId", p.appId);
            JsonObject entry = new JsonObject();
            entry.addProperty("provider", p.provider);
            entry.addProperty("appKey", "");
            entry.add("params", params);
            providers.add(entry);
        }
        JsonObject config = new JsonObject();
        config.add("providers", providers);
        if (adSplashEmpty) {
            JsonObject splash = new JsonObject();
            splash.add("providers", new com.google.gson.JsonArray());
            config.add("splash", splash);
        }
        config.addProperty("initTimeout", 6);
        config.addProperty("loadTimeout", 10);
        return ok(config);
    }

    private String adLoad(Request r) {
        if (r.get("unitId") == null || r.get("unitId").isEmpty()) return fail(1, "unitId missing");
        com.google.gson.JsonArray providers = new com.google.gson.JsonArray();
        for (AdProvider p : adProviders) {
            JsonObject params = new JsonObject();
            params.addProperty("slotId", p.slotId);
            JsonObject entry = new JsonObject();
            entry.addProperty("provider", p.provider);
            entry.addProperty("name", p.provider);
            entry.add("params", params);
            providers.add(entry);
        }
        JsonObject layer = new JsonObject();
        layer.addProperty("priority", 1);
        layer.add("providers", providers);
        com.google.gson.JsonArray layers = new com.google.gson.JsonArray();
        layers.add(layer);
        JsonObject config = new JsonObject();
        config.addProperty("unitId", r.get("unitId"));
        config.add("layers", layers);
        return ok(config);
    }

    private String adReward(Request r) {
        JsonObject reward = new JsonObject();
        reward.addProperty("dynamicUserId", r.get("dynamicUserId"));
        reward.addProperty("videoPoint", r.get("custom_videoPoint"));
        reward.addProperty("count", requestsTo(r.path).size());
        return ok(reward);
    }
    // end ads

    private void route(String path, Function<Request, String> handler) {
        routes.put(path, handler);
    }

    // account
    /** An account: guest accounts by device, provider accounts by "snsType:snsId". */
    public static final class User {
        public final int userId;
        public final String token = java.util.UUID.randomUUID().toString();
        public final String pwd = java.util.UUID.randomUUID().toString().substring(0, 8);
        public final String deviceId;
        public final List<String> sns = new ArrayList<>();
        public boolean online;
        public int logins;

        User(int userId, String deviceId) {
            this.userId = userId;
            this.deviceId = deviceId;
        }
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    private int nextUserId = 10001;

    private User newUser(String deviceId) {
        User u = new User(nextUserId++, deviceId);
        users.put(u.userId, u);
        return u;
    }

    private User snsUser(String key) {
        for (User u : users.values()) if (u.sns.contains(key)) return u;
        return null;
    }

    private static String snsKey(Request r) {
        String id = r.get("snsId");
        return id == null || id.isEmpty() ? null : r.get("snsType") + ":" + id;
    }

    /** The device's guest user: one whose id and password the client kept (userInfo), else the device's, else a new one. */
    private String createGuest(Request r) {
        String device = r.get("deviceId");
        if (device == null || device.isEmpty()) return fail(1, "deviceId missing");
        User user = null;
        if (r.get("userInfo") != null && r.get("userInfo").startsWith("{")) {
            for (Map.Entry<String, com.google.gson.JsonElement> e : JsonParser.parseString(r.get("userInfo")).getAsJsonObject().entrySet()) {
                User u = users.get(Integer.valueOf(e.getKey()));
                if (u != null && u.sns.isEmpty() && u.pwd.equals(e.getValue().getAsString())) user = u;
            }
        }
        for (User u : users.values()) if (user == null && u.sns.isEmpty() && device.equals(u.deviceId)) user = u;
        if (user == null) user = newUser(device);
        return ok(token(user));
    }

    private static JsonObject token(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("token", u.token);
        o.addProperty("userPwd", u.pwd);
        if (!u.sns.isEmpty()) o.addProperty("snsId", u.sns.get(0));
        return o;
    }

    /** The token of a provider's user, created on its first login. */
    private String snsToken(Request r) {
        String key = snsKey(r);
        if (key == null) return fail(1, "snsId missing");
        if (snsRefusal(r) != null) return fail(1, snsRefusal(r));
        User user = snsUser(key);
        if (user == null) {
            user = newUser(r.get("deviceId"));
            user.sns.add(key);
        }
        return ok(token(user));
    }

    private String loginByToken(Request r) {
        User u = users.get(Integer.valueOf(r.get("userId") == null ? "0" : r.get("userId")));
        if (u == null || !u.token.equals(r.get("token"))) return fail(1, "invalid token");
        u.online = true;
        u.logins++;
        return ok(loginInfo(u));
    }

    private static JsonObject loginInfo(User u) {
        JsonObject o = token(u);
        o.remove("userPwd");
        o.addProperty("userName", (u.sns.isEmpty() ? "Guest" : "Player") + u.userId);
        o.addProperty("userType", u.sns.isEmpty() ? 0 : 1);
        o.addProperty("isCreate", u.logins == 1 ? 1 : 0);
        return o;
    }

    private String checkSns(Request r) {
        String key = snsKey(r);
        if (key == null) return fail(1, "snsId missing");
        JsonObject o = new JsonObject();
        o.addProperty("exist", snsUser(key) == null ? 0 : 1);
        return ok(o);
    }

    /** Binds the provider's account to the user, unless another user has it. */
    private String bindSns(Request r) {
        String key = snsKey(r);
        User u = users.get(Integer.valueOf(r.get("userId") == null ? "0" : r.get("userId")));
        if (key == null || u == null) return fail(1, "no such user or snsId");
        if (snsRefusal(r) != null) return fail(1, snsRefusal(r));
        User owner = snsUser(key);
        if (owner != null && owner != u) return fail(2, "already bound to another user");
        if (owner == null) u.sns.add(key);
        return ok(loginInfo(u));
    }

    private String logout(Request r) {
        User u = users.get(Integer.valueOf(r.get("userId") == null ? "0" : r.get("userId")));
        if (u == null || !u.token.equals(r.get("token"))) return fail(1, "invalid token");
        u.online = false;
        return ok(null);
    }

    /** BI events are kept only as served requests. */
    private String bilog(Request r) {
        return ok(null);
    }

    // providers
    /**
     * Why the provider's sign-in does not vouch for the identity, or null: Facebook and Google hand over their
     * token (Google also the client id it was issued for), VK its token and the user id that the identity names.
     * The VK refusal is the text on which the client drops its cached VK token.
     */
    private static String snsRefusal(Request r) {
        switch (String.valueOf(r.get("snsType"))) {
            case "fb":
                return isEmpty(r.get("snsToken")) ? "facebook token missing" : null;
            case "google":
                return isEmpty(r.get("snsToken")) || isEmpty(r.get("googleClientId")) ? "google id token missing" : null;
            case "vk":
                return isEmpty(r.get("access_token")) || !r.get("snsId").equals(r.get("user_id")) ? "vk_authorization_failed" : null;
            default:
                return null;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
    // end providers

    /** The envelope that the client parses: {"result":{"code":0,"info":"...",...}}. */
    static String ok(JsonObject fields) {
        JsonObject result = fields == null ? new JsonObject() : fields.deepCopy();
        result.addProperty("code", 0);
        if (!result.has("info")) result.addProperty("info", "ok");
        return envelope(result);
    }

    static String fail(int code, String info) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("info", info);
        return envelope(result);
    }

    private static String envelope(JsonObject result) {
        JsonObject root = new JsonObject();
        root.add("result", result);
        return root.toString();
    }

    // pay
    /** Google products: product id to {sku, diamonds per unit}; exchange products: product id to diamonds per unit. */
    private final Map<String, String[]> googleProducts = new LinkedHashMap<>(Map.of(
            "diamond_100", new String[]{"durak.diamond.100", "100"}, "diamond_500", new String[]{"durak.diamond.500", "500"}));
    private final Map<String, Integer> exchangeProducts = new LinkedHashMap<>(Map.of("coin_1000", 10, "gift_rose", 50));
    /** Orders recorded by purchase token, and each user's diamonds. */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    public final Map<String, Integer> diamonds = new HashMap<>();

    private String googleBillings(Request r) {
        JsonObject points = new JsonObject();
        googleProducts.forEach((id, p) -> points.addProperty(id, p[0]));
        JsonObject fields = new JsonObject();
        fields.add("billing_point", points);
        return ok(fields);
    }

    private static int count(Request r) {
        String count = r.get("prodCount");
        return count == null || count.isEmpty() ? 1 : (int) Double.parseDouble(count);
    }

    /** Verifies a Google purchase and records its order once per purchase token, crediting the buyer's diamonds. */
    private String googleOrder(Request r) {
        JsonObject purchase = JsonParser.parseString(String.valueOf(r.get("purchaseData"))).getAsJsonObject();
        String token = purchase.has("purchaseToken") ? purchase.get("purchaseToken").getAsString() : "";
        if (token.isEmpty() || !("signature:" + token).equals(r.get("dataSignature"))) return fail(1, "purchase not verified");
        String sku = purchase.get("productId").getAsString(), prodId = null;
        for (Map.Entry<String, String[]> e : googleProducts.entrySet()) if (e.getValue()[0].equals(sku)) prodId = e.getKey();
        String userId = r.get("userId");
        if (prodId == null || userId == null || userId.isEmpty()) return fail(2, "no product or user for the purchase");
        JsonObject order = orders.get(token);
        if (order == null) {
            order = new JsonObject();
            order.addProperty("platformOrderId", "GP" + (orders.size() + 1));
            order.addProperty("userId", userId);
            order.addProperty("prodId", prodId);
            order.addProperty("action", r.get("action"));
            order.addProperty("googleOrderId", purchase.has("orderId") ? purchase.get("orderId").getAsString() : "");
            orders.put(token, order);
            diamonds.merge(userId, Integer.parseInt(googleProducts.get(prodId)[1]) * count(r), Integer::sum);
        }
        return ok(order);
    }

    /** Spends the user's diamonds on an exchange product: its price times the count. */
    private String consumeDiamond(Request r) {
        Integer price = exchangeProducts.get(r.get("prodId"));
        String userId = r.get("userId");
        if (price == null || userId == null) return fail(2, "no product or user");
        int cost = price * count(r), left = diamonds.getOrDefault(userId, 0) - cost;
        if (left < 0) return fail(3, "not enough diamonds");
        diamonds.put(userId, left);
        JsonObject fields = new JsonObject();
        fields.addProperty("orderId", "DC" + r.get("sdk_order_track_id"));
        fields.addProperty("userId", userId);
        fields.addProperty("prodId", r.get("prodId"));
        fields.addProperty("prodCount", r.get("prodCount"));
        fields.addProperty("consumeCoin", cost);
        fields.addProperty("leftCoin", left);
        return ok(fields);
    }
}
