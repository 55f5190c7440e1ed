/*
 * Fetches urls for the game centre on a two-thread pool. request stamps the bundle with a fresh
 * id, reads its url and queues a task that stores the body under KEY_DATA and then sets KEY_DONE.
 * Callers either poll the bundle or pass a done runnable. getBytes does the blocking read and
 * getString decodes it.
 */
package unnamed;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The game centre's HTTP: request fetches the bundle's "http_request_url" in the background into
 * its "http_response_data" and returns the request's number; getString reads a text answer.
 */
public class HttpRequestUtil {
    public static final String KEY_URL = "http_request_url";
    public static final String KEY_DATA = "http_response_data";
    public static final String KEY_ID = "http_request_id";
    public static final String KEY_DONE = "http_request_done";

    /**
     * At most two fetches run at once; further requests wait in the pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Ids start at 1 and are unique within the process, because incrementAndGet is atomic across
     * callers.
     */
    private static final AtomicInteger ids = new AtomicInteger();

    public static Integer request(Bundle bundle) {
        return request(bundle, null);
    }

    /** As request(bundle), then runs done (on the background thread) when the answer is in. */
    public static Integer request(final Bundle bundle, final Runnable done) {
        final int id = ids.incrementAndGet();
        // The id and url are taken on the caller's thread, so changing KEY_URL after request
        // returns does not change what is fetched.
        bundle.putInt(KEY_ID, id);
        final String url = bundle.getString(KEY_URL);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = getBytes(url);
                    // Writes lock the bundle itself, so a reader on another thread should lock the
                    // same bundle to see KEY_DATA and KEY_DONE consistently.
                    synchronized (bundle) {
                        bundle.putByteArray(KEY_DATA, data);
                    }
                } catch (Exception e) {
                    LogUtils.log("HttpRequestUtil", "fetch " + url + " failed: " + e);
                } finally {
                    synchronized (bundle) {
                        // This is set on failure too, so KEY_DONE without KEY_DATA means the fetch
                        // failed, for example on a bad url or a non-200 answer.
                        bundle.putBoolean(KEY_DONE, true);
                    }
                    if (done != null) {
                        done.run();
                    }
                }
            }
        });
        return id;
    }

    public static String getString(String url) throws IOException {
        return new String(getBytes(url), StandardCharsets.UTF_8);
    }

    public static byte[] getBytes(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Only 200 counts as success; any other code, even another 2xx, throws.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
