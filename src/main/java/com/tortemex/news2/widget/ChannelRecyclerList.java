package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

/**
 * Recycler-based counterpart of ChannelList with the same padding adjustment.
 */
public class ChannelRecyclerList extends PullRefreshRecyclerView {

    public ChannelRecyclerList(Context context) {
        this(context, null);
    }

    public ChannelRecyclerList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupFadingEdge();
    }

    private void setupFadingEdge() {
        setVerticalFadingEdgeEnabled(false);
        // Shifts content up 2 pixels. Repeated calls would keep subtracting.
        setPadding(getPaddingLeft(), getPaddingTop() - 2, getPaddingRight(), getPaddingBottom());
    }

    private unnamed.ImageLoader imageLoader;
    private unnamed.PageCollector pageCollector;

    /** The loader that the rows' images go through. */
    public void setup(Context context, unnamed.ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** The collector that counts the list's pages for its statistics; enabled switches it on or off. */
    public void setPageCollector(unnamed.PageCollector pageCollector, boolean enabled) {
        this.pageCollector = pageCollector;
        if (pageCollector != null) {
            pageCollector.setEnabled(enabled);
        }
    }

    // Intentionally does nothing for the channel list.
    @Deprecated
    @Override
    public void setPlaceholderHeight(int height) {
    }

    // Intentionally does nothing for the channel list.
    @Override
    public void applyDisplayMetrics(Context context, DisplayMetrics displayMetrics) {
    }
}
