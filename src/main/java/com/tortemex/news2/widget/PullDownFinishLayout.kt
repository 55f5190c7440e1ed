/*
 * Lets the user drag this layout's content down once its RecyclerView is at the top, then either
 * slides the content off and calls a PullDownListener or springs it back. onInterceptTouchEvent
 * records the start point and claims the gesture after a downward move of more than 20 px.
 * onTouchEvent then moves the content by each finger delta and decides on release. computeScroll
 * drives both animations from one Scroller. Until setChildRecycleView is called, no gesture is
 * claimed.
 */
package com.tortemex.news2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import android.widget.Scroller
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R

class PullDownFinishLayout(context: Context?, attrs: AttributeSet?, defStyle: Int) :
    RelativeLayout(context, attrs, defStyle) {

    private var mDownX: Int = 0
    private var mStartY: Int = 0
    private var mLastY: Int = 0
    /**
     * isRecyclerViewAtTop casts its layout manager to LinearLayoutManager, so it must be one.
     */
    private lateinit var mRecyclerView: RecyclerView
    private var mPullDownListener: PullDownListener? = null
    private val mDefaultDistance = 200
    private val mMoveThreshold = 20
    /**
     * Pull distance in scroll pixels that completes the gesture: attribute index 0, else 200.
     */
    private var mTriggerDistance = mDefaultDistance
    private val mScroller: Scroller

    interface PullDownListener {
        fun onPullDownFinished()
    }

    init {
        val typedArray = context!!.obtainStyledAttributes(attrs, R.styleable.PullDownFinishLayout)
        mTriggerDistance = typedArray.getInt(0, mDefaultDistance)
        typedArray.recycle()
        mScroller = Scroller(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!::mRecyclerView.isInitialized) {
            return super.onInterceptTouchEvent(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = ev.rawX.toInt()
                mStartY = ev.rawY.toInt()
                mLastY = ev.rawY.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val currentX = ev.rawX.toInt()
                val currentY = ev.rawY.toInt()
                if ((currentY - mStartY > mMoveThreshold)
                    && isRecyclerViewAtTop()
                ) {
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!::mRecyclerView.isInitialized) {
            return true
        }
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                val currentY = event.rawY.toInt()
                // Negative while moving down, so scrollBy pushes scrollY negative and the content
                // follows the finger; mLastY updates even below the threshold.
                val cy = mLastY - currentY
                mLastY = currentY
                if (currentY - mStartY >= mMoveThreshold) {
                    scrollBy(0, cy)
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // Example with trigger 200: a 250 px pull leaves scrollY -250 and closes, while a
                // 150 px pull resets.
                if (scrollY <= -mTriggerDistance) {
                    animateClose()
                    if (mPullDownListener != null) {
                        mPullDownListener!!.onPullDownFinished()
                    } else {
                        animateReset()
                    }
                } else {
                    animateReset()
                }
            }
        }
        return true
    }

    fun setPullDownListener(listener: PullDownListener?) {
        // A listener passed before setChildRecycleView is kept until the list is attached.
        mPullDownListener = listener
    }

    private fun animateClose() {
        // Height 1000, scrollY -250: h is 750, so it scrolls by -749 over 750 ms to -999, one
        // pixel short of the full height.
        val h = height + scrollY
        mScroller.startScroll(0, scrollY, 0, -h + 1, Math.abs(h))
        postInvalidate()
    }

    private fun animateReset() {
        val h = scrollY
        mScroller.startScroll(0, scrollY, 0, -h, Math.abs(h))
        postInvalidate()
    }

    override fun computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.currX, mScroller.currY)
            postInvalidate()
        }
    }

    fun setChildRecycleView(rv: RecyclerView) {
        mRecyclerView = rv
    }

    fun isRecyclerViewAtTop(): Boolean {
        val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
        // canScrollVertically(-1) catches item 0 being visible but partly scrolled off.
        return (layoutManager.findFirstVisibleItemPosition() == 0
                && !mRecyclerView.canScrollVertically(-1))
    }
}
