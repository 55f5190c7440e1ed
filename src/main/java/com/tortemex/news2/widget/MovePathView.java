/*
 * Draws the finger's path as a smoothed white stroke while the view is touched, and reports where
 * the gesture started and ended. During a gesture the parent is told not to intercept. On up or
 * cancel, the listener gets the down point and the final point, and the stroke is cleared.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * 移动涂写的路径的自定义View
 */
public class MovePathView extends View {


    private final Path path = new Path();
    private float lastX;
    private float lastY;

    private float downX;
    private float downY;

    private Paint paint;

    private OnTouchUpListener touchUpListener;

    public MovePathView(Context context) {
        super(context);
        initPaint();
    }


    public MovePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(20);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent viewParentDown = getParent();
                // Stops the parent from taking the gesture, e.g. as a scroll, while drawing; this
                // is released on up or cancel.
                if (viewParentDown != null) viewParentDown.requestDisallowInterceptTouchEvent(true);

                path.moveTo(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();

                downX = event.getX();
                downY = event.getY();

                // Returning true on down is what lets the view receive the later move and up
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each segment ends at the midpoint between the previous point and this one, with
                // the previous point as control, which smooths corners. E.g. last point (0,0) and
                // new point (10,20) give control (0,0) and end (5,10).
                float moveX = (lastX + event.getX()) / 2;
                float moveY = (lastY + event.getY()) / 2;
                // 使用二阶贝塞尔曲线
                path.quadTo(lastX, lastY, moveX, moveY);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchUpListener != null)
                    touchUpListener.onTouchUp(downX, downY, event.getX(), event.getY());
                ViewParent viewParentUp = getParent();
                if (viewParentUp != null) viewParentUp.requestDisallowInterceptTouchEvent(false);
                clearPath();
                return true;
            default:
                return true;
        }
    }


    public void setOnTouchUpListener(OnTouchUpListener listener) {
        touchUpListener = listener;
    }

    public interface OnTouchUpListener {
        void onTouchUp(float downX, float downY, float upX, float upY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    public void clearPath() {
        path.reset();
        // postInvalidate lets this also be called off the UI thread.
        postInvalidate();
    }


}
