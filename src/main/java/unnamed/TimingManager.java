package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortemex.news2.IfengNewsApp;

import java.util.HashSet;
import java.util.Set;

/**
 * The articles a reader asked to be reminded of at a set time (a page sets the alarm through the JS
 * bridge); the set of their ids is kept in preferences until the reminder is cancelled or arrives.
 */
public class TimingManager {

    private static final String PREFS = "timing_messages";
    private static final String KEY_IDS = "ids";

    private static SharedPreferences prefs() {
        return IfengNewsApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized void setTiming(String id) {
        Set<String> ids = new HashSet<>(prefs().getStringSet(KEY_IDS, new HashSet<String>()));
        ids.add(id);
        prefs().edit().putStringSet(KEY_IDS, ids).apply();
    }

    public static synchronized void removeTiming(String id) {
        Set<String> ids = new HashSet<>(prefs().getStringSet(KEY_IDS, new HashSet<String>()));
        if (ids.remove(id)) {
            prefs().edit().putStringSet(KEY_IDS, ids).apply();
        }
    }

    /** "true" while a reminder for the id is set, else "false" (the page reads it as text). */
    public static String isTiming(String id) {
        return String.valueOf(prefs().getStringSet(KEY_IDS, new HashSet<String>()).contains(id));
    }
}
