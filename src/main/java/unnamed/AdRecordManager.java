/*
 * Buffers page-view records as query-string fragments and flushes them as one batch, while clicks
 * bypass the buffer. addRecord and recordChannel append under the instance lock. release empties
 * the buffer under the same lock and sends the batch after leaving it, so tracking never holds the
 * lock.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what the core SDK's pages showed (info-flow records, channel views) and sends it as one
 * "infoflow" record through StatTracker on release; ad clicks are sent at once.
 */
public class AdRecordManager {
    private static final AdRecordManager INSTANCE = new AdRecordManager();

    private final List<String> records = new ArrayList<>();

    public static AdRecordManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addRecord(String docId, String position, String channel, String editorType,
                                       String recomToken, String simId, String src) {
        records.add(join("id", docId, "pos", position, "ch", channel, "type", editorType,
                "recomtoken", recomToken, "simid", simId, "src", src));
    }

    public synchronized void recordChannel(String channelId) {
        records.add(join("ch", channelId));
    }

    public void addClickRecord(String tag, String position, String channel, String type, String extra) {
        StatTracker.getInstance().record(type, join("tag", tag, "pos", position, "ch", channel, "extra", extra));
    }

    /** Sends what was collected and forgets it. */
    public void release() {
        String body;
        synchronized (this) {
            // An empty buffer sends nothing, so repeated release calls cost no tracking call.
            if (records.isEmpty()) {
                return;
            }
            // The fragments are joined with ';' and encoded again as a whole, so [id=7&ch=a, ch=b]
            // travels as one rec value whose separators survive.
            body = "rec=" + Uri.encode(android.text.TextUtils.join(";", records));
            records.clear();
        }
        StatTracker.getInstance().record("infoflow", body);
    }

    private static String join(String... keysAndValues) {
        StringBuilder sb = new StringBuilder();
        // This walks key/value pairs; an odd trailing key is ignored, and pairs with a null or
        // empty value are left out, so join("ch", null) gives "".
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null && !keysAndValues[i + 1].isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(Uri.encode(keysAndValues[i + 1]));
            }
        }
        return sb.toString();
    }
}
