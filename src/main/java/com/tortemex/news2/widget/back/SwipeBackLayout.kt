/*
 * Lets the user drag an activity's content off screen from one edge to close it. attachToActivity
 * moves the window's content view inside this FrameLayout. The touch handling then splits
 * gestures. A move past the touch slop for which isEdgeSwipe holds, or which runs along the wrong
 * axis, stays with the children; other moves feed a ViewDragHelper. Its callback clamps the
 * content to one edge's range and records offsets that onLayout reapplies. On release it settles
 * the content fully out or back to zero, with computeScroll driving the animation. At full width
 * or height, each SwipeFinishListener is told.
 */
package com.tortemex.news2.widget.back

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import unnamed.ActivitySwipeListener
import unnamed.SwipeUtils

/**
 * 侧滑返回
 */
class SwipeBackLayout @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attr, defStyleAttr) {

    private val dragHelper = ViewDragHelper.create(this, ViewDragCallBack())

    private var listeners = arrayListOf<SwipeListener>()

    /**
     * Fraction of the content's size currently dragged, e.g. 540 px of a 1080 px width gives 0.5;
     * reaching 1 notifies SwipeFinishListeners.
     */
    private var scrollPercent: Float = 0f

    /**
     * Current drag offsets, reapplied in onLayout so a layout pass doesn't snap the content back
     * to 0.
     */
    private var leftOffset: Int = 0
    private var topOffset: Int = 0

    /**
     * A release with zero velocity completes the swipe only past this fraction.
     */
    private var scrollThreshold = 0.3f

    /**
     * Edge the drag starts from; with the default topFlag the content is pulled downward.
     */
    var mEdgeFlag = EdgeFlags.topFlag

    /**
     * Raw screen x and y of the last ACTION_DOWN, so moving the content doesn't shift them.
     */
    private val downPoint = FloatArray(2)

    private var childViews = arrayListOf<View>()
    private var layoutInProgress = false

    private val touchSlop = dragHelper.touchSlop

    private var activity: Activity? = null
    private var contentView: View? = null

    private var swipeEnabled = true
    private var swipeAllowed = true

    fun setEnbale(enbale: Boolean) {
        this.swipeAllowed = enbale
        this.swipeEnabled = enbale
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        layoutInProgress = true
        contentView?.let { view ->
            view.layout(leftOffset, topOffset, leftOffset + view.measuredWidth, topOffset + view.measuredHeight)
            childViews.clear()
            // Rebuilt on every layout; isEdgeSwipe treats an empty list as no edge swipe.
            childViews.addAll(SwipeUtils.getChildViews(view as ViewGroup))
        }
        layoutInProgress = false
    }

    override fun requestLayout() {
        //避免内部重新布局界面
        if (!layoutInProgress) {
            super.requestLayout()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        event?.let {
            // When enabled, every event goes to the drag helper and true is returned, so the rest
            // of the gesture keeps arriving here.
            return if (swipeEnabled) dragHelper.processTouchEvent(it).let { true } else super.onTouchEvent(it)
        }

        return super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return super.onInterceptTouchEvent(ev)

        when (ev.actionMasked) {

            MotionEvent.ACTION_DOWN -> {
                downPoint[0] = ev.rawX
                downPoint[1] = ev.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = ev.rawX - downPoint[0]
                val dy = ev.rawY - downPoint[1]
                if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                    // When isEdgeSwipe holds, super's result is returned and the children keep the
                    // gesture.
                    val isEdgeSwipe = isEdgeSwipe(ev)
                    log("onInterceptTouchEvent is $isEdgeSwipe")
                    return if (isEdgeSwipe) {
                        super.onInterceptTouchEvent(ev)
                    } else {
                        // With the default topFlag, dx 5 and dy 40 intercepts, while dx 40 and dy
                        // 5 turns swiping off for this gesture.
                        val shouldIntercept = if ((mEdgeFlag and EdgeFlags.verticalFlags) != 0) {
                            //检测垂直方向滑动
                            abs(dy) > abs(dx)
                        } else if ((mEdgeFlag and EdgeFlags.horizontalFlags) != 0) {
                            //检测水平方向滑动
                            abs(dx) > abs(dy)
                        } else {
                            false
                        }
                        log("onInterceptTouchEvent shouldIntercept $shouldIntercept")
                        // A gesture on the wrong axis disables swiping until onViewReleased restores
                        // what setEnbale last allowed.
                        swipeEnabled = shouldIntercept && swipeAllowed
                        if (swipeEnabled) dragHelper.shouldInterceptTouchEvent(ev) else super.onInterceptTouchEvent(ev)
                    }
                }
            }
        }

        // DOWN, moves within the slop and other actions still reach the drag helper, so it records
        // the gesture start and can capture later.
        val shouldInterceptTouchEvent = dragHelper.shouldInterceptTouchEvent(ev)
        return if (!shouldInterceptTouchEvent) super.onInterceptTouchEvent(ev) else shouldInterceptTouchEvent
    }

    /**
     * Maps the movement to the edge it implies and requires that edge to equal mEdgeFlag before
     * asking SwipeUtils.canSwipe. With topFlag, a finger moving down gives dy below 0, hence
     * topFlag, a match; moving up gives bottomFlag and returns false.
     */
    private fun isEdgeSwipe(event: MotionEvent?): Boolean {

        if (childViews.size == 0)
            return false

        event ?: return false

        var swipeEdge = 0
        if ((mEdgeFlag and verticalFlags) != 0) {
            val dy = downPoint[1] - event.rawY
            swipeEdge = if (dy > 0) bottomFlag else if (dy < 0) topFlag else horizontalFlags
        } else if ((mEdgeFlag and horizontalFlags) != 0) {
            val dx = downPoint[0] - event.rawX
            swipeEdge = if (dx > 0) rightFlag else if (dx < 0) leftFlag else verticalFlags
        }

        if (mEdgeFlag != swipeEdge)
            return false

        return SwipeUtils.canSwipe(childViews, downPoint, swipeEdge)
    }

    override fun computeScroll() {
        super.computeScroll()
        // continueSettling advances the settle started in onViewReleased; invalidating again keeps
        // computeScroll running until it returns false.
        val continueSetting = dragHelper.continueSettling(true)
        if (continueSetting) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    private fun log(message: String) {
        //todo 显示log
    }

    fun attachToActivity(act: Activity) {
        this.activity = act
        val a = act.obtainStyledAttributes(intArrayOf(android.R.attr.windowBackground))
        val background = a.getResourceId(0, 0)
        // The decor view's first child becomes the content. It leaves its old parent before
        // addView, which rejects a view that already has one, and then this layout is added to the
        // decor view.
        val decorView = (act.window.decorView as ViewGroup)
        val childView = decorView.getChildAt(0)
        decorView.removeView(childView)
        addView(childView)
        contentView = childView
        addSwipeListener(ActivitySwipeListener(act))
        decorView.addView(this)
    }

    fun addSwipeListener(listener: SwipeListener) {
        if (listeners == null) {
            listeners = arrayListOf()
        }
        listeners?.let {
            it.add(listener)
        }
    }

    /**
     * Bit values: left 1, right 2, top 4, bottom 8; horizontalFlags is 3 and verticalFlags is 12.
     */
    companion object EdgeFlags {
        const val leftFlag = 1 shl 0

        const val rightFlag = 1 shl 1

        const val bottomFlag = 1 shl 3

        const val topFlag = 1 shl 2

        const val horizontalFlags = rightFlag or leftFlag

        const val verticalFlags = bottomFlag or topFlag
    }

    inner class ViewDragCallBack : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return true
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            // A masked flag, not pixels; a nonzero value marks the axis as draggable for
            // ViewDragHelper, so only mEdgeFlag's axis moves.
            return mEdgeFlag and horizontalFlags
        }

        override fun getViewVerticalDragRange(child: View): Int {
            return mEdgeFlag and verticalFlags
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            super.onViewPositionChanged(changedView, left, top, dx, dy)
            // Runs for drags and settle steps alike, so a settle to the full size also reaches the
            // scrollPercent >= 1 branch.
            scrollPercent = calculateScrollPercent(left, top)
            leftOffset = left
            topOffset = top
            invalidate()
            if (scrollPercent >= 1) {
                listeners?.let {
                    for (swipeListener in it) {
                        if (swipeListener is SwipeFinishListener) {
                            swipeListener.onSwipeFinished()
                        }
                    }
                }
            }
        }

        /**
         * Measures against the content view's size; e.g. top 500 of height 2000 gives 0.25, and
         * abs makes right and bottom drags positive too.
         */
        private fun calculateScrollPercent(leftOffset: Int, topOffset: Int): Float {
            contentView ?: return 0f
            var scrollPercent = 0f

            if ((mEdgeFlag and (leftFlag or rightFlag)) != 0) {
                scrollPercent = abs(leftOffset.toFloat() / (contentView?.width ?: 0))
            } else if ((mEdgeFlag and (topFlag or bottomFlag)) != 0) {
                scrollPercent = abs(topOffset.toFloat() / (contentView?.height ?: 0))
            }

            return scrollPercent
        }


        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {

            // Left edge allows 0 to width, so with width 1080, -50 becomes 0 and 1200 becomes
            // 1080; right edge allows -width to 0; other flags pin left at 0.
            var newLeft = 0

            if ((mEdgeFlag and leftFlag) != 0) {
                newLeft = min(child.width, max(left, 0))
            } else if ((mEdgeFlag and rightFlag) != 0) {
                newLeft = min(0, max(left, -child.width))
            }

            return newLeft
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            // Bottom edge allows -height to 0, top edge 0 to height; with no vertical flag the
            // content stays at top 0.
            var newTop = 0

            if ((mEdgeFlag and bottomFlag) != 0) {
                newTop = min(0, max(top, -child.height))
            } else if ((mEdgeFlag and topFlag) != 0) {
                newTop = min(child.height, max(top, 0))
            }

            return newTop
        }

        /**
         * With topFlag and height 2000, top 700 gives 0.35, above the 0.3 threshold, so a
         * zero-velocity release settles at 2000. Any upward fling settles at 0 even past the
         * threshold, and any downward one settles at 2000.
         */
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            super.onViewReleased(releasedChild, xvel, yvel)

            val downX = downPoint[0]
            val downY = downPoint[1]
            val childWidth = releasedChild.width
            val childHeight = releasedChild.height

            var finalLeft = 0
            var finalTop = 0

            if ((mEdgeFlag and leftFlag) != 0) {
                finalLeft = if (xvel > 0 || xvel == 0f && scrollPercent > scrollThreshold) childWidth else 0
            } else if ((mEdgeFlag and rightFlag) != 0) {

                finalLeft = if (xvel < 0 || xvel == 0f && scrollPercent > scrollThreshold) -childWidth else 0
            } else if ((mEdgeFlag and topFlag) != 0) {
                finalTop = if (yvel > 0 || yvel == 0f && scrollPercent > scrollThreshold) childHeight else 0
            } else if ((mEdgeFlag and bottomFlag) != 0) {
                finalTop = if (yvel < 0 || yvel == 0f && scrollPercent > scrollThreshold) -childHeight else 0
            }
            log("onViewReleased left : $finalLeft - top : $finalTop - mScrollPercent : $scrollPercent")
            // Starts the animation that computeScroll then advances frame by frame.
            dragHelper.settleCapturedViewAt(finalLeft, finalTop)
            invalidate()
            swipeEnabled = swipeAllowed
        }
    }

    interface SwipeListener

    interface SwipeFinishListener : SwipeListener {
        fun onSwipeFinished()
    }

}
