package unnamed;

import com.google.gson.JsonElement;

/**
 * A parsed JSON value, as {@link aer} returns it; {@code l()} is the value as a JSON object.
 */
public class aeo {
    final JsonElement element;

    aeo(JsonElement element) {
        this.element = element;
    }

    public aeq l() {
        return new aeq(element.getAsJsonObject());
    }
}
