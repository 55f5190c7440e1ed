/*
 * Draws a timer ring: a white disc with a blurred shadow edge and an inner glow, plus an arc that
 * sweeps clockwise from the top by the angle set through setDegree. onMeasure stores the size that
 * onDraw uses for every shape.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tortemex.news2.R;

import unnamed.DensityUtil;

public class TimerWidgetView extends View{
    private Paint arcPaint;

    private int viewWidth, viewHeight;

    /**
     * -90 degrees puts the arc's start at the top of the circle.
     */
    private int startAngle = -90;

    private int degree = 0;

    private Paint shadowPaint;

    private Paint glowPaint;

    private Paint centerPaint;

    /**
     * Stroke and blur sizes are pixels converted from dp when the view is created.
     */
    private int strokeWidth = DensityUtil.dpToPx(6.0F);

    private int blurRadius = DensityUtil.dpToPx(5.0F);

    public TimerWidgetView(Context context) {
        super(context);
        initPaints();
    }

    public TimerWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TimerWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        // A software layer is used because BlurMaskFilter is not drawn on a hardware-accelerated
        // canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        arcPaint = new Paint();
        arcPaint.setColor(getResources().getColor(R.color.line_circle_timer));
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);

        shadowPaint = new Paint();
        shadowPaint.setColor(0xFFE1E1E1);
        shadowPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER));

        glowPaint = new Paint();
        glowPaint.setColor(0x7FE1E1E1);
        glowPaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.OUTER));

        centerPaint = new Paint();
        centerPaint.setColor(0xFFFFFFFF);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (canvas != null) {
            canvas.drawColor(getResources().getColor(R.color.transparent));
            // The arc's rectangle is inset by the blur plus half the stroke so the stroke stays
            // inside the view: with a 12 px stroke and a 10 px blur, a 200 px view gets a rect
            // from 16 to 184.
            int move = blurRadius + strokeWidth / 2;
            RectF rectF = new RectF(move, move, viewWidth - move, viewHeight - move);
            // The disc and its outer shadow share a radius of half the shorter side minus the
            // blur, which leaves room for the blur outside; the glow sits one stroke width further
            // in.
            int radius = Math.min(viewHeight, viewWidth) / 2 - blurRadius;
            int shadowRadius = Math.min(viewHeight, viewWidth) / 2 - blurRadius;
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, centerPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, shadowRadius, shadowPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, shadowRadius - strokeWidth, glowPaint);
            canvas.drawArc(rectF, startAngle, degree, false, arcPaint);
        }

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
    }

    /**
     * Values above 360 wrap, so 370 becomes 10 while exactly 360 stays a full ring. postInvalidate
     * lets this be called off the UI thread.
     */
    public void setDegree(int value) {
        if (value > 360) {
            value %= 360;
        }
        this.degree = value;
        postInvalidate();
    }

    public int getDegree() {
        return degree;
    }
}
