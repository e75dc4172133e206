/*
 * Stand-in for the app's backend server, not the real one: a small HTTP server on this machine that keeps
 * in memory (seeded from standin/seed.json) what the app sends, and answers the endpoints the app calls
 * under /iot/ (Utils.strBaseURL, ApiClient, ApiClientWeb), /api/ (ApiClientMqtt) and /sinric/ (ApiClientSinric).
 * It also serves the app store's details page under /store/ (aven.store), as HTML.
 * Each part of the app registers its endpoints from a class of its own (see the constructor).
 * Start it alone with: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StandIns
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Backend {

    /** One endpoint: returns a String (sent as it is) or an object sent as JSON. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An answer with another status than 200. */
    public static class Status extends RuntimeException {
        final int code;

        public Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class Req {
        public final String method, path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final String text;

        Req(String method, String path, String rawQuery, String text) {
            this.method = method;
            this.path = path;
            this.text = text;
            parseForm(rawQuery, query);
        }

        /** A query parameter, or else the same field of a JSON or form body. */
        public String p(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonObject b = json();
            if (b != null && b.has(name) && !b.get(name).isJsonNull()) return b.get(name).getAsString();
            return null;
        }

        public JsonObject json() {
            if (text == null || text.isEmpty()) return null;
            try {
                JsonElement e = new JsonParser().parse(text);
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException notJson) {
                Map<String, String> form = new LinkedHashMap<>();
                parseForm(text, form);
                return GSON.toJsonTree(form).getAsJsonObject();
            }
        }
    }

    public static final Gson GSON = new Gson();

    private final Map<String, Handler> routes = new HashMap<>();
    /** The state: what the seed holds and what the app has sent since. */
    public JsonObject data;
    private HttpServer server;

    public Backend() {
        reset();
        HomeApi.register(this);
        RoomsApi.register(this);
        on("POST", "/standin/reset", r -> {
            reset();
            return "ok";
        });
        DashboardApi.register(this);
        ScheduleApi.register(this);
        LoginApi.register(this);
        DevSetupApi.register(this);
        IrApi.register(this);
    }

    public synchronized void reset() {
        InputStream in = Backend.class.getResourceAsStream("/standin/seed.json");
        data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public void on(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Req r = new Req(method, path, ex.getRequestURI().getRawQuery(), read(ex.getRequestBody()));
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
        Handler h = routes.get(method + " " + path);
        int code = 200;
        String out;
        if (h == null) {
            code = 404;
            out = "{\"message\":\"no such endpoint\"}";
        } else {
            try {
                Object o;
                synchronized (this) {
                    o = h.handle(r);
                }
                out = o instanceof String ? (String) o : GSON.toJson(o);
            } catch (Status s) {
                code = s.code;
                out = "{\"message\":" + GSON.toJson(s.getMessage()) + "}";
            } catch (Exception e) {
                code = 500;
                out = "{\"message\":" + GSON.toJson(String.valueOf(e)) + "}";
            }
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", (out.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toString("UTF-8");
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            try {
                into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (IOException ignored) {
            }
        }
    }
}
