package com.tortemex.news2.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list layout that does not scroll to a child when the child takes focus, so a web
 * view or an edit box in a row cannot make the list jump.
 */
public class LinearLayoutWithoutFocusManager extends LinearLayoutManager {

    public LinearLayoutWithoutFocusManager(Context context) {
        super(context);
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        return true;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        return false;
    }
}
