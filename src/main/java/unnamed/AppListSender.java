/*
 * Reports which of a server-supplied list of package names are installed on the device.
 * sendAppList fetches the list on a thread of its own with the shared OkHttp client. parseNames
 * turns the body into names, installedOf keeps the installed ones through the package manager, and
 * DeviceUtil.reportStatistics receives the result. The lifecycle given at construction gates only
 * that last step, and a null lifecycle never blocks it.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.tortemex.news2.IfengNewsApp;

import org.json.JSONArray;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the list of app packages the server asks about (a JSON array of names, or names split
 * by "|" or lines), and reports which of them are installed, unless the screen that asked is
 * gone by then.
 */
public class AppListSender {

    private final Lifecycle lifecycle;

    public AppListSender(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void sendAppList(final String url) {
        // Nothing is fetched for an empty url or before the privacy terms are agreed.
        if (TextUtils.isEmpty(url) || !PrivacyDialogUtil.isPrivacyAgreed()) {
            return;
        }
        // The request runs off the calling thread because execute blocks, and try-with-resources
        // closes the response on every path.
        new Thread(() -> {
            try (Response response = HttpClientHolder.getInstance().getClient()
                    .newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                ArrayList<String> installed = installedOf(parseNames(response.body().string()));
                // A DESTROYED owner, or one not yet created, drops the result.
                if (lifecycle == null || lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    DeviceUtil.reportStatistics(installed);
                }
            } catch (Exception e) {
                // Network, parse and lookup errors are only logged, and nothing is reported.
                AppLogger.info("AppListSender", e.getMessage());
            }
        }, "AppListSender").start();
    }

    static ArrayList<String> parseNames(String text) {
        ArrayList<String> names = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return names;
        }
        String trimmed = text.trim();
        // A body starting with "[" such as ["a"," b",""] gives [a, b]; malformed JSON returns an
        // empty list instead of falling back to splitting.
        if (trimmed.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(trimmed);
                for (int i = 0; i < array.length(); i++) {
                    String name = array.optString(i).trim();
                    if (!name.isEmpty()) {
                        names.add(name);
                    }
                }
                return names;
            } catch (Exception e) {
                return names;
            }
        }
        // Otherwise "a|b\nc" gives [a, b, c]: blank pieces are skipped and each piece is trimmed,
        // so a trailing \r from CRLF lines is dropped too.
        for (String name : trimmed.split("[|\\n]")) {
            if (!name.trim().isEmpty()) {
                names.add(name.trim());
            }
        }
        return names;
    }

    private static ArrayList<String> installedOf(ArrayList<String> names) {
        PackageManager pm = IfengNewsApp.getInstance().getPackageManager();
        ArrayList<String> installed = new ArrayList<>();
        for (String name : names) {
            if (DeviceUtil.isPackageInstalled(pm, name)) {
                installed.add(name);
            }
        }
        return installed;
    }
}
