package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the SDK's exception reports and the tags they carry; the list is kept in memory and
 * written to the log.
 */
public class ApmReporter {
    private static final Map<String, String> tags = new HashMap<>();
    private static final List<String> reports = new ArrayList<>();

    public static synchronized void addTags(String key, String value) {
        tags.put(key, value);
    }

    public static synchronized void reportException(String tag, String message) {
        reports.add(tag + ": " + message + " " + tags);
        LogUtils.error("APM", tag + ": " + message);
    }

    public static synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }
}
