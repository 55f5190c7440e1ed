/*
 * Each registrar is bound to one platform name. It stores that platform's registration id in app
 * settings and reports either the id or the push switch state to server URLs. Every report is a
 * fire-and-forget GET on a shared single-thread executor.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells the news server about one push platform of this device: its registration id
 * (uploadPushClientIdUrl) and whether news pushes are switched on (pushSwitchUrl).
 */
public class PushRegistrar {

    /**
     * One thread shared by all instances runs every request in order, one at a time.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final String platform;

    public PushRegistrar(String platform) {
        // A null platform becomes "", which gives the key "push_client_id_" and an empty platform
        // parameter.
        this.platform = platform == null ? "" : platform;
    }

    /** Keeps the registration id and uploads it. */
    public void register(Context context, String regId) {
        if (context == null || TextUtils.isEmpty(regId)) {
            return;
        }
        // The id is saved before the upload, so getRegId returns it even if the request fails.
        AppSettings.putString(context, "push_client_id_" + platform, regId);
        send(context, AppConfig.uploadPushClientIdUrl, "clientid", regId);
    }

    public String getRegId(Context context) {
        return AppSettings.getString3(context, "push_client_id_" + platform, "");
    }

    public void reportEnabled(Context context) {
        send(context, AppConfig.pushSwitchUrl, "status", "1");
    }

    public void reportDisabled(Context context) {
        send(context, AppConfig.pushSwitchUrl, "status", "0");
    }

    /**
     * enable and disable only report the switch state; they do not store anything.
     */
    public void enable(Context context) {
        reportEnabled(context);
    }

    public void disable(Context context) {
        reportDisabled(context);
    }

    private void send(Context context, String baseUrl, String key, String value) {
        if (context == null || TextUtils.isEmpty(baseUrl)) {
            return;
        }
        // A separator is added only when the base does not already end with ? or &. For example,
        // "base?a=1" becomes "base?a=1&platform=p&status=1". "base?" becomes
        // "base?platform=p&status=1".
        String url = UrlBuilder.build(context, baseUrl + (baseUrl.endsWith("?") || baseUrl.endsWith("&") ? "" : "&")
                + "platform=" + Uri.encode(platform) + "&" + key + "=" + Uri.encode(value));
        EXECUTOR.execute(() -> {
            try {
                Response response = HttpClientHolder.getInstance().getClient()
                        .newCall(new Request.Builder().url(url).build()).execute();
                // The body is never read; closing the response releases the connection.
                response.close();
            } catch (Exception e) {
                AppLogger.info("PushRegistrar", platform + ": " + e.getMessage());
            }
        });
    }
}
