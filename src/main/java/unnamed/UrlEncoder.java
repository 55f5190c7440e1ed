/*
 * Form-encodes strings for URLs with java.net.URLEncoder, defaulting to UTF-8.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class UrlEncoder {

    public static String encodeWithCharset(String in, String charset) throws UnsupportedEncodingException {
        String result = in;
        // Null input encodes as an empty string, and an empty charset falls back to UTF-8.
        if (result == null)
            result = "";
        if (TextUtils.isEmpty(charset))
            charset = "UTF-8";
        return java.net.URLEncoder.encode(result, charset);
    }

    public static String encodeUtf8(String in) throws UnsupportedEncodingException {
        return encodeWithCharset(in, "UTF-8");
    }

    public static String encodeSafe(String in) {
        try {
            return encodeUtf8(in);
        } catch (Exception e) {
            // On failure the input comes back unencoded.
            e.printStackTrace();
        }
        return in;
    }

}
