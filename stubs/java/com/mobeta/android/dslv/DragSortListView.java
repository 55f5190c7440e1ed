/*
 * Stand-in for the DragSortListView library (com.mobeta.android.dslv), which no registry here
 * serves: a plain ListView that keeps the drag switch, the float view manager and the drop and
 * remove listeners the screen hands it; rows are not dragged on screen.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import unnamed.DragController;
import unnamed.OnDropListener;
import unnamed.OnRemoveListener;

public class DragSortListView extends ListView {
    private boolean dragEnabled;
    private DragController floatViewManager;
    private OnDropListener dropListener;
    private OnRemoveListener removeListener;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setFloatViewManager(DragController manager) {
        floatViewManager = manager;
    }

    public void setDropListener(OnDropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(OnRemoveListener listener) {
        removeListener = listener;
    }
}
