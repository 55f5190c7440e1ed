/*
 * A draggable floating control sits near a screen edge and animates between a narrow pill of
 * mMinWidth and a near full-width bar of mMaxWidth. Width changes run through
 * transformWidthProperty, whose setter resizes the center section between the two end images. At
 * the same time, update listeners move the left margin in step, so the bar grows across the
 * screen. Dragging writes the margins directly within clamped bounds, and on release
 * animateLeftMargin snaps the view to one of two edge positions. After expand, a 4000 ms timer
 * calls collapse, while isAnimating and touchEnabled keep drags and repeated animations from
 * overlapping.
 */
package com.tortemex.news2.listen_audio.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Property
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.Keep

import com.tortemex.news2.R
import com.tortemex.news2.listen_audio.AudioService

import unnamed.AppLogger
import unnamed.DeviceInfoUtils

import kotlin.math.sqrt

class AudioFloatView @JvmOverloads constructor(
    context: Context?,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context!!, attr, defStyleAttr) {
    private var isAnimating = false
    private var animatorViewCallBack: AnimatorViewCallBack? = null
    /**
     * Captured after layout in init and refreshed before each animation; the margin animations
     * write through it, so they need the parent to use MarginLayoutParams.
     */
    var rootParams: ViewGroup.MarginLayoutParams? = null
    private var touchEnabled = true
    private var windowWidth: Int = 0
    var windowHeight: Int = 0
    private var minTopMargin: Int = 0
    var maxBottomMargin: Int = 0
    var margin_9: Int = 0
    var margin_bottom: Int = 0
    var statusHeight: Int = 0
    private var isLeftSide: Boolean = true
    /**
     * Starts true, so until the first ACTION_DOWN, onTouchEvent reports events as consumed without
     * passing them to the superclass.
     */
    private var isMoved: Boolean = true
    private var touchDownX: Int = 0
    private var touchDownY: Int = 0
    /**
     * Starts at 0, below mMinWidth, so the view counts as neither expanded nor collapsible until
     * an expand animation has run.
     */
    private var transformWidth = 0
    var mMinWidth = 0
    var mMaxWidth = 0
    private var tag = "AudioDetailControlView"
    private val autoHideTask = AutoHideTask()
    private val transformWidthProperty = object : Property<AudioFloatView, Int>(Int::class.java, "transformWidth") {
        override fun get(view: AudioFloatView): Int = view.transformWidth
        override fun set(view: AudioFloatView, value: Int) = view.setTransformWidth(value)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.audio_float_view_layout, this, true)
        margin_9 = DeviceInfoUtils.dpToPx(context, 9f)
        statusHeight = DeviceInfoUtils.getStatusBarResHeight(context)
        minTopMargin = DeviceInfoUtils.dpToPx(context, 80f) + statusHeight
        margin_bottom = DeviceInfoUtils.dpToPx(context, 60f)
        windowHeight = DeviceInfoUtils.getScreenHeight(context)
        windowWidth = DeviceInfoUtils.getScreenWidth(context)
        mMinWidth = DeviceInfoUtils.dpToPx(context, 62f)
        mMaxWidth = (DeviceInfoUtils.getScreenWidth(context)) - DeviceInfoUtils.dpToPx(context, 18f)
        // The view's layoutParams are only assigned once it is attached to a parent, so the lookup
        // is posted to run later instead of in the constructor.
        findViewById<LinearLayout>(R.id.center).post {
            rootParams = (layoutParams as ViewGroup.MarginLayoutParams)
        }
    }

    /**
     * 由 ObjectAnimator 通过 transformWidthProperty 调用，@Keep 防止被混淆
     */
    @Keep
    private fun setTransformWidth(value: Int) {
        transformWidth = value
        if (findViewById<LinearLayout>(R.id.center) != null) {
            updateCenterWidth(value)
        }
    }

    fun setAnimatorViewCallBack(animatorViewCallBack: AnimatorViewCallBack) {
        this.animatorViewCallBack = animatorViewCallBack
    }

    fun isInAnimation() = isAnimating

    /**
     * Exact equality, so this is only true once an animation has finished on mMaxWidth; a
     * cancelled or running expansion reads as not expanded.
     */
    fun isExpanded() = transformWidth == mMaxWidth

    /**
     * Toggles the width: when expanded it animates back to mMinWidth, otherwise out to mMaxWidth.
     * Take mMinWidth 186 px, margin_9 27 px and a 1080 px screen, which gives mMaxWidth 1026.
     * Starting at leftMargin 867 on the right edge, the margin moves toward 27 as the width grows,
     * so the bar ends spanning 27 to 1053.
     */
    fun expand() {
        val isExpanded = isExpanded()
        val animator = ObjectAnimator.ofInt(
            this, transformWidthProperty,
            (if (isExpanded) mMaxWidth else mMinWidth),
            (if (isExpanded) mMinWidth else mMaxWidth)
        )
        isAnimating = true
        // Touch stays off after this animation ends; only collapse turns it back on.
        touchEnabled = false
        findViewById<ImageView>(R.id.audio_float_close).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.center).visibility = View.VISIBLE
        rootParams = layoutParams as ViewGroup.MarginLayoutParams
        if (isLeftSide) {
            val leftMargin = rootParams!!.leftMargin
            val targetMargin = if (isExpanded) windowWidth - mMinWidth - margin_9 else margin_9
            // Moves the margin from its start toward targetMargin by the same fraction that drives
            // the width, keeping position and size in step.
            animator.addUpdateListener { animatedValue ->
                rootParams!!.leftMargin = leftMargin - ((leftMargin - targetMargin).toFloat() * animatedValue.animatedFraction).toInt()
                layoutParams = rootParams
                AppLogger.verbose(tag, "${rootParams!!.leftMargin}====")
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Reports the new state, which is the opposite of the one captured before the
                // animation started.
                animatorViewCallBack?.onExpandEnd(!isExpanded, isLeftSide)
                isAnimating = false
            }

            override fun onAnimationCancel(animation: Animator) {
                isAnimating = false
            }

            override fun onAnimationStart(animation: Animator) {
                touchEnabled = false
            }
        })
        animator.duration = 300
        animator.interpolator = AccelerateInterpolator()
        animator.start()
        // Restarting the timer means a collapse runs 4000 ms after the latest expand call.
        removeCallbacks(autoHideTask)
        postDelayed(autoHideTask, 4000)
    }

    fun collapse() {
        removeCallbacks(autoHideTask)
        // Skips when already at or below the narrow width or mid-animation; the else branch still
        // re-enables touch, so a skipped collapse does not leave dragging blocked.
        if (transformWidth > mMinWidth && !isAnimating) {
            isAnimating = true
            touchEnabled = false
            // Starts from the measured width rather than from transformWidth.
            val animator = ObjectAnimator.ofInt(this, transformWidthProperty, width, mMinWidth)
            rootParams = layoutParams as ViewGroup.MarginLayoutParams
            if (isLeftSide) {
                val leftMargin = rootParams!!.leftMargin
                // Moves the margin from its start to the right-edge position windowWidth -
                // mMinWidth - margin_9, for example from 27 back to 867 in the expand example.
                animator.addUpdateListener { animatedValue ->
                    rootParams!!.leftMargin = leftMargin + ((windowWidth - mMinWidth - margin_9 - leftMargin).toFloat() * animatedValue.animatedFraction).toInt()
                    layoutParams = rootParams
                }
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    touchEnabled = true
                    // Only a fully finished collapse hides the close button and the center
                    // section; a cancelled one leaves them visible.
                    findViewById<ImageView>(R.id.audio_float_close).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.center).visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                    touchEnabled = true
                    isAnimating = false
                }

                override fun onAnimationStart(animation: Animator) {
                    animatorViewCallBack?.onStateChange(false)
                }
            })
            animator.duration = 300
            animator.interpolator = AccelerateInterpolator()
            animator.start()
        } else {
            touchEnabled = true
        }
    }

    /**
     * Restarts the same 4000 ms countdown that expand uses, without changing the size.
     */
    fun scheduleAutoHide() {
        removeCallbacks(autoHideTask)
        postDelayed(autoHideTask, 4000)
    }

    /**
     * The center gets whatever width is left after the two end images. With a value of 186 and
     * images of 93 px each it gets 0, and negative results are clamped to 0.
     */
    private fun updateCenterWidth(i: Int) {
        val width = findViewById<ImageView>(R.id.circle_left).width + findViewById<ImageView>(R.id.circle_right).width
        val l = i - width
        val layoutParams = findViewById<LinearLayout>(R.id.center).layoutParams
        layoutParams.width = if (l <= 0) 0 else l
        findViewById<LinearLayout>(R.id.center).layoutParams = layoutParams
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Always returns true, so this view claims every gesture delivered to it, whether or not a
        // child handled it.
        super.dispatchTouchEvent(event)
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (touchEnabled) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            AppLogger.verbose(tag, "onTouchEvent")
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = event.x.toInt()
                    touchDownY = event.y.toInt()
                    isMoved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaX = x - touchDownX
                    val deltaY = y - touchDownY
                    if (!isMoved) {
                        // Once set, this stays true for the rest of the gesture; for example, a
                        // delta of (3, 3) gives about 4.24, which crosses the 4 px threshold.
                        isMoved = sqrt(deltaX * deltaX + deltaY.toDouble() * deltaY) >= 4
                    }
                    var newLeft = left + deltaX
                    var newTop = top + deltaY

                    // Keeps the left edge between margin_9 and the right-edge position where the
                    // narrow view still fits on screen.
                    when {
                        newLeft < margin_9 -> newLeft = margin_9
                        newLeft > (windowWidth - mMinWidth - margin_9) -> newLeft =
                            (windowWidth - mMinWidth - margin_9)
                    }
                    when {
                        // Keeps the top no higher than the status bar plus 80 dp and no lower than
                        // windowHeight minus maxBottomMargin.
                        newTop < minTopMargin -> newTop = minTopMargin
                        newTop > windowHeight - maxBottomMargin -> newTop =
                            (windowHeight - maxBottomMargin)
                    }
                    val params = layoutParams as ViewGroup.MarginLayoutParams
                    params.leftMargin = newLeft
                    params.topMargin = newTop
                    layoutParams = params
                }
                MotionEvent.ACTION_UP -> {
                    if (isMoved) {
                        // True when the view's centre is past the middle of the screen, in which
                        // case the snap target is the right-edge position; otherwise the target is
                        // margin_9.
                        isLeftSide = left + (mMinWidth / 2) > (windowWidth / 2)
                        animateLeftMargin(left, if (isLeftSide) (windowWidth - mMinWidth - margin_9) else margin_9, isLeftSide)
                    }
                }
            }
        }
        // A drag consumes the event, while a tap falls through to the superclass so click handling
        // still works.
        return if (isMoved) {
            isMoved
        } else {
            super.onTouchEvent(event)
        }
    }

    /**
     * from - (from - to)·f and from + (to - from)·f are the same value, so both branches move the
     * margin linearly from "from" to "to" over 400 ms; rootParams must already be set.
     */
    fun animateLeftMargin(from: Int, to: Int, isLeft: Boolean) {
        val animator = ValueAnimator.ofFloat(from.toFloat(), to.toFloat())
            .setDuration(400)
        animator.addUpdateListener { animation ->
            var value: Float

            if (isLeft) {
                value = (from - (from - to) * animation.animatedFraction)
                rootParams!!.leftMargin = value.toInt()
            } else {
                value = (from + (to - from) * animation.animatedFraction)
                rootParams!!.leftMargin = value.toInt()
            }
            layoutParams = rootParams
            AudioService.lastErrorCode = rootParams!!.leftMargin
            AudioService.lastPlayState = rootParams!!.topMargin
        }
        animator.start()
    }

    interface AnimatorViewCallBack {
        fun onStateChange(isExpanded: Boolean)
        fun onExpandEnd(isExpanded: Boolean, isLeft: Boolean)
    }

    /**
     * Posted by expand and scheduleAutoHide and removed by collapse; each post is preceded by a
     * removal, so at most one instance is pending at a time.
     */
    inner class AutoHideTask : Runnable {
        override fun run() {
            collapse()
        }
    }
}
