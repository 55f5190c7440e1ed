/*
 * Two callbacks that mark the start and the end of an action.
 */
package unnamed

interface ActionCallback {

    fun onActionStart()

    fun onActionEnd()
}
