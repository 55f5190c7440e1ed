package unnamed;

public class NumberUtils {

    /** The number in text, 0 when text is null or no number. */
    public static int parseInt(String text) {
        return parseIntOrDefault(text, 0);
    }

    /** The number in text, or fallback when text is null or no number. */
    public static int parseIntOrDefault(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
