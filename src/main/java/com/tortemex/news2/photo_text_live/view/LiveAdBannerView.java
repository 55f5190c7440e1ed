/*
 * Slides a banner from its first child to the content below it by scrolling. scrollAfterDelay
 * schedules message 0, and the handler animates the vertical scroll from 0 to the first child's
 * measured height over 300 ms with acceleration. onMeasure also measures the second child with
 * this layout's own specs.
 */
package com.tortemex.news2.photo_text_live.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

public class LiveAdBannerView extends LinearLayout {

    public LiveAdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0) {

                // Needs a measured first child. For a first child of 120 px, scrollY runs from 0
                // to 120; with a height of 0, the animation ends where it starts.
                ValueAnimator va = ValueAnimator.ofInt(0, getChildAt(0).getMeasuredHeight());
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int h = (Integer) valueAnimator.getAnimatedValue();
                        scrollTo(0, h);
                    }
                });
                va.setInterpolator(new AccelerateInterpolator());
                va.setDuration(300);
                va.start();
            }

        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measures child 1 a second time with this layout's specs, after the normal measure pass.
        measureChild(getChildAt(1), widthMeasureSpec, heightMeasureSpec);
    }

    public void scrollAfterDelay(final int delay) {
        // The thread only posts the delayed message, so the animation still runs on the handler's
        // thread, the one that created this view. The delay in milliseconds counts from when the
        // thread runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessageDelayed(0, delay);
            }
        }).start();
    }
}
