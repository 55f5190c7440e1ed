package unnamed

/** Receives, on the main thread, each result a JobDispatcher's work emits. */
interface ResultObserver<T> {
    fun onResult(value: T)
}
