/*
 * Shows one news channel as a paged list with two list headers: a carousel slide view, and a
 * placeholder strip of ad materials under it. Pages are requested on the app's shared request
 * queue through BeanLoadTask, with the page number carried in the request URL. postExecut filters
 * each parsed result, and loadComplete reads the page number back from that URL. Page 1 rebuilds
 * the header state, requests ads and weather, and resets paging; later pages feed the same rows
 * list, and list ads are inserted into it. The views are built once in onCreate and reused across
 * view recreation, and delayed work runs on a main-thread handler that onDestroy clears.
 */
package com.tortemex.news2.fragment;

import com.tortemex.news2.widget.PageListViewWithHeader;
import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.WeatherBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.header.IfengPlaceholderView;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;
import com.tortemex.news2.util.PhotoModeUtil;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.list_ads.BaseChannelListAds;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.parallax_viewpager.IfengSlideView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ChannelListAdapter;
import unnamed.PlaceholderAdapter;
import unnamed.ChangeCityHandler;
import unnamed.ChannelAdCallback;
import unnamed.CarouselAdCallback;
import unnamed.AdMaterialComparator;
import unnamed.DelayedRefreshRunnable;
import unnamed.PostLoadRunnable;
import unnamed.PullDownRefreshRunnable;
import unnamed.WeatherListener;
import unnamed.PlaceholderItemClickListener;
import unnamed.EventReporter;
import unnamed.PlutusCallback;
import unnamed.ChannelViewHelper;
import unnamed.SignUtil;
import unnamed.DataChangeListener;
import unnamed.ChannelUtil;
import unnamed.NetworkUtil;
import unnamed.ImageLoader;
import unnamed.BeanLoadTask;
import unnamed.NetDataListener;
import unnamed.RetryCallback;
import unnamed.LoadableView;
import unnamed.ResponseParser;
import unnamed.AdExposureReporter;
import unnamed.DebugLog;
import unnamed.AppConfig;
import unnamed.ApiFactory;

@TargetApi(14)
public class LocalChannelFragment extends IfengListLoadableFragment<ChannelListUnits> implements AbsListView.OnScrollListener,
                AdapterView.OnItemClickListener, DataChangeListener, PageListViewWithHeader.ListViewListener {

    /**
     * Read from the fragment arguments in onCreate. Its URL is the base of every page request, its
     * id decides whether channel ads are requested and inserted, and its name is the key of the
     * weather request.
     */
    private Channel channel;
    private ChannelList channelList;
    private IfengSlideView slideView;
    private ChannelListAdapter listAdapter;
    private PlaceholderAdapter placeholderAdapter;

    private IfengPlaceholderView placeholderView;
    private LoadableViewWrapper loadableWrapper;

    /**
     * Cleared at the start of every weather request and set again only when a non-null answer
     * arrives in onWeatherLoaded.
     */
    private WeatherBean weatherBean = null;

    /**
     * Turned on by the first manual refresh or by the first load of a page beyond 1, together with
     * IfengNewsFragment.userRefreshed; nothing here turns it off again.
     */
    private boolean firstLoadDone = false;
    /**
     * Whether slideView is currently a list header. loadComplete removes the header and sets this
     * false when the channel answers as unsuccessful, so the next page-1 result knows to add it
     * back.
     */
    private boolean headerAttached = true;

    private ChannelListUnits units = new ChannelListUnits();
    /**
     * Holds the focus unit whose items start with a weather marker entry at index 0; updateWeather
     * depends on that slot when it swaps in a new marker.
     */
    private ChannelListUnit focusUnit = new ChannelListUnit();
    /**
     * This same list instance is given to listAdapter in setupViews, so clearing it or inserting
     * ads into it changes the shown rows once the adapter is notified.
     */
    private ArrayList<ChannelItemBean> items = new ArrayList<ChannelItemBean>();
    /**
     * Shared by reference with placeholderAdapter and PlaceholderItemClickListener, so
     * showCarouselAds refills it in place instead of replacing it.
     */
    private List<AdMaterial> adMaterials = new ArrayList<>();

    /**
     * Every delayed runnable is posted on this main-looper handler; onDestroy empties its queue
     * and nulls it, and runPullDownRefresh returns early when it is null.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ChannelViewHelper viewHelper;
    /**
     * Stays null until setAds is called, and while it is null, pages beyond 1 get no inserted ads.
     */
    private BaseChannelListAds<ChannelItemBean> channelListAds;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are built here rather than in onCreateView, so one list and one wrapper
        // outlive every recreation of the fragment's view.
        channel = (Channel) getArguments().get("extra.com.ifeng.news.channel");
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The reused wrapper may still sit in the parent of an earlier view; Android throws when a
        // view that already has a parent is added again, so it is detached first.
        if (loadableWrapper.getParent() != null) {
            ((ViewGroup) loadableWrapper.getParent()).removeView(loadableWrapper);
        }
        viewHelper = new ChannelViewHelper();
        return loadableWrapper;
    }

    @Override
    public void onResume() {
        // The statistic page type is set before the superclass resume runs.
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.ch.toString();
        super.onResume();
        restoreScrollPosition();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveScrollPosition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IfengNewsApp.getInstance().getRequestQueue().cancel(this);
        // Both retry listener overloads are cleared; the casts on null pick each overload in turn.
        loadableWrapper.setOnRetryListener((RetryCallback) null);
        loadableWrapper.setOnRetryListener((View.OnClickListener)null);
        channelList.setOnItemClickListener(null);
        channelList.setListViewListener(null);
        channelList.setListProgress(null);
        channelList.setOnScrollListener(null);
        loadableWrapper.removeAllViews();
        Log.w("Sdebug","onDestroy called for channel "+channel.getChannelName());
        channelList.release();
        if (handler != null){
            // Passing null removes every pending callback and message, so no delayed refresh or
            // statistic runnable fires after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Appends the page number to the channel URL and signs the result. For page 2 the string
     * "<channel url>&page=2" is what gets signed. The plain "&" means the channel URL is expected
     * to already have a query part.
     */
    private String buildPageUrl(int pageNo){
        String urlString = channel.getChannelUrl() + "&page=" + pageNo;
        return SignUtil.signUrl(getActivity(), urlString);
    }

    /**
     * Reads the "page" query parameter of a request URL. A missing or non-numeric value makes
     * Integer.parseInt throw, and both callers catch that and fall back to page 1.
     */
    private int parsePageNumber(String pg_link){
        Uri uri = Uri.parse(pg_link);
        String pg_str = uri.getQueryParameter("page");
        return Integer.parseInt(pg_str);
    }

    private ResponseParser<ChannelListUnits> createUnitsParser(){
        return ApiFactory.createChannelListParser();
    }

    private ResponseParser<WeatherBean> createWeatherParser(){
        return ApiFactory.createWeatherParser();
    }

    /**
     * Called as the last list setup step in setupViews; it is protected, so a subclass can change
     * how the list is set up.
     */
    protected void initChannelList() {
        channelList.setup(getActivity(), IfengNewsApp.getImageLoader());
    }

    /**
     * Called from onCreate. The list and the placeholder view must exist before setupViews, which
     * wraps the list and adds both of them as headers.
     */
    @Override
    public void initViews() {
        super.initViews();
        channelList = new ChannelList(getActivity(), null, 0);
        placeholderView = new IfengPlaceholderView(getActivity());
        setupViews(null);

        if (DebugLog.enabled) {
            DebugLog.log(this, "reset:channel=" + channel);
        }
    }

    private void setupViews(RelativeLayout layout) {
        // Passing null, as initViews does, wraps the bare list; a layout, when given, is wrapped
        // instead.
        loadableWrapper = new LoadableViewWrapper(getActivity(), layout == null ? channelList : layout);

        listAdapter = new ChannelListAdapter(getActivity(), channel);
        listAdapter.setItems(items);

        slideView = new IfengSlideView(getActivity());
        slideView.setChangeCityListener(new ChangeCityHandler(this));
        // Headers are added before setAdapter, which older Android versions require. The slide
        // view goes in first, so it sits above the placeholder header added by setupPlaceholder.
        channelList.addHeaderView(slideView);
        headerAttached = true;

        setupPlaceholder();

        channelList.setAdapter(listAdapter);

        // The refresh progress is reported to the host activity only when it implements
        // ListProgress.
        if (getActivity() instanceof PageListViewWithHeader.ListProgress) {
            channelList.setListProgress((PageListViewWithHeader.ListProgress)getActivity());
        }

        channelList.setPageManager(getPageManager());
        channelList.setTriggerMode(0);
        channelList.setListViewListener(this);
        channelList.setOnItemClickListener(this);
        channelList.setOnScrollListener(this);

        initChannelList();

        // Retries from the wrapper come back to onRetry.
        loadableWrapper.setOnRetryListener(this);
    }

    private void setupPlaceholder() {
        placeholderAdapter = new PlaceholderAdapter(getActivity());

        placeholderAdapter.setMaterials(adMaterials);
        placeholderView.setAdapter(placeholderAdapter);

        // Converts 12 dp to pixels; at a display density of 2.0 this gives 24.
        int dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,getResources().getDisplayMetrics());
        placeholderView.setDividerPadding(dividerPadding);
        placeholderView.setDividerDrawable(new ColorDrawable(0xFFCCCCCC));
        placeholderView.setDividerWidth(1);
        if (AppConfig.nightMode) {
            placeholderView.setLineColor(getResources().getColor(R.color.night_color_image_divider_ffe8e8e8));
        }
        channelList.addHeaderView(placeholderView);

        // The click listener gets the same materials list the adapter shows, so positions in both
        // refer to the same entries.
        placeholderView.setOnItemClick(new PlaceholderItemClickListener(this,adMaterials));
    }

    /**
     * The general carousel position is always requested. A second request for the channel's own
     * position is made only when the channel is known to have ads.
     */
    private void loadAds() {
        Map<String,String> params = new HashMap<>();
        params.put("select", "adCarousel");
        params.put("position", ChannelUtil.getPosition(BaseChannelListAds.POSITION));
        EventReporter.request(params, carouselAdCallback);
        if (channel != null && ChannelUtil.hasAds(channel.getId())) {
            Map<String,String> channelParams = new HashMap<>();
            channelParams.put("select", "adCarousel");
            channelParams.put("position", ChannelUtil.getChannelPosition(channel.getId()));
            EventReporter.request(channelParams, channelAdCallback);
        }
    }

    /**
     * Per their callers' docs, these callbacks pass results back through setAds and
     * showCarouselAds.
     */
    private PlutusCallback<List<PlutusBean>> channelAdCallback = new ChannelAdCallback(this);
    private PlutusCallback<List<PlutusBean>> carouselAdCallback = new CarouselAdCallback(this);

    /**
     * Rejects the whole list unless it holds 2 to 4 entries, counted before any filtering. It then
     * removes in place each entry missing text, image URL, action URL or conditions, or whose
     * index is -1, and sorts what is left. It returns whether any entry survived, and false for
     * null. For example, three entries with one at index -1 leave two sorted entries and return
     * true. The caller's list is changed either way.
     */
    private boolean filterAdMaterials(List<AdMaterial> materials) {
        boolean hasValid = false;
        if (materials != null) {
            int size = materials.size();
            if (size < 2 || size > 4) {
                return false;
            }
            Iterator<AdMaterial> iterator = materials.iterator();
            while (iterator.hasNext()) {
                AdMaterial adMaterial = iterator.next();
                if (TextUtils.isEmpty(adMaterial.getText())
                    || TextUtils.isEmpty(adMaterial.getImageURL())
                    || adMaterial.getAdAction() == null
                    || TextUtils.isEmpty(adMaterial.getAdAction().getUrl())
                    || adMaterial.getAdConditions() == null
                    || adMaterial.getAdConditions().getIndex() == -1
                    ) {
                    iterator.remove();
                } else {
                    hasValid = true;
                }
            }
            if (hasValid) {
                Collections.sort(materials, new AdMaterialComparator(this));
            }
        }
        return hasValid;
    }

    /** Shows the carousel materials that CarouselAdCallback receives in the placeholder header. */
    public void showCarouselAds(List<AdMaterial> materials) {
        // When filtering keeps nothing, the materials already shown stay unchanged.
        if (filterAdMaterials(materials)) {
            adMaterials.clear();
            adMaterials.addAll(materials);
            placeholderAdapter.notifyCallback();
            // An exposure is reported for each shown material on every accepted update. The filter
            // has already checked that each one has an action.
            reportAdImpressions(adMaterials);
        }
    }

    private void reportAdImpressions(List<AdMaterial> list) {
        if (list != null && !list.isEmpty()) {
            for (AdMaterial material : list) {
                AdExposureReporter.reportSimpleExposure(material.getAdId(), material.getPid(), material.getAdAction().getPvurl());
            }
        }
    }

    @Override
    public Class<ChannelListUnits> getGenericType() {
        return ChannelListUnits.class;
    }

    /**
     * Starts over from page 1 with the cache-only flag false and flag 257, after resetting the
     * paging state.
     */
    public void loadOnline(){
        resetPageState();
        String params = buildPageUrl(1);
        if (DebugLog.enabled) {
            DebugLog.log(this, "loadOnline#getParams(1)=" + params);
        }
        IfengNewsApp.getInstance().getRequestQueue().add(new BeanLoadTask<>(params, this, ChannelListUnits.class, createUnitsParser(),
                false, 257).setTag(requestTag));
    }

    @Override
    public void onRefresh() {
        recordRefreshAction(false);
        // The first manual refresh counts as the user's first action on the channel.
        if (!firstLoadDone) {
            firstLoadDone = true;
            IfengNewsFragment.userRefreshed = true;
        }
        String params = buildPageUrl(1);
        if (DebugLog.enabled) {
            DebugLog.log(this, "onRefresh#param=" + params);
        }

        // While page 1 is still fresh in the queue's cache, the network is skipped. Only the
        // refresh animation runs, and finishCachedRefresh ends it 500 ms later while the current
        // rows stay. Once the entry has expired, a real online load starts.
        if (!IfengNewsApp.getInstance().getRequestQueue().getCache().isExpired(params, AppConfig.cacheExpireTime)) {
            channelList.startRefresh();
            handler.postDelayed(new DelayedRefreshRunnable(this), 500);
        } else {
            loadOnline();
        }
    }

    /**
     * Unlike loadOnline, this does not reset the paging state and passes the inherited cacheOnly
     * setting and the caller's flag.
     */
    private void doLoading(int pageNo, int flag){
        String params = buildPageUrl(pageNo);
        if (DebugLog.enabled){
            DebugLog.log(this, "doLoading#getParams(pageNo)=" + params
            + " flag=" + flag);
        }
        IfengNewsApp.getInstance().getRequestQueue().add(new BeanLoadTask<>(params, this, ChannelListUnits.class,
                createUnitsParser(), cacheOnly,
                flag).setTag(requestTag));

    }

    @Override
    public boolean loadPage(int pageNo, int pageSize) {
        super.loadPage(pageNo, pageSize);
        // Set on every page request, so a later pull-down may still load while offline.
        enforceRefresh = true;
        if (DebugLog.enabled) {
            DebugLog.log(this, "loadPage#pageNo=" + pageNo);
        }

        // Loading a page beyond the first counts as the user's first action, the same as a manual
        // refresh.
        if (pageNo > 1 && !firstLoadDone) {
            firstLoadDone = true;
            IfengNewsFragment.userRefreshed = true;
        }

        doLoading(pageNo, 259);

        // Always returns false once the request is queued.
        return false;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, ChannelListUnits> request) {
        // A result that arrives after the fragment is detached is dropped.
        if (!isAdded() || getActivity() == null) {
            return;
        }

        int pageNo;
        try {
            // An unreadable page number is treated as page 1, so the result replaces the list
            // instead of extending it.
            pageNo = parsePageNumber(request.getParam().toString());
        } catch (Exception e1) {
            e1.printStackTrace();
            pageNo = 1;
        }
        units = request.getResult();

        if (DebugLog.enabled) {
            DebugLog.log(this, "loadComplete#ChannelListUnits=" + units);
        }

        // An unsuccessful first unit means the channel is gone. The rows, the footer and the
        // carousel header are cleared, a toast tells the user the channel is offline and to pick
        // another, and the method returns without the superclass step.
        if ((units != null && units.get(0) != null && !units.get(0).isSuccess())) {
            getLoadableView().showNormal();
            if (items != null) {
                items.clear();
            }
            channelList.setFooter(null);
            if (headerAttached){
                channelList.removeHeaderView(slideView);
                headerAttached = false;
            }
            listAdapter.notifyDataSetChanged();
            channelList.finishRefresh();
            Toast.makeText(getActivity(), "当前频道已下线 请切换到其他频道", Toast.LENGTH_SHORT).show();
            return;
        }

        // For later pages, the new page's items are passed with the rows already shown to
        // removeDuplicates before the superclass handles them.
        if (pageNo > 1) {
            List<ChannelItemBean> newItems = units.get(0).getItem();
            removeDuplicates(channel, newItems, items);
        }

        // Each unit whose type is "top" (in any case) has its items put in front of the first
        // unit's items. Because each is inserted at index 0, later top units end up above earlier
        // ones: with top units A then B, the order becomes B, A, then the regular items.
        if (pageNo == 1) {
            ChannelListUnit unit;
            for (int i = 0; i < units.size(); i++) {
                unit = units.get(i);
                if (!TextUtils.isEmpty(unit.getType()) && "top".equalsIgnoreCase(unit.getType())) {
                    // 添加置顶内容到主列表中。
                    units.get(0).getItem().addAll(0, unit.getItem());
                }
            }
            if(AppConfig.adEnabled){
                loadAds();
            }

            focusUnit = findFocusUnit(units);
            // Adds back a slide view removed after an unsuccessful result. The placeholder is
            // removed and added again so it stays below the slide view.
            if (!headerAttached){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                    channelList.addHeaderView(slideView);
                    if (placeholderView != null) {
                        channelList.removeHeaderView(placeholderView);
                        channelList.addHeaderView(placeholderView);
                    }
                }
            }
            slideView.setFocusData(focusUnit, channel);
            headerAttached = true;
            loadWeather(channel);

            // On page 1, paging starts over: more pages are allowed again, and the shown rows are
            // emptied before the superclass receives the result.
            getPageManager().setHasMore(true);
            items.clear();
            channelList.setRefreshTime(AppConfig.getRefreshTime());
            channelList.finishRefresh();
            resetPageState();
        }

        super.loadComplete(request);
        // Runs after the superclass step so that it works on the updated rows. The adapter is
        // notified only when insertAds reports a change.
        if ((pageNo > 1) && AppConfig.adEnabled) {
            if (channelListAds != null && (channel != null
                    && ChannelUtil.hasAds(channel.getId()))) {
                if (channelListAds.insertAds(items)) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
        // Except for flag 256, images are preloaded and the visible rows are recorded 3 s later.
        if (request.getFlag() != 256) {
            preloadImages(units);
            handler.postDelayed(new PostLoadRunnable(this), 3000);
        }

    }

    /**
     * Takes the first unit whose type is exactly "focus" (this comparison is case-sensitive), or a
     * new empty focus unit. It puts a weather marker at index 0 and clears the slide view's
     * weather until the weather answer arrives. The unit found is changed in place inside units.
     */
    private ChannelListUnit findFocusUnit(ChannelListUnits units) {
        ChannelListUnit focus = null;
        if (units != null && !units.isEmpty()) {
            for (ChannelListUnit unit : units) {
                if (unit != null && "focus".equals(unit.getType())) {
                    focus = unit;
                    break;
                }
            }
        }
        if (focus == null) {
            focus = new ChannelListUnit();
            focus.setType("focus");
        }
        ChannelItemBean weatherBean = new ChannelItemBean();
        weatherBean.setWeatherTag(true);
        slideView.setWeather(null,channel);
        focus.getItem().add(0, weatherBean);
        return focus;
    }

    /**
     * Replaces the weather marker at index 0 of the focus items with one that carries the weather
     * background as its thumbnail. For example, [old marker, a, b] becomes [new marker, a, b], and
     * an empty list becomes [new marker]. If there is no focus unit yet, one is created and the
     * headers are added again in slide-then-placeholder order.
     */
    private void updateWeather(WeatherBean weatherBean) {
        ChannelItemBean weatherTag = new ChannelItemBean();
        if (weatherBean != null && !TextUtils.isEmpty(weatherBean.getWeatherBg())) {
            weatherTag.setThumbnail(weatherBean.getWeatherBg());
        }
        weatherTag.setWeatherTag(true);
        slideView.setWeather(weatherBean, channel);
        if (focusUnit == null) {
            focusUnit = new ChannelListUnit();
            focusUnit.setType("focus");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                channelList.addHeaderView(slideView);
                if (placeholderView != null) {
                    channelList.removeHeaderView(placeholderView);
                    channelList.addHeaderView(placeholderView);
                }
            }
        }
        List<ChannelItemBean> items = focusUnit.getItem();
        if (items != null && !items.isEmpty()) {
            items.remove(0);
        }
        if (items != null) {
            if (items.isEmpty()) {
                items.add(weatherTag);
            } else {
                items.add(0, weatherTag);
            }
        }
        headerAttached = true;
        slideView.setFocusData(focusUnit, channel);
    }

    /** The weather answer of loadWeather (through WeatherListener): shown in the header and handed to the news tab. */
    public void onWeatherLoaded(WeatherBean weather) {
        // A weather answer is dropped once the fragment is detached or when it is null.
        if (!isAdded() || weather == null) {
            return;
        }
        weatherBean = weather;
        updateWeather(weather);
        pushWeather(weather);
    }

    /** A refresh the fresh page-1 cache answered ends (DelayedRefreshRunnable, 500 ms after onRefresh). */
    public void finishCachedRefresh() {
        channelList.finishRefresh();
        listAdapter.notifyDataSetChanged();
        slideView.finishRefresh();
    }

    /** Records the rows shown once a load has settled (PostLoadRunnable, 3 s after it). */
    public void recordShownItems() {
        StatisticUtil.recordLastVisibleItem(ChannelItemBean.class, channelList);
    }

    /** The list ads that ChannelAdCallback built from the channel's ad answer. */
    public void setAds(BaseChannelListAds<ChannelItemBean> ads) {
        channelListAds = ads;
    }

    /**
     * The pull-down's load (PullDownRefreshRunnable, 300 ms after the pull): offline only with a
     * reload pending, and only when asked by hand or when the first page's cache must be renewed.
     */
    public void runPullDownRefresh(boolean manually) {
        // Loads only while the fragment is alive and either the network is up or enforceRefresh
        // was set. When offline, page 1 is loaded through doLoading with flag 258 and the
        // inherited cacheOnly setting.
        if (handler == null || !(NetworkUtil.isNetworkAvailable() || enforceRefresh)) {
            return;
        }
        if (manually || IfengNewsApp.getInstance().getRequestQueue().getCache().isForceRefresh(buildPageUrl(1))) {
            if (NetworkUtil.isNetworkAvailable()) {
                loadOnline();
            } else {
                doLoading(1, 258);
            }
        }
    }

    /**
     * The weather reaches the host only when it is the tab main activity.
     */
    private void pushWeather(WeatherBean weather) {
        if (weather != null && isAdded() && getActivity() != null) {
            if (getActivity() instanceof IfengTabMainActivity) {
                IfengTabMainActivity activity = (IfengTabMainActivity) getActivity();
                activity.updateWeather(weather);
            }
        }
    }

    /**
     * Preloads only on Wi-Fi or in the VISIBLE_PATTERN photo mode. It preloads each thumbnail,
     * every image of "slides" style items, and both sports logos, but only when both logos are
     * present.
     */
    private void preloadImages(ChannelListUnits units) {
        boolean preloading;
        preloading = NetworkUtil.isWifi() ||
                PhotoModeUtil.getPhotoMode(null) == PhotoModeUtil.PhotoMode.VISIBLE_PATTERN;
        if (preloading) {
            for (ChannelListUnit unit : units) {
                if (unit != null && unit.getItem() != null) {
                    for (ChannelItemBean item : unit.getItem()) {
                        if(!TextUtils.isEmpty(item.getThumbnail())){
                            ImageLoader.preload(item.getThumbnail());
                        }
                        if(item.getStyle() != null
                                && "slides".equals(item.getStyle().getType())
                                && item.getStyle().getImages() != null
                                && item.getStyle().getImages().size() > 0){
                            for (String url:item.getStyle().getImages()) {
                                ImageLoader.preload(url);
                            }
                        }
                        if(item.getSportsLiveExt() != null
                            && !TextUtils.isEmpty(item.getSportsLiveExt().getLeftLogo())
                            && !TextUtils.isEmpty(item.getSportsLiveExt().getRightLogo())) {
                                ImageLoader.preload(item.getSportsLiveExt().getLeftLogo());
                                ImageLoader.preload(item.getSportsLiveExt().getRightLogo());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, ChannelListUnits> request) {
        if (!isAdded()) {
            return;
        }
        if (DebugLog.enabled) {
            DebugLog.log(this, "loadFail:" + request.getParam());
        }
        if (slideView != null) {
            slideView.onLoadFailed();
        }

        // A failure with flag 256 only arms enforceRefresh for the next pull-down. The superclass
        // failure handling and the end of the refresh animation are skipped.
        if (request.getFlag() == 256) {
            enforceRefresh = true;
            return;
        }
        super.loadFail(request);
        channelList.finishRefresh();
        slideView.requestLayout();
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    @Override
    public void pullDownRefresh(final boolean manually) {
        if (DebugLog.enabled) {
            DebugLog.log(this, "pullDownRefresh:" + manually);
        }

        // A manual pull shows the refresh indicator and scrolls to the top at once, ahead of the
        // deferred load.
        if (manually) {
            channelList.startRefresh(manually);
            channelList.setSelection(0);
        }

        // 延迟300ms执行
        handler.postDelayed(new PullDownRefreshRunnable(this, manually), 300L);
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, ChannelListUnits> request) {
        // Only results whose source is 513 are filtered and passed to the superclass; every other
        // source skips both steps. An empty or missing result is nulled before it goes on.
        if (request.getSource() == 513) {
            int pageNo;
            try {
                pageNo = parsePageNumber(request.getParam().toString());
            } catch (Exception e) {
                e.printStackTrace();
                pageNo = 1;
            }
            units = request.getResult();

            if (units == null || units.size() < 1) {
                request.setResult(null);
                return;
            }
            ChannelListUnit unit;
            for (int i = 0; i < units.size(); i++) {
                unit = units.get(i);
                // On page 1 only, top units are marked and cleaned, and focus units drop items
                // without a thumbnail. The first unit of every page then loses its untitled items.
                if (pageNo == 1) {
                    if (!TextUtils.isEmpty(unit.getType()) && "top".equalsIgnoreCase(unit.getType())) {
                        markTopItems(unit.getItem());
                    } else if (!TextUtils.isEmpty(unit.getType()) && "focus".equalsIgnoreCase(unit.getType())) {
                        removeItemsWithoutThumbnail(unit.getItem());
                    }
                }
            }
            removeItemsWithoutTitle(units.get(0).getItem());
            super.postExecut(request);
        }
    }

    /**
     * A null list is ignored; null entries and entries without a thumbnail are removed in place.
     */
    private void removeItemsWithoutThumbnail(List<ChannelItemBean> items) {
        if (items != null) {
            Iterator<ChannelItemBean> iterator = items.iterator();
            while (iterator.hasNext()) {
                ChannelItemBean item = iterator.next();
                if (item == null || TextUtils.isEmpty(item.getThumbnail())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Expects a non-null list with non-null entries, and removes the untitled ones in place.
     */
    private void removeItemsWithoutTitle(List<ChannelItemBean> items) {
        Iterator<ChannelItemBean> iterator = items.iterator();
        while (iterator.hasNext()) {
            ChannelItemBean item = iterator.next();
            if (TextUtils.isEmpty(item.getTitle())) {
                iterator.remove();
            }
        }
    }

    /**
     * Drops null and untitled entries, then clears the update time of each remaining item and
     * marks it as top news.
     */
    private void markTopItems(List<ChannelItemBean> items) {
        if (null == items || items.size() == 0) {
            return;
        }

        for (Iterator<ChannelItemBean> it = items.iterator(); it.hasNext();) {
            ChannelItemBean item = it.next();
            if (item == null || TextUtils.isEmpty(item.getTitle())) {
                it.remove();
                continue;
            }
            item.setUpdateTime(null);
            item.setIsTopNews(true);
        }
    }

    @Override
    public void onRetry(View v) {
        // enforceRefresh lets the retry load even without a network, and the loading view is shown
        // before the manual pull-down starts.
        enforceRefresh = true;
        getLoadableView().showLoading();
        pullDownRefresh(true);
    }

    @Override
    public void onDataChanged(boolean hasInvisibleData) {
        // The adapter is refreshed only when the change reports invisible data.
        if (hasInvisibleData) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                StatisticUtil.recordLastVisibleItem(ChannelItemBean.class, channelList);
                // At rest, the top bar is hidden when the first child's top is exactly -2 and
                // shown otherwise.
                if(channelList.getChildAt(0).getTop() == -2){
                    if(topBar != null){
                        topBar.setVisibility(View.GONE);
                    }
                } else {
                    if(topBar != null){
                        topBar.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                break;
            case SCROLL_STATE_FLING:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Counts screens of five rows each: a first visible row of 12 gives 12 / 5 + 1 = 3. The
        // value is reported on every scroll callback.
        scrollPage = (firstVisibleItem / 5 + 1);
        if (channel != null) {
            StatisticUtil.recordUpScreen(channel, channel.getStatistic(), scrollPage);
        }
    }

    private NetDataListener<WeatherBean> weatherCallback = new WeatherListener(this);

    /**
     * Clears the old weather, puts the UTF-8 URL-encoded channel name into the weather URL format,
     * signs it and queues it with flag 257. Every Java platform supports UTF-8, so the name should
     * not stay null and the request should always be queued.
     */
    private void loadWeather(Channel channel) {
        weatherBean = null;
        String channelName = null;
        try {
            channelName = URLEncoder.encode(channel.getChannelName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url;
        if (channelName != null) {
            url = String.format(AppConfig.weatherUrlFormat, channelName);
            url = SignUtil.sign(url);
            IfengNewsApp.getInstance().getRequestQueue().add(new BeanLoadTask<>(url,
                    weatherCallback, WeatherBean.class, createWeatherParser(),
                    257).setTag(requestTag));
        }
    }

    /**
     * @return 当前频道的页面ID
     * 直接使用channel的id做页面ID
     */
    public String getPageId() {
        // Falls back to the fragment's state key when no channel was passed in.
        return channel != null ? channel.getId() : getStateKey();
    }

    /**
     * Stores the first visible position as a string under the fragment's state key, then pauses
     * the list scroll and stops the carousel autoplay.
     */
    public void saveScrollPosition() {
        int top = channelList.getFirstVisiblePosition();
        AppConfig.savedStates.put(getStateKey(), ""+top);
        channelList.pauseScroll();
        if (slideView != null) {
            slideView.stopAutoPlay();
        }
    }

    public void restoreScrollPosition() {
        String pos = AppConfig.savedStates.get(getStateKey());
        if (!TextUtils.isEmpty(pos)) {
            int p = Integer.parseInt(pos);
            channelList.setSelection(p);
            // The saved position is removed after use, so it is restored once only.
            AppConfig.savedStates.remove(getStateKey());
        }
    }

    @Override
    public void recordRefreshAction(boolean auto) {
        // Only the trigger type differs between the two records: auto for automatic refreshes and
        // active for the user's, as onRefresh reports.
        if (auto) {
            recordChannelAction(channel, StatisticUtil.ActionPty.auto, StatisticUtil.ActionChty.other);
        } else {
            recordChannelAction(channel, StatisticUtil.ActionPty.active, StatisticUtil.ActionChty.other);
        }
    }
}
