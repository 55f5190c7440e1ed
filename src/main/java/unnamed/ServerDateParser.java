/*
 * Tries each pattern in turn with strict parsing and returns the first match, then falls back to
 * epoch digits.
 */
package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing of the server's time strings.
 */
public class ServerDateParser {

    /**
     * Longest forms come first: parse need not consume the whole string, so "yyyy-MM-dd" placed
     * first would match and drop the time.
     */
    private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm", "yyyy-MM-dd"};

    /** The date of "2024-01-31 08:05:09" (or a shorter form), a time in milliseconds, or null. */
    public static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        time = time.trim();
        for (String format : FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            // Strict mode rejects fields such as month 13 instead of rolling them over.
            sdf.setLenient(false);
            try {
                return sdf.parse(time);
            } catch (ParseException ignored) {
            }
        }
        if (time.matches("\\d{10,13}")) {
            long value = Long.parseLong(time);
            // Ten digits are seconds, e.g. "1700000000" becomes 1700000000000 ms; 11 to 13 digits
            // are taken as milliseconds.
            return new Date(time.length() == 10 ? value * 1000 : value);
        }
        return null;
    }
}
