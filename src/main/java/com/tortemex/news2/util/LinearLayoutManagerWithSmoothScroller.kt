/*
 * Provides a vertical, non-reversed LinearLayoutManager whose smoothScrollToPosition runs a slower
 * LinearSmoothScroller that stops with the target item aligned to the top of the list.
 */
package com.tortemex.news2.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class LinearLayoutManagerWithSmoothScroller @SuppressLint("WrongConstant")
constructor(private val context: Context) : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {

    // 滑动速度系数，值越大滑动越慢
    val speedFactor:Float = 1.4F

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val linearSmoothScroller = object : LinearSmoothScroller(context) {

            // Delegates to the enclosing manager, which returns the direction from the current
            // first visible position toward the target.
            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return this@LinearLayoutManagerWithSmoothScroller.computeScrollVectorForPosition(targetPosition)
            }

            // Milliseconds per pixel: on a screen of density 3.0 this gives 1.4 / 3.0 ≈ 0.47 ms,
            // so 1000 px takes about 467 ms before any deceleration.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return speedFactor / displayMetrics.density
            }

            // SNAP_TO_START puts the target's top at the list's top edge, even when the target is
            // already partly visible lower down.
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }

        }
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }
}
