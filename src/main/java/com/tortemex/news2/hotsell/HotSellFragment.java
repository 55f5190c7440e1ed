/*
 * Shows one channel as a pull-to-refresh list whose headers are a focus carousel and, for the sale
 * channel only, two tab buttons that open a special-offer screen. Pages are requested through the
 * base loader with a page query parameter. The same parameter is parsed back from each reply to
 * tell the first page from later ones. A first-page reply rebuilds the carousel header, clears the
 * shared items list and requests carousel and list ads. Later pages are stripped of documents
 * already shown, then list ads are appended. Documents the user deletes go into the process-wide
 * FilteredIds set, and each later result is filtered against it.
 */
package com.tortemex.news2.hotsell;

import unnamed.BeanLoadTask;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.HotSellSpecialActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.header.IfengPlaceholderView;
import com.tortemex.news2.channel.manager.ChannelId;
import com.tortemex.news2.plutus.core.Constants;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.list_ads.BaseChannelListAds;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.HeaderView;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.PageListViewWithHeader;
import com.tortemex.news2.widget.parallax_viewpager.IfengSlideView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AdLoadCallback;
import unnamed.EventReporter;
import unnamed.AppConfig;
import unnamed.ChannelItemClickHelper;
import unnamed.ChannelUtil;
import unnamed.FocusAdsListener;
import unnamed.ImageRequest;
import unnamed.ListAdsListener;
import unnamed.AdExposureReporter;
import unnamed.ChannelListAdapter;
import unnamed.DataRequest;
import unnamed.DebugLog;
import unnamed.FilteredIds;
import unnamed.PlaceholderAdapter;
import unnamed.HotSellAdsManager;
import unnamed.HotSellChannelListAds;
import unnamed.ItemActions;
import unnamed.ItemParser;
import unnamed.LoadableView;
import unnamed.LoaderFactory;
import unnamed.NetworkState;
import unnamed.UrlBuilder;

/**
 * 热卖频道
 */

@NBSInstrumented
public class HotSellFragment extends IfengListLoadableFragment<HotSellChannelUnit> implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, FocusAdsListener,
        ListAdsListener, PageListViewWithHeader.ListViewListener {

    /**
     * 装载具体数据的框架视图,主要是包括加载视图
     */
    private LoadableViewWrapper loadableWrapper;
    /**
     * 基本的频道视图
     */
    private ChannelList channelList;
    /**
     * 基本的Item适配器
     */
    private ChannelListAdapter adapter;
    /**
     * 基本的焦点视图
     */
    private IfengSlideView slideView;
    /**
     * 是否加了额外的headaer
     */
    private boolean headerAdded;
    /**
     * 焦点列表对象
     */
    private HotSellListUnits focusList;
    /**
     * 频道对象
     */
    private Channel channel;
    /**
     * 广告的基本操作对象
     */
    private HotSellAdsManager adsManager;
    /**
     * 基本的数据对象
     */
    private ArrayList<ChannelItemBean> items = new ArrayList<ChannelItemBean>();
    /**
     * 占位视图对象
     */
    private IfengPlaceholderView placeholderView;
    /**
     * 占位视图所使用的适配器
     */
    private PlaceholderAdapter headerAdapter;
    /**
     * Latest parsed result; it is overwritten by both postExecut and loadComplete on every reply.
     */
    private HotSellChannelUnit channelUnit = new HotSellChannelUnit();
    /**
     * 列表广告对象
     */
    private HotSellChannelListAds channelListAds;
    /**
     * Bound to the main looper so the delayed refresh work touches views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cleared once onCreate has finished building the views.
     */
    boolean firstLoad = true;
    /** A page was asked for; the first page may come from the cache first. */
    private boolean hasRequested;
    /**
     * When true, page 1 is first requested in mode 257, a failure flagged 256 falls back to
     * loadOnline, and pullDownRefresh requests page 1 in mode 259 instead of showing the list's
     * refresh state.
     */
    private boolean loadCacheFirst;
    /**
     * Set to true each time onForegroundRunning runs.
     */
    boolean isFromBack = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, and channel must be read before initViews, because
        // initPlaceholder and the adapter dereference it.
        channel = (Channel) getArguments().get(
                "extra.com.ifeng.news.channel");
        if (channel != null && TextUtils.isEmpty(channel.getId())) {
            channel.setId(channel.getId());
        }
        // Views are built once per fragment instance in onCreate, not in onCreateView, so they
        // outlive view recreation.
        initViews();
        firstLoad = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The wrapper survives across onCreateView calls, and an Android view can have only one
        // parent, so it is detached from the old container before being returned again.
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
        // The carousel is added as a header before the placeholder header, so it sits on top;
        // headerAdded records this for loadComplete, which removes or re-adds it.
        channelList.addHeaderView(slideView);
        headerAdded = true;
        loadableWrapper = new LoadableViewWrapper(getActivity(), channelList);
        initPlaceholder();
        if (getActivity() instanceof PageListViewWithHeader.ListProgress) {
            channelList.setListProgress((PageListViewWithHeader.ListProgress) getActivity());
        }
        channelList.setListViewListener(this);
        channelList.setOnItemClickListener(this);
        channelList.setOnScrollListener(this);
        setupChannelList();
        loadableWrapper.setOnRetryListener(this);
        // The adapter is given the items list that loadComplete clears and that the ad helpers
        // insert into, so each change to items is followed by notifyDataSetChanged.
        adapter = new ChannelListAdapter(getActivity(), channel);
        adapter.setItemActionListener(deleteListener);
        adapter.setItems(items);
        channelList.setAdapter(adapter);
        channelList.setPageManager(getPageManager());
        channelList.setFooter(getFooterView());
        channelList.setTriggerMode(0);
    }

    private void initPlaceholder() {
        placeholderView = new IfengPlaceholderView(getActivity());

        // Only the sale channel gets the two tab buttons; any other channel still gets
        // placeholderView added as an empty header.
        if (ChannelId.sale.toString().equals(channel.getId())) {
            headerAdapter = new PlaceholderAdapter(getActivity(), R.layout.channel_list_header_item_h_subscribe);
            int[] tabsDay = {R.drawable.specially_choice, R.drawable.new_stock};
            int[] tabsNight = {R.drawable.specially_choice_night, R.drawable.new_stock_night};
            headerAdapter.setTitles(new int[]{R.string.specially_choice, R.string.new_stock});
            headerAdapter.setIcons(AppConfig.isNightMode ? tabsNight : tabsDay);
            placeholderView.setAdapter(headerAdapter);
            // The tags are set only when the adapter produced exactly two children, one per
            // title/icon pair.
            if (placeholderView.getChildCount() == 2) {
                placeholderView.getChildAt(0).findViewById(R.id.header_button).setTag("hotsell_specially_choice|src");
                placeholderView.getChildAt(1).findViewById(R.id.header_button).setTag("hotsell_new_stock|src");
            }
            placeholderView.setDividerDrawable(new ColorDrawable(Color.LTGRAY));
            placeholderView.setDividerPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
            placeholderView.setDividerWidth(1);
            if (AppConfig.isNightMode) {
                placeholderView.setLineColor(getResources().getColor(R.color.channel_list_divider_night_color));
            }
            placeholderView.setOnItemClick(new IfengPlaceholderView.OnItemClickListener() {
                // One Intent is created with the listener and reused for every click; its extras
                // are overwritten on each click, so a position other than 0 or 1 keeps the
                // previous specialFlag.
                Intent intent = new Intent(getActivity(), HotSellSpecialActivity.class);

                @Override
                public void onItemClick(int position, View view, ViewGroup parent) {
                    switch (position) {
                        case 0:
                            intent.putExtra("specialFlag", 0);
                            break;
                        case 1:
                            intent.putExtra("specialFlag", 1);
                            break;
                    }
                    // The current channel id is passed along as the page reference for the opened
                    // screen.
                    intent.putExtra("ifeng.page.attribute.ref", channel.getId());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        }
        channelList.addHeaderView(placeholderView);
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    /**
     * 重写底部加载接口
     */
    @Override
    public boolean loadPage(int nextPage, int mode) {
        // Marks that a page was requested, which lets pullDownRefresh run without a network. Page
        // 1 with loadCacheFirst uses mode 257 and every other case uses 259; for example nextPage
        // 3 gives 259. It always returns false.
        super.loadPage(nextPage, mode);
        hasRequested = true;
        requestPage(nextPage, (nextPage == 1) && loadCacheFirst ? 257 : 259);
        return false;
    }

    /**
     * 请求每页数据
     *
     * @param mode      加载的模式
     * @param pageNo    页码
     */
    private void requestPage(int pageNo, int mode) {
        // Builds the page URL and hands a request for that page to the base loader, tagged with
        // requestTag. The result arrives in postExecut or loadComplete, or in loadFail on failure.
        String url = buildUrl(pageNo);
        if (DebugLog.enabled) {
            DebugLog.debug(this, "getParams:pageNo=" + pageNo + "?page=" + pageNo);
        }
        // The cache-first flag is passed through unchanged, so the mode argument alone
        // distinguishes cache-first, online and offline first-page loads.
        getLoader().execute(
                new DataRequest(
                        url, this, HotSellChannelUnit.class, createParser(),
                        loadCacheFirst, mode, true).setTag(requestTag));
    }

    /**
     * A fresh parser is obtained for each request from the factory.
     */
    private ItemParser<HotSellChannelUnit> createParser() {
        return LoaderFactory.getHotSellParser();
    }

    /**
     * 构造合适的频道API
     */
    private String buildUrl(int pageNo) {
        // Appends the page with "&", so the built API URL is expected to already carry a query
        // part. For page 2 the result ends in "&page=2", which parsePageNo later reads back.
        String url = UrlBuilder.build(channel.getApi());
        url += "&page=" + pageNo;
        if (DebugLog.enabled) {
            DebugLog.debug(this, "getParams:" + url);
        }
        return url;
    }

    /**
     * 重写刷新接口
     */
    @Override
    public void onRefresh() {
        // The parent listener is told first, then the refresh is recorded as user-initiated
        // (false), before deciding whether to go to the network.
        if (parentRefreshListener != null) {
            parentRefreshListener.onRefresh();
        }
        recordRefreshAction(false);
        String url = buildUrl(1);
        if (DebugLog.enabled) {
            DebugLog.debug(this, "onRefresh:");
        }
        // The first-page URL is checked against refreshInterval; pullDownRefresh checks the same
        // URL against cacheTime instead.
        boolean isAllowRequest = IfengNewsApp.getInstance().getRequestQueue().getCache().isExpired(url, AppConfig.refreshInterval);
        if (!isAllowRequest) {
            // When the cache is still fresh, no request is made: after 500 ms the refresh
            // indicator is closed, the list is redrawn and carousel autoplay is restarted.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelList.finishRefresh();
                    slideView.stopAutoPlay();
                    adapter.notifyDataSetChanged();
                    slideView.startAutoPlay();
                }
            }, 500);
        } else {
            loadOnline();
        }
    }

    /**
     * 下拉刷新，更新数据。
     *
     * @param ignoreExpired 是否忽略过期判断
     */
    @Override
    public void pullDownRefresh(final boolean ignoreExpired) {
        // Jumps to the top only for forced refreshes. The work is posted with a 300 ms delay and
        // runs only when the network is up or a page was requested before. Any exception inside it
        // is swallowed.
        if (ignoreExpired) {
            channelList.setSelection(0);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isNetOk = NetworkState.isConnected();
                    if ((isNetOk || hasRequested)
                            && channel != null) {
                        if (DebugLog.enabled) {
                            DebugLog.debug(this, channel.getName()
                                    + " pullDownRefresh called, ignoreExpired="
                                    + ignoreExpired);
                        }
                        String url = buildUrl(1);
                        // A forced refresh skips the cacheTime expiry check; otherwise nothing
                        // happens while the cached first page is still valid.
                        if (ignoreExpired
                                || IfengNewsApp.getInstance().getRequestQueue().getCache().isExpired(url, AppConfig.cacheTime)) {
                            // Online with cache-first requests page 1 in mode 259, and online
                            // without it shows the refresh state and calls loadOnline. Offline
                            // requests page 1 in mode 258.
                            if (NetworkState.isConnected()) {
                                if (loadCacheFirst) {
                                    requestPage(1, 259);
                                } else {
                                    channelList.startRefresh();
                                    loadOnline();
                                }
                            } else {
                                //无网络
                                requestPage(1, 258);
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
            }
        }, 300);
    }

    /**
     * 在线加载第一页的数据
     */
    private void loadOnline() {
        // Paging state is reset before the request so that later page numbers count from 1 again.
        // The request never uses the cache-first flag and always uses mode 257.
        resetPageState();
        String url = buildUrl(1);
        if (DebugLog.enabled) {
            DebugLog.debug(this, "loadOnline:" + url);
        }
        getLoader().execute(
                new DataRequest(url,
                        this, HotSellChannelUnit.class, createParser(), false,
                        257).setTag(requestTag));
    }


    private void setupChannelList() {
        // Gives the list the activity and the app-wide image loader; this must run before the
        // adapter is attached.
        channelList.setup(getActivity(), IfengNewsApp.getImageLoader());
    }

    /**
     * A URL without a page parameter makes parseInt throw NumberFormatException; both callers
     * catch it and keep the default of page 1.
     */
    private int parsePageNo(String url) throws Exception {
        Uri uri = Uri.parse(url);
        String numStr = uri.getQueryParameter("page");
        return Integer.parseInt(numStr);
    }

    /**
     * 网络加载回调
     */
    @Override
    public void postExecut(BeanLoadTask<?, ?, HotSellChannelUnit> request) {
        // Only replies whose source is 513 are cleaned and passed to the base postExecut. Replies
        // from any other source only get the filtered-id pass at the end.
        channelUnit = request.getResult();
        if (request.getSource() == 513) {
            int pageNo = 1;
            try {
                pageNo = parsePageNo(request.getUrl().toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Focus items without a thumbnail are dropped only on page 1, since only the first
            // page feeds the carousel.
            if (1 == pageNo && channelUnit.getFocus().size() > 0) {
                removeItemsWithoutThumbnail(channelUnit.getFocus());
            }
            removeItemsWithoutTitle(channelUnit.getList());
            // Both clauses reduce to an empty list after title filtering. Page 2 with 0 items and
            // page 1 with 0 items both null the result and return before the base class runs. Page
            // 1 with 3 items passes.
            if ((channelUnit.getList().size() == 0 || (pageNo == 1))
                    && channelUnit.getList().size() < 1) {
                request.setResult((HotSellChannelUnit) null);
                return;
            }
            super.postExecut(request);
        }
        //过滤新闻
        if (channelUnit != null && channelUnit.getList() != null) {
            // Deleted documents are removed after the base class has seen the reply; this step
            // runs for every source whose result has a list.
            removeFilteredItems(channelUnit);
        }
    }

    /**
     * 去掉缩略图为空的条目
     */
    private void removeItemsWithoutThumbnail(List<ChannelItemBean> list) {
        // Removes null beans and beans with an empty thumbnail in place through the iterator, so
        // the caller's list itself shrinks. A null list is ignored.
        if (list != null) {
            for (Iterator<ChannelItemBean> iterator = list.iterator(); iterator
                    .hasNext(); ) {
                ChannelItemBean bean = iterator.next();
                if (bean == null || TextUtils.isEmpty(bean.getThumbnail())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Removes from list1, in place, every bean whose document id is empty or already present in
     * list2. For example, ids [a, "", b] against [b] leave only a. The index advances only when an
     * element is kept, because removal shifts the next element into slot i.
     */
    private void removeDuplicateItems(ArrayList list1, ArrayList list2) {
        List<String> ids2 = new ArrayList<String>();
        for (Iterator<ChannelItemBean> iterator = list2.iterator(); iterator.hasNext(); ) {
            ChannelItemBean bean = iterator.next();
            ids2.add(bean.getDocumentId());
        }
        for (int i = 0; i < list1.size(); ) {
            if (!TextUtils.isEmpty(((ChannelItemBean) list1.get(i)).getDocumentId())
                    && !ids2.contains(((ChannelItemBean) list1.get(i)).getDocumentId())) {
                i++;
            } else {
                list1.remove(i);
            }
        }
    }

    /**
     * Unlike the thumbnail filter, this assumes a non-null list. It removes null beans and beans
     * with an empty title.
     */
    private void removeItemsWithoutTitle(List<ChannelItemBean> list) {
        for (Iterator<ChannelItemBean> iterator = list.iterator(); iterator
                .hasNext(); ) {
            ChannelItemBean bean = iterator.next();
            if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
                iterator.remove();
            }
        }
    }

    /**
     * 加载其他页的回调。
     */
    @Override
    public void loadComplete(BeanLoadTask<?, ?, HotSellChannelUnit> request) {
        // Replies that arrive after the fragment is detached are dropped, because the code below
        // touches the activity and views.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        int pageNo = 1;
        try {
            pageNo = parsePageNo(request.getUrl().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        channelUnit = request.getResult();
        // Later pages are deduplicated against items before the base loadComplete handles them, so
        // documents already shown are not added twice.
        if (pageNo > 1) {//添加第二页数据时去重
            removeDuplicateItems(channelUnit.getList(), items);
        }
        if (pageNo == 1) {
            if(AppConfig.adEnabled){
                if (ChannelUtil.hasAds(channel.getId())) {
                    // The list-ad request is made only when ads are enabled globally and
                    // ChannelUtil reports ads for this channel; its data reaches plutusCallback.
                    loadAdCarousel();
                }
            }

            // 顶部焦点为空时移除焦点视图
            if (null == channelUnit.getFocus() || channelUnit.getFocus().size() <= 0
                    || null == channelUnit.getFocus().get(0)) {
                if (headerAdded) {
                    channelList.removeHeaderView(slideView);
                }
                headerAdded = false;

            } else {
                // A carousel that was removed earlier is re-added only on API 14 and above;
                // removing first keeps it from being attached twice. headerAdded becomes true in
                // either case.
                if ((false == headerAdded) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
                    channelList.removeHeaderView(slideView);
                    channelList.addHeaderView(slideView);
                }
                headerAdded = true;
                // The focus list is kept so that carousel ads can later be inserted into it and
                // the carousel redrawn with it.
                focusList = channelUnit.getFocus();
                slideView.setData(focusList, channel, isSelectedChannel());
                if(AppConfig.adEnabled){
                    loadAdSite();
                }
            }
            channelList.pageSize = pageSize;
            // Items are cleared before the base loadComplete handles page 1, so a first page
            // replaces the list instead of extending it.
            items.clear();
            channelList.setRefreshTime(AppConfig.getRefreshTime());
            channelList.finishRefresh();
            resetPageState();
        }
        super.loadComplete(request);
        // Ads are appended only from page 2 on; the adapter is refreshed only when appendAds
        // reports a change.
        if (pageNo > 1) {// 只在加载第二页之后显示广告
            if(AppConfig.adEnabled){
                if (channelListAds != null && ChannelUtil.hasAds(channel.getId()) && channelListAds.appendAds(items)) {
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Asks for the channel's carousel ads by channel position; the reply goes to plutusCallback,
     * which fills the list ads.
     */
    private void loadAdCarousel() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("select", "adCarousel");
        map.put("position", ChannelUtil.getChannelPosition(channel.getId()));
        EventReporter.report(map, plutusCallback);
    }

    /**
     * 广告数据加载回调
     */
    private AdLoadCallback<List<PlutusBean>> plutusCallback = new AdLoadCallback<List<PlutusBean>>() {
        @Override
        public void onLoadStart() {

        }

        @Override
        public void onDataReceived(List<PlutusBean> list) {
            // An empty or null reply leaves existing ads untouched.
            if (list != null && !list.isEmpty()) {
                // The list-ads helper is created once, on the first non-empty reply, and reused
                // afterwards with this fragment as its listener.
                if (channelListAds == null) {
                    channelListAds = new HotSellChannelListAds(channel != null ? channel.getId() : null);
                    channelListAds.setListener(HotSellFragment.this);
                }
                channelListAds.setAdData(list);
                channelListAds.parseAds();
                // Ads are inserted into items without an adapter refresh here; onListAdsLoaded
                // redraws when the helper reports a change.
                channelListAds.insertAds(items);
            }
        }

        @Override
        public void onLoadError(Constants.ERROR error) {

        }
    };

    @Override
    public void loadFail(BeanLoadTask<?, ?, HotSellChannelUnit> request) {
        // Failures after detachment are ignored. Otherwise carousel autoplay is restarted first in
        // both branches.
        if (isAdded()) {
            if (slideView != null) {
                slideView.startAutoPlay();
            }
            // A failed cache-first attempt (flag 256) is not treated as an error: it marks a
            // request as made and retries the first page online.
            if (loadCacheFirst && request.getFlag() == 256) {
                hasRequested = true;
                loadOnline();
            } else {
                // Any other failure goes to the base handling, and the refresh indicator is closed
                // so the list does not stay in its refreshing state.
                super.loadFail(request);
                channelList.finishRefresh();
                slideView.requestLayout();
            }
        }
    }

    @Override
    public void onForegroundRunning() {
        super.onForegroundRunning();
        // Recorded whenever the app returns to the foreground.
        isFromBack = true;
        if (DebugLog.enabled) {
            DebugLog.debug(this, "onForegroundRunning:isFromBack=" + isFromBack);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // On idle, the last visible item is recorded. The top bar is hidden only when the
            // first visible child's top is exactly -2 and shown for any other offset.
            case SCROLL_STATE_IDLE:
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
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Groups rows in fives, counted from 1: first visible item 0 or 4 gives 1, 5 gives 2, 12
        // gives 3. It is recorded on every scroll callback.
        scrollPage = firstVisibleItem / 5 + 1;
        if (channel != null) {
            StatisticUtil.recordUpScreen(channel,
                    channel.getId(), scrollPage);
        }
    }

    /**
     * 点击条目进行界面跳转。
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click is wrapped in instrumentation enter/exit calls. The item at the clicked
        // position, including header positions, is passed to the click helper together with the
        // row's title view.
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        ChannelItemClickHelper.handleClick(getActivity(),
                parent.getItemAtPosition(position),
                (TextView) view.findViewById(R.id.hot_title_text), channel, view);
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Class<HotSellChannelUnit> getGenericType() {
        return null;
    }

    /**
     * Called by the list-ads helper; the adapter is redrawn only when items actually changed.
     */
    @Override
    public void onListAdsLoaded(boolean changed) {
        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A channel without an ad site makes no request. Otherwise carousel ads for that site go to
     * carouselCallback.
     */
    private void loadAdSite() {
        String adSite = channel.getAdSite();
        if (!TextUtils.isEmpty(adSite)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("select", "adCarousel");
            params.put("position", adSite);
            EventReporter.report(params, carouselCallback);
        }
    }

    /**
     * Redraws the carousel with the same focusList that the ads manager inserted into, passing
     * false where loadComplete passes isSelectedChannel().
     */
    @Override
    public void onFocusAdsLoaded(boolean changed) {
        if (changed) {
            if (slideView != null){
                slideView.setData(focusList, channel, false);
            }
        }
    }

    private AdLoadCallback<ArrayList<PlutusBean>> carouselCallback = new AdLoadCallback<ArrayList<PlutusBean>>() {
        @Override
        public void onLoadStart() {

        }

        @Override
        public void onDataReceived(ArrayList<PlutusBean> list) {
            // Ads are applied only while the fragment is added and a focus list exists, which
            // means a first page with focus items has loaded.
            if (list != null && list.size() > 0) {
                if (isAdded()) {
                    if (focusList != null) {
                        PlutusBean refreshAdBean = null;
                        // Only the first bean whose position id matches the channel's refresh ad
                        // site is taken out. The loop breaks right after removing it, which avoids
                        // a ConcurrentModificationException from the for-each iterator.
                        for (PlutusBean bean : list) {
                            if (bean.getAdPositionId().equals(channel.getAdRefreshSite())) {
                                refreshAdBean = bean;
                                list.remove(bean);
                                break;
                            }
                        }
                        // That bean goes to the pull-to-refresh header; all remaining beans are
                        // carousel ads.
                        if (refreshAdBean != null) {
                            showHeaderAd(refreshAdBean);
                        }

                        // If the refresh ad was the only bean, there is nothing left for the
                        // carousel.
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        // The manager is created once, then given the new ad data and the channel
                        // before inserting into focusList.
                        if (adsManager == null) {
                            adsManager = new HotSellAdsManager();
                            adsManager.setListener(HotSellFragment.this);
                        }
                        adsManager.setAdData(list);
                        adsManager.setChannel(channel);
                        adsManager.insertInto(focusList != null ? focusList : null);
                    }
                }
            }
        }

        // Uses only the first material of the bean. The ad image view is inflated once into the
        // list's header view and reused on later calls.
        private void showHeaderAd(PlutusBean bean) {
            List<AdMaterial> adMaterials = bean.getAdMaterials();
            if (adMaterials != null && !adMaterials.isEmpty()) {
                AdMaterial adMaterial = adMaterials.get(0);
                if (adMaterial != null) {
                    HeaderView headerView = (HeaderView) channelList.getHeaderView();
                    ImageView adView = (ImageView) headerView.getAdView();
                    if (adView == null) {
                        adView = (ImageView) LayoutInflater.from(getActivity())
                                .inflate(R.layout.refresh_ad_imageview, headerView, false);
                        headerView.setAdView(adView);
                    }
                    IfengNewsApp.getImageLoader().load(new ImageRequest(adMaterial.getImageURL(),
                            adView, Drawable.class, 258, getActivity()));
                    // Exposure is checked right after the load call and reported only when the
                    // view holds a drawable at that moment.
                    if (adView.getDrawable() != null) {
                        //曝光记录
                        ArrayList<String> pvUrl = adMaterial.getAdAction().getPvurl();
                        AdExposureReporter.reportSimpleExposure(adMaterial.getAdId(), adMaterial.getPid(), pvUrl);
                    }
                }
            }
        }

        @Override
        public void onLoadError(Constants.ERROR error) {

        }
    };

    private void removeFilteredItems(HotSellChannelUnit c) {
        // This local list shadows the items field; filtering works on the reply's own list, in
        // place.
        List<ChannelItemBean> items = c.getList();
        if (items != null && !items.isEmpty()) {
            for (Iterator<ChannelItemBean> iterator = items.iterator(); iterator.hasNext(); ) {
                ChannelItemBean bean = iterator.next();
                // FilteredIds.ids is static, so ids deleted in any channel are filtered here too.
                if (FilteredIds.ids.contains(bean.getDocumentId())) {
                    iterator.remove();
                }
            }
        }
    }

    /** The user deleted the item: later loads leave it out. */
    private void deleteItem(String documentId) {
        // The id is only recorded; removal from the visible list happens in deleteListener, and
        // later replies are filtered in postExecut.
        FilteredIds.ids.add(documentId);
    }

    @Override
    public void recordRefreshAction(boolean isAuto) {
        // onRefresh passes false, so manual refreshes are recorded as active actions.
        if (isAuto) {
            recordChannelAction(channel, StatisticUtil.ActionPty.auto, StatisticUtil.ActionChty.other);
        } else {
            recordChannelAction(channel, StatisticUtil.ActionPty.active, StatisticUtil.ActionChty.other);
        }
    }

    /**
     * 删除 刷新
     */
    public ItemActions.Listener deleteListener = new ItemActions.Listener() {
        @Override
        public void onAction(int action, int position, Object item) {
            // Only the delete action is handled; any other action id is ignored.
            if (action == R.id.del_click) {
                // The item is removed from the display only if it is present, but deleteItem is
                // called in either case. item must be a ChannelItemBean.
                if (items.contains(item)) {
                    items.remove(item);
                    adapter.notifyDataSetChanged();
                }
                ChannelItemBean itemBean = (ChannelItemBean) item;
                deleteItem(itemBean.getDocumentId());
            }
        }
    };
}
