/*
 * Serves fixed HTTP answers on a free local port and records each request, so tests can point the
 * SDK at it and read back what it sent. The handler runs on the server's threads, so the answer
 * map and request list are concurrent and the delay is volatile. waitFor pumps the Robolectric
 * main looper while background work finishes, judging that work by reading two static executors
 * through reflection; find walks a view tree for a text. stop releases the port.
 */
package com.dordevel.ffadsdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad server the SDK asks, on this machine: fixed answers per path, and the requests it got. */
public class AdServer {
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Each entry is path, ?, raw query, a space and the body; a bodyless GET of /app.apk is stored
     * as "/app.apk? ".
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Delays only /sdk/ad answers; zero or less means none.
     */
    volatile long adDelayMs;
    private final HttpServer server;

    public AdServer() throws Exception {
        // Port 0 lets the system pick a free port, which base reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public long count(String prefix) {
        return requests.stream().filter(r -> r.startsWith(prefix)).count();
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        requests.add(path + "?" + (query == null ? "" : query) + " " + body.toString("UTF-8"));
        if (path.equals("/sdk/ad") && adDelayMs > 0) {
            try {
                Thread.sleep(adDelayMs);
            } catch (InterruptedException ignored) {
            }
        }
        // Paths without an answer get an empty JSON object.
        byte[] out = answers.getOrDefault(path, "{}").getBytes(StandardCharsets.UTF_8);
        // The length is the byte count, not the character count.
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Runs the main looper, its clock kept, until the condition holds; what is seen goes in the failure. The wait
     * ends on the SDK's work: it gives up ten seconds after its last request or picture load ended, two minutes at most.
     */
    public void waitFor(BooleanSupplier condition, Object seen) {
        // end is the idle deadline, ten seconds after the last sign of SDK work; last stays fixed
        // two minutes from now.
        long end = System.currentTimeMillis() + 10000;
        long last = end + 110000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; seen " + seen + " requests " + requests, System.currentTimeMillis() < Math.min(end, last));
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Any active or queued task pushes the deadline out by ten seconds, but never past
            // last.
            end = sdkWorks() ? System.currentTimeMillis() + 10000 : end;
        }
    }

    /** Whether the SDK's request pool or its picture pool still works on a task. */
    private static boolean sdkWorks() {
        try {
            for (Class<?> owner : new Class<?>[] {unnamed.HttpUtils.class, unnamed.BackgroundTask.class}) {
                // Each class must hold a static EXECUTOR field that is a ThreadPoolExecutor, or
                // the wait fails.
                java.lang.reflect.Field pool = owner.getDeclaredField("EXECUTOR");
                pool.setAccessible(true);
                java.util.concurrent.ThreadPoolExecutor executor = (java.util.concurrent.ThreadPoolExecutor) pool.get(null);
                if (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()) {
                    return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The view under root showing text. */
    public static View find(View root, String text) {
        // Depth-first in child order, so the first match wins; null if no TextView shows exactly
        // this text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
