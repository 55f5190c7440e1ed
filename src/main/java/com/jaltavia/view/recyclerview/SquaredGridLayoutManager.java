package com.jaltavia.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid of menu cells laid out in full inside a scrolling page: the grid itself never scrolls,
 * so every row is measured and shown and the page scrolls instead.
 */
public class SquaredGridLayoutManager extends GridLayoutManager {

    public SquaredGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
