/*
 * Shows a carousel of topic items that loops endlessly. It uses a ViewPager whose adapter reports
 * Integer.MAX_VALUE pages and maps each page to an item by position modulo the item count. setData
 * fills the items and the indicator row, starts near page 50 and begins auto-scrolling. A Handler
 * message moves to the next page every five seconds and posts itself again. The message is removed
 * on touch, on detach, and when the host activity pauses or is destroyed, and auto-scrolling
 * restarts when the activity resumes. Each selected page reports an exposure event. A click fills
 * in the item link's statistics and opens it through LinkRouter.
 */
package com.tortemex.news2.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.ChannelItemRenderUtil;
import unnamed.FixedDurationScroller;
import unnamed.InfoFlowManager;
import unnamed.LinkRouter;
import unnamed.UrlEncoder;

/**
 * 专题轮播
 **/
@NBSInstrumented
public class TopicSlideView extends LinearLayout implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public LinearLayout indicatorContainer;
    /**
     * The backing list, emptied and refilled by setData. The adapter, the indicators and the
     * exposure report all index it by page position modulo its size.
     */
    private List<ChannelItemBean> items = new ArrayList<>();
    private MyPageAdapter pageAdapter;
    /**
     * 自动滚动时间间隔
     */
    private static final int SCROLL_DELAY_TIME = 5000;
    /**
     * 自动滚动消息
     */
    private static final int SCROLL_MESSAGE = 1000;
    /**
     * Created on the first setData and kept per instance. start and stop do
     * nothing before the first setData.
     */
    private Handler autoScrollHandler;
    /**
     * 频道的统计字段channel
     */
    private String channelStatistic = "";

    /**
     * 位置前缀
     */
    private String positionPrefix = "";
    /**
     * Used by openItem as the ref fallback when channelStatistic is empty, and passed to the
     * router. It must be set before an item is clicked in that case.
     */
    private Channel channel;

    public TopicSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public TopicSlideView(Context context) {
        this(context, null);
    }

    public TopicSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_topic_slide, this);
        viewPager = view.findViewById(R.id.topic_slide_view_pager);
        indicatorContainer = view.findViewById(R.id.topic_page_num_wrap);
        // Swapped before any data is set, so every page change, automatic or by hand, uses the new
        // scroller.
        replaceScroller();
    }

    /**
     * Uses reflection to replace ViewPager's private mScroller, so page changes animate over 800
     * ms. If the field cannot be found or set, the error is logged and the default scroller stays.
     */
    private void replaceScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(getContext());
            scroller.setDuration(800);
            field.set(viewPager, scroller);
        } catch (Exception e) {
            AppLogger.error("TopicSlideView", e.getMessage());
        }
    }

    /**
     * A null or empty list is ignored, and the previous content stays. Otherwise the items,
     * indicators and adapter are rebuilt and auto-scroll is restarted.
     */
    public void setData(List<ChannelItemBean> items, String channelStatistic, Channel channel, String positionPrefix) {
        if (items == null || items.isEmpty()) {
            return;
        }
        this.channelStatistic = channelStatistic;
        this.channel = channel;
        this.positionPrefix = positionPrefix;
        // The old indicators and pages must go before the new items are added. Otherwise
        // addIndicators would add dots on top of the old ones.
        clearItems();
        this.items.addAll(items);
        addIndicators();
        pageAdapter = new MyPageAdapter();
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(this);
        // The indicators must exist before this, because it styles the first child of the
        // container.
        selectFirstIndicator();
        //让i默认落在数据长度为NUM时候的中间下标
        viewPager.setOffscreenPageLimit(1);
        // Starts at the largest multiple of the item count that is not above 50, so the first page
        // shows item 0 and the user can still swipe backwards. For example, 3 items give 50 - 2 =
        // 48, and 48 % 3 is 0.
        viewPager.setCurrentItem(50 - 50 % this.items.size());
        // The handler is created once for each view. Before the first setData, startAutoScroll and
        // stopAutoScroll return early.
        if (autoScrollHandler == null) {
            autoScrollHandler = new AutoScrollHandler();
        }
        startAutoScroll();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLogger.verbose("TopicSlideView", " onAttachedToWindow ");
        // Restarts scrolling when the view returns to a window. The callbacks are registered on
        // the application, so they must be unregistered on detach to match.
        startAutoScroll();
        Application application = (Application) getContext().getApplicationContext();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLogger.verbose("TopicSlideView", " onDetachedFromWindow ");
        // Stops the pending scroll message and unregisters the same callbacks object registered on
        // attach.
        stopAutoScroll();
        Application application = (Application) getContext().getApplicationContext();
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Empties the indicator row, the item list and the pager's child views before new data is set.
     */
    private void clearItems() {
        indicatorContainer.removeAllViews();
        items.clear();
        viewPager.removeAllViews();
        viewPager.addOnPageChangeListener(null);

    }

    /**
     * Widens the first indicator and gives it the selected background, so item 0 is marked before
     * any scroll event arrives.
     */
    private void selectFirstIndicator() {
        if (indicatorContainer == null || indicatorContainer.getChildCount() <= 0) {
            return;
        }
        View child_0 = indicatorContainer.getChildAt(0);
        LinearLayout.LayoutParams layoutParams_0 = (LinearLayout.LayoutParams) indicatorContainer.getChildAt(0).getLayoutParams();
        View indicator_0 = child_0.findViewById(R.id.tag);
        layoutParams_0.width = getContext().getResources().getDimensionPixelSize(R.dimen.hot_word_select_width);
        child_0.setLayoutParams(layoutParams_0);
        indicator_0.setBackgroundResource(R.drawable.hot_word_selected_bg);
    }

    /**
     * Inflates one indicator into the container for each item, so the child index matches the item
     * index.
     */
    private void addIndicators() {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            LayoutInflater.from(getContext()).inflate(R.layout.hot_word_position_tag, indicatorContainer);

        }


    }

    public void startAutoScroll() {
        if (autoScrollHandler == null) return;
        // Any pending message is removed first, so at most one scroll step is queued. A list of
        // fewer than two items is never scrolled automatically.
        autoScrollHandler.removeMessages(SCROLL_MESSAGE);
        if (items.size() >= 2) {
            autoScrollHandler.sendEmptyMessageDelayed(SCROLL_MESSAGE, SCROLL_DELAY_TIME);
        }
    }

    public void stopAutoScroll() {
        if (autoScrollHandler == null) return;
        autoScrollHandler.removeMessages(SCROLL_MESSAGE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                startAutoScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 自动滚动的Handler
     */
    class AutoScrollHandler extends Handler {
        /**
         * Created in setData with no looper given, so it runs on the looper of that thread.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCROLL_MESSAGE) {
                int currentItem = viewPager.getCurrentItem();
                AppLogger.verbose("TopicSlideView", "currentItem is" + " " + currentItem);
                int nextPosition = currentItem;
                AppLogger.verbose("TopicSlideView", "nextPosition is" + " " + nextPosition);
                // Moves forward one page, then queues the next step. The loop runs until
                // stopAutoScroll removes the message or the list has fewer than two items.
                viewPager.setCurrentItem(++nextPosition);
                startAutoScroll();
            }
        }
    }

    /**
     * Runs on every scroll frame. It widens the indicator for the item at position and narrows all
     * the others. For example, with 5 items, position 52 marks indicator 2.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicatorContainer == null || indicatorContainer.getChildCount() <= 0) {
            return;
        }
        int temp = position % items.size();
        for (int i = 0; i < (indicatorContainer.getChildCount()); i++) {
            View child = indicatorContainer.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicatorContainer.getChildAt(i).getLayoutParams();
            View indicator = child.findViewById(R.id.tag);
            if (i == temp) {
                layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.hot_word_select_width);
                child.setLayoutParams(layoutParams);
                indicator.setBackgroundResource(R.drawable.topic_slide_indicator_selected_bg);
            } else {
                layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.hot_word_un_select_width);
                child.setLayoutParams(layoutParams);
                indicator.setBackgroundResource(R.drawable.topic_slide_indicator_un_selected_bg);
            }
        }
    }

    @Override
    public void onPageSelected(int i) {
        NBSActionInstrumentation.onPageSelectedEnter(i, this);
        // Exposure is skipped when there are no items, and the instrumentation exit is still
        // called.
        if (items.isEmpty()) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        i = i % items.size();
        AppLogger.verbose("TopicSlideView", " onPageSelected i is " + i);
        reportExposure(i);
        NBSActionInstrumentation.onPageSelectedExit();

    }

    /**
     * The position string joins the prefix and the item index. For example, prefix "p" and index 2
     * give "p_2". A null channelStatistic is sent as an empty string.
     */
    private void reportExposure(int i) {
        ChannelItemBean item = items.get(i);
        NormalExposure.newNormalExposure()
                .addDocID(item.getStaticId())
                .addPosition(positionPrefix + "_" + i)
                .addChannelStatistic(!TextUtils.isEmpty(channelStatistic) ? channelStatistic : "")
                .addEditorType(item.getReftype())
                .addRecomToken(item.getRecomToken())
                .addSimid(item.getSimId())
                .addPayload(item.getPayload())
                .addShowtype("focus")
                .addPagetype(InfoFlowManager.getPageTypeName(item.getLink().getType()))
                .start();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public class MyPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reports an effectively endless page count, so swiping never reaches an end. Real
            // items repeat every items.size() pages.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(final ViewGroup container, int i) {

            // Maps the page to an item. For example, with 4 items, page 50 shows item 2.
            final int temp = i % items.size();
            AppLogger.verbose("TopicSlideView", " instantiateItem temp is " + temp);
            if (temp >= items.size()) {
                return null;
            }
            final ChannelItemBean bean = items.get(temp);
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.topic_slide_image_item, null);
            // The inflated view is added to the container and returned as the page key.
            // isViewFromObject therefore compares by identity, and destroyItem removes this same
            // view.
            container.addView(view);

            if (bean != null) {
                FrameLayout flt = view.findViewById(R.id.topic_slide_image_flt);
                GalleryListRecyclingImageView imageView = view.findViewById(R.id.topic_slide_img);
                TextView title = view.findViewById(R.id.topic_slide_title);
                TextView cateNameTv = view.findViewById(R.id.topic_slide_catename);
                TextView pvTv = view.findViewById(R.id.topic_slide_pv);
                //刷新数据
                title.setText(bean.getTitle());
                imageView.setImageUrl(bean.getThumbnail());
                SubscribeBean subscribe = bean.getSubscribe();
                // The click passes the item index rather than the page number, so the statistics
                // position matches the exposure report.
                flt.setOnClickListener(v -> onItemClicked(bean, temp, v));
                // When the item has no subscribe data, the category label keeps the visibility
                // from the layout.
                if (subscribe != null) {
                    String catename = subscribe.getCatename();
                    if (!TextUtils.isEmpty(catename)) {
                        cateNameTv.setVisibility(View.VISIBLE);
                        cateNameTv.setText(catename);
                    } else {
                        cateNameTv.setVisibility(View.GONE);
                    }
                }

                ChannelItemRenderUtil.bindCommentCount(pvTv, bean.getCommentsall());
            }
            return view;

        }

        private void onItemClicked(ChannelItemBean bean, int temp, View v) {
            openItem(bean, temp);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {

            container.removeView((View) object);
        }
    }

    /**
     * Does nothing when the item has no link. Otherwise it copies the item's recommendation fields
     * and the position string into the link's page statistics before routing.
     */
    public void openItem(ChannelItemBean item, int position) {
        Extension link = item.getLink();
        if (link == null) {
            return;
        }
        PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
        pageStatisticBean.setReftype(ChannelItemRenderUtil.mapRemcommend(item.getReftype()));
        pageStatisticBean.setSimid(item.getSimId());
        pageStatisticBean.setRecomToken(item.getRecomToken());
        pageStatisticBean.setPayload(item.getPayload());
        pageStatisticBean.setRnum(positionPrefix + "_" + position);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
        // Media items of type wemedia use their jump title when they have one, and every other
        // item uses its own title.
        String title = "wemedia".equals(item.getType()) && !TextUtils.isEmpty(item.getJumptitle()) ? item.getJumptitle()
                : item.getTitle();
        bundle.putString("title", title);
        bundle.putString("extra.com.ifeng.news2.thumbnail", item.getThumbnail());
        // The ref is the channel's statistic name, or the channel id when no statistic name is
        // given.
        if (TextUtils.isEmpty(channelStatistic)) {
            pageStatisticBean.setRef(channel.getId());
        } else {
            pageStatisticBean.setRef(channelStatistic);
        }

        if (link != null) {
            String type = link.getType();
            // Video links get the item's video data, title, thumbnail and comment URL, and the
            // bundle gets the static id for the video page.
            if ("phvideo".equals(type) || "videoPage".equals(type)) { // 视频
                link.setPhVideo(item.getPhvideo());
                link.setTitle(item.getTitle());
                link.setThumbnail(item.getThumbnail());
                link.setmCommentURL(item.getCommentsUrl());
                bundle.putSerializable("extra.com.ifeng.news2.video.static_id", item.getStaticId());
            }
            SubscribeBean subscribe = item.getSubscribe();
            if (subscribe != null) {
                String cateid = subscribe.getCateid();
                // The category id is URL-encoded only when it is not empty. An empty or null id is
                // passed through unchanged.
                pageStatisticBean.setSrc(!TextUtils.isEmpty(cateid) ? UrlEncoder.encodeSafe(cateid) : cateid);
            }
        }
        LinkRouter.openExtensionInChannelWithBundle(getContext(), link, 0, channel, bundle);


    }

    /**
     * Registered on the application, so it receives every activity's events. Each handler acts
     * only when the activity is the context of this view.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (getContext() == activity) {
                AppLogger.verbose("TopicSlideView", " onActivityResumed ");
                startAutoScroll();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (getContext() == activity) {
                AppLogger.verbose("TopicSlideView", " onActivityPaused ");
                stopAutoScroll();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {


        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (getContext() == activity) {
                AppLogger.verbose("TopicSlideView", " onActivityDestroyed ");
                stopAutoScroll();
            }


        }
    };


}
