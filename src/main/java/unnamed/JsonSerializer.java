package unnamed;

import com.google.gson.Gson;

/**
 * The JSON serializer under the name some callers use: a Gson's fromJson and toJson.
 */
public class JsonSerializer {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
