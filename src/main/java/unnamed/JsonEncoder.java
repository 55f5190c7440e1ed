package unnamed;

import com.google.gson.Gson;

/** Writes beans and lists as JSON for the requests that post them. */
public class JsonEncoder {
    private static final Gson GSON = new Gson();

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }
}
