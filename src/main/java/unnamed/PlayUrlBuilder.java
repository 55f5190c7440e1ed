/*
 * Turns a PlayUrlParams into a play URL by appending a fixed, ordered list of query parameters to
 * the original URL. One of them is an MD5 signature over gid, pver, sver, tm, uid and vid plus a
 * constant salt. Only se is URL-encoded; every other value is appended in its plain string form.
 */
package unnamed;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PlayUrlBuilder {

    /**
     * 得到加密后的url
     *
     * @param params 参数
     * @return 加密后的url
     */
    public static String buildPlayUrl(PlayUrlParams params) {
        StringBuilder urlBuilder = new StringBuilder();
        try {
            // Appends with '&' when the url already has a query, so "a.mp4?ifsign=1" continues
            // with "&gid=", while "a.mp4" continues with "?gid=".
            char firstChar = (params.url.indexOf('?') == -1) ? '?' : '&';
            urlBuilder.append(params.url).append(firstChar).append("gid").append("=");
            urlBuilder.append(params.gid).append("&").append("pver").append("=");
            urlBuilder.append(params.pver).append("&").append("sver").append("=");
            urlBuilder.append(params.sver).append("&").append("tm").append("=");
            urlBuilder.append(params.tm).append("&").append("uid").append("=");
            urlBuilder.append(params.uid).append("&").append("vid").append("=");
            urlBuilder.append(params.vid).append("&").append("se").append("=");
            // se is the only value encoded, using UTF-8.
            urlBuilder.append(URLEncoder.encode(params.se, "UTF-8")).append("&").append("cat").append("=");
            urlBuilder.append(params.cat).append("&").append("ptype").append("=");
            urlBuilder.append(params.ptype).append("&").append("from").append("=");
            urlBuilder.append(params.from).append("&").append("platform").append("=");
            urlBuilder.append(params.platform).append("&").append("sourceType").append("=");
            urlBuilder.append(params.sourceType).append("&").append("dt").append("=");
            urlBuilder.append(params.dt).append("&").append("loginid").append("=");
            urlBuilder.append(params.loginId).append("&").append("sign").append("=");
            urlBuilder.append(buildSign(params)).append("&").append("publishID").append("=");
            urlBuilder.append(params.publishId).append("&").append("mos").append("=");
            // mos is Build.VERSION.RELEASE prefixed with "android_".
            urlBuilder.append("android_").append(Build.VERSION.RELEASE).append("&").append("ext").append("=");
            urlBuilder.append(params.ext).append("&").append("type").append("=");
            urlBuilder.append(params.type).append("&").append("duration").append("=");
            // A duration of zero or less is written as an empty value, leaving "duration=" at the
            // end.
            urlBuilder.append((params.duration > 0) ? params.duration : "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlBuilder.toString();
    }

    /**
     * 生成防盗链的签名
     */
    private static String buildSign(PlayUrlParams authParam) {
        // The signed text is built in the order gid, pver, sver, tm, uid, vid; changing the order,
        // a field or the salt changes the hash.
        StringBuilder signUrlBuilder = new StringBuilder();
        signUrlBuilder.append("gid=").append(authParam.gid);
        signUrlBuilder.append("&pver=").append(authParam.pver);
        signUrlBuilder.append("&sver=").append(authParam.sver);
        signUrlBuilder.append("&tm=").append(authParam.tm);
        signUrlBuilder.append("&uid=").append(authParam.uid);
        signUrlBuilder.append("&vid=").append(authParam.vid);
        // The constant salt follows the vid value directly, with no separator.
        signUrlBuilder.append("SIGN_SALT_PLACEHOLDER");
        // getBytes() uses the platform default charset before hashing.
        return IdHashUtils.md5Hex(signUrlBuilder.toString().getBytes());
    }
}
