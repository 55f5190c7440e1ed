/*
 * install adds one lifecycle listener to the application; a resume then makes that activity the
 * top one and a pause of the top one clears it, so getTopActivity is null between screens. Every
 * resume and pause also goes to each registered callback. All state is static and shared by the
 * whole process.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's activities once installed on the application: the resumed one is the top
 * activity, and callbacks hear each resume and pause.
 */
public class ActivityMonitor {
    public interface Callback {
        void onActivityResumed(Activity activity);

        void onActivityPaused();
    }

    private static final List<Callback> callbacks = new ArrayList<>();
    private static WeakReference<Activity> topActivity;
    private static Application installedOn;

    /** Once per application; installing on another application moves the monitor there. */
    public static synchronized void install(Application application) {
        // A null application or a repeat install on the same one does nothing, so the listener is
        // added once per application.
        if (application == null || application == installedOn) {
            return;
        }
        installedOn = application;
        topActivity = null;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
                for (Callback callback : snapshot()) {
                    callback.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Only the top activity's pause clears it, so a pause arriving after another
                // activity resumed leaves that newer top in place; callbacks hear every pause
                // either way.
                if (getTopActivity() == activity) {
                    topActivity = null;
                }
                for (Callback callback : snapshot()) {
                    callback.onActivityPaused();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Callbacks run over this copy outside the lock, so one can register another during the loop
     * without a ConcurrentModificationException; the new one hears events from the next one on.
     */
    private static synchronized List<Callback> snapshot() {
        return new ArrayList<>(callbacks);
    }

    /**
     * Nulls are ignored; a callback registered twice is called twice per event.
     */
    public static synchronized void registerCallback(Callback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /**
     * Reading the field once into a local keeps a pause that clears it between the null check and
     * get() from causing a NullPointerException.
     */
    public static Activity getTopActivity() {
        WeakReference<Activity> ref = topActivity;
        return ref == null ? null : ref.get();
    }
}
