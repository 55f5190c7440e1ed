/*
 * Configures ItemTouchHelper so list items are reordered by a drag that code starts explicitly,
 * never by swiping. Grid layouts allow drags in four directions and other layouts only vertically.
 * Each accepted move is reported to the adapter when it implements DimensionChangeListener.
 * Holders implementing PlayStateCallback get onPlay when picked up and onPause when released.
 */
package com.tortemex.news2.channel.helper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import unnamed.PlayStateCallback;
import unnamed.DimensionChangeListener;

/**
 * RecyclerView item 拖动回调实现类
 */

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int dragFlags;
        // GridLayoutManager和StaggeredGridLayoutManager的布局管理器支持上下左右拖动Item
        if ((layoutManager instanceof GridLayoutManager) || (layoutManager instanceof StaggeredGridLayoutManager)) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            // 其它布局管限仅支持上下侧拖动Item
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }

        int swipeFlags = 0; // 禁止左右滑动Item

        // 返回滑动flag
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Items of different view types never swap; returning false keeps the dragged item where
        // it is over that target.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        //source移动到target的位置
        if (recyclerView.getAdapter() instanceof DimensionChangeListener) {
            ((DimensionChangeListener) recyclerView.getAdapter())
                    .onDimensionChanged(source.getAdapterPosition(), target.getAdapterPosition());
        }
        // Returns true even when the adapter is not a DimensionChangeListener, in which case no
        // data is moved.
        return true;
    }

    /**
     * With this false, a drag begins only through an explicit ItemTouchHelper.startDrag call.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // 禁用长按拖动Item效果，交由手动触发
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // 禁用滑动Item效果
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state means the holder has been picked up; the matching onPause comes from
        // clearView when the interaction ends.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof PlayStateCallback) {
            ((PlayStateCallback) viewHolder).onPlay();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof PlayStateCallback) {
            ((PlayStateCallback) viewHolder).onPause();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
