package unnamed

/** Ids of the news the user removed from a list; lists loaded later leave them out. */
object RemovedNews {
    val ids: HashSet<String> = HashSet()
}
