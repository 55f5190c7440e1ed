/*
 * Keeps cached copies of the request parameters (version, screen, network type, user id and token)
 * in static fields and adds them to urls. The refresh methods re-read those values from the
 * package, the display, the network state and the account prefs. The build methods only read the
 * cached copies, so values stay at their defaults until a refresh has run. Many public methods are
 * aliases that forward to build, appendUserParams, getVersionName or getScreen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the app's request urls: the common query parameters every request carries (product,
 * version, os, screen, device and user ids) appended to a url that lacks them.
 */
public class UrlBuilder {

    private static final String PRODUCT_ID = "news";
    private static final String OS = "android";

    /**
     * These defaults are used until the refresh methods fill in the real values.
     */
    private static volatile String versionName = "1.0.0";
    private static volatile String screen = "1080x1920";
    private static volatile String netType = "wifi";
    private static volatile String uid = "";
    private static volatile String token = "";

    // ---- parameters

    public static String getProductId() {
        return PRODUCT_ID;
    }

    public static String getProid() {
        return PRODUCT_ID;
    }

    public static String getOs() {
        // For example, API level 30 gives android_30.
        return OS + "_" + Build.VERSION.SDK_INT;
    }

    public static String getOsInfo() {
        return getOs();
    }

    public static String getOsType() {
        return OS;
    }

    public static String getOsVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    public static String getDf() {
        return "androidphone";
    }

    public static String getVt() {
        return "5";
    }

    public static String getAppVersion() {
        return versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getVersionName(Context context) {
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (info.versionName != null) {
                    // The read value is also cached for getAppVersion() and the common parameters;
                    // a failed lookup returns the last cached value.
                    versionName = info.versionName;
                }
            } catch (Exception ignored) {
                // the cached version stays
            }
        }
        return versionName;
    }

    public static String getSoftVersion(Context context) {
        return getVersionName(context);
    }

    public static String getGv(Context context) {
        return getVersionName(context);
    }

    public static String getScreen(Context context) {
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // This also updates the cached screen used by the common parameters: a 1080 by 2340
            // display gives 1080x2340.
            screen = dm.widthPixels + "x" + dm.heightPixels;
        }
        return screen;
    }

    public static String getScreenInfo(Context context) {
        return getScreen(context);
    }

    public static String getMachineInfo(Context context) {
        return Build.MANUFACTURER + "_" + Build.MODEL;
    }

    public static String buildMachineInfo(Context context) {
        return getMachineInfo(context);
    }

    /** The common parameters, in the order they are appended. */
    public static Map<String, String> getCommonParamMap() {
        // A LinkedHashMap keeps insertion order, so the query always lists gv first and uid last.
        // The values are the cached ones and are not re-read here.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("gv", versionName);
        map.put("av", "0");
        map.put("proid", PRODUCT_ID);
        map.put("os", getOs());
        map.put("df", getDf());
        map.put("vt", getVt());
        map.put("screen", screen);
        map.put("nw", netType);
        map.put("uid", uid == null ? "" : uid);
        return map;
    }

    /** The common parameters as a query string, without a leading separator. */
    public static String getCommonParams() {
        // These are the same parameters as the map, joined with & and with no leading ? or &.
        return toQuery(getCommonParamMap());
    }

    public static String commonParamsSuffix() {
        return getCommonParams();
    }

    // ---- refreshing what the parameters hold

    public static void initCommonParams(Context context) {
        refreshParams(context);
    }

    /**
     * Refreshes every cached value that the common parameters and the token use: version, screen,
     * network type, user id and token.
     */
    public static void refreshParams(Context context) {
        getVersionName(context);
        getScreen(context);
        onNetTypeChanged(context);
        refreshUserParams(context);
    }

    public static void refresh(Context context) {
        refreshParams(context);
    }

    public static void refreshDeviceParams(Context context) {
        getScreen(context);
    }

    public static void onNetTypeChanged(Context context) {
        // Wi-Fi wins over any other connection; with no connection the parameter is none.
        netType = NetworkUtils.isWifi(context) ? "wifi" : (NetworkUtils.isNetworkAvailable(context) ? "mobile" : "none");
    }

    public static void refreshUserParams(Context context) {
        // The account prefs are copied to AppConfig first and then cached here, with null turned
        // into an empty string.
        AppConfig.userId = UserAccountPrefs.getInstance().getString("uid");
        AppConfig.ltoken = UserAccountPrefs.getInstance().getString("token");
        uid = AppConfig.userId == null ? "" : AppConfig.userId;
        token = AppConfig.ltoken == null ? "" : AppConfig.ltoken;
    }

    public static void syncUserData(Context context) {
        refreshUserParams(context);
    }

    // ---- building urls

    /** Adds the common parameters to the url unless it carries them already. */
    public static String build(String url) {
        // The url is returned as it is when it is empty or null, when it does not start with http,
        // or when it already carries proid=news. That last check keeps repeated calls from adding
        // the parameters twice.
        if (TextUtils.isEmpty(url) || url.contains("proid=" + PRODUCT_ID) || !url.startsWith("http")) {
            return url;
        }
        return appendRaw(url, getCommonParams());
    }

    public static String build(Context context, String url) {
        return build(url);
    }

    public static String buildUrl(String url) {
        return build(url);
    }

    public static String buildUrl(Context context, String url) {
        return build(url);
    }

    public static String getUrl(String url) {
        return build(url);
    }

    public static String resolveUrl(String url) {
        return build(url);
    }

    public static String normalize(String url) {
        // Only spaces are escaped, after trimming the ends; null stays null.
        return url == null ? null : url.trim().replace(" ", "%20");
    }

    public static String appendParams(String url) {
        return build(url);
    }

    public static String appendParams(Context context, String url) {
        return build(url);
    }

    public static String appendCommonParams(String url) {
        return build(url);
    }

    public static String withCommonParams(String url) {
        return build(url);
    }

    public static String appendBaseParams(String url) {
        return build(url);
    }

    public static String buildBaseUrl(String url) {
        return build(url);
    }

    public static String appendEventParams(String url) {
        return build(url);
    }

    public static void buildReportUrl(String url) {
        // The built url is sent as a request at once, and nothing is returned.
        HttpClientHolder.getInstance().sendRequest(build(url));
    }

    /** The common parameters plus the signed-in user's token. */
    public static String appendUserParams(String url) {
        String u = build(url);
        // No token is added for a null url, an empty token, or a url that already has a token
        // parameter.
        if (u == null || TextUtils.isEmpty(token) || u.contains("token=")) {
            return u;
        }
        return appendRaw(u, "token=" + encode(token));
    }

    public static String withUserParams(String url) {
        return appendUserParams(url);
    }

    public static String buildUserUrl(String url) {
        return appendUserParams(url);
    }

    public static String appendAccountParams(String url) {
        return appendUserParams(url);
    }

    public static String buildAccountUrl(String url) {
        return appendUserParams(url);
    }

    public static String addAuthParams(String url) {
        return appendUserParams(url);
    }

    /** The value of the aid / id parameter of a document url, else the url itself. */
    public static String getDocumentId(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("aid");
        if (id == null) {
            id = uri.getQueryParameter("id");
        }
        return id == null ? url : id;
    }

    /** Adds the params (url-encoded) to the url's query. */
    public static String appendQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            // With no params the url comes back unchanged, with no separator added.
            return url;
        }
        return appendRaw(url, toQuery(params));
    }

    private static String appendRaw(String url, String query) {
        // An empty query leaves the url as it is, with no stray separator.
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        String sep = url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
        return url + sep + query;
    }

    private static String toQuery(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are encoded, and a null value becomes an empty one, as in key=.
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue() == null ? "" : e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            // URLEncoder writes a space as + and other unsafe characters as percent escapes.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
