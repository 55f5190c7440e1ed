package unnamed;

public class DateUtils {

    // ---- generated members
    public static Object a(long arg0) {
        return null;
    }

    public static void currentDate() {
        
    }

    public static String formatDayOffset(java.util.Date arg0, int arg1) {
        return null;
    }

    public static Object formatTime(String arg0) {
        return null;
    }

    public static void getDateLabel(String arg0) {
        
    }

    public static Object getShowingName(String arg0) {
        return null;
    }

    public static Object getWeekName(String arg0) {
        return null;
    }
}
