/*
 * Shows the recommendation channel as a scrolling list of ChannelItemBean rows, backed by one
 * shared items list that the adapter reads. The views are built once in onCreate, and the same
 * wrapper is handed back on each onCreateView. When the list is empty, a cached copy is read from
 * a file named after the hashed channel URL. Otherwise pullDownRefresh and the retry and refresh
 * callbacks start online loader tasks, whose results are handled by postExecut (filtering,
 * tagging, merging, statistics) and loadComplete (prepending, saving the cache, showing a count
 * tip, scheduling handler messages). A pause timestamp kept in preferences decides how eager a
 * foreground refresh is, and scroll callbacks track the statistics page, fade the back-to-top
 * button and release an inline video ad that leaves the screen.
 */
package com.tortemex.news2.fragment;

import com.tortemex.news2.widget.PageListViewWithHeader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.AppBaseActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.plutus.android.view.VideoAdController;
import com.tortemex.news2.plutus.android.view.VideoAdPlayer;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.StatisticUtil.ActionChty;
import com.tortemex.news2.util.StatisticUtil.ActionPty;
import com.tortemex.news2.util.StatisticUtil.StatisticPageType;
import com.tortemex.news2.util.StatisticUtil.StatisticRecordAction;
import com.tortemex.news2.util.list_ads.BaseChannelListAds;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import unnamed.PreferenceUtil;
import unnamed.ListAdListener;
import unnamed.ChannelItemClickHelper;
import unnamed.RecommendHandler;
import unnamed.BackTopClickListener;
import unnamed.LoadCacheTask;
import unnamed.RefreshListener;
import unnamed.ForceOnlineTask;
import unnamed.LoadLatestTask;
import unnamed.RemoveMessagesTask;
import unnamed.ListAdsCallback;
import unnamed.ListAdListenerImpl;
import unnamed.ChannelListAdapter;
import unnamed.ChannelPageHelper;
import unnamed.PlutusCallback;
import unnamed.ChannelDataUtil;
import unnamed.DeviceInfoUtils;
import unnamed.SignUtil;
import unnamed.DataChangeListener;
import unnamed.ChannelUtil;
import unnamed.ListPageCallback;
import unnamed.NetworkUtil;
import unnamed.ObjectFileIo;
import unnamed.BeanLoadTask;
import unnamed.RetryCallback;
import unnamed.LoadableView;
import unnamed.HistoryBeanParser;
import unnamed.DebugLog;
import unnamed.HashUtils;
import unnamed.AppConfig;
import unnamed.ApiFactory;

public class RecommendChannelFragment extends IfengListLoadableFragment<ChannelListUnit> implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, DataChangeListener, ListPageCallback {
    /**
     * Root view returned to the framework and to callers of getLoadableView; it wraps a
     * RelativeLayout holding the list, the refresh tip and the back-to-top button.
     */
    private LoadableViewWrapper loadableWrapper;
    private Channel channel;
    private ChannelList channelList;
    private ImageView backTopImage;
    /**
     * Opacity of the back-to-top button, kept between 50 and 255 by changeAlpha.
     */
    private int alpha = 255;
    /**
     * Integer.MIN_VALUE means there is no scroll baseline yet; onScroll takes the first visible
     * position it sees as the baseline, and an idle scroll state resets it.
     */
    private int lastFirstVisible = Integer.MIN_VALUE;
    /**
     * Top pixel of the first visible child at the last alpha update; differences from it drive the
     * fade.
     */
    private int lastTop = 0;
    private boolean hasRefreshed = false;
    private ChannelPageHelper pageHelper = new ChannelPageHelper(this);

    /**
     * Message codes sent to handler. removeHandlerMessages clears LOAD_NEW, LOAD_CACHE,
     * LOAD_LATEST and SHOW_HEADER but not HIDE_HEADER, so a hide queued by pullDownRefresh still
     * arrives.
     */
    private static final int LOAD_NEW = 100;
    private static final int LOAD_CACHE = 200;
    private static final int LOAD_LATEST = 300;
    private static final int HIDE_HEADER = 400;
    private static final int SHOW_HEADER = 500;
    /**
     * Bound to the main looper, so posted tasks and delayed messages run on the UI thread;
     * onDestroy sets it to null.
     */
    private Handler handler = new RecommendHandler(this, Looper.getMainLooper());

    /**
     * The list the adapter shows, shared by reference through setItems; every change here needs
     * notifyDataSetChanged afterwards.
     */
    private ArrayList<ChannelItemBean> items = new ArrayList<ChannelItemBean>();
    private BaseChannelListAds<ChannelItemBean> listAds;
    private ChannelListAdapter listAdapter;
    private boolean isLoading;
    private boolean refreshing = false;

    /**
     * Computed once when the class loads, from the application instance, and ends with a slash.
     */
    public static final String filesPath = IfengNewsApp.getInstance().getFilesDir().getPath() + "/";
    /**
     * Reused as the container for every cache write, so saveCache replaces its items each time.
     */
    private ChannelListUnit cachedUnit = new ChannelListUnit();

    private View footerView;
    private TextView refreshTipText;

    /**
     * 是否最后一次加载在线
     */
    private boolean lastLoadOnline = true;

    /**
     * 刷新模式，默认下拉刷新
     */
    private RefreshMode refreshMode = RefreshMode.PULLDOWN;

    /**
     * Read by postExecut to tag online rows arf instead of mrf; forced loads set it and unforced
     * loads clear it.
     */
    private boolean forceOnline = false;
    /** Set by a retry: the next foreground refresh loads the newest whatever the time since the last. */
    private boolean mustLoadPage;
    /**
     * Per-instance flag, so the first-use guide is requested only on the first completed load.
     */
    private boolean firstTipShown;

    /**
     * Row of the video ad that is playing, with adPosition as its adapter position; null when
     * nothing plays.
     */
    private View playingAdView;
    private int adPosition;

    private View refreshTipView;
    private PlutusCallback<List<PlutusBean>> adsCallback = new ListAdsCallback(this);
    /**
     * Static, so all instances share one value; onCreate reads it from preferences and buildUrl
     * appends it to every URL when it is not empty.
     */
    public static String city = null;
    public static String province = null;

    /**
     * 广告监听器
     */
    public ListAdListener adListener = new ListAdListenerImpl(this);

    /**
     * Static accessors let code outside the instance reach these private views.
     */
    public static View getRefreshTipView(RecommendChannelFragment fragment) {
        return fragment.refreshTipView;
    }

    public static ChannelList getChannelList(RecommendChannelFragment fragment) {
        return fragment.channelList;
    }

    public void setAds(BaseChannelListAds<ChannelItemBean> ads) {
        listAds = ads;
    }

    /** A row the user closed leaves the list. */
    public void removeItem(int position) {
        // Out-of-range positions, including negative ones, are ignored rather than thrown.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            listAdapter.notifyDataSetChanged();
        }
    }

    /** The page's name in statistics: its channel's statistic id. */
    public String getPageName() {
        // Null until onCreate has read the channel argument.
        return channel != null ? channel.getStatistic() : null;
    }

    @Override
    public void onDataChanged(boolean isDay) {
        // A switch to either mode redraws the list.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The wrapper outlives each view hierarchy because it is built in onCreate. A View may have
     * only one parent, so it is detached from its previous container before being returned again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (loadableWrapper.getParent() != null) {
            ((ViewGroup) loadableWrapper.getParent()).removeView(loadableWrapper);
        }
        return loadableWrapper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The channel must be present in the arguments; buildUrl, getCacheFilePath and the
        // statistics all read it.
        channel = (Channel) getArguments().get("extra.com.ifeng.news.channel");
        city = PreferenceUtil.getString(getActivity(), "city", null);
        province = PreferenceUtil.getString(getActivity(), "province", null);
        // Runs here rather than in onCreateView, so the views exist before the first onCreateView
        // and survive view destruction.
        initViews();
    }

    /**
     * Local requests fill AppConfig.latestUrlFormat with the user id and count; others append
     * userId and count to the channel URL. The URL is signed before city and province are added,
     * so those two parameters sit after the signed part. Example: channel URL U, count 6 and a
     * city set give sign(U?userId=...&count=6) followed by &city=city.
     */
    private String buildUrl(int requestCount, boolean local) {
        String url;
        if (local) {
            url = String.format(AppConfig.latestUrlFormat, AppConfig.userId, requestCount);
        } else {
            // 通过channel创建url
            url = channel.getChannelUrl() + "?userId=" + AppConfig.userId + "&count=" + requestCount;
        }
        url = SignUtil.sign(getActivity(), url);
        if (!TextUtils.isEmpty(city)) {
            url += "&city=" + city;
        }
        if (!TextUtils.isEmpty(province)) {
            url += "&province=" + province;
        }
        if (DebugLog.enabled) DebugLog.log(this, url);
        return url;
    }

    private HistoryBeanParser<ChannelListUnit> createLoader() {
        return ApiFactory.createChannelUnitParser();
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    @Override
    public void initViews() {
        super.initViews();
        // 加载wrapper
        RelativeLayout contentLayout = new RelativeLayout(getActivity());
        loadableWrapper = new LoadableViewWrapper(getActivity(), contentLayout);
        loadableWrapper.setOnRetryListener(this);
        // 初始化ListView
        initListView(contentLayout);
        // 初始化TipView
        initTipView(contentLayout);
        // 初始化BackTop按钮
        initBackTopButton(contentLayout);
    }

    /**
     * Clears playingAdView before stopping, so a second call does nothing; the row must contain a
     * video_ad_player view.
     */
    public void releaseAdPlayer() {
        if (playingAdView != null) {
            VideoAdPlayer videoAdPlayer = (VideoAdPlayer) playingAdView.findViewById(R.id.video_ad_player);
            playingAdView = null;
            VideoAdController controller = videoAdPlayer.getController();
            if (controller != null) {
                controller.stopAndRelease();
            }
        }
    }

    public void initListView(RelativeLayout contentLayout) {
        channelList = new ChannelList(getActivity(), null, 0);
        // 创建底部加载更多
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_channel_list_footer, null);
        ((TextView) footerView.findViewById(R.id.channel_footer_text)).setText(R.string.pull_to_refresh);
        // The footer is inflated without a parent and labelled with the pull-to-refresh text.
        channelList.addFooterView(footerView);
        // 内容ListView
        listAdapter = new ChannelListAdapter(this, getActivity());
        // 设置广告监听器
        listAdapter.setAdListener(adListener);
        // Passes the shared items list itself, so later edits to items are what the adapter shows.
        listAdapter.setItems(items);
        channelList.setAdapter(listAdapter);
        // The hosting activity receives list progress only when it implements ListProgress.
        if (getActivity() instanceof PageListViewWithHeader.ListProgress) {
            channelList.setListProgress((PageListViewWithHeader.ListProgress) getActivity());
        }
        // getPageName depends on channel, so this must run after onCreate has read the channel.
        channelList.setPageName(getPageName());
        channelList.setTriggerMode(0);
        channelList.setListViewListener(this);
        channelList.setup(getActivity(), IfengNewsApp.getImageLoader());
        channelList.setOnScrollListener(this);
        channelList.setOnItemClickListener(this);
        contentLayout.addView(channelList, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void initTipView(RelativeLayout contentLayout) {
        refreshTipView = LayoutInflater.from(getActivity()).inflate(R.layout.channel_refreshtip, null);
        refreshTipText = (TextView) refreshTipView.findViewById(R.id.refresh_tip_text);
        int widthPixels = DeviceInfoUtils.getScreenWidth(getActivity());
        // The tip text falls back to the default normal typeface on one named device model and on
        // screens narrower than 720 pixels.
        if ("GT-N7000".equals(Build.MODEL) || widthPixels < 720) {
            refreshTipText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
        // Hidden until loadComplete shows a refresh count or a no-data message.
        refreshTipView.setVisibility(View.GONE);
        refreshTipText.setGravity(Gravity.CENTER_HORIZONTAL);
        // 设置位置
        contentLayout.addView(refreshTipView, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
    }

    public void initBackTopButton(RelativeLayout contentLayout) {
        View recomButtonView = View.inflate(getActivity(), R.layout.activity_backtop, null);
        backTopImage = (ImageView) recomButtonView.findViewById(R.id.activity_backtop_image);
        recomButtonView.setOnClickListener(new BackTopClickListener(this));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the button to the bottom-right corner of the content layout.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        contentLayout.addView(recomButtonView, params);
    }

    @Override
    public Class<ChannelListUnit> getGenericType() {
        return ChannelListUnit.class;
    }

    @Override
    public void onRetry(View view) {
        // Makes the next online branch of pullDownRefresh load the latest regardless of elapsed
        // time; the flag survives a cache-only pass and is cleared once that branch runs.
        mustLoadPage = true;
        getLoadableView().showLoading();
        pullDownRefresh(false);
    }

    /**
     * A user pull records an active refresh, marks the first refresh once in this fragment and in
     * the static IfengNewsFragment flag, then requests 6 items unforced.
     */
    @Override
    public void onRefresh() {
        Log.i("dev", "recom refreash");
        recordRefreshAction(false);

        if (!hasRefreshed) {
            hasRefreshed = true;
            IfengNewsFragment.recommendRefreshed = true;
        }

        loadOnline(false);
        // Marks the load as a pull-down, so loadComplete shows the new-item count tip.
        refreshing = true;
    }

    /**
     * 加载在线数据
     *
     * @param mustLoadOnline 是否必须加在在线
     */
    public void loadOnline(boolean mustLoadOnline) {
        // Forced loads ask for 15 items and unforced ones for 6. Flag 257 marks the result as
        // online for loadComplete and loadFail, as opposed to the 256 used for cache reads.
        BeanLoadTask<?, ?, ChannelListUnit> request = new BeanLoadTask<String, Void, ChannelListUnit>(
                buildUrl(mustLoadOnline ? 15 : 6, false), this, ChannelListUnit.class, createLoader(), false,
                257);
        request.setTag(requestTag);
        request.setCacheEnabled(false);
        getLoader().load(request);

        // Remembered so that loadComplete shows the no-data tip only after an unforced load.
        lastLoadOnline = mustLoadOnline;

        // 强制加载在线
        if (mustLoadOnline) {
            forceOnline();
            refreshing = true;
        } else {
            clearForceOnline();
        }
        // 记录返回时间
        recordPauseTime();

        if (DebugLog.enabled) DebugLog.log(this, "loadOnline:" + mustLoadOnline);
    }

    /**
     * Reads the cache file synchronously on the calling thread, and any read error leaves the
     * result null. The request is never given to the loader: its result is filled in directly and
     * handed to LoadCacheTask on the main handler, with flag 256 marking it as cached data.
     */
    private void loadCache() {
        BeanLoadTask<?, ?, ChannelListUnit> request = new BeanLoadTask<String, Void, ChannelListUnit>(buildUrl(15, false), this,
                ChannelListUnit.class, createLoader(), false, 256, false);
        ChannelListUnit cacheData = null;
        try {
            cacheData = (ChannelListUnit) ObjectFileIo.read(getCacheFilePath());
        } catch (Exception e) {
        }
        request.setResult(cacheData);
        handler.post(new LoadCacheTask(this, request));
        if (DebugLog.enabled) DebugLog.log(this, "loadCache:" + cacheData);
    }

    public void loadLatest() {
        // Stamps the pause time before the request, so the one-hour and ten-minute checks in
        // foregroundRefresh count from the last online request.
        recordPauseTime();

        // Uses the local latest URL with 6 items and a RefreshListener built around this fragment
        // as the callback.
        BeanLoadTask<?, ?, ChannelListUnit> request = new BeanLoadTask<String, Void, ChannelListUnit>(
                buildUrl(6, true), new RefreshListener(this), ChannelListUnit.class, createLoader(), false,
                257, false);
        request.setTag(requestTag);
        request.setCacheEnabled(false);
        getLoader().load(request);
    }

    /**
     * On the first load, a state change with what equal to 1 while the list is empty reads the
     * cache; isEmpty on the wrapper is false for any non-null wrapper. The method always returns
     * false.
     */
    @Override
    public boolean onStateChanged(int what, int code) {
        if (firstLoad) {
            if (what == 1) {
                if (isEmpty(items) && !isEmpty(loadableWrapper))
                    loadCache();
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        // Stops any inline video ad before the fragment pauses.
        releaseAdPlayer();
        super.onPause();
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, ChannelListUnit> request) {
        if (DebugLog.enabled) DebugLog.log(this, "loadComplete:" + request);

        // 检查状态
        if (getActivity() == null) {
            // With no activity, the result is dropped before any list change.
            return;
        }
        // 首次加载提示
        if (!firstTipShown) {
            firstTipShown = true;
            AppBaseActivity.showFirstUseGuide(getActivity(), R.id.recom_fragment_root, R.drawable.guide_first_recommend, "first_recomment");
        }

        // 移除加载更新
        removeHandlerMessages();
        // 数据处理
        ChannelListUnit unit = request.getResult();
        // The result's items are copied into a shallow clone and then cleared. The fragment's
        // items list then holds the only references, and the base class receives a unit with an
        // empty item list.
        ArrayList<ChannelItemBean> originList = (ArrayList<ChannelItemBean>) unit.getItem().clone();
        unit.getItem().clear();

        boolean hasData = false;

        int refreshItemCount = originList.size();
        // Captured here because refreshing is reset further down.
        boolean isPullDown = refreshing;
        // New rows go to the top: 20 rows shown and 6 received give 26 rows, with the new six
        // first.
        items.addAll(0, originList);
        hasData = refreshItemCount > 0;
        // Flag 256 marks cached data, which skips the scroll to top, the cache save and the tips.
        if (request.getFlag() != 256) {
            if (getActivity() != null) {
                // 更新在线数据
                if (hasData)
                    listAdapter.setRefreshCount(refreshItemCount);
                channelList.stopRefresh();
                channelList.setSelection(0);
                // Saving trims items itself to 100 rows, so the shown list is trimmed as well.
                saveCache(items);
                // Example: a pull-down that returns 8 rows shows the before text, then 8, then the
                // after text.
                if (refreshItemCount > 0 && isPullDown) {// 更新条目数
                    refreshTipView.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.refreshtip);
                    refreshTipView.startAnimation(animation);
                    refreshTipText.setText(getString(R.string.refresh_tip_before) + refreshItemCount
                            + getString(R.string.refresh_tip_after));
                    refreshTipView.setOnClickListener(null);
                } else if (refreshItemCount == 0 && !firstLoad && !lastLoadOnline) {// 无数据
                    refreshTipView.setOnClickListener(null);
                    refreshTipView.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.refreshtip);
                    refreshTipView.startAnimation(animation);
                    refreshTipText.setText(getString(R.string.refresh_tip_no_data));
                    channelList.setRefreshTime(AppConfig.getRefreshTime());
                    refreshTipView.setOnClickListener(null);
                } else {
                    refreshTipView.setVisibility(View.GONE);
                }
            }
        }

        // Both are cleared before the base class runs, so a new pullDownRefresh can start.
        refreshing = false;
        isLoading = false;

        // 显示加载完成
        super.loadComplete(request);
        listAdapter.notifyDataSetChanged();
        // A fresh LOAD_CACHE is queued ten minutes (600000 ms) ahead. removeHandlerMessages above
        // dropped any earlier one, so only one stays pending.
        handler.sendEmptyMessageDelayed(LOAD_CACHE, 600000L);
        // LOAD_NEW is queued only while a tip is showing, after AppConfig.refreshTipDuration.
        if (refreshTipView.getVisibility() == View.VISIBLE) {
            handler.sendEmptyMessageDelayed(LOAD_NEW, AppConfig.refreshTipDuration);
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, ChannelListUnit> request) {
        if (DebugLog.enabled) DebugLog.log(this, "loadFail:" + request);

        // 检查状态
        if (getActivity() == null) {
            return;
        }
        removeHandlerMessages();
        isLoading = false;
        // Same ten-minute LOAD_CACHE rescheduling as on success.
        handler.sendEmptyMessageDelayed(LOAD_CACHE, 600000L);
        // A failed cache read falls through to a forced online load of 15 items when a network is
        // available. Only without a network, or for a failed online request, is the failure passed
        // to the base class and the pull-down state cleared.
        if (request.getFlag() == 256) {
            if (NetworkUtil.isNetworkAvailable()) {
                // 有网络
                channelList.startRefresh();
                loadOnline(true);
                forceOnline();
            } else {
                super.loadFail(request);
                refreshing = false;
                channelList.stopRefresh();
            }
        } else {
            super.loadFail(request);
            refreshing = false;
            channelList.stopRefresh();
        }
    }

    /**
     * A null result is left alone, and a result that is empty while the list is also empty is
     * replaced by null.
     */
    @Override
    public void postExecut(BeanLoadTask<?, ?, ChannelListUnit> request) {
        ChannelListUnit unit = request.getResult();
        if (unit == null) return;
        if (isEmpty(unit.getItem()) && isEmpty(items)) {
            request.setResult(null);
            return;
        }
        // Rows are filtered through ChannelUtil, then dedupeItems drops rows without document ids.
        ArrayList<ChannelItemBean> newItems = ChannelUtil.filter(unit.getItem());
        dedupeItems(newItems);

        int requestType = request.getSource();

        // Source 512 rows are tagged other and skip the refresh statistics below; source 513 rows
        // are tagged arf under a forced load and mrf otherwise.
        if (requestType == 512) {
            for (ChannelItemBean item : newItems) {
                item.setBlt(ChannelItemBean.BLT_TYPE.other.toString());
            }
        } else if (requestType == 513) {
            ChannelItemBean.BLT_TYPE bltType = isForceOnline() ? ChannelItemBean.BLT_TYPE.arf : ChannelItemBean.BLT_TYPE.mrf;
            for (ChannelItemBean item : newItems) {
                item.setBlt(bltType.toString());
            }
        }

        // When both sides have rows, rows already in the list are removed from the new ones before
        // merging.
        if (!isEmpty(items) && !isEmpty(newItems)) {
            ChannelDataUtil.removeExisting(newItems, items);
        }

        ChannelDataUtil.cleanUp(items);
        ChannelDataUtil.insert(newItems, "down", items);

        if (request.getSource() != 512) {
            // Only CLICK and CLICK_BUTTON are reset to PULLDOWN after recording, so each click is
            // counted once; NULL matches no case and records nothing.
            switch (getRefreshMode()) {
                case PULLDOWN:
                    recordRefreshStatistic(RefreshType.pulldown, newItems);
                    break;
                case CLICK:
                    recordRefreshStatistic(RefreshType.click, newItems);
                    resetRefreshMode();
                    break;
                case CLICK_BUTTON:
                    recordRefreshStatistic(RefreshType.click_button, newItems);
                    resetRefreshMode();
                    break;
            }
        }

    }

    /**
     * An empty list with a non-null wrapper only reads the cache. Otherwise, with a network and no
     * load under way, isLoading is set, HIDE_HEADER is queued one second later, and
     * foregroundRefresh runs with the retry flag, which is then cleared. loadComplete and loadFail
     * clear isLoading, so repeated pulls in between do nothing.
     */
    @Override
    public void pullDownRefresh(boolean flag) {
        if (DebugLog.enabled) DebugLog.log(this, "pullDownRefresh:" + flag);
        // 背景加载缓存数据
        if (isEmpty(items) && !isEmpty(loadableWrapper))
            loadCache();
            // 发起在线请求
        else if (NetworkUtil.isNetworkAvailable() && !isLoading) {
            isLoading = true;
            handler.sendEmptyMessageDelayed(HIDE_HEADER, 1000);
            refreshTipView.setOnClickListener(null);
            // 重新请求
            foregroundRefresh(flag, mustLoadPage);
            mustLoadPage = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清理资源
        loadableWrapper.setOnRetryListener((RetryCallback) null);
        loadableWrapper.setOnRetryListener((View.OnClickListener) null);
        // The listeners are dropped, so the list holds no references back to this fragment.
        channelList.setOnItemClickListener(null);
        channelList.setListViewListener(null);
        channelList.setListProgress(null);
        channelList.setOnScrollListener(null);
        if (refreshTipView != null) {
            refreshTipView.setOnClickListener(null);
            ViewGroup parent = (ViewGroup) refreshTipView.getParent();
            if (parent != null)
                parent.removeView(refreshTipView);
        }
        // Empties the wrapper that onCreateView returns.
        loadableWrapper.removeAllViews();
        if (handler != null) {
            // A null token removes every pending message and runnable; handler then becomes null,
            // which removeHandlerMessages checks for.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * localRequest posts ForceOnlineTask after 300 ms. Otherwise the time since the stored pause
     * stamp picks the task: over an hour (3600000 ms), or a forced retry, posts LoadLatestTask;
     * over ten minutes posts RemoveMessagesTask; anything shorter posts nothing. Example: 45
     * minutes gives 2700000 ms, which is above 600000 but not 3600000, so RemoveMessagesTask runs.
     * A missing stamp reads as 0, so the first call counts as over an hour.
     */
    private void foregroundRefresh(boolean localRequest, boolean forceRequest) {
        if (DebugLog.enabled)
            DebugLog.log(this, "foregroundRecommendChannel:mustLoadOnline-" + localRequest + " mustLoadPage-" + forceRequest);
        // 检查状态
        if (getActivity() == null) {
            return;
        }
        if (localRequest) {
            handler.postDelayed(new ForceOnlineTask(this), 300);
        } else {
            long pauseTime = PreferenceUtil.getLong(getActivity(), "recomment_pause_time", 0L);
            long currentTime = System.currentTimeMillis();
            long timeOffset = currentTime - pauseTime;
            if (timeOffset > 3600000 || forceRequest) {
                handler.postDelayed(new LoadLatestTask(this), 300);
            } else if (timeOffset > 600000) {
                handler.postDelayed(new RemoveMessagesTask(this), 300);
            }
        }
    }

    /**
     * featureIndex rows get the current time in milliseconds as their document id.
     * recommendChannel and tag rows are kept as they are. Any other row with an empty or null
     * document id is removed in place through the iterator.
     */
    private void dedupeItems(List<ChannelItemBean> items) {
        if (items != null && items.size() > 0) {
            Iterator<ChannelItemBean> iterator = items.iterator();
            while (iterator.hasNext()) {
                ChannelItemBean id = iterator.next();
                if ("featureIndex".equals(id.getType())) {
                    id.setDocumentId(System.currentTimeMillis() + "");
                } else if (!"recommendChannel".equals(id.getType()) && !"tag".equals(id.getType())) {
                    if (isEmpty(id.getDocumentId())) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Example: a pulldown with 6 rows sends type=pulldown abbreviation$id=channel
     * statistic$pty=ch$rfnum=6. Without a channel the id falls back to StatisticPageType.rcmd, and
     * a null list counts as 0.
     */
    private void recordRefreshStatistic(RefreshType type, List<ChannelItemBean> refreshDatas) {
        StringBuilder builder = new StringBuilder();
        int num = 0;
        if (refreshDatas != null) {
            num = refreshDatas.size();
        }
        builder.append("type=").append(type.getAbbreviation());
        builder.append("$id=").append(channel != null ? (Object) channel.getStatistic() : (Object) StatisticPageType.rcmd);
        builder.append("$pty=").append(StatisticPageType.ch);
        builder.append("$rfnum=").append(num);
        StatisticUtil.recordAction(StatisticRecordAction.action, builder.toString());
    }

    /**
     * loadOnline and loadLatest write this stamp, and foregroundRefresh reads the same preference
     * key.
     */
    private void recordPauseTime() {
        if (getActivity() != null)
            PreferenceUtil.putLong(getActivity(), "recomment_pause_time", System.currentTimeMillis());
    }

    /**
     * Called at the start of loadComplete and loadFail, so their reschedules replace pending
     * messages instead of adding to them.
     */
    public void removeHandlerMessages() {
        if (handler != null) {
            handler.removeMessages(LOAD_NEW);
            handler.removeMessages(LOAD_CACHE);
            handler.removeMessages(LOAD_LATEST);
            handler.removeMessages(SHOW_HEADER);
        }
    }

    /**
     * An empty list writes nothing. Rows from index 100 on are removed from the passed list, from
     * the end backward so that indices stay valid: 130 rows lose indices 129 down to 100, leaving
     * 100. The rows are then copied into cachedUnit and written to the cache file, and write
     * errors are swallowed.
     */
    public void saveCache(ArrayList<ChannelItemBean> items) {
        if (!isEmpty(items)) {
            int maxCount = 100;
            for (int i = items.size() - 1; i >= maxCount; i--) {
                items.remove(i);
            }
            cachedUnit.getItem().clear();
            cachedUnit.getItem().addAll(items);
            try {
                File cacheFile = new File(getCacheFilePath());
                if (!cacheFile.exists()) {
                    cacheFile.createNewFile();
                }
                ObjectFileIo.write(cacheFile, cachedUnit);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The file name is the hash of the channel URL, so each channel URL gets its own file;
     * loadCache reads the same path.
     */
    private String getCacheFilePath() {
        return filesPath + "/" + HashUtils.hash(channel.getChannelUrl());
    }

    /**
     * Null is empty. Strings are checked with TextUtils, collections by size, files by existence
     * and int arrays by length. Any other non-null object, such as a view, counts as not empty.
     */
    private boolean isEmpty(Object object) {
        boolean empty = true;
        if (object == null) {
            empty = true;
        } else if (object instanceof String) {
            empty = TextUtils.isEmpty((String) object);
        } else if (object instanceof Collection) {
            empty = ((Collection) object).size() <= 0;
        } else if (object instanceof File) {
            empty = !((File) object).exists();
        } else if (object instanceof int[]) {
            empty = ((int[]) object).length <= 0;
        } else {
            empty = false;
        }
        return empty;
    }

    public void setRefreshMode(RefreshMode mode) {
        this.refreshMode = mode;
    }

    public RefreshMode getRefreshMode() {
        return refreshMode;
    }

    /**
     * Called after a click refresh has been recorded.
     */
    private void resetRefreshMode() {
        // 恢复默认状态
        this.refreshMode = RefreshMode.PULLDOWN;
    }

    private void forceOnline() {
        forceOnline = true;
    }

    public void clearForceOnline() {
        forceOnline = false;
    }

    private boolean isForceOnline() {
        return forceOnline;
    }

    /**
     * Clamps to 50..255: from 255, a delta of -30 gives 225; from 60, -30 gives 50; from 240, +30
     * gives 255.
     */
    public void changeAlpha(int delta) {
        alpha = Math.max(50, Math.min(255, alpha + delta));
        backTopImage.setAlpha(alpha);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                StatisticUtil.recordLastVisibleItem(ChannelItemBean.class, channelList);
                // Resetting the sentinel makes the next onScroll take a fresh baseline instead of
                // comparing with an old one.
                lastFirstVisible = Integer.MIN_VALUE;
                // A first child whose top is exactly -2 hides the top bar; any other offset shows
                // it.
                if (channelList.getChildAt(0).getTop() == -2) {// 第一个ItemView隐藏
                    if (topBar != null) {
                        topBar.setVisibility(View.GONE);
                    }
                } else {
                    if (topBar != null) {// 第一个ItemView出现
                        topBar.setVisibility(View.VISIBLE);
                    }

                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 释放页面以外的播放器
        if (playingAdView != null && (firstVisibleItem + visibleItemCount < adPosition || firstVisibleItem > adPosition)) {
            // Example: first visible 10 and 5 visible with the ad at 8 gives 10 > 8, so the player
            // is released. With the ad at 15, both 15 < 15 and 10 > 15 are false, so it keeps
            // playing.
            releaseAdPlayer();
        }
        // 修改当前频道的页数
        scrollPage = firstVisibleItem / 5 + 1;
        // scrollPage counts five rows per page: rows 0 to 4 are page 1, and row 12 is page 3.
        if (channel != null)
            StatisticUtil.recordUpScreen(null, channel.getStatistic(), scrollPage);
        // 改变BackTop按钮透明度
        if (channelList.getAdapter() == null) {
            return;
        }
        // ListView中第一个ItemView对象
        View firstVisibleItemView = channelList.getChildAt(0);
        if (firstVisibleItemView == null) {
            return;
        }
        if (lastFirstVisible == Integer.MIN_VALUE) {
            lastFirstVisible = firstVisibleItem;
        }
        int top = firstVisibleItemView.getTop();
        // When the first visible row changes, the top offsets cannot be compared, so the baseline
        // moves without changing alpha.
        if (lastFirstVisible != firstVisibleItem) {
            lastFirstVisible = firstVisibleItem;
            lastTop = top;
        }
        if (top != lastTop) {
            // One full list height of scrolling spans the 205 steps between 50 and 255. Example:
            // height 1000 and a top moving from 0 to -100 give -100/1000*205 = -20.5, truncated to
            // -20.
            changeAlpha((int) ((float) (top - lastTop) / channelList.getHeight() * 205.0F));
            lastTop = top;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int viewId = view.getId();
        // Only clicks on video ad rows are handled here. Clicking a different ad row releases the
        // current player before the new one is recorded.
        if (viewId == R.id.video_ad_layout) {
            if (playingAdView != null && position != adPosition) {
                releaseAdPlayer();
            }
            playingAdView = view;
            adPosition = position;
            Object object = parent.getItemAtPosition(position);
            TextView title = (TextView) view.findViewById(R.id.channel_item_title);
            ChannelItemClickHelper.handleClick(getActivity(), object, title, channel, view);
        }
    }

    @Override
    public void savePosition() {
        int firstVisiblePosition = channelList.getFirstVisiblePosition();
        // Stored as text under the state key, and restorePosition parses it back.
        AppConfig.savedStates.put(getStateKey(), "" + firstVisiblePosition);
        channelList.pauseScroll();
    }

    @Override
    public void restorePosition() {
        String position = AppConfig.savedStates.get(getStateKey());
        if (!TextUtils.isEmpty(position)) {
            int parseInt = Integer.parseInt(position);
            channelList.setSelection(parseInt);
            // Removed after use, so a saved position is restored only once.
            AppConfig.savedStates.remove(getStateKey());
        }
    }

    /**
     * Auto refreshes record ActionPty.auto and others record active, both with the chrcmd channel
     * type.
     */
    @Override
    public void recordRefreshAction(boolean isAuto) {
        if (isAuto) {
            recordChannelAction(channel, ActionPty.auto, ActionChty.chrcmd);
        } else {
            recordChannelAction(channel, ActionPty.active, ActionChty.chrcmd);
        }
    }

    /**
     * Set through setRefreshMode and read by postExecut; NULL matches no statistics case.
     */
    public enum RefreshMode {
        CLICK,
        //下拉刷新模式
        PULLDOWN,
        CLICK_BUTTON,
        NULL
    }

    /**
     * 推荐频道刷新方式统计
     */
    enum RefreshType {
        /**
         * Each constant carries the StatisticRecordAction text that recordRefreshStatistic writes
         * as the type field.
         */
        click(StatisticRecordAction.ckup.toString()),
        /**
         * 下拉刷新
         */
        pulldown(StatisticRecordAction.cdr.toString()),
        click_button(StatisticRecordAction.cdcr.toString());

        String abbreviation;

        RefreshType(String abbreviation) {
            this.abbreviation = abbreviation;
        }

        public String getAbbreviation() {
            return abbreviation;
        }
    }

}
