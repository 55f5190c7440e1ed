package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The themes (专题) header of the square channel: one tile a theme, tapping opens it.
 */
public class SquareThemesLayout extends SquareItemStrip {

    public SquareThemesLayout(Context context) {
        super(context);
    }

    public SquareThemesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the items of the "theme_list" unit (a ChannelListUnit). */
    public void setThemesContent(Object themesUnit) {
        bindUnit(themesUnit);
    }
}
