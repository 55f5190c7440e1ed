/*
 * Stand-in for the news backend (the api hosts the app's urls name). A small HTTP server on this
 * machine that serves what the app reads and stores what it posts. Not part of the app: runs and
 * tests start it themselves, and AppConfig.SERVER (system property news.server) points the app at it.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers a request, in this order:
 * <ol>
 * <li>a route a part registered in code (stubserver.routes.&lt;Part&gt;Routes, see {@link Route});</li>
 * <li>text a test or an earlier POST stored under the path ({@link #put});</li>
 * <li>a data file stubs/server-data/&lt;part&gt;/&lt;path&gt;.json (any part's folder), or a file of
 * another kind (an image) at &lt;part&gt;/&lt;path&gt; itself, sent as it is;</li>
 * <li>a file a route stored under the path ({@link #putFile}, an upload), sent as it is;</li>
 * <li>else 404.</li>
 * </ol>
 * Every POST is kept (path, query, body) and can be read back with {@link #posts}.
 */
public class NewsServer {

    /** Handles one request; returns the body to answer with, or null to pass it on. */
    public interface Route {
        String handle(Exchange exchange) throws IOException;
    }

    /** What a route sees of a request. */
    public static class Exchange {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        /** The body as sent (an uploaded file's bytes, which body's text would spoil). */
        public final byte[] bytes;
        public final NewsServer server;

        Exchange(String method, String path, Map<String, String> query, byte[] bytes, NewsServer server) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.server = server;
        }

        /** A query parameter, else a form field of the body. */
        public String param(String name) {
            String v = query.get(name);
            return v != null ? v : parseQuery(body).get(name);
        }
    }

    /** A stored POST. */
    public static class Post {
        public final String path;
        public final Map<String, String> query;
        public final String body;

        Post(String path, Map<String, String> query, String body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public Map<String, String> form() {
            return parseQuery(body);
        }
    }

    /** The parts whose stubserver.routes.&lt;Name&gt;Routes class is loaded when it exists. */
    private static final String[] PARTS = {"Start", "Beans", "Widgets", "Feed", "Detail", "User", "Media",
            "Tracking", "Adsdk", "Gamesdk", "Theatre"};

    private static NewsServer running;

    private final HttpServer http;
    private final int port;
    private final File dataDir;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, String> stored = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Post> posts = Collections.synchronizedList(new ArrayList<>());

    private NewsServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = http.getAddress().getPort();
        http.createContext("/", this::serve);
        for (String part : PARTS) {
            try {
                Class<?> c = Class.forName("stubserver.routes." + part + "Routes");
                c.getMethod("register", NewsServer.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // that part adds no routes
            } catch (ReflectiveOperationException e) {
                throw new IOException("routes of " + part + ": " + e, e);
            }
        }
        http.start();
    }

    /**
     * Starts the server on the port of the news.server setting (default 8765), once; later calls
     * return the running one.
     */
    public static synchronized NewsServer start() throws IOException {
        if (running == null) {
            URI base = URI.create(System.getProperty("news.server", "http://127.0.0.1:8765"));
            running = new NewsServer(base.getPort(), findDataDir());
        }
        return running;
    }

    public static synchronized void stopServer() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    public int getPort() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** Registers a route for a path ("/channels") or a path prefix ending in "*" ("/api/*"). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Stores the text the server answers for the path until changed. */
    public void put(String path, String body) {
        stored.put(normalize(path), body);
    }

    /** What a GET of the path answers from stored text or a data file, else null (routes aside). */
    public String text(String path) throws IOException {
        String answer = stored.get(normalize(path));
        return answer != null ? answer : readDataFile(normalize(path));
    }

    /** Stores a file (an upload) that the server answers for the path as it is. */
    public void putFile(String path, byte[] data) {
        files.put(normalize(path), data);
    }

    public void clear() {
        stored.clear();
        posts.clear();
    }

    /** The POSTs sent to the path, oldest first. */
    public List<Post> posts(String path) {
        List<Post> out = new ArrayList<>();
        synchronized (posts) {
            for (Post p : posts) {
                if (p.path.equals(normalize(path))) {
                    out.add(p);
                }
            }
        }
        return out;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = normalize(ex.getRequestURI().getPath());
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] sent = readAll(ex.getRequestBody());
            String body = new String(sent, StandardCharsets.UTF_8);
            String method = ex.getRequestMethod();
            if ("POST".equalsIgnoreCase(method)) {
                posts.add(new Post(path, query, body));
            }
            String answer = null;
            Route r = findRoute(path);
            if (r != null) {
                answer = r.handle(new Exchange(method, path, query, sent, this));
            }
            if (answer == null) {
                answer = stored.get(path);
            }
            if (answer == null) {
                answer = readDataFile(path);
            }
            if (answer == null && "POST".equalsIgnoreCase(method)) {
                answer = "{\"code\":200,\"msg\":\"ok\"}";
            }
            File raw = answer == null ? findRawFile(path) : null;
            byte[] data = answer == null ? files.get(path) : null;
            if (raw != null || data != null) {
                data = data != null ? data : Files.readAllBytes(raw.toPath());
                ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/octet-stream");
                ex.sendResponseHeaders(200, data.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(data);
                }
                return;
            }
            byte[] bytes = (answer == null ? "not found: " + path : answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", answer != null && answer.trim().startsWith("<")
                    ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (RuntimeException e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private Route findRoute(String path) {
        Route r = routes.get(path);
        if (r != null) {
            return r;
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private String readDataFile(String path) throws IOException {
        if (dataDir == null || path.contains("..")) {
            return null;
        }
        File[] parts = dataDir.listFiles(File::isDirectory);
        if (parts == null) {
            return null;
        }
        for (File part : parts) {
            File f = new File(part, path.substring(1) + ".json");
            if (f.isFile()) {
                return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** A file that is not JSON (an image, say) under a part's folder at the path itself, else null. */
    private File findRawFile(String path) {
        if (dataDir == null || path.contains("..") || path.endsWith(".json") || path.lastIndexOf('.') < path.lastIndexOf('/')) {
            return null;
        }
        File[] parts = dataDir.listFiles(File::isDirectory);
        for (File part : parts == null ? new File[0] : parts) {
            File f = new File(part, path.substring(1));
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }

    private static File findDataDir() {
        String prop = System.getProperty("news.server.data");
        if (prop != null) {
            return new File(prop);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File d = new File(dir, "stubs/server-data");
            if (d.isDirectory()) {
                return d;
            }
            dir = dir.getParentFile();
        }
        return null;
    }

    static String normalize(String path) {
        if (path == null || path.isEmpty()) {
            return "/";
        }
        String p = path.startsWith("/") ? path : "/" + path;
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    public static Map<String, String> parseQuery(String q) {
        Map<String, String> map = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) {
            return map;
        }
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                map.put(java.net.URLDecoder.decode(k, "UTF-8"), java.net.URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                map.put(k, v);
            }
        }
        return map;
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
}
