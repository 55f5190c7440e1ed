package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list of the live screen (LiveVideoActivity). */
public class RelativeListWithFlingDetector extends ListView {

    public RelativeListWithFlingDetector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
