package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job

/**
 * A launched job (see ces.a); cgv.a.a cancels one.
 */
interface cgv : CacheItemState {
    object a {
        /**
         * Cancels the job, if there is one, with the given cause.
         */
        @JvmStatic
        fun a(job: cgv?, cause: CancellationException?, flags: Int, marker: Any?) {
            job?.cancel(cause)
        }
    }
}

internal class JobRef(job: Job) : cgv, Job by job
