/*
 * Four callbacks for show, hide, load and error states, all required.
 */
package unnamed

interface ViewStateListener {
    fun onShow()

    fun onHide()

    fun onLoad()

    fun onError()
}
