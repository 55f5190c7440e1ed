/*
 * Lays out one equal-width cell per adapter position in a horizontal row, with vertical dividers
 * between cells and a line along the bottom edge. setAdapter registers the view as the adapter's
 * callback, so each onCallback rebuilds every cell through fillCells; old cells are never reused.
 * A tap on a cell reaches the item listener with its position and this view as parent. Dividers
 * and line are painted in dispatchDraw over the children, so their setters only store a value and
 * invalidate.
 */
package com.tortemex.news2.channel.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calrebex.news.R;

import unnamed.Callback;
import unnamed.HeaderAdapter;

/**
 * A row of equal cells made by a header adapter (entry buttons above a channel list). Cells are
 * separated by vertical dividers and the row can end with a horizontal line. The adapter's
 * notifyCallback rebuilds the cells.
 */
public class IfengPlaceholderView extends LinearLayout implements Callback {

    public interface OnItemClickListener {
        void onItemClick(int position, View view, ViewGroup parent);
    }

    /**
     * The same click under the name some callers implement.
     */
    public interface OnPlaceholderClickListener extends OnItemClickListener {
        void onPlaceholderClick(int index, View convertView, ViewGroup parent);

        /**
         * The default forwards onItemClick to onPlaceholderClick, so an implementer writes only
         * that one method while the view keeps calling onItemClick.
         */
        @Override
        default void onItemClick(int position, View view, ViewGroup parent) {
            onPlaceholderClick(position, view, parent);
        }
    }

    private HeaderAdapter adapter;
    private OnItemClickListener onItemClick;
    private Drawable divider;
    /**
     * In pixels, used as the drawn divider width whatever the drawable's own size; 1 until
     * setDividerWidth is called.
     */
    private int dividerWidth = 1;
    private int dividerPadding;
    private boolean drawHorizontalLine = true;
    private final Paint linePaint = new Paint();

    public IfengPlaceholderView(Context context) {
        this(context, null);
    }

    public IfengPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(1);
    }

    public void setAdapter(HeaderAdapter adapter) {
        // Unregisters from the old adapter first so its later callbacks stop rebuilding this view.
        if (this.adapter != null) {
            this.adapter.clearCallback(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setCallback(this);
        }
        fillCells();
    }

    public HeaderAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void onCallback() {
        fillCells();
    }

    private void fillCells() {
        // Every cell is dropped first, so a null adapter leaves the row empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, this);
            // A null cell is skipped; its click position still comes from i, but later child
            // indexes then run one behind adapter positions.
            if (cell == null) {
                continue;
            }
            final int position = i;
            cell.setOnClickListener(v -> {
                // The listener is read at tap time, so one set after the cells were built still
                // gets the clicks.
                if (onItemClick != null) {
                    onItemClick.onItemClick(position, v, IfengPlaceholderView.this);
                }
            });
            // Width 0 with weight 1 splits the row evenly: three cells in 300 px get 100 px each.
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            addView(cell, params);
        }
        invalidate();
    }

    /**
     * Shows or hides the tip dot of one cell.
     */
    public void setItemTipVisibility(int index, int visibility) {
        // An index outside the current cells does nothing.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        View tip = getChildAt(index).findViewById(R.id.img_red_dot);
        if (tip != null) {
            tip.setVisibility(visibility);
        }
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        // Kept here for dispatchDraw; the drawable is not handed to LinearLayout's own divider
        // drawing.
        this.divider = divider;
        invalidate();
    }

    @Override
    public void setDividerPadding(int padding) {
        this.dividerPadding = padding;
        invalidate();
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
        invalidate();
    }

    public void setIsDrawHorizontalLine(boolean drawHorizontalLine) {
        this.drawHorizontalLine = drawHorizontalLine;
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (divider != null) {
            // Only the gaps between cells get a divider, so n cells draw n - 1: with 100 px cells,
            // at x = 100 and x = 200.
            for (int i = 0; i < getChildCount() - 1; i++) {
                View child = getChildAt(i);
                int left = child.getRight();
                // Starts at the cell's right edge and is inset by dividerPadding at top and
                // bottom.
                divider.setBounds(left, child.getTop() + dividerPadding, left + dividerWidth,
                        child.getBottom() - dividerPadding);
                divider.draw(canvas);
            }
        }
        if (drawHorizontalLine) {
            // One pixel above the bottom, so the 1 px stroke stays inside the view.
            float y = getHeight() - 1;
            canvas.drawLine(0, y, getWidth(), y, linePaint);
        }
    }
}
