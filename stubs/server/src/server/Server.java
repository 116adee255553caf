// Replacement of the app's own back end, which can't be had here (see README.md): a small working server for the
// calls the app makes. Plain JDK com.sun.net.httpserver on 127.0.0.1:443 (TLS) and :80; every host name the app
// names is mapped to this machine by the hosts file that tools/server-setup.sh writes, so routing is by path alone.
// Replies are computed from the in-memory Store; each area's routes live in a file of their own.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server {
    /** What the server "sends" that no screen shows (SMS codes): printed and kept here. */
    public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    public static Store store;
    private static HttpServer http;
    private static HttpsServer https;
    /** Path prefix → route; the longest matching prefix wins. */
    private static final TreeMap<String, Route> routes = new TreeMap<>();

    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** A reply with its own HTTP status and body (a JSONObject, JSONArray, String or byte[]). */
    public static final class Reply {
        final int code;
        final Object body;
        final String type;

        public Reply(int code, Object body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }
    }

    public static final class Request {
        public String method, path, rawQuery;
        /** The path's segments after the route's prefix (e.g. an id). */
        public String[] rest;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] raw;
        /** The JSON body, or an empty object. */
        public JSONObject body = new JSONObject();
        /** Multipart file parts by field name, with their file names. */
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        /** The account of the `Authorization: Token` header, or null. */
        public JSONObject user;

        public String arg(String key) {
            String v = body.optString(key, null);
            return v != null ? v : query.get(key);
        }

        public String restAt(int i) {
            return i < rest.length ? rest[i] : null;
        }
    }

    /** Registers a route under the app's request path of that string resource name (res/values/request_paths.xml). */
    public static void route(String requestName, Route route) {
        routes.put("/api/" + requestName + "/", route);
    }

    public static void routePath(String prefix, Route route) {
        routes.put(prefix, route);
    }

    public static synchronized void start() throws Exception {
        if (http != null) return;
        store = Store.load();
        Routes.registerAll();
        http = HttpServer.create(new InetSocketAddress(System.getProperty("stubs.address", "127.0.0.1"), 80), 50);
        http.createContext("/", Server::serve);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(System.getProperty("stubs.address", "127.0.0.1"), 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", Server::serve);
        https.start();
    }

    /** Back to the seed data, with no account, upload or log line left. */
    public static synchronized void reset() throws Exception {
        store = Store.load();
        log.clear();
    }

    public static void log(String line) {
        log.add(line);
        System.out.println("[server] " + line);
    }

    private static SSLContext tls() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubs.key", "target/server.p12"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        // The default provider: under Robolectric that is Conscrypt, which is what works in this JVM. When the server
        // starts before Robolectric has put Conscrypt first, it is the JDK's: its engine is made once here, so that
        // its tables are read while the JDK's providers still answer them (Conscrypt can't: "ECFieldF2m").
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        context.createSSLEngine();
        return context;
    }

    private static void serve(HttpExchange exchange) {
        Object reply;
        try {
            Request request = read(exchange);
            Map.Entry<String, Route> route = null;
            for (Map.Entry<String, Route> e : routes.entrySet())
                if (request.path.startsWith(e.getKey()) && (route == null || e.getKey().length() > route.getKey().length()))
                    route = e;
            if (route == null) {
                reply = new Reply(404, new JSONObject().put("detail", "Not found."), null);
            } else {
                String tail = request.path.substring(route.getKey().length());
                request.rest = tail.isEmpty() ? new String[0] : tail.split("/");
                synchronized (Server.class) {
                    request.user = store.userByToken(request.headers.get("authorization"));
                    reply = route.getValue().handle(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "{\"detail\": \"server error\"}", "application/json");
        }
        try {
            write(exchange, reply instanceof Reply ? (Reply) reply : new Reply(200, reply, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Request read(HttpExchange exchange) throws Exception {
        Request r = new Request();
        r.method = exchange.getRequestMethod();
        r.path = exchange.getRequestURI().getRawPath();
        r.rawQuery = exchange.getRequestURI().getRawQuery();
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet())
            r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        if (r.rawQuery != null) parseForm(r.rawQuery, r.query);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try (InputStream in = exchange.getRequestBody()) {
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        r.raw = out.toByteArray();
        String type = r.headers.getOrDefault("content-type", "");
        String text = new String(r.raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) r.body = new JSONObject(text);
        else if (type.startsWith("application/x-www-form-urlencoded")) {
            Map<String, String> form = new HashMap<>();
            parseForm(text, form);
            r.body = new JSONObject(form);
        } else if (type.startsWith("multipart/form-data")) Multipart.parse(r, type);
        return r;
    }

    static void parseForm(String text, Map<String, String> into) throws Exception {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void write(HttpExchange exchange, Reply reply) throws Exception {
        byte[] bytes = reply.body instanceof byte[] ? (byte[]) reply.body : String.valueOf(reply.body).getBytes(StandardCharsets.UTF_8);
        String type = reply.type != null ? reply.type : reply.body instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(reply.code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Reply shapes the app reads.

    /** {"status": 0, "detail": detail} */
    public static JSONObject ok(Object detail) throws Exception {
        return new JSONObject().put("status", 0).put("detail", detail);
    }

    /** {"status": 1, "detail": message}, the refusal the app toasts. */
    public static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("status", 1).put("detail", message);
    }

    public static Reply status(int code, String message) throws Exception {
        return new Reply(code, new JSONObject().put("detail", message), null);
    }

    /** A page of items by the request's limit/offset: {"count": total, "next": url|null, "previous": url|null, "results": [...]}. */
    public static JSONObject page(Request r, List<JSONObject> items, int defaultLimit) throws Exception {
        int limit = parse(r.query.get("limit"), defaultLimit), offset = parse(r.query.get("offset"), 0);
        JSONArray results = new JSONArray();
        for (int i = offset; i < Math.min(items.size(), offset + limit); i++) results.put(items.get(i));
        StringBuilder query = new StringBuilder("?"); // the request's other parameters (filters) stay in the links
        if (r.rawQuery != null) for (String pair : r.rawQuery.split("&"))
            if (!pair.isEmpty() && !pair.startsWith("limit=") && !pair.startsWith("offset=")) query.append(pair).append('&');
        String base = "https://" + r.headers.getOrDefault("host", "www.api-server.example") + r.path + query + "limit=" + limit + "&offset=";
        return new JSONObject().put("count", items.size())
                .put("next", offset + limit < items.size() ? base + (offset + limit) : JSONObject.NULL)
                .put("previous", offset > 0 ? base + Math.max(0, offset - limit) : JSONObject.NULL)
                .put("results", results);
    }

    /** The rows, the last inserted first. */
    public static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    /** A PNG of one colour (0xRRGGBB), for the images the catalogue and the pages name. */
    public static byte[] png(int width, int height, int rgb) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static int parse(String number, int fallback) {
        try {
            return Integer.parseInt(number.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
