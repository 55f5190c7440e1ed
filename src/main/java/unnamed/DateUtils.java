package unnamed;

/** Dates as {@link DateUtil} reads and writes them, under the names the 24-hour news and list pages call. */
public class DateUtils {

    /** True when the time (millis) is today. */
    public static boolean isToday(long millis) {
        return DateUtil.isToday(millis);
    }

    public static java.util.Date currentDate() {
        return DateUtil.currentDate();
    }

    /** The day (yyyy-MM-dd) that lies the given number of days before date. */
    public static String formatDayOffset(java.util.Date date, int daysBefore) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(java.util.Calendar.DAY_OF_MONTH, -daysBefore);
        return DateUtil.dayFormat.format(calendar.getTime());
    }

    public static String formatTime(String time) {
        return DateUtil.formatTime(time);
    }

    public static int parseDuration(String duration) {
        return DateUtil.parseDuration(duration);
    }

    /** The header's label of a day (yyyy-MM-dd): the day and its weekday. */
    public static String getDateLabel(String day) {
        return day + " " + getWeekName(day);
    }

    /** A day (yyyy-MM-dd) as its tag shows it (MM-dd); "" when the text is no day. */
    public static String getShowingName(String day) {
        java.util.Date date = DateUtil.parse(day, "yyyy-MM-dd");
        return date == null ? "" : DateUtil.monthDayFormat.format(date);
    }

    /** The weekday of a day (yyyy-MM-dd); "" when the text is no day. */
    public static String getWeekName(String day) {
        java.util.Date date = DateUtil.parse(day, "yyyy-MM-dd");
        if (date == null) {
            return "";
        }
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        return DateUtil.weekdayName(calendar.get(java.util.Calendar.DAY_OF_WEEK));
    }

    /** The day (yyyy-MM-dd) of a time ("yyyy/MM/dd HH:mm:ss" or "yyyy-MM-dd ..."); "" when the text is no time. */
    public static String getDayOfTime(String time) {
        if (time == null || time.length() < 10) {
            return "";
        }
        String day = time.substring(0, 10).replace('/', '-');
        return DateUtil.parse(day, "yyyy-MM-dd") == null ? "" : day;
    }
}
