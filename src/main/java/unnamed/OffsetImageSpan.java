package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An image span drawn leftOffset pixels right of where the text puts it, taking that much more
 * width, so the icon keeps a gap from what stands before it.
 */
public class OffsetImageSpan extends ImageSpan {

    private final int leftOffset;

    public OffsetImageSpan(Drawable drawable, int verticalAlignment, int leftOffset) {
        super(drawable, verticalAlignment);
        this.leftOffset = leftOffset;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        return super.getSize(paint, text, start, end, fm) + leftOffset;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        super.draw(canvas, text, start, end, x + leftOffset, top, y, bottom, paint);
    }
}
