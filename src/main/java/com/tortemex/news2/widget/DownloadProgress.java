/*
 * Draws a horizontal progress bar behind the layout's children, with the filled part in
 * currentColor from the left edge and the rest in remainingColor. setProgress stores a fraction
 * from 0 to 1 and requests a redraw; dispatchDraw turns it into a pixel split.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tortemex.news2.R;

import unnamed.DensityUtil;
import unnamed.ThemeUtil;

/**
 * 下载进度条
 */
public class DownloadProgress extends RelativeLayout {


    private Paint paint;

    private double progress;
    private int currentColor;
    private int remainingColor;
    private int barHeight;
    private int initialColor;
    /**
     * When true the bar is barHeight tall; otherwise it fills the view's height.
     */
    private boolean useFixedHeight = true;

    public DownloadProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public DownloadProgress(Context context) {
        this(context, null);
    }

    public DownloadProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        paint = new Paint();
        if (attrs != null) {
            // height_flag is read with no namespace, so it must appear unprefixed in the layout.
            useFixedHeight = attrs.getAttributeBooleanValue(null, "height_flag", true);
            // barHeight is only set on this path, so a view created from code keeps a bar height
            // of 0 while useFixedHeight stays true.
            barHeight = DensityUtil.dpToPx(3.0F);
            currentColor = getResources().getColor(R.color.cache_current_progress);
            // The color of the remaining part is chosen once, at construction, from the night-mode
            // setting at that moment.
            final int remainingColorResId = ThemeUtil.isNightMode() ? R.color.cache_progress_night_color : R.color.cache_all_progress;
            remainingColor = getResources().getColor(remainingColorResId);
        } else {
            currentColor = getResources().getColor(R.color.color_CCCCCC);
            remainingColor = getResources().getColor(R.color.transparent_gray);
        }
        initialColor = currentColor;
    }

    public void setCurrentColor(int currentColor) {
        // Takes effect on the next draw; no invalidate is requested here.
        this.currentColor = currentColor;
    }

    public void setProgress(double progress) {
        // Values outside 0 to 1 are ignored, leaving the previous progress.
        if (progress > 1 || progress < 0) {
            return;
        }
        this.progress = progress;
        requestLayout();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        paint.setColor(currentColor);
        int furthest = 0;
        if (progress != 0 && getWidth() != 0) {
            final double doubleWidth = getWidth();
            // Example: width 400 and progress 0.25 give furthest 100, so 0 to 100 is filled and
            // 100 to 400 shows the remaining color.
            furthest = (int) (progress * doubleWidth);
        }
        final int height = useFixedHeight ? barHeight : getHeight();
        canvas.drawRect(0, 0, furthest, height, paint);
        paint.setColor(remainingColor);
        canvas.drawRect(furthest, 0, getWidth(), height, paint);
        // Children are drawn after the bar, so they appear on top of it.
        super.dispatchDraw(canvas);
    }

}
