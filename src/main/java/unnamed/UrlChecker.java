package unnamed;

public class UrlChecker {

    // ---- generated members
    public static void checkDocId(Object arg0) {
        
    }

    public static String getCachedPath(String arg0) {
        return null;
    }

    /** The picture at the address is in the image cache. */
    public static boolean isCached(String url) {
        return ImageCache.getInstance().get(url) != null;
    }

    public static void showCachedImage(android.webkit.WebView arg0, String arg1, String arg2, boolean arg3) {
        
    }

    public static void showPlaceholder(android.webkit.WebView arg0, String arg1, String arg2, boolean arg3, Object arg4) {
        
    }
}
