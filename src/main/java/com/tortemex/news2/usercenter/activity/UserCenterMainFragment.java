/*
 * Runs the user-centre home screen inside a tabbed main activity. It swaps between lazily inflated
 * logged-in and logged-out headers and fills a local menu grid, a remote grid, an activity banner
 * and a membership card; taps on any of these are routed to other screens through LinkRouter. Data
 * arrives by several paths: direct BeanLoadTask requests for real-time info and unread counts, the
 * onDataReceived callback fed by UserMessageManager and CacheManager, and broadcasts for token
 * invalidation, follow counts and VIP status. refreshLoginState is the hub that re-reads login
 * state and redraws the header, menu and badges; it runs from view creation, later resumes, login
 * results and the token receiver. Receivers and listeners registered in onCreate are released in
 * onDestroy, and message badges combine shared AppConfig counters with RedDotStore flags that
 * updateTabRedDot mirrors on the bottom tab.
 */
package com.tortemex.news2.usercenter.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.FollowAndFansActivity;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.bean.Medals;
import com.tortemex.news2.bean.UserDeviceInfo;
import com.tortemex.news2.bean.UserFeedBackBean;
import com.tortemex.news2.bean.UserMsgListItem;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.receiver.FollowReveiver;
import com.tortemex.news2.usercenter.UserLogin;
import com.tortemex.news2.usercenter.adapter.MineActivityAdapter;
import com.tortemex.news2.usercenter.adapter.MineAdapter;
import com.tortemex.news2.usercenter.adapter.MineVipAdapter;
import com.tortemex.news2.usercenter.bean.AdDataBean;
import com.tortemex.news2.usercenter.bean.UnReadMessageBean;
import com.tortemex.news2.usercenter.bean.UserCenterAdBean;
import com.tortemex.news2.usercenter.bean.UserMessageBean;
import com.tortemex.news2.usercenter.bean.UserRealTimeInfo;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragment;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.view.recyclerview.SquaredGridLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BaseLoginPresenter;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.CacheManager;
import unnamed.CheckNowVIPStatusBroadcast;
import unnamed.ChannelItemRenderUtil;
import unnamed.DataCallback;
import unnamed.DebouncedClickListener;
import unnamed.DensityUtil;
import unnamed.AppStateUtil;
import unnamed.DialogHelper;
import unnamed.DialogUtil;
import unnamed.EmptyUtils;
import unnamed.GlideImageOptions;
import unnamed.ImageLoader;
import unnamed.ItemTagCallback;
import unnamed.LinkRouter;
import unnamed.LoginPresenter;
import unnamed.LoginViewAdapter;
import unnamed.NetworkUtil;
import unnamed.RedDotStore;
import unnamed.ResponseParsers;
import unnamed.ThemeUtil;
import unnamed.ActivityHook;
import unnamed.AppLogger;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;
import unnamed.UserAccountPrefs;
import unnamed.UserCreditManager;
import unnamed.UserInfoUtil;
import unnamed.UserMessageManager;
import unnamed.VideoUtils;
import unnamed.AppSettings;
import unnamed.ViewUtils;

/**
 * 个人中心首页.
 */
@NBSInstrumented
public class UserCenterMainFragment extends BaseFragment implements ItemTagCallback, DataCallback, ActivityHook, FollowReveiver.OnFollowNumChangeListener, MineAdapter.MineFunClickListener {

    // 页面来源
    private String pageType;
    //二级等级图片链接
    private String levelsUrl;
    /**
     * Used only as the log tag for the red-dot trace in updateTabRedDot.
     */
    private String logTag = UserCenterMainFragment.class.getSimpleName();
    //登陆情况
    private boolean isLoggedIn = false, loginChanged;
    //uid和token
    private String uid = "", token = "";
    //View是否已创建
    private boolean viewCreated = false;
    //popup展示标识
    private boolean popupShown = false;
    //新消息弹窗是否正在展示
    private boolean dialogShowing = false;

    //用户信息
    private String nickname, thumbnailUrl, userLevel, userTitle, coin;
    /**
     * unreadCount counts live messages pushed as UserMsgListItem since the last clear.
     * updateMessageBadge adds it to the server total, and clearMessageBadge resets it to zero.
     */
    private int moneyIncome, unreadCount;
    private boolean signedIn;
    //根布局
    private View rootView;
    // 登录
    private RelativeLayout loggedInLayout;
    // 普通
    private LinearLayout unloginLayout; // layout 用来设置背景颜色的
    /**
     * headIcon and the header views below it, except loginButton, sit inside the logged-in
     * ViewStub. They stay null until ensureLoginView inflates it, which is why every method that
     * touches them null-checks first.
     */
    private GalleryListRecyclingImageView headIcon;
    /**
     * Comes from the logged-out ViewStub and is assigned by ensureUnloginView; it stays null while
     * only the logged-in header has been inflated.
     */
    private TextView loginButton;
    private TextView nickNameView;
    private TextView followNumView;
    private TextView fansNumView;
    private TextView personalPageView;
    private ImageView vipBadge;
    //编辑资料引导
    private TextView editInfoGuide;

    //关注和粉丝数目
    private String followNum, fansNum;

    //内容区域容器
    private RecyclerView localItems;
    /**
     * Filled with server-provided custom entries from UserCenterAdBean in onDataReceived. It
     * shares the MineAdapter type and this fragment's onItemClick handling with the local grid.
     */
    private RecyclerView remoteItems;
    /**
     * Two-column grid for at most four banner slides. Its adapter is attached only once bindBanner
     * receives non-empty slide data.
     */
    private RecyclerView activityItems;

    /**
     * Backs menuItems. Index 0 is the message entry whose red dot carries unread counts, and index
     * 1 is where the follow entry is inserted or removed; other methods index these positions
     * directly.
     */
    private MineAdapter localAdapter;
    private MineAdapter remoteAdapter;
    private MineVipAdapter vipAdapter;
    private MineActivityAdapter activityAdapter;

    private LinearLayout layoutMine;
    private LinearLayout layoutRemoteService;
    //"我的勋章墙"布局
    private LinearLayout medalWallStub;
    //勋章墙的默认展示图片
    private GalleryListRecyclingImageView medalWallIcon;
    /**
     * Slots for the first three medals only; showMedals skips list entries from index 3 on.
     */
    private GalleryListRecyclingImageView medalImage1;
    private GalleryListRecyclingImageView medalImage2;
    private GalleryListRecyclingImageView medalImage3;
    //能展示勋章图片的布局
    private LinearLayout medalWallLayout;
    private LinearLayout medalLayout1;
    private LinearLayout medalLayout2;
    private LinearLayout medalLayout3;
    /**
     * Last result of getUserRealTimeInfo; openMedalWall reads its medal-wall link when it is
     * non-empty.
     */
    private UserRealTimeInfo userRealTimeInfo;
    /**
     * The list handed to localAdapter in initViews. Each structural edit in this class is followed
     * by a notify call on that adapter so the grid positions stay in step.
     */
    private List<AdDataBean> menuItems = new ArrayList<>();
    private List<AdDataBean> customAds = new ArrayList<>();

    /**
     * Banner entries left after filterSlides, trimmed to the first four by bindBanner.
     */
    private List<AdDataBean> slideAds = new ArrayList<>();
    /**
     * Its background switches between a rounded-top drawable when no membership card sits above it
     * and a flat drawable when bindMembership shows the card.
     */
    private LinearLayout layoutFunItem;

    //等级Icon
    private TextView levelTag = null;

    /**
     * Its negative top margin is recomputed whenever the header or membership card changes: -18dp
     * logged out, -37dp logged in, -68dp under a card with item grid, -122dp under a card with
     * expiry date.
     */
    private LinearLayout layoutFun;
    /**
     * Set by onTagSelected and sent once by sendPageStatistic, which then resets it to an empty
     * string.
     */
    private String pageRnum;
    /**
     * Holds a URL to open once login finishes; onActivityResult with request code 18 passes it to
     * openWeb.
     */
    private String pendingUrl;
    /**
     * Last item clicked in either grid; getLinkType reads its link type to choose the route type
     * for web-style pages.
     */
    private AdDataBean currentAd;
    /**
     * Kept as one instance so updateFollowItem can test membership with contains and reinsert the
     * same object after a logout.
     */
    private AdDataBean followAd;
    /**
     * Created lazily by addCommentManagerItem and reused, so the contains check there prevents a
     * duplicate entry.
     */
    private AdDataBean commentManagerAd;
    /**
     * Created in onCreateView; onActivityResult forwards third-party bind failures to it and
     * onDestroy detaches it.
     */
    private BaseLoginPresenter bindManager;
    /**
     * Mirrors the feedback red dot; openFeedback passes 1 or 0 into the feedback URL according to
     * it.
     */
    private boolean feedbackNew;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Registered on the host activity in registerReceivers and unregistered in onDestroy, so both
     * calls must stay paired.
     */
    private TokenValidateReceiver tokenReceiver;
    /**
     * Hidden when ad data arrives without a payload, shown when at least one slide with an image
     * survives filtering.
     */
    private RelativeLayout bannerLayout;
    //积分系统
    private GalleryListRecyclingImageView vipImage, vipBackground, vipJumpImage;
    /**
     * The card views are bound once in initViews and reused by bindMembership for each ad or
     * VIP-status update.
     */
    private TextView vipJumpTip, vipDateView;
    private RecyclerView vipItemsView;
    private RelativeLayout vipLayout;
    /**
     * Divider above the membership card; shown and hidden together with vipLayout.
     */
    private ImageView vipLineView;
    //关注数变化的广播
    private FollowReveiver followReceiver;
    /**
     * Handler code that hides the edit-info guide; onResume posts it with a 3000 ms delay for
     * logged-in users who have not yet dismissed the guide.
     */
    private final int msg_hide_guide = 110;
    /**
     * Handler code that sends the page statistic; onHiddenChanged posts it 3000 ms after the
     * fragment becomes shown.
     */
    private final int msg_page_statistic = 112;
    /**
     * Last value reported by onHiddenChanged; starts as true until the fragment is first shown.
     */
    private boolean hidden = true;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment; onDestroy removes all pending messages and callbacks.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Unknown codes fall through the switch and are ignored.
            switch (msg.what) {

                case msg_hide_guide:
                    hideEditGuide();
                    break;

                case msg_page_statistic:
                    sendPageStatistic();
                    break;
            }
        }
    };

    /**
     * 控制多次触发点击事件问题
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // The debouncer drops rapid repeat taps before they reach handleClick; onDestroy sets
            // this field to null.
            handleClick(v);
        }
    };
    /*
       定义登录View更新接口
     */
    private LoginViewAdapter loginCallback = new LoginViewAdapter() {
        // Login state is re-read from UserAccountPrefs instead of assumed, then refreshLoginState
        // redraws the header, menu and badges from it.
        @Override
        public void onLoginSuccess(boolean isFrom3rd, boolean isBind) {
            //登录成功
            isLoggedIn = UserAccountPrefs.getInstance().isLoggedIn();
            ToastUtil.with(getContext()).show(getResources().getString(R.string.login_success));
            refreshLoginState();
            UserCreditManager.sendViewTime(IfengNewsApp.getInstance(), 2, "");
            StatisticUtil.checkAppUnikey2(getContext());
        }

        @Override
        public void onLoginFailed(UserLogin.LoginType loginType, String tips) {
            // Device info, login type and tips go to BindActivity so the failed third-party login
            // can continue as a binding flow.
            UserDeviceInfo info = UserInfoUtil.getDeviceInfo(IfengNewsApp.getInstance());
            BindActivity.start(getActivity(), info, true, loginType, tips);
        }

        @Override
        public void onPhoneNotBound() {
            // Opens the bind screen with device info only, for accounts that have no phone number
            // bound.
            BindActivity.start(getActivity(), UserInfoUtil.getDeviceInfo((Context) getActivity()));
        }

        @Override
        public void onResetRequested() {
            ToastUtil.show(getActivity(), getString(R.string.register_third_error));
        }

        @Override
        public void onBindComplete() {
            // Runs the same steps as onLoginSuccess after a binding completes.
            isLoggedIn = UserAccountPrefs.getInstance().isLoggedIn();
            ToastUtil.with(getContext()).show(getResources().getString(R.string.login_success));
            refreshLoginState();
            UserCreditManager.sendViewTime(IfengNewsApp.getInstance(), 2, "");
            StatisticUtil.checkAppUnikey2(getContext());
        }
    };

    /**
     * 用户页面数据下载接口 *
     */

    @Override
    public void onFollowNumChanged() {
        // Called by FollowReveiver when follow counts change and directly by refreshLoginState for
        // logged-in users; both paths re-request the real-time info.
        getUserRealTimeInfo();
    }

    /**
     * 请求用户实时信息
     */
    private void getUserRealTimeInfo() {
        // The uid is read from prefs rather than the uid field; with no uid no request is made and
        // the counts keep their previous text.
        String userId = UserAccountPrefs.getInstance().getString("uid");
        if (!TextUtils.isEmpty(userId)) {
            BeanLoadListener loadListener = new BeanLoadListener<UserRealTimeInfo>() {
                @Override
                public void loadComplete(BeanLoadTask<?, ?, UserRealTimeInfo> task) {
                    // A missing task or result is ignored, and loadFail does nothing, so on
                    // failure the follow and fan counts keep their previous text.
                    if (task != null && task.getResult() != null) {
                        userRealTimeInfo = task.getResult();
                        followNum = userRealTimeInfo.getFollowNum();
                        fansNum = userRealTimeInfo.getFansNum();
                        if (followNumView != null) {
                            // An empty count from the server is shown as "0" rather than left
                            // blank.
                            if (!TextUtils.isEmpty(followNum)) {
                                followNumView.setText(followNum);
                            } else {
                                followNumView.setText("0");
                            }
                        }
                        if (fansNumView != null) {
                            if (!TextUtils.isEmpty(fansNum)) {
                                fansNumView.setText(fansNum);
                            } else {
                                fansNumView.setText("0");
                            }
                        }
                        // showMedals also handles a null or empty list by showing the default
                        // medal-wall image.
                        List<Medals> medals = userRealTimeInfo.getMedalsLite();
                        showMedals(medals);
                    }
                }

                @Override
                public void loadFail(BeanLoadTask<?, ?, UserRealTimeInfo> task) {
                }

                @Override
                public void postExecut(BeanLoadTask<?, ?, UserRealTimeInfo> task) {
                }
            };

            // The endpoint template is filled with the user id, user params are appended, and the
            // pyramid flag is added only when the stored setting is non-empty.
            String url = String.format(AppConfig.USER_REAL_TIME_INFO_URL, userId);
            url = UrlBuilder.appendUserParams(url);
            if (!TextUtils.isEmpty(AppSettings.getString(IfengNewsApp.getInstance(), "is_pyramid_user", ""))) {
                url += "&is_pyramid_user=1";
            }
            // The task goes to the application's bean loader; loadComplete above runs with its
            // parsed UserRealTimeInfo.
            BeanLoadTask task = new BeanLoadTask<>(url, loadListener, UserRealTimeInfo.class, ResponseParsers.createUserRealTimeInfoParser(), 257, false);
            IfengNewsApp.getBeanLoader().load(task);

        }
    }

    /**
     * 隐藏勋章图片可见性
     **/
    private void hideMedalImages() {
        // Hides only the three medal images, not their layouts or the wall; refreshLoginState
        // calls it on logout.
        if (medalImage1 != null) {
            medalImage1.setVisibility(View.GONE);
        }

        if (medalImage2 != null) {
            medalImage2.setVisibility(View.GONE);
        }

        if (medalImage3 != null) {
            medalImage3.setVisibility(View.GONE);
        }
    }

    /**
     * 在重要勋章墙位置展示勋章图片
     */
    private void showMedals(List<Medals> medals) {
        // The medal wall is inflated on first use; findOrInflateView returns the view by its
        // inflated id or inflates the stub.
        if (medalWallStub == null) {
            medalWallStub = (LinearLayout) ViewUtils.findOrInflateView(rootView, R.id.vs_mine_look_medal_wall_image_tag, R.id.tv_mine_look_medal_wall_image_tag);
        }

        if (medalWallStub != null) {
            // The inflated view's id is tv_mine_look_medal_wall_image_tag, which handleClick maps
            // to openMedalWall.
            medalWallStub.setOnClickListener(clickListener);

            // Child views are looked up again on every call, so these fields always refer to the
            // current inflated wall.
            medalWallIcon = (GalleryListRecyclingImageView) medalWallStub.findViewById(R.id.iv_medal_wall);
            medalWallLayout = (LinearLayout) medalWallStub.findViewById(R.id.ll_medal_wall_layout);
            medalLayout1 = (LinearLayout) medalWallStub.findViewById(R.id.ll_medal_wall_img1_layout1);
            medalImage1 = (GalleryListRecyclingImageView) medalWallStub.findViewById(R.id.medal_wall_img1);
            medalLayout2 = (LinearLayout) medalWallStub.findViewById(R.id.ll_medal_wall_img2_layout2);
            medalImage2 = (GalleryListRecyclingImageView) medalWallStub.findViewById(R.id.medal_wall_img2);
            medalLayout3 = (LinearLayout) medalWallStub.findViewById(R.id.ll_medal_wall_img3_layout3);
            medalImage3 = (GalleryListRecyclingImageView) medalWallStub.findViewById(R.id.medal_wall_img3);

            // With at least one medal the default icon is hidden and the medal row shown; the
            // if-chain binds indices 0, 1 and 2 to the three slots in order.
            if (medals != null && medals.size() > 0) { //有勋章时才显示图片
                medalWallIcon.setVisibility(View.GONE);
                medalWallLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < medals.size(); i++) {
                    Medals medalsData = medals.get(i);
                    if (i == 0) {
                        bindMedal(medalImage1, medalsData, medalLayout1);
                    } else if (i == 1) {
                        bindMedal(medalImage2, medalsData, medalLayout2);
                    } else if (i == 2) {
                        bindMedal(medalImage3, medalsData, medalLayout3);
                    }
                }
            } else {
                // No medals shows the default wall image instead of the medal row.
                medalWallIcon.setVisibility(View.VISIBLE);
                medalWallLayout.setVisibility(View.GONE);
            }

        }
    }

    private void bindMedal(GalleryListRecyclingImageView medalImage, Medals medals, LinearLayout medalLayout) {
        // Any null argument leaves the slot untouched.
        if (null != medals && null != medalImage && null != medalLayout) {
            // An empty image URL hides the whole slot layout; a non-empty one loads the image and
            // shows both image and layout.
            if (!TextUtils.isEmpty(medals.getImg())) {
                medalImage.setImageUrl(medals.getImg());
                medalImage.setVisibility(View.VISIBLE);
                medalLayout.setVisibility(View.VISIBLE);
            } else {
                medalLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onTagSelected(String tag) {
        // Stored for the next page statistic, which sends it as rnum and then clears it.
        pageRnum = tag;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // The audio float folds up on every action except ACTION_UP. Returning false leaves the key event
        // unconsumed.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            // Only a BaseFragmentActivity host has a page tracker to collapse; other hosts skip
            // the call.
            if (getActivity() instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) getActivity()).getPageTracker().collapse();
            }
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden1) {
        // When shown, the fragment schedules a page statistic in 3000 ms, refreshes the cache,
        // refetches unread counts and reloads feedback status if a uid exists; when hidden it only
        // hides the edit guide.
        hidden = hidden1;

        if (!hidden) {
            handler.sendEmptyMessageDelayed(msg_page_statistic, 3000);
            CacheManager.getInstance().refresh();
            refreshUnreadMessages();
            String gUid = UserAccountPrefs.getInstanceFrom(getActivity()).getString("uid");
            if (!TextUtils.isEmpty(gUid)) {
                UserMessageManager.getInstance().loadUserFeedBack();
            }
        } else {
            hideEditGuide();
        }

        // The base implementation runs after this fragment's own work.
        super.onHiddenChanged(hidden1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing session calls bracket onCreate so its duration is measured.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Receivers are registered before any view exists, which is why TokenValidateReceiver
        // checks viewCreated before redrawing.
        registerReceivers();
        FragmentActivity activity = getActivity();
        // Registers this fragment as a hook with a BaseFragmentActivity host; other hosts get no
        // registration.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).addHook(this);
        }
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    /**
     * 设置登录状态监听器
     */
    private void registerReceivers() {
        //消息监听，登录状态退出
        IntentFilter filter = new IntentFilter();
        // TokenValidateReceiver only acts when this broadcast carries token_validate_bool set to
        // true.
        filter.addAction("com.tortemex.useraccount.refresh");
        tokenReceiver = new TokenValidateReceiver();
        getActivity().registerReceiver(tokenReceiver, filter);

        // UserMessageManager and CacheManager both deliver their results to onDataReceived;
        // onDestroy removes both listeners.
        UserMessageManager.getInstance().addListener(this);

        CacheManager.getInstance().addListener(this);

        // Follow-count changes travel through the local broadcast manager; FollowReveiver calls
        // back onFollowNumChanged on this fragment.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        followReceiver = new FollowReveiver();
        IntentFilter intentFilter = new IntentFilter("android.intent.action.UPDATE_FOLLOWNUM");
        followReceiver.setListener(this);
        localBroadcastManager.registerReceiver(followReceiver, intentFilter);
        // The VIP-status receiver is held by that broadcast singleton and released in onDestroy
        // with unregisterReceiver2.
        CheckNowVIPStatusBroadcast.Companion.getInstance().registerReceiver2(getActivity(), checkNowReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.tortemex.news2.usercenter.activity.UserCenterMainFragment", container);

        // Login state and page type are set before inflation because initViews calls
        // refreshLoginState, which depends on isLoggedIn.
        initState();
        rootView = inflater.inflate(R.layout.fragment_user_center_main, container, false);

        // Marks the first onResume after each view creation, which sends the page statistic and
        // skips the login refresh that initViews has already done.
        firstResume = true;
        initViews();
        // From here on TokenValidateReceiver may redraw the login state.
        viewCreated = true;

        // The presenter receives loginCallback, so its outcomes land in the callback methods
        // above.
        bindManager = new LoginPresenter(getActivity(), loginCallback, "");
        // The ad result arrives later as a UserCenterAdBean in onDataReceived, which fills the
        // banner, remote grid and membership card.
        UserMessageManager.getInstance().loadUserCenterAd();
        View viewFragmentUserCenter = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.tortemex.news2.usercenter.activity.UserCenterMainFragment");
        return viewFragmentUserCenter;
    }

    /**
     * 初始化状态
     */
    private void initState() {

        isLoggedIn = UserAccountPrefs.getInstance().isLoggedIn();
        // loginChanged starts equal to the current login state; showLoggedInState clears it and a
        // login result sets it again.
        loginChanged = isLoggedIn;
        // pageType is the ref attached to every route and statistic sent from this screen.
        pageType = StatisticUtil.StatisticPageType.yz.toString();
    }

    /**
     * 初始化View
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        layoutMine = (LinearLayout) rootView.findViewById(R.id.layout_mine);


        layoutFun = (LinearLayout) rootView.findViewById(R.id.layout_fun);

        layoutFunItem = (LinearLayout) rootView.findViewById(R.id.layout_fun_item);
        layoutRemoteService = (LinearLayout) rootView.findViewById(R.id.layout_remote_service);

        localItems = (RecyclerView) rootView.findViewById(R.id.local_items);
        remoteItems = (RecyclerView) rootView.findViewById(R.id.remote_items);
        bannerLayout = (RelativeLayout) rootView.findViewById(R.id.banner_layout);
        activityItems = (RecyclerView) rootView.findViewById(R.id.activity_items);

        // Menu and remote grids use four columns, the activity banner two.
        localItems.setLayoutManager(new SquaredGridLayoutManager(getContext(), 4));
        remoteItems.setLayoutManager(new SquaredGridLayoutManager(getContext(), 4));
        activityItems.setLayoutManager(new SquaredGridLayoutManager(getContext(), 2));

        // With no item animator, the frequent notifyItemChanged calls for red dots redraw the cell
        // without a change animation.
        localItems.setItemAnimator(null);
        localAdapter = new MineAdapter(getContext());
        remoteAdapter = new MineAdapter(getContext());
        vipAdapter = new MineVipAdapter(getContext());
        // buildMenuItems fills menuItems before setData so the adapter starts with the full list.
        buildMenuItems();
        localAdapter.setData(menuItems);
        localAdapter.setListener(this);
        remoteAdapter.setListener(this);
        localItems.setAdapter(localAdapter);
        remoteItems.setAdapter(remoteAdapter);
        activityAdapter = new MineActivityAdapter(getActivity());

        // refreshLoginState runs after the adapters and menuItems exist because updateFollowItem
        // notifies localAdapter. vipLayout is still null here, so the margin changes in the
        // show-state methods are skipped on this pass.
        refreshLoginState();
        refreshTaskState();
        vipLineView = rootView.findViewById(R.id.user_vip_line_view);
        vipLayout = rootView.findViewById(R.id.user_vip);
        vipBackground = (GalleryListRecyclingImageView) rootView.findViewById(R.id.vip_bg);
        vipImage = (GalleryListRecyclingImageView) rootView.findViewById(R.id.vip_img);
        vipJumpTip = (TextView) rootView.findViewById(R.id.vip_jump_tip);
        vipItemsView = rootView.findViewById(R.id.vip_items);
        vipJumpImage = rootView.findViewById(R.id.jump_vippage);
        vipDateView = rootView.findViewById(R.id.vip_date);
        vipItemsView.setAdapter(vipAdapter);
        vipItemsView.setLayoutManager(new SquaredGridLayoutManager(getContext(), 4));
        vipItemsView.setItemAnimator(null);

        // Any touch on the scroll view collapses the float; returning false leaves the event to
        // the scroll view so scrolling is unaffected.
        rootView.findViewById(R.id.user_scrollview).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 收起音频小窗
                if (getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).getPageTracker().collapse();
                }
                return false;
            }
        });
    }

    //显示未登录界面
    private void showUnloginState() {

        // ensureUnloginView inflates the logged-out header on first use; later calls reuse it.
        ensureUnloginView();
        if (unloginLayout != null) {

            unloginLayout.setVisibility(View.VISIBLE);
            if (loginButton != null) {
                loginButton.setVisibility(View.VISIBLE);
                loginButton.setText(getString(R.string.login_tip));
            }
        }
        if (layoutFun != null && vipLayout != null) {

            // The margin is adjusted only while the membership card is gone: -18dp pulls the
            // function block up under the logged-out header.
            if (vipLayout.getVisibility() == View.GONE) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutFun.getLayoutParams();
                linearLayoutParams.topMargin = AppStateUtil.dip2px(getContext(), -18.0F);
                layoutFun.setLayoutParams(linearLayoutParams);


                layoutFunItem.setBackgroundResource(R.drawable.comment_dialog_top_background);

            }
        }

    }

    private void refreshTaskState() {
        // When RedDotStore reports pending messages, UserMessageManager is asked to add a message
        // with empty fields.
        if (RedDotStore.hasPendingMessages()) {
            UserMessageManager.getInstance().addUserMessage("", "", "");
        }
    }

    /**
     * 初始化用户信息
     */
    private void loadUserPrefs() {
        // Copies the cached account fields into this fragment; refreshLoginState and
        // onActivityResult call it before redrawing.
        uid = UserAccountPrefs.getInstance().getString("uid");
        token = UserAccountPrefs.getInstance().getString("token");
        nickname = UserAccountPrefs.getInstance().getString("nickname");
        thumbnailUrl = UserAccountPrefs.getInstance().getString("thumbnails");
        userLevel = UserAccountPrefs.getInstance().getString("userlevel");
        userTitle = UserAccountPrefs.getInstance().getString("usertitle");
    }

    //显示登陆后的相关View
    private void showLoggedInState() {

        // The logged-out header is hidden first, then the logged-in header is inflated if needed
        // and filled.
        if (unloginLayout != null) {

            unloginLayout.setVisibility(View.GONE);
        }

        ensureLoginView();
        if (loggedInLayout != null) {

            loggedInLayout.setVisibility(View.VISIBLE);
            // The nickname is re-read so values saved by onDataReceived appear without another
            // login.
            nickname = UserAccountPrefs.getInstance().getString("nickname");
            if (nickNameView != null) {
                if (!TextUtils.isEmpty(nickname)) {
                    nickNameView.setText(nickname);
                } else {
                    // An empty nickname shows a placeholder string.
                    nickNameView.setText(R.string.no_set_nickname);
                }
            }
            userTitle = UserAccountPrefs.getInstance().getString("usertitle");
            // setLevelTag hides the level tag when the title is empty.
            setLevelTag(userTitle);
        }

        // An empty level is normalised to "0".
        if (TextUtils.isEmpty(userLevel)) {
            userLevel = "0";
        }
        if (loginChanged) {
            loginChanged = false;
        }

        if (layoutFun != null && vipLayout != null) {


            // With no membership card the function block moves up 37dp under the taller logged-in
            // header.
            if (vipLayout.getVisibility() == View.GONE) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutFun.getLayoutParams();
                linearLayoutParams.topMargin = AppStateUtil.dip2px(getContext(), -37.0F);
                layoutFun.setLayoutParams(linearLayoutParams);


                layoutFunItem.setBackgroundResource(R.drawable.comment_dialog_top_background);

            }
        }


    }

    //显示未登录状态
    private void showLoggedOutState() {
        //隐藏登陆后的View和部分不展示的数据
        ensureUnloginView();
        // Shows the logged-out header, hides the logged-in one and clears the message badge before
        // showUnloginState sets the button text and margin.
        if (unloginLayout != null) {
            unloginLayout.setVisibility(View.VISIBLE);
        }

        if (loggedInLayout != null) {
            loggedInLayout.setVisibility(View.GONE);
        }

        // Passing true zeroes unreadCount and also removes the red dot from the message item.
        clearMessageBadge(true);

        showUnloginState();
    }

    /**
     * 惰性加载ViewStub load查找view
     */
    private void ensureUnloginView() {
        // Inflation and listener setup happen only on the first call; later calls reuse the cached
        // layout.
        if (unloginLayout == null) {
            //延迟加载未登录状态的UI
            unloginLayout = (LinearLayout) ViewUtils.findOrInflateView(rootView, R.id.user_login_ll_vs,
                    R.id.user_login_ll);
            if (unloginLayout != null && getContext() != null) {
                loginButton = (TextView) unloginLayout.findViewById(R.id.txt_login_btn);
                // Background color and the login-button listener are set only while a context is
                // available.
                unloginLayout.setBackgroundColor(getContext().getResources().getColor(R.color.day_F7F7F7_night_17171A));
                unloginLayout.findViewById(R.id.txt_login_btn).setOnClickListener(clickListener);
            }
            AppLogger.verbose("view stub", "initUnloginViewIfNeed success ");
        }
    }

    /**
     * 惰性加载ViewStub load查找view
     */
    private void ensureLoginView() {
        // Inflates the logged-in header once and wires every clickable part to the shared
        // debounced listener.
        if (loggedInLayout == null) {
            loggedInLayout = (RelativeLayout) ViewUtils.findOrInflateView(rootView, R.id.user_login_info_rl_vs, R.id.user_login_info_rl);
            if (loggedInLayout != null && getContext() != null) {
                headIcon = (GalleryListRecyclingImageView) loggedInLayout.findViewById(R.id.user_center_head_icon);
                personalPageView = (TextView) loggedInLayout.findViewById(R.id.txt_personal_page);
                nickNameView = (TextView) loggedInLayout.findViewById(R.id.user_nick_name);
                vipBadge = (ImageView) loggedInLayout.findViewById(com.calrebex.news.R.id.user_vip_img);
                followNumView = (TextView) loggedInLayout.findViewById(R.id.txt_follow_num);
                fansNumView = (TextView) loggedInLayout.findViewById(R.id.txt_fans_num);
                loggedInLayout.setBackgroundColor(getContext().getResources().getColor(R.color.day_FFFFFF_night_17171A));
                headIcon.setOnClickListener(clickListener);
                nickNameView.setOnClickListener(clickListener);
                personalPageView.setOnClickListener(clickListener);
                followNumView.setOnClickListener(clickListener);
                fansNumView.setOnClickListener(clickListener);
                loggedInLayout.findViewById(R.id.txt_follow_title).setOnClickListener(clickListener);
                loggedInLayout.findViewById(R.id.txt_fans_title).setOnClickListener(clickListener);

                // The edit-info guide is inflated together with the header and given fresh
                // RelativeLayout params aligned right, 11dp from the right edge and 112dp from the
                // top.
                editInfoGuide = (TextView) ViewUtils.findOrInflateView(rootView, R.id.vs_edit_user_info_guide, R.id.tv_edit_user_info_guide);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.rightMargin = DensityUtil.dp2px(11.0F);
                lp.topMargin = DensityUtil.dp2px(112.0F);
                editInfoGuide.setLayoutParams(lp);

            }
            AppLogger.verbose("view stub", "initloginedViewIfNeed success ");
        }
    }

    private void loadHeadIcon() {
        // Nothing to load until the logged-in header exists.
        if (headIcon == null) {
            return;
        }
        // The thumbnail URL is re-read on each call so a changed avatar appears.
        thumbnailUrl = UserAccountPrefs.getInstance().getString("thumbnails");
        ChannelItemRenderUtil.applyNightTint(headIcon);
        // Loads only while attached; the default head drawable serves as both placeholder and
        // error image.
        if (getActivity() != null && isAdded()) {
            ImageLoader.load(new GlideImageOptions.Builder(getContext(), thumbnailUrl)
                    .placeholder(R.drawable.login_user_head_icon_default)
                    .error(R.drawable.login_user_head_icon_default)
                    .into(headIcon)
                    .build());
        }
    }

    /**
     * 用户登录状态变化后触发的动作
     */
    private void refreshLoginState() {
        if (!isLoggedIn) {
            // Logged out: the header switches, uid and token are cleared, the follow item returns
            // to the menu and medal images are hidden.
            showLoggedOutState();
            uid = "";
            token = "";

            updateFollowItem(true);
            hideMedalImages();
        } else {
            // Logged in: cache refresh, account fields, header, real-time info request, avatar,
            // follow item removed (comment manager added when allowed) and message badge rebuilt
            // from AppConfig counters.
            CacheManager.getInstance().refresh();
            loadUserPrefs();
            showLoggedInState();
            onFollowNumChanged();
            loadHeadIcon();

            updateFollowItem(false);

            refreshMessageBadge();
        }
    }

    /**
     * 在 menuItems 中对 follow 项的处理
     *
     * @param add true 添加 follow 项并移除评论管理项, false 移除 follow 项并按需添加评论管理项
     */
    private void updateFollowItem(boolean add) {
        // Trace: on logout a list ending in comment_manager loses that item and follow is inserted
        // at index 1; on login follow at index 1 is removed and comment_manager is appended only
        // for the special role.
        if (add) {
            int commentManagerIndex = indexOfMenu("comment_manager");
            // The index is bounds-checked before removal; -1 means the item is absent.
            if (EmptyUtils.isNotEmpty(menuItems) && commentManagerIndex > -1 && commentManagerIndex < menuItems.size()) {
                menuItems.remove(commentManagerIndex);
                localAdapter.notifyItemRemoved(commentManagerIndex);
            }

            if (followAd == null) {
                followAd = new AdDataBean();
                followAd.setName("follow");
                followAd.setTitle(getString(R.string.user_credits_subscription));
                followAd.setIcon_drawable(R.drawable.icon_follow);
                followAd.setLocal(true);
            }
            // The contains check against followAd prevents a second follow entry when the logout
            // path runs twice.
            if (!menuItems.contains(followAd)) {
                menuItems.add(1, followAd);
                localAdapter.notifyItemInserted(1);
            }
        } else {
            // Only an item named follow at index 1 is removed; a follow item elsewhere stays.
            if (menuItems.size() > 1 && "follow".equals(menuItems.get(1).getName())) {
                menuItems.remove(1);
                localAdapter.notifyItemRemoved(1);
            }

            addCommentManagerItem();
        }
    }

    /**
     * @return 如果 menuItems 中包含指定名称的项, 返回该项的位置, 否则返回 -1
     */
    private int indexOfMenu(String name) {
        // Linear search that returns the first matching index, skipping null entries, and -1 for
        // an empty list or no match.
        if (EmptyUtils.isEmpty(menuItems)) {
            return -1;
        }

        for (int i = 0; i < menuItems.size(); i++) {
            AdDataBean adDataBean = menuItems.get(i);
            if (adDataBean != null && TextUtils.equals(name, adDataBean.getName())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 打开用户主页
     */
    private void openUserMain() {
        // Logged-out users are sent to login with code 15, which onActivityResult handles by
        // refreshing the login state.
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
            String userId = UserAccountPrefs.getInstance().getString("uid");
            UserMainActivity.openUserMain(getActivity(), userId, StatisticUtil.StatisticPageType.yz.toString());
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            startLogin(15);
        }
    }

    private void hideEditGuide() {
        // Acts only while the guide is visible: it hides it, stores the dismissed flag so onResume
        // stops scheduling it, and drops any pending hide message.
        if (editInfoGuide != null && editInfoGuide.getVisibility() == View.VISIBLE) {
            editInfoGuide.setVisibility(View.GONE);
            AppSettings.putBoolean(getContext(), "person_edit_info_guide", Boolean.valueOf(true));
            handler.removeMessages(msg_hide_guide);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The instrumentation call runs before the base implementation.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("setUserVisibleHint", "value:" + isVisibleToUser);
        // Becoming visible records a page view with ref sc and refetches unread counts; becoming
        // invisible hides the guide.
        if (isVisibleToUser) {
            PageStatisticBean pageBean = new PageStatisticBean();
            pageBean.setId(StatisticUtil.StatisticPageType.yz.toString());
            pageBean.setRef(StatisticUtil.StatisticPageType.sc.toString());
            pageBean.setType(StatisticUtil.StatisticPageType.set.toString());
            PageStatistic.newPageStatistic().addPageStatisticBean(pageBean).start();

            refreshUnreadMessages();
        } else {
            hideEditGuide();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 300 comes from third-party binding: result 302 with data hands type and credential
        // to bindManager; otherwise a logged-in user is treated as a successful login. Nothing
        // further runs for this code.
        if (requestCode == 300) {
            if (resultCode == 302 && data != null) {
                bindManager.onThirdLoginFail((UserLogin.LoginType) data.getSerializableExtra("bind_new_third_party_name"),
                        (String) data.getSerializableExtra("bind_new_third_party_credential"));
            } else if (UserAccountPrefs.getInstance().isLoggedIn()) {
                loginCallback.onLoginSuccess(true, false); // if login before, then success!
            }
            return;
        }
        // Other request codes act only when the user is logged in after returning; a cancelled
        // login leaves the screen as it was.
        isLoggedIn = UserAccountPrefs.getInstance().isLoggedIn();
        if (isLoggedIn) {
            loadUserPrefs();

            switch (requestCode) {

                // Each case resumes the action that required login: 15 login refresh, 12 messages,
                // 17 account, 16 purchases, 18 the stored pendingUrl, 19 VIP exchange, 20 refresh.
                case 15: // 登录请求
                    loginChanged = true;
                    CacheManager.getInstance().refresh();
                    refreshLoginState();
                    break;

                case 12: // 消息请求
                    openMessages();
                    break;

                case 17: // 我的账户
                    openAccount();
                    break;

                case 16: // 我的购买
                    openMyBuy();
                    break;

                case 18:
                    openWeb(pendingUrl, "");
                    break;

                case 19:
                    openVipExchange();
                    break;

                case 20:
                    CacheManager.getInstance().refresh();
                    refreshLoginState();
                    break;

                default:
                    break;
            }
        }
    }

    private void startLogin(int loginType) {
        // Routes to the login page with the given request code, which returns to onActivityResult.
        Extension extension = new Extension();
        extension.setType("login");
        extension.getPageStatisticBean().setRef(pageType);
        LinkRouter.route(getActivity(), extension, 7, null, loginType);
    }


    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.tortemex.news2.usercenter.activity.UserCenterMainFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.tortemex.news2.usercenter.activity.UserCenterMainFragment");
    }

    /**
     * Set to true in onCreateView and cleared by the first onResume.
     */
    private boolean firstResume = false;

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.tortemex.news2.usercenter.activity.UserCenterMainFragment");
        // The first resume sends the page statistic and reloads feedback status; later resumes
        // instead refresh login state and unread counts after the base call.
        if (firstResume) {
            sendPageStatistic();
            String gUid = UserAccountPrefs.getInstanceFrom(getActivity()).getString("uid");
            if (!TextUtils.isEmpty(gUid)) {
                UserMessageManager.getInstance().loadUserFeedBack();
            }
        }
        // The static flag is consumed here: a "back" page record is sent with the pending id and
        // status, then the flag is cleared so it fires once.
        if (StatisticUtil.fromSubscribe) {
            StatisticUtil.pendingSid = pageType;
            StatisticUtil.pendingStatus = StatisticUtil.StatisticPageType.other.toString();


            PageStatisticBean pageBean = new PageStatisticBean();
            pageBean.setId(StatisticUtil.pendingSid);
            pageBean.setRef("back");
            pageBean.setType(StatisticUtil.pendingStatus);
            PageStatistic.newPageStatistic().addPageStatisticBean(pageBean).start();
            StatisticUtil.fromSubscribe = false;
        }
        super.onResume();
        if (!firstResume) {
            isLoggedIn = UserAccountPrefs.getInstance().isLoggedIn();
            refreshLoginState();
            refreshUnreadMessages();
        } else {
            firstResume = false;
        }

        // The card background matches the header: white-family when logged in, grey-family when
        // logged out.
        if (vipLayout != null) {
            vipLayout.setBackgroundColor(getContext().getResources().getColor(isLoggedIn ? R.color.day_FFFFFF_night_17171A : R.color.day_F7F7F7_night_17171A));
        }

        // Logged-in users get the guide hidden after 3000 ms unless it was dismissed before;
        // logged-out users have the feedback badge and message flag cleared and the tab badge
        // recomputed.
        if (isLoggedIn) {
            if (!AppSettings.getBoolean(getContext(), "person_edit_info_guide", false)) {
                handler.sendEmptyMessageDelayed(msg_hide_guide, 3000);
            } else {
                hideEditGuide();
            }
        } else {
            updateFeedbackBadge(false);
            RedDotStore.setMsgShowed(false);
            updateTabRedDot();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.tortemex.news2.usercenter.activity.UserCenterMainFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
        // Hides the edit guide whenever the fragment pauses.
        hideEditGuide();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the cached profile fields once the activity exists, but only for a logged-in user.
        restoreUserPrefs();
    }

    private void restoreUserPrefs() {
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
            loadUserFields();
        }
    }

    private void loadUserFields() {
        // Same profile fields as loadUserPrefs, without uid and token.
        nickname = UserAccountPrefs.getInstance().getString("nickname");
        thumbnailUrl = UserAccountPrefs.getInstance().getString("thumbnails");
        userLevel = UserAccountPrefs.getInstance().getString("userlevel");
        userTitle = UserAccountPrefs.getInstance().getString("usertitle");
    }

    private void handleClick(View v) {
        // Clicks are ignored for a null view or while the fragment is gone; otherwise the tab
        // badge is recomputed after every click, handled or not.
        if (v == null || ViewUtils.isFragmentGone(this)) {
            return;
        }

        switch (v.getId()) {
            case R.id.txt_login_btn:
                onLoginClick();
                break;

            case R.id.user_nick_name:
            case R.id.user_center_head_icon:
            case R.id.txt_personal_page:
                // Head, nickname and personal-page taps open the user page when logged in, or
                // login with code 15 otherwise.
                if (!isLoggedIn) {
                    startLogin(15);
                } else {
                    openUserMain();
                }
                break;

            case R.id.tv_level_tag:
                ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.level_person)
                        .start();
                openLevel();
                break;

            case R.id.tv_mine_look_medal_wall_image_tag:
                ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.meidal_see).start();
                openMedalWall();
                break;

            case R.id.txt_follow_num:
            case R.id.txt_follow_title:
                openFollow();
                break;

            case R.id.txt_fans_title:
            case R.id.txt_fans_num:
                openFansList();
                break;

        }
        updateTabRedDot();
    }

    private void onLoginClick() {
        // Without a network connection only a toast is shown and no login page opens.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.show(getActivity(), getString(R.string.network_not_connected));
            return;
        }
        startLogin(15);
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.btnlogin).addId(pageType)
                .start();
    }

    /**
     * 设置用户等级
     */
    private void setLevelTag(String userTitle) {
        // Nothing to set until the logged-in header exists.
        if (loggedInLayout == null) {
            return;
        }
        if (!TextUtils.isEmpty(userTitle)) {
            // The tag view is looked up once and cached; a non-empty title shows it with a click
            // that opens the level page.
            if (levelTag == null) {
                levelTag = (TextView) loggedInLayout.findViewById(R.id.tv_level_tag);
            }
            levelTag.setText(userTitle);
            levelTag.setOnClickListener(clickListener);
            levelTag.setVisibility(View.VISIBLE);
        } else {
            if (levelTag != null) {
                levelTag.setVisibility(View.GONE);
            }
        }
    }

    //跳转到个人中心-我的关注
    private void openFollow() {


        Extension extension = new Extension();
        // Opens the follow list; unlike most entries it does not require login here.
        extension.setType("mysubscribe");
        extension.getPageStatisticBean().setRef(pageType);
        LinkRouter.route(getActivity(), extension, 7);
    }

    //跳转到缓存页面
    private void openCache() {
        Extension extension = new Extension();
        extension.setType("myCache");
        extension.getPageStatisticBean().setRef(pageType);
        LinkRouter.route(getActivity(), extension, 7);
    }

    //跳转到个人中心-阅读历史
    private void openHistory() {

        Extension extension = new Extension();
        extension.setType("history");
        extension.getPageStatisticBean().setRef(pageType);
        LinkRouter.route(getActivity(), extension, 7);
        // Records a reading-history action after routing.
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.readrecord).builder()
                .runStatistics();
    }

    //跳转到个人中心-积分兑换界面
    private void openVipExchange() {
        // Logged-out users get the login dialog with code 19, which onActivityResult turns back
        // into this call.
        if (!isLoggedIn) {
            openLoginDialog(19);
        } else {
            Extension extension = new Extension();
            extension.setType("vip_code_exchange");
            extension.getPageStatisticBean().setRef(pageType);
            LinkRouter.route(getActivity(), extension, 7);
        }
    }

    //跳转到个人中心-消息
    private void openMessages() {

        // The login dialog appears only when the user is logged out and no live message is
        // pending. With pending live messages, logged-out users go straight to the list.
        if (!isLoggedIn && !RedDotStore.hasPendingMessages()) {
            openLoginDialog(12);
        } else {
            Extension extension = new Extension();
            extension.setType("conversationlist");
            extension.getPageStatisticBean().setRef(pageType);
            LinkRouter.route(getActivity(), extension, 7);
        }
    }

    //未登录情况下打开登录dialog
    private void openLoginDialog(int reqCode) {
        // The login dialog is routed with clear-top and new-task flags and the caller's request
        // code.
        Extension e = new Extension();
        e.setType("login_dialog");
        e.getPageStatisticBean().setRef(pageType);
        LinkRouter.route(getActivity(), e, 7, null, reqCode, null, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private void openWeb(String url, String channelName) {

        // The URL is stored before routing, and the route type comes from getLinkType, so the last
        // clicked item decides the page type.
        pendingUrl = url;
        Extension e = new Extension();
        e.setType(getLinkType());
        e.getPageStatisticBean().setRef(pageType);
        Bundle b = new Bundle();
        // The channel name is passed both as page title and under the user-centre key.
        b.putString("web_top_title", channelName);
        b.putString("com.tortemex.news.user_center.key", channelName);
        b.putString("URL", url);
        LinkRouter.route(getActivity(), e, b, 7);
    }

    //跳转到个人中心-活动
    private void openActivityAd(AdDataBean bean) {
        // Slides without a link do nothing. The link URL is copied into the shared
        // AppConfig.activityUrl, and the slide's own Extension has its ref overwritten before
        // routing.
        if (bean == null) return;

        if (bean.getLink() != null) {
            AppConfig.activityUrl = bean.getLink().getUrl();
            Extension e = bean.getLink();
            e.getPageStatisticBean().setRef(pageType);
            Bundle bundle = new Bundle();
            bundle.putString("URL", AppConfig.activityUrl);
            bundle.putString("com.tortemex.news.user_center.key", "com.tortemex.news.user_center.activity");
            bundle.putBoolean("isActivities", true);
            LinkRouter.route(getActivity(), e, bundle, 7);
        }
    }

    //跳转到个人中心-游戏
    private void openGame() {

        Extension e = new Extension();
        e.setType(getLinkType());
        e.getPageStatisticBean().setRef(pageType);
        Bundle b = new Bundle();
        // Uses the game URL that onItemClick stored from the clicked item.
        b.putString("URL", AppConfig.gameUrl);
        b.putString("web_top_title", "游戏");
        b.putBoolean("extra.com.ifeng.extra_url_isad", false);
        LinkRouter.route(getActivity(), e, b, 7);
    }

    //跳转到个人中心-我的账户
    private void openAccount() {
        // The account URL gets account params first and user info second; logged-out users go to
        // login with code 17.
        if (isLoggedIn) {
            Extension e = new Extension();
            e.setType(getLinkType());
            e.getPageStatisticBean().setRef(pageType);
            e.getPageStatisticBean().setSrc(StatisticUtil.StatisticRecordAction.myaccount.toString());
            Bundle b = new Bundle();
            b.putString("com.tortemex.news.user_center.key", "com.tortemex.news.user_center.account");
            b.putString("URL", UserInfoUtil.appendUserInfo(UrlBuilder.appendAccountParams(AppConfig.myAccountUrl)));
            LinkRouter.route(getActivity(), e, b, 7);
        } else {
            startLogin(17);
        }
    }

    //跳转到个人中心-我的购买
    private void openMyBuy() {
        if (isLoggedIn) {
            // An empty purchases URL makes the call a no-op even for logged-in users.
            if (TextUtils.isEmpty(AppConfig.myBuyUrl)) {
                return;
            }
            Extension e = new Extension();
            e.setType(getLinkType());
            e.getPageStatisticBean().setRef(pageType);
            Bundle b = new Bundle();
            b.putString("com.tortemex.news.user_center.key", "com.tortemex.news.user_center.account");
            b.putString("URL", UserInfoUtil.appendUserInfo(UrlBuilder.appendAccountParams(AppConfig.myBuyUrl)));
            LinkRouter.route(getActivity(), e, b, 7);
        } else {
            startLogin(16);
        }
    }

    //跳转到个人中心-各个页面 默认第三方跳转
    private void openByType(String type) {
        // Generic route by type with this screen as ref.
        Extension e = new Extension();
        e.setType(type);
        e.getPageStatisticBean().setRef(pageType);
        LinkRouter.route(getActivity(), e, 7);

    }

    // 积分商城
    private void openMall(String title) {
        Extension e = new Extension();
        e.setType("mall");
        e.getPageStatisticBean().setRef(pageType);
        Bundle b = new Bundle();
        b.putString("URL", AppConfig.mallUrl);
        b.putBoolean("extra.com.ifeng.extra_url_isad", false);
        b.putString("web_top_title", title);
        // The coin balance is passed only to logged-in users; a page statistic with the my_money
        // id follows the route.
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
            b.putString("COIN", coin);
        }
        LinkRouter.route(getActivity(), e, b, 7);
        PageStatisticBean pageBean = new PageStatisticBean();
        pageBean.setId(StatisticUtil.SpecialPageId.my_money.toString());
        pageBean.setRef(pageType);
        pageBean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageBean).start();
    }

    //跳转到个人中心-自媒体后台
    private void openCommentManager() {
        Extension extension = new Extension();
        extension.setType("commentManagerChannel");
        extension.getPageStatisticBean().setRef(pageType);
        Bundle bundle = new Bundle();
        // Only the we-media id comes from prefs; name, description and type are sent empty.
        bundle.putString("ifeng.we.media.cid", UserAccountPrefs.getInstance().getString("user_wemedia_id"));
        bundle.putString("ifeng.we.media.name", "");
        bundle.putString("ifeng.we.media.desc", "");
        bundle.putString("ifeng.we.media.type", "");
        LinkRouter.route(getActivity(), extension, 1, null, bundle);
    }


    // 意见反馈
    private void openFeedback() {
        IfengNewsApp.shouldRestart = false;
        String gUid = UserAccountPrefs.getInstance().getString("uid");
        // A missing uid becomes an empty string before formatting.
        if (TextUtils.isEmpty(gUid)) {
            gUid = "";
        }
        String url = "";
        // The second format argument is 1 while the feedback badge is set and 0 otherwise, so a
        // user with unseen replies gets flag 1 in the URL.
        if (feedbackNew) {
            url = String.format(AppConfig.FEEDBACK_URL, gUid, 1) + "&" + UrlBuilder.getCommonParams();
        } else {
            url = String.format(AppConfig.FEEDBACK_URL, gUid, 0) + "&" + UrlBuilder.getCommonParams();
        }
        Extension e = new Extension();
        e.setType("subject_detail");
        e.getPageStatisticBean().setRef(pageType);
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);

        bundle.putBoolean("extra.com.ifeng.news2.redirect_home", false);
        bundle.putString("title", "意见反馈");
        bundle.putString("subjectType", "feed_back");
        LinkRouter.route(getActivity(), e, bundle, 1);
    }


    //跳转到个人中心-设置
    private void openSettings() {
        Extension extension = new Extension();
        extension.setType("myset");
        extension.getPageStatisticBean().setRef(pageType);
        // Routes to settings with no extra bundle.
        LinkRouter.route(getActivity(), extension, null, 1);
    }

    //打开粉丝列表页面
    public void openFansList() {
        // Both channel id and name are "user_" plus the cached uid; after logout uid is empty,
        // giving "user_".
        String channelId = "user_" + uid;
        String channelName = "user_" + uid;
        FollowAndFansActivity.start2(getActivity(), channelId, channelName, pageType, true, 1);
    }

    //跳转到个人中心-勋章墙界面
    private void openMedalWall() {

        String url = "";
        // The server-supplied medal-wall link wins when non-empty; otherwise the default URL is
        // used, and either gets common params.
        if (userRealTimeInfo != null && !TextUtils.isEmpty(userRealTimeInfo.getJump_url_medals())) {
            url = userRealTimeInfo.getJump_url_medals();
        }

        if (!TextUtils.isEmpty(url)) {
            url = UrlBuilder.appendCommonParams(url);
        } else {
            url = UrlBuilder.appendCommonParams(AppConfig.MEDAL_WALL_URL);
        }
        Extension extension = new Extension();
        extension.getPageStatisticBean().setRef(pageType);
        extension.setType("web");
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putBoolean("action.com.ifeng.news2.from_user_center.coin", true);
        bundle.putString("web_top_title", "勋章墙");
        LinkRouter.route(getActivity(), extension, 7, null, bundle);

        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.bonus).builder().runStatistics();
    }

    @Override
    public void onDestroy() {
        // Mirrors each registration made in onCreate and onCreateView, and needs the activity
        // still attached.
        CheckNowVIPStatusBroadcast.Companion.getInstance().unregisterReceiver2((Context) getActivity(), checkNowReceiver);
        UserMessageManager.getInstance().removeListener(this);
        CacheManager.getInstance().removeListener(this);
        //解决内存泄漏
        getActivity().unregisterReceiver(tokenReceiver);
        localBroadcastManager.unregisterReceiver(followReceiver);
        bindManager.detachView();
        super.onDestroy();
        //解决handler消息队列阻塞问题（内存泄漏）
        handler.removeCallbacksAndMessages(null);
        // Adapter listeners are cleared so late item clicks no longer reach this fragment.
        localAdapter.setListener((MineAdapter.MineFunClickListener) null);
        remoteAdapter.setListener((MineAdapter.MineFunClickListener) null);
        clickListener = null;
    }

    /**
     * 弹出dialog提示用户查看未读消息，可清空红点计数
     */
    private void clearMessageBadgeDialog(int unreadTotal) {
        // The dialog appears only for a positive count, when RedDotStore says a system message is
        // due now and no dialog is already up.
        if (unreadTotal > 0) {
            boolean canShow = RedDotStore.isSysMsgDue(System.currentTimeMillis());
            if (!dialogShowing && canShow) {
                Dialog dialog = DialogHelper.createUpgradeDialog(getContext(), "您有一条新的消息", "", "点击前往", "取消查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Going to messages opens the conversation list, zeroes the reply count
                        // and clears the badge; every exit path resets dialogShowing and records
                        // the show time.
                        Extension e = new Extension();
                        e.setType("conversationlist");
                        e.getPageStatisticBean().setRef(pageType);
                        Bundle b = new Bundle();
                        e.setUrl("replay");
                        LinkRouter.route(getActivity(), e, b, 7);
                        dialogShowing = false;
                        AppConfig.replyMsgCount = 0;
                        clearMessageBadge(true);
                        RedDotStore.setSysMsgShowTime(System.currentTimeMillis());
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogShowing = false;
                        RedDotStore.setSysMsgShowTime(System.currentTimeMillis());
                    }
                }, true);


                dialogShowing = true;
                if (null == dialog) {
                    return;
                }
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogShowing = false;
                        RedDotStore.setSysMsgShowTime(System.currentTimeMillis());
                    }
                });
                DialogUtil.showDialogSafely(dialog);
            }
        }
    }

    /*更新底部tab*/
    private void updateTabRedDot() {
        //底部个人中心按钮要展示的红点计数
        boolean canShow = RedDotStore.isFeedbackShowed() || RedDotStore.isMsgShowed();
        AppLogger.verbose(logTag, RedDotStore.isFeedbackShowed() + "^^^^" + RedDotStore.isMsgShowed());
        if (getActivity() != null && getActivity() instanceof IfengTabMainActivity) {
            IfengTabMainActivity tabMainActivity = (IfengTabMainActivity) getActivity();
            if (canShow) {
                tabMainActivity.showMineBadge();
            } else {
                tabMainActivity.hideMineBadge();
            }
            RedDotStore.setMeRecordShowed(canShow);
        }
    }

    @Override
    public synchronized void onDataReceived(Object result) {

        if (result == null) {
            return;
        }

        if (result instanceof UserMessageBean || result instanceof UserMsgListItem) {
            // Message results update the badge counts, then item 0 is redrawn.
            updateMessageBadge(result);
            localAdapter.notifyItemChanged(0);
            return;
        }

        if (result instanceof UserCenterAdBean) {
            UserCenterAdBean adBean = (UserCenterAdBean) result;
            UserCenterAdBean.UserCenterAdData data = adBean.getData();
            if (data == null) {
                return;
            }

            // Ad data fills the banner, shows the remote grid only when custom entries exist, then
            // updates the membership card.
            bindBanner(data);
            if (customAds != null) {

                if (EmptyUtils.isNotEmpty(data.getCustoms())) {//如果不为空

                    layoutRemoteService.setVisibility(View.VISIBLE);
                    remoteAdapter.setData(data.getCustoms());
                    remoteAdapter.notifyDataSetChanged();
                } else {

                    layoutRemoteService.setVisibility(View.GONE);
                }
            }
            bindMembership(data);

            return;
        }

        if (result instanceof UserRealTimeInfo) {
            UserRealTimeInfo userRealTimeInfo = (UserRealTimeInfo) result;
            // Real-time info updates the cached coin, level and title; the title is saved only
            // when non-empty, while nickname, introduction and coin are saved as received.
            coin = userRealTimeInfo.getRealTimeCoin();
            userLevel = userRealTimeInfo.getRealTimeLevel();
            userTitle = userRealTimeInfo.getRealTimeTitle();
            if (!TextUtils.isEmpty(userTitle)) {
                UserAccountPrefs.getInstance().saveString("usertitle", userTitle);
            }
            signedIn = userRealTimeInfo.isSignIn();
            moneyIncome = userRealTimeInfo.getRealTimeMoneyIncome();
            levelsUrl = userRealTimeInfo.getJump_url_levels();

            UserAccountPrefs.getInstance().saveString("nickname", userRealTimeInfo.getNickName());
            UserAccountPrefs.getInstance().saveString("introduction", userRealTimeInfo.getIntroduction());
            UserAccountPrefs.getInstance().saveString("mcoincnt", coin);
            // The header is redrawn from the saved values, then the medal popup is considered.
            showLoggedInState();
            showPopup(getActivity(), userRealTimeInfo);
            return;
        }

        if (result instanceof UserFeedBackBean) {
            UserFeedBackBean feedBackBean = (UserFeedBackBean) result;
            boolean isFeedBackSuccess = feedBackBean.isSuccess();
            String mNewFlag = feedBackBean.getNew_flag();
            // The feedback badge is set only for a successful response whose new_flag is "1".
            if (isFeedBackSuccess && "1".equals(mNewFlag)) {
                updateFeedbackBadge(true);
            } else {
                updateFeedbackBadge(false);
            }
            updateTabRedDot();
            return;
        }
    }

    private void openExtension(Extension extension) {
        // Extensions with no type are ignored; the ref is fixed to this screen's id before
        // routing.
        if (extension == null || TextUtils.isEmpty(extension.getType())) {
            return;
        }
        extension.getPageStatisticBean().setRef(StatisticUtil.StatisticPageType.yz.toString());
        LinkRouter.route(getContext(), extension);
    }

    /**
     * 展示勋章弹窗
     */
    private void showPopup(final Context context, final UserRealTimeInfo userRealTimeInfo) {
        // Nothing is shown when the context's activity is missing or finishing.
        if (VideoUtils.asActivityFromThemeWrapper(context) == null || VideoUtils.asActivityFromThemeWrapper(context).isFinishing()) {
            return;
        }

        // Also skipped when logged out, without info or popup data, while the fragment is not
        // visible, or after a popup has already been created.
        if (!UserAccountPrefs.getInstanceFrom(context).isLoggedIn() || userRealTimeInfo == null || !isVisible() || popupShown || userRealTimeInfo.getPopupInfo() == null) {
            return;
        }

        final UserRealTimeInfo.Popup popup = userRealTimeInfo.getPopupInfo();

        DialogHelper.createMedalDialog(context, popup, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (popup != null && !TextUtils.isEmpty(popup.getJump_url())) {
                            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.meidal_see).addId(StatisticUtil.SpecialPageId.medal_xzpop.toString()).start();
                            // The jump URL gets common params plus the current uid as other_guid.
                            String url = UrlBuilder.appendCommonParams(popup.getJump_url()) + "&other_guid=" + UserAccountPrefs.getInstance().getString("uid");
                            LinkRouter.openUrl(context, url);
                        }

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }
        );
        // Set after creating the dialog, so this fragment instance offers the popup at most once.
        popupShown = true;
    }

    // 跳转到我的等级
    private void openLevel() {
        Extension extension = new Extension();
        extension.setType("web");
        extension.getPageStatisticBean().setRef(pageType);
        Bundle bundle = new Bundle();
        bundle.putBoolean("action.com.ifeng.news2.from_user_center.evel", true);
        bundle.putString("web_top_title", "我的等级");
        // The level link from real-time info is used when present, the default level URL
        // otherwise; both get common params.
        bundle.putString("URL", TextUtils.isEmpty(levelsUrl) ? UrlBuilder.appendCommonParams(AppConfig.LEVEL_URL) : UrlBuilder.appendCommonParams(levelsUrl));
        LinkRouter.route(getActivity(), extension, bundle, 7);
    }


    private String getLinkType() {
        // Returns "web" unless the last clicked item has a link, in which case that link's type is
        // used.
        if (currentAd == null) {
            return "web";
        }
        return currentAd.getLink() == null ? "web" : currentAd.getLink().getType();
    }

    private void sendPageStatistic() {
        // The ref is the tab activity's current page id, or null under any other host.
        String from = null;
        if (getActivity() != null && isAdded()) {
            if (getActivity() instanceof IfengTabMainActivity) {
                from = ((IfengTabMainActivity) getActivity()).getCurrentPageId();
            }
        }

        PageStatisticBean pageBean = new PageStatisticBean();
        pageBean.setId(StatisticUtil.StatisticPageType.yz.toString());
        pageBean.setRef(from);
        pageBean.setType(StatisticUtil.StatisticPageType.set.toString());
        pageBean.setRnum(pageRnum);
        PageStatistic.newPageStatistic().addPageStatisticBean(pageBean).start();
        // rnum is sent once and then cleared.
        pageRnum = "";
    }

    /**
     * Fixed order: message at 0, follow at 1, then collect, history, setting, night mode, VIP
     * exchange, feedback, cache, the optional download manager, and comment manager last when
     * allowed.
     */
    private void buildMenuItems() {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        AdDataBean dataBean1 = new AdDataBean();
        dataBean1.setName("message");
        dataBean1.setTitle(getString(R.string.message));
        dataBean1.setNotice(getString(R.string.user_msg_notice));
        dataBean1.setIcon_drawable(R.drawable.icon_message);
        dataBean1.setLocal(true);
        menuItems.add(dataBean1);

        followAd = new AdDataBean();
        followAd.setName("follow");
        followAd.setTitle(getString(R.string.user_credits_subscription));
        followAd.setIcon_drawable(R.drawable.icon_follow);
        followAd.setLocal(true);
        menuItems.add(followAd);

        AdDataBean dataBean3 = new AdDataBean();
        dataBean3.setName("collect");
        dataBean3.setTitle(getString(R.string.user_collection));
        dataBean3.setIcon_drawable(R.drawable.icon_collect);
        dataBean3.setLocal(true);
        menuItems.add(dataBean3);

        AdDataBean dataBean4 = new AdDataBean();
        dataBean4.setName("history");
        dataBean4.setTitle(getString(R.string.user_reading_history));
        dataBean4.setIcon_drawable(R.drawable.icon_history);
        dataBean4.setLocal(true);
        menuItems.add(dataBean4);

        AdDataBean dataBean5 = new AdDataBean();
        dataBean5.setName("setting");
        dataBean5.setTitle(getString(R.string.setting));
        dataBean5.setIcon_drawable(R.drawable.icon_setting);
        dataBean5.setLocal(true);
        menuItems.add(dataBean5);

        AdDataBean dataBean6 = new AdDataBean();
        dataBean6.setName("night_mode");
        // The title names the mode a tap switches to.
        dataBean6.setTitle(getString(ThemeUtil.isNightMode() ? R.string.day_mode_setting : R.string.night_mode_setting));
        dataBean6.setIcon_drawable(R.drawable.icon_night_mode);
        dataBean6.setLocal(true);
        menuItems.add(dataBean6);

        AdDataBean dataBean7 = new AdDataBean();
        dataBean7.setName("vip_code_exchange");
        dataBean7.setTitle("兑换中心");
        dataBean7.setIcon_drawable(R.drawable.icon_vip_exchange);
        dataBean7.setLocal(true);
        menuItems.add(dataBean7);

        AdDataBean dataBean9 = new AdDataBean();
        dataBean9.setName("feedback");
        dataBean9.setTitle(getString(R.string.feed_back));
        dataBean9.setIcon_drawable(R.drawable.icon_feedback);
        dataBean9.setLocal(true);
        menuItems.add(dataBean9);

        AdDataBean adDataBean10 = new AdDataBean();
        adDataBean10.setName("cache");
        adDataBean10.setTitle(getString(R.string.cache));
        adDataBean10.setIcon_drawable(R.drawable.icon_cache);
        adDataBean10.setLocal(true);
        menuItems.add(adDataBean10);

        // The download-manager entry exists only when the config flag is on.
        if (AppConfig.apkDownloadManagerEnabled) {
            AdDataBean apkDownloadManagerBean = new AdDataBean();
            apkDownloadManagerBean.setName("apk_download_manager");
            apkDownloadManagerBean.setTitle(getString(R.string.apk_download_manager));
            apkDownloadManagerBean.setIcon_drawable(R.drawable.apk_download_icon);
            apkDownloadManagerBean.setLocal(true);
            menuItems.add(apkDownloadManagerBean);
        }

        addCommentManagerItem();
    }

    private void addCommentManagerItem() {
        // Added only for logged-in users whose we-media role is "special".
        if (!UserAccountPrefs.getInstance().isLoggedIn()) {
            return;
        }

        String wemediaRole = UserAccountPrefs.getInstance().getString("user_wemedia_role");

        if (!TextUtils.equals(wemediaRole, "special")) {
            return;
        }

        if (commentManagerAd == null) {
            commentManagerAd = new AdDataBean();
            commentManagerAd.setName("comment_manager");
            commentManagerAd.setTitle(getString(R.string.user_comment_manager));
            commentManagerAd.setIcon_drawable(R.drawable.ic_comment_manager);
            commentManagerAd.setLocal(true);
        }

        // Appended at the end once; the notify uses the new last index.
        if (!menuItems.contains(commentManagerAd)) {
            menuItems.add(commentManagerAd);
            localAdapter.notifyItemInserted(menuItems.size() - 1);
        }
    }

    private void bindBanner(UserCenterAdBean.UserCenterAdData data) {
        // Null data hides the banner; empty filtered slides leave its visibility unchanged.
        if (data == null) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }

        slideAds = filterSlides(data.getSlides());
        //轮播
        if (slideAds != null && slideAds.size() > 0) {
            bannerLayout.setVisibility(View.VISIBLE);
            // only show 4 activities at most while there are more than 4 activity items
            if(slideAds.size() > 4) {
                // Example: six valid slides are cut to the first four.
                slideAds = slideAds.subList(0, 4);
            }
            activityAdapter.setData(slideAds);
            activityItems.setAdapter(activityAdapter);
            activityAdapter.setListener(bean -> openActivityAd(bean));
        }
    }

    private List<AdDataBean> filterSlides(List<AdDataBean> slides) {
        // Removes null or image-less entries in place from the given list and returns it; a null
        // or empty input returns null. Example: [a, null, b without image] becomes [a].
        List<AdDataBean> bannerItems = null;

        if (slides != null && slides.size() > 0) {
            Iterator<AdDataBean> iterator = slides.iterator();

            while (iterator.hasNext()) {
                AdDataBean slide = iterator.next();

                if (slide == null || TextUtils.isEmpty(slide.getSlide_image())) {
                    iterator.remove();
                }
            }

            bannerItems = slides;
        }

        return bannerItems;
    }

    // manually refresh messages

    private void refreshMessageBadge() {
        ensureMessageItem();
        if (EmptyUtils.isNotEmpty(menuItems)) {
            // The badge is the sum of the three shared counters, e.g. 2 system, 1 reply and 0 like
            // give 3.
            int unread = AppConfig.systemMsgCount + AppConfig.replyMsgCount + AppConfig.likeMsgCount;
            menuItems.get(0).setRed_dot(unread);
            localAdapter.notifyItemChanged(0);
        }
    }

    private void updateMessageBadge(Object o) {

        // A null list or result leaves the badge unchanged.
        if (menuItems == null || o == null) {
            return;
        }

        ensureMessageItem();

        AdDataBean adDataBean = menuItems.get(0);

        // Once the badge exceeds 99 no further updates are applied here.
        if (adDataBean.getRed_dot() > 99) {
            return;
        }
        if (o instanceof UserMessageBean) {
            UserMessageBean userMessage = (UserMessageBean) o;
            UnReadMessageBean messages = userMessage.getData();
            if (messages != null) {
                // The server counts are stored in AppConfig; a positive total shows total plus
                // live count, e.g. 3 plus 2 gives 5, while a zero total shows the live count only
                // if it is positive.
                int total = messages.getTotal();
                AppConfig.systemMsgCount = messages.getSystem();
                AppConfig.replyMsgCount = messages.getReply();
                AppConfig.likeMsgCount = messages.getLike();
                clearMessageBadgeDialog(total);
                if (total > 0) {
                    menuItems.get(0).setRed_dot(total + unreadCount);
                } else {
                    if (unreadCount > 0) {
                        menuItems.get(0).setRed_dot(unreadCount);
                    }
                }
            }
        } else if (o instanceof UserMsgListItem) {
            // Each live message raises unreadCount and the badge by one and is stored in
            // RedDotStore.
            unreadCount++;
            RedDotStore.addLiveMessage((UserMsgListItem) o);
            clearMessageBadgeDialog(1);
            menuItems.get(0).setRed_dot(menuItems.get(0).getRed_dot() + 1);
        }

        // should update tab red dot whenever get red dot count, regardless whether red dot of menu item's visible
        updateTabRedDot();
    }

    private void ensureMessageItem() {
        // Recreates the message entry at index 0 when the list is empty, without marking it local.
        if (menuItems.size() == 0) {
            AdDataBean dataBean1 = new AdDataBean();
            dataBean1.setName("message");
            dataBean1.setTitle(getString(R.string.message));
            dataBean1.setNotice(getString(R.string.user_msg_notice));
            dataBean1.setIcon_drawable(R.drawable.collection_checked);
            menuItems.add(dataBean1);
        }
    }

    private void updateFeedbackBadge(boolean flag) {
        if (menuItems == null || menuItems.size() <= 0) {
            return;
        }
        // Searches from the end and updates only the first feedback entry found, keeping
        // feedbackNew and the RedDotStore flag in step with the dot.
        for (int i = menuItems.size() - 1; i >= 0; i--) {
            if ("feedback".equals(menuItems.get(i).getName())) {
                if (flag) {
                    menuItems.get(i).setRed_dot(1);
                    feedbackNew = true;
                    RedDotStore.setFeedbackShowed(true);
                } else {
                    menuItems.get(i).setRed_dot(0);
                    feedbackNew = false;
                    RedDotStore.setFeedbackShowed(false);
                }
                localAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 清除我的消息Badge
     */
    private void clearMessageBadge(boolean invisible) {
        // Acts only when item 0 is the message entry; unreadCount is reset every time, and the dot
        // is cleared only when invisible is true.
        if (EmptyUtils.isNotEmpty(menuItems) && "message".equals(menuItems.get(0).getName())) {
            unreadCount = 0;

            if (invisible) {
                menuItems.get(0).setRed_dot(0);
                localAdapter.notifyItemChanged(0);
            }
        }
    }

    @Override
    public void onItemClick(AdDataBean item) {
        // A null item only recomputes the tab badge.
        if (item == null) {
            updateTabRedDot();
            return;
        }
        // Stored before the switch so getLinkType sees this item.
        currentAd = item;
        Extension extension = item.getLink();
        String url = null;
        if (extension != null) {
            url = extension.getUrl();
        }
        switch (item.getName()) {

            // Remote entries copy their link URL into the matching AppConfig field before opening,
            // so the open methods read the latest value.
            case "scml":
                AppConfig.mallUrl = url;
                openMall(item.getTitle());//积分商城
                break;
            case "mybuy": //我的消费
                AppConfig.myBuyUrl = url;
                openMyBuy();
                break;
            case "myaccount": //我的账户
                AppConfig.myAccountUrl = url;
                openAccount();
                break;
            case "gameclick": // 转的是游戏
                AppConfig.gameUrl = url;
                openGame();
                break;
            case "mydynamic": // 转的是个人中心
                openUserMain();
                break;
            case "message":
                openMessages(); // 我的消息
                // false resets the live-message count but keeps the dot visible.
                clearMessageBadge(false);
                break;
            case "follow"://我的订阅
                openFollow();
                break;
            case "collect" ://我的收藏
                openByType("collection");
                break;
            case "history"://阅读历史
                openHistory();
                break;

            case "cache":
                openCache();
                break;
            case "setting"://设置
                openSettings();
                break;
            case "night_mode":
                toggleNightMode();
                break;
            case "vip_code_exchange":
                openVipExchange();
                break;

            case "feedback":
                openFeedback(); // 意见反馈
                // Tapping feedback clears the badge at once.
                updateFeedbackBadge(false); // 收到点击后立刻隐藏badge
                break;

            case "comment_manager":
                openCommentManager();
                break;

            case "apk_download_manager":
                openByType("downloadManager");
                break;
            case "myaccount2020":
                // Logged-out users have the URL stored and get the login dialog with code 18,
                // which opens it after login.
                if (isLoggedIn) {
                    openWeb(url, item.getTitle());
                } else {
                    pendingUrl = url;
                    openLoginDialog(18);
                }
                break;
            default: //拉起的是H5//
                // Any other name opens its link as a web page.
                openWeb(url, item.getTitle());
                break;
        }
        // Items with an action id also record that action.
        if (!TextUtils.isEmpty(item.getAction_id())) {
            new ActionStatistic.Builder().addTypeStr(item.getAction_id()).builder().runStatistics();
        }
        updateTabRedDot();
    }


    private void toggleNightMode() {
        FragmentActivity activity = getActivity();
        // Marks the night-mode change on the application before switching themes.
        if (activity != null) {
            IfengNewsApp.getInstance().setNightModeChanged(true);
            ThemeUtil.switchMode(StatisticUtil.StatisticPageType.yz.toString());
        }
    }


    // 请求未读消息数
    private void refreshUnreadMessages() {

        // Skipped without a network connection or while logged out.
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }

        if (!UserAccountPrefs.getInstance().isLoggedIn()) {
            return;
        }
        String tempUid = UserAccountPrefs.getInstance().getString("uid");
        String tempToken = UserAccountPrefs.getInstance().getString("token");
        String requestUrl = "";
        // The unread endpoint is built only when both uid and token are present.
        if (!TextUtils.isEmpty(tempUid) && !TextUtils.isEmpty(tempToken)) {
            String url = String.format(AppConfig.UNREAD_MESSAGE_URL, tempUid, tempToken);
            requestUrl = UrlBuilder.appendCommonParams(url);
        }

        BeanLoadTask unreadTask = new BeanLoadTask<>(requestUrl,
                new BeanLoadListener<UserMessageBean>() {
                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, UserMessageBean> task) {
                        UserMessageBean feed = task.getResult();
                        // Only a response with code "200" and a data payload updates the counters.
                        if (feed == null || !TextUtils.equals(feed.getCode(), "200")) {
                            return;
                        }
                        UnReadMessageBean unreadInfo = feed.getData();
                        if (unreadInfo == null) {
                            return;
                        }
                        AppConfig.systemMsgCount = unreadInfo.getSystem();
                        AppConfig.replyMsgCount = unreadInfo.getReply();
                        AppConfig.likeMsgCount = unreadInfo.getLike();
                        int total = unreadInfo.getTotal();
                        // The message flag follows whether the total is positive, and the badge on
                        // item 0 is set to the server total.
                        RedDotStore.setMsgShowed(total > 0);
                        updateTabRedDot();
                        menuItems.get(0).setRed_dot(total);
                        localAdapter.notifyItemChanged(0);
                    }


                    @Override
                    public void loadFail(BeanLoadTask<?, ?, UserMessageBean> task) {
                    }

                    @Override
                    public void postExecut(BeanLoadTask<?, ?, UserMessageBean> task) {
                    }
                },
                UserMessageBean.class, ResponseParsers.createUserMessageParser(),
                257);
        IfengNewsApp.getBeanLoader().load(unreadTask);
    }

    /**
     * 可能获取的用户类型信息
     */
    private void bindMembership(UserCenterAdBean.UserCenterAdData data) {//积分系统

        if (data.getMembership() != null) {
            // VIP users get a narrower nickname (237dp) to leave room for the badge; others get
            // 260dp and no badge.
            if (nickNameView != null && vipBadge != null) {
                if (data.getMembership().getVip_level() != 0) {
                    nickNameView.setMaxWidth(DensityUtil.dp2px(237.0F));
                    vipBadge.setVisibility(View.VISIBLE);
                } else {
                    nickNameView.setMaxWidth(DensityUtil.dp2px(260.0F));
                    vipBadge.setVisibility(View.GONE);
                }
            }
            // The VIP level is saved for other screens to read.
            UserAccountPrefs.getInstance().saveInt("vip_level", data.getMembership().getVip_level());//设置是否是vip
            vipLineView.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.VISIBLE);

            UserCenterAdBean.Membership membership = data.getMembership();
            vipBackground.setImageUrl(membership.getBackground());
            vipImage.setImageUrl(membership.getHeadline_image());
            vipLayout.setBackgroundColor(getContext().getResources().getColor(isLoggedIn ? R.color.day_FFFFFF_night_17171A : R.color.day_F7F7F7_night_17171A));
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) vipLayout.getLayoutParams();
            // The card overlaps the header by 37dp logged in or 18dp logged out.
            linearLayoutParams.topMargin = AppStateUtil.dip2px(getContext(), isLoggedIn ? -37.0F : -18.0F);
            vipLayout.setLayoutParams(linearLayoutParams);
            vipLayout.setOnClickListener(v -> {
                onMembershipClick(membership, v);
            });

            // Status "0" shows the benefits grid with the button text and pulls the function block
            // up 68dp; this branch returns early.
            if (TextUtils.equals("0", membership.getMembership_status())) {
                if (vipItemsView != null) {
                    vipItemsView.setVisibility(View.VISIBLE);
                    vipJumpTip.setVisibility(View.VISIBLE);
                    vipJumpImage.setVisibility(View.GONE);
                    vipDateView.setVisibility(View.GONE);
                    vipJumpTip.setText(membership.getButton_text());
                    vipAdapter.setData(data.getMembership().getItems());
                    vipAdapter.setListener(item -> {
                        onVipItemClick(membership, item);
                    });
                    vipAdapter.notifyDataSetChanged();

                    if (layoutFun != null) {
                        LinearLayout.LayoutParams linearLayoutParams1 = (LinearLayout.LayoutParams) layoutFun.getLayoutParams();
                        linearLayoutParams1.topMargin = AppStateUtil.dip2px(getContext(), -68.0F);
                        layoutFun.setLayoutParams(linearLayoutParams1);


                        layoutFunItem.setBackgroundResource(R.drawable.radius0_ffffff_222226);
                    }
                    return;
                }
            }
            // Any other status shows the jump image and expiry date and pulls the function block
            // up 122dp.
            vipJumpImage.setVisibility(View.VISIBLE);
            vipDateView.setVisibility(View.VISIBLE);
            vipItemsView.setVisibility(View.GONE);
            vipJumpTip.setVisibility(View.GONE);
            vipJumpImage.setImageUrl(membership.getButton_image());
            vipDateView.setText(membership.getExp_date());

            // An unparseable or missing server color falls back to color_2C2C30.
            try {
                vipDateView.setTextColor(Color.parseColor(membership.getExp_date_color()));
            } catch (Exception e) {
                e.printStackTrace();
                vipDateView.setTextColor(getContext().getResources().getColor(R.color.color_2C2C30));
            }

            if (layoutFun != null) {
                LinearLayout.LayoutParams linearLayoutParams1 = (LinearLayout.LayoutParams) layoutFun.getLayoutParams();
                linearLayoutParams1.topMargin = AppStateUtil.dip2px(getContext(), -122.0F);
                layoutFun.setLayoutParams(linearLayoutParams1);


                layoutFunItem.setBackgroundResource(R.drawable.radius0_ffffff_222226);
            }


        } else {
            // Without membership data the level is saved as 0 and the card and badge are hidden.
            UserAccountPrefs.getInstance().saveInt("vip_level", 0);
            vipLineView.setVisibility(View.GONE);
            vipLayout.setVisibility(View.GONE);
            if (vipBadge != null) {
                vipBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 积分系统点击事件
     */
    private void onVipItemClick(UserCenterAdBean.Membership membership, UserCenterAdBean.VipDataBean item) {
        // Every benefit item opens the membership link; the clicked item does not change the
        // target.
        openExtension(membership.getLink());
    }

    private void onMembershipClick(UserCenterAdBean.Membership membership, View v) {
        openExtension(membership.getLink());
    }


    class TokenValidateReceiver extends BroadcastReceiver { //token验证广播

        @Override
        public void onReceive(Context context, Intent intent) {

            // A null intent is ignored.
            if (intent == null) {
                return;
            }
            boolean isTokenInvalid = intent.getBooleanExtra("token_validate_bool", false);
            // A token-invalid broadcast forces the logged-out state, but only after the view
            // exists.
            if (isTokenInvalid && viewCreated) {
                isLoggedIn = false;
                refreshLoginState();
            }

        }
    }

    /**
     * Handles only action_check_now broadcasts whose check_now_result extra is a UserCenterAdBean
     * with data, passing it to bindMembership.
     */
    public BroadcastReceiver checkNowReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            String action = intent.getAction();

            if (TextUtils.equals(action, "action_check_now")) {

                if (intent.getSerializableExtra("check_now_result") instanceof UserCenterAdBean) {
                    UserCenterAdBean checkData = (UserCenterAdBean) intent.getSerializableExtra("check_now_result");
                    if (checkData != null) {
                        UserCenterAdBean.UserCenterAdData checkData2 = checkData.getData();
                        if (checkData2 != null) {
                            bindMembership(checkData2);
                        }
                    }


                }
            }
        }
    };

    /**
     * The page of the user centre shown now. This user centre is one page (0); the tabbed form, whose
     * page 1 was the shopping record (RecordShoppingFragment), is not part of it.
     */
    public int getCurrentTabIndex() {
        return 0;
    }

    /** The tabbed user centre's pager (UserCenterViewPager); this one-page user centre has none. */
    public com.tortemex.news2.usercenter.view.UserCenterViewPager getUserCenterView() {
        return null;
    }
}
