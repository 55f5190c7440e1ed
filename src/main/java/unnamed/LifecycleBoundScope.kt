/*
 * A main-thread scope built against one lifecycle. If the lifecycle is already destroyed, the
 * scope is cancelled at once and never observes it. Otherwise it observes until DESTROYED, then
 * unregisters and cancels all of its coroutines.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine scope on the main thread that is cancelled when the lifecycle is destroyed.
 */
class LifecycleBoundScope(private val lifecycle: Lifecycle) : CoroutineScope, LifecycleEventObserver {

    /**
     * With SupervisorJob, one child coroutine's failure does not cancel its siblings or the scope.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    init {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            coroutineContext.cancel()
        } else {
            lifecycle.addObserver(this)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // DESTROYED is the lowest state, so this only matches once destruction is reached.
        if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            lifecycle.removeObserver(this)
            coroutineContext.cancel()
        }
    }
}
