package com.jaltavia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that loads its rows page by page; DataListener marks the adapters that hold its data.
 */
public class PageListView extends ListView {

    public PageListView(Context context) {
        super(context);
    }

    public PageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An adapter holding a paged list's data.
     */
    public interface DataListener {
    }
}
