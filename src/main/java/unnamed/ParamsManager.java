package unnamed;

import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * The request parameters of video and ad requests: the app's common parameters (see
 * {@link UrlBuilder}) and the ad parameters of one video.
 */
public class ParamsManager {

    public static String addCommonParams(String url) {
        return UrlBuilder.build(url);
    }

    /** The common parameters as a query string; encoded asks for each value url-encoded. */
    public static String getCommonParams(boolean encoded) {
        String params = UrlBuilder.getCommonParams();
        if (!encoded || params == null) {
            return params;
        }
        StringBuilder out = new StringBuilder();
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            if (out.length() > 0) {
                out.append('&');
            }
            if (eq < 0) {
                out.append(pair);
            } else {
                out.append(pair, 0, eq + 1).append(encode(pair.substring(eq + 1)));
            }
        }
        return out.toString();
    }

    /**
     * Appends the ad parameters of one video: channel, column, video id, its length, and the page's
     * own query string; empty values are left out.
     */
    public static StringBuilder addAdParams(StringBuilder url, String channelId, String columnId, String videoId,
                                            String duration, String queryString) {
        append(url, "chid", channelId);
        append(url, "columnid", columnId);
        append(url, "vid", videoId);
        append(url, "duration", duration);
        if (!TextUtils.isEmpty(queryString)) {
            url.append(url.indexOf("?") >= 0 ? '&' : '?').append(queryString.startsWith("&") ? queryString.substring(1) : queryString);
        }
        return url;
    }

    private static void append(StringBuilder url, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        url.append(url.indexOf("?") >= 0 ? '&' : '?').append(key).append('=').append(encode(value));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
