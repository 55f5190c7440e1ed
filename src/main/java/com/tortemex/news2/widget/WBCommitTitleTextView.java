/*
 * Shows a title, optionally prefixed by its labels, and collapses it to a set number of lines
 * ending in "..." plus a suffix. setTextWithLabels stores the text and, when expandable, defers
 * ellipsizeText to a one-shot pre-draw listener, so the measured width is known; otherwise it sets
 * the text at once, adding paragraph spacing after each newline. Label ranges carry
 * ThemeLabelSpan, which reports the label's index to ThemeLabelClickListener, and the suffix may
 * carry an ExpandSpan that shows the full text. enableSpanClicks routes each touch release to the
 * clickable span under the finger.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tortemex.news2.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import unnamed.TextLayoutUtil;

public class WBCommitTitleTextView extends AutoSplitTextView {

    /**
     * Read only by ellipsizeText to decide whether to collapse; ExpandSpan clears it so that the
     * full text stays shown.
     */
    private boolean expandable = true;
    private boolean hasLabels = false;
    /**
     * collapsedLines is the number of lines kept when collapsed; textColor colors both the suffix
     * span and the label spans.
     */
    private int collapsedLines, textColor;
    /**
     * Full text, including any label prefix, used by ellipsizeText and ExpandSpan; it is null
     * after a non-expandable set, so ExpandSpan then does nothing.
     */
    private String text;

    private String ellipsis = "";
    private List<String> labels;
    private String suffixText;

    private ThemeLabelClickListener themeLabelClickListener;
    private boolean supportExpand = false;

    /**
     * The listener removes itself first, so ellipsizeText runs once per registration, at the first
     * pre-draw, when getMeasuredWidth already holds the laid-out width.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(this);
            ellipsizeText();
            return true;
        }
    };

    public WBCommitTitleTextView(Context context) {
        this(context, null);
    }

    public WBCommitTitleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WBCommitTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.WBCommitTitleTextView);
        // Attribute positions 0 to 2 give the line count (default 4), the span color (default
        // white) and the suffix.
        collapsedLines = a.getInt(0, 4);
        textColor = a.getColor(1, Color.parseColor("#ffffff"));
        suffixText = a.getString(2);
        a.recycle();
        // A missing or empty suffix attribute falls back to the string resource before the
        // ellipsis is built.
        if (TextUtils.isEmpty(suffixText)) {
            suffixText = context.getResources().getString(R.string.wb_commit_suffix_text);
        }
        ellipsis = "..." + suffixText;

    }

    private void ellipsizeText() {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String text = this.text;
        final TextPaint paint = getPaint();

        int trimmedWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
        // collapsedLines - 1 is used below as a line index, so a value under 1 is rejected before
        // any layout is made.
        if (collapsedLines - 1 < 0) {
            throw new RuntimeException("CollapsedLines must equal or greater than 1");
        }
        // Lays out the whole text at the padded content width to count its lines.
        StaticLayout layout = TextLayoutUtil.createStaticLayout(this, text, trimmedWidth);

        SpannableStringBuilder ssb;
        // Collapsing starts when the layout has more than collapsedLines lines, and the cut point
        // comes from collapsedLines.
        if (layout.getLineCount() > collapsedLines && expandable) {
            int lineEndIndex = 0;
            int width = 0;
            // The budget is the summed width of the kept lines, measured as one run; with 4 lines
            // of 300px each, text plus ellipsis must fit in 1200px.
            for (int i = 0; i < collapsedLines; i++) {
                width += layout.getLineWidth(i);
            }
            lineEndIndex = layout.getLineEnd(collapsedLines - 1);
            // Starts at the end of the last kept line and drops one character per step until text
            // plus ellipsis fits the budget; the do-while always drops at least one character.
            do {
                lineEndIndex--;
            } while (paint.measureText(text.substring(0, lineEndIndex) + ellipsis) > width);
            text = text.substring(0, lineEndIndex);
            ssb = new SpannableStringBuilder(text + ellipsis);
            // Adding 3 skips the dots, so only the suffix is spanned: with 10 kept characters and
            // a 2-character suffix, the span covers 13 to 15.
            int spanStart = text.length() + 3;
            int spanEnd = text.length() + ellipsis.length();
            if (supportExpand) {
                ssb.setSpan(new ExpandSpan(), spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // Recolors the suffix with textColor and removes the underline, whether or not it is
            // clickable.
            ssb.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(textColor);
                    ds.setUnderlineText(false);
                }
            }, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            ssb = new SpannableStringBuilder(text);
        }

        // Label spans are applied in both branches, on top of any suffix spans.
        setText(applyLabelSpans(ssb));
    }

    /**
     * Each '\r', which setTextWithLabels places after every '\n', gets an ImageSpan of a
     * zero-width drawable 1.4 line heights tall, which adds a vertical gap after each line break;
     * ssb is built from the same string, so indices match.
     */
    private SpannableStringBuilder addLineSpans(String text, SpannableStringBuilder ssb) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.paragraph_line_height);
        drawable.setBounds(0, 0, 0, (int)(getLineHeight() * 1.4));
        for (int i = 0; i < text.length(); i++) {
            if (ssb.charAt(i) == '\r') {
                ImageSpan span = new ImageSpan(drawable);
                ssb.setSpan(span, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return applyLabelSpans(ssb);
    }

    public void setTextWithLabels(String text, List<String> labels, boolean expandable, boolean hasLabels, boolean supportExpand) {
        // An equal text skips layout and span setup; only touch routing is re-enabled, and only
        // when both this call and the stored state allow expansion.
        if (TextUtils.equals(text, this.text)) {
            if (expandable && this.supportExpand) {
                enableSpanClicks();
            }
            return;
        }
        this.hasLabels = hasLabels;
        this.labels = labels;
        this.supportExpand = supportExpand;
        // The prefix is added before the empty check, so with labels even an empty text becomes
        // the labels plus a space.
        text = withLabelPrefix(text);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        this.expandable = expandable;
        // Only the expandable path needs the measured width, so it waits for the pre-draw; the
        // other path sets its text now.
        if (expandable) {
            this.text = text;
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        } else {
            this.text = null;
            // Each newline gets a following '\r' for addLineSpans to space; the span path runs
            // only when a newline is present.
            text = text.replaceAll("\n", "\n\r");
            if (text.contains("\n")) {
                setText(addLineSpans(text, new SpannableStringBuilder(text)));
            } else {
                setText(applyLabelSpans(new SpannableStringBuilder(text)));
            }
        }
    }

    /**
     * Labels are joined with no separator, then a space; makeLabelSpans relies on this to map
     * label lengths to ranges. Span clicks are enabled here whenever labels or expand support are
     * on.
     */
    private String withLabelPrefix(String text) {
        if (hasLabels) {
            String prefix = "";
            for (String label : labels) {
                prefix += label;
            }
            text = prefix + " " + text;
            enableSpanClicks();
        } else if (supportExpand) {
            enableSpanClicks();
        }
        return text;
    }

    private SpannableStringBuilder applyLabelSpans(SpannableStringBuilder sb) {
        return hasLabels ? makeLabelSpans(sb) : sb;
    }

    private SpannableStringBuilder makeLabelSpans(SpannableStringBuilder sb) {
        // When the text ends with the ellipsis, spans stop before it. A label crossing that point is
        // clipped, and later labels get no span. Example: labels "ab" and "cde" give spans 0..2
        // and 2..5.
        int length = sb.toString().endsWith(ellipsis) ? sb.length() - ellipsis.length() : sb.length();
        int end = 0, end0 = 0;
        boolean reachEnd = false;
        // The loop stops right after the label that reached the limit, so no span starts beyond
        // it.
        for (int i = 0; i < labels.size() && !reachEnd; i++) {
            end += labels.get(i).length();
            if (end >= length) {
                end = length;
                reachEnd = true;
            }
            sb.setSpan(new ThemeLabelSpan(i), end0, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sb.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(textColor);
                    ds.setUnderlineText(false);
                }
            }, end0, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            end0 = end;
        }
        return sb;
    }

    /**
     * The listener returns true for every event, so the view sees no ordinary click except through
     * performClick on a release that hits no span; it acts only when the shown text is a
     * SpannedString.
     */
    public void enableSpanClicks() {
        OnTouchListener listener = (v, event) -> {
            int action = event.getAction();
            TextView widget = (TextView) v;
            Object text = widget.getText();
            if (text instanceof SpannedString) {
                if (action == MotionEvent.ACTION_UP) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Converts the touch point to layout coordinates by removing padding and
                    // adding scroll, then maps it to a line and a character offset.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    // Spans covering that offset are fetched, and only the first one is clicked.
                    ClickableSpan[] link = (((SpannedString) text).getSpans(off, off,
                            ClickableSpan.class));

                    if (link.length != 0) {
                        link[0].onClick(widget);

                    } else {
                        v.performClick();
                    }
                }
            }
            return true;
        };
        this.setOnTouchListener(listener);
    }

    public void setThemeLabelClickListener(ThemeLabelClickListener listener) {
        themeLabelClickListener = listener;
    }

    @NBSInstrumented
    public class ExpandSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            NBSActionInstrumentation.onClickEventEnter(widget, this);
            if (!TextUtils.isEmpty(text)) {
                expandable = false;
                setText(applyLabelSpans(new SpannableStringBuilder(text)));
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(textColor);
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    @NBSInstrumented
    public class ThemeLabelSpan extends ClickableSpan {

        private int index;

        public ThemeLabelSpan(int index) {
            super();
            this.index = index;
        }

        @Override
        public void onClick(@NonNull View widget) {
            NBSActionInstrumentation.onClickEventEnter(widget, this);
            if (themeLabelClickListener != null) {
                themeLabelClickListener.themeClick(index);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(textColor);
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    public interface ThemeLabelClickListener {
        void themeClick(int index);
    }

    /**
     * Takes effect only at the next ellipsizeText or setTextWithLabels; spans already set are
     * kept.
     */
    public void setSupportExpand(boolean supportExpand) {
        this.supportExpand = supportExpand;
    }

}
