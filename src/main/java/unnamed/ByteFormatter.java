/*
 * Divides by 1024 until the value falls below 1024 or the units run out at TB, and shows at most
 * one decimal.
 */
package unnamed;

import java.text.DecimalFormat;

/**
 * Byte counts as text for people: "512B", "3.2MB", "10MB".
 */
public class ByteFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String format(long bytes) {
        double size = Math.max(bytes, 0);
        int unit = 0;
        // For example, 3355443 bytes becomes 3276.8 and then 3.2, giving "3.2MB"; a negative count
        // is treated as 0 and gives "0B".
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("0.#").format(size) + UNITS[unit];
    }

    public static String formatSize(long bytes) {
        return format(bytes);
    }
}
