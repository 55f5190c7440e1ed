// Stand-in for the old Sina Weibo web-authorization SDK (its classes under the names the app uses), which no registry serves. Only the members the app calls.
package unnamed;

import android.os.Bundle;

import java.net.URLDecoder;

/** Reads the key=value&... answer of the authorization page. */
public class UrlParamUtil {

    /** The parameter part of an answer: what follows '?' or '#', else the text itself; null if empty. */
    public static String extractParams(String text) {
        if (text == null) {
            return null;
        }
        int mark = Math.max(text.lastIndexOf('#'), text.lastIndexOf('?'));
        String params = mark >= 0 ? text.substring(mark + 1) : text;
        return params.isEmpty() ? null : params;
    }

    /** "a=1&b=x%20y" gives {a: "1", b: "x y"}. */
    public static Bundle decodeParams(String params) {
        Bundle bundle = new Bundle();
        if (params == null) {
            return bundle;
        }
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                bundle.putString(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                bundle.putString(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return bundle;
    }
}
