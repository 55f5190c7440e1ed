package unnamed;

import android.content.Context;

/**
 * Holds the application context the SDK was started with, for code that has no context of its
 * own.
 */
public class ContextProvider {
    private static volatile Context context;

    public static void install(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }
}
