package unnamed;

import com.google.gson.JsonObject;

/**
 * A parsed JSON object, which {@link aei#a(aeq, Class)} maps onto a bean.
 */
public class aeq extends aeo {

    aeq(JsonObject object) {
        super(object);
    }
}
