/*
 * Shows one comment together with the paged list of users who liked it. onCreate reads the
 * signed-in user id and sets up a load-more list whose adapter shows the voters list. It also
 * starts page statistics keyed by commentId, which comes from the launching intent. Each page
 * request goes from onLoadPage through loadPraiseList to a bean loader task whose URL carries the
 * user id, the comment id and the page number. loadComplete fills a header with the comment, its
 * author, time, like count, images and parent article link, then lets the base class handle the
 * list and stops loading more once the last page is reached; pull-to-refresh is off.
 */
package com.tortemex.news2.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.adapter.PraiseDetailAdapter;
import com.tortemex.news2.bean.PraiseBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.new_comment.CommentHeadView;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.CollapsibleTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.IfengTop;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.form.CommenRecyclerAdapter;
import com.jaltavia.loader.ListLoadableActivity;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BeanLoadTask;
import unnamed.ChannelItemRenderUtil;
import unnamed.CommentListHelper;
import unnamed.DateUtil;
import unnamed.DeviceUtil;
import unnamed.LoadableView;
import unnamed.NetworkUtil;
import unnamed.PageManager;
import unnamed.ResponseParsers;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;
import unnamed.UserAccountPrefs;

@NBSInstrumented
public class PraiseDetailActivity extends ListLoadableActivity<PraiseBean> implements PullRefreshRecyclerView.ListViewListener {
    /**
     * Intent extra key under which callers pass the comment id; initPageStatistic reads it.
     */
    public static String commentIdKey="comment_id";
    private CommenRecyclerAdapter adapter;
    private PullRefreshRecyclerView recyclerView;
    private IfengTop topBar;
    /**
     * Passed to the adapter's setItems in initViews.
     */
    private List<PraiseBean.DataBean.VotersBean> voters = new ArrayList<>();
    /**
     * 这是头部,评论内容布局在上面*
     */
    private GalleryListRecyclingImageView userHeadView;
    /**
     * Like userHeadView, these header views stay null until addHeaderView runs from bindHeader.
     */
    private CommentHeadView headView;
    private CollapsibleTextView contentView;
    private TextView timeView;
    private TextView countView;
    private Space placeholderSpace;
    private LinearLayout parentDocLayout;
    private GalleryListRecyclingImageView parentDocImage;
    private TextView parentDocTitle;
    private GalleryListRecyclingImageView commentImage;

    /**
     * Signed-in user id from account preferences; it goes into every page URL, into the header
     * item and into the user page opened from the avatar.
     */
    private String userId;
    /**
     * Comment id from the intent; used in the page URL, in the page statistic id and in the parent
     * link's ref.
     */
    private String commentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_detail);
        userId = UserAccountPrefs.getInstance().getString("uid");
        initViews();
        setupPageStatistic();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    private void setupPageStatistic() {
        // The page statistic id is the updetail_ prefix followed by the comment id; bindHeader
        // sets the same string as the ref of the parent link.
        builtPageBean.setId(StatisticUtil.SpecialPageId.updetail_.toString()+commentId);
        builtPageBean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
    }

    @Override
    public void initPageStatistic() {
        super.initPageStatistic();
        commentId = getIntent().getStringExtra(commentIdKey);
    }

    private void initViews() {
        topBar = (IfengTop) findViewById(R.id.paraise_detail_topbar);
        ((TextView) topBar.findViewById(R.id.text)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        recyclerView = (PullRefreshRecyclerView) findViewById(R.id.detail_praise_list);

        setupRecyclerView();
        // The adapter is created after the recycler is configured and shows the voters list.
        adapter = new PraiseDetailAdapter(this, "");
        adapter.setItems(voters);
        recyclerView.setAdapter(adapter);

    }

    private void setupRecyclerView() {
        PageManager pageManager = getPageManager();
        // Paging is driven by the page manager with load-more on; pull-to-refresh is disabled
        // below, and onRefresh is empty to match.
        pageManager.setLoadMoreEnabled(true);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        recyclerView.setPageManager(pageManager);
        recyclerView.setTriggerMode(0);
        recyclerView.setListViewListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.setPullRefreshEnable(false);
    }

    /**
     * Inflates the comment header and adds it to the list; each call adds another header, and
     * bindHeader calls it only for a result reported as from cache.
     */
    private void addHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_praise_detail_head_layout, recyclerView, false);
        userHeadView = (GalleryListRecyclingImageView) headerView.findViewById(R.id.user_head);
        headView = (CommentHeadView) headerView.findViewById(R.id.praise_nike_name);
        headView.setLikeNumShow(false);
        headView.setShouldShowLike(false);
        headView.setReplayOtherShow(false);
        headView.setCanClick(true);

        contentView = (CollapsibleTextView) headerView.findViewById(R.id.praise_detail_content_tv);
        timeView = (TextView) headerView.findViewById(R.id.praise_detail_time_tv);
        countView = (TextView) headerView.findViewById(R.id.praise_detail_count);
        placeholderSpace = (Space) headerView.findViewById(R.id.placeholder);
        recyclerView.addHeaderView(headerView);
        // The avatar opens the user page of userId from preferences, not a page taken from the
        // loaded comment data.
        userHeadView.setOnClickListener(v -> {
                    onUserHeadClick(v);
                }
        );
        parentDocLayout = (LinearLayout) headerView.findViewById(R.id.ll_parent_doc_link_layout);
        parentDocImage = (GalleryListRecyclingImageView) headerView.findViewById(R.id.giv_comment_parent_doc_image);
        parentDocTitle = (TextView) headerView.findViewById(R.id.tv_comment_parent_doc_title);
        commentImage = (GalleryListRecyclingImageView) headerView.findViewById(R.id.comment_image);
    }

    private void onUserHeadClick(View view){
        UserMainActivity.openUserMain(this,userId,"");
    }

    /**
     * Chooses the footer text by whether any logged-in voters exist. Example: no voters and 5
     * non-login likes gives praise_like_nologin_num with 5 and hides the load-more hint; with
     * voters, praise_like_num is used and the hint shows.
     */
    private void bindFooter(List<PraiseBean.DataBean.VotersBean> voters, int nonLoginLikes) {
        boolean hasVoters = false;
        if (voters != null && voters.size() > 0){
            hasVoters = true;
        }

        View footerView = LayoutInflater.from(this).inflate(R.layout.activity_praise_detail_list_footer_view, recyclerView, false);
        TextView footerTV = (TextView) footerView.findViewById(R.id.praise_detail_list_footer_tv);
        if (footerTV != null){
            footerTV.setText(hasVoters ? getString(R.string.praise_like_num,nonLoginLikes) : getString(R.string.praise_like_nologin_num,nonLoginLikes));
        }
        View stateLoadWithoutDataView = recyclerView.getStateLoadWithoutDataView();
        if (stateLoadWithoutDataView != null) {
            LinearLayout container = (LinearLayout) stateLoadWithoutDataView.findViewById(R.id.ll_footer_container);
            // Index 0 puts the text above the existing footer content; each call inserts another
            // copy.
            container.addView(footerView,0);
            ((TextView)stateLoadWithoutDataView.findViewById(R.id.text_hint_load_more)).setVisibility(hasVoters ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onLoadPage(int start, int count) {
        // Returns false after starting the request; the result arrives later in loadComplete or
        // loadFail.
        super.onLoadPage(start, count);
        loadPraiseList(start, count);
        return false;
    }

    private void loadPraiseList(final int start, final int count) {
        // Only page 1 passes true here, and bindHeader builds the header only for tasks whose
        // isFromCache is true.
        boolean fromCache = (start == 1);
        IfengNewsApp.getBeanLoader().startLoading(new BeanLoadTask<>(getPraiseUrl(start), this, PraiseBean.class,
                ResponseParsers.createPraiseParser(),
                fromCache,
                257,
                false).setShouldCache(false)
        );
    }

    private String getPraiseUrl(final int start) {
        // Format arguments are user id, comment id and page number, in that order, and must match
        // the placeholders of PRAISE_DETAIL_URL.
        return UrlBuilder.build(String.format(AppConfig.PRAISE_DETAIL_URL, userId,commentId, start));
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, PraiseBean> loadingTask) {
        super.postExecut(loadingTask);
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, PraiseBean> task) {
        PraiseBean response = task.getResult();
        // The header is bound before super.loadComplete hands the result to the base list
        // handling.
        bindHeader(task.isFromCache(),response);
        super.loadComplete(task);
        // The test is >= so that a page count of 0, or a page number past the count, also switches
        // the list to load-more state 2.
        if (getPager().getPageNo() >= response.getPageSum()) {
            recyclerView.setLoadMoreState(2);
        }
    }

    private void bindHeader(final boolean isFromCache, PraiseBean bean) {
        // Nothing is bound for a null result or for a task not reported as from cache.
        if (isFromCache && bean != null){
            addHeaderView();
            PraiseBean.DataBean dataBean = bean.getDataBean();
            if (dataBean != null){
                ChannelItemRenderUtil.bindCommentPhoto(this,dataBean.getFaceurl(),userHeadView);
                CommentNewItemBean item = new CommentNewItemBean();
                item.setUname(dataBean.getUname());
                item.setUser_id(userId);
                headView.setData(item);
                final String contentText = dataBean.getComment_contents();
                if (!TextUtils.isEmpty(contentText)) {
                    com.tortemex.news2.channel.util.ChannelItemRenderUtil.setCollapsibleText(this,  contentText, "",contentView, 17, true);
                }
                long createTime = 0;
                // A missing or non-numeric create_time leaves 0. The value is in seconds and is
                // multiplied by 1000 for Date, so 1700 seconds becomes 1700000 ms.
                try{
                    createTime = Long.parseLong(dataBean.getCreate_time());
                }catch (Exception e){
                    e.printStackTrace();
                }
                timeView.setText(DateUtil.DATE_TIME_FORMAT.format(new Date(createTime*1000)));
                // With voters, the total like count is shown and the placeholder space hidden;
                // without voters, the count is hidden and the space shows in its place.
                if(dataBean.getVoters() != null && dataBean.getVoters().size() > 0){
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(DeviceUtil.formatCount(dataBean.getTotal_likes()) + "人点赞");
                    placeholderSpace.setVisibility(View.GONE);
                }else{
                    countView.setVisibility(View.GONE);
                    placeholderSpace.setVisibility(View.VISIBLE);
                }

                // Comment images are bound through a CommentNewItemBean built by toCommentItem,
                // the same bean type the header name uses.
                CommentListHelper.bindCommentImage(this, commentImage,toCommentItem(dataBean), false, null);
                Extension parent = dataBean.getLink();

                if (parent != null){
                    parentDocLayout.setVisibility(View.VISIBLE);
                    // Before binding the click, the link's ref is set to this page's statistic id,
                    // so the opened page records where it came from.
                    parent.getPageStatisticBean().setRef(StatisticUtil.SpecialPageId.updetail_.toString()+commentId);
                    com.tortemex.news2.channel.util.ChannelItemRenderUtil.bindLinkClick(this, parentDocLayout, parentDocImage, parentDocTitle, dataBean.getDoc_name(), dataBean.getArtical_thumbnail(), parent, false, null);
                }else {
                    parentDocLayout.setVisibility(View.GONE);
                }
                // The footer is added only when there are non-login likes; the voters list then
                // only chooses its text.
                if (dataBean.getNonlogin_likes()>0){
                    bindFooter(dataBean.getVoters(),dataBean.getNonlogin_likes());
                }

            }
        }
    }
    /**
     * Copies the fields the comment image binder reads. The share URL becomes doc_url, and
     * pageType is set only when a link exists.
     */
    private CommentNewItemBean toCommentItem(PraiseBean.DataBean bean) {
        CommentNewItemBean result = new CommentNewItemBean();
        result.setComment_contents(bean.getComment_contents());
        result.setUname(bean.getUname());
        result.setDoc_name(bean.getDoc_name());
        result.setDoc_url(bean.getShareurl());
        if (bean.getLink()!=null){
            result.setPageType(bean.getLink().getType());
        }
        result.setPics(bean.getComment_pics());
        return result;
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, PraiseBean> task) {
        super.loadFail(task);
        // After base failure handling, a network-error toast appears only when no network is
        // available; other failures show nothing extra here.
        if (!NetworkUtil.isNetworkAvailable()){
            ToastUtil.getInstance(this).showNetworkError();
        }
    }


    @Override
    public LoadableView getLoadableView() {
        return null;
    }

    /**
     * Left empty; pull-to-refresh is disabled in setupRecyclerView.
     */
    @Override
    public void onRefresh() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then defers to default handling.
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
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
