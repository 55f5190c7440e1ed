package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The JSON reader/writer the app shares (a Gson underneath).
 */
public class GsonHelper {

    private static final Gson GSON = new Gson();

    public <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
