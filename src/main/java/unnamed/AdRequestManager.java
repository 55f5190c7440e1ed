/*
 * Runs each sent request on one background thread, in the order send was called. Every url goes
 * through the shared HTTP client, and the combined outcome goes to the callback set by init.
 * Without init the requests still go out, but nobody is told the result.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the core SDK's ad requests one after another on its own thread: each url of the request is
 * called, and the callback is told whether all of them answered.
 */
public class AdRequestManager {
    private static final AdRequestManager INSTANCE = new AdRequestManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context context;
    private AdRequestCallback callback;

    public static AdRequestManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AdRequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void send(final AdRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                for (String url : request.getIds()) {
                    try {
                        okhttp3.Response response = HttpClientHolder.getInstance().get(url);
                        // One non-success answer or IO failure marks the whole request failed, yet
                        // the remaining urls are still called. An empty id list counts as success.
                        ok &= response.isSuccessful();
                        response.close();
                    } catch (IOException e) {
                        ok = false;
                    }
                }
                if (callback != null) {
                    if (ok) {
                        callback.onSuccess(request);
                    } else {
                        callback.onFail(request);
                    }
                }
            }
        });
    }
}
