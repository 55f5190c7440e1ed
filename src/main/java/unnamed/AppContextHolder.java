/*
 * Holds the application context set by init so static code can read string resources; init must
 * run before getString.
 */
package unnamed;

import android.content.Context;

public class AppContextHolder {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static String getString(int resId) {
        return appContext.getString(resId);
    }
}
