/*
 * Blocks clicks on a holder's like layout and like count while a like animation runs, and allows
 * them again when the animation ends.
 */
package com.tortemex.news2.fragment

import android.animation.Animator
import com.tortemex.news2.channel.holder.SmallVideoDetailViewHolder

/**
 * 点赞按钮点击时的动画监听
 */
class LikeLayoutAnimatorListener internal constructor(private val holder: SmallVideoDetailViewHolder) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        holder.mLikeLayout.setClickable(false)
        holder.mLikeNum.setClickable(false)
    }
    override fun onAnimationEnd(animator: Animator) {
        holder.mLikeLayout.setClickable(true)
        holder.mLikeNum.setClickable(true)
    }
    /**
     * Nothing is restored here, because a cancelled Animator still calls onAnimationEnd
     * afterwards, and that re-enables the clicks.
     */
    override fun onAnimationCancel(animator: Animator) =Unit
    override fun onAnimationRepeat(animation: Animator) =Unit
}
