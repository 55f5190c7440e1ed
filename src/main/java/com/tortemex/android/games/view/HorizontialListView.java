/*
 * Places every adapter item in one horizontal LinearLayout, with no recycling. rebuild discards
 * all children and asks the adapter for a new view at each position, passing null as convertView.
 * setAdapter moves the observer from the old adapter to the new one, so only the current adapter's
 * changes trigger a rebuild.
 */
package com.tortemex.android.games.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views that scrolls sideways (the detail page's screenshots); it is built
 * again whenever the adapter's data changes.
 */
public class HorizontialListView extends HorizontalScrollView {
    /**
     * The single child a HorizontalScrollView allows; all item views go inside it.
     */
    private final LinearLayout row;
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontialListView(Context context) {
        this(context, null);
    }

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first keeps the old adapter's later changes from rebuilding this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    private void rebuild() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        // Every item is built at once, so the cost grows with the adapter's count.
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }
}
