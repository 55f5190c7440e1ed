/*
 * Builder keeps the package name and device id in insertion order. build copies them into the
 * stat, and send passes them to StatTracker.record as a "launch" record, as often as it is called.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** The core SDK's start, sent through StatTracker as a "launch" record. */
public class LaunchStat {
    private final Map<String, String> fields;

    private LaunchStat(Map<String, String> fields) {
        this.fields = fields;
    }

    public void send() {
        StatTracker.record("launch", fields);
    }

    public static class Builder {
        private final Map<String, String> fields = new LinkedHashMap<>();

        public Builder setPackageName(String packageName) { fields.put("package", packageName); return this; }
        public Builder setDeviceId(String deviceId) { fields.put("deviceid", deviceId); return this; }

        public LaunchStat build() {
            // The copy keeps later builder calls from changing a stat already built.
            return new LaunchStat(new LinkedHashMap<>(fields));
        }
    }
}
