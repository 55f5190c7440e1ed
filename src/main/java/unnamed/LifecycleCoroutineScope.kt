package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine scope whose job is cancelled when the lifecycle reaches ON_DESTROY. The observer then
 * unregisters itself.
 */
class LifecycleCoroutineScope(lifecycle: Lifecycle) : cfs {

    override val coroutineContext: CoroutineContext
        get() = cgf.b() + job

    private val job: cff = cgy.a(null, 1, null)
    private var observer: LifecycleEventObserver? = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event === Lifecycle.Event.ON_DESTROY) {
                // Cancel the job once the owner is destroyed
                cgv.a.a(getJob(), null, 1, null)
                getObserver()?.let {
                    lifecycle.removeObserver(it)
                }
            }
        }
    }

    /**
     * This runs after the property initializers, so observer is already set here.
     */
    init {
        observer?.let {
            lifecycle.addObserver(it)
        }
    }

    fun getJob(): cff = job

    fun getObserver(): LifecycleEventObserver? = observer
}
