/*
 * Builds the User-Agent string the app sends and caches it both in memory and in persistent
 * settings. getUserAgent returns the in-memory AppConfig.userAgent and calls loadUserAgent only
 * while that value is empty. loadUserAgent prefers the saved value, then the WebView default
 * User-Agent, then a hand-built "(Linux; Android; ...)" string. Whatever it picks is escaped to
 * printable ASCII and written back to settings.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.tortemex.news2.IfengNewsApp;

/**
 * UA 的获取与拼接
 */
public class UserAgentHelper {

    private static final String TAG = "bjt";

    /**
     * 获取UA，没有缓存时重新加载
     *
     * @return ua
     */
    public static String getUserAgent() {

        // An empty result from loadUserAgent (for example after an exception) leaves the cache
        // empty, so the next call tries to load again.
        if (TextUtils.isEmpty(AppConfig.userAgent)) {
            AppConfig.userAgent = loadUserAgent(IfengNewsApp.getInstance());
        }
        return AppConfig.userAgent;
    }

    /**
     * 首先获取缓存中的UA，如果没有则重新加载，转义后保存到缓存中并返回UA
     *
     * @param context 上下文
     * @return ua
     */
    private static String loadUserAgent(Context context) {
        // Starts as "" so that a failure anywhere below returns an empty string and not null.
        String newUserAgent = "";
        try {
            // The null default means a missing key comes back as null, which TextUtils.isEmpty
            // treats the same as "".
            newUserAgent = AppSettings.getString3(context, "UA_FROM_WEBSETTINGS", (String) null);
            //旧的版本的UA 不处理
            if (!TextUtils.isEmpty(newUserAgent) && newUserAgent.contains("ifengnews")) {
                // A saved value that contains this marker string is thrown away, so a fresh value
                // is loaded and overwrites it below.
                newUserAgent = "";
            }
            //如果没有保存过UA 新加载获取的
            if (TextUtils.isEmpty(newUserAgent)) {
                newUserAgent = getWebViewUserAgent(context);
                if (TextUtils.isEmpty(newUserAgent)) {
                    newUserAgent = buildSystemUserAgent();
                }
            }
            // Escaping is safe to repeat on a value that was already saved: escaped output has
            // only printable ASCII, so a second pass changes nothing.
            newUserAgent = escapeUserAgent(newUserAgent);
            //把计算得到的UA给保存下来
            AppSettings.putString(context, "UA_FROM_WEBSETTINGS", newUserAgent);

        } catch (Exception ex) {
            // On an exception the save is skipped and whatever newUserAgent held at that point is
            // returned.
            AppLogger.error(TAG, "getUserAgent:" + ex);
            ex.printStackTrace();
        }
        AppLogger.verbose(TAG, "getUserAgent:" + newUserAgent);
        return newUserAgent;
    }

    private static String getWebViewUserAgent(Context context) {
        String userAgent = "";
        try {
            // WebSettings.getDefaultUserAgent exists only from API 17, so older systems read the
            // JVM "http.agent" property.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                userAgent = System.getProperty("http.agent");
            } else {
                try {
                    userAgent = WebSettings.getDefaultUserAgent(context);
                } catch (Exception e) {
                    try {
                        // If the WebView query throws (for example when WebView is unavailable),
                        // this falls back to the same system property used on older releases.
                        userAgent = System.getProperty("http.agent");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return userAgent;
    }

    /**
     * With placeholder values brand "B", model "M" and OS version "9", the result is "(Linux;
     * Android; 9; B/M)". If the device part is cleared, it is "(Linux; Android; 9)".
     */
    private static String buildSystemUserAgent() {
        String model = DeviceUtil.getBrand();
        String buildmodel = Build.MODEL;
        String systemdeviceString = model + "/" + buildmodel;
        for (int i = 0; i < systemdeviceString.length(); i++) {
            char c0 = systemdeviceString.charAt(i);
            // A single control character or non-ASCII character drops the whole brand/model part,
            // not just that character.
            if (c0 <= '\u001f'
                    || (c0 >= '\u007f')) {
                systemdeviceString = "";
                break;
            }
        }
        StringBuilder buffer = new StringBuilder();
        buffer.append("(");
        String linuxString = "Linux; ";
        buffer.append(linuxString);
        String androidString = "Android; ";
        buffer.append(androidString);
        String version = DeviceUtil.getOsVersion();
        buffer.append(version);
        if (TextUtils.isEmpty(systemdeviceString)) {
            buffer.append(")");
        } else {
            buffer.append("; ");
            buffer.append(systemdeviceString);
            buffer.append(")");
        }
        return buffer.toString();
    }

    private static String escapeUserAgent(String userAgent) {
        StringBuilder builder = new StringBuilder();
        int length = userAgent.length();
        for (int i = 0; i < length; i++) {
            char c0 = userAgent.charAt(i);
            if (c0 > '\u001f' && c0 < '\u007f') {
                builder.append(c0);
            } else {
                builder.append(String.format("\\u%04x", (int) c0));
            }
        }
        return builder.toString();
    }
}
