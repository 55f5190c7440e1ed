package unnamed

import kotlinx.coroutines.CompletableJob

/**
 * A job that its owner completes or cancels itself (see cgy.a), usable as part of a coroutine context.
 */
interface cff : cgv, CompletableJob

internal class CompletableJobRef(job: CompletableJob) : cff, CompletableJob by job
