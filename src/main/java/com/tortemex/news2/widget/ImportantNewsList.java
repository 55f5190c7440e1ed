package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The 24-hour news list: a PullToRefreshLayout pulls it down at its top, and up at its end while more days remain. */
public class ImportantNewsList extends ListView {

    private boolean couldPullUp = true;

    public ImportantNewsList(Context context) {
        super(context);
    }

    public ImportantNewsList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCouldPullUp(boolean couldPullUp) {
        this.couldPullUp = couldPullUp;
    }

    boolean canPullDown() {
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    boolean canPullUp() {
        if (!couldPullUp) {
            return false;
        }
        int count = getCount();
        return count == 0 || (getLastVisiblePosition() == count - 1
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
    }
}
