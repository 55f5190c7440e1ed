/*
 * Shows the comment list for one article or video. The user can switch between a hot list and a
 * plain list, page through the list by scrolling, and act on single comments. The comment URL and
 * the article fields come from intent extras read in initPageStatistic. loadComments fetches page
 * 1 and fetchPage fetches later pages, both on AsyncTask.THREAD_POOL_EXECUTOR. Each hands its
 * CommentsBean to MessageHandler, so showComments and appendComments change views on the main
 * thread. loadedPages and loadGeneration, guarded by pageLock, tie paging to the latest first-page
 * load. Reply, detail, copy, share, report, delete and on-top actions arrive through the comment
 * and popup listener callbacks and are passed on to CommentUtils helpers.
 */
package com.tortemex.news2.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentDetailFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.comment.new_comment.MoreCommentItemBean;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.view.recyclerview.PageRecyclerView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import unnamed.ClickThrottle;
import unnamed.CommentActionListener;
import unnamed.CommentListHelper;
import unnamed.CommentPopupHelper;
import unnamed.CommentPostData;
import unnamed.CommentUtils;
import unnamed.DeviceUtil;
import unnamed.EmptyUtils;
import unnamed.GsonHelper;
import unnamed.HttpClientHolder;
import unnamed.ModuleDataUtils;
import unnamed.NetworkUtil;
import unnamed.AppLogger;
import unnamed.ToastUtil;
import unnamed.UserAccountPrefs;
import unnamed.ViewUtils;

@NBSInstrumented
public class UserCommentManagerDetailActivity extends BaseFragmentActivity implements CommentActionListener,
        CommentPopupHelper.CommentMenuListener {

    private static final String TAG = "UserCommentManagerDetailActivity";
    /**
     * Popup of per-comment actions, created in initCommentActionMenu with this activity as its
     * listener. It is hidden on every scroll-state change and before most menu actions run.
     */
    CommentPopupHelper actionMenu;
    private LoadingOrRetryView loadingView;
    private PageRecyclerView commentList;
    private ModuleRecyclerAdapter adapter;
    /**
     * Counts the pages fetched successfully since the last first-page load. loadComments zeroes it
     * and then raises it to 1, and each fetchPage that is accepted raises it by one. The next page
     * asked for is loadedPages + 1. A value above 1 lets an empty page mean that there is no more
     * data.
     */
    private int loadedPages = 0;
    private RelativeLayout topLayout;
    private View topBackground;

    private TextView hotTab;
    private TextView newTab;
    private LinearLayout emptyLayout;
    private String commentsUrl;
    private String videoTitle;
    private String videoId;
    private String staticId;
    private String articleType;
    private String thumbnail;

    private Channel channel;
    /**
     * Holds replies posted from this screen. CommentUtils.groupChildComment fills it, and
     * getRepliesFor reads it back by parent comment_id. It is created on the first successful
     * reply.
     */
    private HashMap<String, ArrayList<CommentNewItemBean>> newCommentsById;
    private CommentNewItemBean selectedComment;
    /**
     * Created in onCreate on the main thread, so handleMessage runs there.
     */
    private MessageHandler handler;
    /**
     * Set once a first page has shown comments. The scroll listener asks for further pages only
     * while it is true.
     */
    private boolean hasContent = false;
    /**
     * True selects the hot tab and CommentListHelper's hot list URL; false selects the plain list
     * URL. Every load and onTop read it.
     */
    private boolean newestFirst = true;
    /**
     * Guards loadedPages and loadGeneration across the pool threads. Each first-page load bumps
     * loadGeneration, so a next-page fetch begun before it drops its result.
     */
    private final Object pageLock = new Object();
    private int loadGeneration = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_comment_manager_detail);
        // Created before any load starts, because loadComments posts its result to this handler.
        handler = new MessageHandler(this);
        initViews();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                loadComments();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }


    private void initViews() {
        // loading view
        loadingView = (LoadingOrRetryView) findViewById(R.id.comment_manager_list_wrap);
        // Retry reloads page 1, which also resets paging through loadComments.
        loadingView.setOnRetryListener(view -> onRetryClick(view));
        // list view
        commentList = (PageRecyclerView) findViewById(R.id.comment_manager_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setRecycleChildrenOnDetach(true);
        commentList.setLayoutManager(layoutManager);
        // With no item animator, notifyItemChanged after a reply redraws the row without a change
        // animation.
        commentList.setItemAnimator(null);
        commentList.setFadingEdgeLength(0);
        commentList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        commentList.setItemViewCacheSize(58);
        adapter = new ModuleRecyclerAdapter(getLifecycle());
        adapter.setRefreshListener(this);
        commentList.addOnScrollListener(scrollListener);
        commentList.setAdapter(adapter);
        // The loading state stays until showComments hides it or switches it to retry.
        loadingView.showLoading();

        emptyLayout = (LinearLayout) findViewById(R.id.comments_empty_layout);
        emptyLayout.setVisibility(View.GONE);

        topBackground = findViewById(R.id.comment_top_bg);
        // A listener, even an empty one, makes topBackground clickable, so taps on it are consumed
        // there.
        topBackground.setOnClickListener(view -> ignoreClick(view));

        topLayout = (RelativeLayout) findViewById(R.id.ll_top);
        hotTab = (TextView) findViewById(R.id.tv_comment_hot);
        hotTab.setOnClickListener(view -> onHotClick(view));
        newTab = (TextView) findViewById(R.id.tv_comment_new);
        newTab.setOnClickListener(view -> onNewClick(view));
        // The popup must exist before any comment callback can open it.
        initCommentActionMenu();
    }

    private void onRetryClick(View v) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                loadComments();
            }
        });
    }

    /**
     * Switches to the hot list only when the plain list is showing, so a second tap on the active
     * tab does nothing. The reload waits until the indicator slide ends.
     */
    private void onHotClick(View v) {
        if (ClickThrottle.isThrottled()) {
            return;
        }
        if (!newestFirst) {
            newestFirst = true;
            setTabSelected(hotTab, true);
            setTabSelected(newTab, false);
            toggleTopBackground();
        }
    }

    /**
     * Mirror of onHotClick: it acts only when the hot list is showing, and the reload follows the
     * slide.
     */
    private void onNewClick(View v) {
        if (ClickThrottle.isThrottled()) {
            return;
        }
        if (newestFirst) {
            newestFirst = false;
            setTabSelected(newTab, true);
            setTabSelected(hotTab, false);
            toggleTopBackground();
        }
    }

    /**
     * Does nothing. Its only effect is the clickability described in initViews.
     */
    private static void ignoreClick(View v) {
    }

    @Override
    public void initPageStatistic() {
        super.initPageStatistic();
        commentsUrl = (String) getExtra("extra.com.ifeng.news2.video.comments_url");
        videoId = (String) getExtra("extra.com.ifeng.news2.video.id");
        videoTitle = (String) getExtra("extra.com.ifeng.news2.video.title");
        channel = (Channel) getExtra("extra.com.ifeng.news2.channel");
        staticId = getIntent().getStringExtra("extra.com.ifeng.news2.video.static_id");
        thumbnail = getIntent().getStringExtra("extra.com.ifeng.news2.thumbnail");
        readLinkExtras();
    }

    /**
     * Takes the plain article_type extra first. A non-empty rawLinkType from the link_ext JSON
     * then replaces it. A parse exception is printed and the plain extra is kept.
     */
    private void readLinkExtras() {
        articleType = (String) getExtra("extra.com.ifeng.news2.article_type");
        String extraJson = (String) getExtra("extra.com.ifeng.news2.link_ext");
        LinkExtraData extra = null;
        try {
            extra = JSONObject.parseObject(extraJson, LinkExtraData.class);
            if (EmptyUtils.isNotEmpty(extra)) {
                String rawLinkType = extra.getRawLinkType();
                if (EmptyUtils.isNotEmpty(rawLinkType)) {
                    articleType = rawLinkType;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the one field read from the link_ext JSON. fastjson fills it through setRawLinkType.
     */
    public static class LinkExtraData implements Serializable {
        private static final long serialVersionUID = 1990217209832384557L;
        private String rawLinkType;

        /**
         * Maps null to an empty string, so callers need only one emptiness check.
         */
        public String getRawLinkType() {
            if (rawLinkType == null) {
                return "";
            } else {
                return rawLinkType;
            }
        }

        public void setRawLinkType(String rawLinkType) {
            this.rawLinkType = rawLinkType;
        }
    }

    /**
     * A selected tab gets the dark text colour and an unselected one the grey colour. A null tab
     * is ignored.
     */
    private void setTabSelected(TextView tab, boolean selected) {
        if (tab != null) {
            int colorNormal = tab.getContext().getResources().getColor(R.color.day_757575_night_84848A);
            tab.setTextColor(selected ? tab.getContext().getResources().getColor(R.color.day_212223_night_CFCFD1) 
                    : colorNormal);
        }
    }

    /**
     * Slides topBackground by its own measured width: from 0 to the width for the plain list, and
     * from the width back to 0 for the hot list. Example: a 180 px indicator moves to translationX
     * 180 when switching to the plain list.
     */
    private void toggleTopBackground() {
        int width = topBackground.getMeasuredWidth();
        if (!newestFirst) {
            animateTopBackground(0, width);
        } else {
            animateTopBackground(width, 0);
        }
    }

    /**
     * Runs a 150 ms linear translationX animation. The page-1 reload starts only in
     * onAnimationEnd, so a tab switch reloads the list after the slide finishes.
     */
    private void animateTopBackground(float xStart, float xEnd) {
        topBackground.clearAnimation();
        ObjectAnimator animator = ObjectAnimator.ofFloat(topBackground, "translationX", xStart, xEnd);
        animator.setDuration(150);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        loadComments();
                    }
                });

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }


    /**
     * Setting state 0 first stops a second fetch for the same page, because the scroll listener
     * asks only in state 3. The state stays 0 until appendComments reports back.
     */
    private void loadNextPage(int nextPage) {
        // list states: 0 loading, 2 no more data, 3 ready for more
        commentList.setState(0);
        final int page = nextPage;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                fetchPage(page);
            }
        });
    }

    /**
     * Fetches page 1 of the list chosen by newestFirst with a blocking POST. Every caller here
     * runs it on the pool. loadGeneration is raised and loadedPages zeroed before the request, so
     * any next-page fetch still in flight drops its result. On HTTP 200 the body is parsed and
     * loadedPages becomes 1. Any other code, or an exception, leaves comments null, and
     * showComments then shows retry.
     */
    private void loadComments() {
        String comment_url;
        if (newestFirst) {
            comment_url = CommentListHelper.getHotCommentListUrl(commentsUrl, 1);
        } else {
            comment_url = CommentListHelper.getCommentListUrl(commentsUrl, 1);
        }

        AppLogger.verbose(TAG, "commentUrl=" + comment_url);
        CommentsBean comments = null;
        synchronized (pageLock) {
            loadGeneration++;
            loadedPages = 0;
        }
        try {
            final Request request = new Request.Builder()
                    .post(DeviceUtil.buildLtokenFormBody())
                    .url(comment_url)
                    .build();
            Response response = HttpClientHolder.getInstance().getClient().newCall(request).execute();
            if (response.code() == 200) {
                GsonHelper gson = new GsonHelper();
                String body = response.body().string();
                comments = NBSGsonInstrumentation.fromJson(gson, body, CommentsBean.class);
                synchronized (pageLock) {
                    loadedPages++;
                }
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The message is sent on failure as well, carrying null, so the UI can leave its loading
        // state.
        Message msg = Message.obtain();
        msg.what = MessageHandler.COMMENTS_LOADED;
        msg.obj = comments;
        handler.sendMessage(msg);
    }

    /**
     * Replaces the whole list with a first-page result, on the main thread. Null shows retry. A
     * closed-comment result leaves the list cleared. After clearItems, start is 0, so the new
     * items go in at the top and the list scrolls there. An empty page marks no more data when
     * loadedPages is above 1; otherwise it shows the empty layout and hides the tab bar.
     */
    private void showComments(CommentsBean comments) {
        if (adapter == null || commentList == null) {
            return;
        }
        if (comments == null) {
            loadingView.showRetry();
            return;
        }
        loadingView.hideAll();
        commentList.setState(3);
        adapter.clearItems();

        if (comments.isCloseComment()) {
            return;
        }
        int start = adapter.getItemCount();
        if (comments.getComments() == null || comments.getComments().isEmpty()) {
            // no comments found
            if (loadedPages > 1) {
                commentList.setState(2);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
            }
        } else {
            topLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            hasContent = true;
            String uid = getUid();
            List<ItemData> items = CommentUtils.buildCommentItems(comments,
                    "", StatisticUtil.StatisticPageType.commentManagerDetail.toString(), uid, loadedPages == 1);
            adapter.insertItems(start, items);
            if (commentList.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) commentList.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
        }
    }

    private String getUid() {
        UserAccountPrefs prefs = UserAccountPrefs.getInstance();
        return prefs.getString("uid");
    }

    /**
     * Builds the comment parameters used by the reply dialog and the detail fragment. videoId
     * serves as both the article id and the article URL. A missing channel gives an empty channel
     * id, which is also passed to commentVerify. The title is whatever videoTitle holds at call
     * time.
     */
    public CommentParamBean onResetRequested() {
        String channelId = channel != null ? channel.getId() : "";
        String wemedia_id = UserAccountPrefs.getInstance().getString("user_wemedia_id");
        String url = videoId;
        String ref = pageBean.getRef();
        String documentThumbnail = thumbnail;
        return CommentParamBean.newCommentParamBean()
                .articleId(videoId).articleType(TextUtils.isEmpty(articleType) ? "" : articleType)
                .articleUrl(url).addShareUrl("").title(videoTitle)
                .commentURL(commentsUrl).channelId(channelId).wemediaInfo(wemedia_id, "", "")
                .commentVerify(channelId).staID(staticId).src("").addRefShowType("")
                .simID("").addPageRef(ref)
                .addDocThumbnail(documentThumbnail).addRefType(pageBean.getReftype())
                .build();
    }

    /**
     * Fetches one later page on a pool thread and accepts it only if no first-page load began in
     * the meantime. The generation is read before the request and compared under pageLock
     * afterwards; on a mismatch nothing is counted or sent. Example: page 2 starts in generation
     * 3, the user switches tabs, loadComments makes it 4, and page 2's result is dropped. A
     * nextPage below 1 is raised to 1.
     */
    private void fetchPage(int nextPage) {
        // Starts as an empty bean, so a failed request still sends PAGE_LOADED, and appendComments
        // puts the list back into state 3 for another try.
        CommentsBean comments = new CommentsBean();
        final int generation;
        synchronized (pageLock) {
            generation = loadGeneration;
        }
        boolean fetched = false;

        String comment_url = newestFirst ?
                CommentListHelper.getHotCommentListUrl(commentsUrl, Math.max(nextPage, 1))
                : CommentListHelper.getCommentListUrl(commentsUrl, Math.max(nextPage, 1));
        try {
            final Request request = new Request.Builder()
                    .post(DeviceUtil.buildLtokenFormBody())
                    .url(comment_url)
                    .build();

            Response response = HttpClientHolder.getInstance().getClient().newCall(request).execute();
            if (response.code() == 200) {
                GsonHelper gson = new GsonHelper();
                String body = response.body().string();
                comments = NBSGsonInstrumentation.fromJson(gson, body, CommentsBean.class);
                fetched = true;
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (pageLock) {
            if (generation != loadGeneration) {
                return;
            }
            // Only a successful response counts as a page, so a failed page is asked for again
            // with the same number.
            if (fetched) {
                loadedPages++;
            }
            if (comments != null) {
                Message msg = Message.obtain();
                msg.what = MessageHandler.PAGE_LOADED;
                msg.obj = comments;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Adds a later page below the current rows, on the main thread. The state returns to 3 first,
     * so the next scroll can ask again. An empty page sets state 2, which stops further requests,
     * once more than one page is counted. Example: page 1 and page 2 both counted gives
     * loadedPages 2, so an empty page 2 ends paging.
     */
    private void appendComments(CommentsBean comments) {
        commentList.setState(3);
        if (comments == null) {
            return;
        }
        if (comments.getComments() == null || comments.getComments().isEmpty()) {
            // no comments found
            if (loadedPages > 1) {
                commentList.setState(2);
            }
        } else {
            List<ItemData> items = CommentUtils.buildCommentItems(comments,
                    staticId, StatisticUtil.StatisticPageType.commentManagerDetail.toString(), getUid(), loadedPages == 1);
            adapter.appendItems(items);
        }
    }

    /**
     * Drops messages already queued on handler, so no queued result reaches showComments or
     * appendComments after destroy. Then it releases the adapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (adapter != null) {
            adapter.release();
        }
        
    }

    private void initCommentActionMenu() {
        actionMenu = new CommentPopupHelper(this);
        actionMenu.setListener(this);
    }

    @Override
    public void onCommentVisibility(boolean isVisible, View relativeParent) {

    }

    /**
     * Opens the reply dialog for the tapped comment unless the tap is throttled.
     */
    @Override
    public void onCommentAction(View clickedView, CommentNewItemBean dataBean, boolean isReply) {
        if (ClickThrottle.isThrottled()) {
            return;
        }
        showReplyDialog(isReply, dataBean);
    }

    /**
     * Opens the write dialog to reply to clickedComment. It does nothing if the screen is gone,
     * and shows a no-network toast when offline. On a sent reply it looks up the row to refresh.
     * Only a position inside the current list groups the new reply under the clicked comment and
     * redraws that row, so -1 or a stale index changes nothing.
     */
    private void showReplyDialog(final boolean isReply, final CommentNewItemBean clickedComment) {
        if (adapter == null || clickedComment == null || ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.getInstance(UserCommentManagerDetailActivity.this).showNoNetwork();
            return;
        }
        // Overwrites videoTitle, so this and later parameter beans carry the clicked comment's doc
        // name as their title.
        videoTitle = clickedComment.getDoc_name();
        CommentPostData postData = new CommentPostData("", onResetRequested());
        postData.setExtraText(StatisticUtil.TagId.t56.toString());
        postData.setCommentItem(clickedComment);
        CommentUtils.showCommentWriteDialog(postData, getSupportFragmentManager(),
                new NormalCommentWriteFragment.CommentWriteListener() {
                    @Override
                    public void onDismissed() {

                    }

                    @Override
                    public void onCommentSent(CommentNewItemBean savedComment) {
                        // The dialog can report back after the screen is destroyed, so the guard
                        // is repeated here.
                        if (adapter == null || ViewUtils.isActivityDestroyed(UserCommentManagerDetailActivity.this)) {
                            return;
                        }
                        AppLogger.verbose(TAG, "replyComment onNewCommentSendSuccess");
                        List<ItemData> comments = adapter.getItems();
                        int position = CommentUtils.findInsertPosition(clickedComment, savedComment, isReply, comments,
                                "");
                        if (position >= 0 && position < comments.size()) {
                            if (newCommentsById == null) {
                                newCommentsById = new HashMap<String, ArrayList<CommentNewItemBean>>();
                            }
                            CommentUtils.groupChildComment(newCommentsById, clickedComment, savedComment);
                            adapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onSpeechStarted() {

                    }

                    @Override
                    public void onSpeechPaused() {

                    }

                    @Override
                    public void onSubmitFailed(int header, String msg) {

                    }
                });

    }

    /**
     * Opens the action popup at clickedView for dataBean and remembers the comment. Null data
     * opens nothing.
     */
    @Override
    public void onCommentReply(View clickedView, CommentNewItemBean dataBean, boolean showSupport,
                               boolean isButtonUp) {
        if (dataBean != null) {
            this.selectedComment = dataBean;
            actionMenu.showWithFlag(clickedView, dataBean, true, showSupport, isButtonUp);

            // id 含 "_hd" 的频道下，不显示分享按钮以及分割线
            boolean isHdChannel = channel != null && channel.getId() != null && channel.getId().contains("_hd");
            if (isHdChannel) {
                actionMenu.hideShareAndLine();
            }
        }
    }

    /**
     * Asks for confirmation before deleting dataBean through CommentUtils, which is given the
     * adapter.
     */
    @Override
    public void onCommentSelected(CommentNewItemBean dataBean) {
        if (ClickThrottle.isThrottled()) {
            return;
        }
        if (adapter != null) {
            CommentUtils.showDeleteConfirmDialog(this, dataBean, adapter);
        }
    }

    /**
     * Routes to reportComment, which hides the popup and opens the comment web page.
     */
    @Override
    public void onCommentLiked(CommentNewItemBean dataBean, boolean isNew) {
        reportComment(dataBean);
    }

    private String getShareUrl() {
        return "";
    }

    /**
     * Shows the support prompt at the clicked view unless the tap is throttled.
     */
    @Override
    public void onCommentToggle(View clickedView, boolean isFold) {
        if (ClickThrottle.isThrottled()) {
            return;
        }
        actionMenu.showSupportPrompt(clickedView);
    }

    /**
     * Finds the row for the comment id and opens its detail sheet. An id that is not in the list,
     * a stale index, or a row that does not convert to a comment is ignored.
     */
    @Override
    public void onMoreComments(MoreCommentItemBean dataBean) {
        if (ClickThrottle.isThrottled() || adapter == null) {
            return;
        }
        int pos = CommentUtils.indexOfComment(dataBean.getCommentId(), adapter.getItems());
        if (pos == -1 || pos >= adapter.getItemCount()) {
            return;
        }
        ItemData data = adapter.getItem(pos);
        CommentNewItemBean commentItem = ModuleDataUtils.toCommentNewItemBean(data);
        if (commentItem == null) {
            return;
        }
        showCommentDetail(commentItem);
    }

    /**
     * Opens CommentDetailFragment for dataBean with this screen's comment parameters. The replies
     * posted from this screen under that comment are attached, or null when there are none.
     */
    private void showCommentDetail(CommentNewItemBean dataBean) {
        if (adapter == null || dataBean == null || ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        final CommentParamBean paramBean = onResetRequested();
        ArrayList<CommentNewItemBean> children = getRepliesFor(dataBean.getComment_id());
        paramBean.setNewComments(children);
        String currentUid = getUid();
        CommentDetailFragment detailFragment = CommentDetailFragment.newInstance(null, paramBean,
                1.0f, dataBean, currentUid);
        detailFragment.show(getSupportFragmentManager(), "comment");
    }

    @Override
    public void onCommentRefresh() {

    }

    /**
     * Returns null both before any reply is posted and when this comment has no stored replies.
     */
    private ArrayList<CommentNewItemBean> getRepliesFor(String comment_id) {
        return newCommentsById == null ? null : newCommentsById.get(comment_id);
    }

    /**
     * Copies the text of the comment the popup was opened for, and closes the popup.
     */
    @Override
    public void copyClick(View view) {
        CommentNewItemBean copiedItem = actionMenu.getCommentBean();
        if (actionMenu != null) {
            actionMenu.hide();
        }
        CommentListHelper.copyCommentText(this, copiedItem);
    }

    /**
     * Shares the popup's comment with a ShareInfoBean whose title is empty and whose web URL comes
     * from getShareUrl.
     */
    @Override
    public void shareClick(View view) {
        CommentNewItemBean copiedItem = actionMenu.getCommentBean();
        if (actionMenu != null) {
            actionMenu.hide();
        }
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setTitle("");
        shareInfoBean.setWeburl(getShareUrl());
        CommentUtils.shareComment(this, copiedItem, shareInfoBean, null);
    }

    @Override
    public void reportClick(View view) {
        CommentNewItemBean copiedItem = actionMenu.getCommentBean();
        reportComment(copiedItem);
    }


    /**
     * Hides the popup, then opens the comment web page for copiedItem via CommentUtils, passing a
     * URL-encoded text and getShareUrl's result. URLEncoder.encode declares
     * UnsupportedEncodingException; if it is thrown, it is printed and the text stays empty.
     */
    private void reportComment(CommentNewItemBean copiedItem) {
        if (actionMenu != null) {
            actionMenu.hide();
        }
        String encodeUtf8 = "";
        try {
            encodeUtf8 = URLEncoder.encode("", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = getShareUrl();
        CommentUtils.openCommentWebPage(UserCommentManagerDetailActivity.this, copiedItem, encodeUtf8, url);
    }

    /**
     * The popup is hidden before the throttle check, so even a throttled tap closes it.
     */
    @Override
    public void deleteClick(View view) {
        if (actionMenu != null) {
            actionMenu.hide();
        }
        if (ClickThrottle.isThrottled()) {
            return;
        }
        if (adapter != null) {
            CommentUtils.showDeleteConfirmDialog(this, actionMenu.getCommentBean(), adapter);
        }
    }

    /**
     * Toggles the on-top state of the popup's comment through CommentUtils, passing the comment
     * URL and newestFirst.
     */
    @Override
    public void onTop(View view) {
        if (actionMenu != null) {
            actionMenu.hide();
        }
        if (ClickThrottle.isThrottled()) {
            return;
        }
        if (adapter != null) {
            CommentUtils.toggleCommentTop(actionMenu.getCommentBean(), adapter, commentsUrl,
                    0, newestFirst);
        }
    }

    @Override
    public void onPopupDismissed() {

    }

    @Override
    public boolean isSwipeDismissEnabled() {
        return true;
    }

    /**
     * Carries load results from the pool threads to the main thread. It holds the activity weakly,
     * so a queued message does not keep a finished screen alive, and it drops the message once the
     * activity is gone.
     */
    static class MessageHandler extends Handler {
        /**
         * Message codes routing to showComments for a first page and to appendComments for a later
         * page.
         */
        private static final int COMMENTS_LOADED = 220;
        private static final int PAGE_LOADED = 221;

        private WeakReference<UserCommentManagerDetailActivity> activityRef;

        public MessageHandler(UserCommentManagerDetailActivity activity) {
            activityRef = new WeakReference<UserCommentManagerDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            UserCommentManagerDetailActivity activity = activityRef.get();
            switch (msg.what) {
                case MessageHandler.COMMENTS_LOADED:
                    activity.showComments((CommentsBean) msg.obj);
                    break;
                case MessageHandler.PAGE_LOADED:
                    activity.appendComments((CommentsBean) msg.obj);
                    break;
            }
        }
    }

    /**
     * Asks for the next page when scrolling settles near the bottom, but only while the list is in
     * state 3 and hasContent is set. Waiting for SCROLL_STATE_IDLE gives one check per stop
     * instead of one per scroll frame. Example: with loadedPages 1 it asks for page 2.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (CommentListHelper.isNearBottom(recyclerView)) {
                    if (commentList.getState() == 3 && hasContent) {
                        int nextPage = loadedPages + 1;
                        loadNextPage(nextPage);
                    }
                }
            }
            // Any scroll-state change, idle included, hides the action popup.
            if (actionMenu != null) {
                actionMenu.hide();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This and the following lifecycle overrides wrap their super calls with NBS instrumentation
     * begin and end markers.
     */
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
