/*
 * Shows a looping, auto-advancing banner on a ViewPager with a row of dot indicators. Pager
 * positions run from 0 to pageCount + 1: position 0 stands for the last real page and pageCount +
 * 1 for the first. getRealPosition maps positions back to real pages, and onPageScrollStateChanged
 * jumps off those end copies without animation. autoScrollTask, posted on the view's Handler,
 * advances currentPosition, and dispatchTouchEvent pauses and resumes it. Attributes are read
 * before the layout is inflated, and the pager's scroller is swapped by reflection so page changes
 * animate over scrollDuration.
 */
package com.tortemex.news2.usercenter.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.FixedDurationScroller;

@NBSInstrumented
public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener {

    public String logTag = "banner";
    //viewPager数据列表
    private List<View> views;
    //指示器数据列表
    private List<ImageView> indicatorViews;
    private int indicatorSpacing = 4;
    private int indicatorStyle = 1;
    //自动播放的时间间隔,默认5000ms
    private int autoPlayInterval = 5000;
    private int scrollDuration = 800;
    // 是否自动播放
    private boolean autoPlayEnabled = true;
    // 是否循环
    private boolean loopEnabled = true;
    // 被选中时指示器小圆点
    private int selectedIndicatorRes;
    // 未被选中时指示器小圆点
    private int unselectedIndicatorRes;
    // 当前布局文件id
    private int layoutRes;
    // 设置当前选中的position
    private int currentPosition;
    // 图片的数量
    private int pageCount = 0;
    // 记录上一次点的位置
    private int lastIndicatorPosition = 1;
    private Context context;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private FixedDurationScroller scroller;
    private BannerViewPager viewPager;
    private LinearLayout indicatorLayout;
    private Handler handler;
    // 自动播放
    private final Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {
            // With one page or none there is nothing to loop, and returning here also stops the
            // task from rescheduling itself.
            if (pageCount <= 1 || !autoPlayEnabled) {
                return;
            }
            // 设置当前item
            currentPosition = currentPosition % (pageCount + 1) + 1;
            // Getting 1 here means the pager sat on an end copy, so it jumps there without
            // animation and reposts at once, letting the next step scroll smoothly to 2 without a
            // full interval's wait.
            if (currentPosition == 1) {
                viewPager.setCurrentItem(currentPosition, false);
                handler.post(autoScrollTask);
            } else {
                viewPager.setCurrentItem(currentPosition);
                handler.postDelayed(autoScrollTask, autoPlayInterval);
            }

        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Default resources are set before initView so readAttributes can fall back to them, layoutRes
     * in particular.
     */
    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.selectedIndicatorRes = R.drawable.indicator_drawable_selected;
        this.unselectedIndicatorRes = R.drawable.indicator_drawable_unselected;
        this.layoutRes = R.layout.banner;
        handler = new Handler();
        views = new ArrayList<>();
        indicatorViews = new ArrayList<>();
        initView(this.context, attrs);
    }

    /**
     * Attributes are read first because they may replace layoutRes and scrollDuration, which the
     * inflate and setupScroller calls then use.
     */
    private void initView(Context context, AttributeSet attrs) {
        views.clear();
        readAttributes(context, attrs);

        View view = LayoutInflater.from(context).inflate(
                layoutRes, this, true);
        viewPager = view.findViewById(R.id.bannerViewPager);
        indicatorLayout = view.findViewById(R.id.circleIndicator);

        setupScroller();
    }

    /**
     * 读取属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes, the field defaults stay in place.
        if (attrs == null) return;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
        // Indexed reads into the BannerView styleable; spacing falls back to 2dp in pixels rather
        // than the field's initial 4.
        indicatorSpacing = ta.getDimensionPixelSize(3, DensityUtil.dp2px(2.0F));
        selectedIndicatorRes = ta.getResourceId(
                1,
                R.drawable.indicator_drawable_selected);
        unselectedIndicatorRes = ta.getResourceId(
                2,
                R.drawable.indicator_drawable_unselected);

        autoPlayInterval = ta.getInt(5, 5000);
        scrollDuration = ta.getInt(7, 800);
        autoPlayEnabled = ta.getBoolean(6, true);
        layoutRes = ta.getResourceId(4, layoutRes);

        // Returns the TypedArray for reuse; it must not be read after this.
        ta.recycle();
    }

    /**
     * 设置ViewPager的滚动
     */
    private void setupScroller() {
        try {
            // Replaces ViewPager's private mScroller with a FixedDurationScroller so page scrolls
            // animate over scrollDuration; on failure the pager keeps its own scroller and the
            // error is logged.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            scroller = new FixedDurationScroller(viewPager.getContext());
            scroller.setDuration(scrollDuration);
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
    }


    /********************************************************************************************************************************************************************
     *-----------------------------------------------------------------------------公有方法------------------------------------------------------------------------------------
     ********************************************************************************************************************************************************************/

    /**
     * 开始自动播放
     */
    public void startAutoPlay() {
        // Removing first keeps at most one pending autoScrollTask, so repeated calls only restart
        // the wait.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, autoPlayInterval);
    }


    /**
     * 停止自动播放
     */
    public void stopAutoPlay() {
        handler.removeCallbacks(autoScrollTask);
    }

    /**
     * 触屏停止自动播放、离开后启动自动播放
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press cancels the pending advance, while lifting, cancelling or an outside touch
        // schedules it again after a full interval; the event still goes through normal dispatch.
        if (autoPlayEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    startAutoPlay();
                    break;
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onPageScrollStateChanged(int state) {


        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }

        // When the pager settles or a drag starts on an end copy, it jumps to the matching real
        // page without animation: 0 becomes pageCount and pageCount + 1 becomes 1, so the loop
        // looks seamless.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (currentPosition == 0) {
                    viewPager.setCurrentItem(pageCount, false);
                } else if (currentPosition == pageCount + 1) {
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                if (currentPosition == pageCount + 1) {
                    viewPager.setCurrentItem(1, false);
                } else if (currentPosition == 0) {
                    viewPager.setCurrentItem(pageCount, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            // Listeners get the real page index rather than the pager position.
            pageChangeListener.onPageScrolled(getRealPosition(position), positionOffset,
                    positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);

        this.currentPosition = position;

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(getRealPosition(position));
        }

        // Dot indices wrap the same way: with pageCount 3, pager position 0 lights dot 2 and
        // position 4 lights dot 0.
        if (indicatorStyle == 1) {
            indicatorViews.get((lastIndicatorPosition - 1 + pageCount) % pageCount)
                    .setImageResource(unselectedIndicatorRes);
            indicatorViews.get((position - 1 + pageCount) % pageCount)
                    .setImageResource(selectedIndicatorRes);

            lastIndicatorPosition = position;
        }

        if (position == 0) {
            position = pageCount;
        }

        if (position > pageCount) {
            position = 1;
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    /**
     * Maps a pager position to a 0-based real page: with pageCount 3, 0 gives 2, 1 gives 0 and 4
     * gives 0; the adjustment covers Java's negative remainder for position 0.
     */
    public int getRealPosition(int position) {
        int realPosition = (position - 1) % pageCount;
        if (realPosition < 0) realPosition += pageCount;
        return realPosition;
    }

}
