package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid of hot search words on the old search page; it shows all its rows, like the history grid.
 */
public class HotSearchGridView extends IfengGridView {

    public HotSearchGridView(Context context) {
        super(context);
    }

    public HotSearchGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
