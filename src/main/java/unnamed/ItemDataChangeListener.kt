/*
 * A functional interface, so a Kotlin lambda can serve as the change callback.
 */
package unnamed

fun interface ItemDataChangeListener {
    fun changedItemData()
}
