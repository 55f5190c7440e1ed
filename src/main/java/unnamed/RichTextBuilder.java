/*
 * Copies the input into a SpannableString and adds spans to it in place. Every styling method
 * returns the same builder, so calls chain. build returns that same object rather than a copy, so
 * later calls on the builder still change it.
 */
package unnamed;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

/**
 * Builds a styled text: a range is highlighted (link colour, underlined) and spans are set on
 * ranges. of/applyStyle/setSpan and create/highlight/span are the same steps.
 */
public class RichTextBuilder {
    /**
     * Parsed once when the class loads and shared by every highlight.
     */
    public static final int HIGHLIGHT_COLOR = Color.parseColor("#FF2D6BF2");

    private final SpannableString text;

    private RichTextBuilder(CharSequence text) {
        this.text = new SpannableString(text);
    }

    public static RichTextBuilder of(CharSequence text) {
        return new RichTextBuilder(text);
    }

    public static RichTextBuilder create(CharSequence text) {
        return of(text);
    }

    public RichTextBuilder applyStyle(int start, int end) {
        // Two separate spans cover the same range. EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge unstyled. start and end must lie within the text with start ≤ end, or
        // setSpan throws.
        text.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public RichTextBuilder highlight(int start, int end) {
        return applyStyle(start, end);
    }

    public RichTextBuilder setSpan(Object span, int start, int end) {
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public RichTextBuilder span(Object span, int start, int end) {
        return setSpan(span, start, end);
    }

    public SpannableString build() {
        return text;
    }
}
