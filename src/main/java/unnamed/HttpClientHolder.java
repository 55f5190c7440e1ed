package unnamed;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds the app's one OkHttpClient and the plain GET/POST calls made on it.
 */
public class HttpClientHolder {

    public static final String DEFAULT_TAG = "default";

    private static volatile HttpClientHolder instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(HttpClientHolder::toServer)
            .build();

    /**
     * Sends a request for any other host to the news backend of AppConfig.SERVER, same path and
     * query, the host it named in X-Original-Host: the app's urls name example hosts.
     */
    static Response toServer(okhttp3.Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        okhttp3.HttpUrl server = okhttp3.HttpUrl.parse(AppConfig.SERVER);
        okhttp3.HttpUrl url = request.url();
        if (server == null || url.host().equals(server.host()) && url.port() == server.port()) {
            return chain.proceed(request);
        }
        okhttp3.HttpUrl moved = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
        return chain.proceed(request.newBuilder().url(moved).header("X-Original-Host", url.host()).build());
    }

    public static HttpClientHolder getInstance() {
        if (instance == null) {
            synchronized (HttpClientHolder.class) {
                if (instance == null) {
                    instance = new HttpClientHolder();
                }
            }
        }
        return instance;
    }

    public static HttpClientHolder instance() {
        return getInstance();
    }

    public OkHttpClient getClient() {
        return client;
    }

    private static Request.Builder builder(String url, Map<String, String> params) {
        Request.Builder b = new Request.Builder().url(url).header("User-Agent", UserAgent.get());
        if (params != null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            b.post(form.build());
        }
        return b;
    }

    /** Body text of a GET (params null) or a form POST; IOException unless the answer is 2xx. */
    public String fetch(String url, Map<String, String> params) throws IOException {
        return fetch(url, params, null);
    }

    /** As {@link #fetch(String, Map)}, sending the given request headers too. */
    public String fetch(String url, Map<String, String> params, Map<String, String> headers) throws IOException {
        Request.Builder b = builder(url, params);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                b.header(h.getKey(), h.getValue());
            }
        }
        try (Response response = client.newCall(b.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body() == null ? "" : response.body().string();
        }
    }

    /** A synchronous GET; the caller closes the response. */
    public Response get(String url) throws IOException {
        return client.newCall(builder(url, null).build()).execute();
    }

    /** A synchronous GET with query parameters added to the url; the caller closes the response. */
    public Response get(String url, Map<String, String> params) throws IOException {
        return get(UrlBuilder.appendQuery(url, params));
    }

    /** A synchronous form POST; the caller closes the response. */
    public Response post(String url, Map<String, String> params) throws IOException {
        return client.newCall(builder(url, params == null ? new java.util.HashMap<>() : params).build()).execute();
    }

    /** An asynchronous form POST; the answer goes to callback when one is given. */
    public void post(String url, Map<String, String> params, Callback callback) {
        enqueue(client.newCall(builder(url, params == null ? new java.util.HashMap<>() : params).build()), callback);
    }

    /** An asynchronous POST of a built body (a form or a multipart); the answer goes to callback. */
    public void post(String url, okhttp3.RequestBody body, Callback callback) {
        enqueue(client.newCall(new okhttp3.Request.Builder().url(url).post(body).build()), callback);
    }

    public void postParams(String url, Map<String, String> params) {
        post(url, params, null);
    }

    /** Asynchronous POST of an encoded form ("a=1&b=2"). */
    public void postParams(String url, String params) {
        Request.Builder b = new Request.Builder().url(url).header("User-Agent", UserAgent.get())
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), params == null ? "" : params));
        enqueue(client.newCall(b.build()), null);
    }

    public void enqueue(String url, Callback callback) {
        enqueue(client.newCall(builder(url, null).build()), callback);
    }

    /** Fire and forget GET. */
    public void sendRequest(String url) {
        enqueue(url, null);
    }

    /** Asynchronous POST of the params. */
    public void request(String url, Map<String, String> params) {
        post(url, params, null);
    }

    /** Asynchronous GET (an empty body) or a POST of the text body. */
    public void request(String url, String body) {
        request(url, body, DEFAULT_TAG, null);
    }

    public void request(String url, String body, Object tag, Callback callback) {
        Request.Builder b = new Request.Builder().url(url).tag(tag).header("User-Agent", UserAgent.get());
        if (body != null && !body.isEmpty()) {
            b.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
        }
        enqueue(client.newCall(b.build()), callback);
    }

    private static void enqueue(Call call, Callback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (callback != null) {
                    callback.onFailure(c, e);
                }
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                if (callback != null) {
                    callback.onResponse(c, response);
                } else {
                    response.close();
                }
            }
        });
    }

    /** The User-Agent the app sends. */
    static final class UserAgent {
        static String get() {
            String ua = AppConfig.userAgent;
            return ua == null || ua.isEmpty() ? "news-android" : ua;
        }
    }
}
