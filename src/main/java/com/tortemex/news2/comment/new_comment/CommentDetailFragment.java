/*
 * Shows one main comment as a bottom-anchored dialog panel and pages its replies beneath it, ten
 * per request. In the normal path the main comment comes from the arguments: the header and
 * empty-state views are built, page 1 is requested and a page statistic is sent. In the message
 * path the root comment is first fetched by comment id, and then the header, the prepended current
 * comment and the first replies are shown. Paging state (pageIndex, loadingMore) is shared between
 * the scroll listener and the load callbacks. Popup-menu actions act on the menu's current
 * comment, and sent replies are appended and scrolled into view.
 */
package com.tortemex.news2.comment.new_comment;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.SlideActivity;
import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.CommentListView;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.CollapsibleTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Objects;

import unnamed.AppConfig;
import unnamed.ChannelItemRenderUtil;
import unnamed.ClickThrottle;
import unnamed.CommentListHelper;
import unnamed.CommentPopupHelper;
import unnamed.CommentActionListener;
import unnamed.CommentUtils;
import unnamed.DensityUtil;
import unnamed.DeviceInfoUtils;
import unnamed.PadUtil;
import unnamed.DialogBuilder;
import unnamed.DialogUtil;
import unnamed.ImageTintUtil;
import unnamed.ImageUrlUtils;
import unnamed.NetworkUtil;
import unnamed.NewsTimeFormat;
import unnamed.ResponseParsers;
import unnamed.RedDotStore;
import unnamed.SpeechCallback;
import unnamed.ToastUtil;
import unnamed.UserAccountPrefs;
import unnamed.UserHelper;
import unnamed.VideoUtils;
import unnamed.ViewUtils;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;

/**
 * Serves as its own click handler, adapter item listener and popup-menu listener, so taps in the
 * header, the reply rows and the menu all come back into the methods below.
 */
@NBSInstrumented
public class CommentDetailFragment extends DialogFragment implements View.OnClickListener,
        CommentActionListener, CommentPopupHelper.CommentMenuListener {

    /**
     * Fraction of the screen height the panel covers. Any value below 1 makes initViews add a top
     * margin and makes onResume remove the background dim.
     */
    private float heightProportion = 1;
    /**
     * Top margin in pixels, derived from heightProportion. With a 2000px screen, proportion 0.7
     * and an 80px status bar it is 2000*0.3-80 = 520.
     */
    private float topOffset = 0;
    /**
     * Next reply page to request. appendComments sets it to the loaded page plus one, so after
     * page 1 it is 2.
     */
    private int pageIndex = 1;
    private View headerView;
    private NormalCommentWriteFragment writeFragment;
    private CommentParamBean paramBean;
    /**
     * Root comment shown in the header. loadComments and initHeaderView dereference it, so it must
     * be set before either runs. The message path replaces it with the server's root.
     */
    private CommentNewItemBean mainComment;
    private ModuleRecyclerAdapter adapter;
    private RelativeLayout rootLayout;
    private FrameLayout listContainer;
    private CommentListView commentList;
    private FrameLayout emptyLayout;
    private Channel channel;
    private String commentUrl;
    private String refType;
    private String pageType;
    private String refId;
    private String commentId;
    /**
     * Comment a message pointed at. It is prepended to the replies with its background highlight
     * flag set. When it is null in the message path, the main comment is highlighted instead.
     */
    private CommentNewItemBean currentComment;
    private ArrayList<CommentNewItemBean> commentItems;
    private String thumbnailUrl;
    private Extension parentLink;
    private String pageId;
    /**
     * Empty unless the arguments carry one. It is copied onto the main comment only when
     * non-empty, but onto every appended reply regardless.
     */
    private String fhtId = "";
    private CloseListener closeListener;
    /**
     * Chooses the start path in onViewCreated. It also controls the header's parent-document link
     * and the extra write parameters.
     */
    private boolean fromMessage = false;
    /**
     * Taken from the main comment in initHeaderView. When true, showWriteDialog returns at once
     * and the header gets no click or long-press handlers.
     */
    private boolean mainDeleted;
    private TextView writeCommentView;
    /**
     * True when another page may be requested. It is set after a page is appended or a load fails,
     * and cleared when the scroll listener starts a load or the server returns no replies.
     */
    private boolean loadingMore = false;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Size of the first page appended, recorded only while pageIndex is still 1.
     */
    private int firstPageSize;
    private boolean fromDoc;
    private SpeechCallback callback;
    CommentPopupHelper actionMenu;
    private LinearLayout topListLayout;
    /**
     * Running sum of vertical scroll from the list's listener. scrollToReply zeroes it and later
     * reads it to learn how far the list actually moved.
     */
    private int totalScrollY;
    private int scrollDelta;
    private LottieAnimationView topListAnimation;
    /**
     * Previous value given to updateScrollOffset; 0 means no earlier call.
     */
    private int lastScrollY;
    /**
     * Screen y of the bottom of the view tapped to reply, saved by showWriteDialog and consumed by
     * scrollToReply.
     */
    private int pendingOffset;
    /**
     * Pixels scrollToReply wants to move. After the list scrolls, it is cut down to the part the
     * list could not absorb.
     */
    private int scrollOffset;
    private CommentSlidingLayout slidingLayout;

    /**
     * Packs the arguments that onCreate reads back. No from-doc flag is stored here, so that read
     * yields false.
     */
    public static CommentDetailFragment newInstance(Channel channel, CommentParamBean param,
                                                    float heightProportion, @NonNull CommentNewItemBean mainComment,
                                                    String fhtId) {
        Bundle bundle = new Bundle();
        CommentDetailFragment commentDetailFragment = new CommentDetailFragment();
        bundle.putSerializable("extra_comment_param_bean", param);
        bundle.putParcelable("extra_channel", channel);
        bundle.putFloat("extra_height_proportion", heightProportion);
        bundle.putSerializable("extra_main_comment_bean", mainComment);
        bundle.putString("extra_comment_param_fhtId", fhtId);
        commentDetailFragment.setArguments(bundle);
        return commentDetailFragment;
    }

    /**
     * Same as newInstance, plus the from-doc flag. When heightProportion is 1, that flag drops the
     * panel's top margin to 0.
     */
    public static CommentDetailFragment newInstanceWithDoc(Channel channel, CommentParamBean param,
                                                           float heightProportion, @NonNull CommentNewItemBean mainComment,
                                                           String fhtId, boolean fromDoc) {
        Bundle bundle = new Bundle();
        CommentDetailFragment commentDetailFragment = new CommentDetailFragment();
        bundle.putSerializable("extra_comment_param_bean", param);
        bundle.putParcelable("extra_channel", channel);
        bundle.putFloat("extra_height_proportion", heightProportion);
        bundle.putSerializable("extra_main_comment_bean", mainComment);
        bundle.putString("extra_comment_param_fhtId", fhtId);
        bundle.putBoolean("extra_from_doc", fromDoc);
        commentDetailFragment.setArguments(bundle);
        return commentDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The tracing begin and end calls bracket the whole body, so any work added belongs
        // between them.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Frameless dialog style with the comment list theme; it must be set in onCreate, before
        // the dialog is built.
        int style = DialogFragment.STYLE_NO_FRAME;
        int theme = R.style.CommentListFragment;
        setStyle(style, theme);
        Bundle arguments = getArguments();
        // Without arguments every field keeps its default, including a null paramBean.
        if (arguments != null) {
            channel = arguments.getParcelable("extra_channel");
            heightProportion = arguments.getFloat("extra_height_proportion");
            fhtId = arguments.getString("extra_comment_param_fhtId", "");
            paramBean = (CommentParamBean) arguments.getSerializable("extra_comment_param_bean");
            if (paramBean == null) {
                // Fallback so the paramBean getters below and later do not run on null.
                paramBean = CommentParamBean.newCommentParamBean().build();
            }
            mainComment = (CommentNewItemBean) arguments.getSerializable("extra_main_comment_bean");
            if (mainComment != null) {
                // 详情页
                mainComment.setPageType(StatisticUtil.StatisticPageType.comment_detail.toString());
            }
            // Base used to format the reply-page URL and passed when toggling a comment to the
            // top.
            commentUrl = paramBean.getCommentUrl();
            refType = paramBean.getmRefType();
            // A non-empty fhtId from the arguments overrides the main comment's own value.
            if (mainComment != null && !TextUtils.isEmpty(fhtId)) {
                mainComment.setFhtId(fhtId);
            }
            commentId = paramBean.getCommentId();
            fromMessage = paramBean.isFromMessage();
            // A missing key yields false, which is the case for instances built by newInstance.
            fromDoc = arguments.getBoolean("extra_from_doc");
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortemex.news2.comment.new_comment.CommentDetailFragment", container);
        // The dialog host passes a null container, so the attach flag has no effect and the
        // layout's own root is returned.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.comment_detail_contetn, container, true);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortemex.news2.comment.new_comment.CommentDetailFragment");
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initViews must run first: it creates commentList, the adapter and actionMenu, which the
        // header, the loads and the menu callbacks all use.
        initViews(view);
        if (!fromMessage) {
            refreshHeaderAndEmpty();
            loadComments(1);
            sendPageStatistic();
        } else {
            loadDetail();
        }
    }

    private void loadDetail() {
        // Without a comment id nothing is fetched, and the panel stays empty.
        if (TextUtils.isEmpty(commentId)) return;
        String url = String.format(AppConfig.ROOT_COMMENT_URL, commentId) + "&pagesize=10";
        BeanLoadTask<String, Integer, RootCommentsBean> loadTask = new BeanLoadTask<>(url, new BeanLoadListener<RootCommentsBean>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, RootCommentsBean> task) {
                // Content is built only when the result, its data and its root are all non-null.
                // On failure or a root-less response the panel shows nothing beyond the empty
                // list.
                RootCommentsBean rootComments = task.getResult();
                if (rootComments != null) {
                    RootCommentsBean.DataBean data = rootComments.getDatas();
                    if (data != null) {
                        if (data.getRoot() != null) {
                            thumbnailUrl = data.getArtical_thumbnail();
                            parentLink = data.getLink();
                            // The server's root comment replaces the main comment, and the header
                            // is then built from it.
                            mainComment = data.getRoot();
                            currentComment = data.getCurrent();
                            commentItems = (ArrayList<CommentNewItemBean>) data.getList().getComments();
                            if (mainComment != null) {
                                mainComment.setPageType(StatisticUtil.StatisticPageType.comment_detail.toString());
                                refreshHeaderAndEmpty();
                                if (currentComment != null) {
                                    if (commentItems == null) {
                                        commentItems = new ArrayList<>();
                                    }
                                    // The targeted comment is flagged for the background highlight
                                    // and placed at index 0, so it is the first reply shown.
                                    currentComment.setNeedBgBuling(true);
                                    commentItems.add(0, currentComment);
                                }
                                if (commentItems != null && !commentItems.isEmpty()) {
                                    // Posted so it runs after the header is laid out. Index 1
                                    // hides the empty view and advances pageIndex to 2.
                                    commentList.post(() -> appendComments(1, commentItems));
                                } else {
                                    // When there is nothing to show yet, the request goes straight
                                    // to page 2 rather than page 1.
                                    loadComments(2);
                                }
                                // buildPageStatistic is what assigns pageType. The posted append
                                // runs after this line, so those replies already receive the page
                                // type.
                                sendPageStatistic();
                            }
                        }
                    }
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, RootCommentsBean> task) {
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, RootCommentsBean> task) {
            }
        }, RootCommentsBean.class, new ResponseParsers.RootCommentsParser(), 259);
        IfengNewsApp.getBeanLoader().load(loadTask);
    }

    /**
     * The comment header is added before the empty-state view, so the empty view sits under the
     * main comment.
     */
    private void refreshHeaderAndEmpty() {
        initHeaderView();
        initEmptyView();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortemex.news2.comment.new_comment.CommentDetailFragment");
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the window at the bottom, so a partial-height panel rises from the bottom edge.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // A panel covering less than the full screen keeps the content behind it undimmed.
        if (heightProportion < 1f) {
            params.dimAmount = 0f;
        }
        if (PadUtil.isImmersiveStatusBar(getActivity())) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            // Without an immersive status bar the window height excludes the status bar. For
            // example, 2000-80 gives 1920px.
            window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    (DeviceInfoUtils.getScreenHeight(this.getContext())
                            - DeviceInfoUtils.getStatusBarHeight(getActivity()))
            );
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortemex.news2.comment.new_comment.CommentDetailFragment");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // topOffset and the window size were computed from the old screen size, so the panel
        // closes instead of relaying out.
        dismissAllowingStateLoss();
    }

    private void initViews(View layout) {
        slidingLayout = layout.findViewById(R.id.comment_detail_root);
        rootLayout = (RelativeLayout) layout.findViewById(R.id.comment_detail_root_rlv);
        rootLayout.setOnClickListener(this);
        listContainer = (FrameLayout) layout.findViewById(R.id.listview_container);
        commentList = (CommentListView) layout.findViewById(R.id.detail_list);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slidingLayout.getLayoutParams();
        // Example: screen 2000, proportion 0.5, status bar 80 gives a margin of 920. A full-height
        // panel gets 0 when opened from a document and 43dp otherwise.
        if (heightProportion < 1f) {
            topOffset = DeviceInfoUtils.getScreenHeight(getContext()) * (1 - heightProportion) - DeviceInfoUtils.getStatusBarHeight(getActivity());
            layoutParams.topMargin = (int) topOffset;
        } else if (fromDoc) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = DeviceInfoUtils.dpToPx(getContext(), 43.0F);
        }
        slidingLayout.setLayoutParams(layoutParams);
        topListLayout = layout.findViewById(R.id.comment_detail_lottie_top_list_lin);
        topListAnimation = layout.findViewById(R.id.comment_detail_lottie_top_list);
        // Starts the animation view at its last frame.
        topListAnimation.setProgress(1);
        topListLayout.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        commentList.setLayoutManager(linearLayoutManager);

        // The sliding layout watches the list and the top animation, and reports a slide-to-close
        // through the listener below.
        slidingLayout.bindScrollViews(commentList, topListAnimation);
        slidingLayout.setCommentSlidingListener(new CommentSlidingLayout.CommentSlidingListener() {
            @Override
            public void onSlideClose() {
                // Slide-close, a tap on the backdrop and a tap on the top strip all dismiss and
                // then notify closeListener.
                dismissAllowingStateLoss();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        // With no animator, inserted, removed and changed rows update at once.
        commentList.setItemAnimator(null);
        commentList.addOnScrollListener(scrollListener);
        commentList.setFadingEdgeLength(0);
        // Stops child rows from taking focus.
        commentList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        initAdapter();
        commentList.setAdapter(adapter);

        layout.findViewById(R.id.close).setOnClickListener(this);
        // The close button is wired but hidden, so it only works if made visible.
        layout.findViewById(R.id.close).setVisibility(View.GONE);
        writeCommentView = layout.findViewById(com.calrebex.news.R.id.bottom_writer_comment);
        writeCommentView.setOnClickListener(this);

        // Created here because the long-press handlers and every menu callback read this helper's
        // current comment.
        actionMenu = new CommentPopupHelper(getActivity());
        actionMenu.setListener(this);
    }

    private void initAdapter() {
        adapter = new ModuleRecyclerAdapter(getLifecycle());
        // The adapter is bound to the document id, and this fragment becomes its listener.
        adapter.setup(getContext(), paramBean.getDocumentID(), false, null);
        adapter.setRefreshListener(this);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Triggers when the row after the last visible one is within 4 of the item count. For
            // example, first 10 plus visible 8 = 18 >= 22-4 triggers.
            if (commentList.getFirstVisiblePosition() + commentList.getVisibleItemCount() >= commentList.getItemCount() - 4) {
                if (loadingMore) {
                    // The flag is cleared before the request so further scroll events cannot start
                    // a duplicate load. A success or failure callback sets it again.
                    loadingMore = false;
                    commentList.setLoadState(0);
                    loadComments(pageIndex);
                }
            }
            // Read by scrollToReply's delayed check to see how far the list really moved.
            totalScrollY += dy;
        }
    };

    private void loadComments(int pageIndex) {
        // Formats the reply URL from commentUrl, the main comment id and the page, then appends a
        // page size of 10.
        String url = String.format(AppConfig.COMMENT_REPLY_URL, commentUrl, mainComment.getComment_id(), pageIndex)
                + "&pagesize=10";
        BeanLoadTask<String, Integer, CommentsBean> loadTask = new BeanLoadTask<>(url, new BeanLoadListener<CommentsBean>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, CommentsBean> task) {
                // Results are ignored when null or while the fragment is hidden.
                if (task.getResult() == null || isHidden()) return;
                // The page number is parsed from the URL actually requested, not from pageIndex,
                // so each response is appended under its own page.
                int index = CommentListHelper.getPageNumber(task.getRequestUrl().toString());
                task.getResult().getCount();
                ArrayList<CommentNewItemBean> comments = task.getResult().getComments();
                // An empty page ends paging. Comments held in paramBean are added instead, or, for
                // page 1 only, the empty view is shown.
                if (comments != null && !comments.isEmpty()) {
                    appendComments(index, comments);
                } else {
                    if (paramBean.getNewComments() != null) {
                        for (CommentNewItemBean bean : paramBean.getNewComments()) {
                            bean.setPageType(pageType);
                            bean.setStatisticId(paramBean.getStaID());
                            // The same adapter type as appendComments uses, so these rows render
                            // like fetched replies.
                            bean.setItemAdapterType(108);
                            adapter.addItem(new ItemData(bean));
                        }
                    } else if (index == 1) {
                        ViewUtils.setViewVisibility(emptyLayout, View.VISIBLE);
                    }
                    loadingMore = false;
                    // Load state 2 marks the end of the list; loadingMore false keeps the scroll
                    // listener from asking again.
                    commentList.setLoadState(2);
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, CommentsBean> task) {
                // The empty view is shown only when the adapter holds nothing, so a failed later
                // page keeps the loaded replies.
                if (adapter.getItemCount() <= 0) {
                    ViewUtils.setViewVisibility(emptyLayout, View.VISIBLE);
                }
                // Setting loadingMore lets the next scroll near the end retry the same pageIndex.
                loadingMore = true;
                commentList.setLoadState(1);
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, CommentsBean> task) {
            }
        }, CommentsBean.class, new ResponseParsers.CommentsParser(), 259);
        IfengNewsApp.getBeanLoader().load(loadTask);
    }

    private void appendComments(int index, ArrayList<CommentNewItemBean> comments) {
        // Only a page-1 result hides the empty view; emptyLayout is null when initEmptyView
        // returned early.
        if (index == 1 && emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < comments.size(); i++) {
            CommentNewItemBean bean = comments.get(i);
            bean.setPageType(pageType);
            bean.setFhtId(fhtId);
            bean.setItemAdapterType(108);
            adapter.addItem(new ItemData(bean));
        }
        // Re-enables paging, so the scroll listener can request the next page.
        loadingMore = true;
        if (this.pageIndex == 1) {
            this.firstPageSize = comments.size();
        }
        // For example, loading page 2 sets pageIndex to 3.
        this.pageIndex = index + 1;
        commentList.setLoadState(3);
    }

    @Override
    public void copyClick(View view) {
        // The menu's comment is read before hiding, so the action applies to the comment the menu
        // was opened on.
        CommentNewItemBean comment = actionMenu.getCommentBean();
        if (actionMenu != null) {
            actionMenu.hide();
        }
        CommentListHelper.copyCommentText(getContext(), comment);
    }

    @Override
    public void shareClick(View view) {
        final CommentNewItemBean comment = actionMenu.getCommentBean();
        if (actionMenu != null) {
            actionMenu.hide();
        }
        // The share card uses the document's title, share URL and share info from paramBean,
        // together with the chosen comment.
        ShareInfoBean shareInfo = new ShareInfoBean();
        shareInfo.setTitle(paramBean.getTitleStr());
        shareInfo.setWeburl(paramBean.getShareUrl());
        shareInfo.setNewShareInfoBean(paramBean.getNewShareInfoBean());
        CommentUtils.shareComment(getContext(), comment, shareInfo, channel);
    }

    private void handleDeleteMain(DialogInterface dialog, int which) {
        // The delete action is recorded before the delete request, which sends the main comment's
        // id and author id; the whole dialog then closes.
        new ActionStatistic.Builder()
                .addType(StatisticUtil.StatisticRecordAction.deletecomment)
                .addId(mainComment.getComment_id())
                .builder()
                .runStatistics();
        CommentListHelper.deleteComment(mainComment.getComment_id(), mainComment.getUser_id());
        dismiss();
    }

    @Override
    public void reportClick(View view) {
        if (actionMenu == null) return;
        actionMenu.hide();
        reportComment(actionMenu.getCommentBean());
    }

    @Override
    public void deleteClick(View view) {
        if (actionMenu != null) {
            actionMenu.hide();
        }
        // Throttled taps and a missing adapter are ignored. Otherwise the comment is matched by
        // id: the main comment gets the main-delete dialog, and any other comment the reply-delete
        // dialog.
        if (ClickThrottle.isThrottled() || adapter == null) {
            return;
        }
        CommentNewItemBean commentNewItemBean = actionMenu.getCommentBean();
        if (actionMenu != null) {
            actionMenu.hide();
        }
        if (commentNewItemBean.getComment_id().equals(mainComment.getComment_id())) {
            showDeleteMainDialog();
        } else {
            showDeleteReplyDialog(commentNewItemBean);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwards the dismiss after the base class has handled it.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    private void reportComment(CommentNewItemBean comment) {
        if (actionMenu != null) {
            actionMenu.hide();
        }
        // The title is URL-encoded as UTF-8. If encoding throws, the page opens with an empty
        // title.
        String docTitle = "";
        try {
            docTitle = URLEncoder.encode(paramBean.getTitleStr(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CommentUtils.openCommentWebPage(getActivity(), comment, docTitle, paramBean.getDocumentID());
    }

    /**
     * 显示写评论 dialog
     *
     * @param showEmoji 是否展开表情
     * @param replyID   要回复的评论
     * @param offsetY   在屏幕上位置
     */
    public void showWriteDialog(boolean showEmoji, CommentNewItemBean replyID, int offsetY) {
        FragmentActivity activity = getActivity();
        if (ViewUtils.isActivityDestroyed(activity)) {
            return;
        }
        // A deleted main comment can take no replies, so the write dialog is never opened for it.
        if (mainDeleted) {
            return;
        }
        // This is the same object as paramBean, so every setter below also changes the fragment's
        // own parameters for later calls.
        CommentParamBean commentParamBean = paramBean;
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.with(activity).show();
            return;
        }
        // Saved so scrollToReply can later move the tapped row above the input area.
        pendingOffset = offsetY;
        writeFragment = new NormalCommentWriteFragment();
        Bundle bundle = new Bundle();
        // In the message path the statistic id is set to the document id and the fetched thumbnail
        // is attached.
        if (fromMessage) {
            commentParamBean.setStaId(paramBean.getDocumentID());
            commentParamBean.setDocThumbnail(thumbnailUrl);
        }
        commentParamBean.setNewReplyComment(replyID);
        commentParamBean.setWriteCommentTag(StatisticUtil.TagId.t57.toString());
        bundle.putSerializable("comment_param_bean", commentParamBean);
        bundle.putBoolean("to_emoji", showEmoji);
        String statisticId = commentParamBean.getStaID();
        // Falls back to the document id when no statistic id is set.
        if (TextUtils.isEmpty(statisticId)) {
            statisticId = commentParamBean.getDocumentID();
        }
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setRef(statisticId);
        bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", pageStatisticBean);
        writeFragment.setArguments(bundle);
        writeFragment.setCommentListener(new NormalCommentWriteFragment.CommentWriteListener() {

            @Override
            public void onDismissed() {
            }

            public void onScrollToTop(boolean isScrollToTop) {

            }


            @Override
            public void onSpeechPaused() {
                // Speech events are forwarded to callback only when one has been set.
                if (callback != null) {
                    callback.onSpeechPaused();
                }
            }

            @Override
            public void onSpeechStarted() {
                if (callback != null) {
                    callback.onSpeechStarted();
                }
            }

            @Override
            public void onCommentSent(CommentNewItemBean commentBean) {
                // A sent comment is appended to the list without reloading.
                insertComment(commentBean);
            }

            public void onInputChanged(int emojiHeight, String content) {
            }
        });
        writeFragment.show(activity.getSupportFragmentManager(), "comment");
    }

    private void insertComment(CommentNewItemBean commentBean) {
        if (commentBean == null) return;
        ViewUtils.setViewVisibility(emptyLayout, View.GONE);

        // When the reply targets the main comment's author, the reply-target fields are cleared.
        if (mainComment != null && TextUtils.equals(mainComment.getUser_id(), commentBean.getReply_uid())) {
            commentBean.setReply_uid(null);
            commentBean.setReply_uname(null);
        }
        commentBean.setItemAdapterType(108);
        // Appended at the end of the adapter, after any loaded pages.
        adapter.addItem(new ItemData(commentBean));
    }

    private PageStatisticBean buildPageStatistic() {
        PageStatisticBean bean = new PageStatisticBean();
        // Without a main comment or params the bean stays empty and pageType is not set.
        if (mainComment != null && paramBean != null) {
            pageId = "codetail_" + mainComment.getComment_id();
            if (getActivity() instanceof SlideActivity) {
                // Inside a slide activity the ref joins the document id and slide position, for
                // example "doc_3". Elsewhere it is the statistic id.
                refId = paramBean.getDocumentID() + "_" + paramBean.getmSlidePosition();
            } else {
                refId = paramBean.getStaID();
            }
            // Side effect that the append paths rely on: each reply copies this page type.
            pageType = StatisticUtil.StatisticPageType.comment_detail.toString();
            bean.setId(pageId);
            bean.setRef(refId);
            bean.setReftype(refType);
            bean.setType(StatisticUtil.StatisticPageType.comment_detail.toString());
            bean.setRecomToken(paramBean.getRecomToken());
            bean.setSimid(paramBean.getSimId());
            bean.setSrc(paramBean.getSrc());
            bean.setShowtype(paramBean.getmRefShowType());
            bean.setTag(paramBean.getRefTag());
        }
        return bean;
    }

    private void sendPageStatistic() {
        PageStatisticBean bean = buildPageStatistic();
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.detail_header_view:
            case R.id.header_rlv:
                openUserMain(v, mainComment);
                break;

            case R.id.close:
                this.dismissAllowingStateLoss();
                break;

            case R.id.comment_content:
            case R.id.comment_replay_main:
            // The header content, the header reply button and the bottom write bar all open the
            // write dialog aimed at the main comment, with no scroll offset.
            case com.calrebex.news.R.id.bottom_writer_comment:
                showWriteDialog(false, mainComment, 0);
                break;

            case R.id.comment_share_main:
                // The header's share icon routes to reportComment for the main comment.
                reportComment(mainComment);
                break;

            case R.id.comment_detail_root_rlv:
                dismissAllowingStateLoss();
                if (closeListener != null) {
                    closeListener.onClose();
                }
                break;

            case R.id.comment_detail_lottie_top_list_lin:
                dismissAllowingStateLoss();
                if (closeListener != null) {
                    closeListener.onClose();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void initHeaderView() {
        // Header creation is skipped when the fragment is detached, because inflation and
        // resources need the activity.
        if (!isAdded()) return;
        CommentNewItemBean mainComment = this.mainComment;
        // Recorded here, so showWriteDialog only honours a deletion once the header has been
        // built.
        mainDeleted = mainComment.isDelete();
        // Inflated against commentList only for its layout parameters, and added as a list header
        // at the end.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_detail_header_view,
                commentList, false);
        CommentHeadView header = (CommentHeadView) headerView.findViewById(R.id.detail_header_view);
        LinearLayout commenterDetailWrap = (LinearLayout) headerView.findViewById(R.id.commenter_detail_head_wrap);
        RelativeLayout headerRlv = (RelativeLayout) headerView.findViewById(R.id.header_rlv);
        TextView commentTimeText = (TextView) headerView.findViewById(R.id.comment_time_main);
        TextView replayMain = (TextView) headerView.findViewById(R.id.comment_replay_main);
        TextView delete = (TextView) headerView.findViewById(R.id.comment_delete);
        ImageView shareMain = (ImageView) headerView.findViewById(R.id.comment_share_main);
        ImageView spot = (ImageView) headerView.findViewById(R.id.spot);
        ImageView level = (ImageView) headerView.findViewById(R.id.detail_level_of_special_effects_img);
        CollapsibleTextView detailContent = (CollapsibleTextView) headerView.findViewById(R.id.comment_content);
        GalleryListRecyclingImageView detailImage = (GalleryListRecyclingImageView) headerView.findViewById(R.id.detail_commenter_head);
        GalleryListRecyclingImageView picture = (GalleryListRecyclingImageView) headerView.findViewById(R.id.comment_image);

        LinearLayout docLinkLayout = (LinearLayout) this.headerView.findViewById(R.id.ll_parent_doc_link_layout);
        // Message path only: a live main comment shows the parent-document link when one was
        // fetched. A deleted one loses its reply, like, share and bottom write controls.
        if (fromMessage) {
            if (!mainDeleted) {
                docLinkLayout.setVisibility(View.VISIBLE);

                GalleryListRecyclingImageView thumbnail = (GalleryListRecyclingImageView) headerView.findViewById(R.id.giv_comment_parent_doc_image);
                TextView parentDoc = (TextView) headerView.findViewById(R.id.tv_comment_parent_doc_title);

                String title = mainComment.getDoc_name();
                Extension link = parentLink;

                if (link != null) {
                    docLinkLayout.setVisibility(View.VISIBLE);
                    PageStatisticBean bean = link.getPageStatisticBean();
                    if (this.mainComment != null) {
                        // The link's statistic ref is set to this detail page's id, for example
                        // "codetail_" plus the comment id.
                        pageId = "codetail_" + this.mainComment.getComment_id();
                    }
                    bean.setRef(pageId);
                    ChannelItemRenderUtil.bindParentLink(getActivity(), docLinkLayout, thumbnail, parentDoc, title, thumbnailUrl, link);
                } else {
                    docLinkLayout.setVisibility(View.GONE);
                }
            } else {
                replayMain.setVisibility(View.GONE);
                header.setShouldShowLike(false);
                shareMain.setVisibility(View.GONE);
                writeCommentView.setVisibility(View.GONE);
            }
        } else {
            docLinkLayout.setVisibility(View.GONE);
        }

        setTimeText(commentTimeText, mainComment.getCreate_time());
        // The separator dot mirrors the time label, so it hides whenever the time is missing or
        // unparsable.
        spot.setVisibility((commentTimeText.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
        loadAvatar(detailImage, mainComment.getFaceurl(), mainComment.getUser_id());

        header.setCommentDetailHeadView(true);
        header.setData(mainComment);
        ChannelItemRenderUtil.bindSpecialEffects(level, mainComment);

        SpannableStringBuilder contentSpannable = ChannelItemRenderUtil.buildCommentText(
                getActivity(),
                mainComment,
                getActivity().getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_16sp)
        );
        detailContent.setText(contentSpannable);
        // Content text is hidden when the built text is empty, for example for an image-only
        // comment.
        detailContent.setVisibility(TextUtils.isEmpty(contentSpannable) ? View.GONE : View.VISIBLE);
        CommentListHelper.showCommentImage(getActivity(), picture, mainComment);

        ImageView hotImg = headerView.findViewById(R.id.iv_hot_img);
        hotImg.setVisibility(mainComment.isHot() ? View.VISIBLE : View.GONE);

        if (!mainDeleted) {
            header.setOnClickListener(this);
            headerRlv.setOnClickListener(this);
            // A long press tints the content background and opens the menu for the main comment.
            // The image long press passes a different second flag.
            detailContent.setOnLongClickListener(v -> {
                detailContent.setBackgroundColor(getResources().getColor(R.color.comment_content_color_3091f5_2A7FD3));
                CommentNewItemBean newComment = this.mainComment;
                if (newComment != null) {
                    actionMenu.showWithFlags(v, newComment, true, false, false, true);
                }
                return true;
            });
            picture.setOnLongClickListener(v -> {
                CommentNewItemBean mainComment1 = this.mainComment;
                if (mainComment1 != null) {
                    actionMenu.showWithFlags(v, mainComment1, true, true, false, true);
                }
                return true;
            });

            detailContent.setOnClickListener(this);

            replayMain.setOnClickListener(this);
            String currentUid = UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("uid");
            String uid = mainComment.getUser_id();
            // The logged-in author sees a delete button in place of share. A missing uid always
            // gives share.
            if (!TextUtils.isEmpty(currentUid) && currentUid.equals(uid)) {
                delete.setVisibility(View.VISIBLE);
                shareMain.setVisibility(View.GONE);
                delete.setOnClickListener((v) -> onDeleteClick(v));
            } else {
                delete.setVisibility(View.GONE);
                shareMain.setVisibility(View.VISIBLE);
                shareMain.setOnClickListener(this);
            }
            // When a message targets the main comment itself there is no current comment, so the
            // header is highlighted instead, after layout.
            if (fromMessage && currentComment == null) {
                // 高亮主评论
                commenterDetailWrap.post(() -> highlightNewComment(commenterDetailWrap));
            }
        }
        commentList.addHeaderView(headerView);
    }

    private void onDeleteClick(View v) {
        showDeleteMainDialog();
    }

    private void highlightNewComment(LinearLayout commenterDetailWrap) {
        // The flag is cleared so the highlight shows once. The normal background returns 2000 ms
        // later.
        mainComment.setNeedBgBuling(false);
        commenterDetailWrap.setBackgroundColor(getResources().getColor(R.color.day_263091F5_night_262A7FD3));
        commenterDetailWrap.postDelayed(() -> resetHighlight(commenterDetailWrap), 2000);
    }

    private void resetHighlight(LinearLayout commenterDetailWrap) {
        // The delayed reset may run after the fragment is detached, when getResources would throw,
        // so it stops here.
        if (!isAdded()) return;
        commenterDetailWrap.setBackgroundColor(getResources().getColor(R.color.day_FFFFFF_night_222226));
    }

    private void showDeleteMainDialog() {
        // requireNonNull throws if the fragment is no longer attached to an activity.
        DialogUtil.showDialogSafely(DialogBuilder
            .with(Objects.requireNonNull(getActivity()))
            .setLayout(R.layout.confirm_cancel_dialog_comment_layout)
            .setConfirmListener(this::handleDeleteMain)
            .build());
    }


    private void openUserMain(View v, CommentNewItemBean mainComment) {
        // Opens the author's page with a statistic id of "reply_" plus the comment's statistic id.
        UserMainActivity.openUserMain(v.getContext(), mainComment.getUser_id(), "reply_" + mainComment.getStatisticId());
    }

    private void setTimeText(@NonNull TextView text, String time) {
        // Expects a numeric time string. A non-numeric value such as "abc" fails parseLong and
        // hides the label.
        if (TextUtils.isEmpty(time)) {
            text.setVisibility(View.GONE);
        } else {
            try {
                text.setVisibility(View.VISIBLE);
                text.setText(NewsTimeFormat.formatPublishTime(Long.parseLong(time)));
            } catch (Exception e) {
                text.setVisibility(View.GONE);
            }
        }
    }

    private void loadAvatar(GalleryListRecyclingImageView imageView, String url, String uid) {
        String urlThumbnail = ImageUrlUtils.toThumbnailUrl(url);
        ImageTintUtil.applyTint(imageView);
        // The per-user default head image is used when the thumbnail URL is empty or is recognised
        // as the default avatar.
        if (TextUtils.isEmpty(urlThumbnail)) {
            imageView.setImageResource(UserHelper.getDefaultHeadRes(uid));
        } else {
            if (RedDotStore.isDefaultAvatar(urlThumbnail)) {
                imageView.setImageResource(UserHelper.getDefaultHeadRes(uid));
            } else {
                imageView.setImageUrl(urlThumbnail);
            }
        }
    }

    private void initEmptyView() {
        // Returns without creating emptyLayout when no activity can be resolved or it is
        // finishing.
        if (VideoUtils.asActivityFromThemeWrapper(getActivity()) == null || VideoUtils.asActivityFromThemeWrapper(getActivity()).isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.comment_detail_title_line_view, null);
        emptyLayout = (FrameLayout) view.findViewById(R.id.comments_empty_layout);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the empty state opens the write dialog aimed at the main comment.
                showWriteDialog(false, mainComment, 0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        commentList.addHeaderView(view);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Exceptions from showing, for example after state is saved, are printed instead of
            // crashing.
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCommentAction(View view, CommentNewItemBean comment, boolean isTop) {
        if (ClickThrottle.isThrottled()) return;

        Rect rect = new Rect();
        // The bottom of the tapped row's visible rect on screen becomes pendingOffset for
        // scrollToReply.
        view.getGlobalVisibleRect(rect);
        showWriteDialog(false, comment, rect.bottom);
    }

    @Override
    public void onCommentReply(View view, CommentNewItemBean comment, boolean isNew, boolean isTop) {
        /**
         * 子评论长按事件回调
         */
        if (comment != null) {
            // Long-press menu for a reply; the isNew flag is passed through as the second option.
            actionMenu.showWithFlags(view, comment, true, isNew, true, false);
        }
    }

    @Override
    public void onCommentSelected(CommentNewItemBean comment) {
        if (ClickThrottle.isThrottled() || adapter == null) {
            return;
        }
        // Same id check as deleteClick: the main comment gets the main-delete dialog, other
        // comments the reply dialog.
        if (comment.getComment_id().equals(mainComment.getComment_id())) {
            showDeleteMainDialog();
        } else {
            showDeleteReplyDialog(comment);
        }
    }

    @Override
    public void onCommentLiked(CommentNewItemBean comment, boolean isDelete) {
        // The like callback opens the report page for the comment.
        reportComment(comment);
    }

    @Override
    public void onCommentToggle(View view, boolean isHot) {
        if (ClickThrottle.isThrottled()) return;
        // Shows the support prompt anchored to the tapped view, unless throttled.
        actionMenu.showSupportPrompt(view);
    }

    @Override
    public void onCommentRefresh() {
        // A refresh request opens the write dialog for the main comment.
        showWriteDialog(false, mainComment, 0);
    }

    @Override
    public void onMoreComments(MoreCommentItemBean more) {
        /* do nothing */
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /* release adapter 以释放相关资源 */
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onTop(View view) {
        if (actionMenu != null) {
            actionMenu.hide();
        }
        if (ClickThrottle.isThrottled() || adapter == null) return;
        // Toggles the menu's comment to or from the top using the adapter's items and commentUrl.
        CommentUtils.toggleCommentTop(actionMenu.getCommentBean(), adapter, commentUrl, 0);
    }

    private void showDeleteReplyDialog(CommentNewItemBean comment) {
        DialogUtil.showDialogSafely(DialogBuilder
            .with(getActivity())
            .setLayout(R.layout.confirm_cancel_dialog_comment_layout)
            .setConfirmListener((dialog, which) -> deleteComment(comment, dialog, which))
            .build());
    }

    private void deleteComment(CommentNewItemBean comment, DialogInterface dialog,
                               int which) {
        // CommentUtils updates the adapter's item list and reports removed or changed indexes,
        // which are then pushed to the view.
        CommentUtils.removeComment(comment, adapter.getItems(), new CommentUtils.CommentActionCallback() {
            @Override
            public void onItemRemoved(int index) {
		if (adapter == null) {
		    return;
		}
		adapter.notifyItemRemoved(index);
                // When no comment rows are left, the empty view returns and the load state is
                // reset to 3.
                if (!CommentUtils.hasAnyComment(adapter.getItems())) {
                    ViewUtils.setViewVisibility(emptyLayout, View.VISIBLE);
                    commentList.setLoadState(3);
                }
            }

            @Override
            public void onItemChanged(int index) {
		if (adapter == null) {
		    return;
		}
		adapter.notifyItemChanged(index);
            }
        });
    }

    @Override
    public void onCommentVisibility(boolean visible, View view) {
    }

    @Override
    public void onPopupDismissed() {
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.comment.new_comment.CommentDetailFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.comment.new_comment.CommentDetailFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    public interface CloseListener {
        void onClose();
    }

    public void updateScrollOffset(int offset) {
        // The first call, or any value not larger than the last one, scrolls toward the reply. A
        // growing value resets to the top. For example, 800 then 900 goes to the top; 800 then 600
        // scrolls to the reply.
        if (lastScrollY == 0) {
            scrollToReply(offset);
        } else {
            if (offset - lastScrollY > 0) {
                scrollToTop();
            } else {
                scrollToReply(offset);
            }
        }
        // Always remembered, so the next call compares against this one.
        lastScrollY = offset;
    }

    private void scrollToTop() {
        // Undoes any extra container scroll added by scrollToReply.
        listContainer.scrollTo(0, 0);
        scrollOffset = 0;
    }

    public void scrollToReply(int windowDistance) {
        // Does nothing unless showWriteDialog stored a positive offset; each stored offset is used
        // only once.
        if (pendingOffset <= 0) {
            return;
        }
        windowDistance -= DensityUtil.dpToPx(110.0F);
        // Example at density 3: windowDistance 1200 minus 330 gives 870; pendingOffset 1500 gives
        // 630, and adding 35dp gives 735. An offset at or above the visible area gives 0 and
        // returns, keeping pendingOffset.
        scrollOffset = pendingOffset > windowDistance ? pendingOffset - windowDistance : 0;
        if (scrollOffset <= 0) {
            return;
        }
        scrollOffset += DensityUtil.dpToPx(35.0F);
	// Zeroed so the delayed check measures only the scroll caused here; pendingOffset is cleared
	// so the request is not repeated.
	totalScrollY = 0;
        pendingOffset = 0;
        // Any fling is stopped before the list is moved.
        commentList.stopScroll();
        commentList.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentList.scrollBy(0, scrollOffset);
                listContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When the list could move only part of the way, for example 500 of 735,
                        // the container scrolls the remaining 235. That remainder stays in
                        // scrollOffset, and scrollToTop clears it.
                        if (scrollOffset > totalScrollY) {
                            scrollDelta = scrollOffset - totalScrollY;
                            listContainer.scrollBy(0, scrollDelta);
                            scrollOffset = scrollDelta;
                        } else {
                            scrollOffset = 0;
                        }
                    }
                }, 50);
            }
        }, 50);
    }

}
