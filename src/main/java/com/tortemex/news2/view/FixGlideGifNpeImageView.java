package com.tortemex.news2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that survives drawing a Glide gif whose frames were already released (Glide throws a
 * NullPointerException from the gif drawable then): that frame is skipped, and the next load draws.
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
            // A released gif frame: nothing to draw this time.
        }
    }
}
