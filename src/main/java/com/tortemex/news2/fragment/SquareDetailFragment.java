/*
 * Shows one square channel as a pull-to-refresh list whose top holds two header slots, one for a
 * column block and one for a themes block. The channel comes from the fragment arguments and
 * supplies both the id given to the adapter and header views and the API path that each page
 * request extends with a page parameter. Refresh and paging end in requestPage, and retry reaches
 * it through loadPage; the loader task returns to loadComplete or loadFail. On a result whose
 * parsed code is 1, loadComplete clears the rows, fills or updates the header blocks, picks a
 * refresh tip and scrolls to the top; a parsed code equal to a list unit's total page marks the
 * end of paging.
 */
package com.tortemex.news2.fragment;

import unnamed.ResponseParsers;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.widget.ChannelRecyclerList;
import com.tortemex.news2.widget.HeaderView;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.tortemex.news2.widget.SquareColunmLayout;
import com.tortemex.news2.widget.SquareThemesLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.loader.Request;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.util.LinkedList;
import java.util.List;

import unnamed.BaseChannelItem;
import unnamed.ChannelVideoPlayer;
import unnamed.AdDisplayLimiter;
import unnamed.ModuleDataUtils;
import unnamed.ChannelFragmentFactory;
import unnamed.DeviceInfoUtils;
import unnamed.ResultCodeParser;
import unnamed.UrlBuilder;
import unnamed.PageManager;
import unnamed.BeanLoadTask;
import unnamed.LoadableView;
import unnamed.AppLogger;

@NBSInstrumented
public final class SquareDetailFragment extends IfengListLoadableFragment<ChannelListUnits> implements PullRefreshRecyclerView.ListViewListener {
    private static final String TAG = "SquareDetailFragment";

    private LoadingOrRetryView loadStateView; // 加载状态布局
    private ChannelRecyclerList recyclerList; // 列表控件
    private ChannelRecyclerAdapter recyclerAdapter; // 列表 Adapter

    /**
     * Read once in onCreate from the arguments; initViews, the header layouts and buildPageUrl
     * dereference it without a null check, so the fragment must be created with a channel under
     * that argument key.
     */
    private Channel channel; // 栏目信息
    // 专题模块
    private SquareThemesLayout themesLayout; // 专题布局
    private FrameLayout themesContainer; // 专题容器
    // 专栏模块
    private SquareColunmLayout columnLayout; // 专栏布局
    private FrameLayout columnContainer; // 专栏容器
    /**
     * Handed both to the base class through bindVideoPlayer and to the adapter as its controller;
     * onDestroy detaches it from the adapter again.
     */
    private ChannelVideoPlayer squareAdapter; // 自动播放回调
    /**
     * Used only to clear the refresh tip after a first-page load; because it runs on the main
     * looper, the tip is cleared on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()); // 主线程 Handler，用来延迟任务到主线程执行

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing start and the create-end call bracket the super call and the argument read,
        // so that work is timed as part of creation.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * 读取参数
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            // A value under this key that is not a Channel makes the cast throw; a missing key
            // leaves channel null.
            channel = (Channel) args.get("extra.com.ifeng.news2.channel");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortemex.news2.fragment.SquareDetailFragment", container);
        // Inflated without attaching; the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_news_square_detail, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortemex.news2.fragment.SquareDetailFragment");
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up only after inflation, so every field set in initViews stays null
        // until this point.
        initViews(view);
    }

    /**
     * 初始化视图
     */
    private void initViews(@NonNull View view) {
        loadStateView = view.findViewById(com.calrebex.news.R.id.load_state_view);
        loadStateView.setOnRetryListener(this);

        // 下拉刷新控件
        recyclerList = view.findViewById(R.id.refresh_recycler_view);
        recyclerList.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerList.setListViewListener(this);
        // The page manager is enabled and given to the list before initialize, so paging is
        // already configured when the list sets itself up.
        PageManager pageManager = getPageManager();
        pageManager.setEnabled(true);
        recyclerList.setPageManager(pageManager);
        recyclerList.setTriggerMode(0);
        recyclerList.setItemAnimator(null);
        recyclerList.initialize();
        // 添加专题/专栏容器
        addContainers();
        // 添加适配器
        recyclerAdapter = new ChannelRecyclerAdapter(getContext(), channel, true, getLifecycle());
        // bindAdapter registers the adapter with the base class; it then gets the channel id, the
        // delete callback and an empty row list, so no rows show until the first load completes.
        bindAdapter(recyclerAdapter);
        recyclerAdapter.setChannelId(channel.getId());
        recyclerAdapter.setViewListener(actionListener);
        recyclerAdapter.setItems(new LinkedList<>());

        // 适配模块的自动播放
        squareAdapter = new ChannelVideoPlayer(getActivity(), channel, getLifecycle());
        bindVideoPlayer(squareAdapter);
        // The same player instance is known to both the base class and the adapter, letting rows
        // route auto-play through it.
        recyclerAdapter.setController(squareAdapter);

        recyclerList.setAdapter(recyclerAdapter);
    }

    @Override
    public void onRefreshChannel(boolean speedScroll) {
        super.onRefreshChannel(speedScroll);
        if (getActivity() != null) {
            SquareDetailFragment fragment = this;
            // Runs 300 ms later on the fragment view; refreshIfVisible checks again that the
            // activity is attached because it may have gone during that delay.
            getView().postDelayed(() -> fragment.refreshIfVisible(), 300);
        }
    }

    /** The square shows this page: its list reloads as when its channel is picked again. */
    @Override
    public void pullDownRefresh(boolean ignoreExpired) {
        onRefreshChannel(true);
    }

    /**
     * 如果当前可见, 则自动刷新数据
     */
    private void refreshIfVisible() {
        // Skips when a refresh is already running, so repeated channel taps within one refresh do
        // not stack requests.
        if (getActivity() == null || recyclerList.isRefreshing()) {
            return;
        }
        recyclerList.startRefresh();
        if (recyclerList != null) {
            recyclerList.setLoadState(3);
        }
        // Page state is reset before asking for page 1, as in onRefresh; this path also starts the
        // list's refresh animation first.
        resetPageState();
        requestPage(1);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        if (recyclerList != null) {
            recyclerList.setLoadState(3);
        }
        resetPageState();
        requestPage(1);
    }

    @Override
    public void onRetry(View v) {
        // Unlike onRefresh, retry goes through loadPage, which both requests page 1 and runs the
        // base class's own page bookkeeping.
        loadPage(1, pageSize);
    }

    /**
     * 添加专题/专栏容器
     */
    private void addContainers() {
        // 添加专栏布局
        columnContainer = new FrameLayout(getActivity());
        // Slots are added in this order, column first, then themes; the layouts inside them are
        // created lazily in loadComplete.
        recyclerList.addHeaderView(columnContainer);

        // 添加专题布局
        themesContainer = new FrameLayout(getActivity());
        recyclerList.addHeaderView(themesContainer);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortemex.news2.fragment.SquareDetailFragment");
        super.onResume();

        if (recyclerAdapter != null) {
            // Lets the adapter act on its rows again each time the fragment resumes.
            recyclerAdapter.onDataAttached();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortemex.news2.fragment.SquareDetailFragment");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only devices reported as having a special screen rebind every row after a configuration
        // change.
        if (DeviceInfoUtils.hasSpecialScreen()) {
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, ChannelListUnits> beanLoadTask) {
        super.postExecut(beanLoadTask);
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, ChannelListUnits> task) {
        // A result arriving after the fragment detached is dropped entirely, so neither rows nor
        // the list's refresh state are touched.
        if (!isAdded()) {
            return;
        }
        ChannelListUnits newsList = task.getResult();
        // The number parsed from the task's parameter is compared with 1 to detect a first load
        // and, further down, with each list unit's total page count.
        int code = ResultCodeParser.parseResultCode(task.getParam().toString());
        String header = null;
        if (code == 1) {
            // A first load replaces all rows, while the header blocks are updated in place rather
            // than recreated.
            recyclerAdapter.removeAllItems();
            addThemesLayout(newsList);
            addColumnLayout(newsList);
            int adNewsNum = 0;
            // If several units have type "list", the last one's item count wins. Example: units
            // theme_list and list with 12 items give adNewsNum 12.
            for (int i = 0; i < newsList.size(); i++) {
                if (TextUtils.equals("list", newsList.get(i).getType())) {
                    adNewsNum = newsList.get(i).getItem().size();
                }
            }
            // Example: with 12 items an algorithm channel shows the first-pull-down tip formatted
            // with "12"; other channels show the editor tip unless hideRefreshTip is set, where
            // the empty header later takes the plain stopRefresh path. No list unit, or an empty
            // one, gives the no-refresh tip.
            if (adNewsNum > 0) {
                // 算法栏目显示下拉刷新条数文案
                if (ChannelFragmentFactory.isUpDownOrFocusAlgor(channel)) {
                    header = String.format(getResources().getString(R.string.tips_content_first_pull_down), String.valueOf(adNewsNum));
                } else if (hideRefreshTip) {
                    header = "";
                } else {
                    header = getString(R.string.editor_tips_content_no_refresh);
                }

            } else {
                header = getString(R.string.tips_content_no_refresh);
            }
        }
        // The base class handles the result before the list is scrolled and its refresh ended.
        super.loadComplete(task);
        if (code == 1) {
            this.recyclerList.scrollToPosition(0);
            if (!TextUtils.isEmpty(header)) {
                ((HeaderView) recyclerList.getHeaderView()).showRefreshTips(header);
                // Cancels a clear still pending from an earlier load so each tip gets its full 800
                // ms; it also drops anything else posted on this handler.
                handler.removeCallbacksAndMessages(null);
                SquareDetailFragment fragment = this;
                handler.postDelayed(() -> fragment.clearHeaderTip(), 800);
                // Ends the refresh but leaves the tip showing until clearHeaderTip calls
                // finishRefresh.
                recyclerList.stopRefreshKeepTip();
            } else {
                recyclerList.stopRefresh();
            }
        } else {
            recyclerList.stopRefresh();
        }
        // 已到最后一页时标记没有更多
        for (int i = 0; i < newsList.size(); i++) {
            // Runs for every result, not only first loads. Example: a list unit reporting total
            // page 3 sets the end state when the parsed code is 3.
            if (TextUtils.equals("list", newsList.get(i).getType()) && code == newsList.get(i).getTotalPage()) {
                if (this.recyclerList != null) {
                    this.recyclerList.setLoadState(2);
                }
            }
        }
    }

    /**
     * 添加专栏布局
     */
    private void addColumnLayout(ChannelListUnits newsList) {
        // Scans from the end, so only the last unit typed solecolumnlist (any case) is considered,
        // and the loop stops there even when the column data is missing.
        for (int i = newsList.size() - 1; i >= 0; i--) {
            ChannelListUnit unit = newsList.get(i);
            if (unit != null && "solecolumnlist".equalsIgnoreCase(unit.getType())) {
                if (columnContainer != null && newsList.getSoleColumListUnit() != null) {
                    // The layout is built once, bound to the channel id and put into its
                    // container; later loads only rebind content. With no activity nothing is
                    // built, and a later load tries again.
                    if (this.columnLayout == null) {// 0. 专栏布局为空，添加并绑定数据
                        if (getActivity() != null) {
                            this.columnLayout = new SquareColunmLayout(getActivity());
                            this.columnLayout.setChannelId(channel.getId());
                            columnContainer.addView(this.columnLayout);
                            this.columnLayout.setColumContent(newsList.getSoleColumListUnit()); // 绑定数据
                        }
                    } else { // 1. 专栏布局已添加，更新
                        this.columnLayout.setColumContent(newsList.getSoleColumListUnit());
                    }
                }
                break;
            }
        }
    }

    /**
     * 添加专题布局
     */
    private void addThemesLayout(ChannelListUnits newsList) {
        // Same pattern as addColumnLayout for the last theme_list unit: create once into
        // themesContainer, update on later loads.
        for (int i = newsList.size() - 1; i >= 0; i--) {
            ChannelListUnit unit = newsList.get(i);
            if (unit != null && "theme_list".equalsIgnoreCase(unit.getType())) {
                if (themesContainer != null && newsList.getThemeListUnit() != null) {
                    if (this.themesLayout == null) {// 0. 专题布局为空，添加并绑定数据
                        if (getActivity() != null) {
                            this.themesLayout = new SquareThemesLayout(getActivity());
                            this.themesLayout.setChannelId(channel.getId());
                            themesContainer.addView(this.themesLayout);
                            this.themesLayout.setThemesContent(newsList.getThemeListUnit()); // 绑定数据
                        }
                    } else { // 1. 专题布局已添加，更新
                        this.themesLayout.setThemesContent(newsList.getThemeListUnit());
                    }
                }
                break;
            }
        }
    }

    private void clearHeaderTip() {
        // The delayed clear may fire after detachment, and then does nothing.
        if (!isAdded()) {
            return;
        }
        ((HeaderView) recyclerList.getHeaderView()).finishRefresh(null);
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, ChannelListUnits> task) {
        super.loadFail(task);
        // Ends the pull-down animation after the base class handles the failure.
        recyclerList.stopRefresh();
    }

    /**
     * 请求网络，获取列表数据
     *
     * @param page 页码
     */
    private void requestPage(int page) {
        // The channel list parser turns the response into ChannelListUnits; this fragment is the
        // callback that later gets loadComplete or loadFail, and the high priority is set before
        // loading starts.
        BeanLoadTask task = new BeanLoadTask<>(buildPageUrl(page),
                this, ChannelListUnits.class,
                ResponseParsers.createChannelListParser(), false, 259, false)
                .setPriority(Request.Priority.HIGH);
        getBeanLoader().startLoading(task);
    }

    /**
     * 构建请求链接
     *
     * @param page 请求页
     */
    private String buildPageUrl(int page) {
        String api = channel.getApi();
        StringBuilder builder = new StringBuilder(api);
        // Example: an api with no query gets "?page=2", one that already has a query gets
        // "&page=2"; the result then passes through UrlBuilder.buildUrl.
        if (api.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        builder.append("page=").append(page);
        return UrlBuilder.buildUrl(builder.toString());
    }

    @Override
    public boolean loadPage(int pageNo, int from) {
        // The request starts before the base class's loadPage, whose return value is passed
        // through.
        requestPage(pageNo);
        return super.loadPage(pageNo, from);
    }

    @Override
    public LoadableView getLoadableView() {
        return loadStateView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        // With no channel the logged message is empty.
        AppLogger.verbose(TAG, channel == null ? "" : channel.getName() + "setUserVisibleHint:isVisibleToUser=" + isVisibleToUser);
        // Leaving visibility stops any playback in the base class's list player.
        if (!isVisibleToUser && listVideoPlayer != null) {
            listVideoPlayer.stopPlayback();
        }

    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Listeners on the views and adapter are cleared and the list released before
        // super.onDestroy, so these objects no longer hold this fragment's listeners.
        if (loadStateView != null) {
            loadStateView.setOnRetryListener(null);
        }
        if (recyclerList != null) {
            recyclerList.release();
            recyclerList.setListViewListener(null);
        }
        if (recyclerAdapter != null) {
            recyclerAdapter.setViewListener(null);
            recyclerAdapter.setController(null);
        }
        super.onDestroy();
    }

    /**
     * Handles row actions; only the delete click is acted on, and objects that ModuleDataUtils
     * cannot turn into a ChannelItemBean are ignored.
     */
    public BaseChannelItem.ActionCallback actionListener = new BaseChannelItem.ActionCallback() {

        @Override
        public void actionCallback(int type, int pos, Object obj) {
            ChannelItemBean activityItemBean = ModuleDataUtils.toChannelItemBean(obj);
            if (activityItemBean == null) {
                return;
            }
            switch (type) {
                case R.id.del_click:
                    int index = -1;
                    boolean removed = false;
                    for (int i = 0; i < recyclerAdapter.getItemCount(); i++) {
                        // A top-level row is matched by identity and removed at once, returning
                        // before the ad limiter and read-record steps below.
                        if (activityItemBean == recyclerAdapter.getItem(i)) {
                            recyclerAdapter.removeItem(i);
                            return;
                        } else {
                            List<ChannelItemBean> list = null;
                            // Otherwise the bean is looked for in the row's news list, or in its
                            // relation list when the news list is empty; remove matches by equals,
                            // and the scan stops at the first list that held it.
                            if (!recyclerAdapter.getItem(i).getNewsList().isEmpty()) {
                                list = recyclerAdapter.getItem(i).getNewsList();
                            } else {
                                if (!recyclerAdapter.getItem(i).getRelation().isEmpty()) {
                                    list = recyclerAdapter.getItem(i).getRelation();
                                }
                            }
                            if (list != null) {
                                removed = list.remove(activityItemBean);
                                if (removed) {
                                    if (list.isEmpty()) {
                                        index = i;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    // Nothing matched anywhere, so nothing changes.
                    if (index == -1 && !removed) {
                        return;
                    }
                    // A nested list left empty removes its whole row; otherwise the row changed in
                    // place and every row is rebound. Example: deleting the last of two related
                    // items in row 4 removes row 4.
                    if (index != -1) {
                        recyclerAdapter.removeItem(index);
                    } else {
                        recyclerAdapter.notifyDataSetChanged();
                    }
                    // Reached only for nested removals; the bean is also recorded as read by its
                    // document id.
                    AdDisplayLimiter.removeAdForChannel(activityItemBean, channel);
                    recordRead(activityItemBean.getDocumentId());
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        // The session calls bracket super.onStart like the other lifecycle overrides.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.fragment.SquareDetailFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.fragment.SquareDetailFragment");
    }
}
