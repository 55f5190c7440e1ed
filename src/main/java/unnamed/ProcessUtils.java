/*
 * Decides whether the code runs in the app's main process and whether the app is in front.
 * isMainProcess reads the current process name, first from the platform and else from the
 * running-process list, and compares it with the package name.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessUtils {

    /** True in the process named after the package (the main process). */
    public static boolean isMainProcess(Context context) {
        // Stays null when neither source yields a name. The final check then treats the process as
        // the main one.
        String name = null;
        // Application.getProcessName exists only from API 28 (P). Older devices go straight to the
        // process-list scan.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (name == null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    // The loop does not stop at a match, so a later entry with the same pid would
                    // overwrite the name.
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        return name == null || name.equals(context.getPackageName());
    }

    /** True while one of the app's activities is resumed. */
    public static boolean isAppForeground() {
        return ActivityMonitor.getTopActivity() != null;
    }
}
