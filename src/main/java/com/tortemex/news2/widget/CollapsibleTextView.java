/*
 * Shows text cut to a line limit with an ellipsis and a tappable expand hint, or in full with a
 * tappable shrink hint, and switches between the two on tap. setText stores the raw text in
 * fullText. getNewTextByConfig then builds the displayed text from fullText, expandState (0
 * collapsed, 1 expanded), a layout width and maxLines, and applyText hands the result to the
 * superclass. The width comes from the current layout, the view width, or futureWidth, so text set
 * before measuring stays untruncated until a refresh runs after first layout. Hint taps reach
 * ExpandToggleSpan through SpanLinkMovementMethod, which also sets spanTouched so that
 * performClick skips the view's own click for those touches.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.tortemex.news2.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Field;

import unnamed.LayoutCallbackUtil;

public class CollapsibleTextView extends AppCompatTextView {
    private String ellipsisText;
    private String expandHint;
    private String shrinkHint;
    /**
     * Each prefix is placed between the ellipsis or text and its hint; both default to a single
     * space.
     */
    private String expandPrefix = " ";
    private String shrinkPrefix = " ";
    /**
     * Stays zero unless the size attribute is present; updateDrawState only overrides the hint
     * size when this is above zero.
     */
    private float spanTextSize;

    private boolean toggleEnabled = true;
    private boolean canExpand = true;
    private boolean canShrink = true;
    /**
     * A value of -1 turns off truncation in the collapsed state.
     */
    private int maxLines = 2;
    private int expandColor = 0xff3498db;
    private int shrinkColor = 0xffe74c3c;
    private int expandState = 0;

    private Layout layout;
    private CharSequence fullText;
    private TextPaint textPaint;
    private ExpandToggleSpan toggleSpan;
    private ExpandStateListener expandListener;
    private BufferType bufferType = BufferType.NORMAL;
    /**
     * Reset to -1 on every rebuild and then set to the line count of the freshly built full-text
     * layout.
     */
    private int lineCount = -1;
    private int layoutWidth = 0;
    /**
     * Width used when the view has not been measured yet; padding is subtracted from it before
     * use.
     */
    private int futureWidth = 0;
    private boolean selfClickEnabled = false;
    /**
     * Set when the expand hint is appended and cleared after any hint click; other rebuilds leave
     * it unchanged.
     */
    private boolean suffixShown = false;
    /**
     * Written by SpanLinkMovementMethod on each touch event and read by performClick.
     */
    public boolean spanTouched;

    /**
     * Attributes are read before initialize so that initialize can fill in only the hints the XML
     * left empty.
     */
    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initialize();
    }

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CollapsibleTextView);
        if (typedArray == null) {
            return;
        }
        // Iterates only the attributes actually set, so every unset field keeps its declared
        // default.
        int attrCount = typedArray.getIndexCount();
        for (int i = 0; i < attrCount; ++i) {
            int attr = typedArray.getIndex(i);
            if (attr == 5) {
                this.maxLines = typedArray.getInteger(attr, 2);

            } else if (attr == 0) {
                this.ellipsisText = typedArray.getString(attr);

            } else if (attr == 6) {
                this.expandHint = typedArray.getString(attr);

            } else if (attr == 10) {
                this.shrinkHint = typedArray.getString(attr);

            } else if (attr == 1) {
                this.toggleEnabled = typedArray.getBoolean(attr, true);

            } else if (attr == 8) {
                this.canExpand = typedArray.getBoolean(attr, true);

            } else if (attr == 12) {
                this.canShrink = typedArray.getBoolean(attr, true);

            } else if (attr == 7) {
                this.expandColor = typedArray.getInteger(attr, 0xff3498db);

            } else if (attr == 11) {
                this.shrinkColor = typedArray.getInteger(attr, 0xffe74c3c);

            } else if (attr == 4) {
                this.expandState = typedArray.getInteger(attr, 0);

            } else if (attr == 2) {
                this.expandPrefix = typedArray.getString(attr);

            } else if (attr == 3) {
                this.shrinkPrefix = typedArray.getString(attr);

            } else if (attr == 9) {
                // Falls back to the view's own text size when the dimension is absent.
                this.spanTextSize = typedArray.getDimensionPixelSize(attr, -1);
                if (this.spanTextSize == -1) this.spanTextSize = getTextSize();
            }
        }
        typedArray.recycle();
    }

    /**
     * Public and creates a fresh span and movement method, so calling it again replaces both; the
     * shared span is what both hint texts are bound to.
     */
    public void initialize() {
        toggleSpan = new ExpandToggleSpan();
        setMovementMethod(new SpanLinkMovementMethod());
        if (TextUtils.isEmpty(ellipsisText)) {
            ellipsisText = "...";
        }
        if (TextUtils.isEmpty(expandHint)) {
            expandHint = getResources().getString(R.string.to_expand_hint);
        }
        if (TextUtils.isEmpty(shrinkHint)) {
            shrinkHint = getResources().getString(R.string.to_shrink_hint);
        }
        // Defers the first rebuild to first layout, because before then getNewTextByConfig may
        // find no width and return fullText unchanged.
        LayoutCallbackUtil.runOnFirstLayout(this, () -> refreshText());
    }

    private void refreshText() {
        applyText(getNewTextByConfig(), bufferType);
    }

    /**
     * Lets callers re-run the rebuild once the view is laid out, for example after setting text
     * before measuring.
     */
    public void scheduleRefresh() {
        LayoutCallbackUtil.runOnFirstLayout(this, () -> refreshTextDeferred());
    }

    private void refreshTextDeferred() {
        applyText(getNewTextByConfig(), bufferType);
    }

    public void setExpandState(int expandState) {
        this.expandState = expandState;
    }

    public int getExpandState() {
        return expandState;
    }

    public void setFutureTextViewWidth(int width) {
        futureWidth = width;
    }

    /**
     * Width and state are stored before setText because setText rebuilds immediately using both.
     */
    public void setTextWithState(CharSequence text, int width, int expandState) {
        this.futureWidth = width;
        this.expandState = expandState;
        setText(text);
    }

    /**
     * Builds the displayed text for the current state. It returns fullText as-is when the text is
     * empty, when no width is known, when the text fits, or when shrinking is disabled in the
     * expanded state.
     */
    private CharSequence getNewTextByConfig() {
        if (TextUtils.isEmpty(fullText)) {
            return fullText;
        }
        layout = getLayout();
        if (layout != null) {
            layoutWidth = layout.getWidth();
        }
        // Example: no layout, width 0, futureWidth 720 and 16 px padding each side gives
        // layoutWidth 688.
        if (layoutWidth <= 0) {

            if (getWidth() == 0) {
                if (futureWidth == 0) {
                    return fullText;
                } else {
                    layoutWidth = futureWidth - getPaddingLeft() - getPaddingRight();
                }

            } else {
                layoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            }

        }
        textPaint = getPaint();

        lineCount = -1;

        switch (expandState) {
            case 0:
                // A throwaway layout of the full text at the computed width gives the line count
                // the text would need, independent of what is currently displayed.
                layout = new DynamicLayout(fullText, textPaint, layoutWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                lineCount = layout.getLineCount();

                if (lineCount <= maxLines || maxLines == -1) {
                    return fullText;
                }
                int indexEnd = getValidLayout().getLineEnd(maxLines - 1);

                int indexStart = getValidLayout().getLineStart(maxLines - 1);

                // Reserves one character per character of ellipsis, prefix and hint. Example: last
                // visible line spans 40..70, "..." (3), prefix 1, hint 4 gives trimEnd 62, which
                // is past 40, so indexEnd becomes 62; had it fallen at or before the line start,
                // the full line end would be kept.
                int trimEnd = indexEnd - safeLength(ellipsisText) - (canExpand ? safeLength(expandHint) + safeLength(expandPrefix) : 0);
                if (trimEnd > indexStart) {
                    indexEnd = trimEnd;
                }

                int layoutValidWidth = getValidLayout().getWidth();

                // Pixels still free on the last visible line after the text from its start to
                // indexEnd, rounded to the nearest pixel.
                int leftWidth = layoutValidWidth - (int) (textPaint.measureText(fullText.subSequence(indexStart, indexEnd).toString()) + 0.5);

                float ellipsisWidth = textPaint.measureText(
                        new StringBuilder().append(emptyIfNull(ellipsisText)).append(canExpand ? emptyIfNull(expandHint) + emptyIfNull(expandPrefix) : "").toString());

                int trimEndPos = 0;

                // 按最后一行剩余宽度向后补字或向前删字，使省略号和展开提示恰好放下
                if (leftWidth > ellipsisWidth) {
                    int deltaWidth = 0;
                    int addLength = 0;
                    // Adds characters one at a time until the ellipsis would no longer fit.
                    // Example: leftWidth 100, ellipsisWidth 60; if 3 added characters measure 45
                    // the loop stops with addLength 3 and keeps indexEnd + 2. Reaching the text
                    // end stops the loop so the cut never passes fullText.length().
                    while (leftWidth > deltaWidth + ellipsisWidth) {
                        ++addLength;

                        if (indexEnd + addLength > fullText.length()) {
                            break;
                        }

                        deltaWidth = (int) (textPaint.measureText(fullText.subSequence(indexEnd, indexEnd + addLength).toString()) + 0.5);
                    }

                    trimEndPos = indexEnd + (addLength - 1);
                } else {
                    int deltaWidth = 0;
                    int subLength = 0;
                    // Removes characters from the end until the freed width plus leftWidth covers
                    // the ellipsis, stopping at the line start. Example: leftWidth 20,
                    // ellipsisWidth 60 keeps removing until the removed text measures at least 40.
                    while (deltaWidth + leftWidth < ellipsisWidth) {
                        --subLength;

                        if (indexEnd + subLength <= indexStart) {
                            break;
                        }

                        deltaWidth = (int) (textPaint.measureText(fullText.subSequence(indexEnd + subLength, indexEnd).toString()) + 0.5);
                    }

                    trimEndPos = indexEnd + subLength;
                }

                SpannableStringBuilder combinedText = new SpannableStringBuilder(fullText.subSequence(0, trimEndPos)).append(ellipsisText);

                if (canExpand) {
                    SpannableString toggleText = new SpannableString(emptyIfNull(expandPrefix) + emptyIfNull(expandHint));
                    // In the collapsed state the span covers only the hint, so tapping the prefix
                    // does not toggle.
                    toggleText.setSpan(toggleSpan, toggleText.length() - safeLength(expandHint), toggleText.length(), 33);
                    combinedText.append(toggleText);
                    suffixShown = true;
                }

                return combinedText;
            case 1:
                if (!canShrink) {
                    return fullText;
                }
                layout = new DynamicLayout(fullText, textPaint, layoutWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

                lineCount = layout.getLineCount();

                // Text that fits within maxLines gets no shrink hint, since there is nothing to
                // collapse.
                if (lineCount <= maxLines) {
                    return fullText;
                }
                SpannableStringBuilder shrinkedText = new SpannableStringBuilder(fullText);
                SpannableString toggleText = new SpannableString(shrinkPrefix + shrinkHint);
                // Unlike the collapsed case, the span here covers the prefix as well as the hint.
                toggleText.setSpan(toggleSpan, 0, toggleText.length(), 33);
                shrinkedText.append(toggleText);
                return shrinkedText;
        }

        return fullText;
    }

    public void setExpandListener(ExpandStateListener listener) {
        expandListener = listener;
    }

    /**
     * Prefers the layout built in getNewTextByConfig at the computed width over the view's current
     * one.
     */
    private Layout getValidLayout() {
        return layout != null ? layout : getLayout();
    }

    /**
     * Toggles only when the move is allowed; the listener is told of the new state before the text
     * is rebuilt for it.
     */
    public void toggleExpand() {
        if ((expandState == 0 && this.canExpand) || (expandState == 1 && this.canShrink)) {
            switch (expandState) {
                case 1:
                    expandState = 0;

                    if (expandListener != null) {
                        expandListener.onShrink(this);
                    }

                    break;
                case 0:
                    expandState = 1;

                    if (expandListener != null) {
                        expandListener.onExpand(this);
                    }
                    break;
            }

            CharSequence newText = getNewTextByConfig();
            applyText(newText, bufferType);
        }
    }

    /**
     * Every text assignment lands here, so fullText always holds the caller's raw text rather than
     * the truncated display.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text;
        bufferType = type;

        CharSequence newText = getNewTextByConfig();

        applyText(newText, type);
    }

    /**
     * Goes straight to the superclass so the built text is displayed without overwriting fullText.
     */
    private void applyText(CharSequence charSequence, BufferType type) {
        super.setText(charSequence, type);
    }

    private String emptyIfNull(String string) {
        if (string == null) {
            string = "";
        }
        return string;
    }

    private int safeLength(String string) {
        return string == null ? 0 : string.length();
    }

    public boolean isSuffixShown() {
        return suffixShown;
    }

    /**
     * One instance serves both hints; its colour is chosen from expandState at draw time, so it
     * follows the state without re-creating the span.
     */
    @NBSInstrumented
    class ExpandToggleSpan extends ClickableSpan {
        private ExpandToggleSpan() {
        }

        @Override
        public void onClick(View widget) {
            NBSActionInstrumentation.onClickEventEnter(widget, this);
            // When the view has its own click listener and self-click is enabled, that listener,
            // fetched by reflection, runs instead of toggling.
            if (CollapsibleTextView.this.hasOnClickListeners() && selfClickEnabled)
                getOriginalClickListener(CollapsibleTextView.this).onClick(CollapsibleTextView.this);
            else
                toggleExpand();
            suffixShown = false;
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            // The hint colour follows the current state; the size comes from spanTextSize when set.
            switch (expandState) {
                case 1:
                    ds.setColor(shrinkColor);
                    break;
                case 0:
                    ds.setColor(expandColor);
                    break;
            }

            if (spanTextSize > 0) ds.setTextSize(spanTextSize);
            ds.setUnderlineText(false);
        }
    }


    /**
     * Tracks the span pressed on ACTION_DOWN, drops it if the finger moves off it, and lets the
     * superclass click only the span still pressed when the gesture ends. It returns true for
     * every event, so the text view consumes all touches.
     */
    public class SpanLinkMovementMethod extends LinkMovementMethod {
        private ClickableSpan pressedSpan;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressedSpan = findClickableSpan(widget, buffer, event);
                if (pressedSpan != null) {
                    // Selecting the span's range highlights it while pressed.
                    Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                    if (widget instanceof CollapsibleTextView) {
                        ((CollapsibleTextView) widget).spanTouched = true;
                    }
                } else if (widget instanceof CollapsibleTextView) {
                    ((CollapsibleTextView) widget).spanTouched = false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                ClickableSpan touchedSpan = findClickableSpan(widget, buffer, event);
                if (pressedSpan != null && touchedSpan != pressedSpan) {
                    pressedSpan = null;
                    Selection.removeSelection(buffer);
                    if (widget instanceof CollapsibleTextView) {
                        ((CollapsibleTextView) widget).spanTouched = true;
                    }
                } else if (widget instanceof CollapsibleTextView) {
                    ((CollapsibleTextView) widget).spanTouched = false;
                }
            } else {
                // Up, cancel and any other action end the gesture; only a still-pressed span is
                // handed to LinkMovementMethod, which calls its onClick on ACTION_UP.
                if (pressedSpan != null) {
                    super.onTouchEvent(widget, buffer, event);
                    if (widget instanceof CollapsibleTextView) {
                        ((CollapsibleTextView) widget).spanTouched = true;
                    }
                } else if (widget instanceof CollapsibleTextView) {
                    ((CollapsibleTextView) widget).spanTouched = false;
                }

                // Cleared after every gesture end, so the next gesture starts with no pressed
                // span.
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }

            return true;
        }

        /**
         * Shifts the touch point by padding and scroll into layout coordinates, then finds the
         * character offset under it and returns the first clickable span there, or null.
         */
        private ClickableSpan findClickableSpan(TextView widget, Spannable buffer, MotionEvent ev) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
            if (spans.length > 0) {
                return spans[0];
            }
            return null;
        }
    }

    /**
     * 对外提供的展开/收起回调
     */
    public interface ExpandStateListener {
        void onExpand(CollapsibleTextView button);

        void onShrink(CollapsibleTextView button);
    }

    /**
     * 获取到TextView的原始的OnClickListener。
     */
    public OnClickListener getOriginalClickListener(View view) {
        // Selects between the two reflective lookups by API level; both return null when the
        // lookup throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return getClickListenerFromInfo(view);
        } else {
            return getClickListenerLegacy(view);
        }
    }

    /**
     * 通过反射读取View上直接保存的mOnClickListener（API 14以下）
     */
    private OnClickListener getClickListenerLegacy(View view) {
        OnClickListener retrievedListener = null;
        try {
            @SuppressWarnings("rawtypes")
            Class viewClass = Class.forName("android.view.View");
            // Reads the listener held directly on View; any reflection failure is printed and
            // yields null.
            Field field = viewClass.getDeclaredField("mOnClickListener");

            field.setAccessible(true);
            retrievedListener = (OnClickListener) field.get(view);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return retrievedListener;
    }

    /**
     * 通过反射从View的mListenerInfo中读取mOnClickListener（API 14及以上）
     */
    private OnClickListener getClickListenerFromInfo(View view) {
        OnClickListener retrievedListener = null;
        try {
            @SuppressWarnings("rawtypes")
            Class viewClass = Class.forName("android.view.View");
            // Here the listener sits inside View's listener-info holder, so the holder is read
            // first and the listener from it only when the holder is non-null.
            Field listenerInfoField = viewClass.getDeclaredField("mListenerInfo");
            Object listenerInfo = null;
            if (listenerInfoField != null) {
                listenerInfoField.setAccessible(true);
                listenerInfo = listenerInfoField.get(view);
            }

            Field clickListenerField = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnClickListener");
            if (clickListenerField != null && listenerInfo != null) {
                clickListenerField.setAccessible(true);
                retrievedListener = (OnClickListener) clickListenerField.get(listenerInfo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return retrievedListener;
    }

    @Override
    public boolean performClick() {
        // A touch that landed on a hint span swallows the view's own click, so the hint tap does
        // not also fire the view's listener.
        if (spanTouched) {
            return true;
        } else {
            return super.performClick();
        }
    }

    /**
     * 设置是否使用它自己的点击事件
     */
    public void setmSelfClick(boolean selfClick) {
        // Read only by ExpandToggleSpan.onClick to choose between the view's listener and
        // toggling.
        this.selfClickEnabled = selfClick;
    }
}
