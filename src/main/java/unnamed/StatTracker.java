package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * Sends the core SDK's statistics: each record is one GET of the stat url with the data type the
 * host app set (IfengEngine.Builder.setDataType), the record's type and its "k=v&k=v" body.
 */
public class StatTracker {
    public static String dataType = "";

    static final String STAT_URL = "http://stat.newsapp.example/appsta?";

    private static final StatTracker INSTANCE = new StatTracker();

    public static StatTracker getInstance() {
        return INSTANCE;
    }

    public void record(String type, String name) {
        String url = STAT_URL + "datatype=" + Uri.encode(dataType == null ? "" : dataType)
                + "&type=" + Uri.encode(type) + (name == null || name.isEmpty() ? "" : "&" + name);
        HttpClientHolder.getInstance().sendRequest(url);
    }

    /** The record of a stat: the type and its fields, those without a value left out. */
    static void record(String type, Map<String, String> fields) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty()) {
                body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(Uri.encode(e.getValue()));
            }
        }
        getInstance().record(type, body.toString());
    }

    /** How long (s) a detail page of this type and id was read, since startTime (ms). */
    public static void reportReadTime(String type, String id, long startTime) {
        getInstance().record("ts", "id=" + Uri.encode(id) + "&type=" + Uri.encode(type) + "&dur=" + seconds(startTime));
    }

    /** How long (s) a page of this type (such as "ch", a channel) and id was shown, since startTime (ms). */
    public static void recordDuration(String type, String id, long startTime) {
        getInstance().record(type, "id=" + Uri.encode(id) + "&dur=" + seconds(startTime));
    }

    private static long seconds(long startTime) {
        return (System.currentTimeMillis() - startTime) / 1000;
    }
}
