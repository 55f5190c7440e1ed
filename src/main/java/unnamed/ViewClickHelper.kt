package unnamed

import android.view.View

/** Click handling for views given as a block. */
object ViewClickHelper {

    @JvmStatic
    fun setOnClick(view: View, action: () -> Unit) {
        view.setOnClickListener { action() }
    }
}
