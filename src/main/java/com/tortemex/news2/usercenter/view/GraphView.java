package com.tortemex.news2.usercenter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture captcha of the SMS-code request: shows the challenge picture and takes the user's
 * taps on the words in order, each marked with its number. Taps are kept in the picture's own
 * pixels; no more taps are taken than the challenge has words.
 */
public class GraphView extends View {

    /** One challenge: a the picture, b the words to tap, c their count, d and e the picture size. */
    public static class a {
        public Bitmap a;
        public String b;
        public int c;
        public int d;
        public int e;
    }

    /** One tap, at (c, d) in the picture's pixels. */
    public static class b {
        public int c;
        public int d;
    }

    private final List<b> touches = new ArrayList<>();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect dst = new Rect();
    private volatile a data;

    public GraphView(Context context) {
        this(context, null);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(Color.parseColor("#F54343"));
        numberPaint.setColor(Color.WHITE);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    /** Shows a new challenge (may be called off the main thread); earlier taps are dropped. */
    public void a(a challenge) {
        new Handler(Looper.getMainLooper()).post(() -> {
            data = challenge;
            touches.clear();
            requestLayout();
            invalidate();
        });
    }

    /** The taps so far, in order. */
    public List<b> getTouchSet() {
        return new ArrayList<>(touches);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        a current = data;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (current == null || current.d <= 0 || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(width, width * current.e / current.d);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        a current = data;
        if (current == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && touches.size() < current.c) {
            b tap = new b();
            tap.c = (int) (event.getX() * current.d / getWidth());
            tap.d = (int) (event.getY() * current.e / getHeight());
            touches.add(tap);
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        a current = data;
        if (current == null || current.a == null || current.d <= 0 || current.e <= 0) {
            return;
        }
        dst.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(current.a, null, dst, null);
        float radius = numberPaint.getTextSize();
        for (int i = 0; i < touches.size(); i++) {
            b tap = touches.get(i);
            float x = tap.c * (float) getWidth() / current.d;
            float y = tap.d * (float) getHeight() / current.e;
            canvas.drawCircle(x, y, radius, markPaint);
            canvas.drawText(String.valueOf(i + 1), x, y - (numberPaint.ascent() + numberPaint.descent()) / 2, numberPaint);
        }
    }
}
