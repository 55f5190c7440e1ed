package unnamed

import java.util.concurrent.CountDownLatch

class BackgroundRunner<T> @JvmOverloads constructor(scope: cfs? = null) {
    private val listener: ValueConsumer<T>
    private var callback: ValueConsumer<T>? = null
    private val scope: cfs?

    init {
        this.scope = scope ?: cft.a(cgf.a())
        listener = ResultForwarder()
    }

    fun execute(runnable: Task<T>, callback: ValueConsumer<T>?) {
        // Each call replaces the shared callback, and results are delivered to whichever callback
        // is current when they arrive, including results from tasks started earlier.
        this.callback = callback
        // The running job is handed to the task once the launch call has returned and assigned it
        var launch: cgv? = null
        val assigned = CountDownLatch(1)
        launch = scope?.let {
            ces.a(it, cgf.c(), null, {
                assigned.await()
                if (cft.a(this)) {
                    runnable.run(listener, launch)
                }
            }, 2, null)
        }
        assigned.countDown()
    }

    private inner class ResultForwarder : ValueConsumer<T> {
        override fun accept(value: T) {
            // With no callback set, the value is dropped before any launch.
            if (callback == null) {
                return
            }
            if (scope != null && cft.a(scope)) {
                ces.a(scope, cgf.b(), null, {
                    if (cft.a(this)) {
                        callback?.accept(value)
                    }
                }, 2, null)
            }
        }
    }
}
