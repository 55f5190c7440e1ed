/*
 * Tracks whether any activity of the app is started and turns that count into foreground and
 * background events. attach resolves the Application from a context, and the private constructor
 * registers the lifecycle callbacks with it, so each attach call registers one more monitor.
 * onActivityStarted and onActivityStopped adjust a shared started count. When the count reaches 1
 * or 0, they set CrashHandler.foreground and notify the single listener, unless the stop came from
 * a configuration change.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

public class ActivityLifecycleMonitor {
    
    public static interface AppStateListener {
        void onForeground();
        void onBackground();
    }

    /**
     * Number of activities between onStart and onStop; 0 means no activity is visible.
     */
    private int startedCount;
    /**
     * Set by the last stopped activity so that the restart after a configuration change is not
     * reported as a new foreground; cleared on every start.
     */
    private boolean changingConfigurations;
    private Application application;
    private AppStateListener listener;

    public static ActivityLifecycleMonitor attach(@NonNull Context cxt) {
        cxt = ContextInitializer.checkNotNull(cxt);
        return new ActivityLifecycleMonitor((Application) cxt.getApplicationContext());
    }
    
    private ActivityLifecycleMonitor(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            // Rotating the only activity: stop drops the count to 0 with the flag true, so no
            // background is reported; the recreated activity's start raises it to 1 with the flag
            // still true, so no foreground is reported, and then the flag is cleared.
            if (startedCount == 1 && !changingConfigurations) {
                CrashHandler.foreground = "true";
                notifyForeground();
            }
            changingConfigurations = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            changingConfigurations = activity.isChangingConfigurations();
            if (startedCount == 0 && !changingConfigurations) {
                CrashHandler.foreground = "false";
                notifyBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    

    /**
     * A null argument is ignored, so a listener once set cannot be cleared through this method.
     */
    public void setListener(AppStateListener listener) {
        if (listener != null)
        this.listener = listener;
    }
    
    private void notifyForeground() {
        // The field is read once into a local, so the null check and the call use the same
        // listener.
        AppStateListener l = listener;
        if (l != null) {
            l.onForeground();
        }
    }

    private void notifyBackground() {
        AppStateListener l = listener;
        if (l != null) {
            l.onBackground();
        }
    }
}
