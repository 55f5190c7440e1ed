/*
 * Static setters set the server url, debug logging and report mode. bindActivity appends one entry
 * per call, and getPages returns a snapshot copy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The game centre's page statistics: pages bound are counted under StatisticsConfig.key, kept in
 * memory until sent in report mode 1 (on exit); showMessage tells the player something.
 */
public class StatisticsAgent {
    private static String serverUrl;
    private static boolean debugMode;
    private static int reportMode;
    private static Context context;
    private static final List<String> pages = new ArrayList<>();

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context ctx) {
        // Keeps the application context rather than the one passed in.
        context = ctx.getApplicationContext();
    }

    public static void setReportMode(Context ctx, int mode) {
        reportMode = mode;
    }

    public static synchronized void bindActivity(Activity activity) {
        // With key "gc" and MainActivity this adds "gc:MainActivity"; a null key gives
        // "null:MainActivity"; repeated pages are kept.
        pages.add(StatisticsConfig.key + ":" + activity.getClass().getSimpleName());
        if (debugMode) {
            LogUtils.log("Statistics", "page " + activity.getClass().getSimpleName() + " -> " + serverUrl);
        }
    }

    public static synchronized List<String> getPages() {
        // A copy taken under the same lock as bindActivity, so callers can iterate it while pages
        // are added.
        return new ArrayList<>(pages);
    }

    public static void showMessage(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }
}
