package unnamed

/**
 * The coroutine scope type the code names cfs: a scope that jobs are launched in (see ces, cft).
 */
typealias cfs = kotlinx.coroutines.CoroutineScope
