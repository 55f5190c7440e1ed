package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The "author" tag after a commenter's name: its text in the given colour inside a rounded frame of
 * the same colour, a little smaller than the line's text. At night the colour is drawn half
 * transparent so the tag does not glare.
 */
public class AuthorSpan extends ReplacementSpan {

    private final String label;
    private final int color;
    private final float padding;
    private final float stroke;

    public AuthorSpan(Context context, int colorRes, String label, boolean isNightMode) {
        int resolved = context.getResources().getColor(colorRes);
        this.color = isNightMode ? (resolved & 0x00FFFFFF) | 0x80000000 : resolved;
        this.label = label == null ? "" : label;
        float density = context.getResources().getDisplayMetrics().density;
        this.padding = 3 * density;
        this.stroke = density;
    }

    private Paint tagPaint(Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(paint.getTextSize() * 0.8f);
        p.setColor(color);
        p.setAntiAlias(true);
        return p;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // A gap before the frame, the frame and its padding.
        return (int) (tagPaint(paint).measureText(label) + 2 * padding + padding + 2 * stroke);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint p = tagPaint(paint);
        Paint.FontMetrics fm = p.getFontMetrics();
        float left = x + padding;
        float width = p.measureText(label) + 2 * padding;
        float textTop = y + fm.ascent;
        float textBottom = y + fm.descent;
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(stroke);
        canvas.drawRoundRect(new RectF(left, textTop - stroke, left + width, textBottom + stroke), padding, padding, p);
        p.setStyle(Paint.Style.FILL);
        canvas.drawText(label, left + padding, y, p);
    }
}
