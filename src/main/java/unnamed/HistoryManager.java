package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortemex.news2.IfengNewsApp;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The search history of the old search page: newest first, each word once, at most 10 words,
 * kept in the app's preferences.
 */
public class HistoryManager {

    private static final String PREFS = "search_history";
    private static final String KEY = "words";
    static final int MAX_SIZE = 10;

    private static HistoryManager instance;

    private final SharedPreferences prefs;

    HistoryManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized HistoryManager getInstance() {
        if (instance == null) {
            instance = new HistoryManager(IfengNewsApp.getInstance());
        }
        return instance;
    }

    /** The words, newest first; a new list the caller may change. */
    public ArrayList<String> getHistoryList() {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** Puts word first; an earlier copy of it goes, and the oldest words beyond 10 drop off. */
    public void addHistory(String word) {
        if (word == null || word.trim().isEmpty()) {
            return;
        }
        ArrayList<String> list = getHistoryList();
        list.remove(word);
        list.add(0, word);
        while (list.size() > MAX_SIZE) {
            list.remove(list.size() - 1);
        }
        prefs.edit().putString(KEY, new JSONArray(list).toString()).apply();
    }

    public void clearHistory() {
        prefs.edit().remove(KEY).apply();
    }
}
