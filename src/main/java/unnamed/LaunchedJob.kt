package unnamed

import kotlinx.coroutines.Job

/**
 * A job that BackgroundRunner launched, as the CacheItemState that the tasks written in Java take
 * (see Task.run): every call goes to the launched job.
 */
internal class LaunchedJob(job: Job) : CacheItemState, Job by job
