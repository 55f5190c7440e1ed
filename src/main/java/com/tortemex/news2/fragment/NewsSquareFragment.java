/*
 * Shows a news channel laid out as a square: a search box sits above a pull-to-refresh list whose
 * headers are a channel strip and two hot-word panels, all filled from one channel list response.
 * requestData appends an action query parameter to the channel's API URL and hands the request to
 * the bean loader. Results come back to loadComplete, which reads that action out of the URL again
 * to decide whether to clear the list and rebind the headers. Page 1, pull-to-refresh and
 * re-selection use "default", and later pages use "up". Search keywords are fetched and filtered
 * separately before they reach the search box. The channel argument read in onCreate must be set
 * before the view is built, because initViews and buildRequestUrl read it directly.
 */
package com.tortemex.news2.fragment;

import unnamed.ResponseParsers;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SearchKeyWord;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.tortemex.news2.widget.SquareChannelLayout;
import com.tortemex.news2.widget.SquareHotWordLayout;
import com.tortemex.news2.widget.SquareNewHotWordLayout;
import com.tortemex.news2.widget.SquareSearchLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.loader.Request;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.AdDisplayLimiter;
import unnamed.AppConfig;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.BaseChannelItem;
import unnamed.DensityUtil;
import unnamed.DeviceInfoUtils;
import unnamed.LoadableView;
import unnamed.ModuleDataUtils;
import unnamed.PageManager;
import unnamed.UrlBuilder;

@NBSInstrumented
public final class NewsSquareFragment extends IfengListLoadableFragment<ChannelListUnits> implements PullRefreshRecyclerView.ListViewListener {

    /**
     * The pull-to-refresh list that shows the feed; initSquareLayouts adds its headers and the
     * superclass page manager drives its paging.
     */
    PullRefreshRecyclerView recyclerView;
    private LoadingOrRetryView loadingView;
    /**
     * Holds the feed rows; the delete callback searches these rows and their nested lists.
     */
    private ChannelRecyclerAdapter adapter;

    private SquareSearchLayout searchLayout;//搜索框
    private SquareChannelLayout channelLayout;
    private SquareHotWordLayout hotWordLayout;
    private SquareNewHotWordLayout newHotWordLayout;

    /**
     * Assigned only when a keyword load returns a list whose first entry has a search key;
     * otherwise the earlier value stays.
     */
    private ArrayList<SearchKeyWord> searchKeyWords;//搜索框关键字

    private Channel channel;
    /**
     * Filled lazily by getChannelId.
     */
    private String channelId;

    /**
     * Receives item actions from the adapter. Only the delete action is handled, and data that
     * cannot be turned into a ChannelItemBean is ignored.
     */
    public BaseChannelItem.ActionCallback itemActionCallback = new BaseChannelItem.ActionCallback() {
        @Override
        public void actionCallback(int type, int position, Object data) {
            ChannelItemBean item = ModuleDataUtils.toChannelItemBean(data);
            if (item == null) {
                return;
            }
            switch (type) {
                case R.id.del_click: {
                    int delPos = -1;
                    boolean removeRet = false;
                    // A row that is the item itself (by identity) is deleted whole. Otherwise the
                    // item is removed from the row's nested news list, or from its relation list
                    // when the news list is empty. Example: with a row holding news [a, b],
                    // deleting a leaves [b], so only removeRet is set and the row stays; deleting
                    // the last remaining entry empties the list and deletes the whole row.
                    for (int i = 0; i < adapter.getItemCount(); ++i) {
                        ChannelItemBean bean = adapter.getItem(i);
                        if (item == bean) {
                            delPos = i;
                            break;
                        } else {
                            List<ChannelItemBean> newsList = null;
                            if (!adapter.getItem(i).getNewsList().isEmpty()) {
                                newsList = adapter.getItem(i).getNewsList();
                            } else if (!(adapter.getItem(i)).getRelation().isEmpty()) {
                                newsList = adapter.getItem(i).getRelation();
                            }
                            // The nested remove matches with equals, and the scan stops at the
                            // first row whose list held the item.
                            if (newsList != null && newsList.remove(item)) {
                                if (newsList.isEmpty()) {
                                    delPos = i;
                                } else {
                                    removeRet = true;
                                }
                                break;
                            }
                        }
                    }
                    // Ad bookkeeping and read marking below run only after a removal.
                    if (delPos == -1 && !removeRet) {
                        return;
                    }
                    // A whole row goes through removeItem; a row that only lost a nested entry is
                    // redrawn by a full data-set change.
                    if (delPos != -1) {
                        adapter.removeItem(delPos);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    AdDisplayLimiter.removeAdForChannel(item, channel);

                    recordRead(item.getDocumentId());
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing hooks bracket this and the other lifecycle methods around the superclass call.
        NBSTraceEngine.startTracingInFragment(NewsSquareFragment.class.getName());
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
        NBSFragmentSession.fragmentOnCreateEnd(NewsSquareFragment.class.getName());
    }

    private void readArguments(Bundle args) {
        // With no arguments the channel stays null.
        if (args != null) {
            channel = (Channel) args.get("extra.com.ifeng.news2.channel");
        }
    }

    public String getChannelId() {
        // The cached id is reused only when it is non-empty. With no channel, "" is stored and
        // computed again on the next call.
        if (!TextUtils.isEmpty(channelId)) {
            return channelId;
        }
        channelId = channel != null ? channel.getId() : "";
        return channelId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(NewsSquareFragment.class.getName(), "com.tortemex.news2.fragment.NewsSquareFragment", container);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        final View view = inflater.inflate(R.layout.fragment_news_square, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(NewsSquareFragment.class.getName(), "com.tortemex.news2.fragment.NewsSquareFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must come first, because the keyword callback writes into searchLayout.
        initViews(view);
        loadSearchKeyWords();
    }

    private void initViews(@NonNull View view) {
        loadingView = (LoadingOrRetryView) view.findViewById(com.calrebex.news.R.id.load_state_view);
        loadingView.setOnRetryListener(this);

        searchLayout = (SquareSearchLayout) view.findViewById(R.id.square_search_layout);
        searchLayout.setChannelId(getChannelId());

        recyclerView = (PullRefreshRecyclerView) view.findViewById(R.id.refresh_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setListViewListener(this);
        // The superclass page manager is handed to the list with paging switched on, so later
        // pages reach loadPage with page numbers above 1.
        PageManager pageManager = getPageManager();
        pageManager.setPagingEnabled(true);
        recyclerView.setPageManager(pageManager);
        recyclerView.setTriggerMode(0);
        // With no item animator, the full refresh after a nested delete redraws without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setupRefresh();

        adapter = new ChannelRecyclerAdapter(getContext(), channel, getLifecycle());
        adapter.setChannelId(channel.getId());
        adapter.setViewListener(itemActionCallback);
        // The adapter starts with an empty list, so it has rows to clear and fill before the first
        // load returns.
        adapter.setItems(new LinkedList<ChannelItemBean>());
        recyclerView.setAdapter(adapter);

        initSquareLayouts();
    }

    private void loadSearchKeyWords() {
        // Keywords load through the application-level loader, unlike the feed, which uses the
        // fragment's getBeanLoader.
        String url = UrlBuilder.build(AppConfig.SEARCH_KEYWORD_URL);
        BeanLoadListener<List<SearchKeyWord>> loadListener = new BeanLoadListener<List<SearchKeyWord>>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, List<SearchKeyWord>> task) {
                List<SearchKeyWord> words = task.getResult();
                if (words != null && !words.isEmpty()) {
                    Iterator<SearchKeyWord> iterator = words.iterator();
                    while (iterator.hasNext()) {
                        SearchKeyWord item = iterator.next();
                        if (TextUtils.isEmpty(item.getSearchKey())) {
                            iterator.remove();
                        } else {
                            item.setSearchForm(1);
                        }
                    }
                }
                if (words == null || words.isEmpty()) {
                    // 若没有返回合法的数据,则置为null
                    task.setResult(null);
                }
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, List<SearchKeyWord>> task) {
                // Applies keywords only while the fragment is still attached and the first entry
                // has a key.
                if (getActivity() != null && isAdded() && task.getResult() != null && task.getResult().size() > 0 && task.getResult().get(0) != null && !TextUtils.isEmpty(task.getResult().get(0).getSearchKey())){
                    searchKeyWords = (ArrayList<SearchKeyWord>) task.getResult();
                    setSearchContent(searchKeyWords);
                }
            }

            // On failure the search box keeps whatever keywords it already shows.
            @Override
            public void loadFail(BeanLoadTask<?, ?, List<SearchKeyWord>> task) {
            }
        };
        BeanLoadTask<String, Void, List<SearchKeyWord>> request = new BeanLoadTask<String, Void, List<SearchKeyWord>>(url, loadListener, List.class, ResponseParsers.createSearchKeywordListParser(), false, 259, true);
        IfengNewsApp.getBeanLoader().execute(request);
    }

    private void setSearchContent(@NonNull List<SearchKeyWord> keyWords) {
        searchLayout.setSearchContent(keyWords);
    }

    /**
     * Scrolls to the top, then after 300 ms starts a refresh and reloads both the feed and the
     * keywords. The delayed step is skipped if the fragment has detached or a refresh is already
     * running.
     */
    public void onFragmentSelected(boolean reselected) {
        if (getActivity() != null) {
            recyclerView.scrollToPosition(0);
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || recyclerView.isRefreshing()) {
                        return;
                    }
                    recyclerView.startRefresh();
                    requestData("default");
                    loadSearchKeyWords();
                }
            }, 300);
        }
    }

    /**
     * Pull-to-refresh always asks for the first page, so loadComplete clears the list and rebinds
     * the headers.
     */
    @Override
    public void onRefresh() {
        requestData("default");
    }

    @Override
    public void onRetry(View v) {
        // Retrying goes through loadPage so the superclass paging state restarts at page 1 along
        // with the "default" request.
        loadPage(1, pageSize);
    }

    /**
     * Builds the three header views with the channel id and adds them to the list in this order;
     * they stay empty until loadComplete binds a "default" response.
     */
    private void initSquareLayouts() {
        channelLayout = new SquareChannelLayout(getContext());
        channelLayout.setChannelId(getChannelId());
        recyclerView.addHeader(channelLayout);

        hotWordLayout = new SquareHotWordLayout(getContext());
        hotWordLayout.setChannelId(getChannelId());
        recyclerView.addHeader(hotWordLayout);

        newHotWordLayout = new SquareNewHotWordLayout(getContext());
        newHotWordLayout.setChannelId(getChannelId());
        recyclerView.addHeader(newHotWordLayout);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(NewsSquareFragment.class.getName(), "com.tortemex.news2.fragment.NewsSquareFragment");
        super.onResume();
        // After the search screen was opened, clears the started flag and resets the box with an
        // empty query before refreshing it.
        if (searchLayout != null && searchLayout.isSearchActivityStarted()) {
            searchLayout.setSearchActivityStarted(false);
            searchLayout.updateSearchState(false, "", getChannelId());
        }
        searchLayout.refreshSearch();
        if (adapter != null) {
            adapter.onDataAttached();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(NewsSquareFragment.class.getName(), "com.tortemex.news2.fragment.NewsSquareFragment");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only devices reporting a special screen resize the search box. It takes the screen width
        // minus 26 dp; at a density of 3, 1080 px becomes 1080 - 78 = 1002 px.
        if (!DeviceInfoUtils.hasSpecialScreen()) {
            return;
        }
        if (getActivity() != null && searchLayout != null) {
            int searchWidth = DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(26.0F);
            ViewGroup.LayoutParams layoutParams = searchLayout.getLayoutParams();
            layoutParams.width = searchWidth;
            searchLayout.setLayoutParams(layoutParams);
        }
        // Rebinds the rows so they lay out again for the new configuration.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, ChannelListUnits> request) {
        super.postExecut(request);
    }

    @Override
    public void loadComplete(final BeanLoadTask<?, ?, ChannelListUnits> request) {
        final ChannelListUnits units = request.getResult();

        // The action is read back from the request URL because the same listener serves both
        // first-page and later-page loads.
        final String action = parseAction(request.getUrl().toString());
        // Only first-page results clear the rows and rebind the headers, and this happens before
        // the superclass handles the result. "up" results leave the existing rows and headers
        // alone here.
        if ("default".equals(action)) {
            adapter.clearItems();
            bindChannelUnit(units);
            bindHotWordUnits(units);
        }
        super.loadComplete(request);
        // The refresh indicator stops after every completion, whatever the action.
        recyclerView.stopRefresh();
    }

    private String parseAction(String requestUrl) {
        // Returns null when the URL has no action parameter, and then neither branch in
        // loadComplete matches "default".
        Uri uri = Uri.parse(requestUrl);
        return uri.getQueryParameter("action");
    }

    private void bindChannelUnit(ChannelListUnits units) {
        ChannelListUnit channelListUnit = units.getChannelUnit();
        // A missing channel unit passes null to the layout rather than skipping the call.
        channelLayout.setChannelContent(channelListUnit != null ? channelListUnit.getItem() : null);
    }

    private void bindHotWordUnits(ChannelListUnits units) {
        hotWordLayout.setHotWordContent(units.getHotWordUnit());
        newHotWordLayout.setHotWordContent(units.getNewHotWordUnit());
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, ChannelListUnits> request) {
        super.loadFail(request);
        recyclerView.stopRefresh();
    }

    private void requestData(@NonNull String action) {
        // This fragment is the listener, so results return to its own loadComplete and loadFail.
        // HIGH priority puts the feed ahead of other queued loads.
        BeanLoadTask<String, Void, ChannelListUnits> request = new BeanLoadTask<String, Void, ChannelListUnits>(buildRequestUrl(action), this,
                ChannelListUnits.class, ResponseParsers.createChannelListParser(),
                false, 259, false).setPriority(Request.Priority.HIGH);
        getBeanLoader().execute(request);
    }

    private String buildRequestUrl(@NonNull String action) {
        String url = channel.getApi();
        StringBuilder sb = new StringBuilder(url);
        // Picks the separator from the existing query: "list?id=5" becomes
        // "list?id=5&action=default", and "list" becomes "list?action=default". The result then
        // passes through UrlBuilder.build.
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        url = UrlBuilder.build(sb.append("action=").append(action).toString());
        return url;
    }

    @Override
    public boolean loadPage(int page, int pageSize) {
        // The request is sent before the superclass records the page, and the superclass result is
        // returned.
        String action = actionForPage(page);
        requestData(action);
        return super.loadPage(page, pageSize);
    }

    @Override
    public LoadableView getLoadableView() {
        return loadingView;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(NewsSquareFragment.class.getName(), isVisible());
        super.onPause();
        // The search layout is released on every pause, and onResume refreshes it again.
        searchLayout.release();
    }

    @Override
    public void onDestroy() {
        // Detaches the retry and list listeners so views that outlive this point do not call back
        // into the destroyed fragment.
        if (loadingView != null) {
            loadingView.setOnRetryListener(null);
        }
        if (recyclerView != null) {
            recyclerView.release();
            recyclerView.setListViewListener(null);
        }
        searchLayout.release();
        super.onDestroy();
    }

    private String actionForPage(int page) {
        // Pages 0 and 1 map to "default" and every higher page to "up"; for example, page 2 gives
        // "up".
        return page <= 1 ? "default" : "up";
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(NewsSquareFragment.class.getName(), "com.tortemex.news2.fragment.NewsSquareFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(NewsSquareFragment.class.getName(), "com.tortemex.news2.fragment.NewsSquareFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, NewsSquareFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
