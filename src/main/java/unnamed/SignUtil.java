package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;

/**
 * Makes a request url ready for the news server: the app's common parameters (product, version,
 * device, ...) are appended once, after everything the caller put in, so the result always has a
 * query string the caller may extend with "&". The project holds no url-signing key, so no
 * signature parameter is added. Urls that are not http(s) pass unchanged.
 */
public class SignUtil {

    public static String sign(String url) {
        return UrlBuilder.build(url);
    }

    public static String sign(Context context, String url) {
        return sign(url);
    }

    public static String signUrl(String url) {
        return sign(url);
    }

    public static String signUrl(Context context, String url) {
        return sign(url);
    }

    public static String signWithContext(Context context, String url) {
        return sign(url);
    }

    public static String appendParams(String url) {
        return sign(url);
    }

    /** The device id the app reports (debug page). */
    public static String getDeviceId() {
        return DeviceUtil.getDeviceId(IfengNewsApp.getInstance());
    }

    /** The port of the news server the app talks to (debug page); "" when it names none. */
    public static String getPort(Context context) {
        if (TextUtils.isEmpty(AppConfig.SERVER)) {
            return "";
        }
        int port = Uri.parse(AppConfig.SERVER).getPort();
        return port > 0 ? String.valueOf(port) : "";
    }
}
