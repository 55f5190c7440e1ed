/*
 * Draws a filled curved tab, in a color that can be changed, whose straight side is the view's
 * right edge and whose curved side bows toward the left edge. onMeasure caches the size, and
 * onDraw builds one cubic path from it on every draw.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tortemex.news2.R;

public class Hotspot2CheckmoreView extends View {
    private Paint fillPaint;
    private int pathStartX;
    private int pathStartY;
    private int pathEndX;
    private int pathEndY;
    private int measuredWidth;
    private int measuredHeight;

    public Hotspot2CheckmoreView(Context context) {
        super(context);
        initPaint();
    }

    public Hotspot2CheckmoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public Hotspot2CheckmoreView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }


    private void initPaint() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        // The default fill until setColorId is called.
        fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.day_F5F5F5_night_2E2E33));
        fillPaint.setAntiAlias(true);
    }

    /**
     * 修改填充色
     * @param colorId 颜色资源id
     */
    public void setColorId(@ColorRes int colorId) {
        if (fillPaint == null) {
            return;
        }
        // The paint is read on each onDraw, so the new color shows on the next draw.
        fillPaint.setColor(ContextCompat.getColor(getContext(), colorId));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        // The path runs from the top-right corner to the bottom-right corner; filling it closes it
        // back up along the right edge.
        pathStartX = measuredWidth;
        pathStartY = 0;
        pathEndX = measuredWidth;
        pathEndY = measuredHeight;


        Path path = new Path();
        path.moveTo(pathStartX, pathStartY);
        // With the controls at the two left corners, the curve's midpoint lies at one quarter of
        // the width: for width 26 and height 100, it runs (26,0) to (26,99) and reaches x = 6.5.
        path.cubicTo(0, 0, 0, measuredHeight - 1, pathEndX, pathEndY - 1);
        canvas.drawPath(path, fillPaint);

    }







    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached here because onDraw builds its path from these two values.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }
}
