package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The columns (专栏) header of the square channel: one tile a column, tapping opens it.
 */
public class SquareColunmLayout extends SquareItemStrip {

    public SquareColunmLayout(Context context) {
        super(context);
    }

    public SquareColunmLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the items of the "solecolumnlist" unit (a ChannelListUnit). */
    public void setColumContent(Object columnUnit) {
        bindUnit(columnUnit);
    }
}
