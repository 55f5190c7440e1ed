package unnamed

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Launches a coroutine in a scope and hands back its job.
 */
object ces {
    @JvmStatic
    fun a(scope: cfs, context: CoroutineContext?, start: CoroutineStart?, block: suspend cfs.() -> Unit,
          flags: Int, marker: Any?): cgv =
        JobRef(scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block))

    @JvmStatic
    fun a(scope: cfs, block: suspend cfs.() -> Unit): cgv = JobRef(scope.launch(block = block))
}
