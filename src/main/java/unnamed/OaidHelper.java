package unnamed;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * The anonymous device id (OAID) on MIUI, read from the system's id provider. Empty where the
 * system has none.
 */
public class OaidHelper {

    public static String getOaid(Context context) {
        try {
            Class<?> provider = Class.forName("com.android.id.impl.IdProviderImpl");
            Object instance = provider.newInstance();
            Method getOaid = provider.getMethod("getOAID", Context.class);
            Object oaid = getOaid.invoke(instance, context);
            return oaid == null ? "" : oaid.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
