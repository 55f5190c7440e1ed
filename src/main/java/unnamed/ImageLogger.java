/*
 * Keeps the ten most recent load descriptions in a static list, each a framework prefix followed
 * by the model's text, and skips null inputs. At ten entries the oldest is dropped first. getLogs
 * returns a copy without empty entries.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImageLogger {

    private static LinkedList<String> logs = new LinkedList<>();

    public static void addLog(String framework, Object model) {
        if (null != model && null != framework) {
            String url = framework + model.toString();
            if (logs.size() >= 10) {
                logs.removeFirst();
            }
            logs.add(url);
        }
    }

    public static List<String> getLogs() {
        List<String> result = new ArrayList<>();
        for (String url : logs) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            result.add(url);
        }
        return result;
    }
}
