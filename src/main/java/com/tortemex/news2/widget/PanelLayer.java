package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The article page's subscribe panel: a layer that slides with the comment list (see MiragedLayer). */
public class PanelLayer extends MiragedLayer {

    public PanelLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The whole panel slides away with the list. */
    @Override
    public int getZoomHeight() {
        return getMeasuredHeight();
    }
}
