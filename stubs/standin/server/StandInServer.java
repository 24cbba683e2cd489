// Stand-in for the app's backend, which can't be had here: a plain HTTP server in this process on
// 127.0.0.1, at the port every assets/<env>/conf.properties names. Each part of the app adds its
// endpoints in a class of this package (listed in PARTS). It answers with the envelope and fields
// the app's beans read, keeps what the app sends in memory (store) and answers later reads from
// it; it has no business rules beyond that. Tests and the launcher start it.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class StandInServer {

    public static final int PORT = 18080;

    /** The parts' endpoint classes; each has a static register(StandInServer). */
    private static final String[] PARTS = {
            "standin.server.CarEndpoints",
            "standin.server.MessageEndpoints",
            "standin.server.FinanceStartEndpoints",
            "standin.server.FinanceAccountEndpoints",
            "standin.server.EllezoEndpoints",
            "standin.server.QualerexEndpoints",
            "standin.server.ShopEndpoints",
    };

    /** What an endpoint answers: its data goes into the envelope {code: 0, msg, data}. */
    public interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    /** An endpoint throws this to answer {code, msg} without data. */
    public static final class Fail extends Exception {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer written as it is, without the envelope. */
    public static final class Raw {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One request the app sent. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final String body;
        /** The body as it was sent (e.g. an uploaded image). */
        public final byte[] bytes;

        Call(String method, String path, Map<String, String> query, byte[] bytes) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
        }

        /** The body as JSON (null when it is none). */
        public JsonElement json() {
            try {
                return body.isEmpty() ? null : JsonParser.parseString(body);
            } catch (RuntimeException e) {
                return null;
            }
        }

        /** A value by name: from the query, a form body or a JSON object body. */
        public String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            JsonElement json = json();
            if (json != null && json.isJsonObject()) {
                JsonElement value = ((JsonObject) json).get(name);
                return value == null || value.isJsonNull() ? null
                        : value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
            return parse(body).get(name);
        }
    }

    private static final String RUNNING = "standin.server.running";
    private static StandInServer instance;

    public final Gson gson = new Gson();
    /** Every request, oldest first. */
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    /** What the app sent, kept for later reads; the parts choose the keys. */
    public final Map<String, Object> store = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final Closeable stop;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        stop = () -> http.stop(0);
    }

    /**
     * Starts the server, or gives the one already running in this class loader with its calls and
     * store cleared and the parts' data seeded again. A server that another class loader left
     * running (Robolectric gives each sandbox its own, e.g. one per graphics mode) is stopped first,
     * and this loader's is started anew when another loader's has taken the port since.
     */
    public static synchronized StandInServer start() {
        try {
            Object previous = System.getProperties().get(RUNNING);
            if (instance == null || previous != instance.stop) {
                if (previous instanceof Closeable) {
                    ((Closeable) previous).close();
                }
                instance = new StandInServer();
                instance.http.start();
                System.getProperties().put(RUNNING, instance.stop);
            }
            instance.reset();
            return instance;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clears the calls, the store and the endpoints, and registers the parts again. */
    public void reset() {
        calls.clear();
        store.clear();
        endpoints.clear();
        for (String part : PARTS) {
            try {
                Class.forName(part).getMethod("register", StandInServer.class).invoke(null, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(part, e);
            }
        }
    }

    /** Sets what a path answers (the path without a leading slash, e.g. "car/carBrand"; "oss/*" any path under oss/). */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The last call to a path, or null. */
    public Call last(String path) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).path.equals(path)) {
                return calls.get(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Call call = new Call(exchange.getRequestMethod(), path,
                parse(exchange.getRequestURI().getRawQuery()), read(exchange.getRequestBody()));
        exchange.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        calls.add(call);
        Endpoint endpoint = endpoints.get(path);
        for (String p = path; endpoint == null && p.contains("/"); ) { // the longest "prefix/*" takes the rest
            p = p.substring(0, p.lastIndexOf('/'));
            endpoint = endpoints.get(p + "/*");
        }
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (endpoint == null) {
            status = 404;
            body = ("{\"code\":404,\"msg\":\"no such endpoint: " + path + "\"}").getBytes(StandardCharsets.UTF_8);
        } else {
            Map<String, Object> envelope = new LinkedHashMap<>();
            try {
                Object data = endpoint.answer(call);
                if (data instanceof Raw) {
                    Raw raw = (Raw) data;
                    status = raw.status;
                    type = raw.contentType;
                    envelope = null;
                    body = raw.body;
                } else {
                    envelope.put("code", 0);
                    envelope.put("msg", "成功");
                    envelope.put("data", data);
                    body = null;
                }
            } catch (Fail fail) {
                envelope.put("code", fail.code);
                envelope.put("msg", fail.getMessage());
                body = null;
            } catch (Exception e) {
                status = 500;
                envelope.put("code", 500);
                envelope.put("msg", String.valueOf(e));
                body = null;
            }
            if (body == null) {
                body = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Parses a query or form text (a=1&b=2); anything else gives an empty map. */
    static Map<String, String> parse(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text == null || text.isEmpty() || text.startsWith("{") || text.startsWith("[")) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } catch (IOException | IllegalArgumentException ignored) {
                // not a form body
            }
        }
        return values;
    }
}
