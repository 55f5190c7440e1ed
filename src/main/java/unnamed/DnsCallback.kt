/*
 * Callback that VideoDnsHelper.startDns invokes once its host resolution has finished.
 */
package unnamed

interface DnsCallback {
    fun onComplete()
}
