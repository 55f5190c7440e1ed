/*
 * Shows the "guess" list of IfengHot items in a ChannelList inside a LoadableViewWrapper, with a
 * bottom tip that reports how many items a refresh brought. Requests go to Config.ifengHotUrl with
 * an action parameter (default, auto, down or up) plus the city and province. postExecut cleans,
 * filters and counts a result for statistics, loadComplete merges it and writes it to a file
 * cache, and loadFail shows errors or falls back to a fresh request. Times stored in preferences
 * decide when a refresh fires: 12 hours for a default reload, 30 minutes of pause for an auto
 * reload and 10 minutes between pull-ups. Views are built in onCreate, which must run before
 * onCreateView.
 */
package com.tortemex.news2.fragment;

import com.tortemex.news2.widget.PageListViewWithHeader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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
import com.tortemex.news2.bean.IfengHot;
import com.tortemex.news2.bean.IfengHotItemBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.StatisticUtil.ActionChty;
import com.tortemex.news2.util.StatisticUtil.ActionPty;
import com.tortemex.news2.util.StatisticUtil.StatisticPageType;
import com.tortemex.news2.util.StatisticUtil.StatisticRecordAction;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import unnamed.AutoRefreshRunnable;
import unnamed.CacheLoadRunnable;
import unnamed.Config;
import unnamed.ResponseParser;
import unnamed.HashUtils;
import unnamed.HotListUtil;
import unnamed.IfengHotAdapter;
import unnamed.BeanLoadTask;
import unnamed.ChannelItemClickHelper;
import unnamed.LoadableView;
import unnamed.AppConfig;
import unnamed.LogUtil;
import unnamed.NetworkUtil;
import unnamed.ObjectFileIo;
import unnamed.OnDataChangedListener;
import unnamed.ParserFactory;
import unnamed.PreferenceUtil;
import unnamed.PullStateListener;
import unnamed.DeviceInfoUtils;
import unnamed.TipHandler;
import unnamed.UrlBuilder;

/**
 * 热点中猜你喜欢的列表页面
 */
public class IfengReadFragment extends IfengListLoadableFragment<IfengHot> implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, OnDataChangedListener, PageListViewWithHeader.ListViewListener, PullStateListener {
    private LoadableViewWrapper loadableView;
    private ChannelList channelList;
    private IfengHotAdapter adapter;
    /**
     * Working list for a load. loadComplete prepends or appends the new results here, writes the
     * whole list to the cache file, then empties it. pullDownRefresh reads the cache when this
     * list is empty.
     */
    private ArrayList<IfengHotItemBean> items = new ArrayList<IfengHotItemBean>();
    /** True while an "up" request is in flight. */
    private boolean loadingMore = false;
    private IfengHot hotData = new IfengHot();
    private View tipView;
    private TextView tipText;
    public static final String cacheDir = IfengNewsApp.getInstance().getFilesDir().getPath() + "/";
    /**
     * Static, so every instance shares them. They are read from preferences only while either one
     * is still null.
     */
    public static String cityName = null, provinceName = null;//当前城市及所在省名称

    /**
     * Bound to the main looper, so posted runnables and the delayed message 101 run on the UI
     * thread.
     */
    private Handler handler = new TipHandler(this, Looper.getMainLooper());

    /**
     * 获取缓存路径
     *
     * @return 缓存路径
     */
    private String cacheFilePath() {
        // The file name hashes only the base URL, so every action, city and province shares one
        // cache file.
        return cacheDir + "/" + HashUtils.hash(Config.ifengHotUrl);
    }

    /**
     * A null or empty list is ignored, so an empty result never overwrites the cache. Otherwise
     * hotData's items are replaced and the whole hotData object is written to the file.
     */
    public void cacheItems(final ArrayList<IfengHotItemBean> items) {
        if (!isEmpty(items)) {
            hotData.getItem().clear();
            hotData.getItem().addAll(items);
            try {
                final File file = new File(cacheFilePath());
                if (!file.exists()) {
                    file.createNewFile();
                }
                ObjectFileIo.write(file, hotData);
            } catch (final Exception e) {
            }
        }
    }

    /**
     * 读取以前的缓存
     */
    private void loadFromCache() {
        //显示缓存的数据
        BeanLoadTask<String, Void, IfengHot> request = new BeanLoadTask<String, Void, IfengHot>(buildRequestUrl(""), this, IfengHot.class, getParser(), false, 256, false);
        // The request above is never started and only carries the result; its flag 256 is what
        // loadFail checks before falling back to a default request. If the file cannot be read,
        // cache stays null and the null result is still posted.
        IfengHot cache = null;
        try {
            cache = (IfengHot) ObjectFileIo.read(cacheFilePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setResult(cache);
        // 解析后缓存数据显示到界面上
        handler.post(new CacheLoadRunnable(this, request));
        if (LogUtil.isDebug) LogUtil.info(this, "loadCache:" + cache);
    }

    /** Hides the refresh tip (TipHandler, on message 101 three seconds after it shows). */
    public void hideTip() {
        tipView.clearAnimation();
        tipView.setVisibility(View.GONE);
    }

    private void deleteCache() {
        try {
            final File f = new File(cacheFilePath());
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // loadableView is created once in onCreate and reused, so it is detached from an earlier
        // parent before being returned. Each view creation runs a non-auto refresh but records an
        // auto refresh action.
        if (loadableView.getParent() != null) {
            ((ViewGroup) loadableView.getParent()).removeView(loadableView);
        }
        pullDownRefresh(false);
        recordRefreshAction(true);
        return loadableView;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building the views here lets the list and its data survive view recreation, and
        // onCreateView depends on loadableView existing.
        initViews();
    }

    @Override
    public void initViews() {
        super.initViews();
        RelativeLayout contentView = new RelativeLayout(getActivity());
        channelList = new ChannelList(getActivity(), null, 0);
        channelList.setCacheColorHint(0);
        loadableView = new LoadableViewWrapper(getActivity(), contentView);
        setupListView(contentView);
        setupTipView(contentView);
    }

    /**
     * 初始化Listview
     * @param contentView 承载listview的父布局
     */
    private void setupListView(RelativeLayout contentView) {
        adapter = new IfengHotAdapter(getActivity());
        adapter.setOnDataChangedListener(this);
        adapter.setItems(items);
        channelList.setAdapter(adapter);
        channelList.setPageManager(getPageManager());
        channelList.setTriggerMode(0);
        channelList.setListViewListener(this);
        channelList.setOnItemClickListener(this);
        channelList.setOnScrollListener(this);
        channelList.setDividerHeight(0);
        channelList.setup(getActivity(), IfengNewsApp.getImageLoader());
        loadableView.setOnRetryListener(this);

        contentView.addView(channelList, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 初始化提示（更新）布局
     * @param container 承载提示布局的父布局
     */
    public void setupTipView(RelativeLayout container) {
        // 初始化刷新提示布局
        tipView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_bottom_refresh_content, null);
        tipText = (TextView) tipView.findViewById(R.id.tipText);
        //根据机型和屏幕宽度设置字体样式
        int screenWidth = DeviceInfoUtils.getScreenWidth(getActivity());
        // Switches to the default normal typeface on that device model, or when the reported
        // screen width is below 720.
        if ("GT-N7000".equals(Build.MODEL) || screenWidth < 720) {
            tipText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
        tipView.setVisibility(View.GONE);
        tipText.setGravity(Gravity.CENTER_HORIZONTAL);
        container.addView(tipView, new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public Class<IfengHot> getGenericType() {
        return null;
    }

    /**
     * An empty action is left out. For example, action "down" with both names stored gives base +
     * "&action=down&city=<city>&province=<province>". loadFromCache passes "", so its URL has no
     * action parameter.
     */
    private String buildRequestUrl(String action) {
        String url = UrlBuilder.build(getActivity(), Config.ifengHotUrl);
        // 当前城市及所在省名称
        if (cityName == null || provinceName == null) {
            cityName = PreferenceUtil.getString(getActivity(), "city", null);
            provinceName = PreferenceUtil.getString(getActivity(), "province", null);
        }
        if (!TextUtils.isEmpty(action)) {
            url += "&action=" + action;
        }
        if (!TextUtils.isEmpty(cityName)) {
            url += "&city=" + cityName;
        }
        if (!TextUtils.isEmpty(provinceName)) {
            url += "&province=" + provinceName;
        }
        return url;
    }

    public void requestData(String action) {
        savePauseTime();
        // Flag 257 is the one loadComplete checks before showing the refresh tip. The pause time
        // is also stored when a request starts, not only when it finishes.
        final BeanLoadTask<String, Void, IfengHot> request = new BeanLoadTask<String, Void, IfengHot>(buildRequestUrl(action), this, IfengHot.class, getParser(), false, 257);
        request.setCacheEnabled(false);
        getLoader().startLoading(request);
    }


    /**
     * 加载数据：无数据时读取缓存，否则按需自动刷新或默认刷新
     * @param isAutoRefresh 是否是自动刷新 = true; 否则= false;
     */
    @Override
    public void pullDownRefresh(boolean isAutoRefresh) {
        super.pullDownRefresh(isAutoRefresh);
        // With no items and a non-null loadableView (isEmpty treats any non-null view as not
        // empty), the cache is shown. Otherwise, when the network is up, an auto refresh waits 300
        // ms in AutoRefreshRunnable. A manual refresh sends "default" if there are more than 400
        // items or 12 hours have passed, otherwise "auto" after 30 minutes of pause, otherwise
        // nothing.
        if (isEmpty(items) && !isEmpty(loadableView)) {
            loadFromCache();
        } else {
            if (NetworkUtil.isAvailable()) {
                if (isAutoRefresh) {
                    handler.postDelayed(new AutoRefreshRunnable(this), 300);
                } else {
                    if (items.size() > 400 || isDefaultExpired()) {
                        requestData("default");
                    } else if (isPauseExpired()) {
                        channelList.startRefresh();
                        requestData("auto");
                    }
                    // Cleared only on the manual path, after the request has been decided.
                    enforceRefresh = false;
                }
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        requestData("down");
        recordRefreshAction(false);
    }

    private ResponseParser<IfengHot> getParser() {
        return ParserFactory.ifengHotParser();
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableView;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRetry(final View v) {
        // enforceRefresh is set before the auto refresh path runs, and the loading state shows in
        // the meantime.
        enforceRefresh = true;
        getLoadableView().showLoading();
        pullDownRefresh(true);
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, IfengHot> request) {
        // 从请求地址中解析action
        String action = "default";
        // The action comes from the request URL's query. A URL with no action parameter yields
        // null, which skips both action branches below.
        try {
            action = parseAction(request.getParam().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // loadingMore is cleared before the isAdded check, so a failed pull-up never blocks later
        // pull-ups, even when the fragment is detached.
        if ("up".equals(action)) {
            loadingMore = false;
        }

        if (!isAdded() || getActivity() == null) {
            return;
        }

        // 是否为缓存请求 并且网络状态良好
        if (request.getFlag() == 256 && NetworkUtil.isAvailable()) {
            requestData("default");
        } else {
            // Only pull-down failures show the "no refresh" tip, which message 101 hides after
            // 3000 ms.
            if ("down".equals(action)) {
                tipView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_hide);
                tipView.startAnimation(animation);
                tipText.setText(getString(R.string.no_refresh));
                handler.sendEmptyMessageDelayed(101, 3000);
            }
            if (NetworkUtil.isAvailable()) {
                // Requests from source 512 send no refresh statistics. Pull-up mode is reset to
                // pull-down after it is recorded, pull-down mode stays as it is, and NULL records
                // nothing.
                if (request.getSource() != 512) {
                    switch (getRefreshMode()) {
                        case PULLUP:
                            sendRefreshStatistic(RefreshType.pullup, null);
                            resetRefreshMode();
                            break;
                        case PULLDOWN:
                            sendRefreshStatistic(RefreshType.pulldown, null);
                            break;
                    }
                }
                channelList.showLoadFailed();
            } else {
                channelList.showNetworkError();
            }

            super.loadFail(request);
            channelList.stopRefresh();
        }
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, IfengHot> request) {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        String action = "default";
        try {
            action = parseAction(request.getParam().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("up".equals(action)) {
            loadingMore = false;
        }

        // 解析出数据
        hotData = request.getResult();

        // Covers every non-empty action except "up". A null action, as from the cache request,
        // skips both branches and only caches.
        if (!TextUtils.isEmpty(action) && !action.equals("up")) {
            if ("default".equals(action)) {
                // The expiry check runs before saveDefaultTime, so either the 400-item limit or
                // 12 h since the last default load clears the list and cache.
                if (items.size() > 400 || isDefaultExpired()) {
                    items.clear();
                    deleteCache();
                }
                // Saved after the expiry check, so that check still measures from the previous
                // default load.
                saveDefaultTime();
            }

            ArrayList<IfengHotItemBean> items = (ArrayList<IfengHotItemBean>) hotData.getItem();
            // The tip appears only for flag 257. For example, 8 new items show the recommended
            // text, then 8, then the maxupdate text, and an empty result shows the no-refresh
            // text.
            if (request.getFlag() == 257) {
                //刷新的提示更新动画
                tipView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_hide);
                tipView.startAnimation(animation);
                if (items.size() > 0) {
                    tipText.setText(getString(R.string.recommended) + items.size() + getString(R.string.maxupdate));
                } else {
                    tipText.setText(getString(R.string.no_refresh));
                }

                handler.sendEmptyMessageDelayed(101, 3000);
            }
            // New results go to the front; pull-up results below are appended at the end instead.
            this.items.addAll(0, items);

            savePauseTime();
        }

        if (!TextUtils.isEmpty(action) && action.equals("up")) {
            ArrayList<IfengHotItemBean> items = (ArrayList<IfengHotItemBean>) hotData.getItem();
            // An empty pull-up stores the current time, so isPullUpDue blocks the next pull-up for
            // 10 minutes: empty at time t means the next is allowed at t + 10 min.
            if (items.size() == 0) PreferenceUtil.putLong(getActivity(), "pull_up_refresh_time", currentTime());
            this.items.addAll(items);
            savePauseTime();
        }

        // The merged list is written to the cache before being cleared. super.loadComplete runs
        // last, with this.items already empty.
        cacheItems(this.items);
        channelList.stopRefresh();
        this.items.clear();
        super.loadComplete(request);
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, IfengHot> request) {
        // A null or empty result is replaced by null and skips super.postExecut.
        hotData = request.getResult();
        if (hotData != null && !hotData.getItem().isEmpty()) {
            // 允许显示
            if (hotData != null) {
                ArrayList<IfengHotItemBean> items = (ArrayList<IfengHotItemBean>) hotData.getItem();

                // Untitled entries are dropped before filtering, so neither the filter nor the
                // statistics count them.
                removeEmptyTitles(items);
                String action = "default";
                try {
                    action = parseAction(request.getParam().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Works on the new items against the current list, using the request's action.
                    // Exceptions from these calls are ignored, and processing continues with the
                    // lists as they are.
                    HotListUtil.prepareItems(this.items);
                    HotListUtil.filterItems(items, action, this.items);
                } catch (Exception e) {
                }

                // rfnum reports the item count after title removal and filtering.
                if (request.getSource() != 512) {
                    switch (getRefreshMode()) {
                        case PULLUP:
                            sendRefreshStatistic(RefreshType.pullup, items);
                            resetRefreshMode();
                            break;
                        case PULLDOWN:
                            sendRefreshStatistic(RefreshType.pulldown, items);
                            break;
                    }
                }
            }
            super.postExecut(request);
        } else {
            request.setResult(null);
        }
    }

    private void removeEmptyTitles(List<IfengHotItemBean> hotItemBeans) {
        // Removing through the iterator avoids ConcurrentModificationException. Both null and
        // empty titles count as empty.
        Iterator<IfengHotItemBean> iter = hotItemBeans.iterator();
        while (iter.hasNext()) {
            IfengHotItemBean item = iter.next();
            if (TextUtils.isEmpty(item.getTitle())) {
                iter.remove();
            }
        }
    }

    private String parseAction(String actionString) {
        // Returns null when the URL has no action parameter.
        return Uri.parse(actionString).getQueryParameter("action");
    }

    @Override
    public void onPullStateChanged(boolean isPullDown) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 拖动
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 自由滑行状态
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止
            default:
                // Every scroll state falls through to the same check. A pull-up starts when the
                // last row is visible, 10 minutes have passed since the last empty pull-up, and no
                // pull-up is already in flight.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (isPullUpDue() && !loadingMore) {
                        setRefreshMode(RefreshMode.PULLUP);
                        channelList.setLoadMorePosition(view.getCount());
                        channelList.showLoadingMore();
                        loadingMore = true;
                        requestData("up");
                    }
                }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Four rows count as a screen: a first visible item of 0–3 gives page 1, 4–7 gives page 2,
        // and 9 gives page 3.
        scrollPage = firstVisibleItem / 4 + 1;
        StatisticUtil.recordUpScreen(null, StatisticUtil.StatisticPageType.guess.toString(), scrollPage);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final Object item = adapterView.getItemAtPosition(position);
        ChannelItemClickHelper.handleClick(getActivity(), item, view.findViewById(R.id.tv_read_read_count), null, view);
    }

    /**
     * Null counts as empty, as does an empty String, an empty Collection, a File that does not
     * exist or a zero-length int[]. Any other non-null object counts as not empty.
     */
    private boolean isEmpty(final Object value) {
        boolean empty = true;
        if (value != null) {
            if (value instanceof String) {
                empty = TextUtils.isEmpty((String) value);
            } else if (value instanceof Collection) {
                empty = ((Collection<?>) value).size() > 0 ? false : true;
            } else if (value instanceof File) {
                empty = ((File) value).exists() ? false : true;
            } else if (value instanceof int[]) {
                empty = ((int[]) value).length > 0 ? false : true;
            } else {
                empty = false;
            }
        }
        return empty;
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     *  默认刷新完成时记录完成时间。
     *  当前时间 - 最后一次默认刷新时间 > 12小时时，发送默认刷新(action=default)并清空列表
     */
    private final long refreshInterval = 10 * 60 * 1000;// 上拉刷新间隔：10分钟

    private void saveDefaultTime() {
        final long current = currentTime();
        PreferenceUtil.putLong(IfengNewsApp.getInstance(), "ifeng_hot_default_time", current);
    }

    private long getDefaultTime() {
        final long last = PreferenceUtil.getLong(IfengNewsApp.getInstance(), "ifeng_hot_default_time", 0);
        // A time never saved reads as 0, so isDefaultExpired is true on the first run, since now −
        // 0 exceeds 12 hours.
        return last == 0 ? 0 : last;
    }

    private boolean isDefaultExpired() {
        // 12 × 60 × 60 × 1000 = 43,200,000 ms; the L suffix keeps the product a long.
        return System.currentTimeMillis() - getDefaultTime() > 12 * 60 * 60 * 1000L;
    }

    /**
     *  30分钟以上，无论是否active进入热点模块，首次[都要]自动刷新
     */
    private void savePauseTime() {
        final long pause = currentTime();
        PreferenceUtil.putLong(IfengNewsApp.getInstance(), "ifeng_hot_pause_time", pause);
    }

    private long getPauseTime() {
        // Defaults to now, so a pause time never saved never counts as expired.
        return PreferenceUtil.getLong(IfengNewsApp.getInstance(), "ifeng_hot_pause_time", currentTime());
    }

    private boolean isPauseExpired() {
        // 30 minutes = 1,800,000 ms.
        return currentTime() - getPauseTime() > 30 * 60 * 1000L;
    }

    private final String pullUpRefreshTimeKey = "pull_up_refresh_time";

    /**
     * 上拉以10分钟为阈值
     *
     * @return 是否有效状态（true - 可以上拉刷新, false - 不可以上拉刷新）
     */
    private boolean isPullUpDue() {
        final long current = currentTime();
        // The default is now − 600,000, so with no stored time the difference equals the interval
        // and >= allows the pull-up.
        final long last = PreferenceUtil.getLong(IfengNewsApp.getInstance(), pullUpRefreshTimeKey, current - refreshInterval);
        return current - last >= refreshInterval;
    }

    @Override
    public void onDataChanged() {
        // The adapter's items are cast to ArrayList and cached each time the adapter reports a
        // change.
        cacheItems((ArrayList<IfengHotItemBean>) adapter.getItems());
    }

    @Override
    public void onChannelResume() {
        super.onChannelResume();
        // Returning to the channel after more than 30 minutes triggers an auto request. The
        // spinner starts only if the list still exists, since onDestroy sets it to null.
        if (isPauseExpired()) {
            requestData("auto");
            if (channelList != null)
                channelList.startRefresh();
        }
    }

    /**
     * 刷新统计
     *
     * @param refreshType 刷新类型
     * @param itemBeans 本次刷新得到的数据
     */
    private void sendRefreshStatistic(RefreshType refreshType,
                                      List<IfengHotItemBean> itemBeans) {
        // Builds "type=…$id=…$pty=…$rfnum=N" from the abbreviation, the guess page and the ch
        // type. N is 0 when itemBeans is null, as on the loadFail path.
        StringBuilder sb = new StringBuilder();
        int itemCount = 0;

        if (null != itemBeans) {
            itemCount = itemBeans.size();
        }

        sb.append("type=").append(refreshType.getAbbreviation());
        sb.append("$id=").append(StatisticUtil.StatisticPageType.guess);
        sb.append("$pty=").append(StatisticUtil.StatisticPageType.ch);
        sb.append("$rfnum=").append(itemCount);

        StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.action, sb.toString());
    }


    /**
     * Starts as PULLDOWN. Only onScrollStateChanged sets PULLUP, and resetRefreshMode restores
     * PULLDOWN after a pull-up statistic.
     */
    private RefreshMode refreshMode = RefreshMode.PULLDOWN;

    public void setRefreshMode(RefreshMode refreshMode) {
        this.refreshMode = refreshMode;
    }

    public RefreshMode getRefreshMode() {
        return refreshMode;
    }

    private void resetRefreshMode() {
        setRefreshMode(RefreshMode.PULLDOWN);
    }

    @Override
    public void onDestroy() {
        if (channelList != null) {
            // Set to null after release, so onChannelResume's null check skips the spinner once
            // destroyed.
            channelList.release();
            channelList = null;
        }
        super.onDestroy();
    }

    public void onSaveState() {
        // The first visible row is saved as text and restored once by onRestoreState, which then
        // removes the key.
        int position = channelList.getFirstVisiblePosition();
        AppConfig.savedStates.put(getStateKey(), "" + position);
        channelList.pauseScroll();
    }

    public void onRestoreState() {
        String positionInfo = AppConfig.savedStates.get(getStateKey());
        if (!TextUtils.isEmpty(positionInfo)) {
            int position = Integer.parseInt(positionInfo);
            channelList.setSelection(position);
            AppConfig.savedStates.remove(getStateKey());
        }
    }

    @Override
    public void recordRefreshAction(boolean isAutoRefresh) {
        // Channel statistic "guess" is recorded with ptype auto for automatic refreshes and active
        // for user refreshes, both with chty other.
        Channel channel = new Channel();
        channel.setStatistic("guess");
        if (isAutoRefresh) {
            recordChannelAction(channel, StatisticUtil.ActionPty.auto, StatisticUtil.ActionChty.other);
        } else {
            recordChannelAction(channel, StatisticUtil.ActionPty.active, StatisticUtil.ActionChty.other);
        }
    }
}
