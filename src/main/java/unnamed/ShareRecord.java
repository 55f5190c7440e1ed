/*
 * The builder collects up to three string fields in insertion order. build copies them, so later
 * builder calls do not change a built record. send hands the map to StatTracker under the name
 * "share".
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** One share from a core SDK page, sent through StatTracker as a "share" record. */
public class ShareRecord {
    private final Map<String, String> fields;

    private ShareRecord(Map<String, String> fields) {
        this.fields = fields;
    }

    public void send() {
        StatTracker.record("share", fields);
    }

    public static class ShareRecordBuilder {
        private final Map<String, String> fields = new LinkedHashMap<>();

        /**
         * Setting a field twice keeps the last value but its first position in the map.
         */
        public ShareRecordBuilder setId(String id) { fields.put("id", id); return this; }
        public ShareRecordBuilder setContent(String content) { fields.put("content", content); return this; }
        public ShareRecordBuilder setPlatform(String platform) { fields.put("platform", platform); return this; }

        public ShareRecord build() {
            // The copy lets one builder go on to produce further records.
            return new ShareRecord(new LinkedHashMap<>(fields));
        }
    }
}
