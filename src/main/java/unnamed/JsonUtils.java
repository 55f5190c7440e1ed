/*
 * Reads a key from a JSONObject as a string, returning an empty string when the key is absent, the
 * object is null, or the read throws.
 */
package unnamed;

import org.json.JSONObject;

public class JsonUtils {

    public static String optStringOrEmpty(JSONObject json, String key) {
        String value = "";
        try {
            if (json.has(key)) {
                value = json.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
