package com.tortemex.news2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that survives drawing a GIF drawable whose frame Glide has already released: that
 * draw throws a NullPointerException, which is dropped so the frame is skipped.
 */
public class FixGlideGifNpeImageView extends AppCompatImageView {

    public FixGlideGifNpeImageView(Context context) {
        super(context);
    }

    public FixGlideGifNpeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixGlideGifNpeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (NullPointerException e) {
            // the GIF's frame was released while it was still shown
        }
    }
}
