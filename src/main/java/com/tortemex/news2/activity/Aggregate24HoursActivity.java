/*
 * Shows a paged, pull-to-refresh list of channel items under a collapsing app bar, with its own ad
 * filtering, sharing, following and video autoplay. A page request starts in onLoadPage, which
 * calls loadPage to build the URL with a page parameter and start a BeanLoadTask. The finished
 * task goes through postExecut, which nulls empty results and derives the header date, and then
 * loadComplete. There copyAdsLinks and bindUnits prepare the units before the base class finishes.
 * bindUnits filters ads and, on page 1, resets the list and reads the aggregate metadata. The
 * adapter's addData merges later data with a DiffUtil pass that applies only insertions, while
 * scrolling updates the date title and tries to autoplay the first fully visible video. The
 * aggregate channel id, set from the "list" unit, is shared by statistics, ad filtering, sharing
 * and following.
 */
package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.AppBarStateChangeListener;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.loader.ListLoadableActivity;
import com.jaltavia.loader.Request;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AdExposureReporter;
import unnamed.AdManager;
import unnamed.AppLogger;
import unnamed.BeanLoadTask;
import unnamed.BaseChannelItem;
import unnamed.ChannelVideoPlayer;
import unnamed.DateUtil;
import unnamed.DeviceInfoUtils;
import unnamed.EmptyUtils;
import unnamed.ImageTintUtil;
import unnamed.InfoFlowManager;
import unnamed.LineThemeHelper;
import unnamed.LoadableView;
import unnamed.ModuleDataUtils;
import unnamed.NetworkUtil;
import unnamed.NumberUtils;
import unnamed.PageManager;
import unnamed.ResponseParsers;
import unnamed.ShareDialog2;
import unnamed.ShareHandler;
import unnamed.StatusBarUtil;
import unnamed.SubscribeManager;
import unnamed.ThemeUtil;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;
import unnamed.UserCreditManager;
import unnamed.ValueHolder;
import unnamed.VideoUtils;
import unnamed.ViewUtils;

/**
 * Loads ChannelListUnits through the list-loading base class, handles its own view clicks in
 * onClick, and serves as the pull-refresh list's listener through onRefresh.
 */
@NBSInstrumented
public class Aggregate24HoursActivity extends ListLoadableActivity<ChannelListUnits> implements View.OnClickListener, PullRefreshRecyclerView.ListViewListener {
    private static final String TAG = "Aggregate24HoursActivity";
    /**
     * Base feed address read from the intent; buildPageUrl appends the page number to it, and when
     * it is empty loadPage shows the load-state view instead of sending a request.
     */
    private String url;
    private Channel channel;
    private ImageView shareImage;
    private ImageView followImage;
    private LoadableViewWrapper loadStateView;
    private PullRefreshRecyclerView recyclerView;
    private String aggregateTitle;
    private String aggregateThumbnail;
    /**
     * Taken from the last "list" unit of every bound page; used as the statistics id, adapter
     * channel id, ad-dismissal key prefix, share id and follow target.
     */
    private String aggregateChannelId;
    /**
     * Checked against SubscribeManager to pick the followed or not-followed icon, and passed to
     * the follow toggle.
     */
    private String followId;
    /**
     * Shared by the adapter and the video player; its id starts as "24h_newhour" and is replaced
     * by the aggregate channel id when page 1 binds a non-empty one.
     */
    private Channel channelInfo = new Channel();
    private ImageView backImage;
    /**
     * Month-day text last put in the title; updateDateTitle rewrites the title only when a visible
     * item yields a different value.
     */
    private String lastDateText;
    /**
     * Time of the last single tap on the title, compared against the next tap to detect a double
     * tap.
     */
    private long lastTitleClickTime;
    private CardView cardView;
    /**
     * Card radius used in every non-collapsed state; the collapsed state sets the radius to 0.
     */
    private float cornerRadius;
    private ImageView bottomLineImage;
    private String shareUrl;
    private TextView titleView;
    private GalleryListRecyclingImageView thumbnailView;
    private TextView todayDateView;
    /**
     * Last state reported by the app bar; onClick uses it to choose which icon slot the follow
     * toggle updates.
     */
    private AppBarStateChangeListener.State appBarState = AppBarStateChangeListener.State.EXPANDED;
    private View headerView = null;

    private ChannelVideoPlayer videoPlayer;
    /**
     * The "list" unit from the latest page-1 load; the share action reads its title, thumbnail,
     * first item and list id.
     */
    private ChannelListUnit currentUnit = null;
    /**
     * Last "topbanner" unit seen on any loaded page; it supplies the header thumbnail.
     */
    private ChannelListUnit topBannerUnit = null;
    /**
     * Set on the first call to sendPageStatistic so that refreshes and later pages do not send the
     * page statistic again.
     */
    private boolean statisticSent;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler();
    private Aggregate24HoursAdapter listAdapter;
    /**
     * Day and weekday text built from the first item with an update time in the latest parsed
     * page; once set it replaces today's date in the header and in getDateText.
     */
    private String headerDateText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation, including layout inflation,
        // falls inside the measured span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(com.tortemex.news2.R.layout.activity_aggregate_24h);
        // initView looks views up by id, so it has to run after setContentView.
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void initIntentData() {
        // The url extra read here drives every page request, and the channel extra is kept in the
        // channel field.
        super.initIntentData();
        channel = (Channel) getExtra("extra.com.ifeng.news2.channelId");
        url = (String) getExtra("extra.com.ifeng.news2.url");
    }

    /**
     * Wires the load-state view, the app bar listener, the title, the toolbar icons and the list,
     * in that order.
     */
    private void initView() {
        loadStateView = findViewById(com.calrebex.news.R.id.load_state_view);
        loadStateView.setOnRetryListener(this);
        // This second listener on the load-state view leaves the page through onBackPressed rather
        // than reloading, so it is ignored while a video is playing.
        loadStateView.setRetryClickListener(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(com.tortemex.news2.R.id.app_bar_layout);
        applyNotchPadding(appBarLayout);
        // The alpha is the fraction of the scroll range already collapsed; with a range of 300 and
        // an offset of -150 the title is drawn at 0.5.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChanged(appBarLayout, verticalOffset);
                int range = appBarLayout.getTotalScrollRange();
                float alpha = (float) Math.abs(verticalOffset) / range;
                updateTitleAlpha(alpha);
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                updateForState(state);
            }
        });

        titleView = (TextView) findViewById(com.calrebex.news.R.id.txt_title);
        // Shows the current time until updateDateTitle replaces it with a month-day from the
        // loaded items.
        titleView.setText(DateUtil.updateTimeFormat.format(DateUtil.now()));
        titleView.setOnClickListener(this);
        cardView = findViewById(com.tortemex.news2.R.id.card_view);
        cornerRadius = getResources().getDimensionPixelOffset(com.tortemex.news2.R.dimen.aggregate_list_card_corner_radius);
        // The bar starts expanded, so the title starts invisible; bottomLineImage is still null at
        // this point, so only the title is changed.
        updateTitleAlpha(0f);
        bindViews();
        setupRecyclerView();
    }

    /**
     * Sends one statistic per activity instance, using the aggregate channel id known at the first
     * page-1 bind and the page bean from the base class.
     */
    private void sendPageStatistic() {
        if (!statisticSent) {
            statisticSent = true;
            builtPageBean.setId(aggregateChannelId);
            builtPageBean.setType(StatisticUtil.StatisticPageType.newsgroup.toString());
            PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
        }
    }

    /**
     * On devices with a notch, the view's height is increased by the notch dimension; this relies
     * on the view already having layout params.
     */
    private void applyNotchPadding(View targetView) {
        if (targetView == null) {
            return;
        }

        if (DeviceInfoUtils.hasNotch(this)) {
            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            lp.height += getResources().getDimensionPixelOffset(com.tortemex.news2.R.dimen.top_banner_notch_height);
            targetView.setLayoutParams(lp);
        }
    }

    /**
     * Collapsed uses dark icons and turns pull-to-refresh off; every other state uses white icons,
     * turns pull-to-refresh back on and hides the bottom line.
     */
    private void updateForState(AppBarStateChangeListener.State state) {
        if (state == null) {
            return;
        }
        appBarState = state;
        switch (state) {
            case COLLAPSED:
                backImage.setImageResource(com.tortemex.news2.R.drawable.gray_back);
                shareImage.setImageResource(com.tortemex.news2.R.drawable.doc_share_point);

                PullRefreshRecyclerView recyclerView = this.recyclerView;
                if (recyclerView != null) {
                    recyclerView.setPullRefreshEnable(false);
                }
                if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    updateFollowIcon(com.tortemex.news2.R.drawable.iv_followed_top, com.tortemex.news2.R.drawable.iv_follow_top);
                    bottomLineImage.setVisibility(View.VISIBLE);
                } else {
                    bottomLineImage.setVisibility(View.GONE);
                }

                // When collapsed the flag is true only in day mode, while the non-collapsed branch
                // always passes false.
                StatusBarUtil.setStatusBarType(this, 1, !ThemeUtil.isNightMode());
                break;
            default:
                updateFollowIcon(com.tortemex.news2.R.drawable.iv_followed_bottom, com.tortemex.news2.R.drawable.iv_follow_bottom);
                backImage.setImageResource(com.tortemex.news2.R.drawable.white_back);
                shareImage.setImageResource(com.tortemex.news2.R.drawable.white_share);

                if (this.recyclerView != null) {
                    this.recyclerView.setmCoordinatorLayoutFirstMove(true);
                    this.recyclerView.setPullRefreshEnable(true);
                }

                bottomLineImage.setVisibility(View.GONE);
                StatusBarUtil.setStatusBarType(this, 1, false);
                break;
        }

        // The card gets square corners when collapsed and cornerRadius otherwise, and setRadius is
        // only called when the value actually changes.
        float targetRadius = cornerRadius;
        float currentRadius = cardView.getRadius();
        if (state == AppBarStateChangeListener.State.COLLAPSED) {
            targetRadius = 0;
        }
        if (targetRadius != currentRadius) {
            cardView.setRadius(targetRadius);
        }
    }

    /**
     * The first resource is shown when followId is followed and the second when it is not; the
     * callers pass the followed image first.
     */
    private void updateFollowIcon(@DrawableRes int topResId, @DrawableRes int bottomResId) {
        if (SubscribeManager.isFollowed(followId)) {
            followImage.setImageResource(topResId);
        } else {
            followImage.setImageResource(bottomResId);
        }
    }

    /**
     * Values within 0.00001 of either end snap to exactly 0 or 1, so 0.999995 becomes 1; the
     * bottom line fades together with the title.
     */
    private void updateTitleAlpha(float alpha) {
        if (titleView != null) {
            if (alpha <= 0.00001d) {
                alpha = 0f;
            } else if (alpha > 0.99999d) {
                alpha = 1f;
            }
            titleView.setAlpha(alpha);

            if (bottomLineImage != null) {
                bottomLineImage.setAlpha(alpha);
            }
        }
    }

    private void bindViews() {
        backImage = findViewById(com.calrebex.news.R.id.image_back);
        backImage.setOnClickListener(this);
        shareImage = (ImageView) findViewById(com.tortemex.news2.R.id.image_share);
        followImage = (ImageView) findViewById(com.tortemex.news2.R.id.toolbar_aggregate24_follow_iv);
        shareImage.setOnClickListener(this);
        followImage.setOnClickListener(this);
        bottomLineImage = findViewById(com.tortemex.news2.R.id.bottom_line);
        thumbnailView = findViewById(com.tortemex.news2.R.id.image_fold_thumbnail);

        // Tints the header thumbnail to match the current night-mode setting.
        ImageTintUtil.applyTint(this, thumbnailView, ThemeUtil.isNightMode());
    }

    @SuppressLint("SetTextI18n")
    private void setupRecyclerView() {
        recyclerView = (PullRefreshRecyclerView) findViewById(com.tortemex.news2.R.id.page_recycler_view);
        recyclerView.setListViewListener(this);
        recyclerView.setLayoutManager(createLayoutManager());
        // Keeps up to 58 off-screen item views ready to reuse without rebinding.
        recyclerView.setItemViewCacheSize(58);

        // Default channel id used until page 1 provides an aggregate channel id.
        channelInfo.setId("24h_newhour");
        listAdapter = new Aggregate24HoursAdapter(this, channelInfo, false, getLifecycle());
        listAdapter.setChannelId("24h_newhour");
        listAdapter.setViewListener(itemActionListener);
        listAdapter.setItems(new ArrayList<>());
        // The same player is passed to setCallback and to the adapter as its controller, so list
        // binding and this activity act on one player.
        videoPlayer = new ChannelVideoPlayer(this, channelInfo, getLifecycle());
        setCallback(videoPlayer);
        listAdapter.setController(videoPlayer);

        // Inflated with the list as parent but not attached, so its layout params resolve before
        // addHeaderView adds it; it shows today's date and weekday until headerDateText arrives.
        headerView = LayoutInflater.from(this).inflate(com.tortemex.news2.R.layout.hours24_list_header, recyclerView, false);
        todayDateView = (TextView) headerView.findViewById(com.tortemex.news2.R.id.today_day);
        todayDateView.setText(DateUtil.dayFormat.format(new Date()) + " " + DateUtil.weekdayName(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)));
        recyclerView.addHeaderView(headerView);
        recyclerView.setAdapter(listAdapter);

        PageManager manager = getPageManager();
        manager.setAutoLoad(true);
        recyclerView.setPageManager(manager);

        recyclerView.setTriggerMode(0);
        // With no item animator, the ranges inserted by the adapter's diff appear without
        // animation.
        recyclerView.setItemAnimator(null);

        recyclerView.initFooterView();
        recyclerView.addOnScrollListener(scrollListener);

        View tailView = recyclerView.getTailLoadingStateView();
        if (tailView != null) {
            // Paints the tail loading view with the day/night background color resource.
            tailView.setBackgroundColor(ContextCompat.getColor(Aggregate24HoursActivity.this, com.tortemex.news2.R.color.day_FFFFFF_night_222226));
        }
    }

    /**
     * Returns the date derived from loaded data when one exists; otherwise it returns today's day
     * followed by its weekday name.
     */
    public String getDateText() {
        if (TextUtils.isEmpty(headerDateText)) {
            return DateUtil.dayFormat.format(new Date()) + " " + DateUtil.weekdayName(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        } else {
            return headerDateText;
        }
    }

    /**
     * Resets the callback first, then runs findAndPlayFirstVideo after 2000 ms so the list has
     * time to lay out the freshly bound rows.
     */
    private void scheduleFirstVideoCheck() {
        if (callback != null) {
            callback.onReset();
        }

        Handler handler = this.handler;
        if (handler != null) {
            handler.postDelayed(this::delayedFindVideo, 2 * 1000);
        }
    }

    private void delayedFindVideo() {
        findAndPlayFirstVideo();
    }

    /**
     * Returns early when below 4G with no playback started, or when a video holder is already
     * active; otherwise it scans the attached rows from the top.
     */
    private void findAndPlayFirstVideo() {
        AppLogger.verbose(TAG, "findAndPlayFirstListItem");
        final ChannelVideoPlayer videoPlayer = this.videoPlayer;
        if (videoPlayer == null) {
            return;
        }
        videoPlayer.refreshVideoListState();
        if (((!NetworkUtil.is4GOrAbove() && !videoPlayer.isStarted()) || videoPlayer.getVideoHolder() != null)) {
            return;
        }

        // Example: a row at top 100 with height 400, whose player sits 50 px down and is 200 px
        // tall, in an 800 px list passes all three checks (100 ≥ -2, 500 ≥ 348, 700 ≥ 198).
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            final View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder instanceof BaseChannelVideoViewHolder) {
                final BaseChannelVideoViewHolder vHolder = (BaseChannelVideoViewHolder) holder;
                MediaPlayerFrameLayout playerLayout = vHolder.playerLayout;
                // Play the first video whose player area is fully inside the list (2px tolerance)
                if (playerLayout != null && playerLayout.getOriginVideoInfo() != null
                        && VideoUtils.isBodyLayout(playerLayout.getOriginVideoInfo().getVideoType())
                        && !TextUtils.isEmpty(playerLayout.getOriginVideoInfo().getUrl())
                        && (child != null
                        && (
                        child.getTop() >= -2 && child.getBottom() >= child.getHeight() - playerLayout.getTop() - 2
                                && (recyclerView.getMeasuredHeight() - child.getTop()) >= playerLayout.getHeight() - 2
                )
                )) {
                    if (playerLayout.getOriginVideoInfo() != null
                            && "bigimgpreview".equals(playerLayout.getOriginVideoInfo().getVideoType())) {
                        playerLayout.getOriginVideoInfo().isSupportPreview();
                    }
                    // Only the first row that qualifies is played, and the loop stops there.
                    videoPlayer.playVideoByType(vHolder, null);
                    break;
                }
            }
        }
    }

    /**
     * Removes, in place, ad entries that have no title, and titled ads whose preference value
     * under their pid equals this channel id plus today's month-day, the value written when the
     * user deletes an ad.
     */
    private void removeAdsAlreadyShown(List<ChannelItemBean> entries) {
        if (entries != null && entries.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                ChannelItemBean item = entries.get(i);
                if (item != null) {
                    String itemType = item.getType();
                    if (StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(itemType)) {
                        if (TextUtils.isEmpty(item.getTitle())) {
                            entries.remove(i);
                            // Steps the index back after a removal so the next element is not
                            // skipped; for [news, untitled ad, news] the index returns to 1 and
                            // then reads the second news item.
                            i--;
                            dismissAd(item);
                        } else {
                            String closedOn = PreferenceManager.getDefaultSharedPreferences(Aggregate24HoursActivity.this).getString(item.getPid(), "");
                            Date date = new Date();
                            AppLogger.verbose(TAG, item.getPid() + "..." + closedOn + "..." + aggregateChannelId + "/" + DateUtil.monthDayFormat.format(date));
                            // Ads closed by the user today in this channel are not shown again
                            if ((aggregateChannelId + "/" + DateUtil.monthDayFormat.format(date)).equals(closedOn)) {
                                entries.remove(i);
                                i--;
                                dismissAd(item);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only runs when the pid is non-empty; it records the ad as shown and reports an exposure even
     * though the ad is removed from the list.
     */
    private void dismissAd(ChannelItemBean adItem) {
        if (!TextUtils.isEmpty(adItem.getPid())) {
            AdManager.getInstance().recordShowedByPid(adItem.getPid());
            AdExposureReporter.reportAdShow(adItem.getPid(), this, InfoFlowManager.getPicShowType(adItem));
        }
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Returns the child views to the shared pool when the list is detached from its window.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        return linearLayoutManager;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling settles, and the header is not in state 5, the list is stopped and
            // the autoplay check runs again.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && Aggregate24HoursActivity.this.recyclerView.getHeaderState() != 5) {
                recyclerView.stopScroll();
                findAndPlayFirstVideo();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateDateFromVisibleItem();
            // Only vertical movement notifies the callback, and it passes the list's measured
            // height.
            if (dy != 0 && callback != null) {
                callback.onPositionChanged(recyclerView.getMeasuredHeight());
            }
        }
    };

    /**
     * Maps the first visible adapter row to a data index by subtracting the header rows and
     * clamping at 0, then shows that item's date.
     */
    private void updateDateFromVisibleItem() {
        PullRefreshRecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null || listAdapter == null || ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePosition = linearLayoutManager != null ? linearLayoutManager.findFirstVisibleItemPosition() : 0;

        // Example: with one header and row 0 visible, 0 - 1 clamps to 0; an empty list reports -1,
        // which also clamps to 0 and then fails the count check.
        int position = Math.max(firstVisiblePosition - recyclerView.getHeaderViewsCount(), 0);
        if (position >= 0 && position < listAdapter.getItemCount()) {
            updateDateTitle(listAdapter.getItem(position));
        }
    }

    /**
     * Parses the item's update time with updateTimeFormat and shows its month-day in the title; a
     * parse failure is printed and leaves the title unchanged.
     */
    private void updateDateTitle(ChannelItemBean currentItem) {
        if (currentItem == null) {
            return;
        }
        String dateStr = currentItem.getUpdateTime();
        if (TextUtils.isEmpty(dateStr)) {
            return;
        }
        try {
            Date parse = DateUtil.updateTimeFormat.parse(dateStr);
            String monthDayStr = DateUtil.monthDayFormat.format(parse);
            if (!TextUtils.equals(lastDateText, monthDayStr)) {
                // The first date change after the title was set from data sends one view-time
                // credit (30), and toastShown blocks any later sends.
                if (!TextUtils.isEmpty(lastDateText) && !toastShown) {
                    UserCreditManager.sendViewTime(this, 30, "");
                    toastShown = true;

                }
                titleView.setText(monthDayStr);
                lastDateText = monthDayStr;

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Guards the single credit call in updateDateTitle for the life of the activity.
     */
    boolean toastShown = false;

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        AppLogger.verbose(TAG, "onResume");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRetry(View v) {
        // A retry always reloads the first page.
        onLoadPage(1, pageSize);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Items match when both are adverts with equal ad id and pid; otherwise they match by document
     * id, including mixed ad and non-ad pairs.
     */
    public class DiffCallBack extends DiffUtil.Callback {

        DiffCallBack(List<ChannelItemBean> oldList, List<ChannelItemBean> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        private List<ChannelItemBean> oldList;
        private List<ChannelItemBean> newList;

        @Override
        public int getOldListSize() {
            return oldList != null ? oldList.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return newList != null ? newList.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            if (StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(oldList.get(oldItemPosition).getType())
                    && StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(newList.get(newItemPosition).getType())) {
                return TextUtils.equals(oldList.get(oldItemPosition).getAdId(), newList.get(newItemPosition).getAdId())
                        && TextUtils.equals(oldList.get(oldItemPosition).getPid(), newList.get(newItemPosition).getPid());
            } else {
                return TextUtils.equals(oldList.get(oldItemPosition).getDocumentId(), newList.get(newItemPosition).getDocumentId());
            }
        }

        /**
         * Uses the same keys as areItemsTheSame, so a matched pair never reports a content change.
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            ChannelItemBean oldItem = oldList.get(oldItemPosition);
            ChannelItemBean newItem = newList.get(newItemPosition);
            if (StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(oldItem.getType())
                    && StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(newItem.getType())) {
                return TextUtils.equals(oldItem.getAdId(), newItem.getAdId())
                        && TextUtils.equals(oldItem.getPid(), newItem.getPid());
            } else {
                return TextUtils.equals(oldItem.getDocumentId(), newItem.getDocumentId());
            }
        }
    }

    /**
     * Starts this class's own request and then returns whatever the base class's onLoadPage
     * returns.
     */
    @Override
    public boolean onLoadPage(int page, int pageSize) {
        loadPage(page);
        return super.onLoadPage(page, pageSize);
    }

    @Override
    public LoadableView getLoadableView() {
        return this.loadStateView;
    }

    /**
     * The request is forced and marked high priority, and it carries the page number as text;
     * loadComplete reads that number back to decide whether to reset the list.
     */
    private void loadPage(int page) {
        String url = buildPageUrl(page);
        if (!TextUtils.isEmpty(url)) {
            BeanLoadTask task = new BeanLoadTask<>(url, this, ChannelListUnits.class, ResponseParsers.createChannelListParser(), false, 259).setPriority(Request.Priority.HIGH);
            task.setForceLoad(true);
            task.setExtraParam(String.valueOf(page));
            getLoader().startLoading(task);
        } else {
            loadStateView.showState();
        }
    }

    /**
     * Example: "x/list" becomes "x/list?page=2" and "x/list?a=1" becomes "x/list?a=1&page=2", then
     * the result goes through UrlBuilder.build; an empty base url yields null.
     */
    private String buildPageUrl(int page) {
        String pageUrl = null;
        if (!TextUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder(url);
            if (url.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            pageUrl = sb.append("page=").append(page).toString();
            pageUrl = UrlBuilder.build(pageUrl);
        }
        return pageUrl;
    }

    /**
     * A result with empty data is replaced by null before the base class sees it; for a non-empty
     * result, failures in parseUpdateTimes are printed and ignored.
     */
    @Override
    public void postExecut(BeanLoadTask<?, ?, ChannelListUnits> task) {
        ChannelListUnits requestUnits = task.getResult();
        if (requestUnits != null) {
            List units = requestUnits.getData();
            if (units == null || units.isEmpty()) {
                task.setResult((ChannelListUnits) null);
            } else {
                try {
                    parseUpdateTimes(units);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.postExecut(task);
    }

    /**
     * Stops at the first item that has an update time, even when parsing it fails; any exception,
     * including a failed cast of an element, is caught by postExecut.
     */
    private void parseUpdateTimes(List units) throws NumberFormatException {
        for (int j = 0; j < units.size(); j++) {
            ChannelItemBean item = (ChannelItemBean) units.get(j);

            if (!TextUtils.isEmpty(item.getUpdateTime())) {
                String updateTime = item.getUpdateTime();
                try {
                    Date date = DateUtil.fullTimeFormat.parse(updateTime);
                    headerDateText = DateUtil.dayFormat.format(date) + " " + DateUtil.weekdayOf(updateTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, ChannelListUnits> task) {
        // Skips all list and view work when the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        if (recyclerView.isRefreshing()) {
            recyclerView.stopRefresh();
        }

        int page = 1;
        // The page number stored by loadPage; an empty value keeps the default of 1.
        String nextPage = task.getExtraParam().toString();
        if (!TextUtils.isEmpty(nextPage)) {
            page = NumberUtils.parseInt(nextPage);
        }

        // Runs before bindUnits, so every item in every unit has called copyAdsLink before ads are
        // filtered.
        copyAdsLinks(task.getResult());

        //处理列表
        bindUnits(task.getResult(), page);

        super.loadComplete(task);
    }

    /**
     * Calls copyAdsLink on each non-null item of each unit; units with null or empty item lists
     * are skipped.
     */
    private void copyAdsLinks(@Nullable ChannelListUnits units) {
        for (ChannelListUnit unit : units) {
            ArrayList<ChannelItemBean> itemBeans = unit.getItem();
            if (itemBeans != null && !itemBeans.isEmpty()) {
                for (ChannelItemBean item : itemBeans) {
                    if (item != null) {
                        item.copyAdsLink();
                    }
                }
            }
        }
    }

    /**
     * Scans every unit, with the last "list" unit winning, and filters its ads and stores any
     * "topbanner" unit. On page 1 it clears the list, scrolls to the top, reads the aggregate
     * metadata and schedules autoplay. Every page refreshes the thumbnail and header date.
     */
    @SuppressLint("SetTextI18n")
    private void bindUnits(ChannelListUnits o, int page) {
        //判断返回格式
        int length = o.size();
        ChannelListUnit unitInfo = null;
        for (int i = 0; i < length; i++) {
            if (o.get(i) != null && "list".equals(o.get(i).getType())) {
                unitInfo = o.get(i);
                aggregateChannelId = unitInfo.getAggregateChannelID();
                removeAdsAlreadyShown(unitInfo.getItem());
            } else if (o.get(i) != null && "topbanner".equals(o.get(i).getType())) {
                topBannerUnit = o.get(i);
            }
        }

        if (page <= 1) {
            // A first-page load empties the adapter before new rows arrive, so addData then takes
            // its plain append branch.
            if (listAdapter != null && listAdapter.getItemCount() > 0) {
                listAdapter.removeAllItems();
            }
            recyclerView.removeAllViews();

            recyclerView.scrollToPosition(0);
            if (unitInfo != null) {
                currentUnit = unitInfo;
                // An empty aggregate id keeps the default channel id and leaves the adapter's id
                // unchanged.
                if (TextUtils.isEmpty(aggregateChannelId)) {
                    channelInfo.setId("24h_newhour");
                } else {
                    channelInfo.setId(aggregateChannelId);
                    listAdapter.setChannelId(aggregateChannelId);
                }
                sendPageStatistic();
                aggregateTitle = unitInfo.getAggregateTitle();
                if (!unitInfo.getItem().isEmpty()) {
                    updateDateTitle(unitInfo.getItem().get(0));
                }
                aggregateThumbnail = unitInfo.getAggregateThumbnail();
                shareUrl = unitInfo.getAggregateShareUrl();
                followId = unitInfo.getAggregateFollowId();
                String icon = unitInfo.getAggregateIcon();
                // Stores the aggregate icon under "time_icon_url" in the default preferences.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("time_icon_url", icon);
                editor.apply();
                // The icon pair chosen here is the non-collapsed one, whatever state the app bar
                // is in.
                updateFollowIcon(com.tortemex.news2.R.drawable.iv_followed_bottom, com.tortemex.news2.R.drawable.iv_follow_bottom);
            }
            scheduleFirstVideoCheck();
        }
        String url = getTopBannerThumbnail2();
        if (!TextUtils.isEmpty(url)) {
            thumbnailView.setImageUrl(url);
        }

        if (todayDateView != null && !TextUtils.isEmpty(headerDateText)) {
            todayDateView.setText(headerDateText);
        }
    }

    /**
     * Returns the first top-banner item's thumbnail, or an empty string when there is no banner,
     * no items or no thumbnail.
     */
    public String getTopBannerThumbnail2() {
        String url;
        if (topBannerUnit != null
                && topBannerUnit.getItem() != null
                && !topBannerUnit.getItem().isEmpty()
                && !TextUtils.isEmpty(topBannerUnit.getItem().get(0).getThumbnail())) {
            url = topBannerUnit.getItem().get(0).getThumbnail();
        } else {
            url = "";
        }
        return url;
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, ChannelListUnits> task) {
        if (isFinishing()) {
            return;
        }
        // The refresh indicator is stopped before the base class handles the failure.
        if (recyclerView.isRefreshing()) {
            recyclerView.stopRefresh();
        }
        super.loadFail(task);

        // With no network a network-error toast is shown; with a network while loading more, the
        // footer is set to state 2 instead.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.with(this).showNetworkError();
        }

        if (NetworkUtil.isNetworkAvailable() && getPageManager().isLoadingMore()) {
            recyclerView.setFooterState(2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.verbose(TAG, "onPause");
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the callback reports playback; otherwise the page finishes with
        // a slide-to-right animation.
        if (callback != null && callback.isPlaying()) {
            return;
        }
        finish();
        overridePendingTransition(com.tortemex.news2.R.anim.in_from_left, com.tortemex.news2.R.anim.out_to_right);
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        AppLogger.verbose(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        // Detaches listeners and releases the adapter before the base class is destroyed.
        if (loadStateView != null) {
            loadStateView.setOnRetryListener(null);
        }
        if (recyclerView != null) {
            recyclerView.destroy();
            recyclerView.setListViewListener(null);
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (listAdapter != null) {
            listAdapter.release();
        }

        if (handler != null) {
            // Drops the pending delayed video check; the null handler also makes any later
            // scheduling a no-op.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.onDestroy();
    }

    /**
     * Adapter whose addData merges each later page into the current items rather than replacing
     * them.
     */
    class Aggregate24HoursAdapter extends ChannelRecyclerAdapter {

        Aggregate24HoursAdapter(Context context, Channel channel, boolean load4GImage, Lifecycle lifecycle) {
            super(context, channel, load4GImage, lifecycle);
        }

        /**
         * Item count captured before a diff; every inserted range is placed at this index.
         */
        private int previousCount;

        /**
         * Only List data is handled. An empty adapter takes the list as it is; otherwise a diff
         * against the current items applies only insertions, while removals, moves and changes are
         * only logged, so existing rows stay.
         */
        @Override
        public void addData(Object entry) {
            if (entry instanceof List) {
                final List<ChannelItemBean> newList = (List<ChannelItemBean>) entry;
                sortList(newList);

                if (listAdapter.getItemCount() == 0) {
                    appendItems(newList);
                } else {
                    previousCount = listAdapter.getItemCount();
                    final List<ChannelItemBean> oldList = listAdapter.getItems();
                    // Example: old [A, B] and new [A, B, C, D] produce onInserted(2, 2), which
                    // copies C and D into items at index 2 and notifies a range of 2 starting at
                    // 2.
                    DiffUtil.calculateDiff(new DiffCallBack(oldList, newList), true).dispatchUpdatesTo(new ListUpdateCallback() {
                        @Override
                        public void onInserted(int position, int count) {
                            AppLogger.verbose(TAG + " onInserted", position + "/" + count);
                            insertRange(position, count);

                            notifyItemRangeInserted(previousCount, count);

                        }

                        // For more than one item it copies newList[position, position + count)
                        // into items; a single item is added only when position is inside newList.
                        private void insertRange(int position, int count) {
                            if (count > 1) {
                                List<ChannelItemBean> insertList = new ArrayList<>();
                                for (int i = 0; i < newList.size(); i++) {
                                    if (i >= position && i < position + count) {
                                        insertList.add(newList.get(i));
                                    }
                                }
                                items.addAll(previousCount, insertList);
                            } else {
                                if (position < newList.size()) {
                                    items.add(previousCount, newList.get(position));
                                }
                            }
                        }

                        @Override
                        public void onRemoved(int position, int count) {
                            AppLogger.verbose(TAG + " onRemoved", position + "/" + count);

                        }

                        @Override
                        public void onMoved(int fromPosition, int toPosition) {
                            AppLogger.verbose(TAG + " onMoved", fromPosition + "/" + toPosition);

                        }

                        @Override
                        public void onChanged(int position, int count, Object payload) {
                            AppLogger.verbose(TAG + " onChanged", position + "/" + count);

                        }
                    });
                }
            }
        }

        /**
         * Applies line themes to the list through LineThemeHelper, skipping empty lists and
         * printing any exception.
         */
        private void sortList(List<ChannelItemBean> list) {
            if (EmptyUtils.isEmpty(list)) {
                return;
            }
            try {
                LineThemeHelper.applyLineThemes(list, new ValueHolder(0, true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Null until the first "list" unit has been bound.
     */
    public String getAggregateChannelId() {
        return aggregateChannelId;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()) {
            case com.calrebex.news.R.id.image_back:
                onBackPressed();
                break;
            case com.tortemex.news2.R.id.image_share: {
                // Share title is the unit title and the first item's title joined by "|", so "T"
                // and "N" give "T|N", and the intro comes from the first item; with no unit both
                // fall back to aggregateTitle and no image is sent.
                ArrayList<String> imageUrls = new ArrayList<>();
                String title = aggregateTitle;
                String intro = title;
                if (currentUnit != null) {
                    imageUrls.add(currentUnit.getAggregateShareThumbnail());
                    title = currentUnit.getAggregateTitle();
                    if (currentUnit.getItem() != null && currentUnit.getItem().size() > 0) {
                        title = TextUtils.isEmpty(title) ? "" : title + "|";
                        title += currentUnit.getItem().get(0).getTitle();
                        intro = currentUnit.getItem().get(0).getIntro();
                    }
                }
                ShareDialog2 shareDialog = new ShareDialog2(
                        this, new ShareHandler(this), shareUrl, title, intro, imageUrls,
                        aggregateChannelId, StatisticUtil.StatisticPageType.newsgroup,
                        null, null, null, null, null, null, null,
                        false, null, currentUnit != null ? currentUnit.getListId() : null, WeiboContentType.allday);
                shareDialog.show(this);
                break;
            }
            case com.tortemex.news2.R.id.toolbar_aggregate24_follow_iv:
                // Collapsed passes followImage in the first icon slot and expanded in the second;
                // any other state does nothing.
                if (appBarState == AppBarStateChangeListener.State.COLLAPSED) {
                    SubscribeManager.toggleFollowWithIcons(this, aggregateChannelId, followId, "subscribe_24_hours",
                            StatisticUtil.StatisticPageType.newsgroup.toString(), followImage, null,true);
                } else if (appBarState == AppBarStateChangeListener.State.EXPANDED) {
                    SubscribeManager.toggleFollowWithIcons(this, aggregateChannelId, followId, "subscribe_24_hours",
                            StatisticUtil.StatisticPageType.newsgroup.toString(), null, followImage,true);
                }
                break;
            case com.calrebex.news.R.id.txt_title: {
                // A double tap on the title scrolls back to the top
                long currentTime = System.currentTimeMillis();
                // Taps 1000 ms and 1500 ms apart from the stored time scroll to the top; because
                // the stored time is kept after a scroll, a tap at 2000 ms (1000 ms later) only
                // stores a new time.
                if (currentTime - lastTitleClickTime < 800) {
                    recyclerView.scrollToPosition(0);
                } else {
                    lastTitleClickTime = currentTime;
                }
                break;
            }
            default:
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onRefresh() {
        // Resets the paging state and sets the footer to state 3 before reloading the first page.
        resetPageState();
        recyclerView.setFooterState(3);
        onLoadPage(1, pageSize);
    }

    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isCacheFirst() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    public BaseChannelItem.ActionCallback itemActionListener = new BaseChannelItem.ActionCallback() {
        @Override
        public void actionCallback(int actionId, int position, Object o) {
            // Non-null action data is converted to a ChannelItemBean; anything that does not
            // convert is ignored.
            ChannelItemBean item = ModuleDataUtils.toChannelItemBean(o);
            if (item == null) {
                return;
            }
            switch (actionId) {
                case com.tortemex.news2.R.id.del_click:
                    if (callback != null) {
                        callback.onItemChanged(item);
                    }
                    // Removes the first row holding this same object, compared by reference rather
                    // than by equals.
                    for (int i = 0; i < listAdapter.getItemCount(); i++) {
                        if (item == listAdapter.getItem(i)) {
                            listAdapter.removeItem(i);
                            break;
                        }
                    }

                    if (item != null && TextUtils.equals(StatisticUtil.ArticleType.ADVERT.getAbbreviation(), item.getType())) {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Aggregate24HoursActivity.this);
                        SharedPreferences.Editor editor = sp.edit();
                        Date date = new Date();
                        // Records the ad's pid with this channel id and today's month-day, which
                        // removeAdsAlreadyShown checks on later loads the same day.
                        editor.putString(item.getPid(), aggregateChannelId + "/" + DateUtil.monthDayFormat.format(date));
                        editor.apply();
                    }
            }
        }
    };

    @Override
    protected void onRestart() {
        // Wraps the lifecycle call in begin and end instrumentation hooks.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Reports the start to the state monitor before the base class's onStart runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
