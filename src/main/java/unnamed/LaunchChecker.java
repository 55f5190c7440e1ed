package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Checks at start that the app's environment works: its private files folder can be had and
 * written.
 */
public class LaunchChecker {
    private final Context context;

    public LaunchChecker(Context context) {
        this.context = context;
    }

    public boolean check() {
        try {
            File dir = context.getFilesDir();
            return dir != null && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
        } catch (Exception e) {
            return false;
        }
    }
}
