/*
 * A unit of work given a result consumer and its job handle.
 */
package unnamed

interface Task<T> {
    fun run(listener: ValueConsumer<T>, launch: CacheItemState?)
}
