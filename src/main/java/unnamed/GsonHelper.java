package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * The JSON reader/writer the app shares (a Gson underneath, keys from the beans' JsonKey,
 * FieldName and FieldAlias annotations: JsonFieldNaming).
 */
public class GsonHelper {

    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(new JsonFieldNaming()).create();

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
