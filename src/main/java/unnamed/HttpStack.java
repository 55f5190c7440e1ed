package unnamed;

import okhttp3.OkHttpClient;

/**
 * The HTTP client the request queue's loads go through.
 */
public class HttpStack {

    public OkHttpClient getClient() {
        return HttpClientHolder.getInstance().getClient();
    }
}
