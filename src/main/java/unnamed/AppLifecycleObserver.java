/*
 * Tracks activity lifecycle events for the whole app to detect moves between foreground and
 * background. A static counter of started activities, lock screens excluded, triggers
 * notifyForeground on the step from 0 to 1 and notifyBackground on the step from 1 to 0, each only
 * while the screen is on, and registered ActivityStateListener objects are called from both. Every
 * activity is pushed onto ActivityStack on create and removed on destroy; when the stack empties,
 * the application's onClose runs unless night mode changed. A receiver registered in the
 * constructor records system-dialog closes for the background callback and opens pendingExtension
 * on unlock.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.lockscreen.LockScreenActivity;

import java.util.HashSet;

public class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    /**
     * A set, so adding the same listener twice keeps one entry; its iteration order is undefined,
     * so listeners are notified in no fixed order.
     */
    private HashSet<ActivityStateListener> listeners = new HashSet<>();
    private Context appContext = IfengNewsApp.getInstance();
    private ScreenStateReceiver screenReceiver;
    /**
     * Set true by the receiver on a close-system-dialogs broadcast and cleared on each counted
     * activity start. It is passed to listeners when the app goes to background, so it tells
     * whether such a broadcast arrived since the last start.
     */
    public static volatile boolean systemDialogClosed = false;
    /**
     * Started minus stopped activities, lock screens excluded. Example: A starts (1, foreground),
     * B starts (2), A stops (1), B stops (0, background).
     */
    private volatile static int startedActivityCount;
    public static boolean restartFlag = false;
    /**
     * Read and cleared in one step by onUserPresent, so a stored extension is opened at most once;
     * clearPendingExtension drops it without opening it.
     */
    public static Extension pendingExtension;

    public AppLifecycleObserver() {
        // Each instance registers its own receiver here, so an instance dropped without
        // unregisterReceiver leaves its receiver registered.
        registerReceiver();
    }

    public void addListener(ActivityStateListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(ActivityStateListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof ActivityStateListener) {
            addListener((ActivityStateListener) activity);
        }

        AppLogger.info("in_end", "onActivityCreated.." + activity.getClass().getSimpleName());
        ActivityStack.getInstance().push(activity);

        if (isLockScreen(activity)) {
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppLogger.info("in_end", "onActivityStarted.." + activity.getClass().getSimpleName());
        // Lock-screen activities skip the counter both here and in onActivityStopped, which keeps
        // starts and stops paired and means showing the lock screen never counts as coming to
        // foreground.
        if (isLockScreen(activity)) {
            return;
        }
        startedActivityCount++;
        AppLogger.verbose("in_end", " started is " + startedActivityCount);
        systemDialogClosed = false;
        restartFlag = false;
        // Only the step from 0 to 1 is a foreground entry; a start while the screen is off updates
        // the count without notifying.
        if (startedActivityCount == 1) {
            if (!(activity instanceof LockScreenActivity)) { // 切入前台不是首先出现锁屏
                if (DeviceUtil.isScreenOn()) {
                    notifyForeground(activity);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppLogger.info("in_end", "onActivityResumed.." + activity.getClass().getSimpleName());
        if (isLockScreen(activity)) {
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppLogger.info("in_end", "onActivityPaused.." + activity.getClass().getSimpleName());
        if (isLockScreen(activity)) {
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AppLogger.info("in_end", "onActivityStopped.." + activity.getClass().getSimpleName());
        if (isLockScreen(activity)) {
            return;
        }
        startedActivityCount--;
        AppLogger.verbose("in_end", " stopped is " + startedActivityCount);
        // The step from 1 to 0 notifies listeners only while the screen is on.
        if (startedActivityCount == 0) {
            if (DeviceUtil.isScreenOn()) {
                notifyBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppLogger.info("in_end", "onActivityDestroyed.." + activity.getClass().getSimpleName());
        ActivityStack.getInstance().remove(activity);

        // An empty stack means the last activity was destroyed; onClose is skipped while the
        // night-mode flag is set.
        if (ActivityStack.getInstance().size() == 0) {
            if (!IfengNewsApp.getInstance().isNightModeChanged()) {
                IfengNewsApp.getInstance().onClose();
            }
        }
        // Cleared after every destroy, so the flag spares only the first destroy after it is set.
        IfengNewsApp.getInstance().setNightModeChanged(false);

        if (activity instanceof ActivityStateListener) {
            removeListener((ActivityStateListener) activity);
        }
    }

    private void registerReceiver() {
        screenReceiver = new ScreenStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_USER_PRESENT); // 解锁
        appContext.registerReceiver(screenReceiver, filter);
    }

    public void unregisterReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, as on a second call here, since screenReceiver is never reset; the catch
        // absorbs that.
        try {
            if (screenReceiver != null) {
                appContext.unregisterReceiver(screenReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ScreenStateReceiver extends BroadcastReceiver {
        private ScreenStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLogger.verbose("in_end", "onReceive ...action = " + action);
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                systemDialogClosed = true;
            } else if (TextUtils.equals(action, Intent.ACTION_USER_PRESENT)) {
                onUserPresent(context, intent);
            }
        }
    }

    private void onUserPresent(Context context, Intent intent) {
        // Copied to a local and cleared before use, so a second unlock broadcast cannot open the
        // same extension again.
        final Extension extension = pendingExtension;
        if (extension != null) {
            pendingExtension = null;
            IfengNewsApp.getInstance().setNeedRunStatistic(true);
            RunStatisticHelper.getInstance().runInStatistic(14, null);
            LinkRouter.openExtensionWithFlag(context, extension, 14);
        }
    }

    private boolean isLockScreen(Activity activity) {
        return activity instanceof LockScreenActivity;
    }

    public static void clearPendingExtension() {
        pendingExtension = null;
    }

    private void notifyForeground(Activity activity) {
        boolean showSplashOnRestart = RestartManager.shouldShowSplashOnRestart(activity);
        IfengNewsApp.shouldRestart = true;
        RunStatisticHelper.getInstance().setRestart(showSplashOnRestart);
        // 切入前台，通知
        for (ActivityStateListener listener : listeners) {
            listener.onActivityReady(activity);
        }
    }

    private void notifyBackground(Activity activity) {
        for (ActivityStateListener listener : listeners) {
            listener.onStateChanged(systemDialogClosed, restartFlag);
        }
        // Only the activity whose stop brought the count to 0 is checked, so clearPendingUri runs
        // only when the tab main activity was the last one stopped.
        if (activity instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) activity).clearPendingUri();
        }
    }

}
