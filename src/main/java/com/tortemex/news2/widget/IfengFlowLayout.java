/*
 * Lays out children left to right in rows. A new row starts when the next child would not fit the
 * width, or when the row already holds maxItemsPerLine children; rows stop at maxLines, and -1
 * means no limit for either. onMeasure walks the visible children, measures each from its layout
 * params, and adds up row widths and heights to report a size. onLayout repeats the row split and
 * stores each row's children, height and left offset in three parallel lists. It then places the
 * rows using the container gravity and each child's own vertical gravity. Children past the last
 * allowed row are never laid out. Both passes cast child params to this class's LayoutParams,
 * which the generate methods supply.
 */
package com.tortemex.news2.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.news2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewGroup that lays out its children up to a maximum number of lines
 */
public class IfengFlowLayout extends ViewGroup {

    /**
     * The default is top and start, expressed as LEFT on API levels that lack START.
     */
    private int gravity = Gravity.TOP | (isIcsOrNewer() ? Gravity.START : Gravity.LEFT);
    /**
     * These three lists are parallel, with one entry per row at the same index, and all three are
     * rebuilt by every onLayout.
     */
    private final List<List<View>> lineViews = new ArrayList<>();
    private final List<Integer> lineHeights = new ArrayList<>();
    private final List<Integer> lineOffsets = new ArrayList<>();

    /**
     * Read from attribute index 1; an unset value gives -1, which means no row limit.
     */
    private int maxLines;
    /**
     * Read from attribute index 2; -1 means no per-row item limit.
     */
    private int maxItemsPerLine;
    /**
     * Children added without params get WRAP_CONTENT in both directions.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return copyLayoutParams(p);
    }

    /**
     * A missing gravity attribute gives -1, and a value of 0 is also skipped, so the field default
     * stays. setGravity fills in whichever axis is missing.
     */
    public IfengFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IfengFlowLayout, defStyle, 0);
        try {
            final int gravity = array.getInt(0, -1);

            maxLines = array.getInt(1, -1);
            maxItemsPerLine = array.getInt(2, -1);

            if (gravity > 0) {
                setGravity(gravity);
            }
        } finally {
            array.recycle();
        }
    }

    /**
     * Both shorter constructors chain here with null attrs and defStyle 0, so the limits come out
     * as -1.
     */
    public IfengFlowLayout(Context context) {
        this(context, null);
    }

    public IfengFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call records a provisional size, which setMeasuredDimension at the end
        // replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Shrink width by the padding footprint.
        //获取宽度
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        //获取高度
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        //获取模式
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // Height starts with the vertical padding; the horizontal padding is added to the width
        // only after the loop.
        int measuredHeight = getPaddingTop() + getPaddingBottom();
        int measuredWidth = 0;

//        以下属于行宽行高
        int currentLineWidth = 0;
        int currentLineHeight = 0;
        int currentLineChildren = 0;
        // Rows are counted from 1, so the maxLines test compares against the row in progress.
        int currentLine = 1;

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            final boolean lastItem = i == count - 1;
            if (child.getVisibility() == GONE) {
                // When the last child is GONE, the flush after the normal path never runs, so the
                // open row is added here instead.
                if (lastItem) {
                    measuredWidth = Math.max(measuredWidth, currentLineWidth);
                    measuredHeight += currentLineHeight;
                }
                continue;//不需要下面去算了，直接循环吧
            }
//             接下来是需要测量的

            measureChildWithMargins(child, widthMeasureSpec, currentLineWidth,
                    heightMeasureSpec, measuredHeight);


            // The child is measured a second time from its own params, and only this second result
            // is used. MATCH_PARENT width gets exactly the inner width minus the horizontal
            // margins, WRAP_CONTENT is capped at the inner width, and a fixed size is exact. When
            // the parent height is UNSPECIFIED, match or wrap heights are measured unbounded.
            final LayoutParams flowLP = (LayoutParams) child.getLayoutParams();

            int childWidth;
            int widthSpecMode;
            switch (flowLP.width) {
                case ViewGroup.LayoutParams.MATCH_PARENT:
                    childWidth = sizeWidth - (flowLP.leftMargin + flowLP.rightMargin);
                    widthSpecMode = MeasureSpec.EXACTLY;
                    break;
                case ViewGroup.LayoutParams.WRAP_CONTENT:
                    childWidth = sizeWidth;
                    widthSpecMode = MeasureSpec.AT_MOST;
                    break;
                default:
                    childWidth = flowLP.width;
                    widthSpecMode = MeasureSpec.EXACTLY;
                    break;
            }

            int childHeight;
            int heightSpecMode;
            switch (flowLP.height) {
                case ViewGroup.LayoutParams.MATCH_PARENT:
                case ViewGroup.LayoutParams.WRAP_CONTENT:
                    if (modeHeight == MeasureSpec.UNSPECIFIED) {
                        childHeight = 0;
                        heightSpecMode = MeasureSpec.UNSPECIFIED;
                    } else {
                        childHeight = sizeHeight;
                        heightSpecMode = MeasureSpec.AT_MOST;
                    }
                    break;
                default:
                    childHeight = flowLP.height;
                    heightSpecMode = MeasureSpec.EXACTLY;
                    break;
            }
            child.measure(
                    MeasureSpec.makeMeasureSpec(childWidth, widthSpecMode),
                    MeasureSpec.makeMeasureSpec(childHeight, heightSpecMode)
            );



            final int childWidthPlusMargins = child.getMeasuredWidth()
                    + flowLP.leftMargin + flowLP.rightMargin;

            // 当前行放不下或已达每行上限时换行
            if ((childWidthPlusMargins + currentLineWidth) > sizeWidth
                    || currentLineChildren == maxItemsPerLine && maxItemsPerLine != -1) {
                // 已达最大行数，停止测量
                if (currentLine >= maxLines && maxLines != -1) {
                    measuredWidth = Math.max(measuredWidth, currentLineWidth);
                    measuredHeight += currentLineHeight;
                    break;
                }
                measuredWidth = Math.max(measuredWidth, currentLineWidth);
                measuredHeight += currentLineHeight;

                // The new row's height starts from the child that caused the wrap.
                currentLineHeight = child.getMeasuredHeight()
                        + flowLP.topMargin + flowLP.bottomMargin;
                currentLine++;
                currentLineChildren = 0;
                currentLineWidth = 0;
            }

            currentLineWidth += childWidthPlusMargins;

            currentLineHeight = Math.max(currentLineHeight,
                    (child.getMeasuredHeight() + flowLP.topMargin + flowLP.bottomMargin));
            currentLineChildren++;

            if (lastItem) {
                measuredWidth = Math.max(measuredWidth, currentLineWidth);
                measuredHeight += currentLineHeight;
            }
        }

        // Only the width needs padding added here, because measuredHeight already includes both
        // vertical paddings.
        measuredWidth += getPaddingLeft() + getPaddingRight();
        // An EXACTLY spec gives its own size; in any other mode the computed size is reported.
        setMeasuredDimension(
                modeWidth == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : measuredWidth,
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : measuredHeight
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Clearing the lists first keeps rows from a previous pass out of this one.
        lineViews.clear();
        lineHeights.clear();
        lineOffsets.clear();

        final int width = getWidth();
        final int height = getHeight();

        int measuredHeight = getPaddingTop();

        // This local list holds the row being filled; it shadows the field, so the field is always
        // reached through this.
        List<View> lineViews = new ArrayList<>();

        float horizontalOffsetFactor;
        // HORIZONTAL_GRAVITY_MASK drops the relative-direction bit, so START is treated as LEFT
        // and END as RIGHT whatever the layout direction.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
            default:
                horizontalOffsetFactor = 0;
                break;
            case Gravity.CENTER_HORIZONTAL:
                horizontalOffsetFactor = .5f;
                break;
            case Gravity.RIGHT:
                horizontalOffsetFactor = 1;
                break;
        }

        int lineHeight = 0;
        int currentLineWidth = 0;

        int currentLineChildren = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;

            final LayoutParams lp = (LayoutParams) child.getLayoutParams();

            final int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            final int childHeight = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
            // The wrap check here compares against getWidth(), the full view width.
            if ((currentLineWidth + childWidth) > width
                    || currentLineChildren == maxItemsPerLine && maxItemsPerLine != -1) {
                // The count is rows stored so far plus the one being closed. With maxLines 2, the
                // first wrap stores row 1 and the second wrap breaks; the open row is then stored
                // after the loop as row 2.
                if (this.lineViews.size() + 1 >= maxLines && maxLines != -1) {
                    break;
                }
                this.lineViews.add(lineViews);
                this.lineHeights.add(lineHeight);

                // A row's left edge is its spare width times the factor, plus paddingLeft. For
                // example, a width of 300, a row of 200 and centered gravity give 50 +
                // paddingLeft.
                this.lineOffsets.add((int) ((width - currentLineWidth) * horizontalOffsetFactor) + getPaddingLeft());

                measuredHeight += lineHeight;
                lineViews = new ArrayList<>();
                lineHeight = 0;
                currentLineWidth = 0;
                currentLineChildren = 0;
            }
            currentLineChildren++;

            currentLineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineViews.add(child);
        }

        // The open row is always stored here, even when it is empty because no visible child
        // remains.
        this.lineHeights.add(lineHeight);
        this.lineViews.add(lineViews);
        this.lineOffsets.add((int) ((width - currentLineWidth) * horizontalOffsetFactor) + getPaddingLeft());

        measuredHeight += lineHeight;

        // measuredHeight is the top padding plus all row heights. Example: a height of 200, top
        // padding 10 and rows totalling 100 give 110, so centering moves lineTop to 10 + 45 = 55.
        final int heightGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int lineTop = getPaddingTop();
        switch (heightGravity) {
            case Gravity.CENTER_VERTICAL:
                lineTop += (height - measuredHeight) / 2;
                break;
            case Gravity.BOTTOM:
                lineTop += height - measuredHeight;
                break;
            case Gravity.TOP:
            default:
                break;
        }

        final int lineCount = this.lineViews.size();
        for (int i = 0; i < lineCount; i++) {
            int lineHeight2 = this.lineHeights.get(i);

            List<View> lineViews2 = this.lineViews.get(i);
            int lineLeft = this.lineOffsets.get(i);
            int childCount = lineViews2.size();
            for (int j = 0; j < childCount; j++) {
                View view = lineViews2.get(j);
                if (view.getVisibility() == GONE) continue;

                final LayoutParams lp = (LayoutParams) view.getLayoutParams();

                // MATCH_PARENT-height children are measured again to fill their row exactly, minus
                // their vertical margins. The width keeps the measured width, or lp.width when it
                // is fixed.
                if (lp.height == LayoutParams.MATCH_PARENT) {
                    int widthSpec;
                    int widthMode;
                    switch (lp.width) {
                        case ViewGroup.LayoutParams.MATCH_PARENT:
                            widthSpec = view.getMeasuredWidth();
                            widthMode = MeasureSpec.EXACTLY;
                            break;
                        case ViewGroup.LayoutParams.WRAP_CONTENT:
                            widthSpec = view.getMeasuredWidth();
                            widthMode = MeasureSpec.AT_MOST;
                            break;
                        default:
                            widthSpec = lp.width;
                            widthMode = MeasureSpec.EXACTLY;
                            break;
                    }
                    final int childWidthSpec = MeasureSpec.makeMeasureSpec(
                            widthSpec,
                            widthMode
                    );
                    final int childHeightSpec = MeasureSpec.makeMeasureSpec(
                            lineHeight2 - lp.topMargin - lp.bottomMargin,
                            MeasureSpec.EXACTLY
                    );
                    view.measure(childWidthSpec, childHeightSpec);
                }


                final int childWidth = view.getMeasuredWidth();
                final int childHeight = view.getMeasuredHeight();
                int lineBottomSpacing = 0;
                // An unset gravity of -1 fails isVertical and stays at the top. Only the exact
                // values TOP, CENTER_VERTICAL, CENTER and BOTTOM are matched, so a value combined
                // with horizontal bits also falls to the top. Example: in a row 60 high, a child
                // 40 high with no margins is offset 10 when centered and 20 at the bottom.
                if (Gravity.isVertical(lp.gravity)) {
                    switch (lp.gravity) {
                        case Gravity.TOP:
                        default:
                            break;
                        case Gravity.CENTER_VERTICAL:
                        case Gravity.CENTER:
                            lineBottomSpacing += (lineHeight2 - childHeight - lp.topMargin - lp.bottomMargin) / 2;
                            break;
                        case Gravity.BOTTOM:
                            lineBottomSpacing += lineHeight2 - childHeight - lp.topMargin - lp.bottomMargin;
                            break;
                    }
                }

                view.layout(
                        lineLeft + lp.leftMargin,
                        lineTop + lp.topMargin + lineBottomSpacing,
                        lineLeft + childWidth + lp.leftMargin,
                        lineTop + childHeight + lp.topMargin + lineBottomSpacing
                );

                // Each child advances the x position by its width plus both horizontal margins.
                lineLeft += childWidth + lp.leftMargin + lp.rightMargin;
            }
            // The next row starts below this one by the full row height.
            lineTop += lineHeight2;
        }
    }

    protected LayoutParams copyLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public LayoutParams createLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    /**
     * Gravity setter
     *
     * @param gravity new gravity
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            // Make sure to include Horizontal gravity.
            if ((Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK & gravity) == 0) {
                gravity |= isIcsOrNewer() ? Gravity.START : Gravity.LEFT;
            }
            // Make sure to include Vertical gravity.
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }
            this.gravity = gravity;
            requestLayout();
        }
    }

    /**
     * Gravity getter
     *
     * @return the gravity
     */
    public int getGravity() {
        return gravity;
    }

    /**
     * Decides whether START is available; otherwise LEFT is used.
     */
    private static boolean isIcsOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Margin params plus one per-child vertical gravity, which onLayout applies within the row.
     */
    public static class LayoutParams extends MarginLayoutParams {

        /**
         * The vertical gravity setting for this view, or -1 if unset.
         */
        public int gravity = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            final TypedArray ta = c.obtainStyledAttributes(attrs, R.styleable.IfengFlowLayout_Layout);
            try {
                // Attribute index 0 of the child layout styleable holds the gravity; it is -1 when
                // absent.
                gravity = ta.getInt(0, -1);
            } finally {
                ta.recycle();
            }
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            // source is typed as ViewGroup.LayoutParams, so this super call resolves to the
            // width-and-height constructor; margins start at zero and gravity at -1.
            super(source);
        }
    }
}
