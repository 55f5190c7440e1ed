package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells whether the device has an app market that can open this app's market page.
 */
public final class AppMarketChecker {

    private AppMarketChecker() {
    }

    public static boolean isAvailable() {
        Context context = ContextProvider.getContext();
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
