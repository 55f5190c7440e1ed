package com.tortemex.core.view.drag;

import android.content.Context;
import android.widget.ListView;

/**
 * The list of the channel management panel; a {@link unnamed.DragSortController} reorders its rows by dragging.
 */
public class DragDropListView extends ListView {

    public DragDropListView(Context context) {
        super(context);
    }
}
