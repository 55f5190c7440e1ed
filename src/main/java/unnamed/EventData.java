/*
 * Builds the batch in the order events are added, one object per EventParams; size tells how many
 * the batch holds.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Events as the log server takes them: an array of {event, params, local_time_ms}. */
public class EventData {
    private final JSONArray events = new JSONArray();

    public EventData(EventParams... params) {
        for (EventParams p : params) {
            add(p);
        }
    }

    public void add(EventParams p) {
        JSONObject item = new JSONObject();
        // A failed put is swallowed and the item is still appended with whatever keys it got
        // before.
        try {
            item.put("event", p.eventName);
            item.put("params", p.params);
            item.put("local_time_ms", p.timestamp);
        } catch (JSONException ignored) {
        }
        events.put(item);
    }

    public int size() {
        return events.length();
    }

    public JSONArray toJson() {
        return events;
    }
}
