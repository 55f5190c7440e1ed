/*
 * Reads and sets the screen brightness of one activity's window, and reports whether the app or a
 * given activity is in front.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

public class ScreenBrightness {

    private Activity activity;

    public ScreenBrightness(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the system setting on its 0–255 scale, or 0 if the setting is missing.
     */
    public int getSystemBrightness() {
        int percent = 0;
        try {
            percent = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return percent;
    }

    public Window getWindow(){
        if (activity == null){
            return null;
        }
        return activity.getWindow();
    }

    /**
     * The app counts as in front only if a running process named exactly like the package has
     * foreground importance; a null process list means false.
     */
    public boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = activity.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runninglist = am.getRunningAppProcesses();
        if (runninglist == null){
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runninglist) {
            if (processInfo.processName.equals(packageName)
                    && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns -1 when there is no activity, window or attributes; the window's own value can also
     * be negative, which Android uses to mean following the system level.
     */
    public float getWindowBrightness() {
        float percent = -1;
        if (null != activity && null != activity.getWindow()
                && null != activity.getWindow().getAttributes()) {
            percent = activity.getWindow().getAttributes().screenBrightness;
        }
        return percent;
    }

    public void syncBrightnessWithSystem() {
        // Converts the 0–255 system value to the 0–1 window scale; for example, 128 gives about
        // 0.50.
        float percent = getSystemBrightness() / 255f;
        setWindowBrightness(percent);
    }

    public void setWindowBrightness(float light) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = light;
        activity.getWindow().setAttributes(lp);
    }

    public void sendExitBroadcast() {
        Intent intent = new Intent("action.com.qad.exit");
        activity.sendBroadcast(intent);
    }

    public static boolean isTopActivity(Class cls , Context context) {

        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only the first running task and compares its top activity by full class name.
        List<ActivityManager.RunningTaskInfo> mRunningTaskInfos = mActivityManager.getRunningTasks(1);
        return mRunningTaskInfos.get(0).topActivity.getClassName().equals(cls.getName());
    }

}
