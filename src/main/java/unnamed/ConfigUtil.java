package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * The core SDK's request parameters: its product id (set through IfengEngine.Builder.setProID), its
 * publish id (the host app's manifest meta-data "PUBLISH_ID") and the key, appended to each url it
 * asks for.
 */
public class ConfigUtil {
    private static Context context;

    public static void init(Context context) {
        ConfigUtil.context = context.getApplicationContext();
    }

    public static String getProId() {
        return WeatherHolder.proId == null ? "" : WeatherHolder.proId;
    }

    public static String getPublishId() {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object id = info.metaData == null ? null : info.metaData.get("PUBLISH_ID");
            return id == null ? "" : String.valueOf(id);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The url with proid, publishid and key appended (after '?' or '&' as the url needs). */
    public static String buildUrl(String url) {
        String sep = url.endsWith("?") || url.endsWith("&") ? "" : url.contains("?") ? "&" : "?";
        return url + sep + "proid=" + Uri.encode(getProId()) + "&publishid=" + Uri.encode(getPublishId())
                + "&key=" + Uri.encode(WeatherHolder.key == null ? "" : WeatherHolder.key);
    }

    public static String buildUrl(Context context, String url) {
        if (ConfigUtil.context == null && context != null) {
            init(context);
        }
        return buildUrl(url);
    }

    /** A detail page's url carries the same parameters as the lists. */
    public static String buildDetailUrl(String url) {
        return url == null ? null : buildUrl(url);
    }
}
