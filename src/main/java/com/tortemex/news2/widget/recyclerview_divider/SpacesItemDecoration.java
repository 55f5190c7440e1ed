package com.tortemex.news2.widget.recyclerview_divider;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The left and right spacing of the cards of a grid list: an outer margin at the list's edges and
 * half of it on each side between two columns, so every gap is the same width. Rows of a list that
 * is not a grid get no spacing.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration() {
        this((int) (3 * Resources.getSystem().getDisplayMetrics().density));
    }

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (!(manager instanceof GridLayoutManager) || !(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = ((GridLayoutManager) manager).getSpanCount();
        if (params.getSpanSize() >= spanCount) {
            return;
        }
        int column = params.getSpanIndex();
        outRect.left = column == 0 ? space : space / 2;
        outRect.right = column + params.getSpanSize() >= spanCount ? space : space / 2;
        outRect.bottom = space;
    }
}
