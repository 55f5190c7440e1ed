/*
 * Deferred task reporting exposure for indices up to the recycler's child count minus one.
 */
package com.tortemex.news2.widget

internal class ScrollToLastRunnable(
    private val recyclerView: HotspotRecycleView,
    private val owner: HorizontalShortVideoItemView
) : Runnable {
    override fun run() {
        owner.exposeUpTo(recyclerView.childCount - 1)
    }
}
