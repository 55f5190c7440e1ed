package unnamed;

import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;

/**
 * Gson field naming of the app's beans: the key given by a field's JsonKey, FieldName or
 * FieldAlias annotation, else the field's own name.
 */
public class JsonFieldNaming implements FieldNamingStrategy {

    @Override
    public String translateName(Field f) {
        JsonKey jsonKey = f.getAnnotation(JsonKey.class);
        if (jsonKey != null) {
            return jsonKey.key();
        }
        FieldName fieldName = f.getAnnotation(FieldName.class);
        if (fieldName != null) {
            return fieldName.key();
        }
        FieldAlias alias = f.getAnnotation(FieldAlias.class);
        if (alias != null) {
            return alias.value();
        }
        return f.getName();
    }
}
