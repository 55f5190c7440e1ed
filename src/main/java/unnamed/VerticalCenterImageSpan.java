/*
 * Draws an ImageSpan's drawable centered on the line's text height instead of resting it on the
 * baseline, then shifts it by an adjustable offset.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * 竖直方向居中对齐显示
 */
public class VerticalCenterImageSpan extends ImageSpan {

    /**
     * Pixels added to the centered position. Positive values move the image down.
     */
    private int verticalOffset = 0;

    public VerticalCenterImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public VerticalCenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    public void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The midpoint between the ascent and descent lines, minus half the drawable height, is
        // the top edge of the image. For example, with y 100, ascent -30, descent 8 and bounds
        // bottom 20: (70 + 108) / 2 = 89, and 89 - 10 gives 79.
        int transY = ((y - Math.abs(fm.ascent) + y + Math.abs(fm.descent)) / 2
                - drawable.getBounds().bottom / 2) + verticalOffset; // 计算y方向的位移

        // Saving and restoring keeps the translation from affecting later text drawn on the same
        // canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
