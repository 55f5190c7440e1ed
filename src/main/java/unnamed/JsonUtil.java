/*
 * Serializes objects to JSON with Gson through the instrumentation wrapper and returns a fallback
 * string instead of throwing.
 */
package unnamed;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class JsonUtil {
    public static String toJson(Object o) {
        return toJsonOrDefault(o, "");
    }

    public static String toJsonOrDefault(Object o, String defaultStr) {
        // A new Gson is created for each call, and any exception yields defaultStr; toJson's
        // fallback is the empty string.
        try {
            Gson gson = new Gson();
            return  NBSGsonInstrumentation.toJson(gson,o);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultStr;
    }
}
