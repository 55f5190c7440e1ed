package unnamed;

/** Reads a shown play length such as "3:25" or "1:02:05" (or plain seconds "205") as seconds. */
public class TimeUtil {

    /** 0 when the text is missing or not such a length. */
    public static int parseDuration(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        int seconds = 0;
        try {
            for (String part : text.trim().split(":")) {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }
}
