/*
 * Shows one of three channel lists chosen by the intent's specialFlag. Flags 0 and 1 use fixed
 * AppConfig URLs and send page statistics; flag 2 takes its URL and title from the intent. The
 * ChannelList has an IfengSlideView header for focus items. Pages go through loadPage, loadOnline
 * and BeanLoadTask. postExecut filters each result; loadComplete removes already-shown items on
 * later pages and rebuilds the header and list on page 1. Pull-to-refresh checks the request-queue
 * cache for the first-page URL: an unexpired entry only schedules a RefreshRunnable after 500 ms,
 * while an expired one reloads page 1 from the network. headerAdded tracks whether slideView is in
 * the list.
 */
package com.tortemex.news2.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.IfengListLoadableActivity;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.hotsell.HotSellChannelUnit;
import com.tortemex.news2.hotsell.HotSellListUnits;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.StatisticUtil.SpecialPageId;
import com.tortemex.news2.util.StatisticUtil.StatisticPageType;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.IfengTop;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.PageListViewWithHeader;
import com.tortemex.news2.widget.PageListViewWithHeader.ListViewListener;
import com.tortemex.news2.widget.parallax_viewpager.IfengSlideView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.RefreshRunnable;
import unnamed.ChannelItemClickHelper;
import unnamed.ChannelListAdapter;
import unnamed.SignUtil;
import unnamed.BeanLoadTask;
import unnamed.LoadableView;
import unnamed.ResponseParser;
import unnamed.DebugLog;
import unnamed.AppConfig;
import unnamed.ApiFactory;

/**
 * 新鲜/精彩
 */
public class HotSellSpecialActivity extends IfengListLoadableActivity<HotSellChannelUnit> implements AdapterView.OnItemClickListener, ListViewListener {

    private LinearLayout rootLayout;
    private LoadableViewWrapper loadableWrapper;
    /**
     * Set to this activity in parseIntent and used to build the list, header, wrapper and adapter.
     */
    private Context context;
    private IfengTop titleBar;

    private ChannelList channelList;

    private ChannelListAdapter adapter;

    /**
     * Rows shown by the adapter; cleared when page 1 loads, and used as the set of already-shown
     * ids when later pages are deduplicated.
     */
    private ArrayList<ChannelItemBean> items = new ArrayList<ChannelItemBean>();
    private IfengSlideView slideView;
    private HotSellListUnits focusUnits;
    private HotSellChannelUnit channelUnit = new HotSellChannelUnit();
    /**
     * Mirrors whether slideView is currently attached as a list header; loadComplete uses it to
     * avoid removing or re-adding the header twice.
     */
    private boolean headerAdded;
    private Intent intent;

    /**
     * Bound to the main looper, so the delayed RefreshRunnable runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 0 and 1 pick fixed URLs and titles, and 2 reads channelUrl and channelName. Any other value
     * leaves requestUrl null and the title unset.
     */
    private int specialFlag = 0;
    private String requestUrl;
    boolean autoRefresh = true;
    boolean isFromBack = false;

    private String channelName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AppConfig.isNightMode) {
            setTheme(R.style.NightTheme);
        } else {
            setTheme(R.style.DayTheme);
        }

        super.onCreate(savedInstanceState);
        // parseIntent must run before initViews, because the title depends on specialFlag and
        // channelName.
        parseIntent();
        initViews();
    }


    private void parseIntent() {
        context = HotSellSpecialActivity.this;
        // intent is stored before sendStatistics, which reads the ref extra from it.
        intent = getIntent();
        specialFlag = intent.getIntExtra("specialFlag", 0);
        channelName = intent.getStringExtra("channelName");
        if (specialFlag == 0) {// 精彩
            requestUrl = AppConfig.choiceUrl;
            sendStatistics(0);
        } else if (specialFlag == 1) {// 新鲜
            requestUrl = AppConfig.freshUrl;
            sendStatistics(1);
        } else if (specialFlag == 2) {
            // Flag 2 sends no page statistics.
            requestUrl = intent.getStringExtra("channelUrl");

        }
    }

    private void sendStatistics(int flag) {
        PageStatistic.Builder builder = new PageStatistic.Builder()
                .addRef(intent.getStringExtra("ifeng.page.attribute.ref"))
                .addType(StatisticPageType.other);
        // Flags other than 0 and 1 add no page ID to the statistic.
        switch (flag){
            case 0:
                builder.addID(SpecialPageId.choice.toString());
                break;
            case 1:
                builder.addID(SpecialPageId.fresh.toString());
                break;
        }
        builder.builder().runStatistics();
    }

    public void initViews() {

        rootLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.stock_list_activity, null);
        setContentView(rootLayout);
        titleBar = (IfengTop) rootLayout.findViewById(R.id.local_title);
        if (specialFlag == 0) {
            titleBar.setTextContent(getResources().getString(R.string.choice));
        } else if (specialFlag == 1) {
            titleBar.setTextContent(getResources().getString(R.string.fresh));
        } else if (specialFlag == 2) {
            titleBar.setTextContent(channelName);
        }

        channelList = new ChannelList(context);
        slideView = new IfengSlideView(context);
        // The header is added before setAdapter, which older ListView versions require;
        // headerAdded starts true to match.
        channelList.addHeaderView(slideView);
        headerAdded = true;

        // 设置ChannelList
        loadableWrapper = new LoadableViewWrapper(context, channelList);
        rootLayout.addView(loadableWrapper);
        // context is this activity, so the list gets a progress listener only if the activity
        // itself implements ListProgress.
        if (context instanceof PageListViewWithHeader.ListProgress) {
            channelList.setListProgress((PageListViewWithHeader.ListProgress) context);
        }
        channelList.setListViewListener(this);
        channelList.setOnItemClickListener(this);
        initChannelList();
        loadableWrapper.setOnRetryListener(this);

        adapter = new ChannelListAdapter(context, null);
        adapter.setItems(items);
        channelList.setAdapter(adapter);
        channelList.setPageManager(getPager());
        channelList.setTriggerMode(0);
    }

    /**
     * 初始化 ChannelList
     */
    private void initChannelList() {
        channelList.setup(context, IfengNewsApp.getImageLoader());
    }

    @Override
    public boolean loadPage(int itemBottom, int footerHeight) {
        super.loadPage(itemBottom, footerHeight);
        // Page 1 with useCache is sent as type 257 and all other pages as 259; the useCache flag
        // itself is passed to the task as well.
        boolean firstPageIsNew = itemBottom == 1 && useCache;
        loadOnline(itemBottom, firstPageIsNew ? 257 : 259);
        return false;
    }

    private void loadOnline(int pageNo, int type) {
        String url = buildRequestUrl(pageNo);
        if (DebugLog.enabled)
            DebugLog.logDebug(this, "getParams:pageNo=" + pageNo + "?page=" + pageNo);
        getLoader().startLoading(new BeanLoadTask(url, this, HotSellChannelUnit.class, createParser(), useCache, type, true));

    }

    private ResponseParser<HotSellChannelUnit> createParser() {
        return ApiFactory.hotSellChannelParser();
    }

    private String buildRequestUrl(int pageNo) {
        // The page is appended after SignUtil.appendParams, e.g. base + params + "&page=2".
        String requestUrl = SignUtil.appendParams(this.requestUrl)
                + "&page=" + pageNo;
        if (DebugLog.enabled)
            DebugLog.logDebug(this, "getParams:" + requestUrl);
        return requestUrl;
    }

    private int parsePageNumber(String requestURl) {
        // Throws when page is missing or not numeric; every caller catches that and keeps page at
        // 1.
        return Integer.parseInt(Uri.parse(requestURl).getQueryParameter("page"));
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, HotSellChannelUnit> request) {
        // Only results whose source is 513 are processed; others return here without filtering and
        // without super.postExecut.
        if (request.getSource() != 513) {
            return;
        }
        int page = 1;
        try {
            String requestURl = request.getParam().toString();

            page = parsePageNumber(requestURl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        channelUnit = request.getResult();

        // Focus items without a thumbnail are removed only on page 1, where the slide header is
        // built.
        if (1 == page && channelUnit.getFocus() != null && channelUnit.getFocus().size() > 0) {
            removeItemsWithoutThumbnail((List) channelUnit.getFocus());
        }

        // Rows with no title are removed, along with null rows.
        removeItemsWithoutTitle(channelUnit.getList());

        // An empty list after filtering nulls the result on any page; the second clause alone
        // covers page 1 too. Otherwise the base class handles the result.
        if ((channelUnit.getList().size() == 0 && page != 1) || (channelUnit.getList().size() < 1)) {
            request.setResult(null);
        } else {
            super.postExecut(request);
        }
    }

    private void removeItemsWithoutThumbnail(List<ChannelItemBean> lists) {
        if (lists != null) {
            for (Iterator<ChannelItemBean> iterator = lists.iterator(); iterator.hasNext(); ) {
                ChannelItemBean item = iterator.next();
                if (item == null || TextUtils.isEmpty(item.getThumbnail())) {
                    iterator.remove();
                }
            }
        }
    }

    private void removeDuplicates(ArrayList<ChannelItemBean> lists, ArrayList<ChannelItemBean> items) {
        // Ids already shown are collected. Each new row is kept only if it has a non-empty id not
        // yet shown; i advances only when a row is kept. With shown ids {a, b} and new ids [b, c,
        // ""], only c remains.
        List<String> ids = new ArrayList<String>();
        for (ChannelItemBean item : items) {
            ids.add(item.getDocumentId());
        }
        int i = 0;
        while (i < lists.size()) {
            if (!TextUtils.isEmpty(lists.get(i).getDocumentId()) && !ids.contains(lists.get(i).getDocumentId())) {
                i++;
            } else {
                lists.remove(i);
            }
        }
    }

    private void removeItemsWithoutTitle(List<ChannelItemBean> lists) {

        // Removing through the iterator avoids a ConcurrentModificationException; lists must not
        // be null here.
        for (Iterator<ChannelItemBean> iterator = lists.iterator(); iterator.hasNext(); ) {
            ChannelItemBean item = iterator.next();
            if (item == null || TextUtils.isEmpty(item.getTitle())) {
                iterator.remove();
            }

        }

    }

    /**
     * 加载成功
     */
    @Override
    public void loadComplete(BeanLoadTask<?, ?, HotSellChannelUnit> request) {
        int page = 1;
        try {
            String requestURl = request.getParam().toString();

            page = parsePageNumber(requestURl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        channelUnit = request.getResult();

        if (page > 1) {
            // Later pages lose rows already in items, so overlapping pages do not show duplicates.
            removeDuplicates(channelUnit.getList(), items);
        }

        if (page == 1) {

            // No focus data, or a null first item, removes the header if it is attached.
            if (channelUnit.getFocus() == null || channelUnit.getFocus().size() <= 0 || channelUnit.getFocus().get(0) == null) {
                if (headerAdded)
                    channelList.removeHeaderView(slideView);
                headerAdded = false;
            } else {
                // An absent header is re-added only on API 14 and above; removing first avoids
                // adding the same view twice.
                if (!headerAdded && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    channelList.removeHeaderView(slideView);
                    channelList.addHeaderView(slideView);
                }
                headerAdded = true;
                focusUnits = channelUnit.getFocus();
                slideView.setData(focusUnits, null);
            }

            // A first page resets paging, clears shown rows, updates the refresh time and ends the
            // refresh spinner before the base class adds the new rows.
            channelList.setPageManager(getPager());
            items.clear();
            channelList.setRefreshTime(AppConfig.getRefreshTime());

            channelList.stopRefresh();
            resetPageState();
        }
        super.loadComplete(request);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Object object = parent.getItemAtPosition(position);
        // The row's title view is passed along with the clicked object to the shared click helper.
        ChannelItemClickHelper.handleClick(context, object, (TextView) view.findViewById(R.id.channel_item_title), null, view);
    }

    @Override
    public void onRefresh() {
        String url = buildRequestUrl(1);
        if (DebugLog.enabled)
            DebugLog.logDebug(this, "onRefresh:");
        Log.e("refresh", "doRefresh outside");
        // If the cached first page has not expired, no request is made and only a RefreshRunnable
        // runs after 500 ms; otherwise page 1 is reloaded.
        if (!IfengNewsApp.getRequestQueue().getCache().isExpired(url, AppConfig.cacheExpireTime)) {
            Log.e("refresh", "doRefresh inside");
            handler.postDelayed(new RefreshRunnable(this), 500);
        } else {
            reloadFirstPage();
        }

    }

    private void reloadFirstPage() {
        // Page state is reset before the request, which bypasses the cache (useCache false) and
        // uses type 257.
        resetPageState();

        String url = buildRequestUrl(1);
        if (DebugLog.enabled)
            DebugLog.logDebug(this, "loadOnline:" + url);

        getLoader().startLoading(new BeanLoadTask(url, this, HotSellChannelUnit.class, createParser(), false, 257));
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, HotSellChannelUnit> request) {
        if (slideView != null)
            slideView.showBackground();
        // With useCache on, a failure flagged 256 goes straight to a network reload of page 1
        // instead of showing the failure.
        if (useCache && request.getFlag() == 256) {
            reloadFirstPage();
        } else {
            super.loadFail(request);
            channelList.stopRefresh();
            slideView.requestLayout();
        }
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Marks that the screen came back to the foreground.
        isFromBack = true;
        if (DebugLog.enabled) {
            DebugLog.logDebug(this, "onForegroundRunning:isFromBack=" + isFromBack);
        }
    }


    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    @Override
    public void finish() {
        super.finish();

        StatisticUtil.isBackFromHot = true;

        overridePendingTransition(R.anim.hold, R.anim.exit_from_right);
    }

    public static ChannelList getChannelList(HotSellSpecialActivity hotSellSpecialActivity) {
        return hotSellSpecialActivity.channelList;
    }

    public static ChannelListAdapter getAdapter(HotSellSpecialActivity hotSellSpecialActivity) {
        return hotSellSpecialActivity.adapter;
    }

    public static IfengSlideView getSlideView(HotSellSpecialActivity hotSellSpecialActivity) {
        return hotSellSpecialActivity.slideView;
    }
}
