package com.tortemex.news2.short_video

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

/**
 * A list that shows one item a page: a swipe settles on the nearest page, the page shown is
 * [currentPosition], and listeners are told when it changes. A sideways fling towards the left
 * asks for the author's page of the item shown.
 */
class RecyclerViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    interface OnPageChangedListener {
        fun onPageChanged(oldPosition: Int, newPosition: Int)
    }

    private val snapHelper = PagerSnapHelper()
    private val pageListeners = ArrayList<OnPageChangedListener>()
    private var flingUserMainListener: (() -> Unit)? = null
    private val minFling = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private val flingDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (abs(velocityX) > abs(velocityY) && velocityX < -minFling) {
                flingUserMainListener?.invoke()
                return true
            }
            return false
        }
    })

    /** The page shown, -1 before there is one. */
    var currentPosition = -1
        private set

    val itemCount: Int
        get() = adapter?.itemCount ?: 0

    init {
        snapHelper.attachToRecyclerView(this)
    }

    fun addOnPageChangedListener(listener: OnPageChangedListener) {
        if (!pageListeners.contains(listener)) {
            pageListeners.add(listener)
        }
    }

    fun removeOnPageChangedListener(listener: OnPageChangedListener) {
        pageListeners.remove(listener)
    }

    fun setOnFlingUserMainListener(listener: (() -> Unit)?) {
        flingUserMainListener = listener
    }

    /** The page is told once the list is laid out at it, so that its holder can be found. */
    override fun scrollToPosition(position: Int) {
        super.scrollToPosition(position)
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                changePage(position)
            }
        })
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) {
            val manager = layoutManager ?: return
            val snapView = snapHelper.findSnapView(manager) ?: return
            changePage(manager.getPosition(snapView))
        }
    }

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        flingDetector.onTouchEvent(e)
        return super.dispatchTouchEvent(e)
    }

    private fun changePage(position: Int) {
        if (position == currentPosition || position < 0) {
            return
        }
        val old = currentPosition
        currentPosition = position
        for (listener in ArrayList(pageListeners)) {
            listener.onPageChanged(old, position)
        }
    }
}
