package com.tortemex.news2.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps in a grid of spanCount columns: horizontalSpacing between columns, verticalSpacing
 * between rows, none at the outer edges.
 */
public class CommentGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final float horizontalSpacing;
    private final float verticalSpacing;

    public CommentGridSpacingItemDecoration(int spanCount, float horizontalSpacing, float verticalSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Each item takes its share of the gaps so that all columns stay equally wide.
        outRect.left = Math.round(column * horizontalSpacing / spanCount);
        outRect.right = Math.round(horizontalSpacing - (column + 1) * horizontalSpacing / spanCount);
        if (position >= spanCount) {
            outRect.top = Math.round(verticalSpacing);
        }
    }
}
