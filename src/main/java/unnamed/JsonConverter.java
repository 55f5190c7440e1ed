package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * The app's JSON (de)serializer: Gson with the beans' key annotations (JsonFieldNaming).
 */
public class JsonConverter {

    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(new JsonFieldNaming()).create();

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
