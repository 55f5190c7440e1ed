/*
 * Builds the search landing page. A search history view is created once per fragment and re-added
 * to each new root layout. Hot-word and exclusive-recommendation views are appended when a
 * hot-list request completes. onCreate reads the page ref from the arguments and sends a page
 * statistic. onViewCreated attaches the history and starts the request; its listener uses only the
 * first unit of type hotword. Clicks from the history and hot-word views come back through the
 * HotWordListener methods and are forwarded to the host, which must be a SearchActivity.
 */
package com.tortemex.news2.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.search.bean.SearchHotBean;
import com.tortemex.news2.search.bean.SearchHotListUnit;
import com.tortemex.news2.search.bean.SearchHotListUnits;
import com.tortemex.news2.search.bean.SearchSoloRecommendBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.SearchHistoryLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragment;
import com.jaltavia.loader.Request;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.HotWordListener;
import unnamed.HotWordView;
import unnamed.ResponseParsers;
import unnamed.SoloRecommendView;
import unnamed.UrlBuilder;

/**
 * 搜索页
 */
@NBSInstrumented
public class SearchPageFragment extends BaseFragment implements HotWordListener {

    /**
     * One id is used for the shown-channel record, the page statistic and the history view's
     * statistic ids.
     */
    private String pageId = StatisticUtil.SpecialPageId.srh.toString();
    private String pageRef;
    private LinearLayout rootLayout;
    private SearchHistoryLayout historyLayout;
    private HotWordView aggregateView;
    private SoloRecommendView exclusiveView;
    /**
     * Starts empty and is replaced by the filtered hot words of the first hotword unit when the
     * request succeeds.
     */
    private ArrayList<SearchHotBean> hotList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
        // No sent flag guards these, so every onCreate marks the page again and sends a new
        // statistic.
        IfengNewsApp.getInstance().getRecordUtil().markChannelShown(pageId);
        recordPageStatistic();
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    private void readArguments(Bundle args) {
        if (args != null) {
            PageStatisticBean bean = (PageStatisticBean) args.getSerializable("action.com.ifeng.new2.page.statistic.bean");
            if (bean != null) {
                pageRef = bean.getRef();
            }
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.tortemex.news2.search.SearchPageFragment");
        super.onResume();
        // The history is also refreshed on each resume, so the words it shows are rebuilt whenever
        // the page comes back.
        if (historyLayout != null) {
            historyLayout.refreshHistory(false);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.tortemex.news2.search.SearchPageFragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.tortemex.news2.search.SearchPageFragment", container);
        View view = inflater.inflate(R.layout.fragment_search_page, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortemex.news2.search.SearchPageFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void recordPageStatistic() {
        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(pageId);
        bean.setRef(pageRef);
        bean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
    }

    private void initViews(View view) {
        rootLayout = (LinearLayout) view.findViewById(R.id.search_linear_root);
        // The history is added first, so it stays above the views that are appended when the
        // request completes.
        initHistoryLayout();
        requestHotList();
    }

    private void initHistoryLayout() {
        // The history layout is built only once per fragment instance and attached to each new
        // root layout, while refreshHistory runs every time.
        if (historyLayout == null) {
            historyLayout = new SearchHistoryLayout(getContext());
            historyLayout.setOnSearchWordItemClickListener(this);
            historyLayout.setStatisticIds(pageId, "news");
        }
        if (historyLayout.getParent() != null) {
            ((ViewGroup) historyLayout.getParent()).removeView(historyLayout);
        }
        rootLayout.addView(historyLayout);
        historyLayout.refreshHistory(false);
    }

    private void requestHotList() {
        // The request is sent on every onViewCreated, so a recreated view loads and appends the
        // hot-word views again.
        BeanLoadTask<?, ?, SearchHotListUnits> task = new BeanLoadTask<>(
                buildHotUrl(),
                hotLoadListener,
                SearchHotListUnits.class,
                ResponseParsers.createSearchHotListParser(),
                false,
                259, false).setPriority(Request.Priority.HIGH);
        IfengNewsApp.getBeanLoader().load(task);
    }

    private String buildHotUrl() {
        // With no configured hot URL the task gets "" as its URL.
        if (TextUtils.isEmpty(AppConfig.searchHotUrl)) {
            return "";
        }
        StringBuilder url = new StringBuilder(AppConfig.searchHotUrl);
        // The separator keeps the URL valid for UrlBuilder: a base with no query string gets "?",
        // and one that already has "?" gets "&".
        if (AppConfig.searchHotUrl.contains("?")) {
            url.append("&");
        } else {
            url.append("?");
        }
        return UrlBuilder.build(url.toString());
    }

    private ArrayList<SearchHotBean> filterBlankTitles(ArrayList<SearchHotBean> list) {
        // A null list passes through as null; otherwise entries are removed in place and the same
        // list object is returned.
        if (list == null)
            return null;
        Iterator<SearchHotBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            SearchHotBean searchHotBean = iterator.next();
            //过滤掉空的title
            if (searchHotBean == null ||
                    TextUtils.isEmpty(searchHotBean.getTitle())) {
                iterator.remove();
            }

        }
        return list;
    }

    /**
     * 显示聚合热词
     */
    private void showAggregate(SearchHotListUnit.AggregateConfig chConfig, ArrayList<SearchHotBean> item) {
        // A new view is created on each call and appended at the end of the root layout.
        aggregateView = new HotWordView(getContext());
        aggregateView.setListener(this);
        rootLayout.addView(aggregateView.getView());
        aggregateView.show(chConfig, item);
    }

    /**
     * 专属推荐
     *
     * @param chConfig  专属config配置
     * @param exclusive 专属内容数据List
     */
    private void showExclusive(SearchHotListUnit.ExclusiveConfig chConfig, ArrayList<SearchSoloRecommendBean> exclusive) {
        // When both are shown, this view is appended after the aggregate view, because
        // loadComplete calls showAggregate first.
        exclusiveView = new SoloRecommendView(getContext());
        rootLayout.addView(exclusiveView.getView3());
        exclusiveView.bind(chConfig, exclusive);
    }

    @Override
    public void onDestroy() {
        // Clears the click callbacks so the retained views stop calling into this fragment.
        if (historyLayout != null) {
            historyLayout.setOnSearchWordItemClickListener(null);
        }
        if (aggregateView != null) {
            aggregateView.setListener(null);
        }
        super.onDestroy();
    }

    BeanLoadListener<SearchHotListUnits> hotLoadListener = new BeanLoadListener<SearchHotListUnits>() {
        @Override
        public void loadComplete(BeanLoadTask<?, ?, SearchHotListUnits> task) {
            AppLogger.verbose("SearchPageFragment", "loadComplete");

            // Returns without touching views when the host activity is gone or finishing.
            if (getActivity() == null || getActivity() != null && getActivity().isFinishing()) {
                return;
            }
            SearchHotListUnits units = task.getResult();
            if (units == null || units.isEmpty()) {
                return;
            }

            // Only the first unit of type hotword is used; the return at its end skips any later
            // units. If its items are all filtered out, hotList is unchanged and no aggregate view
            // appears, but the exclusive list can still be shown.
            for (SearchHotListUnit o : units) {
                if (o != null && TextUtils.equals(o.getType(), "hotword")) {
                    ArrayList<SearchHotBean> item = filterBlankTitles(o.getItem());
                    if (item != null && !item.isEmpty()) {
                        // Stores the filtered list itself, so getHotList returns the same object
                        // the aggregate view shows.
                        setHotList(item);
                        showAggregate(o.getChConfig(), item);
                    }
                    if (o.getExclusiveList() != null && o.getExclusiveList().size() > 0) {
                        showExclusive(o.getExclusiveConfig(), o.getExclusiveList());
                    }
                    return;
                }
            }
        }

        @Override
        public void loadFail(BeanLoadTask<?, ?, SearchHotListUnits> task) {
            // Failure is only logged, so the page keeps just the history view.
            AppLogger.verbose("SearchPageFragment", "loadFail");
        }

        @Override
        public void postExecut(BeanLoadTask<?, ?, SearchHotListUnits> task) {
        }
    };

    @Override
    public void onWordClick(String word, String searchType) {//这个方法是上面的历史记录view接口回调进来
        // The cast requires the host activity to be a SearchActivity; empty words and a finishing
        // host are ignored.
        if (!TextUtils.isEmpty(word) && getActivity() != null && !getActivity().isFinishing()) {
            ((SearchActivity) getActivity()).searchWithTag(word, searchType);
        }
    }

    @Override
    public void onHotWordClick(SearchHotBean entity, String pos, int viewType) {//这个是上面的热词view接口回调
        // The same checks as onWordClick apply, using the hot word's title.
        if (entity != null && !TextUtils.isEmpty(entity.getTitle())
                && getActivity() != null && !getActivity().isFinishing()) {
            ((SearchActivity) getActivity()).searchHotWord(entity, pos, viewType);
        }
    }

    /**
     * Returns the field itself, not a copy.
     */
    public ArrayList<SearchHotBean> getHotList() {
        return hotList;
    }

    public void setHotList(ArrayList<SearchHotBean> hotList) {
        this.hotList = hotList;
    }


    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.search.SearchPageFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.search.SearchPageFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
