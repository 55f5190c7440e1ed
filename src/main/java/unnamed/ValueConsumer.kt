/*
 * A single-method callback that accepts one value of type T; WorkThreadHelper uses it to receive a
 * task's result.
 */
package unnamed

interface ValueConsumer<T> {

    /**
     * 需要的数据
     */
    fun accept(it : T)

}
