package unnamed

/** Hands a result of work running on a worker thread on (JobDispatcher's emitter). */
interface ResultEmitter<T> {
    fun onResult(value: T)
}
