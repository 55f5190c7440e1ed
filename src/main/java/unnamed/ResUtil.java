/*
 * Thin wrappers that each resolve a resource name to its id for one fixed resource type, through
 * ResourceUtils.getIdentifier in the context's own package. An unknown name gives 0.
 */
package unnamed;

import android.content.Context;

/**
 * Resource ids by name for the game centre's screens.
 */
public class ResUtil {

    public static int getId(Context context, String name) {
        return ResourceUtils.getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return ResourceUtils.getIdentifier(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return ResourceUtils.getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return ResourceUtils.getIdentifier(context, name, "drawable");
    }
}
