/*
 * Turns this AppBarLayout's vertical offset into a collapse ratio from 0 to 1 and reports it to
 * one OffsetListener. The listener added in init sends each offset change to handleOffset, which
 * divides by the range given to configure, drops repeated ratios, and emits progress plus one-shot
 * events when the ratio reaches 1 or falls back below it. The COLLAPSED state from
 * AppBarStateChangeListener is forwarded separately as onCollapsed. No ratio is reported until
 * configure supplies a positive range.
 */
package com.tortemex.news2.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout
import com.tortemex.news2.util.AppBarStateChangeListener
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.abs

class CustomAppBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppBarLayout(context, attrs) {

    private var offsetListener: OffsetListener? = null
    /**
     * -1 marks that no range has been configured yet; any value at or below 0 makes handleOffset
     * return early.
     */
    private var totalScrollRange: Int = -1
    /**
     * -1 can never equal a computed ratio, so the first offset change is always reported.
     */
    private var lastRatio: Float = -1f
    /**
     * Makes onFullyScrolled and onScrollBack alternate, each firing once per crossing of the
     * full-collapse point.
     */
    private var reachedFullCollapse: Boolean = false
    private val ratioFormat = DecimalFormat("#.##").apply {
        roundingMode = RoundingMode.CEILING
    }

    init {
        addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                super.onOffsetChanged(appBarLayout, i)
                handleOffset(i)
            }

            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                if (state == State.COLLAPSED) {
                    offsetListener?.onCollapsed()
                }
            }
        })
    }

    fun configure(rangeHint: Int, listener: OffsetListener) {
        offsetListener = listener
        totalScrollRange = rangeHint
        updateScrollRange()
    }

    /**
     * With a non-positive range the height is capped by that same range, so the value stays at or
     * below 0; for example range -1 and height 300 leaves -1.
     */
    private fun updateScrollRange() {
        if (totalScrollRange <= 0) {
            totalScrollRange = height.coerceAtLeast(0).coerceAtMost(totalScrollRange)
        }
    }

    private fun handleOffset(i: Int) {
        updateScrollRange()
        if (totalScrollRange <= 0) {
            return
        }
        // Truncates to two decimals: offset -137 over range 400 gives 34.25, then 34, then 0.34.
        // Offsets past the range give values above 1.
        val ratio = (abs(i).toFloat() / totalScrollRange * 100).toInt() / 100f
        // Truncation maps small offset changes to the same ratio, and this check keeps those from
        // producing duplicate callbacks.
        if (lastRatio == ratio) {
            return
        }
        lastRatio = ratio
        offsetListener?.apply {
            // A ratio of exactly 1 reports progress 1 and also triggers onFullyScrolled; ratios
            // above 1 only take the full-scroll branch.
            if (ratio <= 1f) {
                onOffsetProgress(ratio)
            }
            if (ratio >= 1f) {
                if (!reachedFullCollapse) {
                    reachedFullCollapse = true
                    onFullyScrolled()
                }
            } else if (reachedFullCollapse) {
                reachedFullCollapse = false
                onScrollBack()
            }
        }
    }

    interface OffsetListener {
        fun onOffsetProgress(progress: Float)
        fun onFullyScrolled()
        fun onScrollBack()
        fun onCollapsed()
    }
}
