/*
 * A FrameLayout that becomes a square sized by its height when the parent fixes the height but not
 * the width, and otherwise measures like a plain FrameLayout.
 */
package com.dordevel.ffadsdk.FFCore.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class VideoDetailEndLayout extends FrameLayout {

    public VideoDetailEndLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // Example: an exact 240 px height with a wrap_content width measures 240x240, and the
        // children get an exact 240 px width with the original height spec.
        if (heightSpecMode == MeasureSpec.EXACTLY && widthSpecMode != MeasureSpec.EXACTLY) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(size, size);
            measureChildren(
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
