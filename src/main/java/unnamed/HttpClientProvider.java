package unnamed;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.OkHttpClient;

/**
 * The same shared client as {@link HttpClientHolder}, under the name some screens use.
 */
public class HttpClientProvider {

    private static final HttpClientProvider INSTANCE = new HttpClientProvider();

    public static HttpClientProvider getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return HttpClientHolder.getInstance().getClient();
    }

    /** Asynchronous GET with the params added to the query. */
    public void get(String url, Map<String, String> params, Callback callback) {
        HttpClientHolder.getInstance().enqueue(UrlBuilder.appendQuery(url, params), callback);
    }
}
