/*
 * Builds a GET request with five query parameters and sends it asynchronously on a shared OkHttp
 * client. The reply body is read and parsed with Gson on OkHttp's background thread. Only the
 * outcome is posted to the main looper, where the callback runs.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tortemex.news2.goldcoinfeedback.FeedCallbackBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports the reading of an article to the coin server (AppConfig.userAddExpandCoinUrl) and hands
 * its FeedCallbackBean reply back on the main thread: onSuccess for any reply the server gave with
 * status 2xx, onFailure with the parsed reply of any other status, or null without one.
 */
public class ReadRewardReporter {

    /**
     * One client serves all reports, so its connection pool and dispatcher threads are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void report(Context context, String docId, String type, String title, String commentsUrl, String status, final RequestHelper.Callback callback) {
        // Null values become empty parameters, and the builder percent-encodes each value.
        String url = Uri.parse(AppConfig.userAddExpandCoinUrl).buildUpon()
                .appendQueryParameter("docid", docId == null ? "" : docId)
                .appendQueryParameter("type", type == null ? "" : type)
                .appendQueryParameter("title", title == null ? "" : title)
                .appendQueryParameter("commentsUrl", commentsUrl == null ? "" : commentsUrl)
                .appendQueryParameter("status", status == null ? "" : status)
                .build().toString();
        // OkHttp calls back on its own threads, and posting through this handler moves each
        // callback onto the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure has no reply, so the callback gets null.
                main.post(() -> {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                FeedCallbackBean bean = null;
                try {
                    String body = response.body() == null ? null : response.body().string();
                    // An unreadable or unparsable body is treated as no reply.
                    bean = body == null ? null : new Gson().fromJson(body, FeedCallbackBean.class);
                } catch (RuntimeException | IOException e) {
                    bean = null;
                } finally {
                    // Closing in finally releases the connection even when reading fails. The
                    // status checked below does not need the body.
                    response.close();
                }
                final FeedCallbackBean reply = bean;
                // Success needs both a 2xx status and a parsed reply, so a 2xx with an empty or
                // malformed body reaches onFailure(null).
                final boolean ok = response.isSuccessful() && reply != null;
                main.post(() -> {
                    // A null callback still sends the request; only the delivery is skipped.
                    if (callback == null) {
                        return;
                    }
                    if (ok) {
                        callback.onSuccess(reply);
                    } else {
                        callback.onFailure(reply);
                    }
                });
            }
        });
    }
}
