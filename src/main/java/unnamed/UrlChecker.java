package unnamed;

import com.tortemex.news2.IfengNewsApp;

/** The article page's pictures: whether one is at hand, and handing it (or its place holder) to the page's script. */
public class UrlChecker {

    /** An article without an id has no pictures to load (throws). */
    public static void checkDocId(Object docId) {
        if (docId == null || docId.toString().trim().isEmpty()) {
            throw new IllegalArgumentException("no document id");
        }
    }

    /** The fetched copy of the picture (ImageFetcher), or null when it was not fetched yet. */
    public static String getCachedPath(String url) {
        java.io.File file = ImageFetcher.cachedFile(IfengNewsApp.getInstance(), url);
        return file.exists() && file.length() > 0 ? file.getAbsolutePath() : null;
    }

    /** The picture at the address is in the image cache. */
    public static boolean isCached(String url) {
        return ImageCache.getInstance().get(url) != null;
    }

    /** The page's image holder shows the picture from the file (detail_page.js setDocImage). */
    public static void showCachedImage(android.webkit.WebView webView, String holderId, String path, boolean failed) {
        webView.loadUrl("javascript:setDocImage('" + holderId + "','file://" + path + "','" + failed + "')");
    }

    /** The holder keeps its place holder; a tap on it loads the picture (link "forceLoad") or follows the link. */
    public static void showPlaceholder(android.webkit.WebView webView, String holderId, String url, boolean failed, Object link) {
        webView.loadUrl("javascript:setDocImage('" + holderId + "','" + jsEscape(url) + "','" + failed + "','" + jsEscape(link) + "')");
    }

    /** The value as the body of a quoted script string: letters and digits as they are, every other character as \\uXXXX. */
    private static String jsEscape(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
            }
        }
        return sb.toString();
    }
}
