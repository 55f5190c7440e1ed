/*
 * Callback contract for reporting when an activity is ready and when the app's foreground state
 * changes.
 */
package unnamed;

import android.app.Activity;

public interface ActivityStateListener {
    void onActivityReady(Activity activity);

    void onStateChanged(boolean foreground, boolean foreChangeToBack);
}
