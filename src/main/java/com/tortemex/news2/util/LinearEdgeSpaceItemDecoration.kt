/*
 * Sets spacing around each item of a RecyclerView that uses a LinearLayoutManager, choosing the
 * offsets by the manager's orientation and the item's adapter position. In a vertical list every
 * item gets top and side spacing, and only the last item also gets bottom spacing. In a horizontal
 * list the first and last items get edgePadding on their outer side, and every item gets top and
 * bottom spacing.
 */
package com.tortemex.news2.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 的 ItemDecoration，用于增加item之间的间距，适用于线性布局
 *
 * @param topBottomSpacing item上下间距
 *
 * @param leftRightSpacing item左右两端间距
 *
 * @param edgePadding 水平布局时第一个和最后一个item的边缘间距
 */
class LinearEdgeSpaceItemDecoration(private var topBottomSpacing: Int, private var leftRightSpacing: Int,
                                    private var edgePadding: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The !! throws if no layout manager has been set, and the cast fails if the manager is
        // not a LinearLayoutManager.
        val manager = (parent.layoutManager as LinearLayoutManager?)!!
        // 竖直布局
        if (manager.orientation == LinearLayoutManager.VERTICAL) {
            // 最后1个
            if (parent.getChildAdapterPosition(view) == manager.itemCount - 1) {
                // Only the last item adds bottom spacing, so the gap between two items is one
                // topBottomSpacing and the list also ends with that gap.
                outRect.bottom = topBottomSpacing
            }
            outRect.top = topBottomSpacing
            outRect.right = leftRightSpacing
            outRect.left = leftRightSpacing

        } else { // 水平布局
            // This check runs before the first-item check, so with a single item (position 0 is
            // also itemCount - 1) that item gets left = leftRightSpacing and right = edgePadding,
            // not edgePadding on both sides.
            if (parent.getChildAdapterPosition(view) == manager.itemCount - 1) {
                outRect.right = edgePadding // 最后1个
                outRect.left = leftRightSpacing
            } else if (parent.getChildAdapterPosition(view) == 0){
                // The first item's right stays 0, so the gap to the next item comes only from that
                // item's left offset of leftRightSpacing.
                outRect.left = edgePadding // 第1个
            } else {
                outRect.left = leftRightSpacing
            }

            outRect.bottom = topBottomSpacing
            outRect.top = topBottomSpacing
        }
    }
}
