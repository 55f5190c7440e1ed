/*
 * Slides a layout vertically in or out and, while the layout is shown, bobs an arrow image up and
 * down in a loop. Each call first clears the layout's running animation and cancels the animator
 * stored for that arrow, so repeated calls do not stack. Animators are kept in a map keyed weakly
 * by the arrow view.
 */
package unnamed

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import java.util.WeakHashMap

object SlideAnimationHelper {

    private val arrowAnimators = WeakHashMap<ImageView, ObjectAnimator>()

    fun showWithAnimation(layout: LinearLayout?, view: ImageView?, startY: Int, endY: Int, visibility: Int) {
        if (layout != null && view != null) {
            layout.clearAnimation()
            // This cancel is what stops the arrow loop on hide, because the GONE branch starts no
            // new animator.
            arrowAnimators.remove(view)?.cancel()
            // startY and endY are multiples of the layout's own height, so going from 1 to 0
            // slides the layout in from one full height below.
            val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, startY.toFloat(),
                Animation.RELATIVE_TO_SELF, endY.toFloat()
            )
            // Showing decelerates into place, while hiding accelerates away.
            if (visibility == View.VISIBLE) {
                animation.interpolator = DecelerateInterpolator(1.2f)
            } else {
                animation.interpolator = AccelerateInterpolator(1.2f)
            }
            animation.duration = 300

            when (visibility) {
                View.GONE -> {
                    // Hiding a layout that is not visible skips the animation.
                    if (layout.visibility == View.VISIBLE) {
                        layout.startAnimation(animation)
                    }
                }
                else -> {
                    // Any value other than GONE, INVISIBLE included, plays the slide and starts
                    // the arrow loop.
                    layout.startAnimation(animation)
                    val arrowAnimator = ObjectAnimator.ofFloat(view, "translationY", -6.0f, 6.0f, -6.0f)
                    arrowAnimator.duration = 800L
                    // -1 is ValueAnimator.INFINITE, so the arrow keeps moving between -6 and 6 px
                    // until a later call cancels it.
                    arrowAnimator.repeatCount = -1
                    arrowAnimator.start()
                    arrowAnimators[view] = arrowAnimator
                }
            }
            layout.visibility = visibility
        }
    }
}
