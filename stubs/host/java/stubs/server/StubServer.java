// Host-side stand-in for the app's servers: a small HTTP server on 127.0.0.1 (tests and launcher only).
package stubs.server;

/*
 * ============================================================================================
 *  HOW IT WORKS AND HOW AN AREA ADDS ITS ENDPOINTS
 * ============================================================================================
 *  Start:   String base = StubServer.start();            // "http://127.0.0.1:<free port>", once
 *           StubServer.startAndPoint(context);           // start + turn on the app's own host
 *                                                        // replacement (DeveloperHelper) so that
 *                                                        // every ApiClient request comes here
 *  The app: ApiClient -> DynamicHeaderInterceptor -> (HostConfigInterceptor) -> HostReplaceInterceptor,
 *           which keeps the path and query and swaps scheme/host/port for the base above (the host
 *           the app asked for arrives as header X-Original-Host). So a route only sees the path.
 *
 *  Modules: every class stubs.server.<Something>Endpoints (in THIS package, on the test class
 *           path) that implements StubServer.Module is found by scanning this package's folder and
 *           registered when the server starts. No need to edit this file:
 *
 *      public class ListenEndpoints implements StubServer.Module {
 *          public void register(StubServer s) {
 *              s.route("Audio120/GetColumnDetail", ex -> {          // path suffix, any case
 *                  JsonObject body = ex.jsonBody();                   // or ex.param("x") for
 *                  int id = body.get("columnID").getAsInt();          // query/form values
 *                  JsonArray all = s.loadJson("listen", "albums.json").getAsJsonArray();
 *                  ex.replyData(...computed from id and the file...); // {"code":0,"message":..,"data":..}
 *              });
 *              s.prefix("/media/listen/", ex -> ex.replyFile(s.dataFile("listen", ex.path().substring(14)), "audio/mpeg"));
 *          }
 *      }
 *
 *  Helpers: route(suffix, handler) (the longest matching suffix wins; registering a suffix again
 *           replaces it), prefix(pathPrefix, handler); Exchange: method(), path(), param(name)
 *           (query or form), body(), jsonBody(), header(name), replyData(data),
 *           replyError(code, message) (envelope with a failing code), replyJson(raw), reply(status,
 *           type, bytes), replyFile(file, type) (answers "Range: bytes=a-b" with 206).
 *           loadJson(area, file) reads stubs/server-data/<area>/<file> (relative to the project dir,
 *           System.getProperty("user.dir")) and replaces ${BASE} by the server's base URL, so image,
 *           audio and video URLs in data files point back here. dataFile(area, name) gives a File.
 *  Envelope: {"code": 0 (success) | other, "message": "...", "data": ...} (ApiResponse's keys).
 *  Tests:   StubServer.requests() is the request log (method, path, headers, body);
 *           StubServer.reset() clears it and re-registers the modules (undoing a test's own
 *           route(...) overrides, e.g. one that answers 500 to test a fallback).
 *  Data:    answers are computed from the request and the data files; no canned answers.
 * ============================================================================================
 */

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** An area's endpoints; see the top comment. */
    public interface Module {
        void register(StubServer s);
    }

    public interface Handler {
        void handle(Exchange ex) throws IOException;
    }

    /** One logged request. */
    public static final class LoggedRequest {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final String body;

        LoggedRequest(String method, String path, String query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** A header by name, any case. */
        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query);
        }
    }

    private static StubServer server;

    private final HttpServer http;
    private final String baseUrl;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final List<LoggedRequest> log = Collections.synchronizedList(new ArrayList<LoggedRequest>());
    private final Gson gson = new Gson();

    /** Starts the server once (later calls return the same base URL): "http://127.0.0.1:port". */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return server.baseUrl;
    }

    /** Starts the server and turns the app's host replacement on, pointing at it. */
    public static String startAndPoint(android.content.Context context) {
        String base = start();
        com.ralbetec.babybus.android.developer.util.DeveloperHelper.getDefault().setHostReplaceBase(base);
        return base;
    }

    public static StubServer get() {
        start();
        return server;
    }

    /** The request log, oldest first. */
    public static List<LoggedRequest> requests() {
        synchronized (get().log) {
            return new ArrayList<>(get().log);
        }
    }

    /** Clears the request log and the routes, and registers the modules again. */
    public static synchronized void reset() {
        StubServer s = get();
        s.log.clear();
        synchronized (s.routes) {
            s.routes.clear();
            s.prefixes.clear();
        }
        s.registerModules();
    }

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::dispatch);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        registerModules();
        http.start();
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Answers every path that ends with suffix (any case, leading "/" ignored). */
    public void route(String suffix, Handler handler) {
        synchronized (routes) {
            routes.put(normalize(suffix), handler);
        }
    }

    /** Answers every path that starts with pathPrefix (for files). */
    public void prefix(String pathPrefix, Handler handler) {
        synchronized (routes) {
            prefixes.put(pathPrefix.toLowerCase(Locale.ROOT), handler);
        }
    }

    /** stubs/server-data/<area>/<name> under the project dir. */
    public File dataFile(String area, String name) {
        return new File(System.getProperty("user.dir"), "stubs/server-data/" + area + "/" + name);
    }

    /** A data file as JSON, with ${BASE} replaced by this server's base URL. */
    public JsonElement loadJson(String area, String name) {
        try {
            String text = new String(Files.readAllBytes(dataFile(area, name).toPath()), StandardCharsets.UTF_8);
            return JsonParser.parseString(text.replace("${BASE}", baseUrl));
        } catch (IOException e) {
            throw new IllegalStateException("no data file " + area + "/" + name, e);
        }
    }

    public Gson gson() {
        return gson;
    }

    private static String normalize(String suffix) {
        String s = suffix.toLowerCase(Locale.ROOT);
        return s.startsWith("/") ? s.substring(1) : s;
    }

    /** Registers every stubs.server.*Endpoints class of this package's folder that is a Module. */
    private void registerModules() {
        try {
            File dir = new File(StubServer.class.getResource("StubServer.class").toURI()).getParentFile();
            String[] names = dir.list();
            if (names == null) {
                return;
            }
            java.util.Arrays.sort(names);
            for (String file : names) {
                if (!file.endsWith("Endpoints.class") || file.contains("$")) {
                    continue;
                }
                String className = "stubs.server." + file.substring(0, file.length() - ".class".length());
                Class<?> type = Class.forName(className, true, StubServer.class.getClassLoader());
                if (Module.class.isAssignableFrom(type)) {
                    ((Module) type.getDeclaredConstructor().newInstance()).register(this);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stub server modules", e);
        }
    }

    private void dispatch(HttpExchange raw) throws IOException {
        Exchange ex = new Exchange(raw);
        log.add(new LoggedRequest(ex.method(), ex.path(), raw.getRequestURI().getRawQuery(), ex.headers, ex.body()));
        try {
            Handler handler = find(ex.path());
            if (handler == null) {
                ex.reply(404, "text/plain", ("no stub route for " + ex.path()).getBytes(StandardCharsets.UTF_8));
            } else {
                handler.handle(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!ex.replied) {
                ex.reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            raw.close();
        }
    }

    private Handler find(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        synchronized (routes) {
            for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                if (p.startsWith(e.getKey())) {
                    return e.getValue();
                }
            }
            String best = null;
            for (String suffix : routes.keySet()) {
                if (p.endsWith(suffix) && (best == null || suffix.length() > best.length())) {
                    best = suffix;
                }
            }
            return best == null ? null : routes.get(best);
        }
    }

    /** One request and its answer. */
    public final class Exchange {
        private final HttpExchange raw;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();
        private final String body;
        private boolean replied;

        Exchange(HttpExchange raw) throws IOException {
            this.raw = raw;
            for (Map.Entry<String, List<String>> e : raw.getRequestHeaders().entrySet()) {
                headers.put(e.getKey(), String.join(",", e.getValue()));
            }
            body = new String(readAll(raw.getRequestBody()), StandardCharsets.UTF_8);
            parseParams(raw.getRequestURI().getRawQuery());
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseParams(body);
            }
        }

        public String method() {
            return raw.getRequestMethod();
        }

        public String path() {
            return raw.getRequestURI().getPath();
        }

        public String header(String name) {
            return raw.getRequestHeaders().getFirst(name);
        }

        /** A query or form value. */
        public String param(String name) {
            return params.get(name);
        }

        public String body() {
            return body;
        }

        /** The JSON body as an object (empty when there is none). */
        public JsonObject jsonBody() {
            JsonElement e = body.trim().isEmpty() ? null : JsonParser.parseString(body);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** The success envelope around data (an object, list or JsonElement). */
        public void replyData(Object data) throws IOException {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", 0);
            envelope.addProperty("message", "调用成功");
            envelope.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            replyJson(envelope.toString());
        }

        /** The envelope of a failed call: the server's code and message, no data. */
        public void replyError(int code, String message) throws IOException {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", code);
            envelope.addProperty("message", message);
            replyJson(envelope.toString());
        }

        public void replyJson(String json) throws IOException {
            reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public void reply(int status, String contentType, byte[] bytes) throws IOException {
            replied = true;
            raw.getResponseHeaders().set("Content-Type", contentType);
            raw.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = raw.getResponseBody()) {
                out.write(bytes);
            }
        }

        /** Serves a file; a "Range: bytes=a-b" request gets 206 and that part. */
        public void replyFile(File file, String contentType) throws IOException {
            if (!file.isFile()) {
                reply(404, "text/plain", ("no file " + file.getName()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            long length = file.length();
            long from = 0;
            long to = length - 1;
            int status = 200;
            String range = header("Range");
            Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
            if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
                if (m.group(1).isEmpty()) {
                    from = Math.max(0, length - Long.parseLong(m.group(2)));
                } else {
                    from = Long.parseLong(m.group(1));
                    to = m.group(2).isEmpty() ? length - 1 : Math.min(length - 1, Long.parseLong(m.group(2)));
                }
                if (from > to || from >= length) {
                    raw.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    reply(416, "text/plain", new byte[0]);
                    return;
                }
                status = 206;
                raw.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
            }
            replied = true;
            raw.getResponseHeaders().set("Content-Type", contentType);
            raw.getResponseHeaders().set("Accept-Ranges", "bytes");
            long count = to - from + 1;
            boolean head = "HEAD".equalsIgnoreCase(method());
            raw.sendResponseHeaders(status, head ? -1 : count);
            if (head) {
                return;
            }
            try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = raw.getResponseBody()) {
                in.seek(from);
                byte[] buffer = new byte[16384];
                while (count > 0) {
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                    if (n < 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    count -= n;
                }
            }
        }

        private void parseParams(String text) throws IOException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
