package unnamed;

public class NumberUtils {

    // ---- generated members
    public static int parseInt(String arg0) {
        return 0;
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
