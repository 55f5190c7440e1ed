/*
 * Provides a coroutine scope on the main dispatcher that is cancelled when the given lifecycle
 * reaches ON_DESTROY. The constructor registers an observer. On destroy, that observer cancels the
 * shared job, which ends every coroutine launched in this scope, and then unregisters itself.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

class LifecycleCoroutineScope(lifecycle: Lifecycle) : CoroutineScope {

    /**
     * The context is rebuilt on each read but always pairs Main with the same job, so cancelling
     * that job reaches every coroutine started here.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * A SupervisorJob, so one failing child does not cancel its siblings; only the destroy event
     * cancels them all.
     */
    private val job: CompletableJob = SupervisorJob()
    private var observer: LifecycleEventObserver? = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event === Lifecycle.Event.ON_DESTROY) {
                // Cancel the job once the owner is destroyed
                getJob().cancel()
                getObserver()?.let {
                    lifecycle.removeObserver(it)
                }
            }
        }
    }

    /**
     * Runs after observer is assigned, because property initialisers and init blocks run in
     * declaration order.
     */
    init {
        observer?.let {
            lifecycle.addObserver(it)
        }
    }

    fun getJob(): CompletableJob = job

    fun getObserver(): LifecycleEventObserver? = observer
}
