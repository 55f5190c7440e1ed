package unnamed;

public class DateUtil {

    // ---- generated members
    public static Object DATE_PATTERN;

    public static String DATE_TIME_FORMAT;

    public static Object currentDate;

    public static String dateFormat;

    public static String dateTimeFormat;

    public static String dayFormat;

    public static String fullTimeFormat;

    public static String monthDayFormat;

    public static String updateTimeFormat;

    public static String formatCreateTime(String arg0) {
        return null;
    }

    public static Object formatFullTime(String arg0) {
        return null;
    }

    public static String formatLiveTime(android.content.Context arg0, long arg1) {
        return null;
    }

    public static String formatLiveTime(android.content.Context arg0, String arg1, long arg2) {
        return null;
    }

    public static Object formatShortTime(String arg0) {
        return null;
    }

    public static void formatTime(String arg0) {
        
    }

    public static String formatTimeStr(String arg0) {
        return null;
    }

    public static String formatTimeText(String arg0) {
        return null;
    }

    public static Object getWeekDay(String arg0) {
        return null;
    }

    public static Object isPackageInstalled(android.app.Activity arg0, String arg1) {
        return null;
    }

    public static boolean isToday(long arg0) {
        return false;
    }

    public static Object now() {
        return null;
    }

    public static com.tortemex.news2.bean.DocUnit parse(String arg0, Object arg1) {
        return null;
    }

    public static java.util.Date parseDate(String arg0) {
        return null;
    }

    public static void parseDuration(String arg0) {
        
    }

    public static long parseToMillis(String arg0) {
        return 0;
    }

    public static void toSeconds(String arg0) {
        
    }

    public static Object weekdayName(int arg0) {
        return null;
    }

    public static Object weekdayOf(String arg0) {
        return null;
    }
}
