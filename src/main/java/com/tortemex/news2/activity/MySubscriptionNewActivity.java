/*
 * Shows the signed-in user's subscribed channels as a paged, pull-to-refresh list, or an empty
 * layout when nothing can be shown. onCreate builds the views and then calls checkLoginAndLoad,
 * which either shows the signed-out hint, requests the subscription list through LoginState, or
 * starts an asynchronous login check. Each request URL is built from the subscribed column IDs in
 * AppConfig.subscriptionItems. postExecut drops empty or failed responses, and loadComplete either
 * resets the list for page 1 or removes duplicates for later pages, then preloads thumbnails and,
 * after a delay, documents. Static accessors give outside listener and task classes access to
 * private state, and static LoginState flags are shared with other screens.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.IfengListLoadableActivity;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.SubscriptionItem;
import com.tortemex.news2.bean.WeMediaChannelUnit;
import com.tortemex.news2.bean.WeMediaChannelUnits;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.PhotoModeUtil;
import com.tortemex.news2.util.PhotoModeUtil.PhotoMode;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.StatisticUtil.StatisticPageType;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.SubscriptionBackClickListener;
import unnamed.SubscriptionScrollTopTask;
import unnamed.SubscriptionManageClickListener;
import unnamed.SubscriptionEmptyTitleClickListener;
import unnamed.SubscriptionEmptyHintClickListener;
import unnamed.SubscriptionListScrollListener;
import unnamed.SubscriptionLoginCallback;
import unnamed.SubscriptionDocPreloadTask;
import unnamed.DocPreloadListener;
import unnamed.SkippedRefreshTask;
import unnamed.WeMediaChannelAdapter;
import unnamed.ChannelItemClickHelper;
import unnamed.LoginState;
import unnamed.LoginStateListener;
import unnamed.UserAccountPrefs;
import unnamed.NetworkUtil;
import unnamed.ImagePreloader;
import unnamed.BeanLoadTask;
import unnamed.RetryListener;
import unnamed.LoadableView;
import unnamed.ResponseParser;
import unnamed.PreloadQueue;
import unnamed.DebugLog;
import unnamed.AppConfig;
import unnamed.ApiFactory;

public class MySubscriptionNewActivity extends IfengListLoadableActivity<WeMediaChannelUnits> implements AdapterView.OnItemClickListener, ChannelList.ListViewListener, LoginStateListener {
    private ChannelList channelList;
    private TextView emptyTitle, emptyHint;
    private LinearLayout footerView;
    private LoadableViewWrapper loadableWrapper;
    private LinearLayout emptyLayout;
    /**
     * Last response received; postExecut and loadComplete overwrite it with each request's result.
     */
    private WeMediaChannelUnits channelUnits;
    /**
     * Rows currently shown; cleared on page 1, on the signed-out path and on every empty-layout
     * path.
     */
    private ArrayList<WeMediaChannelUnit> items = new ArrayList<>();
    private WeMediaChannelAdapter adapter;
    private Channel channel;
    private Handler handler = new Handler();
    private View backButton;
    private LinearLayout rootLayout;
    private TextView manageButton;
    /**
     * Reset to false by loadOnline; otherwise read and written only through the static accessors.
     */
    private boolean hasLoaded = false;
    /**
     * Set on every item click and consumed in onResume, so a changed subscription reloads the list
     * only after the user has opened an item.
     */
    private boolean itemClicked = false;
    private String pageId;
    private String pageRef;

    // Accessors used by the listener and task classes of this screen
    public static String getPageId(MySubscriptionNewActivity activity) {
        return activity.pageId;
    }

    public static String getPageUrl(MySubscriptionNewActivity activity, int page) {
        return activity.buildUrl(page);
    }

    public static void requestPage(MySubscriptionNewActivity activity, int page, int flag) {
        activity.loadList(page, flag);
    }

    public static void preloadDocuments(MySubscriptionNewActivity activity, List<WeMediaChannelUnit> list) {
        activity.preloadDocs(list);
    }

    /**
     * Returns the value it stores, so a caller can assign and test in one expression.
     */
    public static boolean setHasLoaded(MySubscriptionNewActivity activity, boolean hasLoaded) {
        activity.hasLoaded = hasLoaded;
        return hasLoaded;
    }

    public static ChannelList getChannelList(MySubscriptionNewActivity activity) {
        return activity.channelList;
    }

    public static boolean getHasLoaded(MySubscriptionNewActivity activity) {
        return activity.hasLoaded;
    }

    public static LinearLayout getFooterView(MySubscriptionNewActivity activity) {
        return activity.footerView;
    }

    public static void requestSubList(MySubscriptionNewActivity activity) {
        activity.ensureSubList();
    }

    public static WeMediaChannelAdapter getAdapter(MySubscriptionNewActivity activity) {
        return activity.adapter;
    }

    public static Channel getChannel(MySubscriptionNewActivity activity) {
        return activity.channel;
    }

    public static void reloadOnline(MySubscriptionNewActivity activity) {
        activity.loadOnline();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated; it reads pageRef from the intent, which finish later
        // compares.
        initStatistics();
        // rootLayout must exist before initViews, which looks up child views in it and inserts the
        // list wrapper into it.
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.activity_my_subscription_layout, null);
        initViews();
        setContentView(rootLayout);

        // Clears any change recorded before this screen opened, so onResume reacts only to later
        // changes.
        LoginState.subscriptionChanged = false;

        // Must follow initViews, because every branch uses the adapter or list that initViews
        // creates.
        checkLoginAndLoad();

    }

    // pv统计
    private void initStatistics() {
        Intent intent = getIntent();
        pageId = StatisticPageType.msub.toString();
        pageRef = intent.getStringExtra("ifeng.page.attribute.ref");
        new PageStatistic.Builder().addID(pageId).addRef(pageRef).addType(StatisticPageType.sub).builder().runStatistics();
    }

    @Override
    public void onResume() {
        // Current page statistics are set before super.onResume on every resume, not only on the
        // first.
        StatisticUtil.currentPageId = StatisticPageType.msub.toString();
        StatisticUtil.currentPageType = StatisticPageType.sub.toString();
        super.onResume();
        if (LoginState.subscriptionChanged && itemClicked) {
            LoginState.subscriptionChanged = false;
            itemClicked = false;
            loadOnline();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the loads registered for this activity on every pause.
        IfengNewsApp.getInstance().getBeanLoader().cancelAll(this);
    }

    @Override
    public void refreshView() {
        super.refreshView();
    }

    @Override
    public void finish() {
        // Marks the referring screen as returned to, chosen by comparing pageRef with the zmt and
        // yz page types.
        if (StatisticPageType.zmt.toString().equals(pageRef)) {
            unnamed.StatisticUtil.zmtReturned = true;
        } else if (StatisticPageType.yz.toString().equals(pageRef)) {
            unnamed.StatisticUtil.yzReturned = true;
        }
        super.finish();
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }

    @Override
    public void initViews() {
        super.initViews();

        // init main content view
        channelList = new ChannelList(this);
        footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_list_footer, null);
        loadableWrapper = new LoadableViewWrapper(this, this.channelList);
        // Inserted at child index 3, so the inflated layout must already hold at least three
        // children or addView throws.
        rootLayout.addView(loadableWrapper, 3, new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backButton = rootLayout.findViewById(R.id.layout_news_webview_back);
        backButton.setOnClickListener(new SubscriptionBackClickListener(this));

        manageButton = (TextView) rootLayout.findViewById(R.id.my_subscription_manage);
        manageButton.setOnClickListener(new SubscriptionManageClickListener(this));

        emptyLayout = (LinearLayout) rootLayout.findViewById(R.id.my_subscription_empty_layout);
        emptyLayout.setVisibility(View.GONE);
        emptyTitle = (TextView) emptyLayout.findViewById(R.id.my_subscription_empty_title);
        emptyHint = (TextView) emptyLayout.findViewById(R.id.my_subscription_empty_hint);

        emptyTitle.setOnClickListener(new SubscriptionEmptyTitleClickListener(this));
        emptyHint.setOnClickListener(new SubscriptionEmptyHintClickListener(this));

        channelList.setListViewListener(this);
        channelList.setOnItemClickListener(this);
        channelList.setOnScrollListener(new SubscriptionListScrollListener(this));

        loadChannelList();
        loadableWrapper.setOnRetryListener(MySubscriptionNewActivity.this);

        adapter = new WeMediaChannelAdapter(this);
        // The adapter is given items before it is attached, so later clears of items followed by
        // notifyDataSetChanged refresh the visible list.
        adapter.setItems(items);//设置adapter
        channelList.setAdapter(adapter);

    }

    private void loadChannelList() {
        channelList.setup(this, IfengNewsApp.getImageLoader());
    }

    private void checkLoginAndLoad() {
        // Three outcomes: a cached true login state for this uid loads directly; an unknown or
        // false state starts an async check whose callback continues the load; signed out shows
        // the empty layout with only the hint visible.
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
            String uid = UserAccountPrefs.getInstance().getString("uid");
            if (LoginState.userStates.get(uid) != null && LoginState.userStates.get(uid).booleanValue()) {
                ensureSubList();
                channelList.setPageManager(getPageManager());
            } else {
                LoginState.checkLogin(MySubscriptionNewActivity.this, new SubscriptionLoginCallback(this, uid));
            }
        } else {
            channelList.setEmptyView(emptyLayout);
            items.clear();
            adapter.notifyDataSetChanged();
            loadableWrapper.showContent();
            emptyTitle.setVisibility(View.GONE);
            emptyHint.setVisibility(View.VISIBLE);
        }
    }

    private void ensureSubList() {
        // The static flag is set as soon as the request is issued, not when it completes, so the
        // list is requested at most once while the flag stays true.
        if (!LoginState.subListLoaded) {
            if (DebugLog.enabled) {
                DebugLog.debug(this, "loadSubList");
            }
            LoginState.loadSubList(MySubscriptionNewActivity.this);//获取列表
            LoginState.subListLoaded = true;
        }
    }

    @Override
    public boolean loadPage(int voucher, int version) {
        super.loadPage(voucher, version);
        // Ignores the version argument and always passes flag 259 to loadList; the return value is
        // always false.
        loadList(voucher, 259);//加载数据
        return false;
    }

    private void loadList(int voucher, int version) {
        String url = buildUrl(voucher);
        if (DebugLog.enabled) {
            DebugLog.debug(this, "getParams:pageNo=" + voucher + " flag" + version);
        }
        // An empty URL means no column is subscribed, so the empty layout shows its title instead
        // of issuing a request.
        if (TextUtils.isEmpty(url)) {
            channelList.setEmptyView(emptyLayout);
            items.clear();
            adapter.notifyDataSetChanged();
            loadableWrapper.showContent();
            emptyTitle.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.GONE);
        } else {
            // Uses the activity's useCache setting, unlike loadOnline, which passes false in the
            // same position.
            BeanLoadTask loadRequest = new BeanLoadTask(url, this, WeMediaChannelUnits.class, createParser(), useCache, version);
            getLoader().startLoading(loadRequest);
        }
    }

    private ResponseParser<WeMediaChannelUnits> createParser() {
        return ApiFactory.getWeMediaChannelUnitsParser();
    }

    private String buildUrl(int voucher) {
        StringBuilder sb = new StringBuilder();
        // Joins the IDs of subscribed items with commas; for example, subscribed columns a and b
        // on page 2 give subscriptionUrl + "&cids=a,b&page=2".
        for (SubscriptionItem item : AppConfig.subscriptionItems) {
            if (item.isSubscribe()) {
                sb.append(item.getColumnId());//返回cids
                sb.append(",");
            }
        }
        String url = null;
        // With no subscribed item it returns null, and callers test the result with
        // TextUtils.isEmpty.
        if (sb.length() < 1) {
            url = null;
        } else {
            // Every ID was followed by a comma, so only the final one is dropped.
            sb.deleteCharAt(sb.length() - 1);//去掉最后一个逗号
            url = AppConfig.subscriptionUrl + "&cids=" + sb.toString() + "&page=" + voucher;
            if (DebugLog.enabled) {
                DebugLog.debug(this, "getParams:" + url);
            }
        }
        return url;
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, WeMediaChannelUnits> request) {
        // Requests with any other flag are not filtered and never reach super.postExecut().
        if (request.getSource() == 513) {
            int voucher = 1;
            try {
                // The page number is read back from the request URL; if it cannot be parsed, page
                // 1 is assumed.
                voucher = parsePageNumber(request.getParam().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            channelUnits = request.getResult();
            // Only status 1 with a non-null list passes; any other response has its result cleared
            // and returns early.
            if (channelUnits != null && channelUnits.getStatus() == 1 && channelUnits.getList() != null) {
                // Filters the response list in place, so later steps see only named units.
                removeNamelessUnits(channelUnits.getList());
                // Both arms require the filtered list to be empty, so an empty page, first or
                // later, clears the result and stops before super.postExecut.
                if ((channelUnits.getList().size() == 0 || voucher == 1) && channelUnits.getList().size() < 1) {
                    request.setResult(null);
                    return;
                }
            } else {
                request.setResult(null);
                return;
            }
            super.postExecut(request);
        }
    }

    private void removeNamelessUnits(List<WeMediaChannelUnit> units) {
        // An explicit iterator is used because removing through it is the only way to delete while
        // looping without a ConcurrentModificationException.
        for (Iterator<WeMediaChannelUnit> iterator = units.iterator(); iterator.hasNext(); ) {
            WeMediaChannelUnit unit = iterator.next();
            if (unit == null || TextUtils.isEmpty(unit.getName())) {
                iterator.remove();
            }
        }
    }

    private int parsePageNumber(String url) {
        // For example, "...&cids=a,b&page=3" gives 3; a missing or non-numeric page parameter
        // throws, and both callers catch it.
        return Integer.parseInt(Uri.parse(url).getQueryParameter("page"));
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, WeMediaChannelUnits> request) {
        int voucher = 1;
        try {
            voucher = parsePageNumber(request.getParam().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        channelUnits = request.getResult();
        // Later pages are compared with the rows already shown before super.loadComplete runs.
        if (voucher > 1) {
            removeDuplicates(channelUnits.getList(), items);//去重
        }
        // Page 1 replaces the list: it clears the rows, stamps the refresh time, ends the
        // pull-to-refresh animation and resets the paging state.
        if (voucher == 1) {
            channelList.setPageManager(getPageManager());
            items.clear();
            channelList.setRefreshTime(AppConfig.getRefreshTime());
            channelList.stopRefresh();
            resetPageState();
        }
        super.loadComplete(request);

        // A page shorter than pageSize, counted after filtering and duplicate removal, is treated
        // as the last page; the footer count check stops a second footer from being added.
        if (channelUnits.getList().size() < pageSize && channelList.getFooterViewsCount() == 0) {
            channelList.addFooterView(footerView);
        }
        final ArrayList<WeMediaChannelUnit> newList = channelUnits.getList();
        preloadThumbs(newList);
        // Document preloading waits 2000 ms; onDestroy removes the pending task if the screen
        // closes first.
        handler.postDelayed(new SubscriptionDocPreloadTask(this, newList), 2000);
    }

    private void preloadThumbs(List<WeMediaChannelUnit> weMediaChannelUnits) {
        try {
            // Thumbnails are preloaded only on Wi-Fi or in the VISIBLE_PATTERN photo mode, and
            // units with empty thumbs are skipped.
            if (NetworkUtil.isWifi() || PhotoModeUtil.getPhotoMode(null) == PhotoMode.VISIBLE_PATTERN) {// 如果wifi环境或者强制预加载
                for (WeMediaChannelUnit unit : weMediaChannelUnits) {
                    if (!TextUtils.isEmpty(unit.getThumb())) {
                        ImagePreloader.getInstance().preload(unit.getThumb(), this);
                    }
                }
            }
        } catch (Exception e) {
            Log.w("ifeng", "Exception occurs while preload WeMedia Channel list images", e);
        }
    }

    private void preloadDocs(List<WeMediaChannelUnit> weMediaChannelUnits) {
        try {
            if (NetworkUtil.isConnected()) {
                for (WeMediaChannelUnit unit : weMediaChannelUnits) {//预加载文稿
                    // Only the first link of each unit is checked, and only links of type "doc"
                    // are queued; a unit with no links throws, which ends the loop through the
                    // catch below.
                    if ("doc".equals(unit.getLinks().get(0).getType())) {
                        // Each request is tagged with this activity and handed to the shared
                        // PreloadQueue instead of this activity's loader.
                        BeanLoadTask docRequest = new BeanLoadTask(unit.getLinks().get(0).getUrl(), new DocPreloadListener(this), DocUnit.class, ApiFactory.getDocUnitParser(), 258).setTag(this);
                        PreloadQueue.getInstance().add(docRequest);
                    }
                }
            }
        } catch (Exception e) {
            Log.w("ifeng", "Exception occurs while preload WeMedia Channel list images", e);
        }
    }

    private void removeDuplicates(ArrayList<WeMediaChannelUnit> first, ArrayList<WeMediaChannelUnit> second) {
        List<String> idList = new ArrayList<>();
        // Collects the IDs of the rows already shown; duplicates and rows with empty IDs are
        // removed from first, and second is left unchanged.
        for (WeMediaChannelUnit unit : second) {
            idList.add(unit.getId());//原来的公众号ID
        }
        // i is advanced only when nothing is removed, so the element that shifts into slot i is
        // checked too. For example, shown IDs [A, B] and new IDs [B, "", C] leave [C].
        for (int i = 0; i < first.size(); ) {//循环新的公众号ID
            if (TextUtils.isEmpty(first.get(i).getId()) || idList.contains(first.get(i).getId())) {//ID为空或者原公众号包含了它
                first.remove(i);
            } else {
                i++;
            }
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, WeMediaChannelUnits> request) {
        super.loadFail(request);
        // A failed request keeps rows that are already shown; only an empty screen switches to the
        // empty layout, showing the title and hiding the hint.
        if (items.size() > 0) {
            loadableWrapper.showContent();
            channelList.stopRefresh();
        } else {
            channelList.setEmptyView(emptyLayout);
            items.clear();
            adapter.notifyDataSetChanged();
            loadableWrapper.showContent();
            emptyTitle.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.GONE);
            channelList.stopRefresh();
        }
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    @Override
    public void onRefresh() {
        String url = buildUrl(1);
        if (DebugLog.enabled) {
            DebugLog.debug(this, "onRefresh:");
        }
        // If the cached page-1 response is younger than AppConfig.refreshInterval, no request is
        // sent, and SkippedRefreshTask runs after 500 ms.
        if (!IfengNewsApp.getInstance().getBeanLoader().getCache().isExpired(url, AppConfig.refreshInterval)) {
            handler.postDelayed(new SkippedRefreshTask(this), 500);
            return;
        }
        loadOnline();
    }

    public void scrollToTop(final boolean smooth) {
        // A smooth scroll first jumps to row 0; in both cases the scroll task is posted 300 ms
        // later and receives the flag.
        if (smooth) {
            channelList.setSelection(0);
        }
        handler.postDelayed(new SubscriptionScrollTopTask(this, smooth), 300);
    }

    private void loadOnline() {
        // Marks the list as not loaded and resets paging before page 1 is requested again.
        hasLoaded = false;
        resetPageState();
        String url = buildUrl(1);
        if (DebugLog.enabled) {
            DebugLog.debug(this, "loadOnline:" + url);
        }
        if (TextUtils.isEmpty(url)) {
            channelList.setEmptyView(emptyLayout);
            items.clear();
            adapter.notifyDataSetChanged();
            loadableWrapper.showContent();
            emptyTitle.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.GONE);
        } else {
            // Always requests page 1 with false in the position where loadList passes useCache.
            getLoader().startLoading(new BeanLoadTask(url, this, WeMediaChannelUnits.class, createParser(), false, 259));
        }

    }

    @Override
    public void onRetry(View v) {//点击重试
        // Shows the loading state and scrolls to the top; it does not start a request here.
        getLoadableView().showLoading();//显示加载中
        if (DebugLog.enabled) {
            DebugLog.debug(this, "onRetry");
        }
        scrollToTop(true);//滚到顶部
    }

    @Override
    public void onDestroy() {
        if (loadableWrapper != null) {
            // The casts select each setOnRetryListener overload, so both listener kinds are
            // cleared.
            loadableWrapper.setOnRetryListener((RetryListener) null);
            loadableWrapper.setOnRetryListener((View.OnClickListener) null);
            loadableWrapper.removeAllViews();
        }
        if (channelList != null) {
            channelList.setOnItemClickListener(null);
            channelList.setListViewListener(null);
            channelList.setListProgress(null);
            channelList.release();
        }
        // Clears the static LoginState listener so it no longer references this screen.
        if (LoginState.listener != null) {
            LoginState.listener = null;
        }
        // Drops every pending post, including the delayed document preload, scroll and
        // skipped-refresh tasks.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before the type check, so any click marks the screen for a reload in onResume.
        itemClicked = true;
        Object obj = parent.getItemAtPosition(position);
        if (obj != null && obj instanceof WeMediaChannelUnit) {
            ((WeMediaChannelUnit) obj).setPageId(pageId);
            ChannelItemClickHelper.handleItemClick(this, parent.getItemAtPosition(position), (TextView) view.findViewById(R.id.channel_item_text), channel, view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 103 returning 101 only hides the empty view.
        if (requestCode == 103 && resultCode == 101 && channelList.getEmptyView() != null) {
            channelList.getEmptyView().setVisibility(View.GONE);
        }
        // The "changed" extra defaults to true, so any non-null result intent without it also
        // triggers a reload.
        if (intent != null && intent.getBooleanExtra("changed", true)) {
            if (channelList.getEmptyView() != null) {
                channelList.getEmptyView().setVisibility(View.GONE);
            }
            loadOnline();
        }
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        // Does the same work whatever isLogin says: hides the empty view, requests the
        // subscription list if needed and attaches the page manager.
        if (channelList.getEmptyView() != null) {
            channelList.getEmptyView().setVisibility(View.GONE);
        }
        ensureSubList();
        channelList.setPageManager(getPageManager());
    }
}
