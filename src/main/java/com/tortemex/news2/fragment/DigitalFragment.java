/*
 * Shows one news channel as a pull-to-refresh list with a focus slide header, an optional grid
 * header for some channels and a short-lived tip bar. Each request is a signed channel-list URL,
 * and its action parameter (default, auto, down, up, or none for the cache read) decides how the
 * result is merged. pullDownRefresh, loadPage, onRefresh, the scroll listener and onChannelResume
 * choose which action to request. postExecut filters the returned units, and loadComplete merges
 * them into the shared items list, updates the headers and ads, and has mergeDownItems write the
 * units to a per-channel cache file that requestCachedData reads back. Stored timestamps keyed by
 * channel name time the refreshes: an auto refresh comes an hour after the last request, and a
 * full default reload comes twelve hours after the last default load.
 */
package com.tortemex.news2.fragment;

import com.tortemex.news2.widget.PageListViewWithHeader;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.Stock;
import com.tortemex.news2.bean.StockBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.header.IfengPlaceholderView;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.list_ads.BaseChannelListAds;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.parallax_viewpager.IfengSlideView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.PreferenceUtil;
import unnamed.ChannelListAdapter;
import unnamed.ContentAdapter;
import unnamed.TyLiveAdapter;
import unnamed.StockAdapter;
import unnamed.FilterAdapter;
import unnamed.DigitalHandler;
import unnamed.HeaderClickListener;
import unnamed.StockCallback;
import unnamed.CachedDataRunnable;
import unnamed.AutoRefreshRunnable;
import unnamed.CarouselAdCallback;
import unnamed.ListAdCallback;
import unnamed.FilterItemClickListener;
import unnamed.StockItemClickListener;
import unnamed.TyLiveItemClickListener;
import unnamed.SecondItemClickListener;
import unnamed.EventReporter;
import unnamed.PlutusCallback;
import unnamed.ChannelStatUtil;
import unnamed.DeviceInfoUtils;
import unnamed.SignUtil;
import unnamed.FragmentStateListener;
import unnamed.ItemAdapter;
import unnamed.PullRefreshListener;
import unnamed.ChannelUtil;
import unnamed.ListLoadListener;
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

/**
 * The fragment is its own list, scroll, item-click, pull-refresh and load listener, and it passes
 * itself as loadableWrapper's retry callback, so every callback works on the shared fields below.
 */
public class DigitalFragment extends IfengListLoadableFragment<ChannelListUnits> implements
        View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener,
        FragmentStateListener, PullRefreshListener,
        ListLoadListener {

    /**
     * Holds the same items list given at setup, so code that changes items only needs
     * notifyDataSetChanged to redraw the rows.
     */
    private ChannelListAdapter listAdapter;
    /**
     * Focus header; setupList attaches it, loadComplete detaches or reattaches it, and headerShown
     * tracks whether it is currently a header of channelList.
     */
    private IfengSlideView slideView;
    private ChannelList channelList;
    /**
     * Grid header that setupFilterHeader fills and attaches only for four channel names; other
     * channels create it but never add it.
     */
    private IfengPlaceholderView placeholderList;
    /**
     * Tip bar laid over the list, kept GONE until a refresh result or a failed down refresh shows
     * it with a count or no-data text.
     */
    private View tipView;
    private TextView tipText;

    /**
     * Read from the fragment arguments in onCreate; its URL feeds requests and the cache path, and
     * its name picks the header kind and suffixes the preference keys.
     */
    private Channel channel;

    /**
     * Root view built once in initViews and returned by every onCreateView; it also serves as the
     * LoadableView and receives retry callbacks.
     */
    private LoadableViewWrapper loadableWrapper;
    /**
     * Working list that loadComplete merges new items into. It is written into the "list" unit and
     * the cache file.
     */
    private ArrayList<ChannelItemBean> items = new ArrayList<ChannelItemBean>();
    /**
     * Only exposed through its getter and setter; nothing in this class reads it.
     */
    private ItemAdapter<ChannelItemBean> itemAdapter;
    /**
     * Units of the latest response; postExecut and loadComplete replace it, hasFinancialEmergency
     * and showEmergencyHeader read it, and mergeDownItems writes it to the cache file.
     */
    private ChannelListUnits units = new ChannelListUnits();
    /**
     * Set from outside through setAds; in loadComplete it inserts ads into items for actions other
     * than null, default and down.
     */
    private BaseChannelListAds<ChannelItemBean> adsHelper;

    /**
     * Last focus unit that had items, kept so a response without one can reuse it; postExecut
     * appends it to such a response unless the action is default.
     */
    private ChannelListUnit focusUnit = new ChannelListUnit();
    /**
     * Passed to TyLiveAdapter in setupFilterHeader and replaced by each response's tyLive unit.
     */
    private ChannelListUnit liveUnit = new ChannelListUnit();
    /**
     * True while slideView is a header of channelList; setupList sets it right after adding the
     * header.
     */
    private boolean headerShown = false;
    private ChannelListUnit emergencyUnit;
    /**
     * Only inflated for the stock channel, so a non-null value is what makes the emergency header
     * possible.
     */
    private RelativeLayout headerLayout;

    private ContentAdapter contentAdapter;

    private FilterAdapter secondAdapter;

    /**
     * Computed when the class loads, so the application instance must already exist;
     * getCacheFilePath appends another slash and a hash of the channel URL.
     */
    public static final String cacheDir = IfengNewsApp.getInstance().getFilesDir().getPath() + "/";

    /**
     * Count of top items that prependUnitItems last put at the front of items; the next non-up
     * merge and saveCacheUnits strip that many from the front so top items are not stacked twice.
     */
    private int headerCount = 0;

    /**
     * onCreate appends the decoded channel name, giving each channel its own timestamps; for the
     * name tech the keys become pause_time_tech and default_time_tech.
     */
    private String pauseTimeKey = "pause_time";
    private String defaultTimeKey = "default_time";

    private static String TAG = "DigitalFragment";

    private TextView headerTitle = null;

    /**
     * Given by reference to StockAdapter for the stock channel.
     */
    private ArrayList<Stock> stocks = new ArrayList<Stock>();

    /**
     * Runs on the main looper; it takes the cache runnable, the delayed auto refresh and message
     * 101, which is sent three seconds after the tip bar appears.
     */
    private Handler handler = new DigitalHandler(this, Looper.getMainLooper());

    /**
     * Builds a type 256 task for the channel URL with no action and fills its result straight from
     * the cache file, then posts CachedDataRunnable to the main looper. A failed read leaves the
     * result null. loadFail turns a failed type 256 task into a default request when the network
     * is up, and since there is no action, loadComplete appends the cached list to items.
     */
    private void requestCachedData() {
        BeanLoadTask<String, Object, ChannelListUnits> dataRequest = new BeanLoadTask<String, Object, ChannelListUnits>(buildRequestUrl(""),
                this, ChannelListUnits.class,
                createLoader(), false, 256, false);
        ChannelListUnits data = null;
        try {
            data = (ChannelListUnits) ObjectFileIo.readObject(getCacheFilePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dataRequest.setResult(data);
        handler.post(new CachedDataRunnable(this, dataRequest));
    }

    /**
     * Removes the per-channel cache file if present; errors are only printed. pullDownRefresh
     * calls it before a full default reload.
     */
    private void deleteCache() {
        try {
            File cache = new File(getCacheFilePath());
            if (cache.exists()) {
                cache.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * loadableWrapper outlives the fragment's view, so it is detached from any earlier parent
     * first; Android refuses to add a view that still has a parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (loadableWrapper.getParent() != null) {
            ((ViewGroup) loadableWrapper.getParent()).removeView(loadableWrapper);
        }
        return loadableWrapper;
    }

    /**
     * Reads the channel argument, then suffixes the preference keys with the URL-decoded name
     * before initViews, which needs channel. If decoding fails the name stays empty and the keys
     * end in a bare underscore.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel = (Channel) getArguments().get("extra.com.ifeng.news.channel");
        String name = "";
        try {
            name = URLDecoder.decode(channel.getChannelName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        pauseTimeKey = pauseTimeKey + "_" + name;
        defaultTimeKey = defaultTimeKey + "_" + name;
        initViews();
    }

    /**
     * Creates channelList and loadableWrapper before setupList and setupHeader, which attach to
     * them; requestStockData does nothing outside the stock channel.
     */
    @Override
    public void initViews() {
        super.initViews();
        RelativeLayout content = new RelativeLayout(getActivity());
        channelList = new ChannelList(getActivity(), null, 0);
        loadableWrapper = new LoadableViewWrapper(getActivity(), content);
        requestStockData();
        setupList(content);
        setupHeader(content);
    }

    /**
     * Headers are added before setAdapter, slideView first and then whatever setupFilterHeader
     * adds, which fixes their order above the rows.
     */
    private void setupList(RelativeLayout content) {
        listAdapter = new ChannelListAdapter(getActivity(), channel);
        listAdapter.setItems(items);

        slideView = new IfengSlideView(getActivity());
        channelList.addHeaderView(slideView);

        placeholderList = new IfengPlaceholderView(getActivity());
        headerShown = true;

        setupFilterHeader();
        channelList.setAdapter(listAdapter);
        if (getActivity() instanceof PageListViewWithHeader.ListProgress) {
            channelList.setListProgress((PageListViewWithHeader.ListProgress) getActivity());
        }
        channelList.updateFooter(getFooterState());
        channelList.setTriggerMode(0);
        channelList.setListViewListener(this);
        channelList.setOnItemClickListener(this);
        channelList.setOnScrollListener(this);
        channelList.setup(getActivity(), IfengNewsApp.getImageLoader());
        loadableWrapper.setOnRetryListener((RetryCallback) this);

        content.addView(channelList, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Inflates the tip bar, keeps it hidden and stacks it over the list in the same
     * RelativeLayout. The plain default typeface is used on one named device model or when the
     * reported screen width is below 720.
     */
    public void setupHeader(RelativeLayout content) {

        tipView = LayoutInflater.from(getActivity()).inflate(R.layout.tips, null);
        tipText = (TextView) tipView.findViewById(R.id.tips_text);
        int width = DeviceInfoUtils.getScreenWidth(getActivity());
        if ("GT-N7000".equals(Build.MODEL) || width < 720) {
            tipText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
        tipView.setVisibility(View.GONE);
        tipText.setGravity(Gravity.CENTER_HORIZONTAL);

        content.addView(tipView, new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Signs the channel URL and appends a non-empty auto as the action parameter, for example down
     * gives the signed URL plus &action=down. parseAction later reads that parameter back from the
     * request URL to choose the merge.
     */
    private String buildRequestUrl(String auto) {
        String url = SignUtil.sign(channel.getChannelUrl());
        if (!TextUtils.isEmpty(auto)) {
            url += "&action=" + auto;
        }
        return url;
    }

    /**
     * Stores the pause time first, so isPauseTimeExpired measures the hour from the latest
     * request; the task has type 257, which loadComplete checks before showing the tip bar.
     */
    public void requestData(String auto) {
        savePauseTime();
        BeanLoadTask<String, Object, ChannelListUnits> dataRequest = new BeanLoadTask<String, Object, ChannelListUnits>(
                buildRequestUrl(auto), this, ChannelListUnits.class,
                createLoader(), false, 257);
        dataRequest.setTag(this.requestTag);
        dataRequest.setUseCache(false);
        getLoader().startLoading(dataRequest);
    }

    /**
     * Chooses the load for a refresh. An empty list reads the cache first; otherwise, with
     * network, a forced refresh posts AutoRefreshRunnable after 300 ms and a silent one either
     * reloads fully or refreshes with auto. isEmptyValue(loadableWrapper) is false whenever the
     * wrapper is non-null, since it is none of the checked types.
     */
    @Override
    public void pullDownRefresh(boolean refresh) {
        super.pullDownRefresh(refresh);
        if (refresh) {
            channelList.setRefreshing(refresh);
            channelList.setSelection(0);
        }
        if (isEmptyValue(items) && !isEmptyValue(loadableWrapper)) {
            requestCachedData();
        } else {
            if (NetworkUtil.isNetworkAvailable()) {
                if (refresh) {
                    handler.postDelayed(new AutoRefreshRunnable(this), 300);
                } else {
                    boolean clearCache = this.enforceRefresh;
                    // A full reload clears items, the adapter view and the cache file and asks for
                    // default when the list holds more than 400 items or the last default load is
                    // over 12 hours old; 401 items triggers it even right after a default load.
                    // Otherwise auto is requested only once an hour has passed since the last
                    // request.
                    if ((items.size() > 400) || isDefaultTimeExpired()) {
                        items.clear();
                        listAdapter.notifyDataSetChanged();
                        deleteCache();
                        requestData("default");
                    } else if (isPauseTimeExpired()) {
                        channelList.startRefresh();
                        requestData("auto");
                    }
                    this.enforceRefresh = false;
                }
            }
        }
        return;
    }

    /**
     * Direction 1 on the first load reads the cache when the list is empty; any direction above 1
     * requests older items with up. It always returns false.
     */
    @Override
    public boolean loadPage(int direction, int scrollDistance) {
        super.loadPage(direction, scrollDistance);
        if (firstLoad && direction == 1 && isEmptyValue(items) && !isEmptyValue(loadableWrapper)) {
            requestCachedData();
        }
        if (direction > 1) {
            requestData("up");
        }
        return false;
    }

    /**
     * The pull gesture records a manual refresh action and requests down, whose new items go to
     * the front of the list.
     */
    @Override
    public void onRefresh() {
        recordRefreshAction(false);
        requestData("down");
    }

    private HistoryBeanParser<ChannelListUnits> createLoader() {
        return ApiFactory.getChannelListParser();
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    /**
     * Forces a refresh: shows the loading state and calls pullDownRefresh(true), which reads the
     * cache when the list is empty or else posts the delayed auto refresh.
     */
    @Override
    public void onRetry(View v) {
        enforceRefresh = true;
        getLoadableView().showLoading();
        pullDownRefresh(true);
    }

    /**
     * Runs only while attached. A failed cache task (type 256) with network falls back to a
     * default request with no failure UI. Any other failure shows the no-data tip for a failed
     * down, records refresh statistics with zero items unless the source is 512, and sets the
     * footer to load-failed or no-network.
     */
    @Override
    public void loadFail(BeanLoadTask<?, ?, ChannelListUnits> request) {
        if (isAdded() && getActivity() != null) {
            String action = parseAction(request.getUrl().toString());
            if (slideView != null) {
                slideView.onLoadFailed();
            }
            if (request.getType() == 256 && NetworkUtil.isNetworkAvailable()) {
                requestData("default");
            } else {
                if ("down".equals(action)) {
                    tipView.setVisibility(View.VISIBLE);
                    Animation appearance = AnimationUtils.loadAnimation(getActivity(), R.anim.tip_appearance);
                    tipView.startAnimation(appearance);
                    tipText.setText(getString(R.string.refresh_no_data));
                    handler.sendEmptyMessageDelayed(101, 3 * 1000);
                }
                if (NetworkUtil.isNetworkAvailable()) {
                    if (request.getSource() != 512) {
                        // A pull-up failure is recorded and resets the mode to PULLDOWN; a
                        // pull-down failure is recorded and leaves the mode as it is.
                        switch (getRefreshMode()) {
                            case PULLUP:
                                recordRefreshStats(RefreshType.pullup, null);
                                resetRefreshMode();
                                break;
                            case PULLDOWN:
                                recordRefreshStats(RefreshType.pulldown, null);
                                break;
                            default:
                                break;
                        }
                    }
                    channelList.showLoadFailed();
                } else {
                    channelList.showNoNetwork();
                }
                super.loadFail(request);
                channelList.finishLoadFailed();
                slideView.requestLayout();
            }
        }
    }

    /**
     * Filters a response before the base class handles it. An empty response has its result
     * cleared. Otherwise the focus unit is restored or saved, top items are marked, and the list
     * unit loses untitled items and is passed with this.items to removeDuplicateItems before
     * refresh statistics are recorded.
     */
    @Override
    public void postExecut(BeanLoadTask<?, ?, ChannelListUnits> request) {
        String action = parseAction(request.getUrl().toString());
        if (units != null && !units.isEmpty()) {
            // Captures the focus unit of the previous units before they are replaced, so a
            // response without one can still reuse it.
            int focusIndex = findFocusUnitIndex(units);
            if (focusIndex >= 0) {
                if (units != null) {
                    focusUnit = units.get(focusIndex);
                }
            }
        }
        units = request.getResult();
        if (units == null || units.isEmpty()) {
            request.setResult(null);
        } else {
            // 如果auto是首次获取焦点图，这时服务端只返回焦点图数据
            if ("down".equals(action) && units.size() == 1 && "focus".equals(units.get(0).getType())) {
                // Clearing the result and returning here also skips super.postExecut for this
                // response.
                request.setResult(null);
                return;
            }

            int focusIndex = findFocusUnitIndex(units);
            // A response without a focus unit gets the saved one appended at its end, except for
            // default, which starts fresh; findFocusUnitIndex searches every position, so the end
            // is enough.
            if (focusIndex < 0 && focusUnit != null && !"default".equals(action)) {
                units.add(focusUnit);
            } else if (focusIndex >= 0) {
                focusUnit = units.get(focusIndex);
            }
            if (focusUnit != null && "default".equals(action)) {
                removeNoThumbnail(focusUnit.getItem());
            }

            // Except for up, markTopNews flags the top items as top news and removes those without
            // a thumbnail.
            if (!("up".equals(action))) {
                int topIndex = findTopUnitIndex(units);
                if (topIndex >= 0) {
                    markTopNews(units.get(topIndex).getItem());
                    ChannelListUnit topUnit = units.get(topIndex);
                }
            }
            if (!units.isEmpty()) {
                int listIndex = findListUnitIndex(units);
                if (listIndex >= 0) {
                    ArrayList<ChannelItemBean> items = units.get(listIndex).getItem();
                    removeEmptyTitleItems(items);
                    if (!isEmptyValue(this.items) && !isEmptyValue(items)) {
                        removeDuplicateItems(items, this.items);
                    }
                    // Statistics are reset on the current list before the new items are recorded;
                    // any error here is ignored so the load still goes on.
                    try {
                        ChannelStatUtil.resetStatistics(this.items);
                        ChannelStatUtil.recordStatistics(items, action, this.items);
                    } catch (Exception e) {

                    }

                    if (request.getSource() != 512) {
                        switch (getRefreshMode()) {
                            case PULLUP:
                                recordRefreshStats(RefreshType.pullup, items);
                                resetRefreshMode();
                                break;
                            case PULLDOWN:
                                recordRefreshStats(RefreshType.pulldown, items);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            super.postExecut(request);
        }
        return;
    }

    /**
     * Merges a response into the screen while attached: focus header, live grid, emergency header
     * and default timestamp first. Then the previous top items are stripped, the new list items go
     * to the front for default, down and auto or to the end for up and the action-less cache load,
     * and the new top items are put in front. Finally the result is cached and ads are requested.
     */
    @Override
    public void loadComplete(BeanLoadTask<?, ?, ChannelListUnits> request) {
        if (isAdded() && getActivity() != null) {
            requestStockData();
            String action = parseAction(request.getUrl().toString());
            units = request.getResult();
            units.checkData();
            ChannelListUnit unit = null;
            int index = findFocusUnitIndex(units);
            if (index >= 0) {
                unit = units.get(index);
            }
            // No focus items in the response: default, down and auto detach the slide header; for
            // other actions it stays only if the saved focusUnit has items, and that unit is
            // appended to units.
            if (unit == null || unit.getItem() == null || unit.getItem().isEmpty()) {
                if (headerShown && ("default".equals(action) || "down".equals(action) || "auto".equals(action))) {
                    headerShown = false;
                    channelList.removeHeaderView(slideView);
                }
                if (headerShown) {
                    if (focusUnit == null || focusUnit.getItem() == null || focusUnit.getItem().isEmpty()) {
                        headerShown = false;
                        channelList.removeHeaderView(slideView);
                    } else if (!"default".equals(action)) {
                        units.add(focusUnit);
                    }
                }
            } else {
                // Reattaches slideView when it was detached, removing it first so it is never
                // added twice; the reattach only runs on API 14 and later.
                if (!headerShown) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        channelList.removeHeaderView(slideView);
                        channelList.addHeaderView(slideView);
                    }
                }
                headerShown = true;
                focusUnit = unit;
                slideView.setData(focusUnit, channel);
            }
            // Only a TyLiveAdapter, created for the live channel, takes the new tyLive unit.
            if (units.isHasTyLive()) {
                if (contentAdapter != null && contentAdapter instanceof TyLiveAdapter) {
                    int liveIndex = findTyLiveUnitIndex(units);
                    if (liveIndex >= 0) {
                        liveUnit = units.get(liveIndex);
                        ((TyLiveAdapter) contentAdapter).setLiveUnit(liveUnit);
                        contentAdapter.refresh();
                    }
                }
            }

            // The emergency header needs both the response flag and hasFinancialEmergency;
            // otherwise it is removed.
            if (units.isHasFinancialEmergency() && hasFinancialEmergency()) {
                showEmergencyHeader();
            } else {
                hideEmergencyHeader();
            }

            if (!TextUtils.isEmpty(action) && action.equals("default")) {
                saveDefaultTime();
            }
            ArrayList<ChannelItemBean> add = null;
            int listIndex = findListUnitIndex(units);
            if (listIndex >= 0) {
                add = units.get(listIndex).getItem();
            }
            // Before merging, the top items prepended by the previous non-up load are stripped;
            // with headerCount 2, items [t1, t2, a, b] becomes [a, b].
            if (!"up".equals(action)) {
                removeFirstItems(items, headerCount);
            }
            if ("default".equals(action) || "down".equals(action) || "auto".equals(action)) {
                // Only type 257 network requests show the tip; the count sits between the head and
                // end strings, so five new items put 5 there, and the new items go to the front.
                if (request.getType() == 257) {
                    tipView.setVisibility(View.VISIBLE);
                    Animation appearance = AnimationUtils.loadAnimation(getActivity(), R.anim.tip_appearance);
                    tipView.startAnimation(appearance);
                    if (add != null && !add.isEmpty()) {
                        tipText.setText(getString(R.string.refresh_para_head) + add.size() + getString(R.string.refresh_para_end));
                        this.items.addAll(0, add);
                    } else {
                        tipText.setText(getString(R.string.refresh_no_data));
                    }
                    handler.sendEmptyMessageDelayed(101, 3 * 1000);
                }
            } else if ("up".equals(action) || action == null) {
                if (add != null && !add.isEmpty()) {
                    items.addAll(add);
                }
            }
            // prependUnitItems then puts this response's top items in front and records their
            // count in headerCount.
            if (!"up".equals(action)) {
                prependUnitItems();
            }
            // The merged list is written into units and the cache file.
            mergeDownItems(items);
            channelList.finishRefresh();

            super.loadComplete(request);
            // With ads enabled, the ad-site request runs on every completed load; a carousel
            // request follows on null, default and down, while other actions only let adsHelper
            // insert ads into the existing items.
            if (AppConfig.AD_ENABLED) {
                requestAdSiteAd();
                if (action == null || "default".equals(action) || "down".equals(action)) {
                    if (ChannelUtil.isAdChannel(channel.getChannelName())) {
                        requestCarouselAd();
                    }
                } else {
                    if (adsHelper != null && ChannelUtil.isAdChannel(channel.getChannelName())) {
                        if (adsHelper.insertAds(items)) {
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * findTopUnitIndex only returns units with items. Without a top unit, headerCount becomes
     * 0.
     */
    private void prependUnitItems() {
        // A top unit with three items sets headerCount to 3 and puts those three items before the
        // list items.
        headerCount = 0;
        int topIndex = findTopUnitIndex(units);
        if (topIndex >= 0) {
            ChannelListUnit topUnit = units.get(topIndex);
            if (topUnit != null && topUnit.getItem() != null && !topUnit.getItem().isEmpty()) {
                headerCount = topUnit.getItem().size();
                items.addAll(0, topUnit.getItem());
            } else {
                headerCount = 0;
            }
        }
    }

    /**
     * Replaces the list unit's items with the merged list, or adds a new list unit with id
     * <channel id>_DOWN when none exists, then serializes all of units to the cache file. Nothing
     * happens when the merged list or units is empty; write errors are ignored.
     */
    public void mergeDownItems(ArrayList<ChannelItemBean> mDownItems) {
        if (!isEmptyValue(mDownItems)) {
            if (units == null || units.isEmpty()) {
                return;
            }
            int index = findListUnitIndex(units);
            if (index >= 0) {
                ChannelListUnit listUnit = units.get(index);
                ArrayList<ChannelItemBean> listItems = listUnit.getItem();
                if (listItems == null) {
                    listItems = new ArrayList<ChannelItemBean>();
                } else {
                    listItems.clear();
                }
                listItems.addAll(mDownItems);
            } else {
                ChannelListUnit listUnit = new ChannelListUnit();
                listUnit.setType("list");
                listUnit.setListId(channel.getId() + "_DOWN");
                listUnit.getItem().addAll(mDownItems);
                units.add(listUnit);
            }
            try {
                File cache = new File(getCacheFilePath());
                if (!cache.exists()) {
                    cache.createNewFile();
                }
                ObjectFileIo.writeObject(cache, units);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Runs at destroy. It reloads the cache file and removes the first headerCount items from its
     * list unit, which are the top items placed in front before the last merge, then writes the
     * file back. A missing or empty cache is left alone.
     */
    private void saveCacheUnits() {
        try {
            ChannelListUnits cache = (ChannelListUnits) ObjectFileIo.readObject(getCacheFilePath());
            if (cache != null && !cache.isEmpty()) {
                int listIndex = findListUnitIndex(cache);
                if (listIndex >= 0) {
                    ArrayList<ChannelItemBean> items = cache.get(listIndex).getItem();
                    if (listIndex >= 0 && headerCount > 0) {
                        removeFirstItems(items, headerCount);
                    }
                }
                File cacheFile = new File(getCacheFilePath());
                if (!cacheFile.exists()) {
                    cacheFile.createNewFile();
                }
                ObjectFileIo.writeObject(cacheFile, cache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks EventReporter for a carousel ad at the channel's ad position; the answer goes to
     * listAdCallback.
     */
    private void requestCarouselAd() {
        if (ChannelUtil.isAdChannel(channel.getChannelName())) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("select", "adCarousel");
            params.put("position", ChannelUtil.getAdPosition(channel.getChannelName()));
            EventReporter.request(params, listAdCallback);
        }
    }

    /**
     * Asks for a carousel ad at the channel's own ad site, skipped when that is empty; the answer
     * goes to carouselAdCallback.
     */
    private void requestAdSiteAd() {
        String adsite = channel.getAdSite();
        if (!TextUtils.isEmpty(adsite)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("select", "adCarousel");
            params.put("position", adsite);
            EventReporter.request(params, carouselAdCallback);
        }
    }


    /**
     * Returns null when the URL has no action parameter, as for the cache request.
     */
    private String parseAction(String string) {
        Uri uri = Uri.parse(string);
        return uri.getQueryParameter("action");
    }

    /**
     * Receives the results of requestAdSiteAd.
     */
    private PlutusCallback<List<PlutusBean>> carouselAdCallback = new CarouselAdCallback(this);

    /**
     * Receives the results of requestCarouselAd.
     */
    private PlutusCallback<List<PlutusBean>> listAdCallback = new ListAdCallback(this);

    @Override
    public void onClick(View v) {
    }

    /**
     * Redraws the rows each time the channel becomes visible.
     */
    @Override
    public void onVisibleChanged(boolean isVisible) {
        if (isVisible) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Class<ChannelListUnits> getGenericType() {
        return ChannelListUnits.class;
    }

    /**
     * At idle it records the last visible row for statistics and shows topBar unless the first
     * child's top is exactly -2.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                StatisticUtil.recordLastVisibleItem(ChannelItemBean.class, channelList);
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
        }
        // Reaching the idle state with the last row visible starts an "up" load. PULLUP makes the
        // result record pull-up statistics and then reset the mode.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            setRefreshMode(RefreshMode.PULLUP);
            channelList.updateFooter(view.getCount());
            channelList.showLoadingMore();
            requestData("up");
        }
    }

    /**
     * scrollPage counts screens of five rows from 1: first visible row 12 gives 12 / 5 + 1 = 3,
     * which is reported for the channel on every scroll.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        scrollPage = (firstVisibleItem / 5) + 1;
        if (channel != null) {
            StatisticUtil.recordUpScreen(null, channel.getStatistic(), scrollPage);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    }


    /**
     * The cache is trimmed before the list is released; channelList is then nulled, which
     * onChannelResume checks for.
     */
    @Override
    public void onDestroy() {
        saveCacheUnits();
        if (channelList != null) {
            channelList.release();
            channelList = null;
        }
        super.onDestroy();
    }

    /**
     * Counts null, an empty string, an empty collection, a missing file or an empty int array as
     * empty; any other non-null object is non-empty.
     */
    private boolean isEmptyValue(Object value) {
        if (value != null) {
            if (value instanceof String) {
                if (TextUtils.isEmpty((String) value)) {
                    return true;
                }
            } else if (value instanceof Collection<?>) {
                if (((Collection<?>) value).size() <= 0) {
                    return true;
                }
            } else if (value instanceof File) {
                if (!((File) value).exists()) {
                    return true;
                }
            } else if (value instanceof int[]) {
                if (!(((int[]) value).length > 0)) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Returns the first unit typed exactly top that has items, or -1; unlike the focus and tyLive
     * searches, the type match is case-sensitive.
     */
    private int findTopUnitIndex(ChannelListUnits units) {
        if (units != null) {
            int size = units.size();
            for (int i = 0; i < size; i++) {
                ChannelListUnit unit = units.get(i);
                if (unit != null && unit.getItem() != null && !unit.getItem().isEmpty() && "top".equals(unit.getType())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int findFocusUnitIndex(ChannelListUnits units) {
        if (units != null) {
            int size = units.size();
            for (int i = 0; i < size; i++) {
                ChannelListUnit unit = units.get(i);
                if (unit != null && unit.getItem() != null && !unit.getItem().isEmpty()
                        && "focus".equalsIgnoreCase(unit.getType())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int findTyLiveUnitIndex(ChannelListUnits units) {
        if (units != null) {
            int size = units.size();
            for (int i = 0; i < size; i++) {
                ChannelListUnit unit = units.get(i);
                if (unit != null && unit.getItem() != null && !unit.getItem().isEmpty() && "tyLive".equalsIgnoreCase(unit.getType())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Unlike the other searches, a list unit counts even with no items, as long as its item list
     * is non-null.
     */
    private int findListUnitIndex(ChannelListUnits units) {
        if (units != null) {
            int size = units.size();
            for (int i = 0; i < size; i++) {
                ChannelListUnit unit = units.get(i);
                if (unit != null && unit.getItem() != null
                        && "list".equalsIgnoreCase(unit.getType())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Drops count items from the front, or clears the list when it has no more than count; size 5
     * with count 2 leaves the last three, and a count of 0 or less changes nothing.
     */
    private void removeFirstItems(List<ChannelItemBean> items, int count) {
        if (items != null && !items.isEmpty() && count > 0) {
            if (items.size() <= count) {
                items.clear();
            } else {
                int l = count;
                while (l > 0) {
                    items.remove(0);
                    l--;
                }
            }
        }
    }

    private long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * One cache file per channel, named by a hash of the channel URL.
     */
    private String getCacheFilePath() {
        return cacheDir + "/" + HashUtils.hash(channel.getChannelUrl());
    }

    private void saveDefaultTime() {
        long now = currentTimeMillis();
        PreferenceUtil.putLong(getActivity(), defaultTimeKey, now);
    }

    /**
     * A key never saved gives 0, so isDefaultTimeExpired is true until the first default load.
     */
    private long getDefaultTime() {
        long defaultTime = PreferenceUtil.getLong(getActivity(), defaultTimeKey, 0);
        if (defaultTime == 0) {
            defaultTime = 0;
        }
        return defaultTime;
    }

    private boolean isDefaultTimeExpired() {
        long now = System.currentTimeMillis();
        // 12 hours is 43,200,000 ms, which still fits in an int.
        return now - getDefaultTime() > 1000 * 60 * 60 * 12;
    }

    private void savePauseTime() {
        long now = currentTimeMillis();
        PreferenceUtil.putLong(getActivity(), pauseTimeKey, now);
    }

    /**
     * Defaults to now when never saved, so a channel with no recorded request has not yet expired.
     */
    private long getPauseTime() {
        long now = currentTimeMillis();
        return PreferenceUtil.getLong(getActivity(), pauseTimeKey, now);
    }

    private boolean isPauseTimeExpired() {
        long now = currentTimeMillis();
        long pauseTime = getPauseTime();
        // One hour is 3,600,000 ms.
        return now - pauseTime > 1000 * 60 * 60 * 1;
    }

    /**
     * Removes null items and items without a thumbnail; the rest get a null update time and the
     * top-news flag.
     */
    private void markTopNews(List<ChannelItemBean> items) {
        if (items != null && !items.isEmpty()) {
            Iterator<ChannelItemBean> itemIterator = items.iterator();
            while (itemIterator.hasNext()) {
                ChannelItemBean item = itemIterator.next();
                if (item == null || TextUtils.isEmpty(item.getThumbnail())) {
                    itemIterator.remove();
                } else {
                    item.setUpdateTime(null);
                    item.setIsTopNews(true);
                }
            }
        }
    }

    /**
     * Expects a non-null list without null entries and removes the items whose title is empty.
     */
    private void removeEmptyTitleItems(List<ChannelItemBean> items) {
        Iterator<?> itemIterator = items.iterator();
        while (itemIterator.hasNext()) {
            ChannelItemBean item = (ChannelItemBean) itemIterator.next();
            if (TextUtils.isEmpty(item.getTitle())) {
                itemIterator.remove();
            }
        }
    }

    /**
     * Removes null entries and items with no thumbnail; a null list is ignored.
     */
    private void removeNoThumbnail(List<ChannelItemBean> items) {
        if (items != null) {
            Iterator<ChannelItemBean> itemIterator = items.iterator();
            while (itemIterator.hasNext()) {
                ChannelItemBean item = itemIterator.next();
                if (item == null || TextUtils.isEmpty(item.getThumbnail())) {
                    itemIterator.remove();
                }
            }
        }
    }

    /**
     * Builds a $-separated record such as type=<abbreviation>$id=<channel statistic>$pty=<ch page
     * type>$rfnum=5 for five new items. A null list, as on failure, gives rfnum=0, and with no
     * channel the id is the digi page type.
     */
    private void recordRefreshStats(RefreshType type, List<ChannelItemBean> items) {
        StringBuilder builder = new StringBuilder();
        int count = 0;
        if (items != null) {
            count = items.size();
        }
        builder.append("type=").append(type.getAbbreviation());
        builder.append("$id=").append(channel != null ? (Object) channel.getStatistic() : (Object) StatisticUtil.StatisticPageType.digi);
        builder.append("$pty=").append(StatisticUtil.StatisticPageType.ch);
        builder.append("$rfnum=").append(count);
        StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.action, builder.toString());
    }

    /**
     * Starts as PULLDOWN; scrolling to the last row sets PULLUP, and recording a pull-up result or
     * failure resets it.
     */
    private RefreshMode refreshMode = RefreshMode.PULLDOWN;

    public void setRefreshMode(RefreshMode refresh) {
        refreshMode = refresh;
    }

    public RefreshMode getRefreshMode() {
        return refreshMode;
    }

    private void resetRefreshMode() {
        refreshMode = RefreshMode.PULLDOWN;
    }

    /**
     * Picks the grid header by comparing the channel name with four string resources, and other
     * channels get none. The stock channel also gets the emergency title header before its grid,
     * and the digital channel uses secondAdapter while contentAdapter stays null.
     */
    @SuppressLint("NewApi")
    private void setupFilterHeader() {
        if (getString(R.string.tag_contours).equals(channel.getChannelName())) {
            contentAdapter = new FilterAdapter(getActivity());
            ((FilterAdapter) contentAdapter).setTitles(new int[]{R.string.car, R.string.redbaby, R.string.income, R.string.electric});
            ((FilterAdapter) contentAdapter).setIcons(new int[]{2130837775, 2130837773, 2130837774, 2130837772});
            placeholderList.setAdapter(contentAdapter);
            placeholderList.setDividerPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11,
                    getResources().getDisplayMetrics()));
            placeholderList.setDividerDrawable(new ColorDrawable(Color.LTGRAY));
            placeholderList.setDividerWidth(1);
            placeholderList.setOnItemClick(new FilterItemClickListener(this));

            channelList.addHeaderView(placeholderList);
        } else if (getString(R.string.opstock).equals(channel.getChannelName())) {
            // 加紧急消息模块
            headerLayout = (RelativeLayout) getActivity().getLayoutInflater().inflate(
                    R.layout.include_title_item, null);
            headerTitle = (TextView) headerLayout
                    .findViewById(R.id.tv_include_title_title);

            // Added up front; loadComplete removes it when no emergency applies and
            // showEmergencyHeader adds it back.
            channelList.addHeaderView(headerLayout);

            contentAdapter = new StockAdapter(getActivity());
            ((StockAdapter) contentAdapter).setStocks(stocks);
            placeholderList.setAdapter(contentAdapter);
            placeholderList.setDividerPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    getResources().getDisplayMetrics()));
            placeholderList.setDividerDrawable(new ColorDrawable(Color.LTGRAY));
            placeholderList.setDividerWidth(1);
            placeholderList.setOnItemClick(new StockItemClickListener(this));

            channelList.addHeaderView(placeholderList);
        } else if (getString(R.string.video_live).equals(channel.getChannelName())) {
            contentAdapter = new TyLiveAdapter(getActivity());
            ((TyLiveAdapter) contentAdapter).setLiveUnit(liveUnit);
            placeholderList.setAdapter(contentAdapter);
            placeholderList.setDividerDrawable(new ColorDrawable(Color.LTGRAY));
            placeholderList.setDividerPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11,
                    getResources().getDisplayMetrics()));
            placeholderList.setDividerWidth(1);
            placeholderList.setOnItemClick(new TyLiveItemClickListener(this));

            channelList.addHeaderView(placeholderList);
        } else if (getString(R.string.digital).equals(channel.getChannelName())) {
            secondAdapter = new FilterAdapter(getActivity());
            secondAdapter.setTitles(new int[]{R.string.smart_customization, R.string.download});
            secondAdapter.setIcons(new int[]{R.drawable.wyzd, R.drawable.app_icon});
            placeholderList.setAdapter(secondAdapter);
            placeholderList.setDividerDrawable(new ColorDrawable(Color.LTGRAY));
            placeholderList.setDividerPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    getResources().getDisplayMetrics()));
            placeholderList.setDividerWidth(1);
            placeholderList.setOnItemClick(new SecondItemClickListener(this));

            channelList.addHeaderView(placeholderList);
        }
    }

    public View getTipView() {
        return tipView;
    }

    public BaseChannelListAds getAds() {
        return adsHelper;
    }

    public void setAds(BaseChannelListAds ads) {
        adsHelper = ads;
    }

    public ItemAdapter<ChannelItemBean> getItemAdapter() {
        return itemAdapter;
    }

    public void setItemAdapter(ItemAdapter<ChannelItemBean> itemAdapter) {
        this.itemAdapter = itemAdapter;
    }

    /**
     * 根据Tab ID到
     * 对应的TabUrl
     */
    private String getTabUrl(int tabId) {
        // Maps tabs 0 to 3 to the configured tab URLs; any other id returns the empty string.
        String tabCarUrl = "";
        switch (tabId) {
            case 0:
                tabCarUrl = AppConfig.TAB_URL_FIRST;
                break;
            case 1:
                tabCarUrl = AppConfig.TAB_URL_SECOND;
                break;
            case 2:
                tabCarUrl = AppConfig.TAB_URL_THIRD;
                break;
            case 3:
                tabCarUrl = AppConfig.TAB_URL_FOURTH;
                break;
        }
        if (DebugLog.enabled) {
            DebugLog.log(this, "CarOnClickListener#getCarWebUrl=" + tabCarUrl);
        }
        return tabCarUrl;
    }

    /**
     * True only with the stock channel's header views, when the response has exactly three units
     * and the third unit's first item has a title and a link URL.
     */
    private boolean hasFinancialEmergency() {
        boolean hasFinancialEmergency = (headerLayout != null & headerTitle != null);
        hasFinancialEmergency = hasFinancialEmergency && units.size() == 3 && units.get(2) != null && units.get(2).getItem() != null && !units.get(2).getItem().isEmpty() && units.get(2).getItem().get(0) != null && !TextUtils.isEmpty(units.get(2).getItem().get(0).getTitle()) && units.get(2).getItem().get(0).getLink() != null && !TextUtils.isEmpty(units.get(2).getItem().get(0).getLink().getUrl());
        return hasFinancialEmergency;
    }

    /**
     * Shows the third unit's first title; removing before adding keeps it a single header, placed
     * after the headers already present.
     */
    private void showEmergencyHeader() {
        emergencyUnit = units.get(2);
        headerTitle.setText(emergencyUnit.getItem().get(0).getTitle());
        headerLayout.setOnClickListener(new HeaderClickListener(this));
        channelList.removeHeaderView(headerLayout);
        channelList.addHeaderView(headerLayout);
    }

    /**
     * Only the stock channel has this header to remove.
     */
    private void hideEmergencyHeader() {
        if (headerLayout != null && headerTitle != null) {
            channelList.removeHeaderView(headerLayout);
        }
    }

    /**
     * Only on the stock channel: requests signed stock data through the app-wide loader with
     * StockCallback as listener; initViews and every completed load call it.
     */
    private void requestStockData() {
        if (getString(R.string.opstock).equals(channel.getChannelName())) {
            BeanLoadTask<String, Object, StockBean> stockDataRequest = new BeanLoadTask<String, Object, StockBean>(
                    SignUtil.sign(AppConfig.STOCK_URL), new StockCallback(this), StockBean.class, ApiFactory.getStockParser(),
                    false, 257);
            IfengNewsApp.getBeanLoader().startLoading(stockDataRequest);
        }
    }

    /**
     * Rebinds the slide header to the saved focusUnit when asked.
     */
    @Override
    public void updateSlideView(boolean update) {
        if (update && slideView != null) {
            slideView.setData(focusUnit, channel);
        }
    }

    /**
     * On return to the channel, an auto refresh starts if over an hour has passed since the last
     * request.
     */
    @Override
    public void onChannelResume() {
        super.onChannelResume();
        if (isPauseTimeExpired()) {
            requestData("auto");
            if (channelList != null) {
                channelList.startRefresh();
            }
        }
    }

    /**
     * Falls back to the base class id when there is no channel.
     */
    @Override
    public String getChannelId() {
        return (channel != null) ? channel.getId() : super.getChannelId();
    }

    /**
     * Stores the first visible row as a string under this fragment's state key, then resets the
     * list state; restoreListPosition uses it once.
     */
    @Override
    public void saveListPosition() {
        int firstVisiblePosition = channelList.getFirstVisiblePosition();
        AppConfig.savedStates.put(getStateKey(),
                "" + firstVisiblePosition);

        channelList.resetState();
    }

    /**
     * Restores the saved row and removes the entry, so it applies only once.
     */
    @Override
    public void restoreListPosition() {
        String positionStr = AppConfig.savedStates.get(getStateKey());
        if (!TextUtils.isEmpty(positionStr)) {
            int position = Integer.parseInt(positionStr);
            channelList.setSelection(position);
            AppConfig.savedStates.remove(getStateKey());
        }
    }

    /**
     * Records a channel refresh as auto or active for statistics.
     */
    @Override
    public void recordRefreshAction(boolean isAuto) {
        if (isAuto) {
            recordChannelAction(channel, StatisticUtil.ActionPty.auto, StatisticUtil.ActionChty.chrcmd);
        } else {
            recordChannelAction(channel, StatisticUtil.ActionPty.active, StatisticUtil.ActionChty.chrcmd);
        }
    }

}
