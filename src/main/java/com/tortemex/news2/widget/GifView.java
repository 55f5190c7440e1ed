/*
 * Runs an AnimationDrawable background while the view is visible: each draw starts it, and hiding
 * or detaching the view stops it.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class GifView extends ImageView {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context) {
        super(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        // Called on every draw, so the animation restarts once the view is visible again.
        startAnimation();
        super.draw(canvas);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Checks the resulting visibility, so both INVISIBLE and GONE stop the animation.
        if (getVisibility() != View.VISIBLE) {
            stopAnimation();
        }
    }

    public void startAnimation() {
        if (getVisibility() != View.VISIBLE) {
            stopAnimation();
        } else {
            // Only the background is animated; a drawable set as the image source is left alone.
            if (getBackground() instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) getBackground();
                anim.start();
            }
        }
    }

    public void stopAnimation() {
        if (getBackground() instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) getBackground();
            anim.stop();
        }
    }
}
