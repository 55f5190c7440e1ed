/*
 * Paints an overlay over a RelativeLayout's children in one of two modes. setText selects
 * ONLY_TEXT: the lines are drawn centered near the bottom, and the view is enlarged when a line is
 * too wide. setParts selects AS_FULL: a two-cell label column, then, after a gap of divider,
 * maxParts two-cell columns filled from the map's "1" and "2" lists. The other setters only store
 * values without redrawing, and adjustLayoutSize sizes the view for the grid.
 */
package com.tortemex.news2.sport_live_new.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class MarkedLayer extends RelativeLayout {

    enum VisibleStyle {
        ONLY_TEXT,
        AS_FULL
    }

    private Paint paint;
    private String text[] = {"", ""};

    private int textSize = 24;
    private int rectLineHeight = 1;
    /**
     * Empty until setParts is called; AS_FULL needs key "1" and a "2" list at least as long, or
     * drawPart throws.
     */
    private HashMap<String, ArrayList<String>> partValues = new HashMap<String, ArrayList<String>>();
    private int textColor = Color.WHITE;
    private int rectWidth = 22;
    /**
     * AS_FULL draws labels[0] and labels[1], so any array set through setParts needs at least two
     * entries.
     */
    private String[] labels = new String[2];
    private int divider = 10;
    private int maxParts = 5;
    private int rectTop = 1;
    private VisibleStyle visibleStyle = VisibleStyle.ONLY_TEXT;
    public MarkedLayer(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public MarkedLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public MarkedLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Runs after super.dispatchDraw so the overlay covers the children; width and height exclude
     * padding.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() -getPaddingTop() - getPaddingBottom();
        switch (visibleStyle) {
            case ONLY_TEXT:
                drawText(canvas, width, height);
                break;
            case AS_FULL:
                drawFull(canvas, width);
                break;
        }
    }

    private void drawText(Canvas canvas, int width, int height) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(4);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Zero lines, or two or more, take this branch. Line i has its baseline at height - (n -
        // i) * textSize + 10: with height 100, textSize 24 and two lines, the baselines are 62 and
        // 86.
        if (text.length != 1) {
            for (int i = 0; i < text.length; i++) {
                int w = (int) paint.measureText(text[i]);
                // Lines already drawn in this pass stay drawn; the new height is n * textSize +
                // 30, which is 78 for two lines at size 24.
                if (width < w) {
                    // Too narrow for this line: grow to fit and redraw
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, text.length * textSize + 30);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    setLayoutParams(lp);
                    invalidate();
                    return;
                }
                canvas.drawText(text[i], (width - w) / 2, height - (text.length - i) * textSize + 10, paint);
            }
        } else {
            int w = (int) paint.measureText(text[0]);
            // x is (width - w) / 2. This centers the text, and text wider than the view is
            // clipped equally on both sides.
            canvas.drawText(text[0], (width - w) / 2, height - 10, paint);
        }
    }

    private void drawFull(Canvas canvas, int width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(rectLineHeight);
        paint.setColor(0x55ffffff);
        paint.setTextSize(textSize);
        Paint textPaint = new Paint(paint);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // With width 200, rectWidth 22 and maxParts 5 this gives (200 - 132 - 6 - 2) / 2 = 30, so
        // the label column spans x 30 to 52 and the value columns begin at 30 + 10 + 22 = 62.
        int start = (width - rectWidth * (maxParts + 1) - (maxParts + 1) - 2) / 2;
        Rect rect = new Rect(start, rectTop, start + rectWidth, rectTop + rectWidth * 2);
        canvas.drawRect(rect, paint);
        drawLabels(rect, canvas, textPaint, fm, start);
        start += divider + rectWidth;
        canvas.drawRect(start, rectTop, start + rectWidth * maxParts, rectTop + rectWidth * 2, paint);
        for (int i = 0; i < maxParts; i ++) {
            drawPart(rect, canvas, textPaint, fm, start, i);
        }
    }

    private void drawLabels(Rect rect, Canvas canvas, Paint textPaint, Paint.FontMetricsInt fm, int start) {
        rect.bottom = rectTop + rectWidth;
        canvas.drawRect(rect, paint);
        textPaint.setColor(0xffffff00);
        // Centers the text's height, fm.bottom - fm.top, in the cell, then subtracts fm.top to
        // turn that top edge into a baseline; drawText lifts it one more pixel.
        int baseline = rect.top + (rect.bottom - rect.top - fm.bottom + fm.top) / 2 - fm.top;
        canvas.drawText(labels[0], rect.centerX(), baseline - 1, textPaint);
        rect.top = rectTop + rectWidth;
        rect.bottom = rectTop + rectWidth * 2;

        canvas.drawRect(rect, paint);
        textPaint.setColor(0x7DFFFFFF);
        baseline = rect.top + (rect.bottom - rect.top - fm.bottom + fm.top) / 2 - fm.top;
        canvas.drawText(labels[1], rect.centerX(), baseline - 1, textPaint);
    }

    private void drawPart(Rect rect, Canvas canvas, Paint textPaint, Paint.FontMetricsInt fm, int start, int i) {
        // The column count comes from list "1" only, and columns past its end show "0" in both
        // rows, so with three values and maxParts 5 the last two columns read "0".
        int size = partValues.get("1").size();
        String text = i >= size ? "0" : this.partValues.get("1").get(i);
        rect.left = rectWidth * i + start;
        rect.top = rectTop;
        rect.right = rectWidth * (i + 1) + start;
        rect.bottom = rectTop + rectWidth;
        canvas.drawRect(rect, paint);
        int baseline = rect.top + (rect.bottom - rect.top - fm.bottom + fm.top) / 2 - fm.top;
        textPaint.setColor(0xffffff00);
        canvas.drawText(text, rect.centerX(), baseline - 1, textPaint);
        text = i >= size ? "0" : this.partValues.get("2").get(i);
        rect.top = rectTop + rectWidth;
        rect.bottom = rectTop + rectWidth * 2;
        canvas.drawRect(rect, paint);
        baseline = rect.top + (rect.bottom - rect.top - fm.bottom  + fm.top) / 2 - fm.top;
        textPaint.setColor(0x7DFFFFFF);
        canvas.drawText(text, rect.centerX(), baseline - 1, textPaint);
    }

    /**
     * Width is divider + padding + (rectWidth + 2) * (maxParts + 1), and height is padding + 2 *
     * rectWidth + rectTop. With the defaults and no padding that is 10 + 24 * 6 = 154 wide by 45
     * high.
     */
    public void adjustLayoutSize() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(divider + getPaddingLeft() + getPaddingRight() + (rectWidth + 2) * (maxParts + 1), getPaddingTop() + getPaddingBottom() + rectWidth * 2 + rectTop);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(lp);
    }

    /**
     * A null map is ignored and the current mode is kept; otherwise both arguments are kept by
     * reference and the view redraws.
     */
    public void setParts(String[] labels, HashMap<String, ArrayList<String>> partMap) {
        if (partMap != null) {
            visibleStyle = VisibleStyle.AS_FULL;
            this.labels = labels;
            this.partValues = partMap;
            invalidate();
        }
    }

    /**
     * The array must be non-null, since drawText reads its length.
     */
    public void setText(String[] text) {
        visibleStyle = VisibleStyle.ONLY_TEXT;
        this.text = text;
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setDivider(int divider) {
        this.divider = divider;
    }

    public void setRectLineHeight(int rectLineHeight) {
        this.rectLineHeight = rectLineHeight;
    }

    public void setRectWidth(int rectWidth) {
        this.rectWidth = rectWidth;
    }

    public void setMaxParts(int maxParts) {
        this.maxParts = maxParts;
    }

    public void setRectTop(int rectTop) {
        this.rectTop = rectTop;
    }

    public void setVisibleStyle(VisibleStyle style) {
        this.visibleStyle = style;
    }
}
