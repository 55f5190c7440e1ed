package unnamed

/**
 * A splash ad's rendering: start shows the ad in its fragment, release lets go of what it holds.
 */
interface SplashRender {

    fun start()

    fun release()

    fun destroy() {
        release()
    }
}
