/*
 * A horizontally scrolling row of channel tabs that is kept in step with a ViewPager and draws a
 * sliding underline indicator under the current tab. Tabs come from an explicit ItemInfo list or,
 * if none is given, from the adapter's page titles, and each one becomes a MenuItem in an inner
 * LinearLayout. ViewPager callbacks update currentTab and positionOffset, which drive both the
 * scroll position and the indicator rectangle. Tab clicks move the ViewPager, and its
 * onPageSelected callback restyles the items. Colours, sizes and margins are copied into each
 * MenuItem when it is created, so changing them means rebuilding the tabs.
 */
package com.tortemex.news2.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.DebouncedClickListener;
import unnamed.DeviceInfoUtils;
import unnamed.ItemInfo;
import unnamed.LayoutCallbackUtil;

/**
 * HorizontalScrollView 方式实现tab
 */
@NBSInstrumented
public class ChannelTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    // ViewPager相关
    private ViewPager viewPager;
    /**
     * Index i of this list must match child i of tabContainer, because updateTabSelection,
     * updateIndicatorRect and scrollToCurrentTab look up titles and views by the same index.
     */
    private List<ItemInfo> tabs;

    // 绘制相关
    private Rect indicatorRect = new Rect();
    /**
     * Span of the current tab, interpolated toward the next tab while dragging; scrollToCurrentTab
     * uses half its width to centre the tab, while indicatorRect may be narrower.
     */
    private Rect tabRect = new Rect();
    private GradientDrawable indicatorDrawable = new GradientDrawable();

    /**
     * Page index last reported by the pager or chosen by selectTab; during a drag it is the
     * left-hand page of the pair being scrolled between.
     */
    private int currentTab;
    /**
     * Drag fraction from 0 to 1 between currentTab and currentTab + 1, as given by onPageScrolled;
     * it is only reset when a new scroll event arrives.
     */
    private float positionOffset;

    // 自定义属性
    private boolean tabWeighted; // 是否需要平分宽度
    private boolean indicatorMatchItem; // 是否需要underline与tab同款

    private int tabWidthPx; // tab宽度
    private int indicatorColor; // indicator颜色

    private float indicatorWidth; // indicator宽度
    private float indicatorHeight; // indicator高度
    private float indicatorRadius; // indicator的圆角弧度
    private float tabPaddingStart;
    private float tabPaddingEnd;

    private int tabBetweenMarginPx; //顶部tab间距

    private int normalColor = Color.BLACK;
    private int selectedColor = Color.RED;

    private int normalTextStyle; // 常规字体
    private int selectedTextStyle; // 选中字体

    /**
     * Last value passed to scrollTo, kept so that repeated scroll events with the same target skip
     * the call.
     */
    private int lastScrollX;

    private OnTabSelectedListener onItemSelectedListener;

    private LinearLayout tabContainer;
    private Context context;

    public ChannelTabLayout(Context context) {
        this(context, null);
    }

    public ChannelTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Fill-viewport lets weighted tabs stretch across the whole width, and setWillNotDraw(false)
     * is needed because a ViewGroup otherwise skips onDraw, where the indicator is painted.
     */
    public ChannelTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setPadding(0, 0, 0, 0);
        addView(tabContainer);
        initAttributes(context, attrs);
    }

    /**
     * 初始化属性
     *
     * @param context
     * @param attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index into the styleable array, so these indices must follow the
        // attribute order declared for ChannelTabLayout; each value falls back to the default
        // shown when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChannelTabLayout);
        tabWeighted = typedArray.getBoolean(4, false);
        normalColor = typedArray.getColor(11, normalColor);
        selectedColor = typedArray.getColor(8, selectedColor);
        indicatorRadius = typedArray.getDimension(1, dpToPx(4));
        indicatorMatchItem = typedArray.getBoolean(7, false);
        indicatorColor = typedArray.getColor(0, Color.parseColor("#FFFFFF"));
        indicatorWidth = typedArray.getDimension(6, dpToPx(10));
        indicatorHeight = typedArray.getDimension(3, dpToPx(1));
        tabPaddingStart = typedArray.getDimensionPixelSize(2, 0);
        tabPaddingEnd = typedArray.getDimensionPixelSize(5, 0);
        normalTextStyle = typedArray.getInt(9, 0);
        selectedTextStyle = typedArray.getInt(10, 0);
        typedArray.recycle();
    }

    /**
     * 设置tab宽度
     *
     * @param minWidth
     */
    public void setTabWidthPx(int minWidth) {
        // Only tabs created afterwards get this width, because addTab reads it when it builds
        // layout params; existing tabs keep theirs until populateTabs runs again.
        this.tabWidthPx = minWidth;
        requestLayout();
    }

    public void setTabBetweenMarginWidthPx(int marginWidth) {
        this.tabBetweenMarginPx = marginWidth;
        requestLayout();
    }

    /**
     * Every tab is rebuilt because each MenuItem copies its text colours when it is created; the
     * indicator colour itself is read again on each draw.
     */
    public void setColors(int selectedColor, int normalColor, int indicatorColor) {
        this.indicatorColor = indicatorColor;
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        populateTabs();
        this.requestLayout();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        populateTabs();
        requestLayout();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The parent state is wrapped inside a Bundle together with the current tab, and
        // onRestoreInstanceState unpacks it in the same shape before handing the inner state to
        // super.
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("mCurrentTab", currentTab);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Parcelable parcelable = state;
        if (parcelable instanceof Bundle) {
            Bundle bundle = (Bundle) parcelable;
            currentTab = bundle.getInt("mCurrentTab");
            parcelable = bundle.getParcelable("instanceState");
            // Restoring tab 0 is skipped, and nothing is restored when the tabs have not been
            // built yet.
            if (currentTab != 0 && tabContainer.getChildCount() > 0) {
                updateTabSelection(currentTab);
                scrollToCurrentTab();
            }
        }
        super.onRestoreInstanceState(parcelable);
    }

    public void setOnItemSelectedListener(OnTabSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        setupWithViewPagerAndTabs(viewPager, null);
    }

    /**
     * A ViewPager is required here; tabs may be null, in which case titles are taken from the
     * adapter.
     */
    public void setupWithViewPagerAndTabs(final ViewPager viewPager, List<ItemInfo> tabs) {
        if (viewPager == null) {
            throw new IllegalStateException("viewpager must not be null now.");
        }

        this.viewPager = viewPager;
        this.tabs = tabs;
        populateTabsFromAdapter();

        // The listener is removed before it is added so that calling setup again does not register
        // this layout twice.
        this.viewPager.removeOnPageChangeListener(this);
        this.viewPager.addOnPageChangeListener(this);

        populateTabs();
    }

    public void setTabs(@NonNull List<ItemInfo> tabs){
        this.tabs = tabs;
        populateTabs();
    }

    private void populateTabsFromAdapter() {
        // 如果不指定tabs的话去ViewPager.getAdapter中取
        if (tabs == null && viewPager.getAdapter().getCount() > 0) {
            tabs = new ArrayList<>();
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                tabs.add(
                    ItemInfo.builder()
                        .setTitle(viewPager.getAdapter().getPageTitle(i).toString())
                        .build()
                );
            }
        }
    }

    /**
     * Discards all current tab views and creates a new MenuItem for every entry, so the selection
     * styling is recalculated from viewPager.getCurrentItem().
     */
    public void populateTabs() {
        tabContainer.removeAllViews();
        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                ItemInfo tab = tabs.get(i);
                addTab(tab, i);
            }
        }
    }

    private void addTab(final ItemInfo tab, final int position) {
        MenuItem menuItem = new MenuItem(getContext());
        menuItem.setTextColors(normalColor, selectedColor);
        // The two padding attributes are handed to the item as its normal and selected text sizes.
        menuItem.setTextSizes(tabPaddingStart, tabPaddingEnd);
        // Half the margin, minus 10dp, becomes horizontal padding on each side, and the first tab
        // gets it on the right only. For example, with a margin of 60px at density 2, half is 30
        // and 10dp is 20, so each side gets 10px; if half the margin is 10dp or less, no padding
        // is added.
        if(tabBetweenMarginPx > 0){
            int minMarginPadding= DeviceInfoUtils.dpToPx(IfengNewsApp.getInstance(),10);
            int paddingLeftRight = (tabBetweenMarginPx / 2);
            if(paddingLeftRight > minMarginPadding){
                paddingLeftRight = paddingLeftRight - minMarginPadding;
                if(position == 0) {
                    menuItem.setPadding(0,0,paddingLeftRight,0);
                } else {
                    menuItem.setPadding(paddingLeftRight,0,paddingLeftRight,0);
                }
            }

        }
        // A click listener is attached only when the item was bound; bindItem returns false for a
        // null ItemInfo.
        if (menuItem.bindItem(tab)) {
            menuItem.updateSelectedState(viewPager != null && position == viewPager.getCurrentItem(), tab);
            menuItem.setOnClickListener(new DebouncedClickListener(1000) {
                @Override
                public void onDebouncedClick(View view) {
                    // The index is looked up again on each click instead of using the captured
                    // position, so it still matches after tabs are rebuilt.
                    int i = tabContainer.indexOfChild(view);
                    if (i != -1 && viewPager != null) {
                        // 点击的是已经选中的item
                        if (viewPager.getCurrentItem() == i) {
                            if (onItemSelectedListener != null) {
                                onItemSelectedListener.onTabReselected(i);
                            }
                        } else {
                            selectTab(i, false);
                            if (onItemSelectedListener != null) {
                                onItemSelectedListener.onTabSelected(i);
                            }
                            //更新选中状态
                            updateTabSelection(i);
                        }
                    } else {
                        // Without a ViewPager there is no onPageSelected callback, so selection
                        // and restyling happen directly here.
                        selectTab(i, false);
                        if (onItemSelectedListener != null) {
                            onItemSelectedListener.onTabSelected(i);
                        }
                        updateTabSelection(i);
                        if (tabPaddingStart == tabPaddingEnd) {
                            invalidate();
                        }
                    }
                }
            });
        }
        // A fixed width takes precedence over weighting, and wrap-content is used only when
        // neither is set.
        int minWidth = tabWidthPx;
        LinearLayout.LayoutParams params;
        if (minWidth > 0) {
            params = new LinearLayout.LayoutParams(minWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (tabWeighted) {
            params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        tabContainer.addView(menuItem, position, params);
    }

    public void setCurrentItem(int position) {
        selectTab(position, false);
    }

    public void selectTab(int position, boolean smooth) {
        // A scroll is requested only when the position is already the current tab; otherwise the
        // pager's own scroll callbacks move the strip.
        selectTab(position, smooth, currentTab == position ? true : false);
    }

    /**
     * 选中TAB
     *
     * @param requestScroll  scrollToCurrentTab
     */
    public void selectTab(int position, boolean smooth, boolean requestScroll) {
        // With a pager, currentTab is set before setCurrentItem, which then reports page scrolls
        // and selection back through this listener.
        this.currentTab = position;
        if (viewPager != null) { // 触发onPageSelected来更新选中状态
            viewPager.setCurrentItem(position, smooth);
        } else { // 手动更新选中状态
            updateTabSelection(position);
        }
        // 需要重新滑动
        if (requestScroll) {
            View tv = tabContainer.getChildAt(position);
            if (tv != null) {
                // The call to scrollToCurrentTab is passed to LayoutCallbackUtil together with the
                // target tab view instead of being run straight away.
                LayoutCallbackUtil.runOnFirstLayout(tabContainer.getChildAt(position), new Runnable() {
                    @Override
                    public void run() {
                        scrollToCurrentTab();
                    }
                });
            }
        }
    }

    /**
     * Returns the first tab whose title matches exactly, or -1 for an empty title or no match;
     * tabs must already be set.
     */
    public int getTabPosition(String title) {
        if (TextUtils.isEmpty(title)) {
            return -1;
        }
        for (int i = 0; i < tabs.size(); i++) {
            if (title.equals(tabs.get(i).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public String getTabTitle(int pos) {
        if (pos >= tabs.size()) {
            return null;
        }
        return tabs.get(pos).getTitle();
    }

    public boolean hasTabs() {
        return tabs != null && !tabs.isEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the editor preview or when there are no tabs.
        if (isInEditMode() || tabs == null || tabs.isEmpty()) {
            return;
        }
        // 高度
        final int height = getHeight();
        final int paddingLeft = getPaddingLeft();
        updateIndicatorRect();
        /**
         * 绘制下划线
         */
        if (indicatorHeight > 0) {
            indicatorDrawable.setColor(indicatorColor);
            // The indicator sits on the bottom edge, indicatorHeight pixels tall, and is shifted
            // by the left padding because the tab rectangles are in container coordinates.
            indicatorDrawable.setBounds(
                    paddingLeft + indicatorRect.left,
                    height - (int) indicatorHeight,
                    paddingLeft + indicatorRect.right,
                    height);
            indicatorDrawable.setCornerRadius(indicatorRadius);
            indicatorDrawable.draw(canvas);
        }
    }

    /**
     * ViewPager滚动相关
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppLogger.verbose("ChannelTabLayout", "onPageScrolled position = " + position + " ; positionOffset = " + positionOffset
                + "; positionOffsetPixels = " + positionOffsetPixels);
        // Recording the page and fraction here lets the scroll and the indicator follow the finger
        // continuously, not just jump when a page settles.
        this.currentTab = position;
        this.positionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position,this);
        updateTabSelection(position);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    /**
     * HorizontalScrollView滚到当前tab,并且居中显示
     */
    private void scrollToCurrentTab() {
        // Returns early when currentTab has no tab or view, which can happen before the tabs are
        // built or after the list shrinks.
        if (tabs == null || tabs.isEmpty() || currentTab >= tabs.size()) {
            return;
        }
        View currentTabView = tabContainer.getChildAt(currentTab);
        if (currentTabView == null) {
            return;
        }
        // While dragging, the target moves part way across the current tab; for example, a tab at
        // left 300 and width 100 with an offset of 0.5 gives 350.
        int offset = (int) (positionOffset * currentTabView.getWidth());

        int newScrollX = currentTabView.getLeft() + offset;
        // The first tab at rest keeps its plain left edge. For other tabs, half the view width
        // (minus the left padding) is subtracted and half of tabRect is added, so with a view
        // width of 1000, no padding and a tabRect width of 100, 350 becomes 350 - 500 + 50 = -100.
        // HorizontalScrollView clamps that to its scroll range.
        if (currentTab > 0 || offset > 0) {
            // HorizontalScrollView滚到当前tab,并且居中显示
            newScrollX -= getWidth() / 2 - getPaddingLeft();
            updateIndicatorRect();
            newScrollX += (tabRect.right - tabRect.left) / 2;
        }
        AppLogger.verbose("ChannelTabLayout", "scrollToCurrentTab newScrollX = " + newScrollX + "; mLastScrollX = " + lastScrollX);
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * 更新Indicator位置
     */
    private void updateIndicatorRect() {
        View currentTabView = tabContainer.getChildAt(currentTab);
        if (currentTabView == null) {
            return;
        }
        // Starts from the current tab's bounds; extra is the gap on each side between those bounds
        // and the text, used only when the indicator should match the text width.
        float left = currentTabView.getLeft();
        float right = currentTabView.getRight();
        float extra = 0;
        if (indicatorMatchItem && currentTabView instanceof MenuItem) {
            extra = (right - left - ((MenuItem) currentTabView).getTextWidth()) / 2;
        }
        // Interpolates toward the next tab using positionOffset; for example, a current tab
        // spanning 0-100 and a next tab spanning 100-220 at an offset of 0.5 give a span of
        // 50-160. The last tab has no next tab and is not interpolated.
        if (currentTab < tabs.size() - 1) {
            View nextTabView = tabContainer.getChildAt(currentTab + 1);
            float nextLeft = nextTabView.getLeft();
            float nextRight = nextTabView.getRight();

            // 拖动ViewPager的过程中更新Indicator的left和right
            left = left + positionOffset * (nextLeft - left);
            right = right + positionOffset * (nextRight - right);

            // The side gap is blended too, so the underline's width grows or shrinks smoothly
            // between text widths of different lengths.
            if (indicatorMatchItem && nextTabView instanceof MenuItem) {
                float others = (nextRight - nextLeft - ((MenuItem) nextTabView).getTextWidth()) / 2;
                //根据偏移量动态调整underline的宽度
                extra = extra + positionOffset * (others - extra);
            }
        }


        indicatorRect.left = (int) left;
        indicatorRect.right = (int) right;
        // When matching the text, the gap is trimmed from both sides and both edges are moved one
        // pixel left.
        if (indicatorMatchItem) {
            //redraw underline when scrolling along with the item
            indicatorRect.left  = (int) (left + extra-1);
            indicatorRect.right = (int) (right - extra-1);
        }


        tabRect.left = (int) left;
        tabRect.right = (int) right;
        // A negative indicatorWidth, or matching the text, keeps the span already calculated;
        // otherwise the indicator has a fixed width centred on the tab.
        if (indicatorMatchItem || indicatorWidth < 0) {
            //do nothing
        } else {//indicatorWidth 大于0，时则宽度取决于其值
            // Centre the fixed-width bar in the current tab, then slide it by half of each tab's
            // width (integer halves). For example, with a width of 30, a current tab at 0 that is
            // 100 wide, a next tab 120 wide and an offset of 0.5, the left edge is 35 + 0.5 × (50
            // + 60) = 90 and the right edge is 120.
            left = currentTabView.getLeft() + (currentTabView.getWidth() -
                    indicatorWidth) / 2;
            //实现indicator切换平滑：根据positionOffset动态调整left
            if (currentTab < tabs.size() - 1) {
                View nextTabView = tabContainer.getChildAt(currentTab + 1);
                left = left + positionOffset * (currentTabView.getWidth() / 2+nextTabView.getWidth()/2);
            }
            indicatorRect.left = (int) (left);
            indicatorRect.right = (int) (indicatorRect.left + indicatorWidth);
        }
    }

    /**
     * 更新选中状态
     *
     * @param selectedPosition
     */
    private void updateTabSelection(int selectedPosition) {
        // Positions beyond the built tabs are ignored; otherwise every MenuItem is restyled, and
        // only the one at selectedPosition is shown as selected.
        int tabCount = tabContainer.getChildCount();
        if (selectedPosition >= tabCount) {
            return;
        }
        for (int i = 0; i < tabCount; i++) {
            View tabView = tabContainer.getChildAt(i);
            if (tabView instanceof MenuItem) {
                final boolean isSelect = selectedPosition == i;
                MenuItem item = (MenuItem) tabView;
                item.updateSelectedState(isSelect, tabs.get(i));
            }
        }
    }

    protected int dpToPx(float dp) {
        // Converts dp to pixels, rounding half up: for example, 10dp at density 2.75 gives 27.5 +
        // 0.5, which truncates to 28.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * onTabSelected is called when a different tab is clicked and onTabReselected when the current
     * one is clicked again; paging alone does not call either one.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabReselected(int position);
    }
}
