package unnamed

import kotlinx.coroutines.Job

/** Work that JobDispatcher runs on a worker thread; it emits its results and may cancel its job. */
interface WorkRunnable<T> {
    fun run(emitter: ResultEmitter<T>, job: Job?)
}
