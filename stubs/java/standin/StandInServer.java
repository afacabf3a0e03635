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

    private void route(String path, Function<Request, String> handler) {
        routes.put(path, handler);
    }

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
