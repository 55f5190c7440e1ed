/*
 * Resolves resource names to ids through Resources.getIdentifier in the context's own package, and
 * reads string and boolean values by name with a fallback. Overloads without a Context take it
 * from ContextProvider. The id helpers return 0 for a null context, a null or empty name, or an
 * unknown resource. The value getters return the default in those cases and when the read throws
 * NotFoundException.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks resources up by name in the host app's package, so that the SDK's code needs no R class.
 * A missing resource gives 0 (ids) or the fallback (values).
 */
public class ResourceUtils {

    public static int getIdentifier(Context context, String name, String type) {
        if (context == null || name == null || name.length() == 0) {
            return 0;
        }
        // getIdentifier itself returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static int getIdentifier(String name, String type) {
        return getIdentifier(ContextProvider.getContext(), name, type);
    }

    public static String getString(Context context, String name, String defaultValue) {
        int id = getIdentifier(context, name, "string");
        if (id == 0) {
            return defaultValue;
        }
        try {
            return context.getResources().getString(id);
        } catch (Resources.NotFoundException e) {
            return defaultValue;
        }
    }

    public static String getString(String name, String defaultValue) {
        return getString(ContextProvider.getContext(), name, defaultValue);
    }

    /**
     * The fallback is the empty string, so a missing string and an empty one cannot be told apart.
     */
    public static String getString(String name) {
        return getString(name, "");
    }

    public static boolean getBoolean(String name, boolean defaultValue) {
        // If ContextProvider gives null, the id lookup returns 0 and the default is returned
        // before the context is used.
        Context context = ContextProvider.getContext();
        int id = getIdentifier(context, name, "bool");
        if (id == 0) {
            return defaultValue;
        }
        try {
            return context.getResources().getBoolean(id);
        } catch (Resources.NotFoundException e) {
            return defaultValue;
        }
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getViewId(String name) {
        return getId(name);
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getLayoutRes(String name) {
        return getLayoutId(name);
    }

    public static int getAnimId(String name) {
        // Tries the animator type first and falls back to anim, so a name found under both
        // resolves to the animator resource.
        int id = getIdentifier(name, "animator");
        return id != 0 ? id : getIdentifier(name, "anim");
    }

    public static int getStyleId(String name) {
        return getIdentifier(name, "style");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }
}
