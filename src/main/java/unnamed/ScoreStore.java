package unnamed;

public class ScoreStore {

    // ---- generated members
    private static android.content.SharedPreferences readTimes(android.content.Context context) {
        return context.getSharedPreferences("mysub_read_time", android.content.Context.MODE_PRIVATE);
    }

    /** When the subscription list was last opened, in seconds. */
    public static void saveVisitTime(android.content.Context context, long seconds) {
        readTimes(context).edit().putLong("visit_time", seconds).apply();
    }

    /** When the column was last read, in seconds; 0 when never stored. */
    public static long getReadTime(android.content.Context context, String columnId) {
        return readTimes(context).getLong(columnId, 0);
    }

    public static void saveReadTime(android.content.Context context, String columnId, long seconds) {
        readTimes(context).edit().putLong(columnId, seconds).apply();
    }

    public static void updateReadTime(android.content.Context context, String columnId, long seconds) {
        saveReadTime(context, columnId, seconds);
    }

    public static void clearAll(android.app.Activity arg0) {
        
    }

    public static void put(android.app.Activity arg0, String arg1, boolean arg2) {
        
    }

    public static void remove(android.content.Context arg0, String arg1) {
        
    }

    public static void save(android.app.Application arg0, String arg1, boolean arg2) {
        
    }
}
