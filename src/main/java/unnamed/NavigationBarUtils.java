/*
 * Reads the navigation bar height from the platform's own resources, looked up by name at run
 * time.
 */
package unnamed;

import android.content.Context;

public class NavigationBarUtils {

    /** The height the system gives its navigation bar, 0 when it has none. */
    public static int getNavigationBarHeight() {
        Context context = ContextProvider.getContext();
        if (context == null) {
            return 0;
        }
        int show = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // A found config flag set to false means no bar; when the flag is not found (id 0), the
        // height is still read.
        if (show > 0 && !context.getResources().getBoolean(show)) {
            return 0;
        }
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
