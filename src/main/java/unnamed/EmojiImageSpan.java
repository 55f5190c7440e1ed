/*
 * Draws an image span centred on the text line. getSize reports the drawable's width and shapes
 * the line's font metrics around the drawable's height. draw then shifts the canvas so the
 * drawable's middle lands halfway between the ascent-plus-leading point and the descent point
 * around the baseline y.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EmojiImageSpan extends ImageSpan {
    public EmojiImageSpan(Drawable b) {
        super(b);
    }
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        Drawable b = getDrawable();
        // Centre of the line box minus half the drawable height. Example: ascent -40, leading 0,
        // descent 10, y 100, bounds bottom 40 gives (60+110)/2 - 20 = 65, so the image spans
        // 65..105, centred on 85.
        int transL =  (fmPaint.ascent + y + fmPaint.leading + y + fmPaint.descent) / 2 - b.getBounds().bottom / 2; //此处可根据具体需求对ascent和descent的值进行计算

        canvas.save();
        canvas.translate(x, transL);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Example: drawable 40 tall, font 48 tall gives top 8 and bottom 32. That yields
            // ascent -32 and descent 8, a box as tall as the drawable whose middle sits
            // fontHeight/4 above the baseline.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // This is the width only because the parser sets bounds starting at 0.
        return rect.right;
    }
}
