/*
 * Hides the wrapped Lottie view when its animation ends or is cancelled, so a hand-guide animation
 * disappears after one run; start and repeat events do nothing.
 */
package com.tortemex.news2.reward_task

import android.animation.Animator
import android.view.View
import com.airbnb.lottie.LottieAnimationView

class HandGuideAnimationListener(val animationView: LottieAnimationView) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator?) {
    }

    override fun onAnimationEnd(animator: Animator?) {
        animationView.visibility = View.GONE
    }

    override fun onAnimationCancel(animator: Animator?) {
        animationView.visibility = View.GONE
    }

    override fun onAnimationStart(animator: Animator?) {
    }
}
