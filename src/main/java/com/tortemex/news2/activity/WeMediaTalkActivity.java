/*
 * Shows a talk detail page: it loads the talk record and then its comment list, and lets the user
 * post, reply to, copy, share, pin and delete comments. loadTalkDetail fetches the record through
 * the app's bean loader, binds the header and title views, copies the comment URL and ids into
 * fields in bindTalkData, and only then starts the first comment fetch, so commentsUrl is set
 * before any comment request. Comment pages are fetched with OkHttp on AsyncTask's thread pool,
 * and results are posted to MessageHandler, which applies them to the adapter on the thread that
 * built the handler. The fields loadedPages, sortOrder, hasComments and commentsMap are shared
 * between first load, scroll paging and locally written comments.
 */
package com.tortemex.news2.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.TalkDetailBean;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentDetailFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.comment.new_comment.MoreCommentItemBean;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.FontSize;
import com.tortemex.news2.util.LinearLayoutWithoutFocusManager;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.SetTextSizeView;
import com.tortemex.news2.widget.IfengBottomToolbar;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.tortemex.news2.widget.TalkDetailTitleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.view.recyclerview.PageRecyclerView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.ClickThrottle;
import unnamed.CommentListHelper;
import unnamed.CommentActionListener;
import unnamed.CommentPopupHelper;
import unnamed.CommentPostData;
import unnamed.CommentUtils;
import unnamed.DensityUtil;
import unnamed.DeviceUtil;
import unnamed.DialogHelper;
import unnamed.EmptyUtils;
import unnamed.FontSizeUtil;
import unnamed.HttpClientHolder;
import unnamed.LinkRouter;
import unnamed.ModuleDataUtils;
import unnamed.NetworkUtil;
import unnamed.ResponseParsers;
import unnamed.RightPopupDialog;
import unnamed.TalkHeadView;
import unnamed.ThemeUtil;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;
import unnamed.UrlEncoder;
import unnamed.UserAccountPrefs;
import unnamed.VideoUtils;
import unnamed.ViewUtils;

@NBSInstrumented
public class WeMediaTalkActivity extends BaseFragmentActivity implements
        CommentActionListener, CommentPopupHelper.CommentMenuListener {
    /**
     * Tag used for the verbose log lines written after a comment is sent.
     */
    private static final String LOG_TAG = WeMediaTalkActivity.class.getSimpleName();
    /**
     * Comes from the launching intent; resolveTalkUrl uses it as the request URL only when it
     * parses as a valid URL.
     */
    private String talkId;
    private Channel channel;
    private TalkDetailBean talkDetail;
    private LoadingOrRetryView loadingView;
    private PageRecyclerView talkList;
    private ModuleRecyclerAdapter adapter;
    /**
     * Counts comment pages fetched with HTTP 200: fetchComments resets it to 0 and may raise it to
     * 1, and loadPage adds one per success. The scroll listener requests page loadedPages + 1, and
     * buildCommentItems gets loadedPages == 1 as its last argument.
     */
    private int loadedPages = 0;
    /**
     * Set once comments arrive or the user posts one; the scroll listener fetches further pages
     * only while this is true.
     */
    private boolean hasComments = false;
    private String resolvedUrl;
    private IfengBottomToolbar bottomToolbar;
    private TextView commentNumView;
    private RelativeLayout commentNumWrapper;
    private TextView writerCommentView;
    private Dialog fontSizeDialog;
    private CommentPopupHelper commentMenu;
    /**
     * Either "hot" or "time"; it is the order used by the next page request and is flipped by
     * onCommentVisibility.
     */
    private String sortOrder = "hot";
    private boolean sortChanged;
    private View sortView;
    /**
     * Header scroll distance (125dp in pixels) past which the title bar content is shown; see
     * onScrolled.
     */
    public int headerHeight = DensityUtil.dpToPx(125.0F);
    private TalkDetailTitleView titleView;
    private MessageHandler handler;
    /**
     * Maps a parent comment id to the replies the user sent from this screen, so showCommentDetail
     * can hand them to the detail fragment.
     */
    private HashMap<String, ArrayList<CommentNewItemBean>> commentsMap;
    private CommentNewItemBean lastComment;
    private TalkHeadView headerHelper;
    /**
     * Copied from the comment response; hides the comment count and is passed to every divider
     * created afterwards.
     */
    private boolean commentsLocked;
    private String staticId;
    private String cateId;
    private int joinCount;
    private String talkStaticId;
    private String talkType;
    private String commentsUrl;
    private String documentId;
    private String title;
    private ViewGroup detailWrapper;
    private View userInfoContainer;
    //评论列表中，评论区域的起始位置
    private int commentPosition;
    private View headerView;

    /**
     * The handler is built before loadTalkDetail so that comment results, which arrive on worker
     * threads, always have a target. initViews must run first because loadTalkDetail uses
     * loadingView and headerHelper.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wemedia_talk_activity_layout);
        handler = new MessageHandler(this);
        initViews();
        loadTalkDetail();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reads the talk id and channel from the intent extras; talkId must be set before
     * loadTalkDetail resolves the URL.
     */
    @Override
    public void initPageStatistic() {
        super.initPageStatistic();
        talkId = (String) getExtra("extra.com.ifeng.news2.id");
        channel = (Channel) getExtra("extra.com.ifeng.news2.channel");
    }

    /**
     * Called only from bindTalkData, after talkDetail and its data were checked as non-null.
     * Missing static or category ids are sent as empty strings. cateId keeps any earlier value
     * when the record has no subscribe block.
     */
    private void sendPageStatistic() {
        TalkDetailBean.DataBean data = talkDetail.getData();
        staticId = data.getStaticId();
        builtPageBean.setId(TextUtils.isEmpty(staticId) ? "" : staticId);
        builtPageBean.setRef(pageBean.getRef());
        builtPageBean.setType(StatisticUtil.StatisticPageType.talk.toString());
        if (data.getSubscribe() != null) {
            cateId = data.getSubscribe().getCateid();
        }
        builtPageBean.setSrc(TextUtils.isEmpty(cateId) ? "" : cateId);
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
    }

    /**
     * A talkId that is not a valid URL is not stored, so the method returns whatever resolvedUrl
     * already held, which starts as null.
     */
    private String resolveTalkUrl() {
        if (URLUtil.isValidUrl(talkId)) {
            resolvedUrl = talkId;
        }
        return resolvedUrl;
    }

    private void initViews() {
        detailWrapper = findViewById(R.id.detail_wrapper);
        commentMenu = new CommentPopupHelper(this);
        commentMenu.setListener(this);
        titleView = findViewById(R.id.detail_title);
        titleView.setDetailTitleClickListener(new TalkDetailTitleView.DetailTitleListener(){
            @Override
            public void onShareClick() {
                showRightPopup();
            }

            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        titleView.setFollowStateListener(new TalkDetailTitleView.FollowStateListener() {
            @Override
            public void onFollowStateChanged(boolean followed) {
                if (headerHelper != null) {
                    headerHelper.setFollowed(followed);
                }
            }
        });
        userInfoContainer = titleView.getUserInfoContainerView();
        loadingView = findViewById(R.id.detail_list_wrap);
        loadingView.setOnRetryListener(this::onRetryClick);
        bottomToolbar = findViewById(R.id.talk_bottom_bar);
        bottomToolbar.setBottomLikeVisibility(View.GONE);
        // The comment count views come from the resource class of another package, not from this
        // app's R.
        commentNumView = findViewById(com.calrebex.news.R.id.comment_num);
        commentNumWrapper = findViewById(com.calrebex.news.R.id.comment_num_wraper);
        commentNumWrapper.setOnClickListener(this::onCommentNumClick);
        writerCommentView = findViewById(com.calrebex.news.R.id.bottom_writer_comment);
        writerCommentView.setOnClickListener(this::onWriterCommentClick);
        talkList = findViewById(R.id.talk_detail_list);
        LinearLayoutWithoutFocusManager layoutManager = new LinearLayoutWithoutFocusManager(this);
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setItemPrefetchEnabled(false);
        talkList.setLayoutManager(layoutManager);
        // With no item animator, notifyItemChanged and inserts redraw rows without change
        // animations.
        talkList.setItemAnimator(null);
        talkList.addOnScrollListener(scrollListener);
        talkList.setFadingEdgeLength(0);
        talkList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Together with the two calls above, these settings control how the list keeps and lays
        // out rows; recycling children on detach releases row views when the list is detached.
        talkList.setItemViewCacheSize(58);
        initCommentAdapter();
        // Built after the list is set up; loadTalkDetail later binds data to it and adds its root
        // view as the list header.
        headerHelper = new TalkHeadView(this);
    }

    /**
     * The retry view calls this; it shows loading again and repeats the whole talk load, which in
     * turn restarts the comment fetch.
     */
    private void onRetryClick(View v) {
        if (loadingView != null) {
            loadingView.showLoading();
        }
        loadTalkDetail();
    }

    private void onCommentNumClick(View v) {
        openCommentWriter();
    }

    private void onWriterCommentClick(View v) {
        openCommentWriter();
    }

    /**
     * The adapter is created here but attached to the list only after the talk record loads, once
     * the header view has been added.
     */
    private void initCommentAdapter() {
        adapter = new ModuleRecyclerAdapter(getLifecycle());
        adapter.setRefreshListener(this);
    }
    /**
     * Without a network connection only a toast is shown. Otherwise a popup is built with
     * night-mode, font, report and dismiss handlers, and a page statistic for the popup is sent.
     */
    private void showRightPopup() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.getInstance(this).show();
            return;
        }
        RightPopupDialog mDialog = new RightPopupDialog(this);
        mDialog.setPageId(StatisticUtil.SpecialPageId.right_popup.toString());
        mDialog.setNightModeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ThemeUtil.switchTheme(StatisticUtil.SpecialPageId.right_popup.toString());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mDialog.setFontSettingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.font_set).start();
                int position = VideoUtils.getFontSizeSetting(WeMediaTalkActivity.this).getPosition();
                // The dialog starts at the stored font position; picking a size goes to
                // applyFontSize, which closes this dialog.
                fontSizeDialog = DialogHelper.createFontSettingDialog(WeMediaTalkActivity.this, new SetTextSizeView.OnPointResultListener() {
                    @Override
                    public void onPointResult(String result) {
                        applyFontSize(result);
                    }
                }, position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mDialog.setReportListener(this::onResetRequested);
        mDialog.setDismissListener(this);
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setId(StatisticUtil.SpecialPageId.right_popup.toString());
        pageStatisticBean.setRef("");
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    /**
     * Builds a web URL from AppConfig.talkShareUrlFormat with two empty arguments and the user's
     * uid, then opens it as a "web" extension that is marked as not an ad.
     */
    public void onResetRequested() {
        String url = String.format(AppConfig.talkShareUrlFormat, "", "", UserAccountPrefs.getInstance()
                .getString("uid"));
        Extension extension = new Extension();
        extension.setType("web");
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
        LinkRouter.openExtensionInChannelWithBundle(this, extension, 1, null, bundle);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // applyFontSize sets this flag after saving a new size, so the next resume clears it and
        // reopens the font dialog at the saved position.
        if (AppConfig.fontSettingPending) {
            AppConfig.fontSettingPending = false;
            fontSizeDialog = DialogHelper.createFontSettingDialog(WeMediaTalkActivity.this, new SetTextSizeView.OnPointResultListener() {
                @Override
                public void onPointResult(String result) {
                    applyFontSize(result);
                }
            }, VideoUtils.getFontSizeSetting(WeMediaTalkActivity.this).getPosition());
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Returns at once when the chosen size equals the current setting. Otherwise it closes the
     * open dialog, records a font_ action with the encoded size name, and saves and applies the
     * size only if it is available. Any exception while parsing or applying is caught and printed.
     */
    private void applyFontSize(String result) {
        try {
            if (TextUtils.equals(VideoUtils.getFontSizeSetting(WeMediaTalkActivity.this).toString(), result)) {
                return;
            }
            if (fontSizeDialog != null) {
                fontSizeDialog.dismiss();
                fontSizeDialog = null;
            }

            String stat = StatisticUtil.StatisticRecordAction.font_ + UrlEncoder.encodeSafe(FontSize.valueOf(result).getName());
            ActionStatistic.newActionStatistic().addType(stat).start();
            FontSize fontSize = FontSize.valueOf(result);
            if (fontSize != null && fontSize.isAvailable()) {
                FontSizeUtil.saveFontSize(fontSize.toString(), this);
                FontSizeUtil.applyFontSize(this, result);
                AppConfig.fontSettingPending = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading state, builds the request URL from resolveTalkUrl and runs a BeanLoadTask
     * that parses the response with the talk-detail parser. On failure the retry view is shown; a
     * null result returns without changing the views.
     */
    private void loadTalkDetail() {
        loadingView.showLoading();
        String url = UrlBuilder.build(resolveTalkUrl());
        BeanLoadTask loadTask = new BeanLoadTask<>(
                url,
                new BeanLoadListener<TalkDetailBean>() {
                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, TalkDetailBean> task) {
                        if (null == task.getResult()) {
                            return;
                        }
                        talkDetail = task.getResult();
                        headerHelper.bindData(talkDetail, pageBean.getRecomToken());
                        if (null != headerHelper) {
                            headerView = headerHelper.getRootView();
                        }
                        // The check keeps a retry from adding the same header view to the list a
                        // second time.
                        if (!talkList.hasHeaderView(headerView)) {
                            talkList.addHeaderView(headerView);
                        }
                        titleView.bindData(talkDetail, pageBean.getRecomToken(), pageBean.getSimid());
                        // Set after the header is in place, so the list starts with the header
                        // followed by the adapter's items.
                        talkList.setAdapter(adapter);
                        bindTalkData();
                        // The first comment fetch always uses "hot", whatever sortOrder holds.
                        loadCommentsAsync("hot");
                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, TalkDetailBean> task) {
                        loadingView.showRetry();
                    }

                    @Override
                    public void postExecut(BeanLoadTask<?, ?, TalkDetailBean> task) {

                    }
                },
                TalkDetailBean.class,
                ResponseParsers.createTalkDetailParser(),
                257,
                false);

        IfengNewsApp.getBeanLoader().execute(loadTask);
    }

    /**
     * Copies the fields that buildCommentParam and the comment requests read later; nothing is
     * copied when the record or its data is null.
     */
    private void bindTalkData() {
        if (talkDetail != null && talkDetail.getData() != null) {
            TalkDetailBean.DataBean data = talkDetail.getData();
            commentsUrl = data.getCommentsUrl();
            documentId = data.getDocumentId();
            title = data.getTitle();
            talkType = data.getType();
            talkStaticId = data.getStaticId();
            sendPageStatistic();
        }
    }

    @Override
    public boolean isSwipeDismissEnabled() {
        return true;
    }

    /**
     * Repeated taps are ignored while ClickThrottle reports a throttle; the third argument becomes
     * the child-comment flag of the reply.
     */
    @Override
    public void onCommentAction(View v, CommentNewItemBean commentDetailBean, boolean replyOrUp) {
        if (ClickThrottle.isThrottled()) {
            return;
        }
        replyToComment(replyOrUp, commentDetailBean);
    }

    /**
     * Returns early when there is no adapter or comment, when the activity is destroyed, or when
     * the network is down (after a toast). title is replaced by the comment's document name before
     * buildCommentParam reads it, so the reply carries that name.
     */
    private void replyToComment(final boolean isChildComment, final CommentNewItemBean replyComment) {
        if (adapter == null || replyComment == null || ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.getInstance(this).show();
            return;
        }

        title = replyComment.getDoc_name();
        CommentPostData postData = new CommentPostData("", buildCommentParam());
        postData.setExtraText(StatisticUtil.TagId.t56.toString());
        postData.setCommentItem(replyComment);

        // The adapter and activity are checked again on send because the dialog can outlive them.
        CommentUtils.showCommentWriteDialog(postData, getSupportFragmentManager(), new NormalCommentWriteFragment.CommentWriteListener() {
            @Override
            public void onCommentSent(CommentNewItemBean comment) {
                if (adapter == null || ViewUtils.isActivityDestroyed(WeMediaTalkActivity.this)) {
                    return;
                }
                AppLogger.verbose(LOG_TAG, "replyComment onNewCommentSendSuccess");
                List<ItemData> items = adapter.getItems();
                int commentHotIndex = CommentUtils.findInsertPosition(
                        replyComment,
                        comment,
                        isChildComment,
                        items,
                        ""
                );
                // findInsertPosition can yield a value outside the list; any index below 0 or at
                // or past items.size() means the reply is not shown in the list.
                if (commentHotIndex < 0 || commentHotIndex >= items.size()) {
                    return;
                }
                if (commentsMap == null) {
                    commentsMap = new HashMap<>();
                }
                // The reply is filed under its parent in commentsMap so showCommentDetail can show
                // it later, and only the parent row is redrawn.
                CommentUtils.groupChildComment(commentsMap, replyComment, comment);
                adapter.notifyItemChanged(commentHotIndex);
            }

            @Override
            public void onDismissed() {

            }

            @Override
            public void onSpeechStarted() {

            }

            @Override
            public void onSpeechPaused() {

            }

            @Override
            public void onSubmitFailed(int code, String err) {
            }
        });
    }


    /**
     * Stores the comment and shows the popup menu for it. getShareUrl returns an empty string, so
     * the share entry and its line are hidden every time.
     */
    @Override
    public void onCommentReply(View headView, CommentNewItemBean detailBean, boolean canAgent, boolean needShowCopy) {
        if (detailBean != null) {
            lastComment = detailBean;
            commentMenu.showWithFlag(headView, detailBean, true, canAgent, needShowCopy);
            if (EmptyUtils.isEmpty(getShareUrl())) {
                commentMenu.hideShareAndLine();
            }
        }
    }

    @Override
    public void onCommentSelected(CommentNewItemBean item) {
        if (!ClickThrottle.isThrottled() && adapter != null) {
            CommentUtils.showDeleteConfirmDialog(this, item, adapter);
        }
    }

    /**
     * Routes to reportComment, which hides the menu and opens the comment's web page.
     */
    @Override
    public void onCommentLiked(CommentNewItemBean item, boolean canAgent) {
        reportComment(item);
    }

    @Override
    public void onCommentRefresh() {
    }

    /**
     * URLEncoder.encode of an empty string gives an empty string, so url is empty whether or not
     * the encode succeeds.
     */
    private void reportComment(CommentNewItemBean item) {
        if (commentMenu != null) {
            commentMenu.hide();
        }
        String url = "";

        try {
            url = URLEncoder.encode("", "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        CommentUtils.openCommentWebPage(this, item, url, "");
    }

    @Override
    public void onPopupDismissed() {
    }

    @Override
    public void onCommentToggle(View headView, boolean digClicked) {
        if (ClickThrottle.isThrottled()) {
            return;
        }
        commentMenu.showSupportPrompt(headView);
    }

    /**
     * Looks up the parent comment of the "more" row in the adapter, converts that row back to a
     * comment bean and opens its detail. A missing id (-1), an index past the item count or a
     * failed conversion does nothing.
     */
    @Override
    public void onMoreComments(MoreCommentItemBean moreCommentBean) {
        if (ClickThrottle.isThrottled() || adapter == null) {
            return;
        }
        String parentId = moreCommentBean.getCommentId();
        int idx = CommentUtils.indexOfComment(parentId, adapter.getItems());
        if (idx != -1 && idx < adapter.getItemCount()) {
            CommentNewItemBean comment = ModuleDataUtils.toCommentNewItemBean(adapter.getItem(idx));
            if (comment == null) {
                return;
            }
            showCommentDetail(comment);
        }
    }

    /**
     * Builds the shared comment parameters, adds the replies sent from this screen for that
     * comment, and shows the detail fragment under the tag "comment".
     */
    private void showCommentDetail(CommentNewItemBean comment) {
        if (adapter == null || comment == null || ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        CommentParamBean commentParam = buildCommentParam();
        commentParam.setNewComments(getNewComments(comment.getComment_id()));
        CommentDetailFragment fragment = CommentDetailFragment.newInstance(
                null,
                commentParam,
                1f,
                comment,
                UserAccountPrefs.getInstance().getString("uid")
        );
        fragment.show(getSupportFragmentManager(), "comment");
    }

    /**
     * Returns null when no reply has been sent yet, or when the id has none in the map.
     */
    private ArrayList<CommentNewItemBean> getNewComments(String commentId) {
        if (commentsMap == null) {
            return null;
        }
        return commentsMap.get(commentId);
    }

    /**
     * Flips the order: a true flag asks for "time", a false flag asks for "hot". The header view
     * is kept so handleCommentsResult can hide it once the reload returns.
     */
    @Override
    public void onCommentVisibility(boolean hot, View headView) {
        sortChanged = true;
        sortOrder = hot ? "time" : "hot";
        sortView = headView;
        loadCommentsAsync(sortOrder);
    }

    /**
     * Moves the blocking comment request off the main thread; fetchComments posts its result back
     * through the handler.
     */
    private void loadCommentsAsync(final String order) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                fetchComments(order);
            }
        });
    }

    public void buttonOnClick(View view) {
    }

    @Override
    public void copyClick(View view) {
        // The bean is read from the menu before the menu is hidden, and the copy then uses it.
        CommentNewItemBean commentBean = commentMenu.getCommentBean();
        if (commentMenu != null) {
            commentMenu.hide();
        }
        CommentListHelper.copyCommentText(this, commentBean);
    }

    @Override
    public void shareClick(View view) {
        // The share info gets an empty title and the always-empty share URL.
        CommentNewItemBean commentBean = commentMenu.getCommentBean();
        if (commentMenu != null) {
            commentMenu.hide();
        }
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setTitle("");
        shareInfoBean.setWeburl(getShareUrl());
        CommentUtils.shareComment(this, commentBean, shareInfoBean, null);
    }

    @Override
    public void reportClick(View view) {
        reportComment(commentMenu.getCommentBean());
    }

    /**
     * The menu is hidden first; the delete confirmation then uses the comment the menu was last
     * shown for.
     */
    @Override
    public void deleteClick(View view) {
        if (commentMenu != null) {
            commentMenu.hide();
        }
        if (!ClickThrottle.isThrottled() && adapter != null) {
            CommentUtils.showDeleteConfirmDialog(this, commentMenu.getCommentBean(), adapter);
        }
    }

    /**
     * Toggles the pinned state of the menu's comment using the comment list URL and a fixed 0
     * argument.
     */
    @Override
    public void onTop(View view) {
        if (commentMenu != null) {
            commentMenu.hide();
        }
        if (!ClickThrottle.isThrottled() && adapter != null) {
            CommentNewItemBean commentBean = commentMenu.getCommentBean();
            CommentUtils.toggleCommentTop(commentBean, adapter, commentsUrl, 0);
        }
    }

    private String getShareUrl() {
        return "";
    }

    /**
     * Runs on a worker thread and always fetches page 1 in the given order with a POST that
     * carries the device token form. Only an HTTP 200 body is parsed. Any other code or any
     * exception leaves commentsBean null, and the message is still sent, so the main thread can
     * show the retry view.
     */
    private void fetchComments(String order) {
        String cmtFetchCommentListUrl = CommentListHelper.getCommentListUrlWithFirstId(order, commentsUrl, 1);
        // Resets the page count for a fresh list; a successful parse raises it to 1, so the next
        // scroll fetch asks for page 2.
        loadedPages = 0;
        CommentsBean commentsBean = null;
        try {
            Request request = new Request.Builder()
                    .post(DeviceUtil.buildLtokenFormBody())
                    .url(cmtFetchCommentListUrl).build();
            Response response = HttpClientHolder.getInstance().getClient().newCall(request).execute();
            if (response.code() == 200) {
                Gson gson = new Gson();
                String json = response.body().string();
                commentsBean = NBSGsonInstrumentation.fromJson(gson, json, CommentsBean.class);
                loadedPages++;
            }
            // Closing the response releases its connection; this is skipped when an exception is
            // thrown before it.
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Message msg = Message.obtain();
        msg.what = MessageHandler.COMMENTS_LOADED;
        msg.obj = commentsBean;
        handler.sendMessage(msg);
    }
    /**
     * Applies the first comment page on the main thread. A null bean means the request failed and
     * shows retry. A closed comment section fades out the bottom toolbar and adds nothing. An
     * empty list adds a divider with no comments when the adapter has no module items yet.
     * Otherwise the count is shown, a divider is added when needed, the comment rows are appended
     * and the list scrolls back to the top.
     */
    private void handleCommentsResult(CommentsBean commentsBean) {
        if (adapter == null || talkList == null) {
            return;
        }
        // Hides the sort header view that onCommentVisibility stored; it is null on the first
        // load.
        ViewUtils.setViewVisibility(sortView, View.GONE);
        if (commentsBean == null) {
            loadingView.showRetry();
            return;
        }
        CommentListHelper.notifyLastItemsInserted(sortChanged, adapter);

        loadingView.hideAll();
        // Load state 3 is also the state the scroll listener waits for before it starts another
        // page request.
        talkList.setLoadState(3);
        if (commentsBean.isCloseComment()) {
            // comment is closed.
            bottomToolbar.startFadeOut();
            return;
        }
        commentsLocked = commentsBean.isLockComment();
        // Taken before any row is added, so a divider inserted at this position goes after every
        // existing row.
        int size = adapter.getItemCount();

        if (commentsBean.getComments() == null || commentsBean.getComments().isEmpty()) {
            // no comments.
            if (loadedPages > 1) {
                talkList.setLoadState(2);
            } else {
                if (!CommentListHelper.hasModuleItems(adapter)) {
                    addDividerItem(false, size);
                }
                if (commentsLocked) {
                    commentNumView.setVisibility(View.GONE);
                } else {
                    commentNumView.setVisibility(View.VISIBLE);
                }
            }
            return;
        }

        hasComments = true;
        joinCount = commentsBean.getJoin_count();
        // A count of zero leaves the count text as it was.
        if (commentsBean.getJoin_count() > 0) {
            commentNumView.setText(DeviceUtil.formatCount(joinCount));
        }
        if (!CommentListHelper.hasModuleItems(adapter)) {
            addDividerItem(true, size);
        }
        List<ItemData> items = CommentUtils.buildCommentItems(
                commentsBean,
                getTalkStaticId(),
                StatisticUtil.StatisticPageType.talk.toString(),
                getSubscribeFhtId(),
                loadedPages == 1
        );
        adapter.appendItems(items);
        if (talkList.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) talkList.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Builds a divider row (fixed style 13) that carries the comment parameters and lock flag, and
     * inserts it at insertPos.
     */
    private void addDividerItem(boolean hasComment, int insertPos) {
        DocDividingLineBean dividerLineBean = CommentListHelper.createDividingLine(
                13,
                hasComment,
                false);
        dividerLineBean.setCommentParamBean(CommentParamBean.addTagForCommentParamBean(buildCommentParam(), false));
        dividerLineBean.setLockComment(commentsLocked);
        dividerLineBean.setShowTopLine(true);
        ItemData dividerItem = new ItemData<>(dividerLineBean);
        adapter.insertItem(dividerItem, insertPos);
    }

    /**
     * Collects the ids and page context a comment request needs. The document id is used both as
     * the article id and as the article URL. A null channel gives an empty channel id, and without
     * a subscribe block cateid stays null and catename stays empty.
     */
    public CommentParamBean buildCommentParam() {
        String channelId = channel != null ? channel.getId() : "";
        String guid = documentId;
        String ref = pageBean.getRef();
        String cateid = null;
        String catename = "";
        if (talkDetail != null && talkDetail.getData() != null && talkDetail.getData().getSubscribe() != null) {
            cateid = talkDetail.getData().getSubscribe().getCateid();
            catename = talkDetail.getData().getSubscribe().getCatename();
        }
        return CommentParamBean.newCommentParamBean()
                .articleId(guid)
                .articleType(TextUtils.isEmpty(talkType) ? "" : talkType)
                .articleUrl(guid)
                .addShareUrl("")
                .title(title)
                .commentURL(commentsUrl)
                .channelId(channelId)
                .wemediaInfo(cateid, catename, "")
                .commentVerify(channelId)
                .staID(talkStaticId)
                .src(cateid)
                .addRefShowType("")
                .simID("")
                .addPageRef(ref)
                .addRefType(pageBean.getReftype())
                .build();
    }

    /**
     * Runs on a worker thread for scroll paging; Math.max keeps the page number at least 1. The
     * bean starts as an empty CommentsBean, so a non-200 reply or an exception still posts an
     * empty page unless parsing yields null. Example: after the first load loadedPages is 1, the
     * scroll listener asks for page 2, and a 200 reply raises loadedPages to 2.
     */
    private void loadPage(final int page, String order) {
        CommentsBean commentsBean = new CommentsBean();
        String cmtFetchCommentListUrl = CommentListHelper.getCommentListUrlWithFirstId(order, commentsUrl, Math.max(page, 1));
        try {
            Request request = new Request.Builder().post(DeviceUtil.buildLtokenFormBody()).url(cmtFetchCommentListUrl).build();
            Response response = HttpClientHolder.getInstance().getClient().newCall(request).execute();
            if (response.code() == 200) {
                Gson gson = new Gson();
                String json = response.body().string();
                commentsBean = NBSGsonInstrumentation.fromJson(gson, json, CommentsBean.class);
                loadedPages++;
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (commentsBean != null) {
            Message msg = Message.obtain();
            msg.what = MessageHandler.COMMENTS_PAGE_LOADED;
            msg.obj = commentsBean;
            handler.sendMessage(msg);
        }
    }

    /**
     * Resets the load state to 3 first, so another page can be requested even when this one brings
     * nothing. An empty page after more than one loaded page sets state 2 instead. Rows from a
     * non-empty page are appended at the end.
     */
    private void handleCommentsPage(CommentsBean commentsBean) {
        talkList.setLoadState(3);
        if (commentsBean == null) {
            return;
        }
        if (commentsBean.getComments() == null || commentsBean.getComments().isEmpty()) {
            if (loadedPages > 1) {
                talkList.setLoadState(2);
            }
            return;
        }
        List<ItemData> items = CommentUtils.buildCommentItems(
                commentsBean,
                talkStaticId,
                StatisticUtil.StatisticPageType.talk.toString(),
                getSubscribeFhtId(),
                loadedPages == 1
        );
        adapter.appendItems(items);
    }

    /**
     * Returns an empty string whenever the record, its data or its subscribe block is missing.
     */
    private String getSubscribeFhtId() {
        return talkDetail != null && talkDetail.getData() != null && talkDetail.getData().getSubscribe() != null ? talkDetail.getData().getSubscribe().getFhtId() : "";
    }

    private String getTalkStaticId() {
        return talkDetail != null && talkDetail.getData() != null ? talkDetail.getData().getStaticId() : "";
    }

    /**
     * Opens the writer for a top-level comment, unless the activity is destroyed or the network is
     * down (a toast is shown then).
     */
    public void openCommentWriter() {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.getInstance(this).show();
            return;
        }

        CommentPostData data = new CommentPostData("", buildCommentParam());
        data.setExtraText(StatisticUtil.TagId.t54.toString());
        CommentUtils.showCommentWriteDialog(data, getSupportFragmentManager(), new NormalCommentWriteFragment.CommentWriteListener() {
            @Override
            public void onCommentSent(CommentNewItemBean item) {
                if (adapter == null || ViewUtils.isActivityDestroyed(WeMediaTalkActivity.this)) {
                    return;
                }
                AppLogger.verbose(LOG_TAG, "writeNewComment onNewCommentSendSuccess");
                List<ItemData> items = adapter.getItems();
                // A new comment is placed after the last divider; when there is none, a divider
                // without comments is appended first so the comment has an anchor.
                int dividerIdx = CommentUtils.findLastDividingLineIndex(items);
                if (dividerIdx < 0) {
                    addDividerItem(false, items.size());
                    dividerIdx = items.size() - 1;
                }
                int position = CommentUtils.getNextCommentIndex(item, dividerIdx, items);
                // -1 from getNextCommentIndex means no slot was found, and the comment is not
                // added to the list.
                if (position != -1) {
                    item.setFhtId(getSubscribeFhtId());
                    item.setUserWriteComment(true);
                    ItemData itemData = new ItemData<>(item);
                    adapter.insertItem(itemData, position);
                    // The join count goes up by one before it is formatted, so 41 becomes 42 on
                    // screen.
                    commentNumView.setText(DeviceUtil.formatCount(++joinCount));
                    commentNumView.setVisibility(View.VISIBLE);
                    // The divider is refreshed so its has-comment flag reflects the new row, and
                    // the comment start position is recomputed.
                    updateCommentDividerLine();
                    updateCommentPosition();
                    if (!hasComments) {
                        hasComments = true;
                    }
                }
            }

            @Override
            public void onDismissed() {

            }

            @Override
            public void onSubmitFailed(int code, String msg) {

            }
        });
    }

    /**
     * Finds the divider's index and rewrites its has-comment flag from whether the list now holds
     * any comment.
     */
    private void updateCommentDividerLine() {
        if (adapter == null) {
            return;
        }
        List<ItemData> items = adapter.getItems();
        int dividerIdx = CommentUtils.updateDividingLineHasComment(items);
        adapter.changeItemData(dividerIdx, dividingLineItem -> setDividerHasComment(items, dividingLineItem));
    }

    /**
     * Rows that do not convert to a divider bean are left unchanged.
     */
    private static void setDividerHasComment(List<ItemData> items, Object dividingLineItem) {
        DocDividingLineBean dividingLineBean = ModuleDataUtils.toDividingLineBean(dividingLineItem);
        if (dividingLineBean == null) {
            return;
        }
        dividingLineBean.setHasComment(CommentUtils.hasAnyComment(items));
    }


    /**
     * Adds the list's header count to the adapter index of the last divider. Example: a divider at
     * adapter index 4 with one header gives 5.
     */
    private void updateCommentPosition() {
        commentPosition = CommentUtils.findLastDividingLineIndex(adapter.getItems()) + talkList.getHeaderViewsCount();
        AppLogger.verbose(LOG_TAG, "updateCommentPosition,mCommentPosition:" + commentPosition);
    }



    /**
     * Delivers worker-thread results to the activity on the thread whose looper it was built on,
     * which is the main thread from onCreate. Holding the activity through a WeakReference means a
     * queued message does not keep a finished activity reachable.
     */
    static class MessageHandler extends Handler {
        private static final int COMMENTS_LOADED = 220;
        private static final int COMMENTS_PAGE_LOADED = 221;

        private WeakReference<WeMediaTalkActivity> activityRef;

        public MessageHandler(WeMediaTalkActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity has been collected are dropped.
            if (activityRef.get() == null) {
                return;
            }
            WeMediaTalkActivity activity = activityRef.get();
            switch (msg.what) {

                case COMMENTS_LOADED:
                    activity.handleCommentsResult((CommentsBean) msg.obj);
                    break;
                case COMMENTS_PAGE_LOADED:
                    activity.handleCommentsPage((CommentsBean) msg.obj);
                    break;
            }
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Starts the next page request when scrolling stops near the bottom, but only while the
        // list is in load state 3 and comments exist.
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            boolean isScrollBottom = newState == RecyclerView.SCROLL_STATE_IDLE && CommentListHelper.isNearBottom(recyclerView);
            if (isScrollBottom
                    && talkList.getState() == 3
                    && hasComments) {
                // State 0 is set before the request, so a second idle event cannot start a
                // parallel fetch until handleCommentsPage sets 3 again.
                talkList.setLoadState(0);
                final int nextPage = loadedPages + 1;
                // The page number and order are captured now, so the worker uses the values that
                // were current when scrolling stopped.
                final String order = sortOrder;
                // 网络请求不能在主线程执行
                AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> loadPage(nextPage, order));
            }
        }

        // Shows the title bar content once the header has scrolled above headerHeight plus 5dp, or
        // when the header is no longer attached to the list, and hides it otherwise. Example: at
        // 3x density the limit is 375 + 15 = 390px, so a header top of -400 shows the title.
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            boolean isTopShow = false;
            if (headerView != null) {
                isTopShow = -headerView.getTop() > headerHeight + DensityUtil.dpToPx(5.0F);
                if (!isTopShow && headerView.getParent() != null) {
                    titleView.hideTitle();
                } else {
                    titleView.showTitle();
                }
            }
        }
    };
    /**
     * This and the lifecycle overrides below only wrap the base class calls with NBS
     * instrumentation for monitoring.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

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
