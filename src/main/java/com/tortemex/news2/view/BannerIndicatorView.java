/*
 * Draws a row of page-indicator dots from two bitmaps, one for the selected cell and one for the
 * others, laid out left to right with a fixed gap. The cell count and position come from styled
 * attributes, from the setters, or from bindViewPager, whose page listener maps each selected page
 * onto a cell with a modulo. A pager with more pages than cells therefore still lands on a valid
 * dot. onMeasure sizes the view to fit the row exactly and onDraw paints it.
 */
package com.tortemex.news2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.DensityUtil;

@NBSInstrumented
public class BannerIndicatorView extends View {

    /**
     * Number of dots; 0 gives a measured width of 0 and draws nothing.
     */
    private int cellCount = 0;
    private int currentPosition;
    private int normalColor;
    private int selectedColor;
    private int cellSpacing = DensityUtil.dip2px(6f);
    private int margin = DensityUtil.dip2px(2.5f);
    private int marginSmall = DensityUtil.dip2px(5f);
    private int marginLarge = DensityUtil.dip2px(11f);
    private int marginMedium = DensityUtil.dip2px(7f);

    private Bitmap normalBitmap;
    private Bitmap selectedBitmap;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
			NBSActionInstrumentation.onPageSelectedEnter(position,this);
            // The guard avoids division by zero. position % cellCount turns, for example, page 7
            // of a pager over 3 cells into cell 1.
            if (cellCount > 0) {
                setCurrentPosition(position % cellCount);
            }
			NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private Paint paint;

    public BannerIndicatorView(Context context) {
        this(context, null);
    }

    public BannerIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        initAttributes(context, attrs);
    }

    private void initAttributes(final Context context, @Nullable AttributeSet attrs) {
        // Attributes are read by fixed index into the BannerIndicatorView styleable array, so
        // these indexes must stay in step with the order of that declaration.
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.BannerIndicatorView);
        cellCount = types.getInt(0, 0);
        currentPosition = types.getInt(3, 0);
        normalColor = types.getColor(5, 0x66FFFFFF);
        selectedColor = types.getColor(6, 0xFFFFFFFF);
        // The normal dot is rasterized from a drawable, while the selected dot is decoded directly
        // as a bitmap resource.
        normalBitmap = getBitmap();
        selectedBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.iv_audio_banner_indicator_selected);
        types.recycle();
    }

    /**
     * Draws the drawable into a new ARGB_8888 bitmap at its intrinsic size. Bitmap.createBitmap
     * throws if that width or height is not positive, so the drawable must declare a size.
     */
    private Bitmap getBitmap() {
        Drawable drawable = getResources().getDrawable(R.drawable.audio_banner_indicator_normal);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public int getCellCount() {
        return cellCount;
    }

    public void setCellCount(int cellCount) {
        this.cellCount = cellCount;
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        invalidate();
    }

    /**
     * The count is set before the pager position is read so the modulo uses the new count; with a
     * count of 0 the raw pager index is kept. The listener is removed before it is added so
     * repeated binding never registers it twice. requestLayout is needed because the measured
     * width depends on the count.
     */
    public void bindViewPager(ViewPager viewPager, int viewPagerSize) {
        cellCount = viewPagerSize;
        if (viewPager != null) {
            currentPosition = cellCount > 0 ? viewPager.getCurrentItem() % cellCount : viewPager.getCurrentItem();
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicators(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (normalBitmap != null && selectedBitmap != null) {
            int w = cellCount > 0 ? selectedBitmap.getWidth() + normalBitmap.getWidth() * (cellCount - 1) + cellSpacing * (cellCount - 1) : 0;
            int h = Math.max(normalBitmap.getHeight(), selectedBitmap.getHeight()) + getPaddingBottom();
            setMeasuredDimension(w, h);
        }
    }

    /**
     * Each cell starts where the previous one ended plus the gap, using the width of whichever
     * bitmap was drawn there, which matches the width formula in onMeasure. All dots are drawn at
     * y = 0, so bottom padding only adds empty space below them.
     */
    private void drawIndicators(Canvas canvas) {
        if (normalBitmap != null && selectedBitmap != null) {
            float left = 0;
            for (int i = 0; i < cellCount; i++) {
                Bitmap bitmap = currentPosition == i ? selectedBitmap : normalBitmap;
                canvas.drawBitmap(bitmap, left, 0, paint);
                left = left + (currentPosition == i ? selectedBitmap : normalBitmap).getWidth() + cellSpacing;
            }
        }
    }
}
