package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The page number a channel list url asks for (its "page" parameter). A url without one asks for
 * page 1; a value that is not a number throws NumberFormatException.
 */
public class PageNumberParser {

    public static int parse(String url) {
        String page = TextUtils.isEmpty(url) ? null : Uri.parse(url).getQueryParameter("page");
        return TextUtils.isEmpty(page) ? 1 : Integer.parseInt(page.trim());
    }
}
