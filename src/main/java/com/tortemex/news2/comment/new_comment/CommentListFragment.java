/*
 * Shows an article's comments in a bottom-anchored dialog sheet. It pages through the comment list
 * and lets the user switch between hot and time ordering. Writing, replying, deleting, top
 * toggling, sharing, copying and reporting are handed to helper classes. Arguments packed by
 * newInstance are unpacked in onCreate; onCreateView builds the views and adapter and issues the
 * first page request, whose callbacks append items and advance pageNum. The scroll listener, the
 * sort toggle and the load callbacks coordinate through the shared canLoadMore, pageNum, sortType
 * and sortChanged fields and the list view's numeric state. Replies sent from this sheet are
 * grouped in commentsByParentId, which feeds the detail sheet opened from a more-replies item.
 */
package com.tortemex.news2.comment.new_comment;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.ShortVideoDetailActivity;
import com.tortemex.news2.activity.SlideActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.comment.CommentListView;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CommentActionListener;
import unnamed.CommentListHelper;
import unnamed.CommentPopupHelper;
import unnamed.CommentPostData;
import unnamed.CommentUtils;
import unnamed.ClickThrottle;
import unnamed.DeviceInfoUtils;
import unnamed.DialogBuilder;
import unnamed.DialogUtil;
import unnamed.ModuleDataUtils;
import unnamed.NetworkUtil;
import unnamed.ResponseParsers;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.ToastUtil;
import unnamed.ViewUtils;
import unnamed.WriteListener;

/**
 * The class is registered as the popup helper's listener in onCreate and as the adapter's refresh
 * listener in initAdapter, so list row actions and popup menu choices arrive at methods of this
 * class.
 */
@NBSInstrumented
public class CommentListFragment extends DialogFragment implements View.OnClickListener, CommentActionListener, CommentPopupHelper.CommentMenuListener {

    private RelativeLayout rootLayout;
    private CommentSlidingLayout slidingLayout;
    private FrameLayout listContainer;
    private CommentListView listView;
    private LinearLayout lottieTopLayout;
    private TextView sortTimeView, sortTitleView, sortLoadingView;
    private LottieAnimationView lottieTopView;
    private RelativeLayout sortLayout;
    private RelativeLayout halfTopLayout;
    private TextView titleView;
    private LinearLayout emptyLayout;
    private CommentParamBean commentParam;
    private String commentUrl;
    private String refType;
    private Channel channel;
    private ModuleRecyclerAdapter adapter;
    /**
     * Set to true by every sort switch and never set back to false in this class; once set, page-1
     * results no longer add the empty-state header.
     */
    private boolean sortChanged;
    /**
     * Gate for scroll-triggered paging: it is cleared just before each next-page request, so a
     * second idle scroll cannot issue a duplicate request while one is pending.
     */
    private boolean canLoadMore = false;
    /**
     * Next page to request: starts at 1, grows only after a page yields a non-empty item list, and
     * is reset to 1 when the sort order changes.
     */
    private int pageNum = 1;
    private DismissListener dismissListener;
    private WriteListener writeListener;
    CommentPopupHelper actionHelper;
    /**
     * Fraction of the screen the sheet occupies; below 1.0 a top margin is computed in initViews
     * and onResume sets a zero dim amount.
     */
    private float heightProportion = 1.0F;
    private float topMargin = 0.0F;
    /**
     * Stamped onto comments the user writes and passed to item building and to the detail sheet;
     * getString with a default keeps it non-null when the argument is absent or null.
     */
    private String fhtId = "";
    private CommentDetailFragment detailFragment;
    /**
     * Replies sent from this sheet, grouped by CommentUtils.groupChildComment; created lazily on
     * the first successful reply and read back by comment id in getCommentReplies.
     */
    private HashMap<String, ArrayList<CommentNewItemBean>> commentsByParentId;
    /**
     * Either "hot" or "time"; it selects the ordering used for next-page and re-sort URLs.
     */
    private String sortType = "hot";
    /**
     * pageId, refId and statisticPageType are filled in initPageStatistic; statisticPageType is
     * also passed to item building in loadComments.
     */
    private String pageId;
    private String refId;
    private String statisticPageType;

    /**
     * The four bundle keys written here are the ones onCreate reads back; h becomes
     * heightProportion.
     */
    public static CommentListFragment newInstance(Channel channel, CommentParamBean params, float h, String fhtId) {
        final CommentListFragment fragment = new CommentListFragment();
        final Bundle args = new Bundle();
        args.putSerializable("extra_comment_param_bean", params);
        args.putParcelable("extra_channel", channel);
        args.putFloat("extra_height_proportion", h);
        args.putString("extra_comment_param_fhtId", fhtId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.comment.new_comment.CommentListFragment");
        // super.onStart shows the dialog window, and a BadTokenException from a window whose token
        // is no longer valid is logged instead of crashing the app.
        try {
            super.onStart();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.comment.new_comment.CommentListFragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // A frameless style, so the layout's own views draw the whole sheet.
        setStyle(STYLE_NO_FRAME, R.style.CommentListFragment);
        if (getArguments() != null) {
            commentParam = (CommentParamBean) getArguments().getSerializable("extra_comment_param_bean");
            // A missing serialized bean is replaced with a default-built one, so the getters below
            // and later code can call commentParam without a null check.
            if (commentParam == null) {
                commentParam = CommentParamBean.newCommentParamBean().build();
            }
            commentUrl = commentParam.getCommentUrl();
            refType = commentParam.getmRefType();
            channel = getArguments().getParcelable("extra_channel");
            heightProportion = getArguments().getFloat("extra_height_proportion");
            fhtId = getArguments().getString("extra_comment_param_fhtId", "");
        }
        // Created here so it exists before any row callback or popup menu choice can reach this
        // fragment.
        actionHelper = new CommentPopupHelper(getActivity());
        actionHelper.setListener(this);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.tortemex.news2.comment.new_comment.CommentListFragment", container);
        final View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_fragment_content, container, true);
        initViews(rootView);
        // The first request always asks for page 1 of the hot ordering, matching the default
        // sortType "hot".
        String url = CommentListHelper.getHotCommentListUrl(commentUrl, 1);
        // initViews has just created the adapter, so the item count passed is that of a fresh
        // adapter.
        loadComments(url, adapter == null ? 0 : adapter.getItemCount());
        // When the caller asks for the keyboard up front, the write dialog opens as soon as the
        // sheet is built.
        if (commentParam.ismIsAdjustKeyboard()) {
            openWriteComment();
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.tortemex.news2.comment.new_comment.CommentListFragment");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPageStatistic();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.tortemex.news2.comment.new_comment.CommentListFragment");
        super.onResume();
        // Pins the dialog window to the bottom of the screen.
        final Window window = getDialog().getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        if (heightProportion < 1.0F) {
            params.dimAmount = 0.0f;
        }
        // On notched devices the window fills the screen; elsewhere its height excludes the status
        // bar, e.g. 2000 px screen minus 60 px status bar gives a 1940 px window.
        if (DeviceInfoUtils.hasNotch(getActivity())) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            //整个评论高度减去状态栏高度
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfoUtils.getScreenHeight(getContext()) - DeviceInfoUtils.getStatusBarHeight(getActivity()));
        }
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.tortemex.news2.comment.new_comment.CommentListFragment");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, such as rotation, closes the sheet; dismissAllowingStateLoss
        // does not throw if the state has already been saved.
        dismissAllowingStateLoss();
    }

    private void initViews(View rootView) {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.comment_fragment_root_rlv);
        rootLayout.setOnClickListener(this);
        slidingLayout = (CommentSlidingLayout) rootView.findViewById(R.id.comment_list_root);
        RelativeLayout.LayoutParams slideParams = (RelativeLayout.LayoutParams) slidingLayout.getLayoutParams();
        //设置评论基本框的高度
        if (heightProportion < 1.0F) {
            // Worked example: a 2000 px screen, proportion 0.7 and a 60 px status bar give 2000 ×
            // 0.3 − 60 = 540 px of top margin, leaving the sheet the lower part of the screen.
            topMargin = DeviceInfoUtils.getScreenHeight(getContext()) * (1.0F - heightProportion) - DeviceInfoUtils.getStatusBarHeight(getActivity());
            slideParams.topMargin = (int) topMargin;
        } else {
            // At full proportion the sheet still starts 43 dp below the top of the window.
            slideParams.topMargin = DeviceInfoUtils.dpToPx(getContext(), 43.0F);
        }
        slidingLayout.setLayoutParams(slideParams);
        listContainer = (FrameLayout) rootView.findViewById(R.id.listview_container);
        listView = (CommentListView) rootView.findViewById(R.id.detail_list);
        lottieTopLayout = (LinearLayout) rootView.findViewById(R.id.comment_lottie_top_list_lin);

        sortLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sort);
        sortTimeView = (TextView) rootView.findViewById(R.id.txt_sort_time);
        sortTitleView = (TextView) rootView.findViewById(R.id.txt_sort_title);
        sortLoadingView = (TextView) rootView.findViewById(R.id.txt_sort_loading);
        lottieTopView = (LottieAnimationView) rootView.findViewById(R.id.comment_lottie_top_list);
        // Shows the animation's final frame without playing it.
        lottieTopView.setProgress(1.0f);
        lottieTopLayout.setOnClickListener(this);
        sortTimeView.setOnClickListener(this);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Children are recycled when the list is detached from the window, so their views return
        // to the pool instead of staying held by the layout manager.
        manager.setRecycleChildrenOnDetach(true);
        listView.setLayoutManager(manager);
        slidingLayout.bindScrollViews(listView, lottieTopView);
        // Sliding the sheet closed dismisses the dialog; any exception from the dismissal is
        // logged.
        slidingLayout.setCommentSlidingListener(new CommentSlidingLayout.CommentSlidingListener() {
            @Override
            public void onSlideClose() {
                try {
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Without an item animator, insertions, removals and the notifyItemChanged calls made by
        // the reply and delete paths update rows without change animations.
        listView.setItemAnimator(null);
        listView.addOnScrollListener(scrollListener);
        listView.setFadingEdgeLength(0);
        // Stops list rows from taking focus.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The adapter must exist before setAdapter below and before onCreateView calls
        // loadComments.
        initAdapter();
        listView.setAdapter(adapter);
        rootView.findViewById(com.calrebex.news.R.id.bottom_writer_comment).setOnClickListener(this);
        halfTopLayout = (RelativeLayout) rootView.findViewById(R.id.half_comment_top);
            halfTopLayout.setVisibility(View.VISIBLE);
            titleView = (TextView) rootView.findViewById(R.id.half_comment_top_title);
            emptyLayout = (LinearLayout) rootView.findViewById(R.id.comments_empty_layout);
            // Tapping the empty-state layout opens the write dialog, the same as the bottom write
            // button.
            emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    openWriteComment();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
    }

    private void initAdapter() {
        // The adapter receives this fragment's lifecycle and is released in onDestroy.
        adapter = new ModuleRecyclerAdapter(getLifecycle());
        adapter.setup(getContext(), commentParam.getDocumentID(), false, null);
        adapter.setRefreshListener(this);
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // A next page is requested only when the list has settled near the bottom, paging is
            // allowed, and the list view reports state 3, the state the load callbacks set after a
            // usable page or a failed later page.
            if (CommentListHelper.isNearBottom(recyclerView) && canLoadMore && newState == RecyclerView.SCROLL_STATE_IDLE
                    && adapter != null && listView.getState() == 3) {
                // Both are changed before the request, so further idle scrolls fail the check
                // until a callback sets them again.
                canLoadMore = false;
                listView.setState(0);
                // pageNum already points past the last appended page; after a successful first
                // load it is 2, so this requests page 2 in the current sortType.
                String url = CommentListHelper.getCommentListUrlWithFirstId(sortType, commentUrl, pageNum);
                loadComments(url, adapter.getItemCount());
            }
        }
    };

    private void loadComments(String url, int itemCount) {
        // An empty URL means no request is made, so no callback runs and the loading indicator
        // keeps whatever visibility it had.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final BeanLoadTask task = new BeanLoadTask<>(url, new BeanLoadListener<CommentsBean>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, CommentsBean> beanloader) {
                // The sort loading indicator is hidden first in both callbacks, so it does not
                // stay visible after any completed request.
                ViewUtils.setViewVisibility(sortLoadingView, View.GONE);
                // Results are ignored while the fragment is hidden.
                if (beanloader.getResult() != null && !isHidden()) {
                    // The task parameter is the request URL; the page number read from it decides
                    // whether the first-page branches below apply.
                    if (TextUtils.isEmpty(beanloader.getParam().toString())){
                        return;
                    }
                    final ArrayList<CommentNewItemBean> comments = beanloader.getResult().getComments();
                    final boolean hasNext = comments != null && !comments.isEmpty();
                    int pagenum = CommentListHelper.getPageNumber(beanloader.getParam().toString());
                    // A re-sorted first page calls CommentListHelper.notifyLastItemsInserted
                    // before new items are added.
                    if (pagenum == 1 && sortChanged) {
                        CommentListHelper.notifyLastItemsInserted(sortChanged, adapter);
                    }
                    if (hasNext) {
                        // On a first page with comments, the sort row is shown, a header divider
                        // is inserted only if the adapter has no module items yet, and the list
                        // jumps to the top.
                        if (pagenum == 1) {
                            updateSortHeader(true);
                            if (!CommentListHelper.hasModuleItems(adapter)) {
                                addHeaderItem(true, hasNext);
                            }
                            listView.scrollToPositionWithOffset(0, 0);
                        }
                        // The final argument marks whether the items belong to the first page.
                        final List<ItemData> list = CommentUtils.buildCommentItems(beanloader.getResult(), commentParam.getStaID(),
                                statisticPageType, fhtId, pagenum == 1);
                        // Paging state advances only when item building produced rows; an empty
                        // result leaves canLoadMore false and pageNum unchanged.
                        if (!list.isEmpty()) {
                            adapter.appendItems(list);
                            canLoadMore = true;
                            listView.setState(3);
                            pageNum++;
                        }
                    } else {
                        // No comments came back: on page 1 the sort row follows the user's own
                        // comments and the empty-state header is added unless the sort was
                        // switched; on later pages the list view is set to state 2.
                        canLoadMore = false;
                        if (pagenum == 1) {
                            updateSortVisibility();
                            listView.setState(3);
                            if (!sortChanged) {
                                addHeaderItem(false, hasNext);
                            }
                        } else {
                            listView.setState(2);
                        }
                    }
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, CommentsBean> beanloader) {
                // The request URL is read again to tell a failed first page from a failed later
                // page.
                String tag = beanloader.getParam().toString();
                ViewUtils.setViewVisibility(sortLoadingView, View.GONE);
                if (TextUtils.isEmpty(tag)) {
                    return;
                }
                //评论为空时，给个默认提示
                if (CommentListHelper.getPageNumber(beanloader.getParam().toString()) == 1) {
                    if (!sortChanged) {
                        addHeaderItem(false, false);
                    }
                    canLoadMore = true;
                    listView.setState(1);
                } else {
                    // A failed later page keeps pageNum unchanged and restores state 3, so the
                    // next idle scroll near the bottom requests the same page again.
                    canLoadMore = true;
                    listView.setState(3);
                }
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, CommentsBean> beanloader) {
            }
        }, CommentsBean.class, new ResponseParsers.CommentsParser(), 259);
        // The task is handed to the app-wide bean loader, which calls back into loadComplete or
        // loadFail.
        IfengNewsApp.getBeanLoader().startLoading(task);
    }

    /**
     * With the sort row shown the top header is 78 dp tall; without it, 55 dp.
     */
    private void updateSortHeader(boolean hasSort) {
        // Returns without layout changes once the fragment has no context.
        if (getContext() == null) return;
        FrameLayout.LayoutParams sortlayoutParams = (FrameLayout.LayoutParams) halfTopLayout.getLayoutParams();
        if (hasSort) {
            sortlayoutParams.height = DeviceInfoUtils.dpToPx(getContext(), 78.0F);
            sortLayout.setVisibility(View.VISIBLE);
        } else {
            sortlayoutParams.height = DeviceInfoUtils.dpToPx(getContext(), 55.0F);
            sortLayout.setVisibility(View.GONE);
        }
        halfTopLayout.setLayoutParams(sortlayoutParams);
    }

    @Override
    public void copyClick(View view) {
        final CommentNewItemBean comment = actionHelper.getCommentBean();
        if (actionHelper != null) {
            actionHelper.hide();
        }
        CommentListHelper.copyCommentText(getContext(), comment);
    }

    @Override
    public void shareClick(View view) {
        final CommentNewItemBean comment = actionHelper.getCommentBean();
        if (actionHelper != null) {
            actionHelper.hide();
        }
        // The share payload uses the article's title, URL and share info from commentParam; the
        // selected comment is passed separately.
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setTitle(commentParam.getTitleStr());
        shareInfoBean.setWeburl(commentParam.getShareUrl());
        shareInfoBean.setNewShareInfoBean(commentParam.getNewShareInfoBean());
        CommentUtils.shareComment(getContext(), comment, shareInfoBean, channel);
    }

    @Override
    public void reportClick(View view) {
        // Without a popup helper there is no selected comment to report.
        if (actionHelper == null) {
            return;
        }
        actionHelper.hide();
        reportComment(actionHelper.getCommentBean());
    }

    private void reportComment(CommentNewItemBean commentNewItemBean) {
        if (actionHelper != null) {
            actionHelper.hide();
        }
        String title = "";
        try {
            // The title is URL-encoded as UTF-8, e.g. "a b" becomes "a+b"; if encoding fails the
            // title stays an empty string.
            title = URLEncoder.encode(commentParam.getTitleStr(), "utf-8").toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Opens the comment web page for the selected comment with the encoded title and the
        // document id.
        CommentUtils.openCommentWebPage(getActivity(), commentNewItemBean, title,
                commentParam.getDocumentID());
    }

    @Override
    public void deleteClick(View view) {
        if (actionHelper != null) {
            actionHelper.hide();
        }
        // Rapid repeated taps are dropped by ClickThrottle, and nothing happens before the adapter
        // exists.
        if (ClickThrottle.isThrottled()||adapter == null) {
            return;
        }
        final CommentNewItemBean comment = actionHelper.getCommentBean();
        if (actionHelper != null) {
            actionHelper.hide();
        }
        // Deletion only happens after the user confirms in the dialog.
        showDeleteDialog(comment);
    }

    @Override
    public void onPopupDismissed() {
    }

    @Override
    public void onTop(View view) {
        if (actionHelper != null) {
            actionHelper.hide();
        }
        // Top toggling is throttled like the other row actions and needs the adapter.
        if (ClickThrottle.isThrottled() || adapter == null) {
            return;
        }
        // CommentUtils.toggleCommentTop receives the selected comment, the adapter and commentUrl
        // to apply the change.
        CommentUtils.toggleCommentTop(actionHelper.getCommentBean(), adapter, commentUrl, 0);
    }

    public void openWriteComment() {
        // Skips the dialog when the fragment is no longer usable or has no parameters.
        if (ViewUtils.isFragmentGone(this)||commentParam == null)
            return;
        // Without a network connection a network-error toast is shown instead of the dialog.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.getInstance(getContext()).showNetworkError();
            return;
        }
        // The post key is the statistics id, falling back to the document id when that is empty;
        // replyComment chooses its key the same way.
        String key = commentParam.getStaID();
        if (TextUtils.isEmpty(key)) {
            key = commentParam.getDocumentID();
        }
        CommentUtils.showCommentWriteDialog(new CommentPostData(key, commentParam),
                getActivity().getSupportFragmentManager(), new NormalCommentWriteFragment.CommentWriteListener() {
                    @Override
                    public void onCommentSent(CommentNewItemBean bean) {
                        // The send callback can arrive after the sheet has closed, so the adapter
                        // and fragment are checked again before touching views.
                        if (adapter != null && !ViewUtils.isFragmentGone(CommentListFragment.this)) {
                            final List<ItemData> itemDatas = adapter.getItems();
                            // The new comment is placed relative to the last dividing line; with
                            // no divider the index is -1 and paging is switched off.
                            int lastPosition = CommentUtils.findLastDividingLineIndex(itemDatas);
                            if (lastPosition < 0) {
                                canLoadMore = false;
                                lastPosition = -1;
                            }
                            // -1 from getNextCommentIndex means no insertion point, so the list is
                            // not changed.
                            final int nextPosition = CommentUtils.getNextCommentIndex(bean, lastPosition, itemDatas);
                            if (nextPosition != -1) {
                                emptyLayout.setVisibility(View.GONE);
                                // The new item is stamped with fhtId and flagged as user-written
                                // before insertion.
                                bean.setFhtId(fhtId);
                                bean.setUserWriteComment(true);
                                ItemData<CommentNewItemBean> itemData = new ItemData<>(bean);
                                adapter.insertItem(itemData, nextPosition);
                                // With no divider present the list is also scrolled to the first
                                // position.
                                if (lastPosition == -1) {
                                    listView.scrollToPositionWithOffset(0, 0);
                                }
                            }
                            // Whether or not a row was inserted, the list returns to the top and
                            // the sort row is re-evaluated.
                            listView.scrollToPosition(0);
                            updateSortVisibility();
                        }
                    }

                    public void onSendStart() {

                    }

                    @Override
                    public void onSubmitFailed(int status, String msg) {

                    }

                    @Override
                    public void onWriteDialogShow() {
                        // Show and dismiss events of the write dialog are forwarded to the
                        // optional writeListener.
                        if (writeListener != null) {
                            writeListener.onWriteDialogShow();
                        }
                    }

                    @Override
                    public void onDismissed() {
                        if (writeListener != null) {
                            writeListener.onWriteDialogDismiss();
                        }
                    }
                });
    }

    /**
     * The sort row is shown only when at least one item in the adapter is counted by
     * CommentUtils.countUserComments.
     */
    private void updateSortVisibility() {
        if ( adapter == null) return;
        final int count = CommentUtils.countUserComments(adapter.getItems());
        updateSortHeader(count > 0);
    }

    private void replyComment(boolean check, final CommentNewItemBean comment) {
        // Each of these conditions silently cancels the reply.
        if ( adapter == null || comment == null || ViewUtils.isFragmentGone(this) || commentParam == null) return;
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.getInstance(getContext()).showNetworkError();
            return;
        }
        String key = commentParam.getStaID();
        if (TextUtils.isEmpty(key)) {
            key = commentParam.getDocumentID();
        }
        final CommentPostData data = new CommentPostData(key, commentParam);
        // Attaching the parent comment makes the write dialog post a reply rather than a new
        // top-level comment.
        data.setCommentItem(comment);
        CommentUtils.showCommentWriteDialog(data, getActivity().getSupportFragmentManager(),
                new NormalCommentWriteFragment.CommentWriteListener() {
                    @Override
                    public void onCommentSent(CommentNewItemBean bean) {
                        if (adapter != null && !ViewUtils.isFragmentGone(CommentListFragment.this)) {
                            final List<ItemData> itemDatas = adapter.getItems();
                            // The check flag from onCommentAction is passed through to the
                            // position search, along with fhtId.
                            final int insertPos = CommentUtils.findInsertPosition(comment, bean,
                                    check, itemDatas, fhtId);
                            // A reply does not add a new row: the parent row at insertPos is
                            // refreshed after the reply is grouped, and out-of-range positions are
                            // ignored.
                            if (insertPos >= 0 && insertPos < itemDatas.size()) {
                                emptyLayout.setVisibility(View.GONE);
                                //评论分组
                                if (commentsByParentId == null) {
                                    commentsByParentId = new HashMap<>();
                                }
                                // The grouped replies are what showCommentDetail later hands to
                                // the detail sheet.
                                CommentUtils.groupChildComment(commentsByParentId, comment, bean);
                                adapter.notifyItemChanged(insertPos);
                            }
                        }
                    }

                    public void onSendStart() {

                    }

                    @Override
                    public void onSubmitFailed(int status, String msg) {
                        
                    }

                    @Override
                    public void onWriteDialogShow() {
                        if (writeListener != null) {
                            writeListener.onWriteDialogShow();
                        }
                    }

                    @Override
                    public void onDismissed() {
                        if (writeListener != null) {
                            writeListener.onWriteDialogDismiss();
                        }
                    }
                });
    }

    public void setWriteListener(WriteListener listener) {
        this.writeListener = listener;
    }

    /**
     * 设置默认提示信息
     */
    private void addHeaderItem(boolean isChangedSort, boolean hasNext) {
        // The divider always goes in at position 0, above any comments already in the adapter.
        DocDividingLineBean bean = CommentListHelper.createDividingLine(16, hasNext, false);
        bean.setShowTopLine(false);
        bean.setCanReport(false);
        bean.setCommentParamBean(CommentParamBean.addTagForCommentParamBean(commentParam, false));
        bean.setLockComment(false);
        adapter.insertItem(new ItemData(bean), 0);

        // With no comments to show, the empty-state layout is made visible as well.
        if (!hasNext) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打点上报 必选字段
     */
    private void initPageStatistic() {
        // The page id falls back to the document id when the statistics id is empty, the same rule
        // used for post keys.
        pageId = commentParam.getStaID();

        if (TextUtils.isEmpty(pageId)) {
            pageId = commentParam.getDocumentID();
        }

        if (getActivity() instanceof SlideActivity) {
            // Inside SlideActivity the reference id also carries the slide position, e.g. document
            // "abc" at slide 3 gives "abc_3".
            refId = commentParam.getDocumentID() + "_" + commentParam.getmSlidePosition();
        } else {
            refId = pageId;
        }

        // ShortVideoDetailActivity and SlideActivity report the comment page type; every other
        // host reports comment_inner.
        if ((getActivity() instanceof ShortVideoDetailActivity) || (getActivity() instanceof SlideActivity)) {
            statisticPageType = StatisticUtil.StatisticPageType.comment.toString();
        } else {
            statisticPageType = StatisticUtil.StatisticPageType.comment_inner.toString();
        }

        final PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setId(pageId);
        pageStatisticBean.setRef(refId);
        pageStatisticBean.setReftype(refType);
        pageStatisticBean.setType(statisticPageType);
        pageStatisticBean.setRecomToken(commentParam.getRecomToken());
        pageStatisticBean.setSimid(commentParam.getSimId());
        pageStatisticBean.setSrc(commentParam.getSrc());
        pageStatisticBean.setShowtype(commentParam.getmRefShowType());
        pageStatisticBean.setTag(commentParam.getRefTag());
        // Called from onViewCreated, after onCreateView has already started the first load, and
        // loadComplete reads statisticPageType.
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // The write button and the empty-state layout both lead to openWriteComment.
            case com.calrebex.news.R.id.bottom_writer_comment:
                openWriteComment();
                break;
            // Tapping the top animation area or the area outside the sheet closes the dialog.
            case R.id.comment_lottie_top_list_lin:
                dismissAllowingStateLoss();
                break;
            case R.id.comment_fragment_root_rlv:
                dismissAllowingStateLoss();
                break;
            case R.id.txt_sort_time:
                // The toggle flips on its current label; the label shown when the list is
                // hot-ordered maps to a switch to time ordering, then the title and label swap to
                // describe the new order.
                boolean isTime = "按热度".equals(sortTimeView.getText().toString());
                String sortTitle = isTime ? "最新评论" : "热门评论";
                String sortTime = isTime ? "按时间" : "按热度";
                // The loading indicator stays visible until loadComplete or loadFail hides it.
                sortLoadingView.setVisibility(View.VISIBLE);
                sortTitleView.setText(sortTitle);
                sortTimeView.setText(sortTime);
                // isTime true makes onCommentVisibility set sortType to "time"; false sets "hot".
                onCommentVisibility(isTime, sortLoadingView);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The external listener is told before the dialog's own dismissal handling runs.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onCommentAction(View v, CommentNewItemBean commentItemBean, boolean b) {
        // Throttled taps are dropped; the boolean is passed on to replyComment as its check flag.
        if (ClickThrottle.isThrottled()) {
            return;
        }
        replyComment(b, commentItemBean);
    }

    @Override
    public void onCommentReply(View anchor, CommentNewItemBean comment, boolean isHotList,boolean b) {
        // Opens the action popup anchored to the tapped view; a null comment does nothing.
        if (comment != null) {
            actionHelper.showWithFlag(anchor, comment, true, isHotList, b);
        }
    }

    @Override
    public void onCommentSelected(CommentNewItemBean commentItemBean) {
        // Selecting a comment opens the same delete confirmation as the popup's delete action.
        if (ClickThrottle.isThrottled() || adapter == null) {
            return;
        }
        showDeleteDialog(commentItemBean);
    }

    /**
     * 在删除评论的dialog中多加一个view
     *
     * @param commentItemBean 删除的评论
     */
    private void showDeleteDialog(final CommentNewItemBean commentItemBean) {
        // showDialogSafely shows a dialog built from the comment confirmation layout; only its
        // confirm listener leads to onDeleteConfirmed.
        DialogUtil.showDialogSafely(DialogBuilder
                .with(getActivity())
                .setLayout(R.layout.confirm_cancel_dialog_comment_layout)
                .setConfirmListener((dialog, which) -> onDeleteConfirmed(commentItemBean, dialog, which))
                .create());
    }

    private void onDeleteConfirmed(final CommentNewItemBean comment,
                                   final DialogInterface dialog, final int which) {
        // CommentUtils.removeComment works on the adapter's item list and reports each removed or
        // changed position through the callback.
        CommentUtils.removeComment(comment, adapter.getItems(), new CommentUtils.CommentActionCallback() {
            @Override
            public void onItemRemoved(int position) {
                if (adapter == null) {
                    return;
                }
                adapter.notifyItemRemoved(position);
                final List<ItemData> itemDatas = adapter.getItems();
                // When the last comment is gone, the title returns to its default text, the
                // empty-state layout appears and the list view is set to state 3.
                boolean hasMoreComment = CommentUtils.hasAnyComment(itemDatas);
                if (!hasMoreComment) {
                    titleView.setText("评论");
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setState(3);
                }
            }

            @Override
            public void onItemChanged(int position) {
                if (adapter == null) {
                    return;
                }
                // Rows that change rather than disappear are refreshed in place.
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onCommentLiked(CommentNewItemBean commentItemBean, boolean b) {
        // Passes the comment to reportComment, which opens the comment web page with the encoded
        // article title.
        reportComment(commentItemBean);
    }

    @Override
    public void onCommentToggle(View anchor, boolean b) {
        if (ClickThrottle.isThrottled()) {
            return;
        }
        // Shows the support prompt anchored to the tapped view unless the tap is throttled.
        actionHelper.showSupportPrompt(anchor);
    }

    @Override
    public void onMoreComments(MoreCommentItemBean item) {
        if (ClickThrottle.isThrottled()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        // The comment is located by id in the adapter; -1 or an index past the item count means it
        // is no longer listed.
        final int position = CommentUtils.indexOfComment(item.getCommentId(), adapter.getItems());
        if (position != -1 && position < adapter.getItemCount()) {
            ItemData<CommentNewItemBean> itemData = adapter.getItem(position);
            CommentNewItemBean comment = ModuleDataUtils.toCommentNewItemBean(itemData);
            // Items that cannot be converted to a comment bean are ignored.
            if (comment == null) {
                return;
            }
            showCommentDetail(comment);
        }
    }

    @Override
    public void onCommentRefresh() {
        // A refresh request from the adapter opens the write dialog.
        openWriteComment();
    }

    @Override
    public void onCommentVisibility(boolean isHide, View anchor) {
        // Records a time-rank or hot-rank action against pageId before reloading.
        ActionStatistic.newActionStatistic().addType(isHide ?
                StatisticUtil.StatisticRecordAction.tmrank :StatisticUtil.StatisticRecordAction.htrank)
                .addId(pageId).start();
        // Re-sorting starts again from page 1 in the new order, and sortChanged changes how the
        // first-page callbacks treat the header.
        sortChanged = true;
        pageNum = 1;
        sortType = isHide ? "time" : "hot";
        String url = CommentListHelper.getCommentListUrlWithFirstId(sortType, commentUrl, pageNum);
        loadComments(url, adapter == null ? 0 : adapter.getItemCount());
    }

    /**
     * Needs the adapter, a comment and a live fragment before opening the detail sheet.
     */
    private void showCommentDetail(CommentNewItemBean commentItemBean) {
        if (adapter == null || commentItemBean == null || ViewUtils.isFragmentGone(this)) return;
        // Only replies sent from this sheet are known here; without any, the lookup yields null.
        final ArrayList<CommentNewItemBean> subItems = getCommentReplies(commentItemBean.getComment_id());
        // The shared commentParam object is changed in place, so the replies travel to the detail
        // sheet inside it.
        commentParam.setNewComments(subItems);
        detailFragment = CommentDetailFragment.newInstance(
                null, commentParam, 1.0F, commentItemBean, TextUtils.isEmpty(fhtId) ? "" : fhtId);
        detailFragment.show(getActivity().getSupportFragmentManager(), "comment");
    }

    private ArrayList<CommentNewItemBean> getCommentReplies(String commentId) {
        // Returns null both before any reply has been grouped and when the comment has no grouped
        // replies.
        return commentsByParentId == null ? null : commentsByParentId.get(commentId);
    }

    public interface DismissListener {
        void onDismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the adapter created in initAdapter once the fragment is destroyed.
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onPause() {
        // Reports the pause and current visibility to the fragment session before the normal
        // pause.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards the visibility hint to the fragment session before the framework handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
