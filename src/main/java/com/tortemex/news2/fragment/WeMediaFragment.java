/*
 * Shows the we-media channel as a paged list with a focus slideshow header and a two-button
 * header, loading each page as a BeanLoadTask on the app request queue with this fragment as
 * listener. onLoadPage, onRefresh and loadOnline send page requests. postExecut filters each
 * parsed result before the base class sees it, and loadFail handles errors. loadComplete rebuilds
 * the headers and clears the rows on page 1, then preloads images, requests subscription status
 * and schedules document preloading. Ad callbacks, list ads and the tracked video row act on the
 * same list and adapter. The pullFresh and fromBack flags, together with LoginState.changed,
 * decide whether onResume refreshes.
 */
package com.tortemex.news2.fragment;

import com.tortemex.news2.widget.PageListViewWithHeader;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.usercenter.activity.AccountLoginActivity;
import com.tortemex.news2.activity.MyRecSubscriptionActivity;
import com.tortemex.news2.activity.ColumSubscriptionsListActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.SubStatus;
import com.tortemex.news2.bean.SubscriptionItem;
import com.tortemex.news2.bean.WeMediaChannelUnit;
import com.tortemex.news2.bean.WeMediaChannelUnits;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.header.IfengPlaceholderView;
import com.tortemex.news2.plutus.android.view.VideoAdController;
import com.tortemex.news2.plutus.android.view.VideoAdPlayer;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;
import com.tortemex.news2.util.PhotoModeUtil;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.list_ads.BaseChannelListAds;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.parallax_viewpager.IfengSlideView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.FocusAdsCallback;
import unnamed.AdCarouselListCallback;
import unnamed.PlutusCallback;
import unnamed.AdMaterialComparator;
import unnamed.ApiFactory;
import unnamed.AppConfig;
import unnamed.ChannelUtil;
import unnamed.DebugLog;
import unnamed.DocPreloadListener;
import unnamed.EventReporter;
import unnamed.FocusAdsListener;
import unnamed.HistoryBeanParser;
import unnamed.ImagePreloader;
import unnamed.BeanLoadTask;
import unnamed.ListAdsListener;
import unnamed.LoadOnlineTask;
import unnamed.LoadableView;
import unnamed.LoginState;
import unnamed.NetworkUtil;
import unnamed.PlaceholderAdapter;
import unnamed.WeMediaHeaderClickListener;
import unnamed.PreferenceStore;
import unnamed.PreloadDocsTask;
import unnamed.PreloadQueue;
import unnamed.RefreshTask;
import unnamed.RetryCallback;
import unnamed.PreferenceUtil;
import unnamed.SignUtil;
import unnamed.SubStatusListener;
import unnamed.WeMediaChannelAdapter;

/**
 * 自媒体频道的界面<br>
 */
public class WeMediaFragment extends IfengListLoadableFragment<WeMediaChannelUnits>
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        ListAdsListener, FocusAdsListener, PageListViewWithHeader.ListViewListener{
    /**
     * Read from the fragment arguments in onCreate; it supplies the page URL, the ad positions and
     * the statistic reference put on the activities this fragment opens.
     */
    private Channel channel;
    /**
     * Built once in initViews around channelList and returned by both onCreateView and
     * getLoadableView.
     */
    private LoadableViewWrapper loadableWrapper;
    private ChannelList channelList;
    // slideView是焦点图
    private IfengSlideView slideView;
    /**
     * The adapter gets this same list in initViews, so units.clear() on page 1 and
     * listAds.insertAds(units) change the shown rows directly; removeUnsubscribed also reads ids
     * from it.
     */
    private ArrayList<WeMediaChannelUnit> units = new ArrayList<>();
    private IfengPlaceholderView placeholderView;
    private PlaceholderAdapter placeholderAdapter;
    private WeMediaChannelAdapter listAdapter;

    /**
     * Last parsed page result, set again by both postExecut and loadComplete.
     */
    private WeMediaChannelUnits channelUnits;

    /**
     * True while slideView is attached as a list header; loadComplete detaches or re-attaches it
     * on page 1 depending on whether focus items arrived.
     */
    private boolean headerAdded;

    /**
     * First focus entry of the latest page 1; bound into slideView and bound again when focus ads
     * arrive.
     */
    private ChannelListUnit focusUnit;

    private final String channelArgKey = "extra.com.ifeng.news.channel";

    /**
     * Main-thread handler for the delayed refresh, online load and document preload tasks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /** The first page may come from the cache; set again when a page may be asked for. */
    private boolean useCache = true;
    /**
     * Set true when a page is requested, on retry and when a cache-first request (flag 256) fails.
     */
    private boolean loadable;
    /**
     * Cleared in onCreate so the first onResume after creation never refreshes; onResume sets it
     * back to true.
     */
    boolean pullFresh = true;
    /**
     * Set by onForegroundRunning so a resume that follows a return from the background skips the
     * login-change refresh; onResume clears it again.
     */
    boolean fromBack = false;

    /**
     * Row of the last clicked video item and its list position; onScroll and onItemClick compare
     * against the position to decide when to stop playback.
     */
    private View playingView;
    private int playingPosition;

    /**
     * Created in the constructor around this fragment; passed to EventReporter for the ad-site
     * carousel request.
     */
    private PlutusCallback<ArrayList<PlutusBean>> adCarouselCallback;
    private ArrayList<PlutusBean> plutusBeans = new ArrayList<>();
    private PlutusCallback<List<PlutusBean>> adCarouselListCallback;

    /**
     * Injected through setListAds; when present, loadComplete asks it to insert ads into units for
     * pages after the first.
     */
    private BaseChannelListAds<WeMediaChannelUnit> listAds;
    private BaseChannelListAds<ChannelItemBean> itemAds;
    private Comparator<AdMaterial> adComparator;

    /**
     * Static accessors give code outside the class the private list and adapter.
     */
    public static ChannelList getChannelList(WeMediaFragment fragment) {
        return fragment.channelList;
    }

    public static WeMediaChannelAdapter getListAdapter(WeMediaFragment fragment) {
        return fragment.listAdapter;
    }

    public ChannelListUnit getFocusUnit() {
        return focusUnit;
    }

    public Comparator<AdMaterial> getAdComparator() {
        return adComparator;
    }

    public void setListAds(BaseChannelListAds<WeMediaChannelUnit> ads) {
        listAds = ads;
    }

    /**
     * Each ad callback and the comparator is built around this instance, so they exist before any
     * request is sent.
     */
    public WeMediaFragment() {
        super();
        adCarouselCallback = new FocusAdsCallback(this);
        adCarouselListCallback = new AdCarouselListCallback(this);
        adComparator = new AdMaterialComparator(this);
    }

    /**
     * Views are built here rather than in onCreateView, so they exist once per fragment instance;
     * the channel must already be in the arguments because initViews and later requests use it.
     */
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        channel = (Channel) getArguments().get(channelArgKey);

        initViews();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Keeps the first onResume from refreshing.
        pullFresh = false;

        // Resetting here means later resumes only react to login changes made after this fragment
        // was created.
        LoginState.changed = false;

    }

    @Override
    public void onResume() {
        super.onResume();
        if (DebugLog.enabled){
            DebugLog.log(this, "onResume:"
                    + "isPullFresh=" + pullFresh
                    + " isFromBack=" + fromBack
                    + " isChanged=" + LoginState.changed);
        }
        // Refreshes only on a resume that is not the first one and not a return from background,
        // and only when login state changed; e.g. coming back from the login screen after signing
        // in reloads page 1 without forcing a scroll.
        if (pullFresh && !fromBack) {
            if (LoginState.changed) {
                pullDownRefresh(false);
                LoginState.changed = false;
            }
        }
        pullFresh = true;
        fromBack = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing video ad and cancels requests queued for this fragment so no response
        // arrives while paused.
        stopVideo();
        IfengNewsApp.getInstance().getRequestQueue().cancel(this);
    }

    /**
     * Finds the video player inside the tracked row; playingView is cleared before the controller
     * is released, so a repeated call returns at once.
     */
    public void stopVideo() {
        if (playingView == null) {
            return;
        }
        final VideoAdPlayer videoPlayer = (VideoAdPlayer) playingView.findViewById(R.id.ad_video_view);
        playingView = null;
        VideoAdController controller = videoPlayer.getController();
        if (controller != null) {
            controller.stopAndRelease();
        }
    }

    @Override
    public void onForegroundRunning() {
        super.onForegroundRunning();
        fromBack = true;
        if (DebugLog.enabled){
            DebugLog.debug(this, "onForegroundRunning:"
                    + "isFromBack=" + fromBack);
        }
    }

    /**
     * The wrapper outlives each view creation, so it is detached from any earlier parent first;
     * Android refuses to attach a view that already has a parent.
     */
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup, Bundle paramBundle) {
        if (loadableWrapper.getParent() != null) {
            ((ViewGroup) loadableWrapper.getParent()).removeView(loadableWrapper);
        }
        return loadableWrapper;
    }

    @Override
    public void initViews() {
        super.initViews();
        channelList = new ChannelList(getActivity());
        slideView = new IfengSlideView(getActivity());
        channelList.addHeaderView(slideView);
        headerAdded = true;
        loadableWrapper = new LoadableViewWrapper(getActivity(), channelList);
        // The progress callback is set only when the host activity implements ListProgress.
        if (getActivity() instanceof PageListViewWithHeader.ListProgress) {
            channelList.setListProgress((PageListViewWithHeader.ListProgress) getActivity());
        }

        channelList.setListViewListener(this);
        channelList.setOnScrollListener(this);

        channelList.setOnItemClickListener(this);

        bindChannelList();
        // 重试机制
        loadableWrapper.setOnRetryListener(this);
        initPlaceholder();

        listAdapter = new WeMediaChannelAdapter(getActivity());
        // The adapter keeps the units list itself, not a copy made here, so later changes to units
        // show after notifyDataSetChanged.
        listAdapter.setData(units);

        channelList.setAdapter(listAdapter);
        channelList.setPageManager(getPageManager());

        // Loads the subscription list once per process when logged in.
        loadSubList();


        channelList.setFooter(getFooterView());
    }

    @SuppressLint("NewApi")
    private void initPlaceholder() {
        placeholderView = new IfengPlaceholderView(getActivity());
        placeholderAdapter = new PlaceholderAdapter(getActivity(), R.layout.wemedia_header_item_layout);
        placeholderAdapter.setTitles(new int[]{ R.string.wemedia_header_title_1, R.string.wemedia_header_title_2});
        placeholderAdapter.setIcons(new int[]{ R.drawable.wemedia_header_settings_button,
                R.drawable.wemedia_header_my_button});
        placeholderView.setAdapter(placeholderAdapter);

        placeholderView.setDividerDrawable(new ColorDrawable(0xffcccccc));
        placeholderView.setDividerPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, getResources().getDisplayMetrics()));
        placeholderView.setDividerWidth(1);
        placeholderView.setOnItemClick(new WeMediaHeaderClickListener(this));

        // Added after slideView, so it appears below the slideshow.
        channelList.addHeaderView(placeholderView);
    }

    public void openMySubscriptions() {
        // When logged in, opens the user's subscriptions directly and hides the tip on item 0 (8
        // is View.GONE); otherwise the login screen opens, and onActivityResult continues to the
        // same page once login succeeds.
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.msub).builder().runStatistics();
        if (PreferenceStore.get().isLogin()) {
            Intent intent = new Intent(getActivity(),
                    MyRecSubscriptionActivity.class);
            if (channel != null) {
                intent.putExtra("ifeng.page.attribute.ref", channel.getStatistic());
            }
            startActivity(intent);
            getActivity().overridePendingTransition(
                    R.anim.activity_in_from_left,
                    R.anim.activity_out_to_right);
            placeholderView.setItemTipVisibility(0, 8);
        } else {
            openLogin();
        }
    }

    /**
     * Started for result with request code 101; the statistic reference falls back to an empty
     * string when no channel is set.
     */
    private void openLogin() {
        Intent intent = new Intent(getActivity(),
                AccountLoginActivity.class);
        intent.putExtra("ifeng.page.attribute.ref", channel != null ? channel.getStatistic() : "");
        intent.setClass(getActivity(), AccountLoginActivity.class);
        startActivityForResult(intent, 101);

        getActivity().overridePendingTransition(
                R.anim.activity_in_from_left,
                R.anim.activity_out_to_right);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101 && PreferenceStore.get().isLogin()) {
            Intent intent = new Intent(getActivity(),
                    MyRecSubscriptionActivity.class);
            if (channel != null) {
                intent.putExtra("ifeng.page.attribute.ref", channel.getStatistic());
            }
            startActivity(intent);
            getActivity().overridePendingTransition(
                    R.anim.activity_in_from_left,
                    R.anim.activity_out_to_right);
            placeholderView.setItemTipVisibility(0, 8);
        }
    }

    public void openSubscriptionsList() {
        // Records the statistic and opens the full column list; no login is needed.
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.fd).builder().runStatistics();
        Intent intent = new Intent(getActivity(),
                ColumSubscriptionsListActivity.class);
        if (channel != null) {
            intent.putExtra("ifeng.page.attribute.ref", channel.getStatistic());
        }
        startActivity(intent);
        getActivity().overridePendingTransition(
                R.anim.activity_in_from_left,
                R.anim.activity_out_to_right);
    }

    private void bindChannelList() {
        channelList.setup(getActivity(), IfengNewsApp.getImageLoader());
    }

    /**
     * LoginState.subListLoaded is static, so the subscription list loads at most once across
     * instances, and only when logged in.
     */
    private void loadSubList() {
        if (!LoginState.subListLoaded && PreferenceStore.get().isLogin()) {
            if (DebugLog.enabled) {
                DebugLog.debug(this, "loadSubList");
            }
            LoginState.loadSubList(getActivity());
            LoginState.subListLoaded = true;
        }
    }

    @Override
    public boolean onLoadPage(int pageNo, int newCount) {
        super.onLoadPage(pageNo, newCount);

        loadable = true;

        requestPage(pageNo, (pageNo == 1 && useCache) ? 256 : 259);

        return false;
    }

    /**
     * The request is tagged with requestTag, parsed into WeMediaChannelUnits and reported back to
     * this fragment's postExecut, loadComplete and loadFail.
     */
    private void requestPage(int pageNo, int flags) {
        String url = buildPageUrl(pageNo);
        if (DebugLog.enabled) {
            DebugLog.debug(this, "getParams:"
                    + "pageNo="
                    + pageNo
                    + " flag"
                    + flags);
        }
        IfengNewsApp.getInstance().getRequestQueue().add(new BeanLoadTask<>(url, this,
                WeMediaChannelUnits.class, getUnitsParser(), useCache, flags).setTag(requestTag));
    }

    /**
     * 获取解析自媒体频道信息的Parser。
     */
    private HistoryBeanParser<WeMediaChannelUnits> getUnitsParser() {
        return ApiFactory.createWeMediaParser();
    }

    private HistoryBeanParser<SubStatus> getSubStatusParser() {
        return ApiFactory.createSubStatusParser();
    }

    /**
     * Appends "&page=N", so the channel URL must already carry a query string; parsePageNo reads
     * the number back from this parameter. The result is signed.
     */
    private String buildPageUrl(int pageNo){
        String url = channel.getChannelUrl() + "&page=" + pageNo;
        if (DebugLog.enabled){
            DebugLog.debug(this, "getParams:" + url);
        }
        return SignUtil.sign(url);
    }

    /**
     * Returns null when no items are stored or none is subscribed. Otherwise the subscribed column
     * ids are joined with commas and the trailing comma removed, e.g. subscribed 12 and 34 give
     * "12,34", which is formatted into the status URL with the stored subscribe parameters.
     */
    private String buildSubscriptionIds() {
        String columnIdStr =null;
        if (AppConfig.subscriptionItems.size() == 0){
            return columnIdStr;
        } else {
            StringBuilder columnIds = new StringBuilder();
            StringBuilder paras = new StringBuilder();

            for (SubscriptionItem item : AppConfig.subscriptionItems) {
                if (item.isSubscribe()) {
                    columnIds.append(item.getColumnId());
                    columnIds.append(",");
                }
            }
            paras.append(PreferenceUtil.getSubscribeParams(getActivity()));
            if (columnIds.length() < 1) {
                return columnIdStr;
            } else {
                columnIds.deleteCharAt(columnIds.length() - 1);

                columnIdStr = String.format(AppConfig.subStatusUrlFormat, columnIds.toString(), paras.toString());
                return columnIdStr;
            }
        }
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, WeMediaChannelUnits> request) {
        // Only responses whose source is 513 are checked here; any other source returns without
        // filtering and without reaching super.postExecut(request).
        if (request.getSource() == 513) {

            /* 取得pageNo */
            int pageNo = 1;
            // A missing or malformed page parameter leaves pageNo at 1.
            try {
                pageNo = parsePageNo(request.getUrl().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            channelUnits = request.getResult();

            // Any result that is null, has a status other than 1 or has no list is replaced by
            // null.
            if (channelUnits != null && channelUnits.getStatus() == 1 && channelUnits.getList() != null) {
                // Only page 1 carries focus items; those without a thumbnail are dropped in place
                // so the slideshow never binds them.
                if (1 == pageNo && channelUnits.getFocus() != null && channelUnits.getFocus().size() > 0
                        && channelUnits.getFocus().get(0) != null) {
                    removeItemsWithoutThumbnail(channelUnits.getFocus().get(0).getItem());
                }
                removeUnnamedUnits(channelUnits.getList());
                // The second clause alone accepts any non-empty list, so the base class receives
                // the result exactly when at least one named unit remains; an empty list nulls the
                // result.
                if (channelUnits.getList().size() != 0 && pageNo != 1 || channelUnits.getList().size() >= 1) {
                    super.postExecut(request);
                } else {
                    request.setResult(null);
                }
            } else {
                request.setResult(null);
            }
        }
    }

    /**
     * Removing through the iterator avoids ConcurrentModificationException and edits the focus
     * list in place.
     */
    private void removeItemsWithoutThumbnail(List<ChannelItemBean> items) {
        if (items == null) {
            return;
        }
        Iterator<ChannelItemBean> iterator = items.iterator();
        while(iterator.hasNext()) {
            ChannelItemBean item = iterator.next();
            if (item == null || TextUtils.isEmpty(item.getThumbnail())) {
                iterator.remove();
            }
        }
    }

    /**
     * The caller has already checked that the list is non-null; null units and units with an empty
     * name are removed in place.
     */
    private void removeUnnamedUnits(List<WeMediaChannelUnit> list) {
        Iterator<WeMediaChannelUnit> iterator = list.iterator();
        while(iterator.hasNext()) {
            WeMediaChannelUnit item = iterator.next();
            if (item == null || TextUtils.isEmpty(item.getName())) {
                iterator.remove();
            }
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException when the page parameter is absent, and both
     * callers catch it and keep page 1.
     */
    private int parsePageNo(String request) {
        Uri uri = Uri.parse(request);
        String page = uri.getQueryParameter("page");
        return Integer.parseInt(page);
    }

    /**
     * Sent only when the channel has an ad site; the result goes to the FocusAdsCallback created
     * in the constructor.
     */
    private void loadAdCarousel() {
        if (!TextUtils.isEmpty(channel.getAdSite())) {
            Map<String, String> params = new HashMap<>();
            params.put("select", "adCarousel");
            params.put("position", channel.getAdSite());
            EventReporter.request(params, adCarouselCallback);
        }
    }

    /**
     * The ad position is looked up from the channel name, and the request is skipped for channels
     * ChannelUtil reports as having no ads.
     */
    private void loadAdCarouselByChannel() {
        if (channel != null
                && !TextUtils.isEmpty(channel.getChannelName())
                && ChannelUtil.hasAds(channel.getChannelName())) {
            Map<String, String> params = new HashMap<>();
            params.put("select", "adCarousel");
            params.put("position", ChannelUtil.getPosition(channel.getChannelName()));
            EventReporter.request(params, adCarouselListCallback);
        }
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, WeMediaChannelUnits> request) {
        // Responses that arrive after the fragment is detached are ignored.
        if (!isAdded()) {
            return;
        }
        int pageNo = 1;
        try {
            pageNo = parsePageNo(request.getUrl().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        channelUnits = request.getResult();
        // For later pages, units whose id is empty or already among the shown rows are dropped
        // from the new page before the base class handles it.
        if (pageNo > 1) {
            removeUnsubscribed(channelUnits.getList(), units);
        }

        if (pageNo == 1) {
            if (channelUnits.getFocus() != null && channelUnits.getFocus().size() > 0
                    && channelUnits.getFocus().get(0) != null
                    && channelUnits.getFocus().get(0).getItem() != null
                    && channelUnits.getFocus().get(0).getItem().size() > 0){
                // On API 14 and up, both headers are removed and re-added so the slideshow comes
                // back above the button header rather than below it.
                if (!headerAdded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                    channelList.removeHeaderView(placeholderView);
                    channelList.removeHeaderView(slideView);
                    channelList.addHeaderView(slideView);
                    channelList.addHeaderView(placeholderView);
                }
                headerAdded = true;
                focusUnit = channelUnits.getFocus().get(0);
                slideView.bindData(focusUnit, channel);
                if (AppConfig.adEnabled) {
                    loadAdCarousel();
                    loadAdCarouselByChannel();
                }
            } else {
                // Without focus items the slideshow header is detached; headerAdded false lets a
                // later page 1 with focus items re-attach it.
                if (headerAdded){
                    channelList.removeHeaderView(slideView);
                }
                headerAdded = false;
            }

            channelList.setFooter(getFooterView());
            // 清空所有栏目
            units.clear();
            channelList.setRefreshTime(AppConfig.getRefreshTime());
            channelList.stopRefresh();
            resetPageState();
        }

        super.loadComplete(request);
        // List ads are inserted only for pages after the first, and the adapter is refreshed only
        // when insertAds reports a change.
        if (AppConfig.adEnabled && pageNo > 1 && listAds != null) {
            if (ChannelUtil.hasAds(channel.getChannelName())
                    && listAdapter != null
                    && listAds.insertAds(units)) {
                listAdapter.notifyDataSetChanged();
            }
        }

        // This is the page's own list, not a copy; it feeds image preloading now and
        // PreloadDocsTask 2000 ms later.
        ArrayList<WeMediaChannelUnit> clone = channelUnits.getList();
        preloadImages(clone);
        loadSubStatus();

        handler.postDelayed(new PreloadDocsTask(this, clone), 2000);
    }

    /**
     * A silent request with flag 257, skipped when no subscribed ids exist; results go to
     * SubStatusListener.
     */
    private void loadSubStatus() {
        String url = buildSubscriptionIds();
        if (url == null) {
            return;
        }
        BeanLoadTask<?, ?, SubStatus> request = new BeanLoadTask<>(url,
                new SubStatusListener(this), SubStatus.class, getSubStatusParser(), useCache,
                257, false).setTag(requestTag);
        request.setSilentLoad(true);
        IfengNewsApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Preloads the non-empty thumbnails only on Wi-Fi or in the visible photo mode; any exception
     * is logged so loadComplete continues.
     */
    private void preloadImages(List<WeMediaChannelUnit> list){
        // 在WIFI下或者图片模式为VISIBLE_PATTERN时，预载图片
        try {
            if (NetworkUtil.isWifi()
                    || PhotoModeUtil.getPhotoMode(null) == PhotoModeUtil.PhotoMode.VISIBLE_PATTERN){
                for (WeMediaChannelUnit unit : list) {
                    if (!TextUtils.isEmpty(unit.getThumb())) {
                        ImagePreloader.getInstance().preload(unit.getThumb(), this);
                    }
                }
            }
        } catch (Exception e){
            Log.w("ifeng", "Exception occurs while preload WeMedia Channel list images", e);
        }
    }

    /**
     * Only the first link of each unit is checked, and only "doc" links are queued with flag 258
     * and this fragment as tag; any exception, such as a unit with no links, ends the loop and is
     * only logged.
     */
    public void preloadDocs(List<WeMediaChannelUnit> list) {
        try {
            if (NetworkUtil.isConnected()){
                for (WeMediaChannelUnit unit : list) {
                    if ("doc".equals(unit.getLinks().get(0).getType())){
                        PreloadQueue.getInstance().add(
                                new BeanLoadTask<>(
                                        unit.getLinks().get(0).getUrl(),
                                        new DocPreloadListener(this),
                                        DocUnit.class, ApiFactory.getDocUnitParser(),
                                        258).setTag(this));
                    }
                }
            }
        } catch (Exception e){
            Log.w("ifeng", "Exception occurs while preload WeMedia Channel list images", e);
        }
    }

    /**
     * Removes from target every unit with an empty id or an id present in origin, advancing the
     * index only when a unit is kept; e.g. origin ids [a, b] and target [b, "", c] leave [c].
     */
    private void removeUnsubscribed(ArrayList<WeMediaChannelUnit> target, ArrayList<WeMediaChannelUnit> origin) {
        List<String> ids = new ArrayList<>();
        for (WeMediaChannelUnit unit : origin) ids.add(unit.getId());
        for (int index = 0; index < target.size();) {
            if (TextUtils.isEmpty(target.get(index).getId()) || ids.contains(target.get(index).getId())) {
                target.remove(index);
            } else {
                ++index;
            }
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, WeMediaChannelUnits> request) {
        if (!isAdded()) {
            return;
        }

        if (slideView != null) {
            slideView.stopLoading();
        }

        // A failed cache-first page (flag 256) shows no error and only marks the list loadable;
        // other failures go to the base class and stop the pull-to-refresh header.
        if (request.getFlag() == 256) {
            loadable = true;
        } else {
            super.loadFail(request);
            channelList.stopRefresh();
            slideView.requestLayout();
        }
    }

    @Override
    public Class<WeMediaChannelUnits> getGenericType() {
        return WeMediaChannelUnits.class;
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    @Override
    public void onRefresh() {
        recordRefreshAction(false);
        String url = buildPageUrl(1);
        if (DebugLog.enabled){
            DebugLog.debug(this, "onRefresh:");
        }
        if(IfengNewsApp.getInstance().getRequestQueue().getCache().isExpired(url, AppConfig.cacheTime)){
            handler.postDelayed(new LoadOnlineTask(this), 500);
            return;
        }

        loadOnline();
    }

    @Override
    public void pullDownRefresh(boolean force) {
        if (force) {
            channelList.setSelection(0);
        }
        handler.postDelayed(new RefreshTask(this, force), 300);
    }

    /**
     * 强制不从缓存中读取，从网络更新数据
     */
    public void loadOnline() {
        resetPageState();
        String url = buildPageUrl(1);
        if (DebugLog.enabled){
            DebugLog.debug(this, "loadOnline:" + url);
        }
        IfengNewsApp.getInstance().getRequestQueue().add(new BeanLoadTask<>(url, this,
                WeMediaChannelUnits.class, getUnitsParser(), false, 257).setTag(requestTag));
    }

    @Override
    public void onRetry(View view) {
        loadable = true;
        getLoadableView().showLoading();
        if (DebugLog.enabled){
            DebugLog.debug(this, "onRetry");
        }
        pullDownRefresh(true);
    }

    @Override
    public void onDestroy() {
        if(channelList != null){
            channelList.setOnItemClickListener(null);
            channelList.setListViewListener(null);
            channelList.setOnScrollListener(null);
            channelList.setListProgress(null);
            channelList.release();
        }

        if (loadableWrapper != null){
            loadableWrapper.setOnRetryListener((RetryCallback) null);
            loadableWrapper.setOnRetryListener((View.OnClickListener) null);
            loadableWrapper.removeAllViews();
        }

        if (DebugLog.enabled && channel != null){
            DebugLog.debug(this, "onDestroy called for channel " + channel.getChannelName());
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (view.getId() == R.id.wemedia_video_item) {
            if (playingView != null && position != playingPosition) {
                stopVideo();
            }
            playingView = view;
            playingPosition = position;
        }
    }

    @Override
    public void onListAdsLoaded(boolean hasAd) {
        if (hasAd && listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                StatisticUtil.recordLastVisibleItem(WeMediaChannelUnit.class, channelList);

                if (channelList.getChildAt(0).getTop() == -2) {
                    if (topBar != null) {
                        topBar.setVisibility(View.GONE);
                    }
                } else {
                    if (topBar != null) {
                        topBar.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (playingView != null && (firstVisibleItem + visibleItemCount < playingPosition ||
                firstVisibleItem > playingPosition)) {
            stopVideo();
        }
        scrollPage = firstVisibleItem / 5 + 1;
        if(channel != null)
            StatisticUtil.recordUpScreen(null, channel.getStatistic(), scrollPage);
    }

    @Override
    public void onFocusAdsLoaded(boolean hasAd) {
        if (hasAd && slideView != null) {
            slideView.bindData(focusUnit, channel);
        }
    }

    public String getStatisticId() {
        // Falls back to the state key when no channel is set.
        return channel != null ? channel.getId() : getStateKey();
    }

    /**
     * Stores the first visible position as a string under getStateKey(), then pauses scrolling and
     * stops the slideshow's autoplay.
     */
    public void saveListState() {
        // Stored as a string under getStateKey() and read back by restoreListState.
        int current = channelList.getFirstVisiblePosition();
        AppConfig.savedStates.put(getStateKey(), "" + current);
        channelList.pauseScroll();
        if(slideView != null){
            slideView.stopAutoPlay();
        }

    }

    /**
     * Restores the saved position and removes the entry, so a saved position is applied only once.
     */
    public void restoreListState() {
        String index = AppConfig.savedStates.get(getStateKey());
        if (!TextUtils.isEmpty(index)) {
            int position = Integer.parseInt(index);
            channelList.setSelection(position);
            AppConfig.savedStates.remove(getStateKey());
        }
    }

    @Override
    public void recordRefreshAction(boolean isRefresh) {
        if (isRefresh) {
            recordChannelAction(channel, StatisticUtil.ActionPty.auto, StatisticUtil.ActionChty.other);
        } else {
            recordChannelAction(channel, StatisticUtil.ActionPty.active, StatisticUtil.ActionChty.other);
        }
    }

}
