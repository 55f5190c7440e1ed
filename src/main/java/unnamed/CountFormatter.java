package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Counts as the lists show them: up to 9999 as they are, then in 万 (10 000) and 亿 (100 000 000). */
public class CountFormatter {

    public static String formatCount(long count) {
        if (count < 10000L) {
            return String.valueOf(count);
        }
        if (count < 100000000L) {
            return oneDecimal(count, 10000L) + "万";
        }
        return oneDecimal(count, 100000000L) + "亿";
    }

    /** A play count given as text; text that is no whole number is shown as it is. */
    public static String formatPlayCount(String count) {
        if (count == null) {
            return "";
        }
        try {
            return formatCount(Long.parseLong(count.trim()));
        } catch (NumberFormatException e) {
            return count;
        }
    }

    private static String oneDecimal(long count, long unit) {
        BigDecimal v = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(unit), 1, RoundingMode.DOWN);
        return v.stripTrailingZeros().toPlainString();
    }
}
