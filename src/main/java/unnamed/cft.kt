package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlin.coroutines.CoroutineContext

/**
 * Scope helpers: a(context) makes a scope, a(scope) tells whether it is still active.
 */
object cft {
    @JvmStatic
    fun a(context: CoroutineContext): cfs = CoroutineScope(context)

    @JvmStatic
    fun a(scope: cfs): Boolean = scope.isActive
}
