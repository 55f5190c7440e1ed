package unnamed;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class IntegerTypeAdapter implements aen,
        aeu<Integer> {

    @Override
    public Object b(aeo json, Type typeOfT,
            aem context) throws JsonParseException {
        return parseInteger(json, typeOfT, context);
    }

    public Integer parseInteger(aeo json, Type typeOfT,
            aem context) throws JsonParseException {
        // Any failure while reading the value is rethrown as JsonSyntaxException.
        try {
            // 空字符串或 "null" 按 0 处理
            if (json.c().equals("") || json.c().equals("null")) {

                return 0;
            }
        } catch (Exception e) {
            throw new JsonSyntaxException(e);
        }
        // A NumberFormatException is also wrapped, so callers only see Gson's syntax exception.
        try {
            return json.f();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public aeo a(Integer src, Type typeOfSrc,
            aet context) {
        return new aes(src);
    }
}
