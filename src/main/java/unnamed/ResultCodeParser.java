package unnamed;

import android.net.Uri;

/**
 * Reads the page number a list request asked for from its url ("...&page=2" gives 2): 1 when the
 * url names no page, 0 when the page is not a number.
 */
public class ResultCodeParser {

    public static int parseResultCode(String url) {
        if (url == null) {
            return 1;
        }
        String page = Uri.parse(url).getQueryParameter("page");
        if (page == null) {
            return 1;
        }
        try {
            return Integer.parseInt(page.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
