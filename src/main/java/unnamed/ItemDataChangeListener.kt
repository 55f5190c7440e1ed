package unnamed

/**
 * Single callback raised when an item's data has changed.
 */
interface ItemDataChangeListener {
    fun changedItemData()
}
