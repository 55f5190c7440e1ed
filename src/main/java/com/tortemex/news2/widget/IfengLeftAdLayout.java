package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The ad panel of the main screen's left drawer. Its content is shown once the user starts to
 * drag the drawer open.
 */
public class IfengLeftAdLayout extends FrameLayout {

    private boolean contentShown;

    public IfengLeftAdLayout(Context context) {
        super(context);
    }

    public IfengLeftAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onDragStart() {
        if (contentShown) {
            return;
        }
        contentShown = true;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    public boolean isContentShown() {
        return contentShown;
    }
}
