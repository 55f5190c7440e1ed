package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A square header listing the hot words of its unit, one title a row; gone when there are none. */
public class SquareNewHotWordLayout extends SquareHotWordLayout {

    public SquareNewHotWordLayout(Context context) {
        this(context, null);
    }

    public SquareNewHotWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
