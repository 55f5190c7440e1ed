package unnamed

/** The id of the last task started from the egg, kept for the run. */
object TaskIdCache {
    @Volatile
    private var taskId: String? = null

    @JvmStatic
    fun saveTaskId(id: String?) {
        taskId = id
    }

    @JvmStatic
    fun getTaskId(): String? = taskId
}
