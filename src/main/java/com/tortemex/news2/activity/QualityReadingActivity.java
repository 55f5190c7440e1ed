/*
 * Shows a paged list of channel items under a collapsing header whose banner, share data and
 * channel settings come from each loaded response. Loads start in onLoadPage, which calls
 * loadPage. loadPage builds the request URL from the intent url and a page number, then hands a
 * BeanLoadTask to the inherited bean loader. postExecut then drops duplicate items on later pages,
 * and loadComplete or loadFail update the refresh state and views. bindServerData fills the share
 * strings, channelId and followId that onClick later reads for sharing and following. An app bar
 * offset listener fades the title and swaps icons, status bar style and pull-to-refresh as the
 * header collapses or expands.
 */
package com.tortemex.news2.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.google.android.material.appbar.AppBarLayout;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.QualityReadingBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.share.BaseShareUtil;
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
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BeanLoadTask;
import unnamed.DeviceInfoUtils;
import unnamed.ImageLoadListener;
import unnamed.ImageRequest;
import unnamed.ImageTarget2;
import unnamed.ImageTintUtil;
import unnamed.ImageLoader;
import unnamed.GlideImageOptions;
import unnamed.LoadableView;
import unnamed.AppLogger;
import unnamed.NetworkUtil;
import unnamed.ResponseCodeParser;
import unnamed.ResponseParsers;
import unnamed.ShareDialog2;
import unnamed.ShareHandler;
import unnamed.StatusBarUtil;
import unnamed.SubscribeManager;
import unnamed.ThemeUtil;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;
import unnamed.ViewUtils;

@NBSInstrumented
public class QualityReadingActivity extends ListLoadableActivity<QualityReadingBean> implements View.OnClickListener,
        PullRefreshRecyclerView.RefreshListener {

    private LoadableViewWrapper loadStateView;
    private ChannelRecyclerAdapter adapter;
    private TextView titleView;
    private AppBarLayout appBarLayout;
    /**
     * Starts as EXPANDED to match the header's initial layout, so follow taps work before any
     * state callback arrives.
     */
    private AppBarStateChangeListener.State appBarState = AppBarStateChangeListener.State.EXPANDED;
    private Toolbar toolbar;
    private GalleryListRecyclingImageView foldThumbnail;
    private GalleryListRecyclingImageView thumbnailBg;
    private ImageView imageBack;
    private ImageView shareImage;
    private ImageView bottomLine;
    private ImageView followIcon;
    private PullRefreshRecyclerView recyclerView;
    private Channel channel;
    private String channelId;
    private String followId;
    /**
     * Created here rather than from the response, so the adapter gets this instance at
     * construction and bindServerData only sets its id later.
     */
    private Channel channelInfo = new Channel();
    private String url;
    /**
     * The share fields stay null until a response with share info is bound; onClick passes them to
     * the share dialog as they are.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareSummary;
    private String shareThumbnail;
    private String shareChannelId;
    private static final String TAG = QualityReadingActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.activity_quality_reading_content);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void initIntentData() {
        super.initIntentData();
        // The extra stores a Channel object even though its key ends in channelId; the channel is
        // used only as a fallback ref in statistics and as a share dialog argument.
        channel = (Channel) getExtra("extra.com.ifeng.news2.channelId");
        url = (String) getExtra("extra.com.ifeng.news2.url");
    }

    private void initViews() {
        loadStateView = (LoadableViewWrapper) findViewById(com.calrebex.news.R.id.load_state_view);
        loadStateView.setOnRetryListener(this);
        // The listener set here does not retry; a click on it closes the screen through
        // onBackPressed.
        loadStateView.setRetryClickListener(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        applyNotchPadding(appBarLayout);
        // This listener is registered before initRecyclerView runs, which is why
        // onAppBarStateChanged checks recyclerView for null.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                super.onOffsetChanged(appBarLayout, offset);
                int scrollRange = appBarLayout.getTotalScrollRange();
                // Turns the offset into how far the header has collapsed, for example offset -150
                // with a range of 300 gives 0.5, so the title is half opaque.
                float fraction = (float) Math.abs(offset) / scrollRange;
                updateTitleAlpha(fraction);
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                onAppBarStateChanged(state);
            }
        });
        titleView = (TextView) findViewById(com.calrebex.news.R.id.txt_title);
        titleView.setOnClickListener(this);
        // bottomLine is not looked up yet at this point, so only the title starts fully
        // transparent; the null check in updateTitleAlpha skips the line.
        updateTitleAlpha(0f);
        toolbar = (Toolbar) findViewById(R.id.quality_toolbar);
        initToolbarViews();
        initRecyclerView();
    }

    private void applyNotchPadding(View view) {
        if (view == null) {
            return;
        }
        // Add height for fringe/notch devices, so that the AppBarLayout/Toolbar has the correct height.
        if (DeviceInfoUtils.hasNotch(this)) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Adds the notch dimension on top of the existing layout height instead of replacing
            // it, so the header grows by exactly that amount on notch devices.
            lp.height += getResources().getDimensionPixelOffset(R.dimen.top_banner_notch_height);
            view.setLayoutParams(lp);
        }
    }

    private void updateTitleAlpha(float fraction) {
        if (titleView != null) {
            // Snaps values within 0.00001 of the ends to exactly 0 or 1, so the title is fully
            // hidden when the header is fully expanded and fully shown when it is fully collapsed.
            float alpha = fraction <= 0.00001d ? 0f : (fraction > 0.99999d ? 1f : fraction);
            titleView.setAlpha(alpha);
            if (bottomLine != null) {
                bottomLine.setAlpha(alpha);
            }
        }
    }

    private void initToolbarViews() {
        imageBack = (ImageView) findViewById(com.calrebex.news.R.id.image_back);
        imageBack.setOnClickListener(this);
        shareImage = (ImageView) findViewById(R.id.image_share);
        followIcon = (ImageView) findViewById(R.id.toolbar_aggregate24_follow_iv);
        shareImage.setOnClickListener(this);
        followIcon.setOnClickListener(this);
        bottomLine = (ImageView) findViewById(R.id.bottom_line);
        foldThumbnail = (GalleryListRecyclingImageView) findViewById(R.id.image_fold_thumbnail);
        thumbnailBg = (GalleryListRecyclingImageView) findViewById(R.id.image_thumbnail_bg);
        // Both header images get the same tint for the current night-mode setting, checked once
        // when the views are created.
        ImageTintUtil.applyTint(this, foldThumbnail, ThemeUtil.isNightMode());
        ImageTintUtil.applyTint(this, thumbnailBg, ThemeUtil.isNightMode());
    }

    private void onAppBarStateChanged(AppBarStateChangeListener.State state) {
        if (state == null) {
            return;
        }
        // The stored state decides which icon argument the follow toggle gets in onClick.
        appBarState = state;
        switch (state) {
            case COLLAPSED:
                imageBack.setImageResource(R.drawable.gray_back);
                shareImage.setImageResource(R.drawable.white_share_top);
                if (recyclerView != null) {
                    // Pull-to-refresh is turned off while the header is collapsed, so a downward
                    // drag scrolls the list instead of starting a refresh.
                    recyclerView.setPullRefreshEnable(false);
                }
                if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    updateFollowIcon(R.drawable.iv_followed_top, R.drawable.iv_follow_top);
                    bottomLine.setVisibility(View.VISIBLE);
                } else {
                    bottomLine.setVisibility(View.GONE);
                }
                // When collapsed, the status bar style follows the theme; in night mode it gets
                // the same style as the expanded header.
                StatusBarUtil.setStatusBarType(this, 1, !ThemeUtil.isNightMode());
                break;
            default:
                updateFollowIcon(R.drawable.iv_followed_bottom, R.drawable.iv_follow_bottom);
                imageBack.setImageResource(R.drawable.white_back);
                shareImage.setImageResource(R.drawable.white_share_bottom);
                if (recyclerView != null) {
                    // On any state other than COLLAPSED, the recycler view is flagged for its
                    // first coordinated move, and pull-to-refresh is turned back on.
                    recyclerView.setmCoordinatorLayoutFirstMove(true);
                    recyclerView.setPullRefreshEnable(true);
                }
                bottomLine.setVisibility(View.GONE);
                StatusBarUtil.setStatusBarType(this, 1, false);
                break;
        }
    }

    private void updateFollowIcon(int following, int unFollowing) {
        // Looks up the follow state by followId each time, so the icon reflects the latest
        // subscription even after a toggle made elsewhere.
        if (SubscribeManager.isFollowed(followId)) {
            followIcon.setImageResource(following);
        } else {
            followIcon.setImageResource(unFollowing);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView = (PullRefreshRecyclerView) findViewById(R.id.page_recycler_view);
        recyclerView.setListViewListener(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, replacing the list on a refresh shows the new items at once with
        // no change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setItemViewCacheSize(58);
        adapter = new ChannelRecyclerAdapter(this, channelInfo, getLifecycle());
        // The adapter starts with an empty mutable list so removeDuplicates and getItemCount have
        // a list to read before the first load.
        adapter.setItems(new ArrayList<ChannelItemBean>());

        recyclerView.setAdapter(adapter);
        recyclerView.setPageManager(getPager());
    }

    @Override
    public boolean onLoadPage(int pageNo, int pageSize) {
        // The request is started before the superclass handles the call, and the superclass
        // decides the boolean returned.
        loadPage(pageNo);
        return super.onLoadPage(pageNo, pageSize);
    }

    @Override
    public boolean isCacheFirst() {
        // Returning false means pages are not served from cache before the network; together with
        // setForceRefresh in loadPage each page is fetched fresh.
        return false;
    }

    public boolean isAutoLoad() {
        return true;
    }

    private void loadPage(int pageNo) {
        String builder = buildPageUrl(pageNo);

        AppLogger.verbose(TAG, "requestUrl = " + builder);
        BeanLoadTask<?, ?, QualityReadingBean> mReqeust = new BeanLoadTask<>(builder, QualityReadingActivity.this, QualityReadingBean.class, ResponseParsers.createQualityReadingParser(), false,
                259);
        // Forces a fresh load for every page request, matching isCacheFirst returning false.
        mReqeust.setForceRefresh(true);
        getBeanLoader().startLoading(mReqeust);
    }

    private String buildPageUrl(int pageNo) {
        if (!TextUtils.isEmpty(this.url)) {
            StringBuilder builder = new StringBuilder(this.url);
            // Picks the separator from the existing query. An intent url like list gets "?page=2",
            // while list?a=1 gets "&page=2", before UrlBuilder.build processes the whole string.
            if (this.url.contains("?")) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            return UrlBuilder.build(builder.append("page=").append(pageNo).toString());
        } else {
            // With no intent url the request URL is the empty string.
            return "";
        }
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, QualityReadingBean> t) {
        QualityReadingBean qualityReadingBean = t.getBean();
        if (qualityReadingBean != null) {
            List<ChannelItemBean> newsItemList = qualityReadingBean.getData();
            if ((newsItemList != null) && (!newsItemList.isEmpty())) {
                // De-duplication only runs when the pager is past page 0.
                if (getPager().getPageNo() > 0) {
                    removeDuplicates(newsItemList);
                    if (newsItemList.isEmpty()) {
                        // If every new item was a duplicate, the result is cleared, so the
                        // superclass receives the task with no result.
                        t.setResult((QualityReadingBean) null);
                    }
                }
            } else {
                // A response whose item list is null or empty also has its result cleared before
                // the superclass sees it.
                t.setResult((QualityReadingBean) null);
            }
        }
        super.postExecut(t);
    }

    private void removeDuplicates(List<ChannelItemBean> newList) {
        // The old list comes from the adapter; without an adapter an empty list is used, and then
        // nothing is removed.
        List<ChannelItemBean> oldList = (adapter != null ? adapter.getItems() : new ArrayList<ChannelItemBean>());
        if ((oldList == null) || (newList == null)) return;
        for (ChannelItemBean oldBean : oldList) {
            for (Iterator<ChannelItemBean> iterator = newList.iterator(); iterator.hasNext(); ) {
                ChannelItemBean newBean = iterator.next();
                // Removes a new item when its document id is empty or equals the current old
                // item's id. For example, with old ids a and b and new ids b, c and an empty one,
                // only c survives. An empty old list leaves the new list untouched.
                if (!(!TextUtils.isEmpty(newBean.getDocumentId()) && !TextUtils.equals(oldBean.getDocumentId(), newBean.getDocumentId()))) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, QualityReadingBean> t) {
        // A load that finishes after the activity starts closing touches no views.
        if (isFinishing()) {
            return;
        }

        if (recyclerView.isRefreshing()) {
            recyclerView.stopRefresh();
        }

        // The result code defaults to 1 when the raw response string is empty, so a bean is still
        // bound in that case; otherwise the code parsed from the string must be 1.
        String bean = t.getResultStr().toString();
        int code = 1;
        if (!TextUtils.isEmpty(bean)) {
            code = ResponseCodeParser.parseCode(bean);
        }
        if (code == 1) {
            if (t.getBean() != null) {
                bindServerData(t.getBean());
            }
        }

        // The load state view is recycled after every completed load, whether or not a bean was
        // bound.
        loadStateView.onRecycle();
        super.loadComplete(t);
    }

    /**
     * Replaces the header, share data and channel config from the response. On the first page,
     * adapter items and child views are cleared first, and the list jumps back to the top.
     */
    private void bindServerData(QualityReadingBean bean) {
        if (bean == null) {
            return;
        }
        //绑定服务器数据
        if (getPager().getPageNo() <= 0) {
            // On the first page, old items and child views are cleared before new data arrives, so
            // a refresh replaces the list rather than appending to it.
            if (adapter != null && adapter.getItemCount() > 0) {
                adapter.removeAllItems();
            }
            recyclerView.removeAllViews();
            recyclerView.scrollToPosition(0);
        }
        if (bean.getServerData() != null) {
            QualityReadingBean.DataServerBean.BannerBean banner = bean.getServerData().getBanner();
            if (banner != null) {
                // The background uses the night placeholder for both the loading and the error
                // image, whatever the current theme.
                ImageLoader.load(new GlideImageOptions.Builder(this, banner.getImg())
                        .setImageView(thumbnailBg)
                        .setPlaceholder(R.drawable.quality_top_default_bg_night)
                        .setErrorResId(R.drawable.quality_top_default_bg_night)
                        .setThumbnail(new ImageLoadListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, ImageTarget2<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, ImageTarget2<Drawable> target,
                                             DataSource dataSource, boolean isFirstResource) {
                                // The title image is requested only once the banner background has
                                // loaded, so if the background fails, foldThumbnail is never
                                // loaded.
                                ImageLoader.load(new ImageRequest.Builder(QualityReadingActivity.this, banner.getTitleImg())
                                        .setImageView(foldThumbnail)
                                        .build());
                                return false;
                            }
                        }).build3());
                // The banner title becomes both the share title and the toolbar title; without a
                // banner both keep their earlier values.
                shareTitle = banner.getTitle();
                titleView.setText(banner.getTitle());
            }
            if (bean.getServerData().getShareInfo() != null) {
                QualityReadingBean.DataServerBean.ShareInfoBean shareInfo = bean.getServerData().getShareInfo();
                shareThumbnail = shareInfo.getThumbnail();
                shareSummary = shareInfo.getDesc();
                shareUrl = shareInfo.getWeburl();
                shareChannelId = shareInfo.getChid();
                // The share button is visible only when the latest response carried share info.
                shareImage.setVisibility(View.VISIBLE);
            } else {
                shareImage.setVisibility(View.GONE);
            }
            if (bean.getServerData().getChConfig() != null) {
                channelId = bean.getServerData().getChConfig().getStaticId();
                // The static id goes to the adapter, to the shared channelInfo and to the page
                // statistic in one step, so all three agree for later pages.
                adapter.setChannelId(channelId);
                channelInfo.setId(channelId);
                sendPageStatistic(channelId);
                followId = bean.getServerData().getChConfig().getFollowid();
                // The follow icon is refreshed with the expanded-header images as soon as followId
                // is known.
                updateFollowIcon(R.drawable.iv_followed_bottom, R.drawable.iv_follow_bottom);
            }
        }
    }

    private void sendPageStatistic(String channelId) {
        // pageBean and builtPageBean are inherited; this method copies values from the first into
        // the second before sending it.
        String ref = pageBean.getRef();
        if (TextUtils.isEmpty(ref)) {
            // When the incoming ref is empty, the intent channel's id is used instead, or the
            // empty string if there is no channel.
            ref = channel != null ? channel.getId() : "";
        }
        String rnum = pageBean.getRnum();
        String tag = pageBean.getTag();
        if (!TextUtils.isEmpty(rnum) && !TextUtils.isEmpty(tag)) {
            // Prefixes rnum with the raw tag. For example, tag x and rnum 3 give x_3, even though
            // the tag field itself is URL-encoded just below.
            rnum = tag + "_" + rnum;
        }
        if (!TextUtils.isEmpty(tag)) {
            // The single-argument URLEncoder.encode uses the platform default charset.
            tag = URLEncoder.encode(tag);
        }
        builtPageBean.setId(channelId);
        builtPageBean.setRef(ref);
        builtPageBean.setType(StatisticUtil.StatisticPageType.deepread.toString());
        builtPageBean.setTag(tag);
        builtPageBean.setRnum(rnum);
        builtPageBean.setShowtype(pageBean.getShowtype());
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
    }

    @Override
    public void loadFail(
            BeanLoadTask<?, ?, QualityReadingBean> task) {
        // Failures that arrive after the activity starts closing are ignored, just like
        // completions.
        if (isFinishing()) {
            return;
        }
        if (recyclerView.isRefreshing()) {
            recyclerView.stopRefresh();
        }

        super.loadFail(task);
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.show(this).showNoNetworkToast();
        }
        // The footer is set to state 2 only when the network is up and the failed request was
        // loading more, not for a first-page failure.
        if (NetworkUtil.isNetworkAvailable() && getPager().isLoadingMore()) {
            recyclerView.setFooterState(2);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after the superclass handling, and the slide-out animation replaces the
        // default exit transition.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Stores the time of the last title tap that did not count as a double tap.
     */
    private long lastTitleClickTime;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.image_share:
                ArrayList<String> thumbnails = new ArrayList<>();
                // A null share thumbnail leaves the list empty rather than adding a null entry.
                if (shareThumbnail != null) {
                    thumbnails.add(shareThumbnail);
                }
                ShareDialog2 shareDialog = new ShareDialog2(this, new ShareHandler(this), shareUrl, shareTitle, shareSummary, thumbnails, channelId,
                        StatisticUtil.StatisticPageType.deepread, BaseShareUtil.ArticleType.other, null, channel, null, null, null, null,
                        false, null, channelId, WeiboContentType.qualityReading);
                // The dialog is skipped when the activity is destroyed, but the statistic below is
                // still sent.
                if (!ViewUtils.isActivityDestroyed(this)) {
                    shareDialog.showShareDialog(this);
                }
                PageStatisticBean pageStatisticBean1 = new PageStatisticBean();
                pageStatisticBean1.setId(StatisticUtil.SpecialPageId.right_popup.toString());
                pageStatisticBean1.setRef(channelId);
                pageStatisticBean1.setType(StatisticUtil.StatisticPageType.other.toString());
                PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean1).start();
                break;
            case com.calrebex.news.R.id.image_back:
                onBackPressed();
                break;
            case R.id.toolbar_aggregate24_follow_iv:
                // The follow icon goes in a different argument position depending on the header
                // state. In any state other than COLLAPSED or EXPANDED, a tap does nothing.
                if (appBarState == AppBarStateChangeListener.State.COLLAPSED) {
                    SubscribeManager.toggleFollowWithIcons(this, channelId, followId, "subscribe_quality_reading",
                            StatisticUtil.StatisticPageType.deepread.toString(), followIcon, null, false);
                } else if (appBarState == AppBarStateChangeListener.State.EXPANDED) {
                    SubscribeManager.toggleFollowWithIcons(this, channelId, followId, "subscribe_quality_reading",
                            StatisticUtil.StatisticPageType.deepread.toString(), null, followIcon, false);
                }
                break;
            case com.calrebex.news.R.id.txt_title:
                long currentTime = System.currentTimeMillis();
                // Two title taps within 800 ms scroll the list to the top. A tap that scrolls does
                // not reset the timer, so a third quick tap within 800 ms of the first also
                // scrolls.
                if (currentTime - lastTitleClickTime < 800L) {
                    recyclerView.scrollToPosition(0);
                } else {
                    lastTitleClickTime = currentTime;
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onRefresh() {
        // Page state is reset before the load, so the refresh goes through the first-page path in
        // bindServerData.
        resetPageState();
        recyclerView.setFooterState(3);
        // Requests page 1 with the inherited page size through the same path as ordinary page
        // loads.
        onLoadPage(1, pageSize);
    }

    @Override
    public LoadableView getLoadableView() {
        return null;
    }

    @Override
    public void onDestroy() {
        // Listeners and resources are cleared before super.onDestroy, so no callback reaches a
        // destroyed activity through these views.
        if (loadStateView != null) {
            loadStateView.setOnRetryListener(null);
        }
        if (recyclerView != null) {
            recyclerView.release();
            recyclerView.setListViewListener(null);
        }
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    // ==========================================================================
    // Activity Lifecycle
    // ==========================================================================

    @Override
    protected void onRestart() {
        // Each lifecycle override wraps the superclass call in the instrumentation library's begin
        // and end hooks, and its behaviour is otherwise unchanged.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported to instrumentation first; the superclass result is returned
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the application state monitor before the superclass call.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
