package unnamed;

import org.json.JSONObject;

/** One event: its name and parameters, stamped with the time it happened. */
public class EventParams {
    public final String eventName;
    public final JSONObject params;
    public final long timestamp;

    public EventParams(String eventName, JSONObject params) {
        this.eventName = eventName;
        this.params = params == null ? new JSONObject() : params;
        this.timestamp = System.currentTimeMillis();
    }
}
