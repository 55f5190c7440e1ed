/*
 * Runs a Task on the IO dispatcher inside the given scope, or a default-dispatcher scope when none
 * is given, and relays each value the task emits to the caller's ValueConsumer on the Main
 * dispatcher. execute stores the callback, launches the job, and hands the task a forwarding
 * consumer plus a handle to its own job.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.CountDownLatch

class BackgroundRunner<T> @JvmOverloads constructor(scope: CoroutineScope? = null) {
    private val listener: ValueConsumer<T>
    /**
     * Shared by all executions and read when each value arrives, so a later execute call redirects
     * values from tasks that are still running.
     */
    private var callback: ValueConsumer<T>? = null
    private val scope: CoroutineScope?

    init {
        this.scope = scope ?: CoroutineScope(Dispatchers.Default)
        listener = ResultForwarder()
    }

    fun execute(runnable: Task<T>, callback: ValueConsumer<T>?) {
        this.callback = callback
        // The running job is handed to the task once the launch call has returned and assigned it
        var launch: CacheItemState? = null
        val assigned = CountDownLatch(1)
        launch = scope?.let {
            LaunchedJob(it.launch(Dispatchers.IO) {
                // Without this wait, the coroutine could start before launch is assigned and give
                // the task null instead of its job.
                assigned.await()
                if (isActive) {
                    runnable.run(listener, launch)
                }
            })
        }
        assigned.countDown()
    }

    private inner class ResultForwarder : ValueConsumer<T> {
        override fun accept(value: T) {
            if (callback == null) {
                return
            }
            // Values are dropped when the scope is cancelled; the second isActive check also drops
            // values whose Main-thread delivery starts after cancellation.
            if (scope != null && scope.isActive) {
                scope.launch(Dispatchers.Main) {
                    if (isActive) {
                        callback?.accept(value)
                    }
                }
            }
        }
    }
}
