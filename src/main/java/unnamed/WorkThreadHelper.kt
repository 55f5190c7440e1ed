/*
 * Hands Task work to a new BackgroundRunner, optionally with a consumer for the result. Only the
 * three-argument form passes a scope. That scope is a LifecycleCoroutineScope whose job is
 * cancelled when the given lifecycle is destroyed. A null lifecycle gives a null scope.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope

object WorkThreadHelper {

    @Deprecated(
        "如果是异步处理数据后主线程更新ui，不推荐本方法",
        ReplaceWith("doInWorkThread(runnable: WorkToRun<T>, callbackOnMainThread: CallbackOnMainThread<T>?,lifecycle: Lifecycle?)")
    )
    fun <T> doInWorkThread(runnable: Task<T>) {
        BackgroundRunner<T>().execute(runnable, null)
    }

    @Deprecated(
        "如果是异步处理数据后主线程更新ui，不推荐本方法",
        ReplaceWith("doInWorkThread(runnable: WorkToRun<T>, callbackOnMainThread: CallbackOnMainThread<T>?,lifecycle: Lifecycle?)")
    )
    fun <T> doInWorkThread(runnable: Task<T>, callback: ValueConsumer<T>?) {
        BackgroundRunner<T>().execute(runnable, callback)
    }

    fun <T> doInWorkThread(runnable: Task<T>, callback: ValueConsumer<T>?, lifecycle: Lifecycle?) {
        var scope: CoroutineScope? = null
        if (lifecycle != null) {
            // Each call creates its own scope and lifecycle observer, and each observer removes
            // itself on ON_DESTROY.
            scope = LifecycleCoroutineScope(lifecycle)
        }
        BackgroundRunner<T>(scope).execute(runnable, callback)
    }
}
