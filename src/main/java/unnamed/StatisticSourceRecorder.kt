package unnamed

/** The source code ("99": the withdraw centre) that the next statistics record carries. */
object StatisticSourceRecorder {
    @Volatile
    private var source: String? = null

    @JvmStatic
    fun record(src: String?) {
        source = src
    }

    @JvmStatic
    fun getSource(): String? = source
}
