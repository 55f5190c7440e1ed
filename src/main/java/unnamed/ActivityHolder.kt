/*
 * One instance, reached through INSTANCE or instance, hears every activity's lifecycle once
 * register has run. It points at the newest created or resumed activity through a weak reference,
 * so it never keeps a finished activity alive, and drops it when that activity is destroyed.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps the activity on top (the last one resumed) for code that has no activity at hand.
 */
class ActivityHolder private constructor() : Application.ActivityLifecycleCallbacks {

    private var top: WeakReference<Activity>? = null

    val topActivity: Activity?
        get() = top?.get()

    /**
     * Unregistering first keeps repeated register calls from adding this listener twice.
     */
    fun register(application: Application) {
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Set on create as well, so a new activity is already top before its first resume.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        top = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        top = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (top?.get() === activity) {
            top = null
        }
    }

    companion object {
        @JvmField
        val INSTANCE = ActivityHolder()

        val instance: ActivityHolder
            get() = INSTANCE
    }
}
