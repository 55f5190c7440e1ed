package unnamed;

public class TimeUtils {

    // ---- generated members
    public static String DATE_FORMAT;

    public static String dateFormat;

    public static void formatTimestamp(String arg0) {
        
    }

    public static Object isToday(long arg0) {
        return null;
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
