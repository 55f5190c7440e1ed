package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Title text that breaks its lines at any character once the next one would not fit, instead of
 * wrapping whole Latin words to the next line and leaving a ragged gap (mixed Chinese and English
 * titles). Plain text only: styled (spanned) text, or any text while splitting is switched off,
 * wraps as a TextView does.
 */
public class AutoSplitTextView extends AppCompatTextView {

    private boolean autoSplitEnabled = true;
    private String originalText;
    private String splitText;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsAutoSplitEnabled(boolean enabled) {
        this.autoSplitEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence text = getText();
        if (splitText != null && text != null && splitText.contentEquals(text)) {
            text = originalText;
        }
        if (!autoSplitEnabled || text == null || text.length() == 0 || text instanceof Spanned
                || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return;
        }
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (available <= 0) {
            return;
        }
        String split = splitLines(text.toString(), getPaint(), available);
        if (!split.contentEquals(getText())) {
            // Lines of the split text fit, so the measure this triggers leaves it as it is.
            originalText = text.toString();
            splitText = split;
            setText(split);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Breaks each paragraph before the first character that would make its line wider than width. */
    static String splitLines(String raw, Paint paint, float width) {
        StringBuilder out = new StringBuilder();
        String[] paragraphs = raw.replace("\r", "").split("\n", -1);
        for (int p = 0; p < paragraphs.length; p++) {
            String paragraph = paragraphs[p];
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < paragraph.length(); i++) {
                char c = paragraph.charAt(i);
                if (line.length() > 0 && paint.measureText(line.toString() + c) > width) {
                    out.append(line).append('\n');
                    line.setLength(0);
                }
                line.append(c);
            }
            out.append(line);
            if (p < paragraphs.length - 1) {
                out.append('\n');
            }
        }
        return out.toString();
    }
}
