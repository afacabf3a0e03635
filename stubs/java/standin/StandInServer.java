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
    public static final class AdProvider {
        public final String provider;
        public final String appId;
        public final String slotId;

        public AdProvider(String provider, String appId, String slotId) {
            this.provider = provider;
            this.appId = appId;
            this.slotId = slotId;
        }
    }

    private final List<AdProvider> adProviders = new ArrayList<>(List.of(
            new AdProvider("admob", "admob-app-126", "admob-rewarded-126"),
            new AdProvider("unity", "unity-game-126", "unity-rewarded-126"),
            new AdProvider("vungle", "vungle-app-126", "vungle-rewarded-126")));
    /** The reward requests received, their parameters in order. */
    public final List<Map<String, String>> adRewards = Collections.synchronizedList(new ArrayList<>());

    /** The networks that the init config starts and that every unit's slot config tries, in this order. */
    public synchronized void setAdProviders(AdProvider... providers) {
        adProviders.clear();
        adProviders.addAll(List.of(providers));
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
        adRewards.add(new LinkedHashMap<>(r.params));
        JsonObject reward = new JsonObject();
        reward.addProperty("dynamicUserId", r.get("dynamicUserId"));
        reward.addProperty("videoPoint", r.get("custom_videoPoint"));
        reward.addProperty("count", adRewards.size());
        return ok(reward);
    }
    // end ads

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
}
