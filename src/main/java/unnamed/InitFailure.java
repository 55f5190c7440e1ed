package unnamed;

import android.util.Log;

/**
 * Reports an app start whose environment check failed.
 */
public class InitFailure {

    public static void report() {
        Log.e("BaseApplication", "the app's files folder cannot be written: startup goes on without it");
    }
}
