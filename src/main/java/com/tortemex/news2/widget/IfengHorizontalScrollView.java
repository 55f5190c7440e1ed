/*
 * Horizontal thumbnail strip whose single child is a ViewGroup filled with views from a
 * ThumbnailAdapter. setCenter restyles the previously selected thumbnail and smooth-scrolls so the
 * given one is centred on screen, then remembers it. Every touch is fed to an external
 * GestureDetector before normal scroll handling.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import unnamed.DeviceInfoUtils;
import unnamed.ThumbnailAdapter;

public class IfengHorizontalScrollView extends HorizontalScrollView {
    /**
     * Index in the child container of the thumbnail last passed to setCenter; starts at 0.
     */
    private int selectedIndex = 0;
    private GestureDetector gestureDetector;

    public IfengHorizontalScrollView(Context context) {
        this(context, null);
    }

    public IfengHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IfengHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSmoothScrollingEnabled(true);
    }

    public void setAdapter(ThumbnailAdapter adapter) {
        try {
            // An exception while building thumbnails is logged, and the strip keeps whatever
            // fillAdapter had added so far.
            fillAdapter(adapter);
        } catch (Exception e) {
            Log.e("IfengHorizontalScrollView", "Failed to fill thumbnail strip", e);
        }
    }

    public void setCenter(int index) {
        ViewGroup linearLayout = (ViewGroup) this.getChildAt(0);

        View oldView = linearLayout.getChildAt(selectedIndex);
        oldView.setBackgroundColor(Color.parseColor("#64CBD8"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, 5, 5);
        oldView.setLayoutParams(params);

        View view = linearLayout.getChildAt(index);
        int centerW = DeviceInfoUtils.getScreenWidth(this.getContext());
        // The target scroll is view left - screen width / 2 + view width / 2. A 120 px thumbnail
        // at left 600 on a 1080 px screen gives 600 - 540 + 60 = 120.
        int viewCenter = view.getLeft() - centerW / 2;

        smoothScrollTo(viewCenter + view.getWidth() / 2, 0);
        selectedIndex = index;
    }

    private void fillAdapter(ThumbnailAdapter adapter) {
        // Nothing happens without a child container or an adapter. Otherwise all thumbnails are
        // replaced, each built fresh with a null convertView.
        if (getChildCount() > 0) {
            if (adapter != null) {
                ViewGroup viewGroup = (ViewGroup) getChildAt(0);
                viewGroup.removeAllViews();
                int count = adapter.getCount();
                for (int i = 0; i < count; i++) {
                    View view = adapter.getView(i, null, viewGroup);
                    viewGroup.addView(view);
                }
            }
        }
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        // A gesture detector must be set before touches arrive, since dispatchTouchEvent does not
        // check it for null; it already feeds the detector every event.
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // The superclass result is ignored and true is returned, so this view always claims the
        // event stream.
        super.dispatchTouchEvent(ev);
        return true;
    }
}
