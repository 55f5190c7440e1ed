/*
 * Shows a TV column's media center page: a collapsing header with the account's profile, follow
 * controls and fan count, placed above a two-column grid, and filled from a paged network request
 * for the column id passed in the intent. A request goes loadPage → requestContent → BeanLoadTask
 * on the base loader. The result comes back through loadComplete → bindData → bindUserInfo →
 * refreshFollowState, while a failure lands in loadFail. followId, fansNum and userInfo stay null
 * until the first successful bind, and the follow icons, the follow action and the fans click all
 * read them. Scrolling the app bar fades the toolbar title, avatar and follow icon, and collapsing
 * it swaps the back icon and status bar style.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.TVColumnWemediaCenterBean;
import com.tortemex.news2.bean.WeMediaUserInfoBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.util.AppBarStateChangeListener;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.UserHeadLayout;
import com.tortemex.news2.widget.WeMediaBottomLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.loader.ListLoadableActivity;
import com.jaltavia.loader.Request;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.ResponseParsers;
import unnamed.ThemeUtil;
import unnamed.DensityUtil;
import unnamed.DeviceInfoUtils;
import unnamed.UrlBuilder;
import unnamed.AppSettings;
import unnamed.StatusBarUtil;
import unnamed.SubscribeManager;
import unnamed.ViewUtils;
import unnamed.UserAccountPrefs;
import unnamed.ToastUtil;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.NetworkUtil;
import unnamed.BeanLoadTask;
import unnamed.LoadableView;
import unnamed.DeviceUtil;

/**
 * Pull refresh and retry both reload through onLoadPage(1, pageSize), which calls loadPage before
 * handing paging back to the base class.
 */
@SuppressWarnings("rawtypes")
@NBSInstrumented
public class TVColumnWemediaCenterActivity extends ListLoadableActivity implements View.OnClickListener, PullRefreshRecyclerView.ListViewListener {

    private ImageView headBgView;
    private ImageView backButton;
    private ImageView loadFailBackButton;
    private UserHeadLayout userImgLayout;
    private UserHeadLayout userHeadLayout;
    private TextView titleView;
    private TextView subscriptionTitleView;
    private WeMediaBottomLayout followButtonLayout;
    private ImageView toolbarFollowView;
    private ImageView moreButton;
    private AppBarLayout appBarLayout;
    private TextView fansCountView;
    private TextView descView;
    private LinearLayout honorLayout;
    private TextView honorTagView;
    private TextView honorDescView;

    /**
     * Read from the intent in initIntentData and used in the request URL, as the adapter's channel
     * id and as the id and source of the page statistic.
     */
    private String columnId;
    private String refId;
    private String pushId;
    private String requestNum;
    private PullRefreshRecyclerView recyclerView;
    protected ChannelRecyclerAdapter adapter;
    private View contentView;
    private LoadableViewWrapper loadableWrapper;
    /**
     * Given to the adapter as its item list in initViews; on page 1 loadPage empties it through
     * the adapter rather than directly.
     */
    private ArrayList dataList = new ArrayList();
    private WeMediaUserInfoBean userInfo;
    /**
     * Set only in bindUserInfo, so every follow check made before the first successful load passes
     * null to SubscribeManager.
     */
    private String followId;
    private String userType;
    /**
     * Fan count as text from the server, adjusted by one locally after a follow or unfollow; if it
     * is null or not a number the adjustment is skipped and the text stays unchanged.
     */
    private String fansNum;
    /**
     * Tracks whether the toolbar follow icon is shown, so setVisibility runs only when the state
     * flips; it starts true, so the first fully expanded offset hides the icon once.
     */
    private boolean titleVisible = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The inflated root is kept because initViews looks up the follow button inside it.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_column_wemedia_center, null);
        setContentView(contentView);
        loadableWrapper = findViewById(R.id.column_wemedia_center_loadableviewwrapper);
        initViews();
        // Reports this fixed special page id, in addition to the column id that initIntentData
        // reports.
        IfengNewsApp.getInstance().getRecordUtil().reportChannelShow(StatisticUtil.SpecialPageId.phtvmedia_center.toString());
        // 开始进行页面统计
        sendPageStatistic();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Re-reads the subscription state on each resume so both follow icons match
        // SubscribeManager; before the first load followId is still null.
        refreshFollowState();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onDestroy() {
        // Each release is null-guarded because these fields are only set once onCreate has reached
        // them.
        if (loadableWrapper != null) {
            loadableWrapper.setOnRetryListener(null);
        }
        if (recyclerView != null) {
            recyclerView.release();
            recyclerView.setListViewListener(null);
        }
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void initIntentData() {
        super.initIntentData();
        // 获取传递过来的参数
        columnId = (String) getExtra("ifeng.we.media.cid");
        IfengNewsApp.getInstance().getRecordUtil().reportChannelShow(columnId);
        this.userType = (String) getExtra("ifeng.we.media.type");
        // refId and requestNum come from the base class's pageBean, not from the intent extras.
        refId = pageBean.getRef();
        this.pushId = (String) getExtra("push");
        requestNum = pageBean.getRnum();
    }

    private void initViews() {
        headBgView = findViewById(R.id.headbg);
        backButton = findViewById(com.calrebex.news.R.id.image_back);
        backButton.setOnClickListener(this);
        loadFailBackButton = findViewById(R.id.iv_load_fail_back);
        loadFailBackButton.setVisibility(View.GONE);
        loadFailBackButton.setOnClickListener(this);
        userImgLayout = findViewById(R.id.user_img);
        titleView = findViewById(com.calrebex.news.R.id.txt_title);
        toolbarFollowView = findViewById(R.id.toolbar_follow_iv);
        moreButton = findViewById(R.id.image_more);
        moreButton.setVisibility(View.GONE);
        followButtonLayout = (WeMediaBottomLayout) ViewUtils.findOrInflateView(contentView, R.id.vs_wemedia_folow_btn, R.id.wemedia_folow_btn);

        appBarLayout = findViewById(R.id.userinfo_main_page_appbarlayout);
        adjustHeadHeight();
        userHeadLayout = findViewById(R.id.user_head_layout);
        fansCountView = findViewById(R.id.fans_subscription);
        descView = findViewById(R.id.desc_subscription);
        descView.setMaxLines(3);
        subscriptionTitleView = findViewById(R.id.title_subscription);

        honorLayout = findViewById(R.id.honor_layout);
        honorTagView = findViewById(R.id.honor_tag);
        honorTagView.setVisibility(View.GONE);
        honorDescView = findViewById(R.id.honor_subscription);
        //初始化recylerview
        recyclerView = findViewById(R.id.collection_video_recycler_view);
        // Pull-to-refresh is off, but onRefresh still reloads page 1 if it is called.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        adapter = new ChannelRecyclerAdapter(this, getLifecycle());
        // The adapter receives whatever columnId holds at this point, so the intent extras must
        // already have been read.
        adapter.setChannelId(columnId);
        adapter.setItems(dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPageManager(getPager());
        recyclerView.setTriggerMode(0);
        recyclerView.setListViewListener(this);
        recyclerView.setItemAnimator(null);
        recyclerView.reset();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        int itemHorizonSpace = this.getResources().getDimensionPixelSize(R.dimen.column_item_horizontal_space);
        // The decoration gets the same span count as the layout manager, which lets it tell the
        // left column from the right.
        recyclerView.addItemDecoration(new SpaceItemDecoration(itemHorizonSpace, 2));
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        // 监听appbarlayout滑动
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChanged(appBarLayout, verticalOffset);
                final float scrollRange = appBarLayout.getTotalScrollRange();
                // Fraction of the header scrolled away, e.g. offset -150 in a 300px range gives
                // 0.5, so the toolbar items are drawn at half opacity.
                final float ratio = (float) Math.abs(verticalOffset) / scrollRange;
                updateHeaderAlpha(ratio);
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                onAppBarStateChanged(state);
            }
        });
    }

    /**
     * A null state is ignored; COLLAPSED shows the gray back icon and the follow icon for the
     * current state, and every other state restores the white back icon.
     */
    private void onAppBarStateChanged(AppBarStateChangeListener.State state) {
        if (state == null) {
            return;
        }
        switch (state) {
            case COLLAPSED: {
                backButton.setImageResource(R.drawable.gray_back);
                final boolean isFollowed = SubscribeManager.isFollowed(followId);
                final int resId;
                if (isFollowed) {
                    resId = R.drawable.iv_followed_top;
                } else {
                    resId = R.drawable.iv_follow_top;
                }
                toolbarFollowView.setImageResource(resId);
                // The status bar flag is true only when collapsed in day mode; every other case
                // passes false.
                StatusBarUtil.setStatusBarType(this, 1, !ThemeUtil.isNightMode());
                break;
            }
            default:
                backButton.setImageResource(R.drawable.white_back);
                StatusBarUtil.setStatusBarType(this, 1, false);
                break;
        }
    }

    private void updateHeaderAlpha(float ratio) {
        if (titleView == null || userImgLayout == null || toolbarFollowView == null) {
            return;
        }
        // Snaps float noise at the ends to exactly 0 or 1, so the exact 0.0f test below can hide
        // the icon when the bar is fully expanded.
        if (ratio <= 0.00001) {
            ratio = 0.0f;
        } else if (ratio > 0.99999) {
            ratio = 1.0f;
        }
        titleView.setAlpha(ratio);
        userImgLayout.setAlpha(ratio);
        toolbarFollowView.setAlpha(ratio);
        if (0.0f == ratio && titleVisible) {
            toolbarFollowView.setVisibility(View.GONE);
            titleVisible = false;
        } else if (ratio > 0.0f && !titleVisible) {
            toolbarFollowView.setVisibility(View.VISIBLE);
            titleVisible = true;
        }
    }

    private void sendPageStatistic() {
        builtPageBean.setId(columnId);
        builtPageBean.setSrc(columnId);
        builtPageBean.setTag("");
        builtPageBean.setRef(refId);
        builtPageBean.setType(StatisticUtil.StatisticPageType.phtvmedia.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
    }

    private void adjustHeadHeight() {
        final ImageView headBg = findViewById(R.id.headbg);
        final ViewGroup.LayoutParams layoutParams = headBg.getLayoutParams();
        // Header image height is 118dp plus the status bar height, so the image extends under the
        // status bar.
        layoutParams.height = DensityUtil.dpToPx(118.0F) + DeviceInfoUtils.getStatusBarResHeight(this);
        headBg.setLayoutParams(layoutParams);
    }

    private void loadPage(int page) {
        // Page 1 starts over: it clears the adapter and the list's child views and scrolls to the
        // top before requesting.
        if (page == 1) {
            if (adapter != null && adapter.getItemCount() > 0) {
                adapter.removeAllItems();
            }
            recyclerView.removeAllViews();
            recyclerView.scrollToPosition(0);
        }
        String url = requestContent(page, pageSize);
        // An empty URL means formatting failed; no request is sent and the wrapper shows its state
        // view instead.
        if (!TextUtils.isEmpty(url)) {
            BeanLoadTask task = new BeanLoadTask(url, this,
                    TVColumnWemediaCenterBean.class, ResponseParsers.createTvColumnWeMediaCenterParser(), false, 259);
            task.setPriority(Request.Priority.HIGH);
            task.setShouldCache(true);
            getLoader().startLoading(task);
        } else {
            loadableWrapper.showState();
        }
    }

    private String requestContent(int currentPage, int pageSize) {
        String url = "";
        try {
            // Format arguments are filled in the order column id, page number, page size.
            url = UrlBuilder.buildUrl(String.format(AppConfig.COLUMN_WEMEDIA_CENTER_URL, columnId, currentPage, pageSize));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public void loadComplete(BeanLoadTask task) {
        // Results that arrive after finish() are dropped so views of a closing activity are not
        // touched.
        if (isFinishing()) {
            return;
        }
        if (recyclerView.isRefreshing()) {
            recyclerView.stopRefresh();
        }
        // Data is bound before the base class finishes its own handling of the completed task.
        bindData(task);
        super.loadComplete(task);
    }

    @Override
    public void loadFail(BeanLoadTask task) {
        if (isFinishing()) {
            return;
        }
        if (recyclerView.isRefreshing()) {
            recyclerView.stopRefresh();
        }
        super.loadFail(task);
        // Offline failures only show a toast; setState(2) is applied only when the network is up
        // and the failure is on the first page.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.getInstance(this).showNoNetwork();
        }
        if (NetworkUtil.isNetworkAvailable() && getPager().isFirstPage()) {
            recyclerView.setState(2);
        }
    }

    @Override
    public boolean onLoadPage(int i, int j) {
        loadPage(i);
        return super.onLoadPage(i, j);
    }

    @Override
    public void onRefresh() {
        onLoadPage(1, pageSize);
    }

    @Override
    public void onRetry(View v) {
        onLoadPage(1, pageSize);
    }

    /**
     * Left empty, so an empty-state retry does nothing.
     */
    @Override
    public void onEmptyRetry() {
    }

    /**
     * Only the user info of the response is bound here; it returns silently at the first null
     * along task → result → column data, leaving the loading view as it was.
     */
    private void bindData(BeanLoadTask<?, ?, TVColumnWemediaCenterBean> task) {
        if (task == null) {
            return;
        }
        TVColumnWemediaCenterBean data = task.getResult();
        if (data == null) {
            return;
        }
        TVColumnWemediaCenterBean.ColumnCenterData bundle = data.getColumnCenterData();
        if (null == bundle) {
            return;
        }
        // Once data is present, the fail-state back button is hidden and the wrapper's onRecycle
        // is called before the header is filled.
        loadFailBackButton.setVisibility(View.GONE);
        loadableWrapper.onRecycle();
        bindUserInfo(bundle.getUserinfo());
    }

    private void refreshFollowState() {
        boolean isFollowed = SubscribeManager.isFollowed(followId);
        if (isFollowed) {
            // Stores the current time in seconds, e.g. 1700000000123 ms becomes 1700000000, each
            // time the account is seen as followed.
            long time = System.currentTimeMillis() / 1000;
            AppSettings.putSubscriptionTime(activity, followId, time);
        }
        followButtonLayout.updateFollowIcon(isFollowed, true);
        final int resId;
        if (isFollowed) {
            resId = R.drawable.iv_followed_top;
        } else {
            resId = R.drawable.iv_follow_top;
        }
        // The toolbar icon uses the same followed or not-followed pair as the collapsed-state
        // handler.
        toolbarFollowView.setImageResource(resId);
    }

    private void bindUserInfo(WeMediaUserInfoBean userInfo) {
        if (userInfo == null) {
            return;
        }
        this.userInfo = userInfo;
        followId = userInfo.getFollowid();
        userType = userInfo.getType();
        fansNum = userInfo.getFans_num();
        String bgUrl = userInfo.getBackgroundImg();
        // The background image is requested only for a non-empty URL; otherwise the header keeps
        // its current image.
        if (!TextUtils.isEmpty(bgUrl)) {
            ImageRequest headBgRequest = new ImageRequest.Builder(this, bgUrl).setHeight(R.drawable.user_wemedia_headbg).setWidth(R.drawable.user_wemedia_headbg).setImageView(headBgView).build();
            ImageLoader.load(headBgRequest);
        }
        // Both avatar views get the same image and day and night honor image URLs; only the large
        // header one gets a bound drawable.
        userHeadLayout.setUrls(userInfo.getUserimg(), userInfo.getHonorImg(), userInfo.getHonorImg_night());
        userHeadLayout.setHeadImgBoundDrawable(R.drawable.subscripiton_head_img_bound);

        userImgLayout.setUrls(userInfo.getUserimg(), userInfo.getHonorImg(), userInfo.getHonorImg_night());
        final String userName = userInfo.getNickname();
        // An empty nickname leaves both title views with their previous text.
        if (!TextUtils.isEmpty(userName)) {
            titleView.setText(userName);
            subscriptionTitleView.setText(userName);
        }
        String userHonor = userInfo.getHonorDesc();
        // The honor row is shown only when there is honor text and is hidden otherwise.
        if (!TextUtils.isEmpty(userHonor)) {
            honorLayout.setVisibility(View.VISIBLE);
            honorDescView.setText(userHonor);
        } else {
            honorLayout.setVisibility(View.GONE);
        }
        setDescription(userInfo.getDesc(), userInfo.getFollowid());
        String fansNum = userInfo.getFans_num();
        // An empty count shows "0"; otherwise the raw string goes through formatCountString.
        if (!TextUtils.isEmpty(fansNum)) {
            fansCountView.setText(DeviceUtil.formatCountString(fansNum));
        } else {
            fansCountView.setText("0");
        }
        // Called last, once followId holds the new value, so both follow icons reflect this
        // account.
        refreshFollowState();
    }

    /**
     * Shows the description if present; otherwise it compares currUserId with the stored "uid" to
     * choose the own-profile or other-profile empty text.
     */
    public void setDescription(String desc, String currUserId) {
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        } else {
            final UserAccountPrefs prefs = UserAccountPrefs.getInstance();
            final String userId = prefs.getString("uid");
            if (TextUtils.equals(currUserId, userId)) {
                descView.setText(R.string.i_have_no_des);
            } else {
                descView.setText(R.string.have_no_des);
            }
        }
    }

    public void addFollowClick(View view) {
        // The icon style is switched with true before the request and back with false in both
        // callbacks.
        SubscribeManager.updateFollowIconStyled(followButtonLayout.getmAddFollow(), true, true);
        SubscribeManager.SubscribeCallback callback = new SubscribeManager.SubscribeCallback() {
            @Override
            public void onSuccess() {
                SubscribeManager.updateFollowIconStyled(followButtonLayout.getmAddFollow(), false, true);
                followButtonLayout.toggleFollow(true);
                ActionStatistic.Builder bulider = new ActionStatistic.Builder();
                bulider.addId(columnId).addPty(StatisticUtil.StatisticPageType.other.toString());
                // The new count starts from the current value and changes only if SubscribeManager
                // agrees with the button's state.
                String fansNumNew = fansNum;
                refreshFollowState();
                boolean isFollowed = SubscribeManager.isFollowed(followId);
                // Example: on follow with fansNum "12" it becomes "13"; on unfollow, "0" stays "0"
                // because the result is floored at zero.
                if (followButtonLayout.isFollowed()) {
                    bulider.addType(StatisticUtil.StatisticRecordAction.btnsub);
                    try {
                        if (isFollowed) {
                            fansNumNew = String.valueOf(Integer.valueOf(fansNum) + 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    bulider.addType(StatisticUtil.StatisticRecordAction.btnunsub);
                    try {
                        if (!isFollowed) {
                            fansNumNew = String.valueOf(Integer.valueOf(fansNum) - 1 > 0 ? Integer.valueOf(fansNum) - 1 : 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                fansNum = fansNumNew;
                fansCountView.setText(DeviceUtil.formatCountString(fansNum));
                if (userInfo != null) {
                    bulider.addSrc(StringUtil.encodeGetParamsByUTF_8(userInfo.getName()));
                }
                bulider.builder().runStatistics();
                // Local broadcast so other screens listening for this action can update their
                // follow counts.
                Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                LocalBroadcastManager.getInstance(TVColumnWemediaCenterActivity.this).sendBroadcast(intent);
            }

            @Override
            public void onFail() {
                SubscribeManager.updateFollowIconStyled(followButtonLayout.getmAddFollow(), false, true);
                refreshFollowState();
            }
        };
        // The button's own state decides the direction: a followed button unsubscribes, otherwise
        // a subscribe is sent with the type and column id as statistic id.
        if (followButtonLayout.isFollowed()) {
            SubscribeManager.unsubscribe(followId, callback, true);
        } else {
            SubParamsBean subParamsBean = new SubParamsBean();
            subParamsBean.setContext(this);
            subParamsBean.setFollowId(followId);
            subParamsBean.setType(userType);
            subParamsBean.setStatisticId(columnId);
            subParamsBean.setCallback(callback);
            SubscribeManager.subscribeWithToast(subParamsBean);
        }
    }

    /**
     * Ignored until user info has loaded; afterwards it opens the follow and fans list with the
     * user id and follow id.
     */
    public void onFansClick(View view) {
        if (userInfo == null) {
            return;
        }
        FollowAndFansActivity.start2(this, userInfo.getId(), userInfo.getFollowid(), StatisticUtil.StatisticPageType.aggregation.toString(), true, 1);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Both the toolbar back button and the load-fail back button close the page.
        if (id == com.calrebex.news.R.id.image_back || id == R.id.iv_load_fail_back) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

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

    /**
     * Splits the gap between the two grid columns, e.g. spacing 20 with 2 spans gives the left
     * column 10px on its left side and the right column 10px on its right side.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private int spanCount;

        public SpaceItemDecoration(int spacing, int spanCount) {
            this.spacing = spacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // Positions divisible by spanCount are in the left column; NO_POSITION (-1) gives a
            // remainder of -1 and so takes the right-column branch.
            if (pos % spanCount == 0) {
                outRect.left = spacing / spanCount;
            } else {
                outRect.right = spacing / spanCount;
            }
        }
    }
}
