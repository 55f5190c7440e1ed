/*
 * Shows a server-configured page of module items with a comment section after them, and handles
 * its loading, paging, item deletion and comment actions. The bundle either carries the page data
 * itself or gives a URL that is loaded through a ModuleListFromServerPresenter built with this
 * fragment as its callback target. Results arrive in onDataLoaded, onPullDown and onPullUp, or in
 * the error callbacks, and they fill a ModuleRecyclerAdapter inside a PullRefreshRecyclerView.
 * Each response rewrites shared fields such as rootBean, staticId, pageType, currentPage and the
 * pull configs, and later pulls, comment binding and sharing read them. initViews must run before
 * parseArguments, and most list and comment actions do nothing until the first successful load has
 * created the adapter.
 */
package com.tortemex.news2.module_list.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.module_list.BottombarBean;
import com.tortemex.news2.bean.module_list.CustomListDataBean;
import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;
import com.tortemex.news2.bean.module_list.ModuleListBean;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentDetailFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.comment.new_comment.MoreCommentItemBean;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.fragment.IfengNewsFragment;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.AppBarStateChangeListener;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.commentlike.IfengLikeView;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.tortemex.news2.widget.TopBarHidePlaceHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppLogger;
import unnamed.BaseChannelItem;
import unnamed.BaseModuleListPresenter;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.BottomBarHolder;
import unnamed.ChannelRecordManager;
import unnamed.ChannelVideoPlayer;
import unnamed.ClickThrottle;
import unnamed.CommentActionListener;
import unnamed.CommentListHelper;
import unnamed.CommentPopupHelper;
import unnamed.CommentPostData;
import unnamed.CommentUtils;
import unnamed.DeviceInfoUtils;
import unnamed.DeviceUtil;
import unnamed.LoadableView;
import unnamed.ListLoadCallback;
import unnamed.ModuleDataUtils;
import unnamed.ModuleListFromServerPresenter;
import unnamed.ModuleListPageUtil;
import unnamed.NetworkUtil;
import unnamed.PageCallback;
import unnamed.PageManager;
import unnamed.ResponseParsers;
import unnamed.ThreeStateHolder;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;
import unnamed.VideoUtils;
import unnamed.ViewUtils;

/**
 * Acts as the view side of the list presenter, the paging callback target, the pull-refresh
 * listener, and the listener for the bottom bar, comment rows and comment popup menu.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
@NBSInstrumented
public class ModuleListFragment extends IfengListLoadableFragment implements View.OnClickListener,
        CommentActionListener, CommentPopupHelper.CommentMenuListener, ModuleListPageUtil.CompletionCallback,
        ListLoadCallback, PageCallback, PullRefreshRecyclerView.ListViewListener {
    private final String logTag = ModuleListFragment.class.getSimpleName();
    // Created lazily by getPageManager with pageSize. The same instance is handed to the recycler
    // view and receives every notifyState call.
    public PageManager loadMoreAdapter;
    // Referrer taken from the page statistic bean. It is passed on to sharing and to every comment
    // parameter bean.
    public String pageRef;
    /**
     * 背景图收缩的标识
     */
    private AtomicBoolean collapsed = new AtomicBoolean(false);
    // Built once by setupAppBarListener and registered with the collapsing parent. Later calls
    // reuse it, so the parent never gets a second copy.
    private AppBarStateChangeListener appBarListener;
    private PullRefreshRecyclerView recyclerView;
    // Read only when getPageManager first creates the PageManager. Changing it afterwards has no
    // effect on an existing manager.
    private int pageSize = 20;
    private BaseModuleListPresenter listPresenter;
    // Set by beginRefresh and cleared by endRefresh. onRefresh checks it, so a pull-down request
    // is never started while another one is still open.
    private AtomicBoolean refreshing = new AtomicBoolean();
    // Set by every setLoadMoreState call and cleared when the comment sort changes. When it is
    // set, a successful pull-down switches the footer off again.
    private boolean needsRefresh = false;
    /**
     * 默认存在评论
     */
    boolean hasComments = true;
    // Last position reported by loadPage. Comment binding treats 1 as the first page.
    int currentPage;
    // Starts at 1 and is replaced by getTotalPage of each first load. It is passed to the
    // presenter on every pull.
    private int pageType = 1;
    // Created on the first onDataLoaded and reused after that. Methods that guard on it return
    // early until the first page has arrived.
    private ModuleRecyclerAdapter recyclerAdapter;
    private View rootView;
    private LoadingOrRetryView loadingView;
    private LoadableView stateProvider;
    private View offlineAlertView;
    private BottomBarHolder bottomBarController;

    // Root response from the most recent first load. Sharing, liking, collecting, comment URLs and
    // statistics all read their page fields from it.
    private CustomListRootBean rootBean;
    /**
     * 稿件标识
     */
    private String staticId;
    private String url;

    private Channel channel;

    /**
     * 底部工具栏数据
     */
    private BottombarBean bottomBarBean;
    // Replaced on every bindData through configPullRefresh. The presenter receives it on each
    // pull-up, and the comment sort switch changes its order flag.
    private ListConfigBean.ListConfigBaseBean.PullUpBean pullUpConfig;
    private ListConfigBean.ListConfigBaseBean.PullDownBean pullDownConfig;

    private boolean toComment;//第一次进入直接定位到评论区

    private String refType;
    private String showType;
    private NormalCommentWriteFragment writeFragment;
    // Copied from the latest comments bean. addCommentBar stamps it onto each new dividing line.
    private boolean lockComment;
    // Keyed by parent comment id. It holds replies sent during this session so that
    // showCommentDetail can hand them to the detail dialog.
    private HashMap<String, ArrayList<CommentNewItemBean>> newCommentsMap;
    private CommentPopupHelper commentMenu;
    // Starts from the server join count and goes up by one for each comment or reply sent here, so
    // the bottom bar count stays current without a reload.
    private int commentCount;
    // Once set by a sort switch, it stays set. Each later page-1 comment result then goes through
    // CommentListHelper.notifyLastItemsInserted.
    private boolean sortChanged;
    private View sortView;
    private String src;
    private String rnum;
    private String recomToken;
    private String simId;
    private String tag;
    private String linkType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The session tracing calls bracket the inflate, so the view creation time they record
        // covers the layout inflation only.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortemex.news2.module_list.ui.ModuleListFragment", container);
        View inflate = inflater.inflate(com.tortemex.news2.R.layout.fragment_module_list, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortemex.news2.module_list.ui.ModuleListFragment");
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must exist first, because parseArguments can call onDataLoaded straight away
        // when the bundle already carries the root data.
        initViews(view);
        parseArguments();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortemex.news2.module_list.ui.ModuleListFragment");
        super.onResume();
        // Rebinds every visible row on return to the page, so rows can show changes made while
        // another screen was in front.
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortemex.news2.module_list.ui.ModuleListFragment");
    }

    private void initViews(@NonNull View view) {
        rootView = view;
        loadingView = view.findViewById(com.calrebex.news.R.id.load_state_view);
        recyclerView = view.findViewById(com.tortemex.news2.R.id.page_recycler_view);
        // One popup helper serves all comment rows. Its callbacks (copy, delete, share, report)
        // read the selected comment back from it.
        commentMenu = new CommentPopupHelper(rootView.getContext());
        commentMenu.setListener(this);//监听评论菜单事件
        initRecyclerView();
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        // Without a context the recycler view stays unconfigured, with no layout manager, page
        // manager or scroll listener.
        Context context = getContext();
        if (context == null) {
            return;
        }
        // getPageManager returns the same lazily created instance that the load callbacks later
        // notify, so the view and the callbacks share one paging state.
        PageManager adapter = getPageManager();
        adapter.setEnabled(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setRecycleChildrenOnDetach(true);//当LayoutManager处于window之外时回收资源
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(null);//关闭动画
        // Keeps up to 58 off-screen row views ready, so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(58);//列表缓存view的个数
        recyclerView.setListViewListener(this);//监听刷新事件
        recyclerView.setItemAnimator(null);//关闭动画
        // Starting footer state. configPullRefresh replaces it once the first response says
        // whether more pages exist.
        recyclerView.setFooterState(3);
        recyclerView.setPageManager(adapter);
        recyclerView.addOnScrollListener(scrollListener);//监听滚动事件
    }

    /**
     * 滚动时通知列表高度
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy != 0 && listVideoPlayer != null) {
                listVideoPlayer.onPositionChanged(recyclerView.getMeasuredHeight());
            }
        }
    };

    /**
     * 解析传递过来的数据
     */
    private void parseArguments() {
        Bundle bundle = getArguments();
        // With no arguments there is nothing to load, so the retry view is shown. A retry runs
        // this method again and lands here again.
        if (bundle == null) {
            showRetryView();
            return;
        }
        toComment = getArguments().getBoolean("toComment");//进入直接定位到评论区
        // The channel is read first by its object key and then by the id key. If both are missing,
        // an empty Channel is used so later code can call its setters and getters.
        channel = (Channel) getArguments().get("extra.com.ifeng.news2.channel");
        if (channel == null) {
            try {
                channel = (Channel) bundle.getSerializable("extra.com.ifeng.news2.channelId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (channel == null) {
            channel = new Channel();
        }

        linkType = bundle.getString("extra.com.ifeng.news.link.type");
        url = bundle.getString("extra.com.ifeng.news2.url");
        //获取统计的相关参数
        PageStatisticBean pageStatisticBean = (PageStatisticBean) bundle.getSerializable("action.com.ifeng.new2.page.statistic.bean");
        // All statistic fields stay null when the bean is absent. They are only forwarded to
        // sharing, statistics and comment parameters.
        if (pageStatisticBean != null) {
            pageRef = pageStatisticBean.getRef();
            showType = pageStatisticBean.getShowtype();
            src = pageStatisticBean.getSrc();
            refType = pageStatisticBean.getReftype();
            rnum = pageStatisticBean.getRnum();
            recomToken = pageStatisticBean.getRecomToken();
            simId = pageStatisticBean.getSimid();
            tag = pageStatisticBean.getTag();
        }
        // When the caller already passed the page data, it is bound directly and no network
        // request is made.
        CustomListRootBean rootData = (CustomListRootBean) bundle.getSerializable("module_list_root_data");
        if (rootData != null) {
            onDataLoaded(rootData);
            return;
        }
        // An explicit URL argument wins over the channel's API address.
        if (TextUtils.isEmpty(url)) {
            if (channel != null) {
                url = channel.getApi();
            }
        }
        if (TextUtils.isEmpty(url)) {
            showRetryView();
            AppLogger.error(logTag, "originUrl is null");
            return;
        }
        // The presenter loads the URL after UrlBuilder has built it, and the result comes back
        // through onDataLoaded or onRefreshEnd.
        getPresenter().loadData(UrlBuilder.build(url));
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    // Created on first use with this fragment as its callback target. Every caller goes through
    // here, so there is only ever one presenter.
    private BaseModuleListPresenter getPresenter() {
        if (listPresenter == null) {
            listPresenter = new ModuleListFromServerPresenter(this);
        }
        return listPresenter;
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // Ignores the request while another pull-down is in flight or once the fragment is no
        // longer usable. In that case the refreshing flag is not touched.
        if (refreshing.get() || ViewUtils.isFragmentGone(this)) {
            return;
        }
        // The flag is set before the presenter call, so a second pull during the request is
        // rejected by the check above.
        beginRefresh();
        getPresenter().onPullDown(pullDownConfig, pageType);
    }

    @Override
    public void onPopupDismissed() {

    }

    @Override
    public boolean loadPage(int position, int total) {
        // The position is stored even for page 1, so bindComments and appendComments see it as
        // their first-page test.
        currentPage = position;
        // Only positions above 1 ask the presenter for the next page, using pageType from the last
        // first load. The method returns false in every case.
        if (position > 1) {
            if (ViewUtils.isFragmentGone(this)) {
                return false;
            }
            getPresenter().onPullUp(pullUpConfig, pageType);
            return false;
        }
        return false;
    }

    @Override
    public PageManager getPageManager() {
        // The page manager is built with this fragment as its page callback and pageSize as its
        // page length.
        if (loadMoreAdapter == null) {
            loadMoreAdapter = new PageManager<>(this, pageSize);
        }
        return loadMoreAdapter;
    }

    @Override
    public LoadableView getLoadableView() {
        // Created once on first request and returned on every later call.
        if (stateProvider == null) {
            stateProvider = new ThreeStateHolder();
        }
        return stateProvider;
    }

    // A reset request from the list shows the offline alert instead of the retry view.
    @Override
    public void onResetRequested() {
        showOfflineAlert();
    }

    @Override
    public void onDataLoaded(@NonNull CustomListRootBean rootData) {
        // Stored before the null check, so sharing and comment code can use the root even when its
        // server data is missing.
        rootBean = rootData;
        // Computed from the server data before that data is checked for null. The result is then
        // used as the page type for all later pulls.
        pageType = ModuleListPageUtil.getTotalPage(rootData.getServerData());
        CustomListDataBean serverData = rootData.getServerData();
        // A response without server data is treated as a failed first load, and onRefreshEnd shows
        // the retry view.
        if (serverData == null) {
            onRefreshEnd();
            return;
        }

        //加载数据成功，显示内容布局
        showContent();
        // currentPage goes up by one on each successful load, refresh, append or comment page.
        getPageManager().notifyState(256, ++currentPage, totalPage, rootData);
        //当前的staticId
        ListConfigBean config = serverData.getConfig();
        // staticId comes from the config and is also used as the channel id when the channel has
        // none. For example, an empty-channel page whose config id is "abc" ends up with channel
        // id "abc".
        if (config != null) {
            staticId = config.getStaticId();
            if (channel != null && TextUtils.isEmpty(channel.getId())) {
                channel.setId(staticId);
            }
        }
        // Both the show report and the record are made with the same staticId. If the config is
        // missing, that staticId is the one kept from an earlier load.
        IfengNewsApp.getInstance().getRecordUtil().reportChannelShow(staticId);
        ChannelRecordManager.getInstance().record(staticId);

        //加载完成初始化adapter
        if (recyclerAdapter == null) {
            // The adapter is set up once, tied to the fragment lifecycle, with the video player
            // bound to its media controller. Exposure tracking is switched on only when the parent
            // fragment is an IfengNewsFragment.
            recyclerAdapter = new ModuleRecyclerAdapter(getLifecycle());
            recyclerAdapter.setup(getContext(), staticId, true, null);
            bindVideoPlayer(recyclerAdapter.getMediaController());
            recyclerAdapter.setItems(new ArrayList());
            recyclerAdapter.setExposureEnabled(getParentFragment() instanceof IfengNewsFragment);
            recyclerAdapter.setItemListener(deleteListener);
            recyclerAdapter.setRefreshListener(this);
            recyclerView.setAdapter(recyclerAdapter);
        }

        // The presenter is given the full server data before bindData replaces the adapter items.
        getPresenter().getAllItems(serverData);
        bindData(serverData);
        // The jump to the comments runs once, on the first successful load. The flag is then
        // cleared so refreshes keep the scroll position.
        if (toComment) {
            scrollToComments();//定位到评论区
            toComment = false;
        }
    }

    /**
     * 初始化or更新底部工具栏
     *
     * @param bottombar 底部工具栏数据
     */
    private void updateBottomBar(BottombarBean bottombar) {
        //底部工具栏的加载
        FragmentActivity activity = getActivity();
        // The controller is only taken from a ModuleListActivity host. Under any other host it
        // stays as it was, which is null unless set earlier.
        if (activity instanceof ModuleListActivity) {
            bottomBarController = ((ModuleListActivity) activity).getPageHelper();
        }
        if (bottomBarController == null) {
            return;
        }
        // The bar is hidden first, so a response without bottom bar data leaves it hidden instead
        // of showing stale tools.
        bottomBarController.hide();
        if (bottombar == null) {
            return;
        }
        bottomBarController.setClickListener(this);//监听底部工具栏点击事件
        bottomBarController.updateTools(bottombar, rootBean);

    }

    // Pull-down is enabled only when the config has a non-empty URL. The app bar listener is added
    // on the first such bind. Pull-up is off for a blank block, and off for "chlist" or "lists" when
    // the first response already has only one page.
    private void configPullRefresh(CustomListDataBean serverData) {
        // Pull-down stays disabled when there is no config or its URL is empty. Otherwise it is
        // enabled and the collapsing-bar listener is attached.
        pullDownConfig = ModuleListPageUtil.getPullDownBean(serverData);
        if (pullDownConfig == null || TextUtils.isEmpty(pullDownConfig.getUrl())) {
            recyclerView.setPullRefreshEnable(false);
        } else {
            recyclerView.setPullRefreshEnable(true);
            setupAppBarListener();
        }


        // Pull-up is checked for each response. For example, a "lists" block with a total page
        // count of 3 gets footer state 3, while the same block with a count of 1 goes to
        // setLoadMoreState.
        pullUpConfig = ModuleListPageUtil.getPullUpBean(serverData);
        if (pullUpConfig == null || TextUtils.isEmpty(pullUpConfig.getBlock())) {
            setLoadMoreState(false);
        } else if (TextUtils.equals(pullUpConfig.getBlock(), "chlist") ||
                TextUtils.equals(pullUpConfig.getBlock(), "lists")) {
            //如果首次返回的数据即最后一页，禁用上拉加载更多
            int totalPage = ModuleListPageUtil.getTotalPage(serverData);
            if (totalPage == 1) {
                setLoadMoreState(false);
            } else {
                recyclerView.setFooterState(3);
            }
        } else {
            recyclerView.setFooterState(3);//需要上拉加载更多
        }
    }


    // Turns the "lists" block into adapter rows. It returns null for missing data or an empty
    // list, so callers can fall back to chlist.
    private List<ItemData> getListItems(CustomListDataBean moduleData, int currentIndex) {
        if (moduleData == null) {
            return null;
        }
        List<ModuleListBean> list = moduleData.getLists();
        if (list == null || list.isEmpty()) {
            return null;
        }
        // currentIndex is the adapter position where these rows will start. It is 0 for a full
        // bind and the current item count for an append.
        return ModuleDataUtils.buildModuleItemDataList(list, currentIndex);
    }


    // Turns the single chlist block into rows. It returns null when the data or the block is
    // missing.
    private List<ItemData> getChlistItems(CustomListDataBean moduleData, int currentIndex) {
        if (moduleData == null) {
            return null;
        }
        ModuleListBean chlist = moduleData.getChlist();
        if (chlist == null) {
            return null;
        }
        return ModuleDataUtils.buildItemDataList(chlist, currentIndex);
    }


    /**
     * 监听背景图收缩，让列表下拉刷新处于关闭状态
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupAppBarListener() {
        // Only a CollapsingToolbarFragment parent has the offset listener API, so under any other
        // parent pull-refresh stays as configPullRefresh left it.
        Fragment parentFragment = getParentFragment();
        if (!(parentFragment instanceof CollapsingToolbarFragment)) {
            return;
        }
        if (appBarListener == null) {
            appBarListener = new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == null) {
                    return;
                }
                // A fully collapsed header turns pull-to-refresh off. Every other state, whether
                // expanded or in between, turns it back on and sets the first-move flag on the
                // list.
                switch (state) {
                    case COLLAPSED://完全收起
                        collapsed.set(true);
                        recyclerView.setPullRefreshEnable(false);//下拉刷新无效
                        break;
                    default:
                        collapsed.set(false);
                        recyclerView.setmCoordinatorLayoutFirstMove(true);
                        recyclerView.setPullRefreshEnable(true);//有效下拉刷新
                        break;
                }
            }
            };
            ((CollapsingToolbarFragment) parentFragment).addOffsetListener(appBarListener);
        }
        // The touch listener is set again on every call, and each call replaces the previous one.
        recyclerView.setOnTouchListener((v, event) -> onTouch(v, event));
    }

    // When a finger lifts or a gesture is cancelled while the header is collapsed, the list's pull
    // state is reset. Returning false lets the list handle the event as usual.
    private boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (collapsed.get()) {
                recyclerView.resetPullState();
            }
        }
        return false;
    }

    @Override
    public void onRefreshEnd() {
        // Skipped once the fragment is gone, because the views below may no longer be attached.
        if (ViewUtils.isFragmentGone(this)) {
            return;
        }
        // Used when the first load has no server data. Retry runs parseArguments again, whereas a
        // failed refresh retries through onRefresh.
        loadingView.setOnRetryListener(view -> retryLoad(view));//重试按钮点击事件
        showRetryView();
        // State 4096 is the code every failure path in this class sends. The page number is not
        // advanced.
        getPageManager().notifyState(4096, currentPage, totalPage, null);
    }

    /**
     * 重新加载数据
     *
     * @param view
     */
    private void retryLoad(View view) {
        showLoadingView();
        parseArguments();
    }

    // Handles a pull-down result. Missing server data counts as a failure, while real data
    // replaces the list, the bottom bar and the comments, and is passed to the parent.
    @Override
    public void onPullDown(@NonNull CustomListRootBean rootData, @NonNull ListConfigBean.ListConfigBaseBean.PullDownBean pullDownBean) {
        if (ViewUtils.isFragmentGone(this)) {
            return;
        }

        CustomListDataBean serverData = rootData.getServerData();
        if (serverData == null) {//刷新失败或者数据为空则显示重试view
            onLoadError();
            return;
        }
        // The page counter goes up on a refresh as well, matching the first-load path.
        getPageManager().notifyState(256, ++currentPage, totalPage, rootData);
        // If an earlier response closed the footer through setLoadMoreState, the refresh closes it
        // again.
        if (needsRefresh) {
            setLoadMoreState(false);
        }

        AppLogger.verbose(logTag, "onRefreshSuccess");
        showContent();
        hideOfflineAlertView();
        bindData(serverData);
        endRefresh();//关闭刷新回复状态

        // The new data is also pushed to a collapsing-toolbar parent so its header can update.
        notifyParent(serverData);

    }

    @Override
    public void onLoadError() {
        if (ViewUtils.isFragmentGone(this)) {
            return;
        }
        // A failed pull-down retries through onRefresh, which is skipped while refreshing is
        // still set. endRefresh below clears it first.
        loadingView.setOnRetryListener(view -> retryRefresh(view));//重试按钮点击事件
        AppLogger.verbose(logTag, "onRefreshFail");
        endRefresh();
        showRetryView();
        getPageManager().notifyState(4096, currentPage, totalPage, null);

    }

    /**
     * 重新加载数据
     *
     * @param view
     */
    private void retryRefresh(View view) {
        showLoadingView();
        onRefresh();
    }

    // Handles a next-page result. An empty block or a failed append is reported as a failed load,
    // and the page counter stays where it was.
    @Override
    public void onPullUp(@NonNull CustomListRootBean rootData, @NonNull ListConfigBean.ListConfigBaseBean.PullUpBean pullUpBean, boolean hasNext) {
        if (ViewUtils.isFragmentGone(this)) {
            return;
        }
        CustomListDataBean serverData = rootData.getServerData();
        if (serverData == null) {
            onLoadFinished(false);
            return;
        }
        //是否加载更多成功
        boolean appendMoreSuccess = appendMore(serverData, pullUpBean);
        if (!appendMoreSuccess) {//加载更多为空或失败
            onLoadFinished(false);
            return;
        }
        // Unlike the other success paths, this notifies with the server data instead of the root
        // bean.
        getPageManager().notifyState(256, ++currentPage, totalPage, serverData);

        // When hasNext is true, setLoadMoreState(false) runs, which sets footer state 2 and the
        // needsRefresh flag.
        if (hasNext) {
            setLoadMoreState(false);
        }
        AppLogger.verbose(logTag, "onLoadMoreSuccess");
    }

    @Override
    public void onLoadFinished(boolean noMoreData) {
        if (ViewUtils.isFragmentGone(this)) {
            return;
        }
        if (noMoreData) {
            setLoadMoreState(false);
        } else {
            getPageManager().notifyState(4096, currentPage, totalPage, null);
        }
        AppLogger.verbose(logTag, "onLoadMoreFail");
    }

    /**
     * 填入相关数据
     *
     * @param moduleData {@link CustomListDataBean}
     */
    private void bindData(CustomListDataBean moduleData) {
        // Nothing can be bound before onDataLoaded creates the adapter, and a pull-down that
        // arrives earlier is dropped here.
        if (recyclerAdapter == null) {
            return;
        }

        if (moduleData != null) {
            // The "lists" block is preferred. chlist is only used when lists yields no rows, and
            // if both are empty the current rows are kept.
            List<ItemData> items = getListItems(moduleData, 0);
            if (items != null && !items.isEmpty()) {
                recyclerAdapter.setItems(items);
            } else {
                items = getChlistItems(moduleData, 0);
                if (items != null && !items.isEmpty()) {
                    recyclerAdapter.setItems(items);
                }
            }

            // These run even when neither block produced rows, so pull settings, the bottom bar
            // and comments still follow the response.
            configPullRefresh(moduleData);
            bottomBarBean = ModuleListPageUtil.getBottomBar(moduleData.getConfig());
            updateBottomBar(bottomBarBean);
            bindComments(moduleData.getComments());//处理嵌套评论数据
            // Autoplay is delayed by 500 ms so the rows set above are laid out before the first
            // video holder is looked up.
            if (ModuleListPageUtil.isFirstPlay(moduleData)) {
                recyclerView.postDelayed(() -> autoPlayFirstVideo(), 500);
            }
        }
    }

    /**
     * 加载更多数据和评论
     *
     * @param moduleData
     * @param pullUpBean
     */
    private boolean appendMore(@NonNull CustomListDataBean moduleData, @NonNull ListConfigBean.ListConfigBaseBean.PullUpBean pullUpBean) {
        // The current row count is the starting index for the new rows. For example, with 25 rows
        // shown, the appended items start numbering at 25.
        int startIndex = recyclerAdapter.getItemCount();
        String block = pullUpBean.getBlock();
        // The block name decides what is appended. Any block other than chlist, lists or comments
        // returns false, which the caller treats as a failed load.
        if (TextUtils.equals(block, "chlist")) {
            List<ItemData> addItems = getChlistItems(moduleData, startIndex);
            if (addItems != null && !addItems.isEmpty()) {
                recyclerAdapter.appendItems(addItems);
                return true;
            }
        } else if (TextUtils.equals(block, "lists")) {
            List<ItemData> addItems = getListItems(moduleData, startIndex);
            if (addItems != null && !addItems.isEmpty()) {
                recyclerAdapter.appendItems(addItems);
                return true;
            }
        } else if (TextUtils.equals(block, "comments")) {
            return appendComments(moduleData);
        }
        return false;
    }

    // Row action callback given to the adapter. Only the delete button's view id leads to removal,
    // and every other action is ignored.
    public BaseChannelItem.ActionCallback deleteListener = (viewId, position, bean) -> onDeleteClick(viewId, position, bean);

    private void onDeleteClick(int viewId, int position, Object item) {
        if (viewId == com.tortemex.news2.R.id.del_click) {
            removeItem(item);
        }
    }

    // Removes the deleted item, or just its entry inside a grouped row. Only ItemData arguments
    // that map to a ChannelItemBean are handled.
    private void removeItem(Object dst) {
        if (recyclerAdapter == null || dst == null) {
            return;
        }
        List<ItemData> dataList = recyclerAdapter.getItems();
        if (dataList == null || dataList.isEmpty() || !(dst instanceof ItemData)) {
            return;
        }

        // The clicked item is converted once, and its document or ad id is compared against every
        // row below.
        ChannelItemBean dstRelatedItem = ModuleDataUtils.toChannelItemBean(dst);
        if (dstRelatedItem == null) {
            return;
        }
        ItemData dstItemData = (ItemData) dst;

        // position stays -1 unless a whole row is to be removed. deleteChildItem records that an
        // entry was taken out of a row's nested list.
        int position = -1;
        boolean deleteChildItem = false;
        for (int index = 0; index < dataList.size(); index++) {
            ItemData data = dataList.get(index);
            ChannelItemBean srcItem = ModuleDataUtils.toChannelItemBean(data);
            if (srcItem == null) {
                continue;
            }
            // Ads are matched only by ad id. A non-matching ad is skipped and never searched for
            // nested entries.
            if (srcItem.isAd()) {
                if (TextUtils.equals(srcItem.getAdId(), dstRelatedItem.getAdId())) {
                    position = index;
                    break;
                }
                continue;
            }
            // A top-level match on document id removes the whole row.
            if (TextUtils.equals(srcItem.getDocumentId(), dstRelatedItem.getDocumentId())) {
                position = index;
                break;
            }
            // Nested entries come from newsList when it has any, and from relation otherwise. A
            // row with both empty has nothing to search.
            List<ChannelItemBean> relatedItems = null;
            if (!srcItem.getNewsList().isEmpty()) {
                relatedItems = srcItem.getNewsList();
            } else if (!srcItem.getRelation().isEmpty()) {
                relatedItems = srcItem.getRelation();
            }
            if (relatedItems == null) {
                continue;
            }
            // Only the first nested entry with the same document id is removed, through the
            // iterator, so the row's own list shrinks in place.
            Iterator<ChannelItemBean> iterator = relatedItems.iterator();
            while (iterator.hasNext()) {
                ChannelItemBean bean = iterator.next();
                if (bean == null) {
                    continue;
                }
                if (TextUtils.equals(bean.getDocumentId(), dstRelatedItem.getDocumentId())) {
                    iterator.remove();
                    deleteChildItem = true;
                    break;
                }
            }
            // A row left with no nested entries is removed as a whole. Otherwise only the nested
            // entry goes, and the search stops either way.
            if (deleteChildItem) {
                if (relatedItems.isEmpty()) {
                    position = index;
                }
                break;
            }
        }
        // moduleId and the header flag are read from the clicked item, not from the row found at
        // position.
        if (position != -1) {
            boolean moduleHeader = dstItemData.isModuleHeader();
            long moduleId = dstItemData.getModuleId();
            // A module id of 0 or below means the row is not part of a module, so only that single
            // row is removed.
            if (moduleId <= 0) {
                recyclerAdapter.removeItem(position);
            } else {
                // Removing a module's content row goes to notifyModuleChanged, which also takes
                // out a header or footers left with nothing to frame.
                if (!moduleHeader) {
                    notifyModuleChanged(position, dataList, moduleId);
                } else {
                    // Deleting a header removes it and every row after it with the same module id.
                    // The index does not move forward, because each removal brings the next row to
                    // the same index, and the loop stops at the first row from another module.
                    for (int index = position; index < dataList.size(); ) {
                        ItemData data = recyclerAdapter.getItem(index);
                        if (data != null && moduleId == data.getModuleId()) {
                            recyclerAdapter.removeItem(index);
                        } else {
                            break;
                        }
                    }
                }
            }
            if (listVideoPlayer != null) {
                listVideoPlayer.onItemChanged(dstRelatedItem);
            }
        } else {
            // Only a nested entry was removed and the row stays, so the whole list is rebound to
            // redraw it.
            if (deleteChildItem) {
                recyclerAdapter.notifyDataSetChanged();
            }
        }

        // The document id is recorded even when no row matched.
        recordRead(dstRelatedItem.getDocumentId());

    }

    // Removes a module content row together with the header and footers that would otherwise be
    // left around nothing. The range starts at the header when the row directly follows it.
    private void notifyModuleChanged(int position, @NonNull List<ItemData> items, long moduleId) {
        ItemData prev = null;
        if (position - 1 >= 0) {
            prev = items.get(position - 1);
        }
        boolean moduleContinue = false;
        boolean removeRange = true;
        boolean moduleBegin;
        int rangeSize;
        int startIndex;
        // For example, with rows 3 (header, module 5), 4 (content, 5), 5 (footer, 5) and 6 (module
        // 7), deleting position 4 gives start 3 and size 2, then adds the footer at 5 to remove
        // rows 3 to 5.
        if (prev != null && moduleId == prev.getModuleId()) {
            if (prev.isModuleHeader() && moduleId == prev.getModuleId()) {
                startIndex = position - 1;
                rangeSize = 2;
                moduleBegin = true;
            } else {
                startIndex = position;
                rangeSize = 1;
                moduleBegin = false;
            }
        } else {
            startIndex = position;
            rangeSize = 1;
            moduleBegin = true;
        }

        //统计紧随其后的同模块尾部条目
        if (!moduleBegin || position + 1 < items.size()) {
            int i = position + 1;
            while (true) {
                // Running past the end of the list falls through to the removeRange assignment, so
                // the range is kept only if at least one footer was counted.
                if (i < items.size()) {
                    ItemData data = items.get(i);
                    // A null row or a row from another module leaves the loop with removeRange
                    // still true, so the header and any footers counted so far go with the row.
                    if (data == null || moduleId != data.getModuleId()) {
                        break;
                    }
                    // Each footer that directly follows adds one row to the range.
                    if (data.isModuleFooter() && moduleId == data.getModuleId()) {
                        rangeSize++;
                        i++;
                        moduleContinue = true;
                        continue;
                    }
                }
                // Reached at a same-module non-footer row or at the end of the list. For example,
                // content at 4 followed by content at 5 of the same module gives false here, and
                // only row 4 is removed.
                removeRange = moduleContinue;
                break;
            }
        }

        if (removeRange) {
            recyclerAdapter.removeRange(startIndex, rangeSize);
        } else {
            recyclerAdapter.removeItem(position);
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The exit call runs before the early return, so the click trace begin and end calls stay
        // paired on every path.
        if (ClickThrottle.isThrottled()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // The ids for back, share, write comment and comment count come from one resource class,
        // and like and collection from another. Any other view id is ignored.
        switch (view.getId()) {
            case com.calrebex.news.R.id.image_back:
                onBackClick();
                break;
            case com.calrebex.news.R.id.bottom_share:
                share();
                break;
            case com.calrebex.news.R.id.bottom_writer_comment:
                writeComment(true);
                break;
            case com.calrebex.news.R.id.comment_num_wraper:
            case com.calrebex.news.R.id.comment_num:
                scrollToComments();//滚动到评论条，如果没有评论，则弹起编辑框
                break;
            case com.tortemex.news2.R.id.bottom_like:
                // Like and collect pass the tapped view itself, so its animation or state can be
                // changed directly.
                ModuleListPageUtil.toggleLike((IfengLikeView) view, rootBean, recomToken, simId, null);
                break;
            case com.tortemex.news2.R.id.bottom_collection:
                ModuleListPageUtil.toggleCollect(getContext(), (LottieAnimationView) view, url, rootBean, this);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 分享事件的处理
     */
    protected void share() {
        // Sharing uses the page URL, staticId, the page type from rootBean and the statistic
        // fields kept from the arguments.
        if (ViewUtils.isFragmentGone(this)) {
            return;
        }
        String type = ModuleListPageUtil.getPageType(rootBean);
        ModuleListPageUtil.shareArticle(getContext(), url, staticId, type, pageRef, recomToken, simId, rootBean);
    }

    /**
     * 收藏完成
     */
    @Override
    public void onComplete() {
        // Runs when collecting finishes and sends a store action statistic for this page, using
        // staticId and the channel id and page type from rootBean.
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.store)
                .addId(staticId).addCh(ModuleListPageUtil.getStaticId(rootBean)).addPty(ModuleListPageUtil.getPageType(rootBean))
                .addSrc(src).addRecomToken(recomToken).addSimId(simId).builder().runStatistics();
    }

    /**
     * 返回上一页
     */
    public void onBackClick() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public TopBarHidePlaceHolder getTopBarPlaceHolder() {
        return recyclerView != null ? recyclerView.getPlaceHolderHeaderView() : null;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rows are rebound after a configuration change only on devices that hasSpecialScreen
        // reports, and only once the adapter exists.
        if (DeviceInfoUtils.hasSpecialScreen()) {
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The scroll listener added in initRecyclerView is removed, the adapter's resources are
        // released, and the presenter is detached so late results are not delivered.
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (recyclerAdapter != null) {
            recyclerAdapter.release();
        }
        getPresenter().detachView();
    }

    // Every caller in this class passes false, so in practice it sets footer state 2 and raises
    // needsRefresh without starting a load.
    private void setLoadMoreState(boolean isLoading) {
        needsRefresh = true;
        recyclerView.setFooterState(2);
        if (isLoading) {
            recyclerView.startLoadMore();
        }

    }

    // Sets footer state 3 at the start of a refresh, before the flag is raised.
    private void beginRefresh() {
        AppLogger.verbose(logTag, "onRefresh start");
        recyclerView.setFooterState(3);
        refreshing.set(true);
    }

    // Clears the flag and stops the refresh animation. onLoadError relies on this before offering
    // its retry.
    private void endRefresh() {//关闭刷新回复状态
        AppLogger.verbose(logTag, "onRefresh end");
        refreshing.set(false);
        recyclerView.stopRefresh();
        hideOfflineAlertView();
    }

    // Each of the three view-state helpers also hides the offline alert, so it never stays visible
    // over loading, content or retry.
    private void showLoadingView() {
        loadingView.showLoading();
        hideOfflineAlertView();
    }

    private void showContent() {
        loadingView.hideAll();
        hideOfflineAlertView();
    }

    private void showRetryView() {
        loadingView.showRetry();
        hideOfflineAlertView();
    }

    private void hideOfflineAlertView() {
        if (offlineAlertView != null) {
            offlineAlertView.setVisibility(View.GONE);
        }
    }

    // The first call inflates the alert through ViewUtils.findOrInflateView. Later calls only make
    // the existing view visible again.
    private void showOfflineAlert() {
        loadingView.hideAll();

        if (offlineAlertView == null) {
            offlineAlertView = ViewUtils.findOrInflateView(rootView, com.tortemex.news2.R.id.vs_offline_alert_view, com.tortemex.news2.R.id.offline_alert_view);
        } else {
            offlineAlertView.setVisibility(View.VISIBLE);
        }

        // The alert's back button is wired to this fragment's click handler each time the alert is
        // shown.
        if (offlineAlertView != null) {
            offlineAlertView.findViewById(com.tortemex.news2.R.id.offline_image_back).setOnClickListener(this);
        }
    }

    // Only a collapsing-toolbar parent receives the data. Under any other parent, or with none,
    // nothing happens.
    public void notifyParent(CustomListDataBean data) {
        if (getParentFragment() == null || !(getParentFragment() instanceof CollapsingToolbarFragment)) {
            return;
        }

        CollapsingToolbarFragment parentFragment = (CollapsingToolbarFragment) getParentFragment();
        parentFragment.applyListData(data);
    }

    // Page number used for page 1 of comments, in the first-page check and when building sorted
    // comment URLs.
    private static final int PAGE_ONE = 1;

    /**
     * 底部显示评论数据
     *
     * @param bean
     */
    private void bindComments(CommentsBean bean) {
        // Comments are shown only when the bottom bar data is present and its tools include
        // "comment".
        if (bean == null || bottomBarBean == null) {
            return;
        }
        List<String> tools = bottomBarBean.getTools();
        if (tools == null || !tools.contains("comment")) {
            return;
        }
        // The join count is stored before the closed check, so commentCount is updated even when
        // comments are closed.
        commentCount = bean.getJoin_count();
        // Closed comments reset the toolbar and add no comment rows or dividing line.
        if (bean.isCloseComment()) {
            if (bottomBarController != null) {
                bottomBarController.resetToolbar();
            }
            return;
        }
        // Locked comments hide the comment icon. Any comments present are still appended below.
        lockComment = bean.isLockComment();
        if (lockComment) {
            if (bottomBarController != null) {
                bottomBarController.setCommentNum(View.GONE, null);//隐藏评论icon
            }
        }
        // With no comments the bottom bar shows the placeholder from the bar config. Otherwise it
        // shows the formatted join count, but only when that count is above zero.
        ArrayList<CommentNewItemBean> comments = bean.getComments();
        if (comments == null || comments.isEmpty()) {
            hasComments = false;
            if (bottomBarController != null) {
                bottomBarController.setCommentNum(View.VISIBLE, ModuleListPageUtil.getCommentIconPlaceholder(bottomBarBean));
            }
        } else {
            if (commentCount > 0 && bottomBarController != null) {
                bottomBarController.setCommentNum(View.VISIBLE, DeviceUtil.formatCount(commentCount));
            }
        }
        // With no comments the footer is closed. When comments are also locked, no dividing bar or
        // rows are added.
        if (!hasComments) {
            setLoadMoreState(false);
            if (lockComment) {
                return;
            }
        }


        // Only currentPage 1, as last reported by loadPage, counts as the first comment page.
        boolean isFirstPage = currentPage == PAGE_ONE;
        // A dividing bar is inserted at the current end of the list only when
        // CommentListHelper.hasModuleItems returns false.
        if (!CommentListHelper.hasModuleItems(recyclerAdapter)) {
            addCommentBar(hasComments, recyclerAdapter.getItemCount());
        }
        // The built comment rows are always appended after the existing rows, never inserted in
        // place.
        List<ItemData> objectList = CommentUtils.buildCommentItems(bean, staticId, ModuleListPageUtil.getPageType(rootBean), isFirstPage);
        recyclerAdapter.appendItems(objectList);
    }

    /**
     * 滚动至评论条处，如果没有评论，则弹出输入框
     */
    public void scrollToComments() {
        Context context = getContext();
        if (recyclerAdapter == null || context == null) {
            return;
        }
        // Scrolls to the last dividing line, which is the comment bar. With no bar in the list,
        // nothing happens at all, not even opening the editor.
        int position = CommentUtils.findLastDividingLineIndex(recyclerAdapter.getItems());
        if (position >= 0) {
            // The negative offset moves the bar up by the bold divider height in pixels.
            float offsetY = context.getResources().getDimension(com.tortemex.news2.R.dimen.divider_line_height_bold);
            scrollToItem(position, -(int) offsetY);
            if (!hasComments) {//如果没有评论,点击评论弹起输入法
                writeComment(false);
            }
        }
    }

    /**
     * 滚动到指定位置
     *
     * @param index
     * @param offset
     */

    private void scrollToItem(int index, int offset) {
        if (recyclerView == null || ViewUtils.isFragmentGone(this)) {
            return;
        }
        // Header views come before the adapter rows, so the header count is added. For example,
        // index 10 with one header gives position 11.
        int position = index + recyclerView.getHeaderViewsCount();
        // A position beyond the last item jumps to the top instead. For example, position 11 with
        // 8 items becomes 0, and the parent header is then left as it is.
        if (position > recyclerView.getItemCount() - 1) {
            position = 0;
        } else {
            // When the target exists, a collapsing parent is collapsed first so the target row is
            // not hidden under the expanded header.
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof CollapsingToolbarFragment) {
                CollapsingToolbarFragment collapsingToolbarFragment = (CollapsingToolbarFragment) parentFragment;
                collapsingToolbarFragment.setExpanded(false);
            }
        }


        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offset);
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offset);
        }
    }

    /**
     * 加入评论条
     *
     * @param hasComments
     * @param position
     */
    private void addCommentBar(boolean hasComments, int position) {
        // The bar's comment parameters are built from the document URL for an open page. The bar
        // also carries the current lock flag and shows its top line.
        DocDividingLineBean dividerLine = CommentListHelper.createDividingLine(13, hasComments, false);
        dividerLine.setCommentParamBean(CommentParamBean.addTagForCommentParamBean(buildCommentParam(ModuleListPageUtil.getDocUrl(rootBean, false)), false));
        dividerLine.setLockComment(lockComment);
        dividerLine.setShowTopLine(true);
        ItemData entry = new ItemData<>(dividerLine);
        recyclerAdapter.insertItem(entry, position);
    }

    /**
     * 评论相关
     */
    @Override
    public void onCommentAction(View v, CommentNewItemBean bean, boolean closeComment) {
        // Reply taps are throttled like the other click paths before the reply dialog opens.
        if (ClickThrottle.isThrottled()) {
            return;
        }
        replyComment(closeComment, bean);

    }

    @Override
    public void onCommentReply(View v, CommentNewItemBean bean, boolean showReply, boolean closeComment) {
        if (bean != null) {
            // Opens the long-press style menu for the comment. The menu remembers the bean for
            // copyClick and the other menu actions.
            commentMenu.showPopup(v, bean, true, showReply);
        }

    }

    @Override
    public void onCommentSelected(CommentNewItemBean bean) {
        if (ClickThrottle.isThrottled()) {
            return;
        }
        if (recyclerAdapter != null) {
            // Deletion always goes through a confirm dialog, which gets the adapter so it can
            // update the rows.
            CommentUtils.showDeleteConfirmDialog(getActivity(), bean, recyclerAdapter);
        }

    }

    @Override
    public void onCommentLiked(CommentNewItemBean bean, boolean isLike) {
        // Liking goes to reportComment, which hides the menu and opens the comment web page.
        reportComment(bean);
    }


    @Override
    public void onCommentToggle(View v, boolean closeComment) {
        if (ClickThrottle.isThrottled()) {
            return;
        }
        commentMenu.showSupportPrompt(v);
    }

    @Override
    public void onMoreComments(MoreCommentItemBean bean) {
        if (ClickThrottle.isThrottled() || recyclerAdapter == null) {
            return;
        }
        // The comment is looked up by id among the current rows. A missing id or an index beyond
        // the item count ends the call.
        int indexInList = CommentUtils.indexOfComment(bean.getCommentId(), recyclerAdapter.getItems());
        if (indexInList == -1 || indexInList >= recyclerAdapter.getItemCount()) {
            return;
        }
        CommentNewItemBean commentNewItemBean = ModuleDataUtils.toCommentNewItemBean(recyclerAdapter.getItem(indexInList));
        if (commentNewItemBean != null) {
            showCommentDetail(commentNewItemBean);
        }
    }

    @Override
    public void onCommentRefresh() {
        writeComment(false);
    }


    @Override
    public void onCommentVisibility(boolean isSortByTime, View view) {
        // Called when the comment sort changes. It switches the pull-up order, refreshes the page
        // and separately fetches page 1 of comments in the new order.
        sortChanged = true;
        sortView = view;
        if (pullUpConfig == null) {
            return;
        }
        // The order flag is written before onRefresh, so the refresh and later pull-ups use the
        // new sort.
        pullUpConfig.setIsSortByTime(isSortByTime);
        onRefresh();
        // onRefresh raises needsRefresh through earlier paths, so clearing it and resetting the
        // presenter's pull-up lets the new sort page from the start with footer state 3.
        needsRefresh = false;
        ((ModuleListFromServerPresenter) listPresenter).resetPullUp();
        recyclerView.setFooterState(3);
        String docId = pullUpConfig.getCommentsDocId();//获取评论的docId
        // The comment document id from pull-up config picks the URL, by time or by popularity,
        // always for page 1.
        String commentUrl = isSortByTime ? CommentListHelper.getTimeCommentListUrl(docId, PAGE_ONE) : CommentListHelper.getHotCommentListUrl(docId, PAGE_ONE);
        // The task is built and queued from a pool thread. loadComplete hides the sort view and
        // binds the results.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                BeanLoadTask<?, ?, CommentsBean> beanLoadTask = new BeanLoadTask<>(
                        commentUrl, new BeanLoadListener<CommentsBean>() {
                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, CommentsBean> task) {
                        ViewUtils.setViewVisibility(view, View.GONE);
                        // Results are dropped when empty or when this fragment is hidden. The sort
                        // view is hidden either way.
                        if (task.getResult() == null || ModuleListFragment.this.isHidden()) {
                            return;
                        }

                        Object data = task.getParam();
                        if (TextUtils.isEmpty(data.toString())) {
                            return;
                        }
                        // The page is read back from the task's request parameter, so only a
                        // page-1 result after a sort change triggers the insert notification.
                        int page = CommentListHelper.getPageNumber(data.toString());
                        if (page == PAGE_ONE && sortChanged) {
                            CommentListHelper.notifyLastItemsInserted(sortChanged, recyclerAdapter);
                        }
                        bindComments(task.getResult());
                        // Each loaded comment page also advances currentPage and notifies the page
                        // manager with success state 256.
                        getPageManager().notifyState(256, ++currentPage, totalPage, task.getResult());
                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, CommentsBean> task) {
                        ViewUtils.setViewVisibility(view, View.GONE);
                    }

                    @Override
                    public void postExecut(BeanLoadTask<?, ?, CommentsBean> task) {

                    }
                }, CommentsBean.class, new ResponseParsers.CommentsParser(), 259);

                IfengNewsApp.getBeanLoader().load(beanLoadTask);
            }
        });
    }


    private void replyComment(boolean closeComment, CommentNewItemBean bean) {
        FragmentActivity activity = getActivity();
        // Replying needs the adapter, a non-null comment, a live activity, a network connection
        // and the root data, and each missing one ends the call, with a toast for the last two.
        if (recyclerAdapter == null || bean == null || ViewUtils.isActivityDestroyed(activity)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.with(activity).showNetworkError();
            return;
        }
        if (rootBean == null) {
            ToastUtil.show(activity, com.tortemex.news2.R.string.toast_no_funcition);
            return;
        }


        // A comment's own document URL is preferred, and the page's open URL is the fallback.
        String docUrl = bean.getDoc_url();
        if (TextUtils.isEmpty(docUrl)) {
            docUrl = ModuleListPageUtil.getDocUrl(rootBean, false);
        }

        CommentPostData commentPostData = new CommentPostData(staticId, buildCommentParam(docUrl));
        commentPostData.setCommentItem(bean);

        CommentUtils.showCommentWriteDialog(commentPostData, activity.getSupportFragmentManager(), new NormalCommentWriteFragment.CommentWriteListener() {
            @Override
            public void onCommentSent(CommentNewItemBean newItem) {
                if (recyclerAdapter == null || ViewUtils.isFragmentGone(ModuleListFragment.this)) {
                    return;
                }
                AppLogger.verbose(logTag, "replyComment onNewCommentSendSuccess");
                notifyCommentChanged();
                List<ItemData> items = recyclerAdapter.getItems();
                // The reply is not inserted as a new row. Its parent row's position is found and
                // redrawn after the reply is grouped under the parent.
                int insertPosition = CommentUtils.findInsertPosition(bean, newItem, closeComment, items);
                if (insertPosition < 0 || insertPosition >= items.size()) {
                    return;
                }
                // The map is created on the first reply. groupChildComment files the reply under
                // its parent so the detail dialog can show it later.
                if (newCommentsMap == null) {
                    newCommentsMap = new HashMap<>();
                }
                CommentUtils.groupChildComment(newCommentsMap, bean, newItem);
                if (bottomBarController != null) {
                    // The count is raised before the redraw, so the bottom bar shows the new total
                    // at once.
                    bottomBarController.setCommentNum(View.VISIBLE, DeviceUtil.formatCount(++commentCount));
                }
                recyclerAdapter.notifyItemChanged(insertPosition);
            }

            @Override
            public void onSubmitFailed(int statusCode, String hintMessage) {

            }

            @Override
            public void onDismissed() {

            }
        });
    }

    public void writeComment(boolean closeComment) {
        final FragmentActivity activity = getActivity();
        if (recyclerAdapter == null || ViewUtils.isActivityDestroyed(activity)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.with(activity).showNetworkError();
            return;
        }
        if (rootBean == null) {
            ToastUtil.show(activity, com.tortemex.news2.R.string.toast_no_funcition);
            return;
        }
        // A second write dialog is not opened while the previous one is still added.
        if (writeFragment != null && writeFragment.isAdded()) {
            return;
        }
        // closeComment picks which document URL the new comment is posted to.
        String docUrl = ModuleListPageUtil.getDocUrl(rootBean, closeComment);
        writeFragment = CommentUtils.showCommentWriteDialog(new CommentPostData(staticId, buildCommentParam(docUrl)), activity.getSupportFragmentManager(),
                new NormalCommentWriteFragment.CommentWriteListener() {

                    @Override
                    public void onCommentSent(CommentNewItemBean bean) {
                        if (recyclerAdapter == null || ViewUtils.isFragmentGone(ModuleListFragment.this)) {
                            return;
                        }
                        AppLogger.verbose(logTag, "writeNewComment onNewCommentSendSuccess");
                        notifyCommentChanged();
                        List<ItemData> items = recyclerAdapter.getItems();
                        // If no comment bar exists yet, one is appended with hasComments false,
                        // and its index becomes the last index of the list.
                        int lastDividingIndex = CommentUtils.findLastDividingLineIndex(items);
                        if (lastDividingIndex < 0) {
                            addCommentBar(false, items.size());
                            lastDividingIndex = items.size() - 1;
                        }
                        // getNextCommentIndex chooses where under the bar the new comment goes.
                        // With -1 nothing is inserted, but the list still scrolls to the comments.
                        int insertPosition = CommentUtils.getNextCommentIndex(bean, lastDividingIndex, items);
                        if (insertPosition != -1) {
                            bean.setUserWriteComment(true);
                            ItemData dataItem = new ItemData<>(bean);
                            recyclerAdapter.insertItem(dataItem, insertPosition);
                            if (bottomBarController != null) {
                                bottomBarController.setCommentNum(View.VISIBLE, DeviceUtil.formatCount(++commentCount));
                            }
                            updateCommentBar();
                        }
                        // Scrolling runs after the insert and the bar update, so the view lands on
                        // the bar with the new comment below it.
                        scrollToComments();
                    }

                    @Override
                    public void onSubmitFailed(int statusCode, String hintMessage) {

                    }

                    @Override
                    public void onDismissed() {

                    }
                });
    }


    /**
     * 通知数据的改变
     */
    private void notifyCommentChanged() {
        // Only a ModuleListActivity host is told that comments changed. Under other hosts this
        // does nothing.
        FragmentActivity activity = getActivity();
        if (activity instanceof ModuleListActivity) {
            ((ModuleListActivity) activity).openComments();
        }
    }


    private void updateCommentBar() {
        if (recyclerAdapter == null) {
            return;
        }
        List<ItemData> items = recyclerAdapter.getItems();
        // The index of the dividing line comes from CommentUtils, and the adapter changes that
        // row's data in place through setHasComment.
        int position = CommentUtils.updateDividingLineHasComment(items);
        recyclerAdapter.changeItemData(position, item -> setHasComment(items, item));
    }

    // The bar's has-comment flag is set from whether the whole list holds any comment, not only
    // the row just added.
    private static void setHasComment(List items, Object data) {
        DocDividingLineBean dividingLine = ModuleDataUtils.toDividingLineBean(data);
        if (dividingLine == null) {
            return;
        }
        dividingLine.setHasComment(CommentUtils.hasAnyComment(items));
    }

    // Collects the article, share, channel and statistic fields for comment dialogs, comment bars
    // and the detail view. staticId fills the channel id, verify and statistic id fields alike,
    // and the share URL is null when rootBean has no share info.
    public CommentParamBean buildCommentParam(String docUrl) {
        // 评论参数
        ShareInfoBean shareInfoBean = ModuleListPageUtil.getShareInfo(rootBean);
        return CommentParamBean.newCommentParamBean()
                .articleId(ModuleListPageUtil.getStaticId(rootBean))
                .articleType(linkType)
                .articleUrl(url)
                .addShareUrl(shareInfoBean == null ? null : shareInfoBean.getWeburl())
                .title(ModuleListPageUtil.getChName(rootBean))
                .commentURL(docUrl)
                .channelId(staticId)
                .commentVerify(staticId)
                .staID(staticId)
                .recomToken(recomToken)
                .simID(simId)
                .src(src)
                .addRefType(refType)
                .addPageType(ModuleListPageUtil.getPageType(rootBean))
                .addPageRef(pageRef)
                .addRefShowType(showType)
                .addDocThumbnail(ModuleListPageUtil.getShareThumbnail(rootBean))
                .build();

    }

    // The popup is hidden before the report page opens, using the channel name and static id from
    // rootBean.
    private void reportComment(CommentNewItemBean bean) {
        if (commentMenu != null) {
            commentMenu.hide();
        }

        //跳转网页进行举报
        CommentUtils.openCommentWebPage(getActivity(), bean, ModuleListPageUtil.getChName(rootBean), ModuleListPageUtil.getStaticId(rootBean));
    }

    /**
     * 评论菜单按钮
     */
    @Override
    public void copyClick(View v) {
        // The selected comment is read from the popup before it is hidden, and the copy then works
        // on that saved bean.
        CommentNewItemBean commentBean = commentMenu.getCommentBean();
        CommentPopupHelper commentMenu = this.commentMenu;
        if (commentMenu != null) {
            commentMenu.hide();
        }
        CommentListHelper.copyCommentText(getContext(), commentBean);
    }

    @Override
    public void deleteClick(View v) {
        if (ClickThrottle.isThrottled() || recyclerAdapter == null) {
            return;
        }
        // As with copy, the selection is captured first, the menu hidden, and deletion confirmed
        // through a dialog.
        CommentNewItemBean selectedComment = commentMenu.getCommentBean();
        CommentPopupHelper commentMenu = this.commentMenu;
        if (commentMenu != null) {
            commentMenu.hide();
        }
        CommentUtils.showDeleteConfirmDialog(getActivity(), selectedComment, recyclerAdapter);
    }

    @Override
    public void shareClick(View v) {
        // The shared comment is combined with the page share info and the current channel.
        CommentNewItemBean commentBean = commentMenu.getCommentBean();
        CommentPopupHelper commentMenu = this.commentMenu;
        if (commentMenu != null) {
            commentMenu.hide();
        }
        CommentUtils.shareComment(getContext(), commentBean, ModuleListPageUtil.getShareInfo(rootBean), channel);
    }

    @Override
    public void reportClick(View v) {
        // Reporting reuses reportComment with the comment the popup last showed.
        reportComment(commentMenu.getCommentBean());
    }

    private void showCommentDetail(CommentNewItemBean bean) {
        FragmentActivity activity = getActivity();
        if (recyclerAdapter == null || bean == null || ViewUtils.isActivityDestroyed(activity)) {
            return;
        }

        // The document URL follows the same order as replyComment: the comment's own URL first,
        // then the page's open URL.
        String docUrl = bean.getDoc_url();
        if (TextUtils.isEmpty(docUrl)) {
            docUrl = ModuleListPageUtil.getDocUrl(rootBean, false);
        }
        CommentParamBean commentParamBean = buildCommentParam(docUrl);
        // Replies sent from this page in this session are attached, so the detail view includes
        // them. If there are none, the value is null.
        commentParamBean.setNewComments(getNewComments(bean.getComment_id()));
        CommentDetailFragment fragment = CommentDetailFragment.newInstance(null, commentParamBean, 1.0f, bean, "");
        fragment.show(activity.getSupportFragmentManager(), "comment");
    }

    private ArrayList<CommentNewItemBean> getNewComments(String commentId) {
        if (newCommentsMap == null) {
            return null;
        }
        return newCommentsMap.get(commentId);
    }

    // Builds comment rows from a pull-up page. An empty result returns false and onPullUp reports
    // it as a failed load.
    private boolean appendComments(@NonNull CustomListDataBean moduleData) {
        List<ItemData> addItems = CommentUtils.buildCommentItems(
                moduleData.getComments(), staticId, ModuleListPageUtil.getPageType(rootBean),
                "", currentPage == 1);
        if (!addItems.isEmpty()) {
            List<ItemData> existed = recyclerAdapter.getItems();
            if (existed != null && !existed.isEmpty()) {
                // When the list has rows but no comment bar yet, one is added at the end before
                // the comments. An empty list gets no bar.
                if (CommentUtils.findLastDividingLineIndex(existed) < 0) {
                    addCommentBar(true, existed.size());
                }
            }
            recyclerAdapter.appendItems(addItems);
            return true;
        }
        return false;
    }

    // Starts the first content video after bindData's delay, but only on Wi-Fi, with a media
    // controller, and while the fragment is still usable.
    private void autoPlayFirstVideo() {
        List<ItemData> items = recyclerAdapter.getItems();
        ChannelVideoPlayer mediaController = recyclerAdapter.getMediaController();
        if (ViewUtils.isFragmentGone(ModuleListFragment.this) || items == null || mediaController == null) {
            return;
        }
        if (!NetworkUtil.isWifi()) {
            return;
        }
        // The first non-header row is the candidate. If it does not map to a channel item, nothing
        // plays.
        int index = findFirstContentIndex();
        if (index < 0 || index >= items.size()) {
            return;
        }
        ChannelItemBean videoItem = ModuleDataUtils.toChannelItemBean(items.get(index));
        if (videoItem == null) {
            return;
        }
        // The header count is added to turn the row index into a child index. A child that is not
        // attached yet ends the call.
        int childIndex = index + recyclerView.getHeaderViewsCount();
        if (childIndex >= recyclerView.getChildCount()) {
            return;
        }

        View childView = recyclerView.getChildAt(childIndex);
        RecyclerView.ViewHolder childHolder = recyclerView.getChildViewHolder(childView);
        // Only a video view holder can play. Other row types at that position are left alone.
        if (childHolder instanceof BaseChannelVideoViewHolder) {
            mediaController.playVideo(
                    (BaseChannelVideoViewHolder) childHolder,
                    VideoUtils.buildVideoInfo(videoItem));
        }
    }

    // Returns the index of the first row that is neither null nor a module header, or -1. For
    // example, [null, header, item] gives 2 and [header, header] gives -1.
    private int findFirstContentIndex() {
        List<ItemData> items = recyclerAdapter.getItems();
        int bestIndex = -1;
        if (items == null) {
            return bestIndex;
        }
        int index = 0;
        while (index < items.size()) {
            ItemData item = items.get(index);
            if (item == null || item.isModuleHeader()) {
                index++;
                continue;
            } else {
                bestIndex = index;
                break;
            }
        }

        return bestIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the superclass creation, and the end call follows it.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // The pause is recorded with the current visibility before the superclass pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.module_list.ui.ModuleListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.module_list.ui.ModuleListFragment");

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);

    }
}
