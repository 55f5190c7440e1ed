/*
 * Shows the signed-in user's message list, fetched page by page with the uid and token kept in
 * UserAccountPrefs. loadPage starts a BeanLoadTask for each new page number. postExecut inserts
 * one type -2 separator item before the first item with status 1. loadComplete drops items whose
 * comment_id is already shown and, on the first page, puts locally cached messages in front. When
 * a load fails and the cache is non-empty, the cache is shown as a one-page result instead of an
 * error. Static helpers give other classes access to the private comment-page openers and the
 * refreshing flag.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortemex.news2.IfengListLoadableActivity;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.UserMsgListData;
import com.tortemex.news2.bean.UserMsgListItem;
import com.tortemex.news2.bean.UserMsgListUnit;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.usercenter.activity.UserCenterDetailActivity;
import com.tortemex.news2.usercenter.activity.UserCommentsMainActivity;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengTop;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.PageListViewWithHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.UserMsgTopClickListener;
import unnamed.UserMsgListAdapter;
import unnamed.DataFormatUtil;
import unnamed.SignUtil;
import unnamed.UserAccountPrefs;
import unnamed.BeanLoadTask;
import unnamed.LoadableView;
import unnamed.HistoryBeanParser;
import unnamed.SwipeBackHelper;
import unnamed.DebugLog;
import unnamed.OnPageCloseListener;
import unnamed.AppConfig;
import unnamed.ApiFactory;

/**
 * “我的消息”页
 * 
 */
public class UserMsgActivity extends IfengListLoadableActivity<UserMsgListUnit> implements OnPageCloseListener{

    /**
     * Added to the same container as the list and set as the list's empty view; it starts GONE.
     */
    private ImageView emptyView;

    /**
     * Read in initData and sent in every page URL; the token is also passed on when the user opens
     * their own comments.
     */
    private String userToken;
    private String userId;

    // 列表
    private PageListViewWithHeader listView;
    private RelativeLayout container;
    /**
     * Wraps listView, is placed below the top bar and is what getLoadableView returns; its retry
     * requests come back to this activity.
     */
    private LoadableViewWrapper loadableWrapper;

    /**
     * Replaced in initData by DataFormatUtil's cache and may then be null, which hasCachedMessages
     * checks. It is put in front of page 1 and used as the whole list when loading fails.
     */
    private List<UserMsgListItem> cachedMessages = new ArrayList<UserMsgListItem>();

    // 数据源
    private ArrayList<UserMsgListItem> items = new ArrayList<UserMsgListItem>();

    /**
     * Last page number given to loadPage. Because it starts at 0, a request for page 0 is never
     * sent; loadComplete treats 0 and 1 as the first page.
     */
    private int currentPage = 0;
    /**
     * Statistics page id, also passed as the ref extra to every page opened from here.
     */
    private String pageId;

    /**
     * Only read and written through isRefreshing and setRefreshing.
     */
    private boolean refreshing;

    /**
     * Raw new_msg_count intent extra, shown on the top bar only when it is numeric and above zero.
     */
    private String mNewMsgCount;

    /**
     * Set once a -2 separator item is inserted, after which postExecut stops reshaping later
     * pages, so at most one separator is added.
     */
    private boolean headerAdded = false;

    /**
     * Gets every touch first in dispatchTouchEvent to drive swipe-to-close.
     */
    private SwipeBackHelper gestureDetector;

    /**
     * Bound to items, so the contents of items are what the list shows.
     */
    private UserMsgListAdapter adapter;

    /**
     * 打开评论列表
     * 
     * @param activity
     * @param preListItem
     */
    public static void openCommentsPageFor(UserMsgActivity activity, UserMsgListItem preListItem) {
        // Static wrapper so code outside the class can reach the private openCommentsPage;
        // openCommentDetailFor does the same for openCommentDetail.
        activity.openCommentsPage(preListItem);
    }

    /**
     * 打开单条评论页
     * 
     * @param activity
     * @param preListItem
     * @param sameVersion
     */
    public static void openCommentDetailFor(UserMsgActivity activity, UserMsgListItem preListItem,
            boolean sameVersion) {
        activity.openCommentDetail(preListItem, sameVersion);
    }

    public static boolean isRefreshing(UserMsgActivity activity) {
        return activity.refreshing;
    }

    /**
     * Returns the value just assigned, as the assignment expression does.
     */
    public static boolean setRefreshing(UserMsgActivity activity, boolean refreshing) {
        return activity.refreshing = refreshing;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData must run before initTopBar, which reads mNewMsgCount, and setContentView must
        // run before initListView, which looks up page_container.
        super.onCreate(savedInstanceState);
        initData();
        setContentView(R.layout.ifengnews_user_msg_page);
        initListView();
        initTopBar();
    }

    private void initTopBar() {
        IfengTop topbar = (IfengTop) findViewById(R.id.user_msg_list_topbar);
        topbar.setTextContent(R.string.userinfo_my_msg);
        // Example: "3" shows a count of 3, while "0" or a null extra shows no count.
        if (!TextUtils.isEmpty(mNewMsgCount) && DataFormatUtil.isNumber(mNewMsgCount)
                && Integer.parseInt(mNewMsgCount) > 0) {
            topbar.setTxtCount(mNewMsgCount);
        }
        topbar.setAllContentClickListener(new UserMsgTopClickListener(this));
    }

    private void initListView() {
        // 实例化PageListView
        listView = new PageListViewWithHeader(UserMsgActivity.this);

        container = (RelativeLayout) this.findViewById(R.id.page_container);
        // The wrapper, not the bare list, is laid out below the top bar.
        loadableWrapper = new LoadableViewWrapper(this, listView);
        loadableWrapper.setOnRetryListener(this);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        params1.addRule(RelativeLayout.BELOW, R.id.user_msg_list_topbar);
        container.addView(loadableWrapper, params1);

        listView.setDivider(null);
        listView.setFooterDividersEnabled(false);

        // 填充适配器
        adapter = new UserMsgListAdapter(UserMsgActivity.this, UserMsgActivity.this);
        adapter.setItems(items);
        listView.setAdapter(adapter);
        listView.setPageManager(getPageManager());

        // 列表无数据的显示
        emptyView = (ImageView) LayoutInflater.from(this).inflate(R.layout.ifengnews_user_msg_empty,
                container, false);
        container.addView(emptyView);
        // The empty view is added to the container itself so the list can show it when the adapter
        // is empty; it stays hidden until then.
        listView.setEmptyView(emptyView);
        emptyView.setVisibility(View.GONE);
    }

    private void initData() {
        
        pageId = StatisticUtil.StatisticPageType.notice.toString();
        userId = UserAccountPrefs.getInstance().getString("uid");
        userToken = UserAccountPrefs.getInstance().getString("token");
        final Intent intent = getIntent();
        mNewMsgCount = intent.getStringExtra("new_msg_count");
        final String ifengRef = intent
                .getStringExtra("ifeng.page.attribute.ref");
        // Records one page-view statistic per creation, carrying the ref extra passed by the
        // opener.
        new PageStatistic.Builder().addID(pageId).addRef(ifengRef)
                .addType(StatisticUtil.StatisticPageType.ph).builder().runStatistics();
        gestureDetector = SwipeBackHelper.create(this);
        cachedMessages = DataFormatUtil.getCachedUserMessages();
    }

    @Override
    protected void onResume() {
        // Marks this page as current in StatisticUtil each time it comes to the front.
        StatisticUtil.currentPageId = pageId;
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.ph.toString();
        super.onResume();
    }

    /**
     * 打开单条评论页
     * 
     * @param preListItem
     * @param sameVersion
     */
    private void openCommentDetail(UserMsgListItem preListItem, boolean sameVersion) {
        // preListItem must have non-null data; sameVersion is forwarded as the isthumbUp extra.
        String commentId = preListItem.getData().getComment_id();
        Intent intent = new Intent();
        intent.putExtra("commentId", commentId);// 传给详情页的评论ID
        intent.putExtra("isthumbUp", sameVersion);// 是否顶
        intent.putExtra("ifeng.page.attribute.ref", pageId);
        intent.setClass(UserMsgActivity.this, UserCenterDetailActivity.class);
        UserMsgActivity.this.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    @Override
    public boolean loadPage(int page, int refreshType) {

        // A request starts only when the page number differs from the last one, so asking for the
        // same page again is ignored. currentPage is updated either way, and false is always
        // returned.
        if (page != currentPage) {
            super.loadPage(page, refreshType);
            IfengNewsApp.getBeanLoader().startLoading(
                        new BeanLoadTask<>(
                                    buildPageUrl(page), this, UserMsgListUnit.class, createParser(),
                                    forceRefresh, 259));
        }
        currentPage = page;
        return false;
    }

    /**
     * Example: page 2 gives USER_MSG_URL + ?guid=<uid>&token=<token>&page=2&limit=10&all=1, which
     * SignUtil.sign then signs.
     */
    private String buildPageUrl(int page) {
        StringBuffer sb = new StringBuffer(AppConfig.USER_MSG_URL);

        sb.append("?guid=").append(userId).append("&token=").append(userToken).append("&page=")
                .append(page).append("&limit=").append(10).append("&all=1");

        return SignUtil.sign(sb.toString());
    }

    private HistoryBeanParser<UserMsgListUnit> createParser() {
        return ApiFactory.getUserMsgListParser();
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, UserMsgListUnit> request) {

        final UserMsgListUnit unit = request.getResult();

        // On a non-200 code the result is cleared and super.postExecut is not called.
        if (unit.getCode() != 200) {
            request.setResult(null);
            return;
        } else {
            // Reshaping runs only while no separator has been added and the page has a list.
            if (!headerAdded && unit.getListData() != null && unit.getListData().getList()!= null) {
                ArrayList<UserMsgListItem> mList = unit.getListData().getList();
                Iterator<UserMsgListItem> iterator = mList.iterator();

                // 去重
                while (iterator.hasNext()) {
                    // Only the first -2 item found is removed, because of the break.
                    if (-2 == iterator.next().getType()) {
                        iterator.remove();
                        break;
                    }
                }

                // 重新插入 根据status
                for (int i = 0; i < mList.size(); i++) {
                    // Example: statuses [0, 0, 1, 1] become [0, 0, separator, 1, 1]. If no item
                    // has status 1, nothing is inserted and headerAdded stays false, so the next
                    // page is checked again.
                    if (mList.get(i).getStatus() == 1) {
                        final UserMsgListItem item = new UserMsgListItem();
                        item.setType(-2);
                        mList.add(i, item);
                        headerAdded = true;
                        break;
                    }
                }
            }
        }

        super.postExecut(request);
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, UserMsgListUnit> request) {
        final UserMsgListUnit unit = request.getResult();
        // Pages without a list skip both de-duplication and the cache.
        if (unit.getListData() == null || unit.getListData().getList() == null) {
            super.loadComplete(request);
            return;
        }
        // Repeats are dropped before the cache is added, so cached messages are never filtered
        // against items.
        removeDuplicates(request.getResult().getListData().getList(), items);

        // 第一页时在列表头部加入缓存的消息
        if (currentPage <= 1) {
            UserMsgListData data = request.getResult().getListData();
            if (hasCachedMessages()) {
                if (data.getList() == null) {
                    data.setList(new ArrayList<UserMsgListItem>());
                }
                // addAll at index 0 keeps the cached messages in their stored order, ahead of the
                // server items.
                request.getResult().getListData().getList().addAll(0, cachedMessages);
            }
        }
        super.loadComplete(request);
    }

    // 滑动关闭
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The swipe helper sees each event first; when it returns true, the event is not
        // dispatched to the views.
        return gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    private void removeDuplicates(ArrayList<UserMsgListItem> newItems,
            ArrayList<UserMsgListItem> oldItems) {
        // Collects the comment_ids of items already shown; items with null data add nothing.
        ArrayList<String> collect = new ArrayList<String>();
        for (UserMsgListItem item : oldItems) {
            if (item.getData() != null) {
                collect.add(item.getData().getComment_id());
            }
        }
        // The i-- after a removal re-checks the element that shifted into slot i. Example: shown
        // ids {a} and new ids [a, a, b] leave [b]. New items with null data are always kept.
        for (int i = 0; i < newItems.size(); i++) {
            if (newItems.get(i) != null && newItems.get(i).getData() != null
                        && collect.contains(newItems.get(i).getData().getComment_id())) {
                newItems.remove(i);
                i--;
            }
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, UserMsgListUnit> request) {
        // Nothing is done once the activity is finishing.
        if (!UserMsgActivity.this.isFinishing()) {
            // With a non-empty cache, a copy of it is delivered through super.loadComplete as a
            // one-page result, so the base class never sees the failure. With a null or empty
            // cache, the failure is passed on normally.
            if (hasCachedMessages()) {
                ArrayList<UserMsgListItem> result = copyCachedMessages();
                if (!result.isEmpty()) {
                    UserMsgListUnit unit = new UserMsgListUnit();
                    UserMsgListData data = new UserMsgListData();
                    data.setTotal_page(1);
                    data.setList(result);
                    unit.setData(data);
                    request.setResult(unit);
                    super.loadComplete(request);
                }
            } else {
                if (DebugLog.enabled) {
                    logStatistics("loadFail");
                }
                super.loadFail(request);
            }
        }
    }

    private boolean hasCachedMessages() {
        return cachedMessages != null && !cachedMessages.isEmpty();
    }

    private ArrayList<UserMsgListItem> copyCachedMessages() {
        // Returns null when the cache is null or empty; otherwise returns a new list holding the
        // same item objects.
        ArrayList<UserMsgListItem> result = null;
        if (cachedMessages != null && !cachedMessages.isEmpty()) {
            result = new ArrayList<UserMsgListItem>();
            result.addAll(cachedMessages);
        }
        return result;
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    /**
     * 打开评论列表
     * 
     * @param preListItem
     */
    private void openCommentsPage(UserMsgListItem preListItem) {
        Intent intent = new Intent();
        // A null guid, or one different from userId, opens another user's comments with their
        // nickname. Only the user's own guid also passes the token.
        String guid = preListItem.getData().getGuid();
        intent.putExtra("guid", guid);
        if (guid != null && guid.equals(userId)) {
            intent.putExtra("token", userToken);
            intent.putExtra("tomyself", true);

        } else {
            intent.putExtra("tomyself", false); // 告诉其是否要看自己，默认为其他人的
            intent.putExtra("nickName",
                        preListItem.getData().getNickname());
        }
        intent.putExtra("ifeng.page.attribute.ref", pageId);
        intent.setClass(UserMsgActivity.this, UserCommentsMainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /*
     * 关闭页面,带退出动画
     */
    @Override
    public void finish() {
        // The flag is set before super.finish, and the exit animation is set right after finish,
        // where overridePendingTransition takes effect.
        StatisticUtil.pageFinished = true;
        super.finish();
        this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    private void logStatistics(String... param) {
        DebugLog.log(UserMsgActivity.class, param);
    }

    @Override
    public void onPageClose(int closeType) {
        // Only closeType 2 closes the page, through onBackPressed; other values are ignored.
        if (closeType == 2) {
            onBackPressed();
        }
        
    }

}
