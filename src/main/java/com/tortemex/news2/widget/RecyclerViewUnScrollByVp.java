package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Always reports that it can scroll horizontally, so a parent pager does not take over horizontal swipes.
 */
public class RecyclerViewUnScrollByVp extends RecyclerView {

    public RecyclerViewUnScrollByVp(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewUnScrollByVp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewUnScrollByVp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // This returns true for both directions, even at either end, so a parent's canScroll check
        // always defers horizontal drags to this list.
        return true;
    }
}
