/*
 * Extends ViewFlipper to count calls to showNext since the last reset and report each new count to
 * an optional callback.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import unnamed.AppLogger;

public class FinanceViewFlipper extends ViewFlipper {

    private int showCount = 0;
    private ShowCountCallback callback;

    public FinanceViewFlipper(Context context) {
        super(context);
    }

    public FinanceViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showNext() {
        super.showNext();
        // Counted after the parent has switched the child; the callback gets the running total,
        // e.g. 3 after three calls.
        showCount++;
        if (callback != null) {
            callback.onShowCountChanged(showCount);
        }
        AppLogger.verbose("FinanceViewFlipper", " showNext mShowCount is " + showCount);
    }

    public void setFinanceViewFliperCountCallBack(ShowCountCallback callback) {
        this.callback = callback;
    }

    public void resetShowCount() {
        // Does not notify the callback; the next showNext reports 1.
        this.showCount = 0;
    }

    public interface ShowCountCallback {
        void onShowCountChanged(int showCount);
    }

}
