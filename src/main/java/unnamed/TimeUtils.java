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
}
