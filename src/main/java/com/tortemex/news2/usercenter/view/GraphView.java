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

    /** One challenge: the picture, the words to tap, their count and the picture size. */
    public static class Challenge {
        public Bitmap picture;
        public String words;
        public int wordCount;
        public int width;
        public int height;
    }

    /** One tap, at (x, y) in the picture's pixels. */
    public static class Tap {
        public int x;
        public int y;
    }

    private final List<Tap> touches = new ArrayList<>();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect dst = new Rect();
    private volatile Challenge data;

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
    public void setChallenge(Challenge challenge) {
        new Handler(Looper.getMainLooper()).post(() -> {
            data = challenge;
            touches.clear();
            requestLayout();
            invalidate();
        });
    }

    /** The taps so far, in order. */
    public List<Tap> getTouchSet() {
        return new ArrayList<>(touches);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Challenge current = data;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (current == null || current.width <= 0 || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(width, width * current.height / current.width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Challenge current = data;
        if (current == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && touches.size() < current.wordCount) {
            Tap tap = new Tap();
            tap.x = (int) (event.getX() * current.width / getWidth());
            tap.y = (int) (event.getY() * current.height / getHeight());
            touches.add(tap);
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Challenge current = data;
        if (current == null || current.picture == null || current.width <= 0 || current.height <= 0) {
            return;
        }
        dst.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(current.picture, null, dst, null);
        float radius = numberPaint.getTextSize();
        for (int i = 0; i < touches.size(); i++) {
            Tap tap = touches.get(i);
            float x = tap.x * (float) getWidth() / current.width;
            float y = tap.y * (float) getHeight() / current.height;
            canvas.drawCircle(x, y, radius, markPaint);
            canvas.drawText(String.valueOf(i + 1), x, y - (numberPaint.ascent() + numberPaint.descent()) / 2, numberPaint);
        }
    }
}
