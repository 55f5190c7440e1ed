/*
 * Draws a row of total rounded bars from left to right. progress is shown as the number of
 * highlighted bars, counted from the right end. Day and night colours are chosen through ThemeUtil
 * on each draw, and setProcess and setTotal trigger a redraw.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import unnamed.DensityUtil;
import unnamed.ThemeUtil;

public class LeftVolumeView extends View {

    private Paint paint;

    private int total = 10;

    private int colorInactiveLight = 0xffe8e8e8;//未激活小柱子的颜色（白天模式）

    private int colorActive = 0xff3d3d40;//未激活小柱子的颜色（夜间模式）

    private int colorInactive = 0xff3091f5;//激活小柱子的颜色（白天模式）

    private int colorActiveDark = 0xff2a7fd3;//激活小柱子的颜色（夜间模式）

    private int barWidth = DensityUtil.dpToPx(2.0f);

    private int barHeight = DensityUtil.dpToPx(16.0f);

    private int barGap = DensityUtil.dpToPx(4.0f);

    private int progress = 0;

    private int barTop = 0;

    /**
     * Computed once from the initial barTop and barHeight; nothing here changes it later.
     */
    private int barBottom = barTop + barHeight;

    private int barLeftOffset = 0;

    public LeftVolumeView(Context context) {
        super(context);
        initPaint();
    }

    public LeftVolumeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LeftVolumeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        for (int i = 1; i <= total; i++) {
            drawBar(i, canvas);
        }
    }

    private void drawBar(int i, Canvas canvas) {
        // Bar i stays inactive while i <= total - progress, so active bars fill from the right.
        // For total 10 and progress 3, bars 1-7 are inactive and bars 8-10 active. A progress of
        // total or more lights every bar; zero or less lights none.
        int color = i <= total - progress ? colorInactiveLight : colorInactive;//白天模式柱子颜色

        if (ThemeUtil.isNightMode()) {//夜间模式柱子颜色
            color = i <= total - progress ? colorActive : colorActiveDark;
        }

        paint.setColor(color);
        int left = barLeft(i);
        RectF rect = new RectF(left, barTop, left + barWidth, barBottom);
        float rx = DensityUtil.dpToPx(1.0f);
        float ry = DensityUtil.dpToPx(1.0f);
        canvas.drawRoundRect(rect, rx, ry, paint);
    }

    private int barLeft(int i) {
        // Bars are spaced by width plus gap: with 2 dp bars and 4 dp gaps, bar 3 starts 12 dp
        // after barLeftOffset.
        return (i - 1) * (barWidth + barGap) + barLeftOffset;
    }

    public void setProcess(int progress) {
        this.progress = progress;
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
