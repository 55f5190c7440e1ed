package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Makes a job whose children fail on their own, for a scope that its owner cancels.
 */
object cgy {
    @JvmStatic
    fun a(parent: Job?, flags: Int, marker: Any?): cff = CompletableJobRef(SupervisorJob(parent))
}
