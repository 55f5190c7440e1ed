/*
 * A banner pager that builds a ChannelSliderAdapter from bound data, moves forward one page every
 * three seconds and reports an exposure each time a page is selected. Auto-scroll is a loop of one
 * delayed Handler message: each message calls show(), which advances the pager and then queues the
 * next message. Touch, detach and activity pause or destroy remove the queued message. bind() and
 * show() share pendingPosition, which tells the next show() which page to advance from. Item
 * clicks fill the link's page statistics and hand the link to LinkRouter.
 */
package com.tortemex.news2.widget.parallax_viewpager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.AdRecordRelativeLayout;
import com.tortemex.news2.view.BannerIndicatorView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.AdExposureReporter;
import unnamed.ChannelHeaderView;
import unnamed.ChannelItemRenderUtil;
import unnamed.ChannelSliderAdapter;
import unnamed.DeviceInfoUtils;
import unnamed.InfoFlowManager;
import unnamed.LinkRouter;
import unnamed.UrlEncoder;

@NBSInstrumented
public class AudioIfengSlideView extends AdRecordRelativeLayout implements ViewPager.OnPageChangeListener,
        ChannelHeaderView, ChannelSliderAdapter.OnItemClickListener {
    private ParallaxViewPager viewPager;
    private BannerIndicatorView indicatorView;
    private ChannelSliderAdapter adapter;
    protected View headContent;
    protected Channel channel = new Channel();
    /**
     * Pager height as a fraction of the usable width, applied in updateViewPagerHeight().
     */
    private float heightRatio = 0.4f;
    protected Object sourceData;
    /**
     * The Handler is bound to the looper of the thread that builds the view. Each 0x6e message
     * advances one page and queues the next, so the cycle runs until stopAutoScroll() removes the
     * message.
     */
    private Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x6e) {
                AudioIfengSlideView.this.show();
                startAutoScroll();
            }
        }
    };
    /**
     * A value of -1 means there is no pending page, and show() falls back to the pager's current
     * item.
     */
    private int pendingPosition = -1;
    /**
     * Used as the prefix of the "parent_item" position strings in click and exposure statistics.
     */
    private int parentPosition = 0;
    private String topicId = "";

    protected void startAutoScroll() {
        if (autoScrollHandler == null) {
            return;
        }
        // Clearing the queue first keeps at most one message pending, and every call restarts the
        // full 3000 ms delay.
        autoScrollHandler.removeMessages(0x6e);
        autoScrollHandler.sendEmptyMessageDelayed(0x6e, 3000);
    }

    protected void stopAutoScroll() {
        if (autoScrollHandler == null) {
            return;
        }
        autoScrollHandler.removeMessages(0x6e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pausing on ACTION_DOWN stops a scheduled page change while a finger is on the pager.
        // Releasing restarts the timer, so the next change comes a full three seconds after
        // release.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                startAutoScroll();
                break;
        }
        // The event is still passed on, so the pager and its pages get every touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    public AudioIfengSlideView(Context context) {
        this(context, null);
    }

    public AudioIfengSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so each path inflates the layout once.
     */
    public AudioIfengSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView();
    }

    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        context.obtainStyledAttributes(attrs, R.styleable.IfengSlideView).recycle();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.audio_ifeng_slide_layout, this);
        headContent = findViewById(R.id.head_content);
        viewPager = findViewById(R.id.parallax_view_pager);
        indicatorView = findViewById(R.id.indicator_view);

        viewPager.addOnPageChangeListener(this);

        setupLayout();

        // With clipToPadding off, the pager can draw pages inside its padding.
        viewPager.setMode(Mode.NONE);
        viewPager.setClipToPadding(false);
    }

    private void setupLayout() {
        updateViewPagerHeight();
    }

    private void updateViewPagerHeight() {
        // The height is (screen width - 30dp) * heightRatio. For example, on a 1080 px screen at
        // density 3, 1080 - 90 = 990, and 990 * 0.4 gives 396 px.
        int margins = DeviceInfoUtils.getScreenWidth(getContext()) - DeviceInfoUtils.dpToPx(getContext(), 30.0f);
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        float ratio = this.heightRatio;
        lp.height = (int) (margins * ratio);
        viewPager.setLayoutParams(lp);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // setAdapter() is called again with the same adapter, so the pager rebuilds its page
        // views. The item is then restored without animation, and auto-scroll resumes after
        // onDetachedFromWindow() stopped it.
        if (viewPager != null && viewPager.getAdapter() != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            int position = viewPager.getCurrentItem();
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position, false);
            startAutoScroll();
        }
    }

    @Override
    public void setShown(boolean shown) {
        // GONE removes the header from layout, not just from sight. isHeaderShown() reads the same
        // visibility.
        if (shown) {
            headContent.setVisibility(VISIBLE);
        } else {
            headContent.setVisibility(GONE);
        }
    }

    public boolean isHeaderShown() {
        return headContent.getVisibility() == VISIBLE;
    }

    @Override
    public void onItemClick(View view, ChannelItemBean mItem, int position) {
        Extension extension = mItem.getLink();
        // Items without a link are ignored, and no statistics are filled.
        if (extension == null) {
            return;
        }
        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        pageStatisticBean.setReftype(ChannelItemRenderUtil.mapRemcommend(mItem.getReftype()));
        pageStatisticBean.setSimid(mItem.getSimId());
        pageStatisticBean.setRecomToken(mItem.getRecomToken());
        pageStatisticBean.setPayload(mItem.getPayload());
        // For example, parentPosition 3 and item 1 give "3_1".
        pageStatisticBean.setRnum(parentPosition+"_"+position);
        pageStatisticBean.setId( mItem.getStaticId());
        pageStatisticBean.setShowtype(mItem.getStyle().getView());
        pageStatisticBean.setPtype(extension.getType());
        Bundle bundle = new Bundle();
        //自媒体文章传递jumptitle，非自媒体传递title
        String title = mItem.getTitle();
        if ("wemedia".equals(mItem.getType()) && !TextUtils.isEmpty(mItem.getJumptitle())) {
            title = mItem.getJumptitle();
        }
        bundle.putString("title", title);
        bundle.putString("extra.com.ifeng.news2.thumbnail", mItem.getThumbnail());
        // The channel id takes priority as the ref. The item's own page ref is used only when the
        // channel id is empty.
        if (!TextUtils.isEmpty(channel.getId())) {
            pageStatisticBean.setRef(channel.getId());
        }else {
            pageStatisticBean.setRef(mItem.getPageRef());
        }
        if (extension != null) {
            String extensionType = extension.getType();
            // For both video link types, the item's video data, title, thumbnail and comment URL
            // are copied onto the extension, and the static id goes into the bundle.
            if ("phvideo".equals(extensionType) || "videoPage".equals(extensionType)) {
                extension.setPhVideo(mItem.getPhvideo());

                extension.setTitle(mItem.getTitle());
                extension.setThumbnail(mItem.getThumbnail());
                extension.setmCommentURL(mItem.getCommentsUrl());
                bundle.putSerializable("extra.com.ifeng.news2.video.static_id", mItem.getStaticId());
            }

            SubscribeBean subscribeBean = mItem.getSubscribe();
            if (subscribeBean != null) {
                String tag = subscribeBean.getCateid();
                // An empty or null category id is passed through unchanged, and only a non-empty
                // one is URL-encoded.
                pageStatisticBean.setSrc(TextUtils.isEmpty(tag) ? tag : UrlEncoder.encodeSafe(tag));
            }

            bundle.putString("WEB_TYPE_STATISTIC_ID", mItem.getStaticId());
        }
        LinkRouter.openExtensionInChannelWithBundle(getContext(), extension, 1, channel, bundle);
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public synchronized void bind(Object sourceData, Channel channel, boolean append) {
        // Null data is ignored, and the previous adapter and state are kept.
        if (sourceData == null) {
            return;
        }

        this.sourceData = sourceData;
        this.channel = channel;
        int currentItem = 0;
        // When data is appended, the page follows on from the pending page or the current page. A
        // full rebind keeps the current page and stores it as pending, so the next show() advances
        // from there.
        if (append && pendingPosition != -1) {
            currentItem = pendingPosition;
        } else if (adapter != null) {
            currentItem = viewPager.getCurrentItem();
        }
        // A new adapter is created on every bind, even when the data is the same.
        adapter = new ChannelSliderAdapter(getContext(), sourceData);
        adapter.setOnItemClickListener(this);
        viewPager.setAdapter(adapter);

        if (append) {
            currentItem += 1;
        } else {
            pendingPosition = currentItem;
        }

        int count = adapter.getCount();
        if (count <= 0) {
            // With no pages, the indicator is not bound and auto-scroll is not started.
            return;
        }
        // The offscreen limit equals the page count, so every page stays created.
        viewPager.setOffscreenPageLimit(count);
        // Any index at or past the end wraps to 0. For example, with 5 pages an index of 7 gives
        // min(7, 5) % 5 = 0.
        currentItem = Math.min(currentItem, count) % count;
        indicatorView.bindViewPager(viewPager, count);
        viewPager.setCurrentItem(currentItem, true);
        startAutoScroll();
    }

    @Override
    public void show() {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }

        int position;
        // A pending position is used only once and then reset to -1, so later ticks follow the
        // pager's current item.
        if (pendingPosition != -1) {
            position = pendingPosition;
            pendingPosition = -1;
        } else {
            position = viewPager.getCurrentItem();
        }

        int count = adapter.getCount();
        position += 1;
        // For example, with 5 pages and position 4, the next page is 5, which gives min(5, 5) % 5
        // = 0, so the banner wraps to the first page.
        scrollToPage(count, Math.min(position, count) % count);
    }

    private void scrollToPage(final int count, final int position) {
        //延迟切换页面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Wrapping back to page 0 jumps without animation, so the pager does not sweep
                // back across every page. With exactly two pages, the move to page 0 is still
                // animated.
                if (position == 0 && count != 2) {
                    viewPager.setCurrentItem(position, false);
                } else {
                    viewPager.setCurrentItem(position, true);
                }
            }
        }, 50);
    }

    private void formatPageCount(int position, int count) {
        // With one page or none, nothing is built.
        if (count <= 1) {
            return;
        }
        String countString = "/" + count;
        SpannableString styledText = new SpannableString(countString);
        styledText.setSpan(new RelativeSizeSpan(0.4f), countString.indexOf("/"), countString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The enter call is matched by an exit call on both return paths.
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        int count = adapter.getCount();
        if (count <= 0) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        formatPageCount(position + 1, count);
        handlePageItem(position);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void handlePageItem(int position) {
        // Only ChannelItemBean entries are reported, and other entries are skipped.
        Object object = adapter.getItemAt(position);
        if (object instanceof ChannelItemBean) {
            reportExposure((ChannelItemBean) object, position);
        }
    }

    private void reportExposure(@NonNull ChannelItemBean bean, int position) {
        // An item counts as an ad if it is flagged as one or if its type matches the advert
        // abbreviation.
        boolean isAdvert = bean.isAd() || StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(bean.getType());
        if (isAdvert) {
            // The show type defaults to "focus" and is replaced by the unit type when the bound
            // data is a ChannelListUnit.
            String showType = "focus";
            Object bindData = sourceData;
            if (bindData instanceof ChannelListUnit) {
                showType = ((ChannelListUnit) bindData).getType();
            }
            // Ads flagged as errors are not reported.
            if (!bean.isErrorAd()) {
                AdExposureReporter.reportExposure(bean.getAdId(), bean.getPid(), bean.getPvurls(), channel, showType);
            }
        } else {
            // Normal items are reported only when a channel is set, because the channel id is part
            // of the record.
            if (channel != null) {
                String showType = "focus";
                NormalExposure.Builder normalBuilder = NormalExposure.newNormalExposure()
                        .addDocID(bean.getStaticId())
                        .addPosition(parentPosition + "_" + position)
                        .addChannelStatistic(channel.getId())
                        .addEditorType(bean.getReftype())
                        .addRecomToken(bean.getRecomToken())
                        .addSimid(bean.getSimId())
                        .addPayload(bean.getPayload());
                Object bindData = sourceData;
                if (bindData instanceof ChannelListUnit) {
                    showType = ((ChannelListUnit) bindData).getType();

                }
                // The page type comes from the item's link type, and start() sends the built
                // record.
                normalBuilder.addShowtype(showType)
                        .addPagetype(InfoFlowManager.getPageTypeName(bean.getLink().getType())).start();
            }
        }
    }


    @Override
    public void hide() {
        // On devices with a special screen, the pager height is recomputed before the adapter is
        // refreshed.
        if (DeviceInfoUtils.hasSpecialScreen()) {
            updateViewPagerHeight();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setChangeCityListener(OnClickListener onClickListener) {

    }

    /**
     * Each callback first checks that the activity is this view's own context, so other activities
     * do not affect auto-scroll. Resume restarts the loop, and pause or destroy stops it.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (getContext() == activity) {
                startAutoScroll();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (getContext() == activity) {
                stopAutoScroll();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (getContext() == activity) {
                stopAutoScroll();
            }
        }
    };


}
