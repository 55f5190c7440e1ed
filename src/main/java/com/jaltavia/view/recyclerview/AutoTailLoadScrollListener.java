package com.jaltavia.view.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled down to its end.
 */
public abstract class AutoTailLoadScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onLoadMore(recyclerView);
        }
    }

    /** The list shows its last item: load the next page. */
    public abstract void onLoadMore(View view);
}
