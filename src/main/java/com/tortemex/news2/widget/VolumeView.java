/*
 * Draws a row of `total` small rounded vertical bars and fills each bar whose 1-based index is at
 * most `progress`. Filled and empty bars use one color pair by day and a darker pair when
 * ThemeUtil reports night mode. setProcess and setTotal only store the value and invalidate, so
 * onDraw repaints every bar from the current fields.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import unnamed.ThemeUtil;
import unnamed.DensityUtil;

public class VolumeView extends View {
    private int total = 10;

    private int emptyColor = 0xffe8e8e8;
    private int altEmptyColor = 0xff3d3d40;

    private int filledColor = 0xff3091f5;
    private int altFilledColor = 0xff2a7fd3;

    private int barWidth = DensityUtil.dp2px(2);
    private int barHeight = DensityUtil.dp2px(16);
    private int barGap = DensityUtil.dp2px(4);

    private int progress = 0;
    private int top = 0;
    /**
     * bottom is set once, at field initialization, from top and barHeight, so each bar spans from
     * 0 to 16dp vertically.
     */
    private int bottom = top + barHeight;
    private int startOffset = 0;

    private Paint paint;

    public VolumeView(Context context) {
        super(context);
        initPaint();
    }

    public VolumeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VolumeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Indices run from 1 to total, so progress 0 leaves every bar empty and any progress of
        // total or more fills them all.
        for (int i = 1; i <= total; i++) {
            drawSegment(i, canvas);
        }
    }

    private void drawSegment(int index, Canvas canvas) {
        // With progress 3 and total 10, bars 1 to 3 take the filled color and bars 4 to 10 the
        // empty one; night mode then replaces both choices with the alternate pair.
        int color = index <= progress ? filledColor : emptyColor;
        if (ThemeUtil.isNightMode()) {
            color = index <= progress ? altFilledColor : altEmptyColor;
        }
        paint.setColor(color);
        int x = getSegmentX(index);
        canvas.drawRoundRect(
                new RectF(x, top, x + barWidth, bottom),
                DensityUtil.dp2px(1),
                DensityUtil.dp2px(1), paint);
    }

    private int getSegmentX(int index) {
        // Each bar advances by one width plus one gap, both in pixels; with 2dp bars and 4dp gaps,
        // bar 3 starts 12dp after startOffset.
        return (index - 1) * (barWidth + barGap) + startOffset;
    }

    public void setProcess(int process) {
        this.progress = process;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setTotal(int total) {
        this.total = total;
        invalidate();
    }

}
