package com.obtaren.track;

import org.json.JSONObject;

/**
 * The records of the event table.
 */
public class EventRecords {

    public static class EventRecord {
        public String occurTime = "";
        public long count = 0;
        public JSONObject extra = new JSONObject();

        /** The record as JSON; with withExtra its extra fields go along. */
        public JSONObject toJson(boolean withExtra) {
            JSONObject object = new JSONObject();
            try {
                object.put("occurTime", occurTime);
                object.put("count", count);
                if (withExtra) {
                    object.put("extra", extra);
                }
            } catch (Throwable t) {
            }
            return object;
        }

        public static EventRecord fromJson(JSONObject object) {
            if (object == null || !object.has("occurTime")) {
                return null;
            }
            EventRecord record = new EventRecord();
            record.occurTime = object.optString("occurTime", "");
            record.count = object.optLong("count", 0);
            JSONObject extra = object.optJSONObject("extra");
            if (extra != null) {
                record.extra = extra;
            }
            return record;
        }
    }
}
