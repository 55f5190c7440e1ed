/*
 * Shows one news channel as a pull-to-refresh list of module rows and drives its loading,
 * refreshing, paging, video autoplay and statistics. A ChannelViewModel sends the requests, and
 * its four LiveData streams (first page, pull-down, pull-up, expiry) are observed in
 * onViewCreated. Each stream is routed to onFirstPageLoaded, handleRefreshResult, appendPageData
 * or the error views, which write into the shared adapter item list and then notify the
 * ScrollDispatcher listeners. The pull-down and pull-up URLs are set only when a first page's list
 * config is applied, so neither request can start before that. Delayed messages on headerHandler
 * reset the refresh header and start the first visible video once scrolling or refreshing settles.
 */
package com.tortemex.news2.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.module_list.CustomListDataBean;
import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.helper.BaseVideoPlayHelper;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.viewmodel.ChannelViewModel;
import com.tortemex.news2.widget.ChannelRecyclerList;
import com.tortemex.news2.widget.HeaderView;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.form.PageEntity;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ChannelActions;
import unnamed.ListDataConverter;
import unnamed.PageCollector;
import unnamed.ChannelDataFilter;
import unnamed.LoadableView;
import unnamed.BaseChannelItem;
import unnamed.ChannelAdHelper;
import unnamed.ListExposureHelper;
import unnamed.ScrollDispatcher;
import unnamed.ScrollTracker;
import unnamed.EmptyStateHelper;
import unnamed.PreloadHelper;
import unnamed.ChannelDataCache;
import unnamed.ChannelRequest;
import unnamed.ChannelFragmentFactory;
import unnamed.ActivityHook;
import unnamed.ItemListener;
import unnamed.VideoPlayListener;
import unnamed.ChannelPlayController;
import unnamed.ChannelScrollRefreshListener;
import unnamed.LoadMoreListener;
import unnamed.ItemActionHelper;
import unnamed.ScrollEventListener;
import unnamed.ChannelBeanUtils;
import unnamed.ModuleListPageUtil;
import unnamed.AppStateUtil;
import unnamed.LogUtil;
import unnamed.ListUtils;
import unnamed.ActivityUtil;
import unnamed.ActivityStateUtil;

/**
 * Acts as the list's pull listener (onRefresh), its load-more handler and an activity hook for key
 * events. The hook is added to the activity in onCreate and removed in onDestroy.
 */
public class ChannelFragment extends IfengLazyBaseFragment<PageEntity> implements PullRefreshRecyclerView.ListViewListener, LoadMoreListener, ActivityHook {
    public static final String LOG_TAG = "ChannelCustomPage";
    /**
     * Message codes for headerHandler: MSG_RESET_HEADER ends the header tip display, and
     * MSG_FIND_AND_PLAY starts the first visible video unless paused.
     */
    public static final int MSG_RESET_HEADER = 1000;
    public static final int MSG_FIND_AND_PLAY = 1001;

    public View rootView;
    public Channel channel;
    /**
     * Copied from the channel argument in onCreate and handed to the adapter setup; it stays null
     * when no channel was passed.
     */
    public String channelId;
    public ChannelRecyclerList channelList;
    public LoadingOrRetryView loadingView;
    public ModuleRecyclerAdapter adapter;
    public EmptyStateHelper emptyStateHelper;
    public ChannelDataCache channelDataCache;
    public ListDataConverter listDataConverter;
    /**
     * Taken from the list config. While it is empty, doPullDownRefresh falls back to reloading the
     * first page and requestPullDownPage turns the gesture off.
     */
    public String pullDownUrl;
    /**
     * Taken from the list config and reset to null when the config has no pull-up block. With
     * null, handleLoadMore for later pages and updateLoadMoreState both just set load-more state
     * 2.
     */
    public String pullUpUrl;
    public BaseVideoPlayHelper videoPlayHelper;
    //文本资讯点赞与负反馈操作的辅助类
    public ItemActionHelper itemActionHelper;

    public ChannelAdHelper channelAdHelper;
    /**
     * Constructed directly in onCreate rather than through a ViewModel provider, so it belongs to
     * this fragment instance; it shares channelRequest and dataCollector with the fragment.
     */
    public ChannelViewModel viewModel;
    public ChannelRequest channelRequest;
    /**
     * Receives the adapter's whole item list after each render or append; the same instance is
     * passed to the view model.
     */
    public ChannelDataFilter dataCollector;
    /**
     * Set when pullDownRefresh arrives while this channel is not the selected one.
     * onFirstPageLoaded clears it and, for cached data, replays the refresh with
     * pendingRefreshFlag.
     */
    public boolean pendingPullRefresh;
    public boolean pendingRefreshFlag;
    /**
     * True when the config says a refresh replaces the whole list. handleRefreshResult passes it
     * to renderData as deleteAll; when false, only the top items are swapped.
     */
    public boolean pullDownEnabled;
    public ListExposureHelper listExposureHelper;
    public ScrollTracker scrollTracker;
    public ScrollDispatcher scrollDispatcher;
    public PreloadHelper preloadHelper;
    /** The list's video helper as the list talks to it (scrolls, back key, hiding); set by ChannelPlayController. */
    public VideoPlayListener listBridge;
    /** The list's pages as its statistics count them: the last page number and the page type reported. */
    private int pageCount;
    /**
     * Page type string sent with each PageCollector record.
     */
    private final String pageType = StatisticUtil.StatisticPageType.ch.toString();
    /**
     * Null until first use; read it only through getPageCollector, which creates it.
     */
    private PageCollector pageCollector;
    /** The channel page's statistic, reported again for each further page loaded. */
    private final PageStatisticBean pageStatistic = new PageStatisticBean();

    /**
     * 重置刷新头部与延时播放的消息处理
     */
    public final Handler headerHandler = new Handler(msg -> {
        // The callback runs on the looper of the thread that built the fragment. Messages are
        // queued by postFindAndPlay and renderData.
        switch (msg.what) {
            case MSG_RESET_HEADER:
                resetHeaderState();
                break;
            // The paused check matters because this message is posted 2 s ahead, and the fragment
            // may have gone through onPause in the meantime.
            case MSG_FIND_AND_PLAY:
                LogUtil.d(LOG_TAG, " delayFindAndPlayFirstListItem isOnpause is " + this.paused);
                if (!this.paused) {
                    findAndPlayFirstListItem();
                }
                break;
        }
        // Returning false lets Handler.handleMessage run as well, which does nothing here.
        return false;
    });

    //下拉刷新单元的tips
    public String headerTips = null;
    public final Handler playHandler = new Handler();
    /**
     * Set in onPause and cleared in onResume; read only by the delayed play message.
     */
    public boolean paused = false;

    /**
     * Debounces autoplay by dropping any queued play message before posting a new one. Several
     * calls within 2 s therefore lead to a single attempt 2 s after the last call. Each call also
     * notifies the video bridge through cancelPendingAction.
     */
    private void postFindAndPlay() {
        cancelPendingAction();
        headerHandler.removeMessages(MSG_FIND_AND_PLAY);
        headerHandler.sendEmptyMessageDelayed(MSG_FIND_AND_PLAY, 2000);
    }

    private void findAndPlayFirstListItem() {
        LogUtil.d(LOG_TAG, "findAndPlayFirstListItem");
        FragmentActivity activity = getActivity();
        // While the tab activity shows its splash ad, the attempt is re-posted, so autoplay
        // retries every 2 s until the splash is gone.
        if (activity instanceof IfengTabMainActivity && ((IfengTabMainActivity) activity).isSplashAdShowing()) {
            postFindAndPlay();
        } else {
            // When the user visible hint is false, nothing plays.
            if (getUserVisibleHint()) {
                /*播放当前可视最上一条视频*/
                ChannelPlayController.playFirstVisible(videoPlayHelper, channelList);
            }
        }
    }

    private PageCollector getPageCollector() {
        if (pageCollector == null) {
            pageCollector = new PageCollector();
        }
        return pageCollector;
    }

    /**
     * Returns the text "null" when no channel is set; the result is passed to ChannelDataCache and
     * ChannelViewModel as the channel name.
     */
    private String getChannelName() {
        return channel == null ? "null" : channel.getName();
    }

    private ChannelAdHelper getChannelAdHelper() {
        // Rebuilt when none exists yet, or when the existing helper was made without a channel and
        // a channel is now known.
        if (channelAdHelper == null || (channelAdHelper.getChannel() == null && channel != null)) {
            channelAdHelper = new ChannelAdHelper(channel);
        }
        return channelAdHelper;
    }

    @Override
    public Class getGenericType() {
        return PageEntity.class;
    }

    @Override
    public LoadableView getLoadableView() {
        return loadingView;
    }

    private RecyclerView.LayoutManager createLayoutManager(@NonNull Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // With this set, the layout manager recycles its child views into the pool when the list
        // is detached from the window.
        layoutManager.setRecycleChildrenOnDetach(true);
        return layoutManager;
    }

    @Override
    public void onRefresh() {
        requestPullDownPage(true);
    }

    /**
     * Does nothing while the list is empty or the fragment is invalid, since the first load goes
     * through refreshData instead. The cache check runs inside the posted task, so manual calls
     * see the cache state 300 ms later. Example: if the cache needs a full refresh, the list
     * scrolls to top and requests load type 257; if the cache is only stale and pullDownUrl is
     * set, a pull-down request runs without the pull animation.
     */
    public void doPullDownRefresh(String for_page, boolean onlyRequestCache, boolean fromManual) {
        if (!ActivityStateUtil.isFragmentInvalid(this) && !isAdapterEmpty()) {
            LogUtil.d(LOG_TAG, "pullDownRefresh ignoreExpired = " + onlyRequestCache);
            headerHandler.postDelayed(() -> {
                // Continues when the cache says the data needs refreshing, or when the caller
                // passed true regardless of the cache.
                if (!(channelDataCache.needsRefresh(channelRequest.getCacheKey()) || onlyRequestCache)) {
                    return;
                }
                channelList.startRefresh();
                if (channelDataCache.needsFullRefresh(channelRequest.getCacheKey()) || TextUtils.isEmpty(pullDownUrl)) {
                    scrollDispatcher.onRefreshStart(false);
                    refreshFromTop();
                } else {
                    requestPullDownPage(false);
                }
            }, fromManual ? 300 : 0);
        }
    }

    @Override
    public boolean handleLoadMore(int page, int pageSize) {
        if (adapter == null || channelList == null || channelList.isLoadingMore()) {
            return false;
        }
        if (page < 1 || ActivityStateUtil.isFragmentInvalid(this)) {
            return false;
        }
        if (page == 1) {
            if (channelDataCache.needsFullRefresh(channelRequest.getCacheKey())) {
                loadData(257);
            } else {
                loadData(258);
            }
        } else if (TextUtils.isEmpty(pullUpUrl)) {
            updateLoadMoreState(true);
        } else {
            scrollDispatcher.onLoadMoreStart();
            viewModel.requestUp(pullUpUrl);
        }
        return false;
    }

    /**
     * 应用当前频道的配置字段，如：pullDown，pullUp。
     */
    private void applyConfig(CustomListDataBean beanData) {
        // With no adapter or no data, the earlier config stays unchanged.
        if (adapter == null || beanData == null) {
            return;
        }
        LogUtil.d(LOG_TAG, "resetConfig");
        pullDownEnabled = ChannelBeanUtils.isRefreshClearAll(beanData);
        //下拉刷新相关配置项
        ListConfigBean.ListConfigBaseBean.PullDownBean pullDownBean = ModuleListPageUtil.getPullDownBean(beanData);
        // Only a non-empty URL enables the pull gesture and stores new tips.
        if (pullDownBean != null && !TextUtils.isEmpty(pullDownBean.getUrl())) {
            pullDownUrl = pullDownBean.getUrl();
            headerTips = pullDownBean.getTips();
            channelList.setPullRefreshEnable(true);
        } else {
            channelList.setPullRefreshEnable(false);
        }
        //加载更多的url
        ListConfigBean.ListConfigBaseBean.PullUpBean pullUpBean = ModuleListPageUtil.getPullUpBean(beanData);
        // Whether pull-up is on depends on the block field, while the URL is read from the same
        // bean.
        if (pullUpBean != null && !TextUtils.isEmpty(pullUpBean.getBlock())) {
            pullUpUrl = pullUpBean.getUrl();
            channelList.setLoadMoreState(3); //激活上拉加载状态
        } else {
            // Without pull-up, later pages are never requested and each load ends with load-more
            // state 2.
            pullUpUrl = null;
        }
        boolean hasFloatBar = ChannelBeanUtils.showFloatBar(beanData);
        if (hasFloatBar) {
            // 底部浮窗
            emptyStateHelper.bind(rootView, channelList, channel, () -> {
                if (ActivityStateUtil.isFragmentInvalid(ChannelFragment.this)) {
                    return;
                }
                updateTabMainState(false);
                HashMap<String, String> emptyParams = new HashMap<>();
                emptyParams.put("reason", "clickreload");
                cancelPendingAction();
                requestData(257, emptyParams);
                getChannelAdHelper().reload();
            });
        } else {
            // Passing nulls unbinds the helper when the config has no float bar.
            emptyStateHelper.bind(null, null, null, null);
        }
    }

    /**
     * Handles the first-page stream: isFresh carries the stream's last-page flag, and
     * requestFromNet says whether the data came over HTTP. The config must be applied before
     * renderData, because rendering reads headerTips and updateLoadMoreState reads pullUpUrl.
     * Rendering here replaces every item (deleteAll is true). A null server payload shows the
     * error view instead.
     */
    public void onFirstPageLoaded(@NonNull CustomListRootBean rootBean, boolean isFresh, boolean requestFromNet) {
        if (ActivityStateUtil.isFragmentInvalid(this)) {
            return;
        }
        CustomListDataBean list = rootBean.getServerData();
        if (list == null) {
            showLoadError();
            return;
        }
        emptyStateHelper.dismiss();
        emptyStateHelper.setFromRefresh(false);
        //滚动到顶部
        channelList.scrollToPosition(0);
        //使预加载失效
        if (preloadHelper != null) {
            preloadHelper.invalidate();
        }
        //应用列表配置
        applyConfig(list);
        //渲染默认模块和刷新模块(逻辑相同)
        renderData(list, true, isFresh, requestFromNet);
        scrollDispatcher.onFirstPageLoaded(rootBean, isFresh, requestFromNet);

        // Network data clears any deferred pull-down. Cached data replays the deferred pull-down
        // with the flag saved by pullDownRefresh, so a refresh asked for while hidden still
        // happens once local data is shown.
        boolean isPullLoad = requestFromNet;
        if (isPullLoad) {
            pendingPullRefresh = false;
        } else if (pendingPullRefresh) {
            //本地数据将下拉刷新阻塞，需要在本地应用之后恢复下拉刷新
            pendingPullRefresh = false;
            pullDownRefresh(pendingRefreshFlag);
        }
    }

    @Override
    public void pullDownRefresh(boolean updateFromNet) {
        if (isSelectedChannel()) {
            doPullDownRefresh("down", updateFromNet, true);
        } else {
            LogUtil.d(LOG_TAG, "pullDownRefresh , channel id : " + (channel == null ? "null" : channel.getId()) + " 未显示 不加载");
            this.pendingRefreshFlag = updateFromNet;
            pendingPullRefresh = true;
        }
    }

    /**
     * 刷新头布局被刷新
     */
    public void handleRefreshResult(@NonNull CustomListRootBean rootBean, boolean isFresh) {
        // Handles the pull-down stream, where isFresh is its last-page flag. Whether the whole
        // list or only its top items are replaced depends on pullDownEnabled from the last applied
        // config. Afterwards, the dispatcher's refresh listener queues the 2 s autoplay.
        CustomListDataBean list = rootBean.getServerData();
        // An invalid fragment also lands in showLoadFailure, which returns at once in that case.
        if (list == null || ActivityStateUtil.isFragmentInvalid(this)) {
            showLoadFailure();
            return;
        }
        emptyStateHelper.dismiss();
        emptyStateHelper.setFromRefresh(true);
        renderData(list, pullDownEnabled, isFresh, true);
        updateLoadMoreState(isFresh);
        scrollDispatcher.onRefreshLoaded(rootBean, isFresh);
    }

    /**
     * Handles the pull-up stream, where isFresh is its last-page flag. New rows are appended and
     * recorded under the next page number. For example, after a first page pageCount is 1, so the
     * first append records page 2. Empty or missing data only updates the load-more state through
     * showEmptyList.
     */
    public void appendPageData(@NonNull CustomListRootBean rootBean, boolean isFresh) {
        if (ActivityStateUtil.isFragmentInvalid(this)) {
            return;
        }
        CustomListDataBean list = rootBean.getServerData();
        if (list == null) {
            showEmptyList(isFresh);
            return;
        }
        List<ItemData> data = listDataConverter.convertNextPage(list);
        if (ListUtils.isEmpty(data)) {
            showEmptyList(isFresh);
            return;
        }
        getPageCollector().record(256, ++pageCount, pageType, data);
        adapter.appendItems(data);
        // The filter gets the whole list, not just the new page.
        dataCollector.update(adapter.getItems());
        updateLoadMoreState(isFresh);
        scrollDispatcher.onMoreLoaded(rootBean, isFresh);
    }

    /**
     * Also true before initRecyclerView has built the adapter.
     */
    private boolean isAdapterEmpty() {
        return adapter == null || ListUtils.isEmpty(adapter.getItems());
    }

    /**
     * Shared by the first-page and pull-down paths, and convertFirstPage also receives the current
     * items. An empty result just stops the refresh spinner and leaves the list as it is.
     * Otherwise page numbering restarts: pageCount goes to 0, and the rendered page is recorded as
     * page 1.
     */
    private void renderData(CustomListDataBean propertyRootBean, boolean deleteAll, boolean isFresh, boolean requestFromHttp) {
        if (adapter == null || listExposureHelper == null || channelList == null || propertyRootBean == null) {
            return;
        }
        if (ActivityUtil.isFinished(getActivity())) {
            return;
        }
        List<ItemData> data = listDataConverter.convertFirstPage(propertyRootBean, adapter.getItems());
        if (ListUtils.isEmpty(data)) {
            channelList.stopRefresh();
            return;
        }
        // This response's ad info is bound before the rows change.
        listExposureHelper.bindAd(getActivity(), rootView, getChannelAdHelper(), propertyRootBean.getAdinfo());
        pageCount = 0;
        getPageCollector().record(256, ++pageCount, pageType, data);

        //完成数据的获取 关闭loading框
        loadingView.showNormal();

        // Only network results show the tips; cached data just stops the refresh.
        if (requestFromHttp && !TextUtils.isEmpty(headerTips)) {
            //配置了 下拉刷新 并且 有tips需要更新
            ((HeaderView) channelList.getHeaderView()).showRefreshTips(headerTips);
            channelList.stopRefreshKeepTip();
            //延时重置刷新头部状态
            headerHandler.removeMessages(MSG_RESET_HEADER);
            headerHandler.sendEmptyMessageDelayed(MSG_RESET_HEADER, 800);
        } else {
            //关闭刷新框
            channelList.stopRefresh();
        }
        if (deleteAll) {
            // The playing video is stopped before its row is cleared.
            resetLayout();
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
        } else {
            // For a partial refresh, only the top items are removed, and the new data goes in at
            // index 0 in their place.
            removeHeadItems();
        }
        adapter.insertItems(0, data);
        dataCollector.update(adapter.getItems());
        LogUtil.d(LOG_TAG, "renderForDefaultAndRefresh isClear:" + deleteAll);
        updateLoadMoreState(isFresh);
    }

    /**
     * 按照请求结果是否为最后一页，更新下一页加载状态。
     */
    private void updateLoadMoreState(boolean isFresh) {
        // Leaves the state alone only when more pages exist, meaning this is not the last page and
        // pullUpUrl is set. Example: isFresh false with a pull-up URL leaves it unchanged; isFresh
        // true, or a null pullUpUrl, sets state 2.
        if (!isFresh && !TextUtils.isEmpty(pullUpUrl)) {
            return;
        }
        channelList.setLoadMoreState(2);
    }

    private void removeHeadItems() {
        if (adapter != null) {
            List<ItemData> itemList = adapter.getItems();
            // The count comes from the converter; 0 or less removes nothing.
            int topMaxIndex = listDataConverter.getTopItemCount(itemList);
            if (topMaxIndex > 0) {
                adapter.removeRange(0, topMaxIndex);
            }
        }
    }

    private void resetHeaderState() {
        // The message arrives 800 ms late, so the fragment may no longer be added by then.
        if (!isAdded()) {
            return;
        }
        HeaderView headerView = (HeaderView) channelList.getHeaderView();
        headerView.finishRefresh(null);
    }

    /**
     * Full reload: notifies the bridge, jumps to the top, and asks for load type 257 with no
     * params. Used by the expiry stream and by doPullDownRefresh.
     */
    public void refreshFromTop() {
        cancelPendingAction();
        channelList.scrollToPosition(0);
        requestData(257, null);
    }

    public void requestPullDownPage(boolean usePullAnimate) {
        if (TextUtils.isEmpty(pullDownUrl) || ActivityStateUtil.isFragmentInvalid(this)) {
            channelList.setPullRefreshEnable(false);
            return;
        }
        // Notifies the bridge and the dispatcher and resets load-more state 3 before sending the
        // request. The answer arrives on the view model's down stream.
        setRefreshType(2);
        cancelPendingAction();
        scrollDispatcher.onRefreshStart(usePullAnimate);
        channelList.setLoadMoreState(3);
        viewModel.requestDown(pullDownUrl);
    }

    /**
     * Records page event 4096 with the current page number and no data, then updates the load-more
     * state.
     */
    public void showEmptyList(boolean isFresh) {
        if (ActivityStateUtil.isFragmentInvalid(this)) {
            return;
        }
        getPageCollector().record(4096, pageCount, pageType, null);
        updateLoadMoreState(isFresh);
    }

    /**
     * Used for a failed pull-down: shows the failure float bar and stops the spinner and the
     * video, but leaves the loading view and the rows as they are.
     */
    public void showLoadFailure() {
        if (ActivityStateUtil.isFragmentInvalid(this)) {
            return;
        }
        //显示失败浮窗
        emptyStateHelper.showFailure();
        channelList.stopRefresh();
        resetLayout();
        getPageCollector().record(4096, pageCount, pageType, null);
    }

    /**
     * Used for a failed first page; the retry click shows the loading view and requests load type
     * 257 again. If the factory reports this channel as cached, the preload is dropped and the
     * loading view is hidden. Otherwise the retry view is shown.
     */
    public void showLoadError() {
        if (ActivityStateUtil.isFragmentInvalid(this)) {
            return;
        }
        if (adapter == null) {
            return;
        }
        //显示失败浮窗
        emptyStateHelper.showFailure();
        channelList.stopRefresh();
        resetLayout();
        //点击重刷 loading 框
        loadingView.setOnRetryListener(view -> {
            loadingView.showLoading();
            loadData(257);
        });
        if (ChannelFragmentFactory.isChannelCached(channel)) {
            if (preloadHelper != null) {
                preloadHelper.invalidate();
            }
            // 有数据时隐藏加载框
            loadingView.showNormal();
        } else {
            // 弹出 retry 框，要点击重试
            loadingView.showRetry();
        }
        getPageCollector().record(4096, pageCount, pageType, null);
    }

    /** Stops the list's playing video, as the rows under it are about to change. */
    private void resetLayout() {
        if (videoPlayHelper != null) {
            videoPlayHelper.onNeedStopPlaying();
        }
    }

    private void loadData(@ChannelActions.LoadType int loadType) {
        requestData(loadType, null);
    }

    /**
     * Without a channel no request can be built, so the error view is shown instead.
     */
    private void requestData(@ChannelActions.LoadType int loadType, HashMap<String, String> params) {
        if (channel == null) {
            showLoadError();
            return;
        }
        // Sends the channel API with the load type and optional params; the answer arrives on the
        // view model's first-page stream.
        viewModel.requestDefaultData(channel.getApi(), loadType, params);
    }

    private void cancelPendingAction() {
        // Does nothing until ChannelPlayController has set listBridge during refreshData.
        if (listBridge != null) {
            listBridge.onRefresh();
        }
    }

    /**
     * 更新 tabmain 的状态
     */
    private void updateTabMainState(boolean hasData) {
        // Acts only inside the tab main activity, and only when its current fragment is the news
        // fragment.
        FragmentActivity activity = getActivity();
        if (activity instanceof IfengTabMainActivity) {
            IfengTabMainActivity tabMainActivity = (IfengTabMainActivity) activity;
            if (tabMainActivity.getCurrentFragment() instanceof IfengNewsFragment) {
                tabMainActivity.updateNewsTabIcon(hasData, true);
            }
        }
    }

    private void initRecyclerViewBindings() {
        // Registers four kinds of listener with the dispatcher: a ChannelScrollRefreshListener
        // sharing pageStatistic, ad exposure when that helper exists, autoplay, and the
        // empty-state bar. The dispatcher passes each scroll and load event on to them.
        scrollDispatcher.addListener(new ChannelScrollRefreshListener(this, channelList, channel, pageStatistic));
        if (listExposureHelper != null) {
            scrollDispatcher.addListener(listExposureHelper.getScrollListener());
        }
        scrollDispatcher.addListener(new ScrollEventListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滚动停止且刷新头不在状态 5 时播放首个视频
                if (newState == RecyclerView.SCROLL_STATE_IDLE && channelList.getHeaderState() != 5) {
                    recyclerView.stopScroll();
                    findAndPlayFirstListItem();
                }
            }

            @Override
            public void onRefreshLoaded(@NonNull CustomListRootBean rootBean, boolean isFresh) {
                super.onRefreshLoaded(rootBean, isFresh);
                // After a pull-down, the play attempt waits 2 s through postFindAndPlay instead of
                // running at once.
                postFindAndPlay();
            }
        });
        scrollDispatcher.addListener(emptyStateHelper.getScrollListener());
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Acts on key-down and repeats, not on key-up, and returns the bridge's answer. Without a
        // bridge, false is returned.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            LogUtil.d(ChannelFragment.class.getSimpleName(), "onKeyEvent");
            if (listBridge != null) {
                return listBridge.onExitFullScreen();
            }
        }
        return false;
    }

    /**
     * The play controller is set up first because it sets listBridge. The first page is loaded
     * only if the list is empty: load type 257 when the cache needs a full refresh, 258 otherwise.
     */
    @Override
    public void refreshData() {
        //设置全屏播放和文本资讯点个操作的辅助工具
        ChannelPlayController.setup(this, channelList, channel);
        initRecyclerViewBindings();
        //列表为空时加载数据
        if (isAdapterEmpty()) {
            if (channelDataCache.needsFullRefresh(channelRequest.getCacheKey())) {
                loadData(257);
            } else {
                loadData(258);
            }
        }
    }

    @Override
    public void onFragmentHide() {
        super.onFragmentHide();
        LogUtil.d(LOG_TAG, channel == null ? "" : channel.getName() + " -> onHideToUser");
        // Drops everything queued on playHandler when the page is hidden.
        if (playHandler != null) {
            playHandler.removeCallbacksAndMessages(null);
        }
        // Ads are updated before they are paused.
        getChannelAdHelper().update();
        getChannelAdHelper().pause();
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        LogUtil.d(LOG_TAG, channel == null ? "" : channel.getName() + " -> onVisibleToUser");
        getChannelAdHelper().update();
        // Refreshes the rows on screen when the page shows again.
        ChannelItemRenderUtil.refreshVisibleItems(getActivity(), channelList);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.d(LOG_TAG, channel == null ? "" : channel.getName() + " setUserVisibleHint : isVisibleToUser = " + isVisibleToUser);
        // Becoming visible queues autoplay 2 s later; becoming hidden lets the bridge react.
        if (isVisibleToUser) {
            postFindAndPlay();
        } else {
            if (listBridge != null) {
                listBridge.onHandleSetUserVisibleHint();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With rotation on, all rows are rebound and the list scrolls back to the bridge's item.
        // Example: if the bridge returns 4 and there is one header view, the list scrolls to
        // position 5; -1 means no item.
        if (AppStateUtil.isRotationEnabled()) {
            adapter.notifyDataSetChanged();
            if (listBridge != null) {
                int position = listBridge.onConfigChanged();
                if (position != -1) {
                    channelList.scrollToPosition(position + channelList.getHeaderViewsCount());
                }
            }
        }
        // Sent on every configuration change, whether or not rotation is enabled; the local
        // broadcast stays inside the app.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("video_fullscreen_local_broadcast"));
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Scroll callbacks can still arrive while the fragment is going away, so they are
            // dropped then.
            if (ActivityStateUtil.isFragmentInvalid(ChannelFragment.this)) {
                return;
            }
            scrollDispatcher.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (ActivityStateUtil.isFragmentInvalid(ChannelFragment.this)) {
                return;
            }
            // Stays -1 when no tracker exists.
            int currentStartPosition = -1;
            if (scrollTracker != null) {
                scrollTracker.update(channelList);
                currentStartPosition = scrollTracker.getStartPosition();
            }
            scrollDispatcher.onScrolled(recyclerView, dx, dy, currentStartPosition);
            // Only vertical movement reaches the bridge, together with the list's measured height.
            if (dy != 0 && listBridge != null) {
                listBridge.onListScrolled(recyclerView.getMeasuredHeight());
            }
            int startPosition = channelList.getFirstVisiblePosition();
            // Five rows count as a screen: a first visible row of 0 to 4 gives page 1, and 12
            // gives page 3. The page is reported on every scroll callback.
            currentPage = (startPosition / 5) + 1;
            if (channel != null) {
                StatisticUtil.recordUpScreen(channel, channel.getId(), currentPage);
            }
        }
    };

    /**
     * del_click deletes the item through the action helper. scroll_to_position retries autoplay at
     * once, without the 2 s delay.
     */
    public BaseChannelItem.ActionCallback itemClickListener = (viewId, position, item) -> {
        if (viewId == R.id.del_click) {
            if (itemActionHelper != null) {
                itemActionHelper.delete(item);
            }
        } else if (viewId == R.id.scroll_to_position) {
            findAndPlayFirstListItem();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scrollTracker = new ScrollTracker();
        scrollDispatcher = new ScrollDispatcher();
        listDataConverter = new ListDataConverter();
        emptyStateHelper = new EmptyStateHelper();
        // Without a channel argument, channelId stays null and later requests show the error view.
        Bundle args = getArguments();
        if (args != null) {
            channel = (Channel) args.get("extra.com.ifeng.news2.channel");
            if (channel != null) {
                channelId = channel.getId();
            }
        }
        FragmentActivity activity = getActivity();
        // Registers this fragment with the activity as a hook; onDestroy removes it again.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).addHook(this);
        }
        // Cache, request, filter and view model are built here, before any view exists, using the
        // channel name ("null" without a channel).
        channelDataCache = new ChannelDataCache(getChannelName());
        channelRequest = new ChannelRequest(channel);
        dataCollector = new ChannelDataFilter();
        viewModel = new ChannelViewModel(getChannelName(), channelRequest, dataCollector);
    }

    @Nullable
    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot false, the container only supplies layout params; the view is kept in
        // rootView for initView and the float bar.
        rootView = inflater.inflate(R.layout.fragment_head_channel, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listExposureHelper = new ListExposureHelper(channelList, channel);
        preloadHelper = new PreloadHelper(getActivity(), channel, null, channelList);
        preloadHelper.init();
        // The observers use the view lifecycle, so they stop with the view. First-page data goes
        // to onFirstPageLoaded with its last-page and from-HTTP flags; missing data shows the
        // error view.
        viewModel.getDefaultData().observe(getViewLifecycleOwner(), data -> {
            if (ActivityStateUtil.isFragmentInvalid(this)) {
                return;
            }
            if (data == null || data.getData() == null) {
                showLoadError();
            } else {
                onFirstPageLoaded(data.getData(), data.isLastPage(), data.isFromHttp());
            }
        });
        viewModel.getDownData().observe(getViewLifecycleOwner(), data -> {
            if (ActivityStateUtil.isFragmentInvalid(this)) {
                return;
            }
            if (data == null || data.getData() == null) {
                // A failed pull-down keeps the current rows and only shows the failure bar.
                showLoadFailure();
            } else {
                handleRefreshResult(data.getData(), data.isLastPage());
            }
        });
        viewModel.getUpData().observe(getViewLifecycleOwner(), data -> {
            if (ActivityStateUtil.isFragmentInvalid(this)) {
                return;
            }
            // No response at all counts as not the last page, so with a pull-up URL the load-more
            // state stays as it is.
            if (data == null) {
                showEmptyList(false);
                return;
            }
            CustomListRootBean rootBean = data.getData();
            if (rootBean == null) {
                showEmptyList(data.isLastPage());
                return;
            }
            appendPageData(rootBean, data.isLastPage());
        });
        viewModel.getExpiredState().observe(getViewLifecycleOwner(), report -> {
            if (ActivityStateUtil.isFragmentInvalid(this)) {
                return;
            }
            // Expired data reloads the list from the top.
            if (report) {
                refreshFromTop();
            }
        });
    }

    /**
     * View的初始化方法（基类在 createContentView 之后调用）
     */
    @Override
    public void initView(View rootView) {
        // 加载提示框
        loadingView = (LoadingOrRetryView) rootView.findViewById(com.calrebex.news.R.id.load_state_view);
        channelList = (ChannelRecyclerList) this.rootView.findViewById(R.id.channel_list);
        // Ads are bound to the root view before the list is set up.
        getChannelAdHelper().bind(this, this.rootView);
        initRecyclerView();
    }

    /**
     * 设置 RecyclerView的一些信息
     */
    private void initRecyclerView() {
        // Without a context nothing is built, so adapter stays null and the methods that check it
        // return early.
        Context context = getContext();
        if (context == null) {
            return;
        }
        adapter = new ModuleRecyclerAdapter(getLifecycle());
        adapter.setup(getContext(), channelId, true, channel);
        adapter.setInNewsTab(getParentFragment() instanceof IfengNewsFragment);
        adapter.setItemListener(itemClickListener);
        // Starting with an empty list keeps getItems non-null for the render and append paths.
        adapter.setItems(new ArrayList<>());
        videoPlayHelper = new BaseVideoPlayHelper(getActivity(), channel, getLifecycle());
        // The video helper reads rows straight from the adapter's current list.
        videoPlayHelper.setItemListener(new ItemListener() {
            @Override
            public List<ItemData> getItems() {
                return adapter.getItems();
            }
        });
        adapter.setVideoPlayHelper(videoPlayHelper);
        itemActionHelper = new ItemActionHelper();
        itemActionHelper.setAdapter(adapter);
        itemActionHelper.setListBridge(listBridge);
        channelList.setLayoutManager(createLayoutManager(context));
        // Keeps up to 64 off-screen rows bound before they go to the recycled view pool.
        channelList.setItemViewCacheSize(64);
        channelList.setLoadMoreState(3);
        channelList.setTriggerMode(0);
        channelList.setListViewListener(this);
        channelList.addOnScrollListener(scrollListener);
        PageCollector pageCollector = getPageCollector();
        // The same collector records the page events from the load callbacks.
        pageCollector.setEnabled(true);
        channelList.setPageCollector(pageCollector, true);
        channelList.setAdapter(adapter);
        // With no item animator, clears and inserts show at once.
        channelList.setItemAnimator(null);
        channelList.setup(getActivity(), IfengNewsApp.getImageLoader());
    }

    @Override
    public void onResume() {
        // Cleared first, so a queued play message runs again once the fragment has resumed.
        paused = false;
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.ch.toString();
        super.onResume();
        if (adapter != null) {
            // Posted through the adapter to add return labels to the current items.
            adapter.postTask(() -> ChannelItemRenderUtil.addReturnLabelToItems(adapter.getItems()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down in this order: dispatcher, list listeners, adapter, ads, loading view, queued
        // messages, and finally the activity hook.
        scrollDispatcher.onDestroy();
        if (channelList != null) {
            channelList.release();
            channelList.setListViewListener(null);
            channelList.clearOnScrollListeners();
        }
        if (adapter != null) {
            adapter.release();
        }
        getChannelAdHelper().destroy();
        if (loadingView != null) {
            loadingView.setOnRetryListener(null);
            loadingView.removeAllViews();
        }
        // Removing queued messages keeps the 2 s play and the 800 ms header reset from running
        // after destroy.
        if (headerHandler != null) {
            headerHandler.removeCallbacksAndMessages(null);
        }
        if (playHandler != null) {
            playHandler.removeCallbacksAndMessages(null);
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).removeHook(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set after super; from now on, a queued play message is skipped.
        paused = true;
        getChannelAdHelper().pause();
    }
}
