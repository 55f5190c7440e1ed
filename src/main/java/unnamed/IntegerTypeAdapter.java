/*
 * A Gson adapter for Integer. It reads an empty string or the text "null" as 0, otherwise reads
 * the element as an int, and wraps any conversion error in JsonSyntaxException. Serializing writes
 * the Integer as a JSON number primitive.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class IntegerTypeAdapter implements JsonDeserializer<Integer>,
        JsonSerializer<Integer> {

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        return parseInteger(json, typeOfT, context);
    }

    public Integer parseInteger(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        try {
            // 空字符串或 "null" 按 0 处理
            if (json.getAsString().equals("") || json.getAsString().equals("null")) {

                return 0;
            }
        } catch (Exception e) {
            // getAsString throws for elements that have no single string form, such as objects.
            // That error is rethrown as a Gson syntax error.
            throw new JsonSyntaxException(e);
        }
        try {
            // Example: "12" or 12 gives 12. "abc" raises NumberFormatException, which is rethrown
            // as JsonSyntaxException.
            return json.getAsInt();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc,
            JsonSerializationContext context) {
        // The value is wrapped as a number primitive, so 5 is written as 5, not "5".
        return new JsonPrimitive(src);
    }
}
