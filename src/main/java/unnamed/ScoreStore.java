package unnamed;

public class ScoreStore {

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

    /** Forgets every read time (at logout: they belong to the user's subscriptions). */
    public static void clearAll(android.app.Activity activity) {
        readTimes(activity).edit().clear().apply();
    }

    /** A flag in the app's default preferences (where PrefUtil and AppSettings keep theirs). */
    public static void put(android.content.Context context, String key, boolean value) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void remove(android.content.Context context, String key) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
    }

    public static boolean getBoolean(android.content.Context context, String key, boolean defaultValue) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    /** The subscription credit for reading this column's news was earned already. */
    public static boolean isCateScored(android.content.Context context, String cateId, boolean defaultValue) {
        return getBoolean(context, "cateScored_" + cateId, defaultValue);
    }

    public static void save(android.content.Context context, String key, boolean value) {
        put(context, key, value);
    }
}
