/*
 * A single-method callback that hands one result of type T to its receiver.
 */
package unnamed

interface ResultCallback<T> {

    /**
     * 需要的数据
     */
    fun onResult(result: T)

}
