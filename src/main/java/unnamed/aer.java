package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Parses JSON text into a tree: {@code a(text)} is JsonParser's parseString; a JSON null gives null.
 */
public class aer {

    public aeo a(String json) {
        JsonElement element = JsonParser.parseString(json);
        return element == null || element.isJsonNull() ? null : new aeo(element);
    }
}
