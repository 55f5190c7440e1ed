package unnamed;

public class TimeUtils {

    /** Times as lists show them, e.g. "2024-01-05 08:30". */
    public static final java.text.SimpleDateFormat DATE_FORMAT = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA);

    /** Full times as reports carry them, e.g. "2024-01-05 08:30:00". */
    public static final java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);

    /**
     * A timestamp in seconds (up to 10 digits) or milliseconds as DATE_FORMAT shows it; text that
     * is no number comes back as given.
     */
    public static String formatTimestamp(String timestamp) {
        try {
            long value = Long.parseLong(timestamp.trim());
            return DATE_FORMAT.format(new java.util.Date(timestamp.trim().length() <= 10 ? value * 1000L : value));
        } catch (Exception e) {
            return timestamp;
        }
    }

    public static boolean isToday(long millis) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(millis);
        java.util.Calendar now = java.util.Calendar.getInstance();
        return day.get(java.util.Calendar.YEAR) == now.get(java.util.Calendar.YEAR)
                && day.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /** The day of month of a day such as "20240105" or "2024-01-05", as "05". */
    public static String formatDay(String day) {
        String digits = day == null ? "" : day.replaceAll("\\D", "");
        return digits.length() < 2 ? "" : digits.substring(digits.length() - 2);
    }

    /** The month of a day such as "20240105" or "2024-01-05", as "01". */
    public static String formatMonth(String day) {
        String digits = day == null ? "" : day.replaceAll("\\D", "");
        return digits.length() < 4 ? "" : digits.substring(digits.length() - 4, digits.length() - 2);
    }
}
