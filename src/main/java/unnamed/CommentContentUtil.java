package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the picture a comment carries in its text (a gif chosen from the panel is sent as its
 * address right after the text).
 */
public class CommentContentUtil {

    private static final Pattern IMAGE_URL = Pattern.compile(
            "(https?://\\S+?\\.(?:gif|png|jpe?g|webp))(?=\\s|$|\\?)(\\?\\S*)?", Pattern.CASE_INSENSITIVE);

    /** The first picture address in the text, or "" when there is none. */
    public static String extractImageUrl(String content) {
        if (content == null) {
            return "";
        }
        Matcher m = IMAGE_URL.matcher(content);
        if (!m.find()) {
            return "";
        }
        return m.group(2) == null ? m.group(1) : m.group(1) + m.group(2);
    }
}
