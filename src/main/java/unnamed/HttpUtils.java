/*
 * Sends the ad SDK's requests with HttpURLConnection. Each public method builds a url or a
 * url-encoded form and hands it to run. run calls fetch on a cached thread pool, optionally parses
 * the body as JSON, and posts onFinish or onError to the main looper. A null form means GET; any
 * other form, even an empty one, means POST.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import com.dordevel.ffadsdk.Common.Constants.FFBuildConfig;

/**
 * The ad SDK's requests to its ad server: run on a background thread, answered on the main thread.
 */
public class HttpUtils {
    /**
     * A cached pool starts a new thread whenever none is idle, so concurrent requests are not
     * queued behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int TIMEOUT_MS = 10000;

    /** POSTs the app key and answers the body as a JSONObject. */
    public static void requestJson(Context context, String url, String appKey, final HttpCallback callback) {
        run(url, "appKey=" + encode(appKey), true, callback);
    }

    /** POSTs the app key; the answer goes to callback when there is one. */
    public static void requestWithKey(Context context, String url, String appKey, HttpCallback callback) {
        // This is the same POST as requestJson, but json is false, so onFinish receives the raw
        // body String.
        run(url, "appKey=" + encode(appKey), false, callback);
    }

    /** GETs url with params as its query and answers the body as text. */
    public static void requestString(Context context, String url, Map<String, String> params, HttpCallback callback) {
        StringBuilder full = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            // The separator depends on the url: "a?x=1" with {k=v} becomes "a?x=1&k=v", and a
            // plain "a" becomes "a?k=v".
            full.append(url.contains("?") ? '&' : '?').append(query(params));
        }
        run(full.toString(), null, false, callback);
    }

    /** POSTs params as a form and answers the body as a JSONObject. */
    public static void requestJson(Context context, String url, Map<String, String> params, HttpCallback callback) {
        // Null params still give an empty form, so this stays a POST rather than falling back to
        // GET.
        run(url, params == null ? "" : query(params), true, callback);
    }

    private static String query(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Both key and value are encoded, and a null value is sent as an empty one; for
            // example, {q=a b} gives q=a+b.
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void run(final String url, final String form, final boolean json, final HttpCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                Exception error = null;
                try {
                    String body = fetch(url, form);
                    result = json ? new JSONObject(body) : body;
                } catch (Exception e) {
                    result = null;
                    error = e;
                }
                // Without a callback the request is still made and its result is dropped.
                if (callback == null) {
                    return;
                }
                // These are copied to finals so the main-thread runnable can capture them. A JSON
                // parse failure lands in error just like a network failure.
                final Object answer = result;
                final Exception failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onError(failure);
                        } else {
                            callback.onFinish(answer);
                        }
                    }
                });
            }
        });
    }

    static String fetch(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(FFBuildConfig.localize(url)).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Any status outside 200..299 throws, for example 304 or 404, and so reaches onError
            // through run.
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server names.
            return buf.toString("UTF-8");
        } finally {
            // Disconnect runs on every path, including a failed status check.
            connection.disconnect();
        }
    }
}
