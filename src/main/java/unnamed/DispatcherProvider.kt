package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers the app runs its work on.
 */
object DispatcherProvider {

    /** For network and file work. */
    fun io(): CoroutineDispatcher = Dispatchers.IO
}
