/*
 * Receives the casting playback events that LelinkHelper forwards from the SDK.
 */
package unnamed

interface PlayerCallback {
    fun onCompletion()
    fun onError()
    fun onStart()
    fun onPause()
    fun onStop()
}
