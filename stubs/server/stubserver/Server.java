package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had. A small HTTP server on 127.0.0.1 that
 * answers the endpoints the app calls (paths from ApiConfig). It reads the app's signed form
 * (jsonData, key, ... as ServerUrlManager.buildSignedRequest builds it), refuses a wrong key, and
 * computes every answer from data held in memory, loaded at start from seed.json beside it.
 * Media addresses in the data are made absolute on this server at start; a GET of a picture's
 * address answers an uploaded picture's bytes, or a seeded one's placeholder from img/ beside it.
 * Run alone: java stubserver.Server [port]
 */
public class Server {
    static final String SALT = "SIGN_SALT_PLACEHOLDER";

    public interface Endpoint {
        JSONObject answer(Request request) throws JSONException;
    }

    /** One call: its jsonData and the user it names (user_id), if that user exists. */
    public static class Request {
        public final JSONObject json;
        public final JSONObject user;

        Request(JSONObject json, JSONObject user) {
            this.json = json;
            this.user = user;
        }
    }

    /** The data, changed by the writes the app makes. */
    public final JSONObject data;
    /** The uploaded pictures' bytes, by path. */
    final Map<String, byte[]> media = new HashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;

    public Server(int port) throws IOException, JSONException {
        data = new JSONObject(read(Server.class.getResourceAsStream("/seed.json")));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        absolute(data);
        Accounts.register(this);
        Users.register(this);
        Dates.register(this);
        Pay.register(this);
        Home.register(this);
        Feed.register(this);
    }

    public static Server start() throws IOException, JSONException {
        Server server = new Server(0);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public JSONObject user(long id) {
        return find(data.optJSONArray("users"), "user_id", id);
    }

    public static JSONObject find(JSONArray list, String key, long value) {
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && item.optLong(key, -1) == value) {
                return item;
            }
        }
        return null;
    }

    public static JSONObject ok() throws JSONException {
        return new JSONObject().put("ret", 0);
    }

    public static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("ret", 1).put("msg", msg);
    }

    /** Makes every media path ("/img/...", "/video/...") under node an address on this server. */
    private void absolute(Object node) throws JSONException {
        if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                absolute(((JSONArray) node).get(i));
            }
        } else if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = object.get(key);
                if (value instanceof String && ((String) value).matches("/(img|video)/.*")) {
                    object.put(key, url() + value);
                } else {
                    absolute(value);
                }
            }
        }
    }

    /** A GET: the picture of the path, uploaded or seeded; else 404. */
    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        synchronized (this) {
            body = media.get(path);
        }
        if (body == null && path.matches("/img/[\\w.]+")) {
            InputStream in = Server.class.getResourceAsStream(path);
            body = in == null ? null : bytes(in);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            serve(exchange);
            return;
        }
        JSONObject answer;
        try {
            Map<String, String> form = parseForm(read(exchange.getRequestBody()));
            Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
            String jsonData = form.get("jsonData");
            if (endpoint == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            } else if (jsonData == null || !hash(hash(jsonData + SALT)).equals(form.get("key"))) {
                answer = new JSONObject().put("ret", -1).put("msg", "签名错误");
            } else {
                JSONObject json = new JSONObject(jsonData);
                synchronized (this) {
                    answer = endpoint.answer(new Request(json, user(json.optLong("user_id", -1))));
                }
            }
        } catch (JSONException e) {
            answer = new JSONObject();
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    private static String read(InputStream in) throws IOException {
        return new String(bytes(in), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.http.start();
        System.out.println(server.url());
    }
}
