package unnamed;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * Key/value pairs about the client (device info, a channel list's extra server data); its
 * string form is the JSON object of the pairs.
 */
public class ClientInfoMap extends LinkedHashMap<String, String> {

    @Override
    public String toString() {
        return new JSONObject(this).toString();
    }
}
