/*
 * Shows focusedView while the watched view has focus and, if collapsedView is visible then, swaps
 * it for expandedView; losing focus hides only focusedView.
 */
package com.tortemex.news2.activity;

import android.view.View;

class LocationSelectedFocusListener implements
        android.view.View.OnFocusChangeListener {
    final LocationSelectedActivity activity;

    LocationSelectedFocusListener(LocationSelectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.focusedView.setVisibility(View.VISIBLE);
            if (activity.collapsedView.getVisibility() == View.VISIBLE) {
                activity.collapsedView.setVisibility(View.GONE);
                activity.expandedView.setVisibility(View.VISIBLE);
            }
        } else {
            activity.focusedView.setVisibility(View.GONE);
        }
    }
}
