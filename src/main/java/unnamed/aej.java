package unnamed;

import com.google.gson.GsonBuilder;

/**
 * Builds a configured {@link aei}: {@code a(type, adapter)} is GsonBuilder's registerTypeAdapter,
 * {@code b()} its create.
 */
public class aej {
    private final GsonBuilder builder = new GsonBuilder();

    public aej a(java.lang.reflect.Type type, Object typeAdapter) {
        builder.registerTypeAdapter(type, typeAdapter);
        return this;
    }

    public aei b() {
        return new aei(builder.create());
    }
}
