/*
 * A text span that draws its characters centered in a bold font inside a rounded rectangle, with a
 * filled background and a 1-pixel border. The reported width and the drawn rectangle both come
 * from the text bounds minus 3 dp. The rectangle's vertical extent comes from the font metrics of
 * the paint passed in. The draw pass changes that paint's size, color, typeface, alignment, style
 * and stroke width in place.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

import com.calrebex.news.R;

public class PillTagSpan extends ReplacementSpan {
    private int borderColor;
    private int backgroundColor;
    private int textColor;
    private int textSize;
    boolean boldText = true;

    private Context context;

    public PillTagSpan(Context context, int borderColor, int backgroundColor, int textColor, int textSize, boolean boldText) {
        this(context, borderColor, backgroundColor, textColor, textSize, boldText, true);
    }

    public PillTagSpan(Context context, int borderColor, int backgroundColor, int textColor, int textSize, boolean boldText, boolean isAdaptiveModel) {
        this.context = context;
        this.borderColor = borderColor;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        // In adaptive mode, a positive textSize is used as given. Otherwise it is 10 dp when font
        // scaling is disabled and 10 sp when it is enabled. Non-adaptive mode always uses 10 dp
        // and ignores the argument.
        if (isAdaptiveModel) {
            if (textSize > 0) {
                this.textSize = textSize;
            } else {
                this.textSize = (int) (TextSizeConfig.isFontScaleDisabled() ? context.getResources().getDimension(R.dimen.dimen_10dp) : context.getResources().getDimension(R.dimen.dimen_10sp));
            }
            this.boldText = boldText;
        } else {
            this.textSize = (int) context.getResources().getDimension(R.dimen.dimen_10dp);
            this.boldText = boldText;
        }
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The font metrics argument is left untouched, so the span does not change the line
        // height.
        return (int) measureWidth(paint, text, start, end);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // With boldText set, the rectangle is measured from 16 sp metrics, while the text inside
        // is later drawn at textSize.
        if (boldText) {
            paint.setTextSize(context.getResources().getDimension(R.dimen.dimen_16sp));
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float y0 = top + (fm.ascent - fm.top);
        float y1 = fm.descent - fm.ascent;
        // When the font's top equals its ascent, the box is moved down by half of the space
        // between the line's bottom and the font extent.
        if (fm.top == fm.ascent) {
            y0 += ((bottom - fm.bottom) + fm.top) / 2.0f;
        }
        // The bottom edge is y0 plus y1, the ascent-to-descent height; ascent -40 and descent 10
        // give a height of 50.
        RectF rectF = new RectF(x, y0, measureWidth(paint, text, start, end) + x, y0 + y1);

        paint.setColor(backgroundColor);
        float radius = (int) context.getResources().getDimension(R.dimen.dimen_2dp);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // 绘制文本
        String mText = text.subSequence(start, end).toString();

        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint.FontMetrics df = paint.getFontMetrics();
        // Centers the text's top-to-bottom extent in the rectangle. For a rectangle from 0 to 50
        // with df.top -40 and df.bottom 10, the baseline is (50 - 10 + 40) / 2 = 40.
        int baseline = (int) (rectF.bottom + rectF.top -  df.bottom - df.top) / 2; // 计算文本居中
        paint.setTextAlign(Paint.Align.CENTER); // 居中
        canvas.drawText(mText, rectF.centerX(), baseline, paint);

        // The border is stroked after the fill and the text, so it is drawn over both.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setStrokeWidth(1);
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }

    private float measureWidth(Paint paint, CharSequence text, int start, int end) {
        Rect rect = new Rect();
        paint.getTextBounds(text.toString(), start, end, rect);
        // The span is 3 dp narrower than the glyph bounds. The same value is used for layout and
        // for drawing, so the two stay consistent.
        return rect.width() - context.getResources().getDimension(R.dimen.dimen_3dp);
    }
}
