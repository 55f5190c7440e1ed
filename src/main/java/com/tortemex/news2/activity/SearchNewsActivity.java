/*
 * Runs the news search screen: a search box, saved search history, trending words and a result
 * list. Callers start it through startSearch, which marks it as a direct search, or it opens idle,
 * shows the keyboard and asks the loader for trending words. search normalizes the query, stores
 * it in history and sends a signed request. This activity is the request's listener: loadComplete
 * fills the adapter and loadFail clears it, both send statistics and switch the top ViewSwitcher
 * to child 1. searchText, pageId and directSearch are shared state across these steps, so
 * onCreate's setup order matters.
 */
package com.tortemex.news2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.HotWordsBean;
import com.tortemex.news2.bean.SearchBean;
import com.tortemex.news2.bean.SearchResult;
import com.tortemex.news2.bean.SearchResultItemBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.HotSearchGridView;
import com.tortemex.news2.widget.IfengGridView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.DelayedViewRunnable;
import unnamed.EmptyViewTouchListener;
import unnamed.NotifyDialogHelper;
import unnamed.FormLauncher;
import unnamed.HistoryManager;
import unnamed.HotWordsCallback;
import unnamed.BeanLoadTask;
import unnamed.LinkOpener;
import unnamed.LoginState;
import unnamed.NetDataListener;
import unnamed.NetworkUtil;
import unnamed.ReadRecord;
import unnamed.SearchEditorActionListener;
import unnamed.SearchItem;
import unnamed.SearchItemListener;
import unnamed.SearchResultAdapter;
import unnamed.SearchTextWatcher;
import unnamed.SignUtil;
import unnamed.WordListAdapter;
import unnamed.AppConfig;
import unnamed.ApiFactory;

/**
 * 搜索新闻页面，包含搜索历史、热搜词和搜索结果
 */
public class SearchNewsActivity extends AppBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SearchItemListener, NetDataListener<SearchResult> {

    /**
     * 搜索框
     */
    private EditText searchInput;
    /**
     * 热搜词adapter
     */
    private WordListAdapter hotWordsAdapter;
    /**
     * 热搜词容器
     */
    private LinearLayout hotLayout;
    /**
     * 热搜的列表
     */
    private HotSearchGridView hotSearchGrid;

    /**
     * clearLayout is set up as a click target; historyContainer is hidden whenever the history is
     * empty; suggestionLayout is visible only while a search request is in flight.
     */
    private LinearLayout clearLayout, historyContainer, suggestionLayout;
    /**
     * 清空历史按钮
     */
    private TextView clearHistoryButton;

    /**
     * resultContainer and emptyView visibility is switched by loadComplete, loadFail and the clear
     * button rather than by the list alone.
     */
    private View resultContainer, emptyView;
    /**
     * 搜索结果的列表
     */
    private ChannelList channelList;

    /**
     * Receives each SearchResult; its emptiness decides which containers loadComplete shows.
     */
    private SearchResultAdapter searchResultAdapter;

    private InputMethodManager inputMethodManager;

    /**
     * pageId starts as srh for direct searches and noid otherwise, and recordSearchPage moves it
     * to srh; searchText holds the last whitespace-normalized query, also sent as "sw" for channel
     * items.
     */
    private String pageRef, pageId, searchText, channelName;

    /**
     * 历史列表
     */
    private IfengGridView historyGrid;
    /**
     * 历史adapter
     */
    private WordListAdapter historyAdapter;
    /**
     * 存储历史的类
     */
    private HistoryManager historyManager;

    /**
     * In-memory copy of the stored history read by initHistory; the clear-history click empties it
     * together with the stored one.
     */
    private ArrayList<String> historyList;

    /**
     * 是否是直接开始搜索
     */
    private boolean directSearch = false, historyChanged = false, searchPending = false;


    /**
     * Child 1 is shown after every load, whether it succeeds or fails.
     */
    private ViewSwitcher viewSwitcher;

    /**
     * 专门用于跳转到频道页的方法
     *
     * @param context    调用的父类activity
     * @param query      传入的查找字段
     * @param pageRef    传入的上一个页面
     * @param attributes 传入需要统计字段的部分
     */
    public static void startChannelSearch(Context context, String query, String pageRef, String attributes) {

        // 小于两个字不跳转
        if (TextUtils.isEmpty(query) || !(query.length() >= 2)) {
            return;
        }

        // Reached only for queries of two or more characters: "ab" opens the channel search, "a"
        // returns silently.
        Intent intent = new Intent(context, SearchChannelActivity.class);
        intent.putExtra("query", query);
        intent.putExtra("ifeng.page.attribute.ref", pageRef);
        intent.putExtra("ifeng.page.attribute.tag", attributes);

        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so other context types start the
        // screen without the slide animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(
                    R.anim.in_from_right, R.anim.out_to_left);
        }
    }


    /**
     * Opens this screen with direct_search set, so onCreate searches hotText at once and uses srh
     * as the page id; an empty or null hotText opens nothing.
     */
    public static void startSearch(Context activity, String hotText, String pageRef) {
        if (TextUtils.isEmpty(hotText))
            return;
        Intent intent = new Intent(activity, SearchNewsActivity.class);
        intent.putExtra("direct_search", true);
        intent.putExtra("hot_text", hotText);
        intent.putExtra("ifeng.page.attribute.ref", pageRef);
        activity.startActivity(intent);
        if (activity instanceof Activity) {
            ((Activity) activity).overridePendingTransition(R.anim.search_in_anim, R.anim.search_anim);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate and setContentView so the inflated layout uses
        // the day or night styles.
        if (AppConfig.isNightMode) {
            setTheme(R.style.IfengTheme_Night);
        } else {
            setTheme(R.style.IfengTheme_Day);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_news_activity);

        // Order matters: pageId from the extras feeds the page statistic and the adapter;
        // initChannelList creates suggestionLayout, which search touches; initHistory runs after
        // the first search, which is why search creates historyManager itself when it is still
        // null.
        readIntentExtras();
        sendPageStatistic();
        initChannelList();
        initSearchBox();
        performInitialSearch();
        initHistory();
    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        pageRef = intent.getStringExtra("ifeng.page.attribute.ref");
        searchText = intent.getStringExtra("hot_text");
        directSearch = intent.getBooleanExtra("direct_search", false);
        channelName = intent.getStringExtra("name_channel");
        // Example: a startSearch launch gives srh here, and any other launch gives noid until the
        // first result arrives.
        pageId = directSearch ? StatisticUtil.SpecialPageId.srh.toString() : StatisticUtil.StatisticPageType.noid.toString();
    }

    private void sendPageStatistic() {
        PageStatistic.Builder builder = new PageStatistic.Builder();
        builder.addID(pageId).addRef(pageRef).addType(StatisticUtil.StatisticPageType.other).builder()
                .runStatistics();
    }

    public void initSearchBox() {

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        searchInput = (EditText) findViewById(R.id.search_input);
        // A single-line box with the search IME action makes Enter raise the search action that
        // SearchEditorActionListener receives, instead of inserting a newline.
        searchInput.setSingleLine(true);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        ImageView clearButton = (ImageView) findViewById(R.id.clear_button);

        viewSwitcher = (ViewSwitcher) findViewById(R.id.top);

        // A prefilled hot word is fully selected, so typing replaces it, and the clear button is
        // shown because the box is not empty.
        if (!TextUtils.isEmpty(searchText)) {
            searchInput.setText(searchText);
            searchInput.selectAll();
            clearButton.setVisibility(View.VISIBLE);
        }
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        searchInput.addTextChangedListener(new SearchTextWatcher(this, clearButton));

        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.search_button).setOnClickListener(this);
        clearButton.setOnClickListener(this);

    }

    public void initChannelList() {

        hotLayout = (LinearLayout) findViewById(R.id.hot_layout);

        resultContainer = findViewById(R.id.result_container);

        emptyView = findViewById(R.id.empty_view);

        channelList = (ChannelList) findViewById(R.id.list_search_result);
        // The empty view also gets a touch listener below; which views show is further set by the
        // load callbacks.
        channelList.setEmptyView(emptyView);
        searchResultAdapter = new SearchResultAdapter(this, pageId);
        channelList.setAdapter(searchResultAdapter);
        channelList.setOnItemClickListener(this);
        // Results come from one request per query, so pull-to-refresh is switched off.
        channelList.setPullRefreshEnable(false);

        hotSearchGrid = (HotSearchGridView) findViewById(R.id.hot_search_grid);

        clearLayout = (LinearLayout) findViewById(R.id.clear_layout);
        clearLayout.setOnClickListener(this);

        emptyView.setOnTouchListener(new EmptyViewTouchListener(this));

        suggestionLayout = (LinearLayout) findViewById(R.id.suggestion_layout);

    }

    private void initHistory() {
        historyManager = HistoryManager.getInstance();

        historyList = historyManager.getHistoryList();


        historyContainer = (LinearLayout) findViewById(R.id.history_layout);
        historyGrid = (IfengGridView) findViewById(R.id.history_grid);

        // The history section is shown only if at least one saved query exists.
        if (!historyList.isEmpty()) {
            historyContainer.setVisibility(View.VISIBLE);
        } else {
            historyContainer.setVisibility(View.GONE);
        }

        historyAdapter = new WordListAdapter(this, SearchBean.getSearchBean(historyList), 3);

        historyGrid.setAdapter(historyAdapter);

        clearHistoryButton = (TextView) findViewById(R.id.clear_history_text);
        clearHistoryButton.setOnClickListener(this);


    }

    private void performInitialSearch() {
        if (directSearch) {
            search(searchText);
        } else {
            // Without a direct search the user has to type, so the keyboard is requested when the
            // window shows, and trending words are fetched from the signed URL.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            // 获取热搜搜索词
            requestHotWords(SignUtil.sign(AppConfig.hotWordsUrl));
        }
    }

    private void requestHotWords(String hotWordsUrl) {
        BeanLoadTask hotWordRequest = new BeanLoadTask(
                hotWordsUrl, new HotWordsCallback(this), HotWordsBean.class,
                ApiFactory.getHotWordsParser(), false, 258);
        IfengNewsApp.getBeanLoader().load(hotWordRequest);
    }

    public void search(String query) {
        // An empty query adds nothing to history and sends no request; it only hides the loading
        // indicator.
        if (TextUtils.isEmpty(query)) {
            suggestionLayout.setVisibility(View.GONE);
            return;
        }

        // 检查是否连接网络
        if (!NetworkUtil.isNetworkAvailable()) {
            NotifyDialogHelper.getInstance(this).show(R.drawable.toast_icon_warning, R.string.toast_no_network_title, R.string.toast_no_network_message);
            suggestionLayout.setVisibility(View.GONE);
            return;
        }

        // 清除搜索词之间的空白字符，换成一个空格
        this.searchText = query.replaceAll("\\s+", " ");

        // 更新搜索历史
        if (historyManager == null) {
            historyManager = HistoryManager.getInstance();
        }
        // History is written before the request, so a query that later fails still appears in
        // history.
        historyManager.addHistory(searchText);

        suggestionLayout.setVisibility(View.VISIBLE);

        requestSearchResult();
    }

    public void requestSearchResult() {

        BeanLoadTask searchDetailRequest = new BeanLoadTask<>(
                fetchSearchContent(searchText),
                this, SearchResult.class, ApiFactory.getSearchResultParser(), false,
                257);
        // Caching is off, so repeating the same query always fetches fresh results.
        searchDetailRequest.setCacheEnabled(false);

        IfengNewsApp.getBeanLoader().load(searchDetailRequest);
    }

    /**
     * Formats the configured search URL with the UTF-8 URL-encoded query, then signs it; any
     * exception from formatting, encoding or signing makes it return null.
     */
    private String fetchSearchContent(String searchText) {
        String content = null;
        try {
            content = String.format(AppConfig.searchUrl, URLEncoder.encode(searchText, "UTF-8"));
            content = SignUtil.sign(content);
        } catch (Exception e) {
            e.printStackTrace();
            content = null;
        }
        return content;
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, SearchResult> request) {

        SearchResult searchResult = request.getResult();

        // An empty result is turned into null here, so loadComplete handles it the same as no
        // data and records the search action as "no".
        if (searchResult == null || searchResult.isEmpty()) {
            request.setResult(null);
        }

    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, SearchResult> request) {

        suggestionLayout.setVisibility(View.GONE);

        SearchResult data = request.getResult();

        // Stays "" if the parameter cannot be read; extractQueryParam reports the query actually
        // sent, taken from the request URL.
        String query = "";

        try {

            query = extractQueryParam(request.getParam().toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // On non-direct searches the first result sends a page view noid→srh; later searches send
        // srh→srh because pageId is already srh.
        recordSearchPage();
        recordSearchAction(data != null, query);

        // Old rows are cleared first, so they are gone even when setData returns false and the
        // list is not refreshed.
        searchResultAdapter.clearData();

        // Only when setData returns true is the list refreshed, scrolled to the first row and its
        // loading state reset.
        if (searchResultAdapter.setData(data, searchText)) {
            searchResultAdapter.notifyDataSetChanged();
            channelList.setSelection(0);
            channelList.resetLoadingState();
        }

        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        // resultContainer is hidden when the adapter has rows and shown, with emptyView hidden,
        // when the search returned nothing.
        if (searchResultAdapter != null && !searchResultAdapter.isEmpty()) {
            resultContainer.setVisibility(View.GONE);
        } else {
            resultContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        viewSwitcher.setDisplayedChild(1);

    }

    /**
     * Does nothing for direct searches, whose pageId was already srh at startup.
     */
    private void recordSearchPage() {
        if (!directSearch) {
            String prevPageId = pageId;

            pageId = StatisticUtil.SpecialPageId.srh.toString();

            PageStatistic.Builder pageStatisticBuilder = new PageStatistic.Builder();

            pageStatisticBuilder.addID(pageId).addRef(prevPageId).addType(StatisticUtil.StatisticPageType.other)
                    .builder().runStatistics();
        }
    }

    private void recordSearchAction(boolean success, String query) {
        // 如果是直接搜索，不统计搜索action
        if (!directSearch) {

            // Queries over 40 characters are cut: a 50-character query is recorded as its first
            // 40; a null query passes unchanged.
            if (!TextUtils.isEmpty(query) && query.length() > 40) {
                query = query.substring(0, 40);
            }

            if (!success) {
                new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.search)
                        .addSw(query).addYn("no").builder().runStatistics();
            } else {
                new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.search)
                        .addSw(query).addYn("yes").builder().runStatistics();
            }
        }
    }

    /**
     * Scrolls the list to the top, then removes all result rows; the clear button calls it only
     * when rows exist.
     */
    public void scrollToTop() {
        channelList.setSelection(0);
        searchResultAdapter.clearData();
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, SearchResult> failRequest) {

        // Unlike loadComplete, this path sends no page statistic, so pageId is left as it was.
        suggestionLayout.setVisibility(View.GONE);
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        searchResultAdapter.clearData();

        resultContainer.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        String query = "";

        try {

            query = extractQueryParam(failRequest.getParam().toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        recordSearchAction(false, query);

        // The no-network dialog appears only if the connection is still down when the failure
        // arrives; other failures just show the empty state.
        if (!NetworkUtil.isNetworkAvailable()) {
            NotifyDialogHelper.getInstance(this).show(R.drawable.toast_icon_warning, R.string.toast_no_network_title, R.string.toast_no_network_message);
        }
        viewSwitcher.setDisplayedChild(1);
    }

    @Override
    protected void onResume() {
        // The shared current page is set on every resume, so after the first non-direct result it
        // reports srh instead of noid.
        StatisticUtil.currentPageId = pageId;
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.other.toString();
        super.onResume();
        searchResultAdapter.onPageResume();
    }

    @Override
    public void finish() {
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // If the result rows changed data while the screen was open, LoginState is notified before
        // leaving.
        if (searchResultAdapter.hasDataChanged()) {
            LoginState.notifyChanged(activity);
        }

        StatisticUtil.pageFinished = true;
        super.finish();
        // The exit animation is set after super.finish so it applies to this screen's closing
        // transition.
        overridePendingTransition(R.anim.search_anim, R.anim.search_out_anim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button:
                search(searchInput.getText().toString());
                break;
            case R.id.clear_button:
                // Clearing resets the stored query as well as the box, so a later item click sends
                // no stale "sw" value.
                this.searchText = null;
                searchInput.setText(null);
                resultContainer.setVisibility(View.GONE);
                if (searchResultAdapter != null && !searchResultAdapter.isEmpty()) {
                    scrollToTop();
                }
                emptyView.setVisibility(View.VISIBLE);
                break;
            case R.id.clear_history_text:
                // The stored history and the in-memory list are both emptied, and the section is
                // hidden.
                historyManager.clearHistory();
                historyList.clear();
                historyContainer.setVisibility(View.GONE);
                break;
            case R.id.back_button:
                finish();
                break;
            case R.id.search_item_layout:
                // Word rows from history or trending lists hold their text in word_text; it is
                // searched first and then copied into the box.
                TextView wordSearchText = (TextView) v.findViewById(R.id.word_text);
                String item = wordSearchText.getText().toString();
                search(item);
                searchInput.setText(item);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchResultItemBean item = (SearchResultItemBean) parent
                .getItemAtPosition(position);
        // Rows that return no item, or items without a document id below, are ignored entirely.
        if (item == null) {
            return;
        }
        String documentId = item.getDocumentId();
        if (!TextUtils.isEmpty(documentId)) {
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            Map<String, Object> extraData = new HashMap<String, Object>();
            extraData.put("extra.com.ifeng.news2.page.ref", StatisticUtil.StatisticPageType.noid);
            extraData.put("action.com.ifeng.news2.fromlist.cachepos", "true");
            extraData.put("extra.com.ifeng.news2.thumbnail", item.getThumbnail());
            // Only channel items carry the current query as "sw".
            if (item.isChannelItem())
                extraData.put("sw", searchText);
            if (item.getLink() != null) {
                // phvideo links open the video form with the link URL as the video id; other link
                // types go through LinkOpener, and a missing link opens nothing.
                if ("phvideo".equals(item.getLink().getType())) {
                    if (item.getLink().getUrl() != null) {
                        HashMap<String, Object> tempExtraDate = new HashMap<String, Object>();
                        tempExtraDate.put("extra.com.ifeng.news2.video.id", item.getLink().getUrl());
                        tempExtraDate.put("extra.com.ifeng.news2.video.title", item.getTitle());
                        tempExtraDate.put("extra.com.ifeng.news2.video.column", "columnName");
                        tempExtraDate.put("extra.com.ifeng.news2.video.id.type", "video");
                        tempExtraDate.put("extra.com.ifeng.news2.video.id.from", "channellist");
                        FormLauncher.launch(activity, tempExtraDate, null, "action.com.ifeng.news2.from_search");
                    }
                } else {
                    LinkOpener.open(activity, item.getLink(), 8, null, extraData);
                }
            }
            // The first click on an item marks it read and schedules an update of its title view
            // 100 ms later; later clicks skip this.
            if (!ReadRecord.isRead(documentId)) {
                ReadRecord.markRead(documentId);
                TextView titleView = (TextView) view.findViewById(R.id.cmpp_header);
                if (titleView != null) {
                    titleView.postDelayed(new DelayedViewRunnable(this, titleView), 100);
                }
            }
        }
    }

    @Override
    public void onSearchItemClick(SearchItem item) {
        // Only result items are handled: they open the subscription detail with the item's
        // category id, name and description and this page's id as ref.
        if (item instanceof SearchResultItemBean) {
            SearchResultItemBean searchResultItemBean = (SearchResultItemBean) item;

            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // 跳转到订阅号详情，并且传过去订阅号ID
            Intent subscriptionDetailIntent = new Intent(activity,
                    SubscriptionDetailActivity.class);
            subscriptionDetailIntent.putExtra("id",
                    searchResultItemBean.getCateid());
            subscriptionDetailIntent.putExtra("name",
                    searchResultItemBean.getCatename());
            subscriptionDetailIntent.putExtra("desc",
                    searchResultItemBean.getDescription());
            subscriptionDetailIntent.putExtra("ifeng.page.attribute.ref", pageId);
            startActivity(subscriptionDetailIntent);
            overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_to_left);

        }
    }

    /**
     * Reads the "k" query parameter from the request URL; it returns null when the parameter is
     * absent, and an exception from parsing is caught by both callers.
     */
    private String extractQueryParam(String url) {
        String param = "k";
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(param);
    }


}
