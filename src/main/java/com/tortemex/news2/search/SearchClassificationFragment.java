/*
 * Shows one category of search results for a query as a paged list. The integer sourceType picks
 * both the adapter and the request URL: 0 to 2 give channel-style rows and 3 gives subscription
 * rows. setSourceParams has to run before onCreate, because the page statistic, the adapter and
 * every request read sourceType, channelId and query. Paging goes through the PageManager from
 * getPageManager, which gets this fragment as its callback. loadPage sends a BeanLoadTask with
 * this fragment as listener, and postExecut then cleans or highlights the parsed page, or sets the
 * result to null when nothing usable came back. loadComplete and loadFail set the list footer from
 * currentPage and totalPage.
 */
package com.tortemex.news2.search;

import android.content.res.Configuration;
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
import com.tortemex.news2.bean.SearchSubscriptionItemNewBean;
import com.tortemex.news2.bean.SearchSubscriptionNewList;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.search.adapter.SearchSubscriptionAdapter;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.form.CommenRecyclerAdapter;
import com.jaltavia.form.PageEntity;
import com.jaltavia.loader.Request;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.BeanLoader;
import unnamed.DeviceInfoUtils;
import unnamed.LoadableView;
import unnamed.PageCallback;
import unnamed.PageManager;
import unnamed.ResponseParsers;
import unnamed.SearchTextUtil;
import unnamed.UrlBuilder;

/**
 * function:搜索-当前页可滑动 图文。音频、视频分类Fragment
 */
@NBSInstrumented
public class SearchClassificationFragment extends IfengListLoadableFragment<PageEntity> implements PageCallback<PageEntity>, PullRefreshRecyclerView.ListViewListener {
    /**
     * Search text; while it is empty no request is sent. It is also stamped on every kept channel
     * item and wrapped in highlight tags in subscription names.
     */
    private String query;
    private String channelId;
    /**
     * Only the values 0 to 3 create an adapter in createAdapter and a request in requestData; any
     * other value leaves adapter null and sends nothing.
     */
    private int sourceType = 0;//搜索动态加载和热词打开的形式，即图文、音频、视频
    protected PullRefreshRecyclerView refreshRecyclerView;
    private LoadableViewWrapper loadableView;
    private CommenRecyclerAdapter adapter;
    /**
     * Created lazily by getPageManager; the local variable of the same name in initViews holds
     * this same instance.
     */
    public PageManager pageHelper;
    private String pageRef;
    private String pageTag;
    /**
     * Makes recordPageStatistic send at most once per fragment instance, even if onCreate runs
     * again.
     */
    private boolean statSent = false;
    /**
     * Must be called before onCreate and before the view is created, since recordPageStatistic and
     * createAdapter read these fields. Every call also marks channelId as shown in the app's
     * record.
     */
    public void setSourceParams(int sourceType, String channelId, String query) {
        this.sourceType = sourceType;
        this.query = query;
        this.channelId = channelId;
        IfengNewsApp.getInstance().getRecordUtil().markChannelShown(this.channelId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Arguments are read first so that recordPageStatistic can include the ref and tag.
        readArguments(getArguments());
        recordPageStatistic();
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    private void readArguments(Bundle args) {
        if (args != null) {
            // When the bean or the arguments are absent, pageRef and pageTag stay null and the
            // statistic is sent without them.
            PageStatisticBean bean = (PageStatisticBean) args.getSerializable("action.com.ifeng.new2.page.statistic.bean");
            if (bean != null) {
                pageRef = bean.getRef();
                pageTag = bean.getTag();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.tortemex.news2.search.SearchClassificationFragment", container);
        View view = inflater.inflate(R.layout.fragment_search_result_classification, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortemex.news2.search.SearchClassificationFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.tortemex.news2.search.SearchClassificationFragment");
        super.onResume();
        // On each resume, text mode rebinds only rows whose view style is channel, zmtlist or
        // singlezmt, and leaves other rows alone. Subscription mode asks its adapter to refresh
        // checked state instead. Modes 1 and 2 do nothing here.
        if (adapter != null) {
            if (sourceType == 0) {

                List<ChannelItemBean> list = adapter.getItems();
                for (int i=0; i< list.size(); i++){
                    if (TextUtils.equals("channel", list.get(i).getViewFromStyle())||
                            TextUtils.equals("zmtlist", list.get(i).getViewFromStyle())||
                            TextUtils.equals("singlezmt", list.get(i).getViewFromStyle())){
                        adapter.notifyItemChanged(i);

                    }
                }


            } else if (sourceType == 3) {
                ((SearchSubscriptionAdapter) adapter).refreshCheckedState();
            }
        }
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.tortemex.news2.search.SearchClassificationFragment");
    }

    protected void initViews(View view) {
        loadableView = (LoadableViewWrapper) view.findViewById(com.calrebex.news.R.id.load_state_view);
        // The retry listener is this fragment, so a retry tap reaches onRetry below.
        loadableView.setOnRetryListener(this);
        loadableView.setEmptyImg(getContext().getResources().getDrawable(R.drawable.image_no_result_icon));

        refreshRecyclerView = (PullRefreshRecyclerView) view.findViewById(R.id.lv_search_result_list);
        // createAdapter reads sourceType and channelId, so it depends on setSourceParams having
        // run. It builds only once, so a recreated view reuses the same adapter and its items.
        createAdapter();
        PageManager pageHelper = getPageManager();
        pageHelper.setAutoLoad(true);
        // The footer starts in state 3. loadComplete and loadFail switch it to state 2 once the
        // last page is reached.
        refreshRecyclerView.setFooterState(3);
        refreshRecyclerView.setAdapter(adapter);
        refreshRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshRecyclerView.setListViewListener(this);
        refreshRecyclerView.setPageManager(pageHelper);
        // With no item animator, the notifyItemChanged calls in onResume rebind rows without
        // RecyclerView's change animation.
        refreshRecyclerView.setItemAnimator(null);
        refreshRecyclerView.initFooter();
        // Pull-to-refresh is turned off, so onRefresh is never needed for new data and stays
        // empty.
        refreshRecyclerView.setPullRefreshEnable(false);
    }

    private void createAdapter() {
        if (adapter == null) {
            // 0 图文, 1 视频, 2 音频, 3 订阅
            if (sourceType == 0 || sourceType == 1 || sourceType == 2) {
                // Sources 0, 1 and 2 share the channel adapter, built on a channel whose id is
                // channelId and with negative feedback hidden.
                adapter = new ChannelRecyclerAdapter(getContext(), buildChannel(), getLifecycle());
                adapter.setItems(new ArrayList<>());
            } else if (sourceType == 3) {
                adapter = new SearchSubscriptionAdapter(getContext(), channelId);
                adapter.setItems(new ArrayList<>());
            }
        }
    }

    private Channel buildChannel() {
        Channel channel = new Channel();
        channel.setShowNegativeFeedback(false);
        channel.setId(channelId);
        return channel;
    }

    @Override
    public PageManager getPageManager() {
        if (pageHelper == null) {
            pageHelper = new PageManager(this, this.pageSize);
        }
        return pageHelper;
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableView;
    }

    @Override
    public BeanLoader getBeanLoader() {
        return IfengNewsApp.getBeanLoader();
    }

    @Override
    public void onRetry(View target) {
        // A retry is ignored once currentPage is past totalPage, e.g. currentPage 4 with totalPage
        // 3.
        if (currentPage > totalPage) {
            return;
        }
        super.onRetry(target);
    }

    @Override
    public boolean loadPage(int offset, int limit) {
        // Before initViews has run there is no list, so it returns false and nothing is requested.
        if (refreshRecyclerView == null) {
            return false;
        }
        // A null or empty query sends no request, but super.loadPage still supplies the return
        // value.
        if (!TextUtils.isEmpty(query)) {
            requestData(query, offset, limit, this);
        }
        return super.loadPage(offset, limit);
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, PageEntity> task) {
        // super runs first. Afterwards the result is replaced with null for a null entity, an
        // empty or unknown page type, or a page that sanitizing leaves empty.
        super.postExecut(task);

        PageEntity entity = task.getResult();
        if (entity == null) {
            task.setResult((PageEntity) null);
            return;
        }

        // An empty ChannelListUnits skips this branch and reaches the final else, where it is
        // nulled like an unknown type.
        if (entity instanceof ChannelListUnits && !((ChannelListUnits) entity).isEmpty()){
            ChannelListUnits listUnits = (ChannelListUnits) entity;
            sanitizeItems(listUnits.getData());
            // Checked after sanitizing because sanitizeItems can remove every item; e.g. a page
            // whose only item is null ends up empty, and its result is nulled.
            if (entity.getData() == null || entity.getData().isEmpty()) {
                task.setResult((PageEntity) null);
            }
        } else if (entity instanceof SearchSubscriptionNewList) {
            SearchSubscriptionNewList subscriptionListUnits = (SearchSubscriptionNewList) entity;
            // Subscription pages with data get highlighted names; null or empty data gives a null
            // result.
            if (subscriptionListUnits.getData()!= null && !subscriptionListUnits.getData().isEmpty()) {
                highlightKeywords(subscriptionListUnits.getData());
            } else {
                task.setResult((PageEntity) null);
            }
        } else {
            task.setResult((PageEntity) null);
        }
    }

    /**
     * 去掉一些数据问题导致的item
     */
    private void sanitizeItems(List<ChannelItemBean> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        // Removes items in place through the iterator, which avoids
        // ConcurrentModificationException. Example: [null, an untitled "channel" item, a titled
        // "hotspot" item with empty relation] leaves only the channel item.
        Iterator<ChannelItemBean> iterator = data.iterator();
        while (iterator.hasNext()) {
            ChannelItemBean channelItemBean = iterator.next();
            if (null == channelItemBean) {
                iterator.remove();
                continue;
            }
            // Items with style "channel" are kept even without a title; every other untitled item
            // is dropped.
            if (TextUtils.isEmpty(channelItemBean.getTitle()) && !TextUtils.equals("channel", channelItemBean.getViewFromStyle())) {
                iterator.remove();
                continue;
            }
            if ("bigtopic".equals(channelItemBean.getViewFromStyle()) && channelItemBean.getNewsList().size() == 0) {
                iterator.remove();
                continue;
            }
            if ("hotspot".equals(channelItemBean.getViewFromStyle()) && channelItemBean.getRelation().size() == 0) {
                iterator.remove();
                continue;
            }
            if ("zmtlist".equals(channelItemBean.getViewFromStyle()) && channelItemBean.getRelation().size() == 0) {
                iterator.remove();
                continue;
            }

            // Only kept items reach here. Their title's em tags go through replaceEmWithFont, the
            // current query is attached, and the date display flag is set.
            channelItemBean.setTitle(SearchTextUtil.replaceEmWithFont(channelItemBean.getTitle()));
            channelItemBean.setQuery(query);
            channelItemBean.setShowYYYYMMDD(true);
        }
    }

    /**
     * 关键字加红处理
     */
    private void highlightKeywords(List<SearchSubscriptionItemNewBean> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        for (SearchSubscriptionItemNewBean searchSubscriptionItemBean : data) {
            if (null == searchSubscriptionItemBean) {
                continue;
            }
            // Items with no name, or any item when the query is empty, are skipped and keep their
            // current red name.
            if (TextUtils.isEmpty(searchSubscriptionItemBean.getName()) || TextUtils.isEmpty(query)) {
                continue;
            }
            String redName = searchSubscriptionItemBean.getName();
            if (redName.contains(query)) {
                // String.replace swaps every literal, case-sensitive match. For example, name
                // "abcab" with query "ab" becomes "<em>ab</em>c<em>ab</em>" before conversion.
                redName = redName.replace(query, "<em>" + query + "</em>");
            }
            // Names that do not contain the query still pass through replaceEmWithFont unchanged
            // in text.
            searchSubscriptionItemBean.setRedName(SearchTextUtil.replaceEmWithFont(redName));
        }
    }


    @Override
    public void loadComplete(BeanLoadTask<?, ?, PageEntity> task) {
        // When the host activity is gone or finishing, or there is no context, it returns before
        // super, so the base class gets no completion call.
        if (getActivity() == null || getActivity() != null && getActivity().isFinishing() || getContext() == null) {
            return;
        }
        super.loadComplete(task);
        // The footer turns to state 2 when the page just loaded is the last one, e.g. currentPage
        // 3 with totalPage 3.
        if (currentPage == totalPage) {
            refreshRecyclerView.setFooterState(2);
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, PageEntity> task) {
        super.loadFail(task);
        // On failure the footer turns to state 2 when the page manager reports no more pages, or
        // currentPage has reached or passed totalPage.
        if (!getPageManager().hasMore() || currentPage >= totalPage) {
            refreshRecyclerView.setFooterState(2);
        }
    }

    @Override
    public void onRefresh() {
        //这个不要删除
    }

    @Override
    public void onDestroy() {
        // Releases the list and drops its listener so it no longer calls back into this fragment.
        if (refreshRecyclerView != null) {
            refreshRecyclerView.release();
            refreshRecyclerView.setListViewListener(null);
        }
        super.onDestroy();

    }

    private void requestData(String query, int offset, int limit, BeanLoadListener beanLoadListener) {
        // All four tasks pass this fragment's listener and the same false/259 arguments. Text
        // alone gets high priority and false as its last flag. Audio turns caching off.
        // Subscription uses its own parser and result type and sends limit as well as offset.
        switch (sourceType) {
            case 0: // 图文
                BeanLoadTask<?, ?, ChannelListUnits> textTask = new BeanLoadTask(buildTextUrl(query, offset), beanLoadListener, ChannelListUnits.class, ResponseParsers.createChannelListParser(), false, 259, false).setPriority(Request.Priority.HIGH);
                IfengNewsApp.getBeanLoader().load(textTask);
                break;
            case 1: // 视频
                BeanLoadTask<?, ?, ChannelListUnits> videoTask = new BeanLoadTask(buildVideoUrl(query, offset), beanLoadListener, ChannelListUnits.class, ResponseParsers.createChannelListParser(), false, 259, true);
                IfengNewsApp.getBeanLoader().load(videoTask);
                break;
            case 2: // 音频
                BeanLoadTask<?, ?, ChannelListUnits> audioTask = new BeanLoadTask(buildAudioUrl(query, offset), beanLoadListener, ChannelListUnits.class, ResponseParsers.createChannelListParser(), false, 259, true).setCacheEnabled(false);
                IfengNewsApp.getBeanLoader().load(audioTask);
                break;
            case 3: // 订阅
                BeanLoadTask<?,?, SearchSubscriptionNewList> subscriptionTask = new BeanLoadTask(buildSubscriptionUrl(query, offset, limit), beanLoadListener, SearchSubscriptionNewList.class, ResponseParsers.createSearchSubscriptionParser(), false, 259, true);
                IfengNewsApp.getBeanLoader().load(subscriptionTask);
                break;
            default:
                break;
        }
    }

    /**
     * The query is URL-encoded as UTF-8 into the configured format, and offset is appended as the
     * page parameter before UrlBuilder.build. Any exception, such as a null query, is printed and
     * gives "".
     */
    private String buildTextUrl(String query, int offset) {
        try {
            String url = String.format(AppConfig.searchTextUrlFormat,
                    URLEncoder.encode(query, "UTF-8"));
            url += "&page=" + offset;
            url = UrlBuilder.build(url);
            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same steps as buildTextUrl, with the audio format and "&type=audio" appended after the page
     * parameter.
     */
    private String buildAudioUrl(String query, int offset) {
        try {
            String url = String.format(AppConfig.searchAudioUrlFormat,
                    URLEncoder.encode(query, "UTF-8"));
            url += "&page=" + offset;
            url += "&type=audio";
            url = UrlBuilder.build(url);
            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same steps as buildTextUrl, with the video format and "&type=video" appended after the page
     * parameter.
     */
    private String buildVideoUrl(String query, int offset) {
        try {
            String url = String.format(AppConfig.searchVideoUrlFormat,
                    URLEncoder.encode(query, "UTF-8"));
            url += "&page=" + offset;
            url += "&type=video";
            url = UrlBuilder.build(url);
            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Offset and limit go straight into the format string rather than being appended; any
     * exception is printed and gives "".
     */
    private String buildSubscriptionUrl(String query, int offset, int limit) {
        try {
            String url = String.format(AppConfig.searchSubscriptionUrlFormat,
                    URLEncoder.encode(query, "UTF-8"), offset, limit);
            url = UrlBuilder.build(url);
            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void recordPageStatistic() {
        if (statSent) return;
        PageStatisticBean bean = new PageStatisticBean();
        // channelId comes from setSourceParams, so it is null here if that call did not come
        // before onCreate.
        bean.setId(channelId);
        bean.setRef(pageRef);
        bean.setTag(pageTag);
        bean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
        statSent = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the retry listener is cleared when the view goes; the view fields keep their
        // references.
        if (loadableView != null) {
            loadableView.setOnRetryListener(null);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only devices reported as having a special screen rebind every row after a configuration
        // change.
        if (DeviceInfoUtils.hasSpecialScreen()) {
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        // The tracing session calls wrap each lifecycle callback, with begin calls before super
        // and end calls after it.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.search.SearchClassificationFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.search.SearchClassificationFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
