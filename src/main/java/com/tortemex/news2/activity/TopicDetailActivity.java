/*
 * Shows one topic page as a single pull-to-refresh list. loadTopicData requests the topic by id.
 * postExecut validates the response and prunes it, and loadComplete rebuilds the adapter from it:
 * a banner header, a title item, an optional slide, one block per subject (second nav, comment,
 * review, point, column), and the ads chosen by updateAds. Once the modules are in place,
 * loadCommentList adds a comment dividing line and paged comments after them. The recycler
 * position of that line, commentPosition, drives the comment button, the scroll-to-comment toggle
 * and where new comments are inserted. A scroll listener keeps the top bar style, the tab strip
 * and its alpha, and the selected tab in step with the list. The flags tabScrollNeeded and
 * tabSyncEnabled stop a tab click and the scroll it causes from driving each other in a loop. A
 * global layout listener on the decor view scrolls the list when the soft keyboard opens for a
 * reply and hands the offset back when the keyboard closes.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.module_list.EmptyData;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.bean.module_list.SpaceParam;
import com.tortemex.news2.bean.module_list.TopicModuleTitleData;
import com.tortemex.news2.bean.module_list.TopicReviewSingleData;
import com.tortemex.news2.bean.module_list.TopicSlideData;
import com.tortemex.news2.bean.module_list.TopicTitleData;
import com.tortemex.news2.bean.module_list.TopicViewPointData;
import com.tortemex.news2.bean.module_list.TopicViewSecondNavData;
import com.tortemex.news2.bean.new_topic.NewTopicData;
import com.tortemex.news2.bean.new_topic.NewTopicMeta;
import com.tortemex.news2.bean.new_topic.NewTopicResult;
import com.tortemex.news2.bean.new_topic.NewTopicSubjects;
import com.tortemex.news2.bean.new_topic.NewTopicUnit;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.comment.CommentType;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentDetailFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.comment.new_comment.MoreCommentItemBean;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.BaseItemAttribute;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.new_topic.tab.AutoScrollHoriRecyclerView;
import com.tortemex.news2.new_topic.tab.TopicTabRecycleAdapter;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengBottomToolbar;
import com.tortemex.news2.widget.LoadableViewWithFlingDetector;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.loader.ListLoadableActivity;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.ResponseParsers;
import unnamed.CommentActionListener;
import unnamed.ItemEventListener;
import unnamed.ChannelItemRenderUtil;
import unnamed.CommentPopupHelper;
import unnamed.CommentListHelper;
import unnamed.ReadingHistoryDbManager;
import unnamed.CommentUtils;
import unnamed.ModuleDataUtils;
import unnamed.CommentPostData;
import unnamed.TopicHeaderView2;
import unnamed.ChannelRecordManager;
import unnamed.ShareDialog2;
import unnamed.ShareDispatcher;
import unnamed.ShareHandler;
import unnamed.ClickThrottle;
import unnamed.BackNavigationFlags;
import unnamed.ThemeUtil;
import unnamed.DensityUtil;
import unnamed.DeviceInfoUtils;
import unnamed.LinkRouter;
import unnamed.UrlBuilder;
import unnamed.StatusBarUtil;
import unnamed.SubscribeManager;
import unnamed.TopicConverter;
import unnamed.ViewUtils;
import unnamed.UserAccountPrefs;
import unnamed.ToastUtil;
import unnamed.WorkThreadHelper;
import unnamed.ValueConsumer;
import unnamed.UrlEncoder;
import unnamed.ItemInfo;
import unnamed.NetworkUtil;
import unnamed.BeanLoadTask;
import unnamed.BeanLoadListener;
import unnamed.RetryListener;
import unnamed.LoadableView;
import unnamed.AppLogger;
import unnamed.SwipeCallback;
import unnamed.DeviceUtil;
import unnamed.CacheItemState;

/**
 * 新专题单页
 */
@NBSInstrumented
public class TopicDetailActivity extends ListLoadableActivity<NewTopicResult> implements
        View.OnClickListener, CommentActionListener,
        ItemEventListener, CommentPopupHelper.CommentMenuListener,
        BeanLoadListener<NewTopicResult>, SwipeCallback, PullRefreshRecyclerView.ListViewListener {

    /**
     * Pixel distances that updateHeaderAlpha uses as the fade range of the top menu. The default
     * applies to a normal banner, SLIDE_CLOSE_SPACE when the big banner is visible, and
     * BANNER_CLOSE_SPACE when the header has no banner; the no-banner case is checked last, so it
     * wins.
     */
    private static final int DEFAULT_CLOSE_SPACE = DensityUtil.dp2px(71f);
    private static final int BANNER_CLOSE_SPACE = DensityUtil.dp2px(18f);
    /**
     * Item-top threshold used by isTopTitleReached and isModuleTitleReached. A title whose top is
     * non-zero and above this many pixels from the list top counts as reached.
     */
    private static final int TOP_TITLE_THRESHOLD = DensityUtil.dp2px(64f);
    private static final int SLIDE_CLOSE_SPACE = DensityUtil.dp2px(432f);

    private PullRefreshRecyclerView recyclerView;
    private ModuleRecyclerAdapter moduleAdapter;
    /**
     * Adapter index of the first module title of the current load, recorded by addModuleTitle.
     * isModuleTitleReached treats any first visible position beyond it as past the first module.
     * The initial 5 only matters before any title has been added.
     */
    private int firstModuleIndex = 5;

    private LoadableViewWithFlingDetector loadView;
    /**
     * Request path of the topic. It comes from the id extra, or, for ACTION_VIEW intents, from the
     * URL-decoded last path segment of the data URI. loadTopicData appends queryString to it, and
     * buildCommentParam sends it as the article URL.
     */
    public String topicId = "";
    /**
     * One channel object is reused for every load. bindChannel overwrites its id and name, and the
     * same instance is handed to the adapter, the header and the share dialogs.
     */
    private Channel channel = new Channel();
    private ImageView backButton;
    private IfengBottomToolbar bottomToolbar;
    private ImageView bottomCollectionView;
    private ImageView followButton;
    private TextView commentNumView;
    private ImageView commentIconView;
    private View commentNumWrapper;
    private View shareView;
    /**
     * Last successfully loaded topic. While it or its meta is null, the meta getters such as
     * getStaticId3 and getShareUrl2 return empty strings, and share and writeComment refuse to
     * act.
     */
    private NewTopicUnit topicUnit;
    /**
     * Starts from the thumbnail extra and is replaced by the meta thumbnail when the response
     * carries a non-empty one. getThumbnailUrl turns null into an empty string.
     */
    private String thumbnail = null;
    /**
     * Running module number given to each TopicModuleTitleData. It is reset to 0 at every load and
     * whenever the adapter is empty, and is incremented before use, so the first title gets 1.
     * addModules also uses it as the statistic prefix.
     */
    private int moduleSequence = 0;
    private LinearLayout menuLayout;
    private AutoScrollHoriRecyclerView tabRecyclerView;
    private View bottomLine;
    private View topPlaceHolder;
    private View backKeyPlaceHolder;
    /**
     * True while the dark top bar style is shown. showTopBar and hasToShowTopBar only act when it
     * changes, and onScrolled only syncs tabs while it is true.
     */
    private boolean topBarVisible = false;
    private boolean isFirstLoad = false;
    private TextView writerCommentView;
    private String commentModuleTitle;

    /**
     * The three style-specific ads are picked by updateAds on each load. The banner ad goes into
     * the header, the big-image ad goes before the third subject, and the slide ad goes before the
     * comment title.
     */
    private ChannelItemBean bannerAd;
    private ChannelItemBean bigImageAd;
    private ChannelItemBean slideAd;
    private TopicHeaderView2 headerHelper;
    private TopicTabRecycleAdapter tabAdapter;
    private CommentPopupHelper commentPopup; // 评论操作弹窗
    /**
     * Join count from the last comment page. It is incremented locally each time this page sends a
     * comment or a reply, so the displayed count grows without a reload.
     */
    private int commentCount;
    private boolean hasSlide; // 是否有轮播控件

    /**
     * Items of the most recent review subject. addReviews rebuilds it for every review subject,
     * and expandFoldedReviews reads index 3 and everything from index 4 out of it.
     */
    private List<TopicReviewSingleData> reviewItems = new ArrayList<>(); // 观点实体数组
    /**
     * Column module data whose items beyond showNum are still hidden, keyed by module title.
     * addModules fills it, and expandModuleItems removes an entry when it expands it. Two modules
     * with the same title share one key, so the later one is stored.
     */
    private HashMap<String, NewTopicData> foldedReviewMap = new HashMap<>(); // 未展开的模块数据（按标题）
    /**
     * Set by sendPageStatistic; once a load has sent the page statistic, later reloads of this
     * instance skip it.
     */
    private boolean hasRequestedLoad = false;
    /**
     * The title item's top captured on the first header update; it is the baseline for the alpha
     * fade. It is written to and restored from the saved instance state, together with
     * firstScrollDone.
     */
    private float savedTopPosition = 0f;
    private boolean firstScrollDone = false;
    /**
     * Meta kept by bindBottomBanner only when a bottom banner ad exists. addBottomBannerAd appends
     * that ad after the first comment page has been inserted.
     */
    private NewTopicMeta bottomBannerMeta;

    // 评论相关
    // 评论默认处于初始化状态
    private CommentType commentScrollState = CommentType.COMMENT_INIT;
    /**
     * Recycler position (header views included) of the last comment dividing line. It is -1 until
     * updateCommentPosition first runs, and updateCommentButtonState skips the comment styling
     * while it is -1.
     */
    private int commentPosition = -1;
    /**
     * Sort used for follow-up comment pages. onCommentVisibility replaces it, and the load-more
     * event reuses it.
     */
    private String commentSort = "hot";
    /**
     * Visible height of the first visible item, recorded at scroll idle while the list is above
     * the comments. scrollToComment uses its negative as the offset when it returns to
     * scrollTargetPosition.
     */
    private int commentOffset;
    /**
     * Page number parsed from the request parameters of the last completed comment request. The
     * load-more event computes the next page from it.
     */
    private int commentPageType;
    /**
     * Replies sent from this page, grouped by CommentUtils.groupChildComment. showCommentDetail
     * passes the entries for a parent comment id so the detail sheet can show them.
     */
    private HashMap<String, ArrayList<CommentNewItemBean>> commentReplies;
    private CommentDetailFragment commentDetailFragment;
    private View commentLoadingView;
    /**
     * Becomes true once onCommentVisibility triggers a reload, and is passed to
     * CommentListHelper.notifyLastItemsInserted on the next first page.
     */
    private boolean commentRequested;
    private boolean commentLocked;
    private int commentItemCount;
    /**
     * Cleared when a comment page comes back empty, and set again after the user posts. While it
     * is false, scrollToComment opens the comment writer, and the first page adds no comment
     * items.
     */
    private boolean hasMoreComments = true;
    /**
     * After the first comment button tap, scrollToComment no longer considers jumping to the top.
     */
    private boolean scrollHandled;
    private String articleType;
    private String queryString;
    private TopicTitleData topTitleData;
    private TopicModuleTitleData firstModuleTitleData;
    /**
     * Comes from the from-share-to-comment extra. The first comment page to load consumes it by
     * scrolling to the comments once.
     */
    private boolean scrollToCommentPending = false;
    private boolean tabScrollNeeded = false; // tab选中时是否滚动列表
    /**
     * Also written by tab clicks on non-comment modules and at scroll idle above the comment area.
     * scrollToComment returns to it when the comment button is tapped while the list is at the
     * comments.
     */
    private int scrollTargetPosition; // 上次浏览位置
    private boolean tabSyncEnabled = false; // 滚动时是否同步tab

    /**
     * Reads the launch extras before the views exist. For an ACTION_VIEW intent, the topic id from
     * the data URI overrides the id extra. For the push action, a static flag on the application
     * class is raised. resetPageState runs before super so the base class starts from a cleared
     * state.
     */
    @Override
    public void initIntentData() {
        resetPageState();
        super.initIntentData();
        thumbnail = (String) getExtra("extra.com.ifeng.news2.thumbnail");
        topicId = (String) getExtra("id");
        articleType = (String) getExtra("extra.com.ifeng.news2.article_type");
        // Defaults to false when the extra is absent, so only a launch that explicitly asks for it
        // scrolls to the comments.
        scrollToCommentPending = (boolean) getExtraOrDefault("extra.com.ifeng.news2.from_share_to_comment", false);
        queryString = (String) getExtra("extra.com.ifeng.news2.queryString");
        String action = getIntent().getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = getIntent().getData();
            try {
                // URLDecoder.decode(String) uses the platform default charset. Any exception,
                // including one from a missing data URI, is caught, and topicId keeps the value
                // read from the extra.
                topicId = URLDecoder.decode(uri.getLastPathSegment());
            } catch (Exception e) {
                e.printStackTrace();
            }
            IfengNewsApp.shouldRestart = false;
        }
        if ("action.com.ifeng.news2.push".equals(action)) {
            IfengNewsApp.backFromPushOrWidget = true;
        }
        // Negative feedback is turned off on the shared channel before bindChannel hands it to the
        // adapter.
        channel.setShowNegativeFeedback(false);
    }

    /**
     * Restores the header-fade baseline before the views are built. initViews must run before
     * loadTopicData because the load callbacks use recyclerView, loadView and the toolbar. The
     * tracing calls bracket the whole creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            firstScrollDone = savedInstanceState.getBoolean("topic_module_first_scroll");
            savedTopPosition = savedInstanceState.getFloat("topic_module_top");
        }
        setContentView(com.tortemex.news2.R.layout.activity_topic_detail);
        initViews();
        // Marks the push record for the raw topic id as read. sendPageStatistic later marks the
        // static id as well when the launch came from a push.
        IfengNewsApp.getInstance().getPushDBUtil().markRead(topicId);
        loadTopicData();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * Creates the comment popup and the module adapter, wires the list, the load-state view, the
     * toolbar buttons and the tab strip to this activity, and registers the keyboard layout
     * listener last, once every view it touches exists.
     */
    private void initViews() {
        commentPopup = new CommentPopupHelper(this);
        commentPopup.setListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Views are returned to the recycled pool when the list is detached from the window.
        layoutManager.setRecycleChildrenOnDetach(true);
        initModuleAdapter();
        recyclerView = findViewById(com.calrebex.news.R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        // No item animator, so inserts, removals and notifyItemChanged redraw at once instead of
        // animating.
        recyclerView.setItemAnimator(null);
        recyclerView.setListViewListener(this);
        recyclerView.setAdapter(moduleAdapter);
        loadView = findViewById(com.calrebex.news.R.id.load_state_view);
        // Retrying after a failed or offline load reissues the same topic request; loadComplete
        // then rebuilds the whole list.
        loadView.setOnRetryListener(new RetryListener() {
            @Override
            public void onRetry(View retryView) {
                loadTopicData();
            }
        });
        loadView.setOnFlingListener(this);

        // 顶部按钮
        findViewById(com.tortemex.news2.R.id.detail_comment_module).setVisibility(View.GONE);
        backButton = findViewById(com.tortemex.news2.R.id.topic_back);
        bottomToolbar = findViewById(com.calrebex.news.R.id.detail_tabbar);
        bottomCollectionView = bottomToolbar.findViewById(com.tortemex.news2.R.id.bottom_collection);
        bottomCollectionView.setVisibility(View.GONE);
        followButton = findViewById(com.tortemex.news2.R.id.iv_topic_follow);
        commentNumView = bottomToolbar.findViewById(com.calrebex.news.R.id.comment_num);
        commentIconView = bottomToolbar.findViewById(com.tortemex.news2.R.id.iv_comment);
        commentNumWrapper = findViewById(com.calrebex.news.R.id.comment_num_wraper);
        topPlaceHolder = findViewById(com.tortemex.news2.R.id.top_place_holder);
        backKeyPlaceHolder = findViewById(com.tortemex.news2.R.id.backKeyPlaceHolder);
        commentNumView.setOnClickListener(this);
        commentNumWrapper.setOnClickListener(this);

        bottomLine = findViewById(com.tortemex.news2.R.id.bottom_line);
        menuLayout = findViewById(com.tortemex.news2.R.id.menu_layout);
        // Tab strip fed by updateTabs from the module titles. Its clicks come back through
        // tabClickListener, and onScrolled drives its selection.
        tabRecyclerView = findViewById(com.calrebex.news.R.id.auto_scroll_recyclerview);
        // 设置item间距
        tabRecyclerView.setItemSpace(DensityUtil.dp2px(26f));
        // 设置滚动速度
        tabRecyclerView.setScrollSpeed(0.8f);
        // 设置插值器
        tabRecyclerView.setInterpolator(2);
        // 设置adapter
        tabAdapter = new TopicTabRecycleAdapter();
        tabAdapter.setOnTabClickListener(tabClickListener);
        tabRecyclerView.setAdapter(tabAdapter);

        // headerHelper is still null here, so the light style with the white back icon is shown
        // until a load decides otherwise.
        updateTopBarStyle(false);
        backButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        // The top placeholder is sized to the status bar height, so the menu under it starts below
        // the status bar.
        ViewGroup.LayoutParams lp = topPlaceHolder.getLayoutParams();
        int statusBarHeight = DeviceInfoUtils.getStatusBarHeight(this);
        lp.height = statusBarHeight;
        topPlaceHolder.setLayoutParams(lp);
        writerCommentView = findViewById(com.calrebex.news.R.id.bottom_writer_comment);
        writerCommentView.setVisibility(View.GONE);
        writerCommentView.setOnClickListener(this);
        // 分享
        shareView = bottomToolbar.findViewById(com.calrebex.news.R.id.bottom_share);
        shareView.setOnClickListener(this);
        // Registers the global layout listener on the decor view; onDestroy removes the same
        // instance.
        setupLayoutListener();
    }

    /**
     * The casts pick which interface the adapter receives for item events and for comment actions,
     * because this class implements both.
     */
    private void initModuleAdapter() {
        moduleAdapter = new ModuleRecyclerAdapter(getLifecycle());
        moduleAdapter.setViewListener((ItemEventListener) this);
        moduleAdapter.setRefreshListener((CommentActionListener) this);
    }

    /**
     * Builds the page statistic for the first successful load. ref depends on the intent action:
     * ACTION_VIEW turns an empty ref into "outside", the push action marks the static id read, and
     * any other action takes the referring channel's id when the channel extra is present.
     * Example: tag "abc" with rnum "3" gives rnum "abc_3" and an encoded tag; an empty tag leaves
     * rnum unchanged.
     */
    private void sendPageStatistic() {
        // 页面统计只发一次
        if (hasRequestedLoad) {
            return;
        } else {
            hasRequestedLoad = true;
        }
        Intent intent = getIntent();
        // Switching on a null String throws NullPointerException, so a missing action is mapped to
        // an empty string and falls to the default branch.
        String intentAction = intent.getAction() != null ? intent.getAction() : "";
        String sid = getStaticId3();
        String tag = pageBean.getTag();
        String rnum = pageBean.getRnum();
        String ref = pageBean.getRef();
        switch (intentAction) {
            case Intent.ACTION_VIEW:
                ref = TextUtils.isEmpty(ref) ? "outside" : ref;
                break;
            case "action.com.ifeng.news2.push":
                IfengNewsApp.getInstance().getPushDBUtil().markRead(sid);
                break;
            default:
                Channel referredChannel = (Channel) getExtra("extra.com.ifeng" +
                        ".news2.channel");
                if (referredChannel != null) {
                    ref = referredChannel.getId();
                }
                break;
        }
        // rnum gets the tag prefix only when both values are non-empty; otherwise the original
        // rnum, possibly empty, is kept.
        rnum = !TextUtils.isEmpty(rnum) && !TextUtils.isEmpty(tag) ? tag + "_" + rnum : rnum;
        String utf8Tag = !TextUtils.isEmpty(tag) ? UrlEncoder.encodeSafe(tag) : tag;
        builtPageBean.setId(sid);
        builtPageBean.setRef(ref);
        builtPageBean.setType(StatisticUtil.StatisticPageType.topic.toString());
        builtPageBean.setTag(utf8Tag);
        builtPageBean.setRnum(rnum);
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
    }

    /**
     * Also runs on retry and on pull-to-refresh. Example: topicId "a/b?x=1" with queryString "y=2"
     * gives "a/b?x=1&y=2", and topicId "a/b" gives "a/b?y=2". UrlBuilder.build finishes the URL,
     * and the loader reports back to postExecut and then to loadComplete or loadFail of this
     * activity.
     */
    private void loadTopicData() {
        // 页面已销毁时不再请求
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        StringBuilder urlBuilder = new StringBuilder(topicId);
        if (!TextUtils.isEmpty(queryString)) {
            if (topicId.contains("?")) {
                urlBuilder.append("&");
            } else {
                urlBuilder.append("?");
            }
            urlBuilder.append(queryString);
        }
        // 构建请求
        BeanLoadTask newTopicTask = new BeanLoadTask<>(UrlBuilder.build(urlBuilder.toString()),
                this,
                NewTopicResult.class,
                ResponseParsers.createNewTopicResultParser(),
                259);
        // 请求
        IfengNewsApp.getBeanLoader().startLoading(newTopicTask);
    }

    /**
     * Validates the parsed response. A non-zero code, or a missing unit, meta or body, or an empty
     * body, sets the result to null. removeInvalidSubjects prunes the body list in place, so
     * loadComplete only sees subjects with content; if pruning empties the body, the result is
     * also set to null.
     */
    @Override
    public void postExecut(BeanLoadTask<?, ?, NewTopicResult> task) {
        NewTopicResult newTopicResult = task.getResult();
        if (newTopicResult != null && newTopicResult.getCode() == 0
                && newTopicResult.getTopicUnit() != null && newTopicResult.getTopicUnit().getMeta()
                != null && newTopicResult.getTopicUnit().getBody() != null &&
                !newTopicResult.getTopicUnit().getBody().isEmpty()) {
            ArrayList<NewTopicSubjects> data = newTopicResult.getTopicUnit().getBody();
            removeInvalidSubjects(data);
            if (data.isEmpty()) {
                task.setResult((NewTopicResult) null);
            }
        } else {
            task.setResult((NewTopicResult) null);
        }
    }

    /**
     * Rebuilds the list from scratch. It resets the sequence and the items, adds the title item
     * and the optional slide, then one block per subject in body order. Afterwards it derives the
     * tabs from the added titles and requests the first page of hot comments. The comment divider
     * and comments arrive later through loadCommentList, after all module items.
     */
    @Override
    public void loadComplete(BeanLoadTask<?, ?, NewTopicResult> task) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        topicUnit = task.getResult().getTopicUnit();
        NewTopicMeta meta = topicUnit.getMeta();
        if (!TextUtils.isEmpty(meta.getThumbnail())) {
            thumbnail = meta.getThumbnail();
        }
        ArrayList<NewTopicSubjects> data = topicUnit.getBody();
        // Only an online value of exactly "1" shows the topic. Anything else, including null,
        // shows the offline alert and goes through loadFail, so the retry view appears.
        if (!TextUtils.equals("1", meta.getOnline())) {
            showOfflineView();
            loadFail(task);
            return;
        }
        // 评论开关关闭样式
        if (meta.isCloseComment()) {
            // With comments closed, the bottom toolbar fades out, but the modules are still shown.
            bottomToolbar.startFadeOut();
        }
        // 页面统计
        sendPageStatistic();
        // 记录阅读历史
        recordTopicVisit(topicId, topicUnit.getMeta().getTitle());
        // Cleared so that addModuleTitle records the first title of this load, and its index,
        // afresh.
        firstModuleTitleData = null;
        // 更新广告
        updateAds(meta);
        // 加载频道
        bindChannel();
        IfengNewsApp.getInstance().getRecordUtil().addRecord(getStaticId3());
        ChannelRecordManager.getInstance().record(getStaticId3());
        // 关闭状态提示View
        loadView.showContent();
        // Resets the module numbering and empties the adapter before rebuilding, so a reload never
        // appends to stale items.
        moduleSequence = 0;
        moduleAdapter.setItems(new ArrayList<>());
        recyclerView.stopRefresh();
        // 横幅（头图区域）
        updateBannerHeader(meta);
        // 只要头图区域有数据，正常显示就添加TopicTitle
        if (headerHelper != null) {
            // 起始位置（7dp，无头图时加上状态栏高度）
            int topSpacing = DensityUtil.dp2px(7f);
            if (headerHelper.isNoBanner()) {
                topSpacing += DeviceInfoUtils.getStatusBarHeight(this);
            }
            topTitleData = new TopicTitleData(meta, topSpacing);
            moduleAdapter.addItem(new ItemData<>(topTitleData));
        }
        updateTopBarStyle(false);
        // A slide is added only when the big banner is not shown; addSlideItem also records
        // hasSlide, which later spacing and statistic prefixes use.
        if (!ViewUtils.isBigBannerVisible(meta)) {
            // 添加轮播
            addSlideItem(meta);
        }
        // Cleared so that a load-more item from a previous load cannot expand data that is no
        // longer shown.
        foldedReviewMap.clear();
        for (int i = 0; i < data.size(); i++) {
            NewTopicSubjects subjects = data.get(i);
            // The big-image ad goes in just before the third subject, only when the body has at
            // least three subjects and the third is not the comment subject. Because the check
            // runs only at i == 2, it is added at most once per load.
            if (bigImageAd != null && i == 2 && !TextUtils.equals("comment", data.get(2).getType())) {
                // 复制广告链接
                bigImageAd.copyAdsLink();
                bigImageAd.setLineViewType("top_bold_bottom_thin");
                moduleAdapter.addItem(bigImageAd);
            }
            switch (data.get(i).getType()) {
                case "secondnav":
                    // 分类导航
                    addSecondNav(subjects);
                    break;
                // The slide ad goes in first, then the comment module title. The title gets 10dp
                // of top spacing when the comment subject has no data and 0 otherwise. Its text is
                // kept for scrollToComment, the tab clicks and the divider style.
                case "comment":
                    addSlideAd();
                    // 参与讨论
                    // 为了插广告和参与讨论之间的间隙，判断参与讨论标题下一部分是否有数据
                    List<NewTopicData> listData = subjects.getData();
                    int listHeight = DensityUtil.dp2px(10f);
                    if (listData != null && !listData.isEmpty()) {
                        listHeight = 0;
                    }
                    commentModuleTitle = subjects.getTitle();
                    addModuleTitle(commentModuleTitle, listHeight,
                            subjects.getShoulderAd());
                    break;
                case "review":
                    // 观点
                    addReviews(subjects);
                    break;
                case "point":
                    addViewPoints(subjects);
                    break;
                case "column":
                    addModules(subjects);
                    break;
                default:
                    break;
            }
        }
        // The bottom banner is only remembered here; it is appended after the first comment page
        // so that it ends up below the comments.
        bindBottomBanner(meta);
        writerCommentView.setVisibility(View.VISIBLE);
        // tab
        updateTabs();
        // 滚动监听（动态判断文字和moduleTitle显示隐藏）
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
        // 加载第一页热门评论
        loadComments(1, "hot");
    }

    /**
     * Keeps the meta only when it carries a bottom banner ad; addBottomBannerAd relies on that
     * when it reads the ad data without a null check.
     */
    private void bindBottomBanner(NewTopicMeta meta) {
        if (meta == null || meta.getAdData() == null || meta.getAdData().getBottomBannerAd() ==
                null) {
            return;
        }
        bottomBannerMeta = meta;
    }

    /**
     * Appends the bottom banner at the current end of the list with the banner view style and a
     * bold top line. The ad's link is copied first, like every other ad added here.
     */
    private void addBottomBannerAd(NewTopicMeta meta) {
        if (meta == null) {
            return;
        }
        ChannelItemBean bannerAd = meta.getAdData().getBottomBannerAd();
        if (bannerAd != null) {
            bannerAd.copyAdsLink();
            bannerAd.getStyle().setView("banner");
            bannerAd.setLineViewType("top_has_bold");
            moduleAdapter.addItem(bannerAd);
        }
    }

    // 用户访问此专题
    private void recordTopicVisit(final String topicId, final String title) {
        // Nothing is recorded before a topic has loaded, because saveTopicVisit reads the document
        // id and thumbnail from topicUnit.
        if (topicUnit == null) {
            return;
        }
        // Runs saveTopicVisit on a worker thread. The lambda passes the helper's consumer and
        // cache state through, and saveTopicVisit does not use them.
        WorkThreadHelper.INSTANCE.doInWorkThread((consumer, cacheItemState) -> saveTopicVisit(topicId, title, consumer, cacheItemState));
    }

    /**
     * Inserts a reading-history row of type "topic3" with the current time, the device id and the
     * page source. The uid is filled only for a logged-in user and is null otherwise. topicUnit is
     * read when the worker runs, not when the task is queued.
     */
    private void saveTopicVisit(final String topicId, final String title, ValueConsumer consumer, CacheItemState cacheItemState) {
        String uid = null;
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
            uid = UserAccountPrefs.getInstance().getString("uid");
        }
        final String deviceId = DeviceUtil.getDeviceId(TopicDetailActivity.this);
        final String docid = topicUnit.getMeta().getDocumentId();
        ReadingHistoryDbManager.Companion.getInstance().insertRecord(docid, topicId,
                title, "topic3", new Date(),
                deviceId, uid, pageBean.getSrc(),
                topicUnit.getMeta().getThumbnail(), "", "0", "0", queryString);
    }

    /**
     * 轮播
     */
    private void addSlideItem(NewTopicMeta meta) {
        // A missing or empty slide list leaves hasSlide false. That means no 10dp spacer before
        // the second nav and no +1 on the statistic module index in addModules.
        if (meta == null || meta.getSlide() == null || meta.getSlide().isEmpty()) {
            hasSlide = false;
            return;
        }
        List list = meta.getSlide();
        moduleAdapter.addItem(new ItemData<>(new TopicSlideData(list, "0")));
        hasSlide = true;
    }

    /**
     * Shared by network failures and the offline path. It stops the refresh animation, shows the
     * retry view and switches to the dark top bar, because there is no banner behind it.
     */
    @Override
    public void loadFail(BeanLoadTask<?, ?, NewTopicResult> task) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        recyclerView.stopRefresh();
        loadView.showRetryView();
        updateTopBarStyle(true);
    }

    /**
     * 更新所有广告（按照view样式归类）
     */
    private void updateAds(final NewTopicMeta meta) {
        // All three are cleared first so that a reload without ads shows none. Within one
        // response, a later ad of the same style replaces an earlier one; for example, two
        // "bigimg" ads leave the second.
        bannerAd = null;
        bigImageAd = null;
        slideAd = null;
        if (meta == null || meta.getAd() == null) {
            return;
        }
        List<ChannelItemBean> ads = meta.getAd();
        for (int i = 0; i < ads.size(); i++) {
            ChannelItemBean adTemp = ads.get(i);
            if (adTemp == null || adTemp.getStyle() == null || TextUtils.isEmpty(adTemp.getStyle().getView())) {
                continue;
            }
            String adType = adTemp.getStyle().getView();
            if (TextUtils.equals(adType, "slideimg")) {
                slideAd = adTemp;
            } else if (TextUtils.equals(adType, "bannerimg")) {
                bannerAd = adTemp;
            } else if (TextUtils.equals(adType, "bigimg")) {
                bigImageAd = adTemp;
            }
        }
    }

    /**
     * 轮播插屏广告
     */
    private void addSlideAd() {
        // Inserted directly before the comment module title, and only when a "slideimg" ad was
        // found.
        if (slideAd == null) {
            return;
        }
        // 复制广告链接
        slideAd.copyAdsLink();
        slideAd.setLineViewType("top_bold_bottom_thin");
        moduleAdapter.addItem(slideAd);
    }

    /**
     * Points the shared channel at the topic's static id and sets up the adapter with it. It then
     * registers the adapter's media controller as the callback that onBackPressed checks for
     * playback.
     */
    private void bindChannel() {
        String sid = getStaticId3();
        channel.setId(sid);
        channel.setName("topic");
        moduleAdapter.setup(this, sid, true, channel);
        setCallback(moduleAdapter.getMediaController());
    }

    /**
     * 移除所有无内容subject
     */
    public void removeInvalidSubjects(@NonNull List<NewTopicSubjects> data) {
        // Uses Iterator.remove so subjects can be dropped during the traversal without a
        // ConcurrentModificationException. The list passed in is changed in place.
        Iterator<NewTopicSubjects> itr = data.iterator();
        while (itr.hasNext()) {
            NewTopicSubjects subjects = itr.next();
            if (!TopicConverter.hasContent(subjects)) {
                itr.remove();
            }
        }
    }

    /**
     * Shows the offline alert and hides writing, collecting and sharing, each guarded in case its
     * view was not found. The dark style is forced because no banner is shown.
     */
    private void showOfflineView() {
        findViewById(com.tortemex.news2.R.id.offline_alert_view).setVisibility(View.VISIBLE);
        if (writerCommentView != null) {
            writerCommentView.setVisibility(View.GONE);
        }
        if (bottomCollectionView != null) {
            bottomCollectionView.setVisibility(View.GONE);
        }
        if (shareView != null) {
            shareView.setVisibility(View.GONE);
        }
        updateTopBarStyle(true);
    }

    /**
     * The dark style is used when it is forced or when the header has no banner; otherwise the
     * light style with the white back icon is used. updateFollowIcons gets the follow button in
     * its second argument for dark and in its third for light, and onClick mirrors this when it
     * toggles. Only the dark branch lets the status bar follow night mode; the light branch always
     * passes false.
     */
    private void updateTopBarStyle(boolean showDarkStyle) {
        if (showDarkStyle || (headerHelper != null && headerHelper.isNoBanner())) {
            // 深色导航
            backButton.setImageResource(com.tortemex.news2.R.drawable.gray_back);
            // 更新关注样式
            followButton.setVisibility(View.VISIBLE);
            SubscribeManager.updateFollowIcons(getStaticId3(), followButton, null);
            // 状态栏深色（夜间模式除外）
            StatusBarUtil.setStatusBarType(this, 1, !ThemeUtil.isNightMode());
        } else {
            // 浅色导航
            backButton.setImageResource(com.tortemex.news2.R.drawable.white_back);
            // 大图状态
            followButton.setVisibility(View.VISIBLE);
            SubscribeManager.updateFollowIcons(getStaticId3(), null, followButton);
            // 状态栏强制浅色
            StatusBarUtil.setStatusBarType(this, 1, false);
        }
    }

    /**
     * 由moduleTitle生成TAB，没有TAB时隐藏菜单
     */
    private void updateTabs() {
        // Builds one tab per non-empty module title in adapter order. tabScrollNeeded is cleared
        // so that the first selection caused by the new tabs does not scroll the list. With no
        // tabs, the menu and its bottom line are hidden; with tabs, their visibility is left as it
        // is.
        if (moduleAdapter == null) {
            return;
        }
        // 下一次tab选中不滚动列表
        tabScrollNeeded = false;
        List<ItemInfo> tabs = new ArrayList<>();
        int count = moduleAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            ItemData itemData = moduleAdapter.getItem(i);
            if (itemData == null) {
                continue;
            }
            Object item = itemData.getData();
            if (!(item instanceof TopicModuleTitleData)) {
                continue;
            }
            String tabName = ((TopicModuleTitleData) item).getTitle();
            if (TextUtils.isEmpty(tabName)) {
                continue;
            }
            tabs.add(new ItemInfo.Builder().setTitle(tabName).setHeight(6).build());
        }
        if (!tabs.isEmpty()) {
            tabAdapter.setTabs(tabs);
        } else {
            menuLayout.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * TAB点击接口
     */
    TopicTabRecycleAdapter.OnTabClickListener tabClickListener = new TopicTabRecycleAdapter.OnTabClickListener() {
        // Selects the clicked tab and, when the click came from the user, scrolls the list so that
        // the matching module title sits 41dp below the top. tabSyncEnabled is cleared so that
        // onScrolled skips re-selecting a tab for the scroll this click causes. tabScrollNeeded is
        // false when the selection came from code (updateTabs or selectTab), and it is set back to
        // true on every path past the empty-name check.
        @Override
        public void onTabClick(String tabName, int tabIndex) {
            if (TextUtils.isEmpty(tabName) || tabAdapter == null) {
                return;
            }
            // 屏蔽本次滚动引起的tab同步
            tabSyncEnabled = false;
            if (tabRecyclerView != null) {
                tabRecyclerView.scrollToTab(tabIndex);
            }
            tabAdapter.setSelectedTab(tabIndex);
            // 需要时滚动列表到对应模块
            if (tabScrollNeeded && !TextUtils.isEmpty(tabName)) {
                // 获取正确title所在module坐标
                int count = moduleAdapter.getItemCount();
                for (int i = 0; i < count; i++) {
                    ItemData itemData = moduleAdapter.getItem(i);
                    if (itemData == null) {
                        continue;
                    }
                    Object item = itemData.getData();
                    if (!(item instanceof TopicModuleTitleData)) {
                        continue;
                    }
                    if (TextUtils.equals(tabName, ((TopicModuleTitleData) item).getTitle())) {
                        // 根据tab的点击将点击的内容title显示在顶部
                        recyclerView.stopScroll();
                        // For any module other than the comments, the title's index becomes the
                        // return point, and the state is set so that the next comment button tap
                        // goes down to the comments.
                        if (!TextUtils.equals(tabName, commentModuleTitle)) {
                            scrollTargetPosition = i;
                            commentScrollState = CommentType.COMMENT_MOVE_LAST_POSITION;
                        }
                        scrollToPosition(i + recyclerView.getHeaderViewsCount(), DeviceInfoUtils
                                .dpToPx(IfengNewsApp.getInstance(), 41f));
                        break;
                    }
                }
            }
            tabScrollNeeded = true;
        }
    };

    /**
     * 更新头图(Banner)区域数据
     */
    private void updateBannerHeader(NewTopicMeta meta) {
        // The header view is created and added to the recycler only once. Every load rebinds it
        // with the new meta, banner ad and channel, and the header shifts recycler positions by
        // getHeaderViewsCount.
        if (headerHelper == null) {
            headerHelper = new TopicHeaderView2(this);
            recyclerView.addHeaderView(headerHelper.getRootView());
        }
        headerHelper.bindData(meta, bannerAd, channel);
    }

    /**
     * 分类
     */
    private void addSecondNav(NewTopicSubjects subjects) {
        // A 10dp spacer separates the navigation from a slide above it; without a slide the
        // navigation follows directly.
        if (isSubjectEmpty(subjects)) {
            return;
        }
        if (subjects.getData() != null) {
            if (hasSlide) {
                moduleAdapter.addItem(new ItemData<>(new SpaceParam(DensityUtil.dp2px(10f))));
            }
            moduleAdapter.addItem(new ItemData<>(new TopicViewSecondNavData(subjects)));
        }
    }

    /**
     * 专家观点模块
     */
    private void addReviews(NewTopicSubjects subjects) {
        // Adds the title with 18dp spacing, then the reviews. Example with folding on and 6
        // reviews: reviews 1 to 4 are added, the 4th is flagged folded, and an EmptyData(79)
        // placeholder follows it, while reviews 5 and 6 wait in reviewItems. With folding off, or
        // with 4 or fewer reviews, all of them are added.
        if (isSubjectEmpty(subjects)) {
            return;
        }
        addModuleTitle(subjects.getTitle(), DensityUtil.dp2px(18f), subjects.getShoulderAd());
        List<NewTopicData> reviewList = subjects.getData();
        boolean isFold = subjects.getIsFold();
        if (reviewList == null) {
            return;
        }
        int count = reviewList.size();
        reviewItems.clear();
        NewTopicData reviewItem;
        TopicReviewSingleData firstReviewItem;
        for (int i = 0; i < count; i++) {
            reviewItem = reviewList.get(i);
            boolean isFirst = i == 0;
            boolean isLast = i == count - 1;
            // Each review knows whether it is first or last in its module, for its layout.
            firstReviewItem = new TopicReviewSingleData(getStaticId3(), reviewItem, isFirst, isLast);
            reviewItems.add(firstReviewItem);
        }
        // 判断是否折叠
        if (isFold) {
            if (reviewItems.size() > 4) {
                for (int j = 0; j < 4; j++) {
                    firstReviewItem = reviewItems.get(j);
                    if (j == 3) {
                        firstReviewItem.setFold(true);
                        moduleAdapter.addItem(new ItemData<>(firstReviewItem));
                        // 折叠占位，展开时被剩余观点替换
                        moduleAdapter.addItem(new ItemData<>(new EmptyData(79)));
                    } else {
                        moduleAdapter.addItem(new ItemData<>(firstReviewItem));
                    }
                }
            } else {
                addReviewItems();
            }
        } else {
            addReviewItems();
        }
    }

    /**
     * Appends every prepared review in order; an empty list adds nothing.
     */
    private void addReviewItems() {
        if (reviewItems.isEmpty()) {
            return;
        }
        // 没折叠
        for (int i = 0; i < reviewItems.size(); i++) {
            moduleAdapter.addItem(new ItemData<>(reviewItems.get(i)));
        }
    }

    /**
     * 展开折叠观点
     */
    private void expandFoldedReviews() {
        // Finds the fold placeholder; an index of 0 counts as not found, because the search
        // returns 0 for a miss and a module title always precedes the placeholder. Example with
        // the placeholder at 12: item 11 (the 4th review) is redrawn unfolded, the placeholder is
        // removed, and reviews 5 onward are inserted at 12, 13 and so on. This relies on the
        // placeholder following the 4th review directly.
        int currentIndex = findEmptyReviewIndex();
        if (currentIndex <= 0) {
            return;
        }
        if (reviewItems.size() <= 4) {
            return;
        }
        //上报行为统计
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.huigu)
                .addId(getStaticId3())
                .addPty(StatisticUtil.StatisticPageType.topic.toString())
                .start();
        // 取消第4条的折叠样式，移除折叠占位
        reviewItems.get(3).setFold(false);
        moduleAdapter.notifyItemChanged(currentIndex - 1);
        moduleAdapter.removeItem(currentIndex);
        // 依次插入剩余观点
        for (int j = 4; j < reviewItems.size(); j++) {
            moduleAdapter.insertItem(new ItemData<>(reviewItems.get(j)), currentIndex);
            currentIndex++;
        }
        moduleAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first item whose adapter type is 79 and whose data is EmptyData, or 0 when there
     * is none or no item list.
     */
    private int findEmptyReviewIndex() {
        List<ItemData> items = moduleAdapter.getItems();
        if (items == null) {
            return 0;
        }
        for (int i = 0; i < items.size(); i++) {
            ItemData item = items.get(i);
            if (item != null && item.getItemAdapterType() == 79 && item.getData() instanceof EmptyData) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 观点
     */
    private void addViewPoints(NewTopicSubjects subjects) {
        // The whole point subject becomes a single item under a title with no top spacing, tagged
        // with the topic's document id.
        if (isSubjectEmpty(subjects)) {
            return;
        }
        addModuleTitle(subjects.getTitle(), 0, subjects.getShoulderAd());
        moduleAdapter.addItem(new ItemData<>(new TopicViewPointData(getDocumentId3(), subjects)));
    }

    /**
     * 列表
     * 对于"列表"模块，给每个模块内的新闻设置统计位置
     */
    private void addModules(NewTopicSubjects subjects) {
        // Each entry of a column subject becomes a title followed by its news items, and only the
        // first title carries the subject's shoulder ad. When showNum is positive and smaller than
        // the item count, only the first showNum items are added, followed by a "topicloadmore"
        // item titled with the module title, and the entry is stored in foldedReviewMap. Example:
        // showNum 3 with 5 items shows items 0 to 2 and the load-more item; items 3 and 4 come
        // later through expandModuleItems.
        if (isSubjectEmpty(subjects)) {
            return;
        }
        List<NewTopicData> data = subjects.getData();
        if (data != null) {
            for (int j = 0; j < data.size(); j++) {
                NewTopicData topicData = data.get(j);
                if (topicData == null) {
                    continue;
                }
                int showNum = topicData.getShowNum();
                String key = topicData.getTitle();
                List<ChannelItemBean> items = topicData.getItems();
                // 给item增加唯一标识统计
                setStatisticPositions(items, hasSlide ? moduleSequence + 1 : moduleSequence);
                if (j == 0) {
                    // 只有第一个标题带肩部广告
                    addModuleTitle(topicData.getTitle(), 0, subjects.getShoulderAd());
                } else {
                    addModuleTitle(topicData.getTitle(), 0, null);
                }
                for (int k = 0; k < items.size(); k++) {
                    ChannelItemBean item = items.get(k);
                    // 复制广告链接
                    item.copyAdsLink();
                    //给专题添加专题id，用于Detail页上报流量统计使用
                    if (item.getLink() != null && !TextUtils.isEmpty(getDocumentId3())) {
                        item.getLink().setMSubjectId(getDocumentId3());
                    }
                    // Only the first item of a module is changed, from "both_has_bold" to
                    // "bottom_has_bold".
                    if (k == 0 && TextUtils.equals(item.getLineViewType(), "both_has_bold")) {
                        item.setLineViewType("bottom_has_bold");
                    }
                    moduleAdapter.addItem(item);
                    // Fires at the last visible item. Example: showNum 3 of 5 fires at k == 2,
                    // adds the load-more item and stops the loop. When showNum is 0 or at least
                    // the item count, every item is added.
                    if (showNum > 0 && k == showNum - 1 && showNum < items.size()) {
                        foldedReviewMap.put(key, topicData);
                        ChannelItemBean loadMoreItem = new ChannelItemBean();
                        loadMoreItem.setTitle(key);
                        ChannelStyle style = new ChannelStyle();
                        style.setView("topicloadmore");
                        loadMoreItem.setStyle(style);
                        if (loadMoreItem.getLink() != null && !TextUtils.isEmpty(getDocumentId3())) {
                            loadMoreItem.getLink().setMSubjectId(getDocumentId3());
                        }
                        moduleAdapter.addItem(loadMoreItem);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 给专题模块item设置统计标识 形式为 模块序号（0，1，2，3...）_该模块item序号（0，1，2，3...）
     */
    private void setStatisticPositions(List<ChannelItemBean> items, int index) {
        // Positions take the form index_m. Example: index 2 gives "2_0", "2_1" and so on. Null
        // entries are skipped but still use up their number.
        if (items == null || items.isEmpty()) {
            return;
        }
        for (int m = 0; m < items.size(); m++) {
            ChannelItemBean item = items.get(m);
            if (item != null) {
                item.setStatisticPosition(index + "_" + m);
            }
        }
    }

    /**
     * Restarts numbering when the adapter is empty, then numbers this title. The first title of a
     * load records its own index, which is the item count before it is added. The shoulder ad's
     * link is copied before the ad is attached.
     */
    private void addModuleTitle(String moduleTitle, int topSpacing, ChannelItemBean shoulder) {
        if (moduleAdapter == null) {
            return;
        }
        if (moduleAdapter.getItemCount() == 0) {
            moduleSequence = 0;
        }
        moduleSequence++;
        if (shoulder != null) {
            shoulder.copyAdsLink();
        }
        TopicModuleTitleData moduleTitleData = new TopicModuleTitleData(moduleTitle, moduleSequence, topSpacing, shoulder);
        if (firstModuleTitleData == null) {
            firstModuleTitleData = moduleTitleData;
            firstModuleIndex = moduleAdapter.getItemCount();
        }
        moduleAdapter.addItem(new ItemData<>(moduleTitleData));
    }

    /**
     * While the comment icon is selected, meaning the list is at the comments, the view is hidden
     * whatever visibility is asked for.
     */
    private void setCommentVisibility(View view, int visibility) {
        view.setVisibility(commentIconView.isSelected() ? View.GONE : visibility);
    }

    // 当点击评论时，滚动到适当位置
    private void scrollToComment() {
        // Comment button toggle. On the first tap, in the INIT state, with the divider visible or
        // already scrolled past, the list jumps to the top once. In INIT or MOVE_LAST_POSITION it
        // moves to the comments: one item earlier with a 41dp offset when the module has a title,
        // or at the divider with -10dp when it does not; with no comments, it opens the writer. In
        // MOVE_POSITION it goes back to scrollTargetPosition, offset by -commentOffset.
        recyclerView.stopScroll();
        if (!scrollHandled) {
            // included excludes the case where the divider is exactly the first visible item; bo
            // covers a list already scrolled below the divider.
            boolean included = commentPosition > recyclerView.getFirstVisiblePosition() && commentPosition <= recyclerView.getLastVisiblePosition();
            boolean bo = recyclerView.getFirstVisiblePosition() > commentPosition;
            if (commentScrollState == CommentType.COMMENT_INIT && (included || bo)) {
                scrollTargetPosition = 0;
                scrollToPosition(0, 0);
                scrollHandled = true;
                return;
            }
        }
        scrollHandled = true;
        if (commentScrollState == CommentType.COMMENT_INIT || commentScrollState == CommentType.COMMENT_MOVE_LAST_POSITION) {
            // 同步滚动状态
            commentScrollState = CommentType.COMMENT_MOVE_POSITION;
            if (!TextUtils.isEmpty(commentModuleTitle)) {
                scrollToPosition(commentPosition - 1, DensityUtil.dp2px(41f));
            } else {
                scrollToPosition(commentPosition, -DensityUtil.dp2px(10f));
            }
            // 没有评论时直接打开评论输入
            if (!hasMoreComments) {
                writeComment();
            }
        } else if (commentScrollState == CommentType.COMMENT_MOVE_POSITION) {
            // 回到上次浏览位置
            commentScrollState = CommentType.COMMENT_MOVE_LAST_POSITION;
            scrollToPosition(scrollTargetPosition, -commentOffset);
        }
    }

    /**
     * Turns a "check more" item back into the rest of its module. The stored entry is removed so a
     * second click cannot insert the items twice, the load-more item at i is removed, and the
     * items from showNum onward are inserted at i. Example: showNum 3 with 5 items inserts items 3
     * and 4 where the load-more item was. If every remaining item is null, the load-more item is
     * still removed.
     */
    private void expandModuleItems(int i, ItemData item) {
        ChannelItemBean adapterItem = ModuleDataUtils.toChannelItemBean(item);
        int count = moduleAdapter.getItemCount();
        if (i >= count || adapterItem == null) {
            return;
        }
        String moduleTitle = adapterItem.getTitle();
        if (TextUtils.isEmpty(moduleTitle)) {
            return;
        }
        // 根据"查看更多"对应的moduleTitle取出该模块的剩余数据
        NewTopicData remainingData = foldedReviewMap.get(moduleTitle);
        if (remainingData == null) {
            return;
        }
        foldedReviewMap.remove(moduleTitle);
        List<ChannelItemBean> remainingItems = remainingData.getItems();
        int alreadyShowNum = remainingData.getShowNum();
        moduleAdapter.removeRange(i, 1);
        List<ItemData> newData = new ArrayList<>();
        ChannelItemBean remainingItem ;
        for (int j = alreadyShowNum; j < remainingItems.size(); j++) {
            remainingItem = remainingItems.get(j);
            if (remainingItem != null) {
                // 复制广告链接
                remainingItem.copyAdsLink();
                //给专题添加专题id，用于Detail页上报流量统计使用
                if (remainingItem.getLink() != null && !TextUtils.isEmpty(getDocumentId3())) {
                    remainingItem.getLink().setMSubjectId(getDocumentId3());
                }
                newData.add(remainingItem);
            }
        }
        if (newData.isEmpty()) {
            return;
        }
        moduleAdapter.insertItems(i, newData);
    }

    /**
     * Hides the popup and copies the text of the comment the popup was opened for.
     */
    @Override
    public void copyClick(View v) {
        CommentNewItemBean item = commentPopup.getCommentBean();
        if (commentPopup != null) {
            commentPopup.hide();
        }
        CommentListHelper.copyCommentText(this, item);
    }

    /**
     * Hides the popup and ignores throttled clicks. The confirm dialog gets the adapter so that it
     * can remove the comment on confirmation.
     */
    @Override
    public void deleteClick(View v) {
        if (commentPopup != null) {
            commentPopup.hide();
        }
        if (ClickThrottle.isThrottled() || moduleAdapter == null) {
            return;
        }
        CommentNewItemBean commentData = commentPopup.getCommentBean();
        if (commentPopup != null) {
            commentPopup.hide();
        }
        CommentUtils.showDeleteConfirmDialog(this, commentData, moduleAdapter);
    }

    /**
     * 更新评论分割线的显示状态
     */
    private void refreshCommentDivider() {
        // Asks CommentUtils for the divider's index and updates that item in place, so the divider
        // shows whether any comment remains in the list.
        if (moduleAdapter == null) {
            return;
        }
        List<ItemData> items = moduleAdapter.getItems();
        int dividerIndex = CommentUtils.updateDividingLineHasComment(items);
        moduleAdapter.changeItemData(dividerIndex, item -> applyCommentFlag(items, item));
    }

    /**
     * Only a DocDividingLineBean is changed; any other item is left as it is. hasComment is
     * computed over the whole item list.
     */
    private static void applyCommentFlag(List items, Object item) {
        DocDividingLineBean divider = ModuleDataUtils.toDividingLineBean(item);
        if (divider == null) {
            return;
        }
        divider.setHasComment(CommentUtils.hasAnyComment(items));
    }

    /**
     * Without a comment in the popup, a "no function" toast is shown. Otherwise the comment is
     * shared with the topic's share title and share URL.
     */
    @Override
    public void shareClick(View v) {
        final CommentNewItemBean item = commentPopup.getCommentBean();
        if (item == null) {
            showToast(getResources().getString(com.tortemex.news2.R.string.toast_no_funcition));
            return;
        }
        if (commentPopup != null) {
            commentPopup.hide();
        }
        ShareInfoBean share = new ShareInfoBean();
        share.setTitle(getShareTitle4());
        share.setWeburl(getShareUrl2());
        CommentUtils.shareComment(this, item, share, channel);
    }

    @Override
    public void reportClick(View v) {
        reportComment(commentPopup.getCommentBean());
    }

    /**
     * The topic title is URL-encoded as UTF-8 before it is passed. If encoding throws, an empty
     * title is used.
     */
    private void reportComment(final CommentNewItemBean item) {
        if (commentPopup != null) {
            commentPopup.hide();
        }
        String title = "";
        try {
            title = URLEncoder.encode(getTitle2(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CommentUtils.openCommentWebPage(this, item, title, getDocumentId3());
    }

    /**
     * A missing adapter also counts as empty, so no add method touches a null adapter.
     */
    private boolean isSubjectEmpty(NewTopicSubjects subjects) {
        return subjects == null || moduleAdapter == null || subjects.getData() == null || subjects.getData().isEmpty();
    }

    /**
     * Only the direction value 2 closes the page, and it does so through onBackPressed, so the
     * playback check and the back routing still apply.
     */
    @Override
    public void onSwipe(int direction) {
        if (direction == 2) {
            onBackPressed();
        }
    }

    /**
     * Pull-to-refresh reloads the whole topic; loadComplete then rebuilds the list and requests
     * the first comment page again.
     */
    @Override
    public void onRefresh() {
        loadTopicData();
    }

    /**
     * Routes toolbar and top bar clicks. The follow toggle passes the button in the same argument
     * slot as updateTopBarStyle for the current banner state, so the icon style stays consistent.
     * The instrumentation enter and exit calls wrap the whole dispatch.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == com.tortemex.news2.R.id.topic_back) {
            onBackPressed();
        } else if (id == com.calrebex.news.R.id.bottom_share) {
            share();
        } else if (id == com.calrebex.news.R.id.bottom_writer_comment) { // 写评论
            writeComment();
        } else if (id == com.calrebex.news.R.id.comment_num || id == com.calrebex.news.R.id.comment_num_wraper) { // 跳转到评论
            scrollToComment();
        } else if (id == com.tortemex.news2.R.id.iv_topic_follow) {
            if (headerHelper != null && headerHelper.isNoBanner()) {
                SubscribeManager.toggleFollowWithIcons(
                        this,
                        getStaticId3(),
                        getFollowId(),
                        "topic3",
                        StatisticUtil.StatisticPageType.topic.toString(), followButton, null, true);
            } else {
                SubscribeManager.toggleFollowWithIcons(
                        this,
                        getStaticId3(),
                        getFollowId(),
                        "topic3",
                        StatisticUtil.StatisticPageType.topic.toString(), null, followButton,
                        true);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Builds fresh comment parameters from the current meta on every call. The article type falls
     * back to the new-topic abbreviation when the extra is empty, and the article URL is topicId.
     */
    public CommentParamBean buildCommentParam() {
        return CommentParamBean.newCommentParamBean().articleId(getDocumentId3())
                .staID(getStaticId3()).articleType(!TextUtils.isEmpty(articleType) ?
                        articleType : StatisticUtil.ArticleType.NEW_TOPIC.getAbbreviation
                        ()).articleUrl(topicId).addShareUrl(getShareUrl2())
                .title(getTitle2()).commentURL(getCommentsUrl2()).channelId(getStaticId3
                        ()).addRefType(pageBean.getReftype()).addDocThumbnail(getThumbnailUrl()).addPageRef(pageBean.getRef())
                .addRefShowType(pageBean.getShowtype()).build();
    }

    /**
     * Does nothing until a topic has loaded. The H5 refresh listener passed to the dialog reloads
     * the topic through onRefresh.
     */
    public void share() {
        if (topicUnit == null) {
            return;
        }
        final ShareDialog2 dialog = new ShareDialog2(
                activity,
                new ShareHandler(this), getShareUrl2(), getShareTitle4(), getShareText()
                , getShareImages(), getStaticId3(), StatisticUtil.StatisticPageType.topic,
                BaseShareUtil.ArticleType.topic, null, channel, null, null, null, null, false, null,
                getDocumentId3(), WeiboContentType.topic);
        dialog.setH5RefreshListener(true, this::onRefresh);
        dialog.show(activity);
    }

    /**
     * Example: a 50-character introduction becomes its first 40 characters plus "..."; one of 40
     * characters or fewer is used as is. With no introduction, the default share text resource is
     * used.
     */
    private String getShareText() {
        if (hasTopicMeta() && !TextUtils.isEmpty(topicUnit.getMeta().getIntroduction())) {
            String intro = topicUnit.getMeta().getIntroduction();
            if (intro.length() > 40) {
                intro = intro.substring(0, 40) + "...";
            }
            return intro;
        }
        return getResources().getString(com.tortemex.news2.R.string.share_text_from_default);
    }

    /**
     * An empty thumbnail gives an empty image list rather than a list holding an empty string.
     */
    private ArrayList<String> getShareImages() {
        ArrayList<String> images = new ArrayList<String>();
        String url = getThumbnailUrl();
        if (!TextUtils.isEmpty(url)) {
            images.add(url);
        }
        return images;
    }

    private String getShareUrl2() {
        return hasTopicMeta()? topicUnit.getMeta().getShareUrl() : "";
    }

    private String getShareTitle4() {
        // A missing share title becomes an empty string.
        String shareTitle = hasTopicMeta()? topicUnit.getMeta().getShareTitle() : "";
        return ShareDispatcher.firstNonEmpty(shareTitle, "");
    }

    /**
     * Never returns null; an empty or null thumbnail gives "".
     */
    private String getThumbnailUrl() {
        if (!TextUtils.isEmpty(thumbnail)) {
            return thumbnail;
        }
        return "";
    }

    private String getDocumentId3() {
        return hasTopicMeta()? topicUnit.getMeta().getDocumentId() : "";
    }

    private String getTitle2() {
        return hasTopicMeta()? topicUnit.getMeta().getTitle() : "";
    }

    private String getCommentsUrl2() {
        return hasTopicMeta()? topicUnit.getMeta().getCommentsUrl() : "";
    }

    private String getStaticId3() {
        return hasTopicMeta()? topicUnit.getMeta().getStaticId() : "";
    }

    private String getFollowId() {
        return hasTopicMeta() ? topicUnit.getMeta().getFollowid() : "";
    }

    /**
     * Shared guard of every meta getter above, which fall back to an empty string before the first
     * successful load.
     */
    private boolean hasTopicMeta() {
        return topicUnit != null && topicUnit.getMeta() != null;
    }

    /**
     * While the media callback reports playback, back does nothing. For a back-action intent, or
     * one carrying the redirect-home extra, that arrived by push, the back channel is opened
     * before the page finishes. The page always slides out to the right.
     */
    @Override
    public void onBackPressed() {
        if (callback != null && callback.isPlaying()) {
            return;
        }
        final String ref = pageBean.getRef();
        if (BackNavigationFlags.isBackAction(getIntent().getAction())
                || getIntent().getBooleanExtra("extra.com.ifeng.news2.redirect_home", false)) {
            if (TextUtils.equals(ref, "push")) {
                // 由推送进入，则退出后返回首页
                LinkRouter.openBackChannel(this, getIntent(), null);
            }
        }
        finish();
        overridePendingTransition(com.tortemex.news2.R.anim.in_from_left, com.tortemex.news2.R.anim.out_to_right);
    }

    /**
     * Sets the pending statistic page type and static id before super.onResume, and rebinds all
     * items on every resume.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        StatisticUtil.pendingStatus = StatisticUtil.StatisticPageType.topic.toString();
        StatisticUtil.pendingSid = getStaticId3();
        super.onResume();
        if (moduleAdapter != null) {
            moduleAdapter.notifyDataSetChanged();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The keys match those read in onCreate, so the header fade baseline survives recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("topic_module_first_scroll", firstScrollDone);
        outState.putFloat("topic_module_top", savedTopPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * Raises one of two static statistic flags, depending on whether the page was opened from the
     * user center.
     */
    @Override
    public void finish() {
        if ("action.com.ifeng.news2.from_user_center".equals(getIntent().getAction())) {
            StatisticUtil.fromUserCenter = true;
        } else {
            StatisticUtil.fromMainTab = true;
        }
        super.finish();
    }

    @Override
    public LoadableView getLoadableView() {
        return loadView;
    }

    /**
     * Cancels every queued request tagged with this activity, detaches the listeners, releases the
     * adapter and destroys the list. It then removes the layout listener from the decor view that
     * setupLayoutListener stored.
     */
    @Override
    public void onDestroy() {
        IfengNewsApp.getInstance().getRequestQueue().cancelAll(this);
        if (loadView != null) {
            loadView.setOnRetryListener(null);
            loadView.setOnFlingListener(null);
        }
        if (tabAdapter != null) {
            tabAdapter.setOnTabClickListener((TopicTabRecycleAdapter.OnTabClickListener) null);
        }
        if (moduleAdapter != null) {
            moduleAdapter.release();
        }
        if (recyclerView != null) {
            recyclerView.setListViewListener(null);
            recyclerView.destroy();
        }
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDestroy();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        // At idle, MOVE_POSITION becomes INIT again once the user is back at or above the comment
        // divider, so the next tap goes down to the comments. The first visible item and its
        // visible height are recorded only while above the comments, so returning lands at the
        // last spot read before them. tabScrollNeeded becomes true so that later tab taps scroll
        // the list again.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (commentScrollState == CommentType.COMMENT_MOVE_POSITION) {
                    if (TopicDetailActivity.this.recyclerView.getFirstVisiblePosition()
                            <= commentPosition) {
                        commentScrollState = CommentType.COMMENT_INIT;
                    } else {
                        commentScrollState = CommentType.COMMENT_MOVE_POSITION;
                    }
                }
                // 更新头部区域(TAB + 回顶按钮)显示隐藏
                tabScrollNeeded = true;
                updateHeaderState();
                if (recyclerView.getLayoutManager() != null) {
                    // 记录评论区上方的浏览位置
                    if (TopicDetailActivity.this.recyclerView.getFirstVisiblePosition()
                            < commentPosition) {
                        scrollTargetPosition = ((LinearLayoutManager) recyclerView
                                .getLayoutManager())
                                .findFirstVisibleItemPosition();
                        commentOffset = CommentListHelper.getFirstItemVisibleHeight
                                (TopicDetailActivity.this.recyclerView);
                    }
                }
            }
        }

        // Adds dy to scrolledDistance, which scrollToCommentOffset compares against its target.
        // Tab sync walks back from the item before the first visible position to the nearest
        // titled module title and selects its tab. tabSyncEnabled is set true after each call, so
        // a tab click suppresses exactly the first scroll callback after it.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrolledDistance += dy;
            // 更新头部区域(TAB + 回顶按钮)显示隐藏
            updateHeaderState();
            // 滑动时Tab跟随滚动
            if (tabRecyclerView != null && topBarVisible && tabSyncEnabled) {
                // 遍历moduleTitle选中对应tab
                int start = TopicDetailActivity.this.recyclerView.getFirstVisiblePosition() - 1;
                for (int i = start; i >= 0; i--) {
                    ItemData itemData = moduleAdapter.getItem(i);
                    if (itemData == null) {
                        continue;
                    }
                    Object item = itemData.getData();
                    if (!(item instanceof TopicModuleTitleData)) {
                        continue;
                    }
                    String titleStr = ((TopicModuleTitleData) item).getTitle();
                    if (TextUtils.isEmpty(titleStr)) {
                        continue;
                    }
                    selectTab(tabAdapter.indexOfTab(titleStr));
                    break;
                }
            }
            tabSyncEnabled = true;
            updateCommentButtonState();
        }
    };

    /**
     * Example with commentPosition 20: from first visible position 19 onward, the icon is selected
     * and the count hidden; above that, the reverse. The view changes only when the selection
     * state changes.
     */
    private void updateCommentButtonState() {
        if (recyclerView == null) {
            return;
        }
        int firstVisiblePosition = recyclerView.getFirstVisiblePosition();
        // 更新评论按钮样式
        if (commentPosition != -1 && firstVisiblePosition >= commentPosition - 1) {
            if (!commentIconView.isSelected()) {
                commentIconView.setSelected(true);
                // 到达评论区时隐藏评论数
                setCommentVisibility(commentNumView, View.GONE);
            }
        } else {
            if (commentIconView.isSelected()) {
                commentIconView.setSelected(false);
                // 离开评论区时显示评论数
                setCommentVisibility(commentNumView, View.VISIBLE);
            }
        }
    }

    /**
     * 当综合滑动条滑动时，选中TAB
     */
    private void selectTab(int tabSelection) {
        // If the tab is already current, sync is simply re-enabled. Otherwise tabScrollNeeded is
        // cleared, so that if onTabClick runs for this selection it does not scroll the list back.
        if (tabRecyclerView.getCurrentTab() == tabSelection) {
            // tab没必要滚的话，直接走到下一次滚动监听触发
            tabSyncEnabled = true;
            return;
        }
        // 本次选中不滚动列表
        tabScrollNeeded = false;
        tabRecyclerView.scrollToTab(tabSelection);
        tabAdapter.setSelectedTab(tabSelection);
    }

    /**
     * The top bar style follows the title item, the tab strip's visibility follows the first
     * module title, and the alpha is recomputed on every call.
     */
    private void updateHeaderState() {
        if (isTopTitleReached()) {
            showTopBar();
        } else {
            hasToShowTopBar();
        }
        if (isModuleTitleReached()) {
            if (tabRecyclerView != null && tabRecyclerView.getVisibility() == View.INVISIBLE) {
                tabRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (tabRecyclerView != null && tabRecyclerView.getVisibility() == View.VISIBLE) {
                tabRecyclerView.setVisibility(View.INVISIBLE);
            }
        }
        updateHeaderAlpha();
    }


    /**
     * Fades the top menu as the title item scrolls away. At first visible position 0 the alpha is
     * 0, beyond 1 it is 1, and at 1 it is linear. Example: a saved top of 500 with a fade range of
     * 100 gives topMax 400; a top of 450 gives alpha 0.5, and a top of 400 or less gives 1. With
     * no title item, or a baseline of 0, the alpha is 0.
     */
    private void updateHeaderAlpha() {
        if (topTitleData == null) {
            setHeaderAlpha(0);
            return;
        }
        float top = topTitleData.getItemTop();
        // The baseline is captured only on the first call after creation, or restored from the
        // saved state, so later positions are measured against it.
        if (!firstScrollDone) {
            firstScrollDone = true;
            savedTopPosition = top;
        }
        if (savedTopPosition == 0) {
            setHeaderAlpha(0);
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        if (first == 0) {
            setHeaderAlpha(0);
        } else if (first == 1) {
            float closedSpace = DEFAULT_CLOSE_SPACE;
            if (ViewUtils.isBigBannerVisible(topicUnit.getMeta())) {
                closedSpace = SLIDE_CLOSE_SPACE;
            }
            if (headerHelper.isNoBanner()) {
                closedSpace = BANNER_CLOSE_SPACE;
            }
            float topMax = savedTopPosition - closedSpace;
            float closeSpacing = top - topMax;
            if (closeSpacing >= 0) {
                float alpha = 1.0f - closeSpacing * 1.0f / closedSpace;
                AppLogger.verbose("TopicDetailActivity", " top is " + top + " topMax is " + topMax + " closeSpace is " + closedSpace + " closeSpacing is " + closeSpacing + " alpha is " + alpha);
                if (alpha >= 0 && alpha <= 1.0f) {
                    setHeaderAlpha(alpha);
                } else {
                    setHeaderAlpha(0);
                }
            } else {
                setHeaderAlpha(1.0f);
            }
        } else if (first > 1) {
            setHeaderAlpha(1.0f);
        }
    }

    /**
     * Each view is null-checked because this can run from scroll callbacks before or after any of
     * them is found.
     */
    private void setHeaderAlpha(float alpha) {
        if (menuLayout != null)
            menuLayout.setAlpha(alpha);
        if (bottomLine != null)
            bottomLine.setAlpha(alpha);
        if (backKeyPlaceHolder != null)
            backKeyPlaceHolder.setAlpha(alpha);
        if (topPlaceHolder != null)
            topPlaceHolder.setAlpha(alpha);
    }

    /**
     * Past position 1, the title counts as reached. Otherwise its top must be non-zero and below
     * the threshold, so a top of exactly 0 counts as not reached.
     */
    private boolean isTopTitleReached() {
        if (topTitleData == null) {
            return false;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        if (first > 1) {
            return true;
        }
        int top = topTitleData != null ? topTitleData.getItemTop() : 0;
        return top != 0 && top < TOP_TITLE_THRESHOLD;
    }

    /**
     * 判断ModuleTitle是否接近最顶部
     *
     * @return 是否接近最顶部
     */
    private boolean isModuleTitleReached() {
        // Same test as isTopTitleReached, but against the first module title and its recorded
        // index.
        if (firstModuleTitleData == null) {
            return false;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        if (first > firstModuleIndex) {
            return true;
        }
        int top = firstModuleTitleData != null ? firstModuleTitleData.getItemTop() : 0;
        return top != 0 && top < TOP_TITLE_THRESHOLD;
    }

    /**
     * Reverts to the light style only on the change from visible to hidden.
     */
    private void hasToShowTopBar() {
        if (!topBarVisible) {
            return;
        }
        updateTopBarStyle(false);
        topBarVisible = false;
    }

    private void showTopBar() {
        if (topBarVisible) {
            return;
        }
        updateTopBarStyle(true);
        topBarVisible = true;
    }

    @Override
    public void onPopupDismissed() {

    }

    /**
     * Items are rebound after a configuration change only on devices that report a special screen.
     */
    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceInfoUtils.hasSpecialScreen()) {
            if (moduleAdapter != null) {
                moduleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 滚动到指定下标
     *
     * @param position 下标
     * @param topSpace this method will scroll position to (top + topSpace)
     */
    public void scrollToPosition(int position, int topSpace) {
        // Clamps the target into the adapter's range. Example: -1 becomes 0, and 30 with 25 items
        // becomes 24. The item is then placed topSpace pixels below the list top.
        if (position < 0) {
            position = 0;
        }
        int finalIndex = moduleAdapter.getItemCount() - 1;
        if (position > finalIndex) {
            position = finalIndex;
        }
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, topSpace);
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, topSpace);
        }
    }


    // 评论相关逻辑

    private void loadComments(int pageType, String timeOrHot) {
        // Builds the paged comment URL from the topic's comments URL, the page number and the
        // sort, then starts the request.
        String url = CommentListHelper.getCommentListUrlPaged(getCommentsUrl2(), "", pageType, timeOrHot);
        loadCommentList(url);
    }

    /**
     * Handles one comment page. The first page adds the divider after the modules unless module
     * items already exist, then the comments, then an EmptyData(88) load-more placeholder when at
     * least 10 comments came back, then the bottom banner. Later pages insert at the placeholder,
     * and remove it when fewer than 5 come back. Every completed request recomputes
     * commentPosition and consumes a pending scroll to the comments.
     */
    private void loadCommentList(String url) {
        BeanLoadTask task = new BeanLoadTask<>(url,
                new BeanLoadListener<CommentsBean>() {
                    @Override
                    public void postExecut(BeanLoadTask<?, ?, CommentsBean> loadTask) {
                    }

                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, CommentsBean> loadTask) {
                        // The loading view, if any, is hidden whatever the response holds.
                        ViewUtils.setViewVisibility(commentLoadingView, View.GONE);
                        CommentsBean commentsBean = loadTask.getResult();
                        if (commentsBean == null || isFinishing()) {
                            return;
                        }
                        String json = loadTask.getRequestParam().toString();
                        if (TextUtils.isEmpty(json)) {
                            return;
                        }
                        // The page number is read back from the request parameters, so this
                        // callback knows which page it answers, even when several requests
                        // overlap.
                        final int pagetype = CommentListHelper.getPageNumber(json);
                        commentPageType = pagetype;
                        if (commentsBean.isCloseComment()) {
                            bottomToolbar.startFadeOut();
                            // 第一页时设置底部状态
                            if (commentPageType == 1) {
                                recyclerView.setFooterState(3);
                            }
                            return;
                        }
                        commentLocked = commentsBean.isLockComment();
                        commentCount = commentsBean.getJoin_count();
                        if (commentCount > 0) {
                            commentNumView.setText(DeviceUtil.formatCount(commentCount));
                        }
                        // A locked thread with no participants hides the count; otherwise it is
                        // shown, unless the list is already at the comments.
                        if (commentLocked && commentCount == 0) {
                            setCommentVisibility(commentNumView, View.GONE);
                        } else {
                            setCommentVisibility(commentNumView, View.VISIBLE);
                        }
                        ArrayList<CommentNewItemBean> list = commentsBean.getComments();
                        // 服务返回空则没有更多
                        if (list == null || list.isEmpty()) {
                            hasMoreComments = false;
                        }
                        // 第一页时插入评论分割线
                        int itemCount = moduleAdapter.getItemCount();
                        final boolean firstPage = commentPageType == 1;
                        if (firstPage) {
                            CommentListHelper.notifyLastItemsInserted(commentRequested,
                                    moduleAdapter);
                            if (!CommentListHelper.hasModuleItems(moduleAdapter)) {
                                addCommentHeader(hasMoreComments, itemCount);
                                // The divider now sits at itemCount, so the comments go in one
                                // slot after it.
                                itemCount++;
                            }
                        }
                        if (hasMoreComments) {
                            final ArrayList<CommentNewItemBean> trimed = CommentListHelper.trimCommentList(commentsBean.getComments(), commentsBean.getComments().size());
                            recyclerView.setFooterState(3);
                            if (firstPage) {
                                List<ItemData> adds = CommentUtils.buildCommentItems(commentsBean, getStaticId3(), StatisticUtil.StatisticPageType.topic.toString(), "", firstPage);
                                commentItemCount = adds.size();
                                moduleAdapter.insertItems(itemCount, adds);
                                // A full first page of 10 or more leaves the placeholder for "load
                                // more"; fewer sets a different footer state and no placeholder is
                                // added.
                                if (trimed.size() >= 10) {
                                    moduleAdapter.insertItem(new ItemData<EmptyData>(new EmptyData(88)), moduleAdapter.getItems().size());
                                } else {
                                    recyclerView.setFooterState(2);
                                }
                                addBottomBannerAd(bottomBannerMeta);
                            } else {
                                List<ItemData> adds = CommentUtils.buildCommentItems(commentsBean, getStaticId3(), StatisticUtil.StatisticPageType.topic.toString(), "", firstPage);
                                // Inserting at the placeholder's index pushes it down, so it stays
                                // after the newest page of comments.
                                int index = findCommentEmptyIndex();
                                moduleAdapter.insertItems(index, adds);
                                if (trimed.size() < 5) {
                                    removeCommentEmptyItem();
                                    recyclerView.setFooterState(2);
                                }
                            }

                        } else {
                            // 暂无评论
                            if (commentPageType == 1) {
                                recyclerView.setFooterState(3);
                            } else {
                                // 移除评论加载
                                removeCommentEmptyItem();
                                recyclerView.setFooterState(2);
                            }

                        }
                        // 更新评论位置
                        updateCommentPosition();
                        // 需要时滚动到评论
                        if (scrollToCommentPending) {
                            scrollToComment();
                            scrollToCommentPending = false;
                        }
                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, CommentsBean> task) {
                        // If the first page fails, the divider is still added without a detail
                        // link and commentPosition is computed, so the comment button and the
                        // writer keep working.
                        ViewUtils.setViewVisibility(commentLoadingView, View.GONE);
                        String json = task.getRequestParam().toString();
                        int requestPage = CommentListHelper.getPageNumber(json);
                        if (requestPage == 1) {
                            addCommentHeader(false, moduleAdapter.getItemCount());
                            updateCommentPosition();
                            recyclerView.setFooterState(1);
                        }
                    }

                }, CommentsBean.class, new ResponseParsers.CommentsParser(), 259);
        IfengNewsApp.getBeanLoader().startLoading(task);
    }

    /**
     * 移除列表底部的评论更多加载
     */
    private void removeCommentEmptyItem() {
        // Removes the last comment load-more placeholder; nothing happens when none exists.
        int index = findCommentEmptyIndex();
        if (index == -1) {
            return;
        }
        moduleAdapter.removeItem(index);
    }

    /**
     * Searches from the end for the last item whose adapter type is 88 and whose data is
     * EmptyData. It returns -1 for a missing or empty list or when there is no match.
     */
    private int findCommentEmptyIndex() {
        List<ItemData> items = moduleAdapter.getItems();
        if (items == null || items.isEmpty()) {
            return -1;
        }
        int count = items.size();
        for (int i = count - 1; i >= 0; i--) {
            final ItemData itemData = items.get(i);
            if (itemData != null && itemData.getItemAdapterType() == 88
                    && itemData.getData() instanceof EmptyData) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds the header view count because the scroll and visibility checks work in recycler
     * positions, not adapter indices.
     */
    private void updateCommentPosition() {
        commentPosition = CommentUtils.findLastDividingLineIndex(moduleAdapter
                .getItems()) + recyclerView.getHeaderViewsCount();
        AppLogger.verbose("TopicDetailActivity", "updateCommentPosition,mCommentPosition:"
                + commentPosition);
    }

    /**
     * 写评论
     */
    public void writeComment() {
        // Opens the comment writer once the page is alive, the network is up and a topic has
        // loaded. On a successful send, a divider is created if none exists, the new comment is
        // inserted where CommentUtils places it, the count and the divider flag are updated, and
        // hasMoreComments becomes true, so the comment button stops opening the writer. The list
        // then scrolls to the comments unless the divider is already strictly inside the visible
        // range.
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.with(this).showNetworkUnavailable();
            return;
        }
        if (topicUnit == null) {
            ToastUtil.show(this, com.tortemex.news2.R.string.toast_no_funcition);
            return;
        }
        CommentUtils.showCommentWriteDialog(new CommentPostData(getStaticId3(), buildCommentParam()),
                getSupportFragmentManager(), new NormalCommentWriteFragment.CommentWriteListener() {
                    @Override
                    public void onCommentSent(CommentNewItemBean commentNewItemBean) {
                        if (moduleAdapter == null
                                || ViewUtils.isActivityDestroyed(TopicDetailActivity.this)) {
                            return;
                        }
                        AppLogger.verbose("TopicDetailActivity", "writeNewComment onNewCommentSendSuccess");
                        ChannelItemRenderUtil.showPushHint(TopicDetailActivity.this, getStaticId3());
                        List<ItemData> items = moduleAdapter.getItems();
                        int dividerIndex = CommentUtils.findLastDividingLineIndex(items);
                        // 尚无评论分割线时先插入
                        if (dividerIndex < 0) {
                            addCommentHeader(false, items.size());
                            dividerIndex = items.size() - 1;
                        }
                        // 在分割线之后，第一条置顶/非置顶评论位置
                        int insertPosition = CommentUtils.getNextCommentIndex(
                                commentNewItemBean,
                                dividerIndex,
                                items);
                        if (insertPosition != -1) {
                            commentNewItemBean.setUserWriteComment(true);
                            ItemData<CommentNewItemBean> commentItemData =
                                    new ItemData<>(commentNewItemBean);
                            moduleAdapter.insertItem(commentItemData, insertPosition);
                            commentNumView.setText(DeviceUtil.formatCount(++commentCount));
                            setCommentVisibility(commentNumView, View.VISIBLE);
                            refreshCommentDivider();
                            if (!hasMoreComments) {
                                hasMoreComments = true;
                            }
                        }
                        boolean shouldMove = commentPosition > recyclerView.getFirstVisiblePosition()
                                && commentPosition < recyclerView.getLastVisiblePosition();
                        if (!shouldMove) {
                            if (!TextUtils.isEmpty(commentModuleTitle)) {
                                int pos = commentPosition - 1;
                                scrollToPosition(pos, DensityUtil.dp2px(41f));
                            } else {
                                scrollToPosition(commentPosition, -DensityUtil.dp2px(10f));
                            }

                        }
                    }

                    @Override
                    public void onDismissed() {
                    }

                    @Override
                    public void onSubmitFailed(int errorCode, String message) {
                    }
                });
    }

    /**
     * Inserts the comment dividing line at start, with comment parameters tagged by
     * addTagForCommentParamBean, the lock state and a top line. The first argument is 14 when the
     * comment module has a title and 12 otherwise.
     */
    private void addCommentHeader(boolean hasMoreDetail, int start) {
        DocDividingLineBean divider = CommentListHelper.createDividingLine(
                TextUtils.isEmpty(commentModuleTitle) ? 12 : 14, hasMoreDetail, false);
        divider.setCommentParamBean(CommentParamBean.addTagForCommentParamBean(buildCommentParam(), false));
        divider.setLockComment(commentLocked);
        divider.setShowTopLine(true);
        ItemData ItemData = new ItemData<>(divider);
        moduleAdapter.insertItem(ItemData, start);
    }

    /**
     * position is the bottom edge of the tapped view in window coordinates; it is kept in
     * replyPosition for the keyboard scroll. A sent reply redraws the replied comment and is
     * grouped under its parent for the detail sheet. All three outcomes clear replySending and
     * flush the pending scroll, while onSendingStateChanged makes that flush wait as long as a
     * send is in progress.
     */
    private void replyComment(boolean isChild, final CommentNewItemBean target, int position) {
        if (moduleAdapter == null || target == null || ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.with(this).showNetworkUnavailable();
            return;
        }
        if (topicUnit == null) {
            ToastUtil.show(this, com.tortemex.news2.R.string.toast_no_funcition);
            return;
        }
        replyPosition = position;
        final CommentPostData data = new CommentPostData(getStaticId3(),
                buildCommentParam());
        data.setCommentItem(target);
        CommentUtils.showCommentWriteDialog(data, getSupportFragmentManager(),
                new NormalCommentWriteFragment.CommentWriteListener() {
                    @Override
                    public void onCommentSent(final CommentNewItemBean bean) {
                        if (moduleAdapter == null || ViewUtils.isActivityDestroyed(TopicDetailActivity.this)) {
                            return;
                        }
                        AppLogger.verbose("TopicDetailActivity", "replyComment onNewCommentSendSuccess");
                        List<ItemData> items = moduleAdapter.getItems();
                        int index = CommentUtils.findInsertPosition(target, bean, isChild, items, "");
                        if (index >= 0 && index < items.size()) {
                            if (commentReplies == null) {
                                commentReplies = new HashMap<>();
                            }
                            CommentUtils.groupChildComment(commentReplies, target, bean);
                            // 刷新被回复的评论
                            moduleAdapter.notifyItemChanged(index);
                            // 更新评论数
                            commentNumView.setText(DeviceUtil.formatCount(++commentCount));
                            setCommentVisibility(commentNumView, View.VISIBLE);
                        }
                        replySending = false;
                        flushPendingScroll();
                    }

                    @Override
                    public void onSubmitFailed(int errorCode, String message) {
                        replySending = false;
                        flushPendingScroll();
                    }

                    @Override
                    public void onDismissed() {
                        replySending = false;
                        flushPendingScroll();
                    }

                    public void onSendingStateChanged(boolean shouldShow) {
                        replySending = shouldShow;
                    }
                });
    }

    /**
     * Passes the replies already sent from this page for this comment, so the detail sheet shows
     * them. The fragment is kept in a field so that onLayoutChanged can forward keyboard changes
     * to it.
     */
    private void showCommentDetail(CommentNewItemBean bean) {
        if (moduleAdapter == null || bean == null || ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        CommentParamBean commentParamBean = buildCommentParam();
        commentParamBean.setNewComments(getReplies(bean.getComment_id()));
        commentDetailFragment = CommentDetailFragment.newInstance(null,
                commentParamBean, 1.0F, bean, "");
        commentDetailFragment.show(getSupportFragmentManager(), "comment");
    }

    /**
     * Returns null when nothing was sent from this page, or nothing was sent under this parent.
     */
    private ArrayList<CommentNewItemBean> getReplies(final String parentId) {
        if (commentReplies == null) {
            return null;
        }
        return commentReplies.get(parentId);
    }

    /**
     * Throttled taps are ignored. Example: a view whose visible area ends 1400 px down the window
     * records 1400 as the point that must stay above the keyboard.
     */
    @Override
    public void onCommentAction(View anchor, CommentNewItemBean item, boolean isChild) {
        if (ClickThrottle.isThrottled()) {
            return;
        }
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        replyComment(isChild, item, rect.bottom);
    }

    /**
     * Opens the action popup anchored at the tapped view; the report option follows showReport.
     */
    @Override
    public void onCommentReply(View v, CommentNewItemBean item, boolean showReport, boolean
            showCopy) {
        if (item == null) {
            return;
        }
        commentPopup.showPopup(v, item, true, showReport);
    }

    /**
     * Throttled taps are ignored; the confirm dialog receives the adapter so it can remove the
     * comment.
     */
    @Override
    public void onCommentSelected(CommentNewItemBean item) {
        if (ClickThrottle.isThrottled() || moduleAdapter == null) {
            return;
        }
        CommentUtils.showDeleteConfirmDialog(this, item, moduleAdapter);
    }

    @Override
    public void onCommentLiked(CommentNewItemBean item, boolean isChild) {
        reportComment(item);
    }

    /**
     * Throttled taps are ignored; otherwise the support prompt is shown at the view.
     */
    @Override
    public void onCommentToggle(View view, boolean shouldShow) {
        if (ClickThrottle.isThrottled()) {
            return;
        }
        commentPopup.showSupportPrompt(view);
    }

    /**
     * Finds the parent comment by id in the list and opens its detail sheet. A missing id or an
     * item that is not a comment does nothing.
     */
    @Override
    public void onMoreComments(MoreCommentItemBean item) {
        if (ClickThrottle.isThrottled() || moduleAdapter == null) {
            return;
        }
        int i = CommentUtils.indexOfComment(item.getCommentId(), moduleAdapter.getItems());
        if (i != -1) {
            if (i < moduleAdapter.getItemCount()) {
                ItemData data = moduleAdapter.getItem(i);
                CommentNewItemBean comment = ModuleDataUtils.toCommentNewItemBean(data);
                if (comment == null) {
                    return;
                }
                showCommentDetail(comment);
            }
        }
    }

    /**
     * Expanding news or reviews inserts items above the comments, so commentPosition is recomputed
     * right after. Load more: after page 1 the next request is page 3, and after any other page it
     * is the next page; for example, 3 leads to 4.
     */
    @Override
    public void onItemEvent(final ItemEventListener.ItemEvent event) {
        if (event == null || TextUtils.isEmpty(event.label)) {
            return;
        }
        switch (event.label) {
            case "topic_news_check_more_button_click":
                // 展开模块剩余新闻
                expandModuleItems(event.position, event.itemData);
                updateCommentPosition();
                break;
            case "topic_review_check_more_button_click":
                // 展开全部观点
                expandFoldedReviews();
                updateCommentPosition();
                break;
            case "load_more_comment_button_click":
                // 加载更多评论
                if (commentPageType == 1) {
                    // 第一页之后直接请求第3页
                    loadComments(commentPageType + 2, commentSort);
                } else {
                    loadComments(commentPageType + 1, commentSort);
                }
                // 上报点击行为
                ActionStatistic.newActionStatistic()
                        .addType(StatisticUtil.StatisticRecordAction.readmore_comment.toString()).addId(getStaticId3())
                        .builder().runStatistics();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommentRefresh() {
        writeComment();
    }

    /**
     * Reloads the first comment page: time order when isHot is true and hot order otherwise. The
     * stored sort is then used for later pages, and the passed loading view is hidden when the
     * request ends.
     */
    @Override
    public void onCommentVisibility(boolean isHot, View loadingView) {
        commentRequested = true;
        commentSort = isHot ? "time" : "hot";
        commentLoadingView = loadingView;
        loadComments(1, commentSort);
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    // view tree observer
    private View decorView;
    /**
     * Kept in a field so that onDestroy removes the same listener instance it registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private int lastWindowBottom; // 上次绘制回调时，可绘制区域在整个屏幕中的最底部坐标
    /**
     * Set by scrollToCommentOffset, reduced to the part the list could not scroll, and handed to
     * flushPendingScroll when the keyboard closes or the reply ends.
     */
    private int pendingScrollOffset; // 待滚动量
    private int scrolledDistance; // 已滚动的距离
    private int remainingScroll; // 剩余的待滚动量
    private int replyPosition; // 点击回复的view的位置
    private boolean replySending; // 正在进行评论发送

    /**
     * Listens on the whole window's decor view, so keyboard show and hide show up as layout passes
     * with a different visible bottom.
     */
    private void setupLayoutListener() {
        decorView = getWindow().getDecorView();
        layoutListener = () -> onLayoutChanged();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Acts only when the visible bottom changes. An open comment detail sheet handles the change
     * itself; a bottom that shrinks or stays the same moves the replied comment above the
     * keyboard; a bottom that grows flushes the pending offset. On the first call lastWindowBottom
     * is 0, so it counts as growth and flushes a zero offset.
     */
    private void onLayoutChanged() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect); // 获取可绘制区域矩形
        int bottom = rect.bottom;
        if (lastWindowBottom != bottom) {
            if (commentDetailFragment != null && commentDetailFragment.isAdded()) {
                // 评论详情页已打开时交给详情页处理
                commentDetailFragment.updateScrollOffset(bottom);
            } else if (bottom - lastWindowBottom <= 0) {
                // 键盘弹出时所做的滚动至输入框位置
                scrollToCommentOffset(replyPosition, bottom);
            } else {
                // 键盘收起后回滚
                flushPendingScroll();
            }
        }
        lastWindowBottom = bottom; //上一次的值用之后也要更新
    }

    /**
     * Keeps the replied view's bottom 110dp above the visible bottom. Example, if 110dp is 330 px:
     * replyPosition 1500 with windowBottom 1200 gives an offset of 870 and a scroll of 630. The
     * first delayed step scrolls the list; the second scrolls loadView by whatever part the list
     * did not cover, as counted in scrolledDistance. replyPosition is reset afterwards, so later
     * layout changes do not scroll again until the next reply.
     */
    private void scrollToCommentOffset(int replyPosition, int windowBottom) {
        // 没有记录回复位置时不滚动
        if (replyPosition <= 0) {
            return;
        }
        int offset = windowBottom - DensityUtil.dp2px(110f);
        pendingScrollOffset = replyPosition > offset ? replyPosition - offset : 0;
        // 重置已滚动距离
        scrolledDistance = 0;
        recyclerView.stopScroll();
        // 延迟滚动
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollBy(0, pendingScrollOffset);
                loadView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingScrollOffset > scrolledDistance) {
                            // 减去已经滚动过的值
                            remainingScroll = pendingScrollOffset - scrolledDistance;
                            loadView.scrollBy(0, remainingScroll);
                            // 更新pendingScrollOffset为剩余待滚动值
                            pendingScrollOffset = remainingScroll;
                        } else {
                            pendingScrollOffset = 0;
                        }
                    }
                }, 50);
            }
        }, 50);
        this.replyPosition = 0;
    }

    /**
     * Waits while a reply is being sent. Otherwise it passes the pending offset to
     * CommentListHelper.animateScrollToHeight on loadView and zeroes it, so a second flush does
     * nothing.
     */
    private void flushPendingScroll() {
        if (replySending) {
            return;
        }
        CommentListHelper.animateScrollToHeight(pendingScrollOffset, loadView);
        pendingScrollOffset = 0;
    }


    /**
     * Reports the key press to the performance instrumentation, then keeps the default key
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The restart, start and stop overrides only add instrumentation calls around the default
     * lifecycle handling.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
