package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The full generic type of a value to read from JSON, captured by an anonymous subclass such as
 * {@code new afy<List<Foo>>() {}}; {@link #b()} hands it to {@code aei.a(json, type)}.
 */
public abstract class afy<T> {
    private final Type type;

    protected afy() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type b() {
        return type;
    }
}
