package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The push tags last set for this device (location, version and interest tags).
 */
public class TagStorage {

    private static final String PREFS = "push_tags";
    private static final String KEY_TAGS = "tags";

    /** A copy the caller may change. */
    public static Set<String> getTags(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return new HashSet<>(prefs.getStringSet(KEY_TAGS, new HashSet<String>()));
    }

    public static void saveTags(Context context, Set<String> tags) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putStringSet(KEY_TAGS, new HashSet<>(tags)).apply();
    }
}
