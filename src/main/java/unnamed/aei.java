package unnamed;

import com.google.gson.Gson;

/**
 * The JSON serializer the parsers create: a Gson, with its read under the short name the callers
 * use ({@code a(json, type)} is Gson's {@code fromJson(json, type)}).
 */
public class aei {
    private final Gson gson;

    public aei() {
        this(new Gson());
    }

    /** A serializer over a Gson that {@link aej} configured. */
    aei(Gson gson) {
        this.gson = gson;
    }

    public <T> T a(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T a(String json, java.lang.reflect.Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    /** Reads a value from an already parsed JSON object. */
    public <T> T a(aeq json, Class<T> classOfT) {
        return gson.fromJson(json.element, classOfT);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
