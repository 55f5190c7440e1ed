/*
 * Gives a view a rounded-rectangle outline with the given corner radius. Its size comes from the
 * part of the view visible on screen, anchored at the view's own origin.
 */
package unnamed

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.RequiresApi

@RequiresApi(21)
class RoundOutlineProvider(private val corners: Float) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        val w = rect.right - rect.left
        val h = rect.bottom - rect.top
        outline.setRoundRect(Rect(0, 0, w, h), corners)
    }
}
