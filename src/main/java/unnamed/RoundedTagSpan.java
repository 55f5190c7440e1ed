/*
 * A span that draws a fixed label string as centered bold text on a rounded rectangle of a given
 * height. The label width is measured once when the span is built. The reported size is that width
 * plus a trailing gap. The characters the span covers are replaced by the label and never drawn.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundedTagSpan extends ReplacementSpan {

    private Context context;
    private int backgroundColor;
    private int textColor;
    private float cornerRadius;
    private float textSize;
    private float paddingLeft;
    private float paddingRight;
    private float height;
    private String text;
    private Paint backgroundPaint;
    private Paint textPaint;
    private float textWidth;
    private float paddingEnd;

    public RoundedTagSpan(Context context, String text, int backgroundColor,
                          int textColor, float cornerRadius, float textSize,
                          float paddingLeft, float paddingRight, float height, float paddingEnd) {
        this.context = context;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.cornerRadius = cornerRadius;
        this.textSize = textSize;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingEnd = paddingEnd;
        this.height = height;
        this.text = text;
        // Measuring reads height, textSize and the paddings, so they must be assigned before this
        // call.
        this.textWidth = measureTextWidth(text);
        initPaints();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // The trailing paddingEnd gap is counted in the layout width, but the background is drawn
        // only across textWidth.
        return (int) (textWidth + paddingEnd);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // 计算标签位置
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Centers a box of the given height on the ascent-to-descent span of the line. With y 100,
        // ascent -40, descent 10 and height 30, the top is 100 + 10 - 40 = 70 and the box runs
        // from 70 to 100.
        float yU = y + (fontMetrics.descent - fontMetrics.ascent - height)/2 + fontMetrics.ascent;

        RectF rect = new RectF(x, yU, x + textWidth, yU + height);

        // 绘制背景
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);

        // 绘制文本
        int baseline = (int) (rect.bottom + rect.top -
                fontMetrics.bottom - fontMetrics.top) / 2;
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The baseline is centered using the host paint's metrics and then moved up 5 pixels. For
        // a box from 70 to 100 with top -44 and bottom 12, it is 101 - 5 = 96.
        canvas.drawText(this.text, rect.centerX(), baseline - 5, textPaint);
    }

    private float measureTextWidth(String text) {
        // Zero or one characters give a square of the tag's height. Longer text gives the glyph
        // bounds width plus left and right padding.
        if (text.length() <= 1) {
            return height;
        }
        Rect bounds = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width() + paddingLeft + paddingRight;
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

}
