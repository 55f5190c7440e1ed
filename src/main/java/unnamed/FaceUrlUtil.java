package unnamed;

/**
 * Cleans an avatar address: trims it, gives a scheme-less one ("//host/...") https, and turns null
 * into "".
 */
public class FaceUrlUtil {

    public static String format(String url) {
        if (url == null) {
            return "";
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("//")) {
            return "https:" + trimmed;
        }
        return trimmed;
    }
}
