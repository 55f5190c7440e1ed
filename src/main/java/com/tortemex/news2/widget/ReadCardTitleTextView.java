/*
 * Shows a card title, optionally followed by tag words that are colored and can be tapped one by
 * one. setTitle builds the string, and when tags are appended it marks each tag's character range
 * with a ThemeLabelSpan carrying the tag's index plus a color span. A custom touch listener maps
 * an ACTION_UP position to a character offset, then fires the span under it or else performs a
 * normal click. ThemeLabelSpan forwards its index to the registered ThemeLabelClickListener.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class ReadCardTitleTextView extends AutoSplitTextView {
    /**
     * When true, tags are concatenated after the title and made clickable; it is updated on each
     * setTitle call with a new title.
     */
    private boolean appendTags = false;
    private List<String> tags;
    private ThemeLabelClickListener themeLabelListener;
    /**
     * Holds the title plus a space while spans are being built, then the full displayed text; it
     * is compared against the next title to skip a rebuild.
     */
    private String lastTitle;
    private int highlightColor;
    private Context context;

    public ReadCardTitleTextView(Context context) {
        this(context, null);
    }

    public ReadCardTitleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ReadCardTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReadCardTitleTextView);
        // Attribute index 0 of the ReadCardTitleTextView styleable gives the tag color; without it
        // a day/night color resource is used.
        highlightColor = typedArray.getColor(0, context.getResources().getColor(R.color.day_212223_night_CFCFD1));
        typedArray.recycle();
    }

    public void setTitle(String title, List<String> tags, boolean appendTags) {
        // A repeated title leaves the current text and spans in place and only reinstalls the
        // touch listener.
        if (TextUtils.equals(title, lastTitle)) {
            setTouchListener();
            return;
        }
        this.appendTags = appendTags;
        this.tags = tags;
        // Must be set before applySpans, because applyThemeSpans uses its length as the offset
        // where the first tag begins, just past the title and the separating space.
        lastTitle = title + " ";
        String text = buildTitleText(title);
        if (!TextUtils.isEmpty(text)) {
            setText(applySpans(new SpannableStringBuilder(text)));
            lastTitle = text;
        }
    }

    private String buildTitleText(String title) {
        if (appendTags) {
            String tagsWithSpaces = "";
            // Tags are joined with no separator, so each tag's range starts right where the
            // previous one ends.
            for (String s : tags) {
                tagsWithSpaces += s;
            }
            title = title + " " + tagsWithSpaces;
            // Installed when tags are shown, because only then are there spans to hit-test.
            setTouchListener();
        }
        return title;
    }

    private SpannableStringBuilder applySpans(SpannableStringBuilder builder) {
        if (!appendTags) return builder;
        return applyThemeSpans(builder);
    }

    private SpannableStringBuilder applyThemeSpans(SpannableStringBuilder builder) {
        // Example: title "Abc" with tags ["x","yz"] gives the text "Abc xyz" and lastTitle "Abc "
        // of length 4, so the spans cover 4–5 and 5–7.
        int end = lastTitle.length();
        int totalLen = builder.length();
        boolean finished = false;

        for (int i = 0; i < tags.size() && !finished; i++) {
            String tag = tags.get(i);
            int newEnd = end + tag.length();

            // Clamps the last range to the text end and stops the loop, so no span reaches past
            // the end of the text.
            if (newEnd >= totalLen) {
                newEnd = totalLen;
                finished = true;
            }

            builder.setSpan(new ThemeLabelSpan(i), end, newEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(highlightColor), end, newEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            end = newEnd;
        }
        return builder;
    }


    public void setTouchListener() {
        setOnTouchListener((v, event) -> {
            int action = event.getAction();
            TextView widget = (TextView) v;
            CharSequence text = widget.getText();
            // Only the release of a touch on a SpannedString is handled; every other event is
            // still consumed because the listener returns true.
            if (text instanceof SpannedString && action == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Turns view coordinates into layout coordinates by removing padding and adding
                // scroll, as the Layout offset lookups expect.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                SpannedString spanne = (SpannedString) text;
                // A zero-length range returns spans that touch the tapped offset; the first one
                // returned wins.
                ClickableSpan[] link = spanne.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    link[0].onClick(widget);
                } else {
                    // Taps outside any tag fall back to the view's normal click handling.
                    v.performClick();
                }
            }
            return true;
        });
    }

    public void setThemeLabelClickListener(ThemeLabelClickListener listener) {
        this.themeLabelListener = listener;
    }

    public interface ThemeLabelClickListener {
        void themeClick(int index);
    }

    @NBSInstrumented
    public class ThemeLabelSpan extends ClickableSpan {

        /**
         * Position of the tag in the tags list, reported to themeClick.
         */
        private int index;

        public ThemeLabelSpan(int index) {
            this.index = index;
        }

        @Override
        public void onClick(@NonNull View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The listener is optional; without one, a tag tap does nothing beyond the
            // instrumentation calls.
            if (themeLabelListener != null) {
                themeLabelListener.themeClick(index);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint textPaint) {
            super.updateDrawState(textPaint);
            // Keeps the clickable-span styling from underlining or shadowing the tags.
            textPaint.setUnderlineText(false);
            textPaint.clearShadowLayer();
        }
    }
}
