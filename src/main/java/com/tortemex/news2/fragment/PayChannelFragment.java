/*
 * Shows a row of tabs over a ViewPager of channels and records usage statistics as the user moves
 * between channels. The channel list comes either from a serialized menu list in the host
 * activity's intent or from ChannelFragmentFactory. onCreate builds that list and the tab width.
 * onCreateView then binds the pager, wires the tab and page listeners, and schedules the first
 * switch statistic. Each page selection updates the static current/last channel and position,
 * which are shared by every instance. It also flushes the time spent on the channel left and posts
 * a delayed message that records the switch and loads channel ads. Back presses are passed on to a
 * SaleFragment child.
 */
package com.tortemex.news2.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.PayChannelActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.list_ads.ChannelListAdsUtils;
import com.tortemex.news2.video_module.adapter.HomeVideoFragmentAdapter;
import com.tortemex.news2.widget.UniversalViewPager;
import com.tortemex.news2.widget.tablayout.ChannelTabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragment;
import com.jaltavia.loader.LoadableFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import unnamed.ChannelFragmentFactory;
import unnamed.ChannelRecordManager;
import unnamed.DeviceInfoUtils;
import unnamed.LinkRouter;
import unnamed.ScreenBrightness;
import unnamed.UserAccountPrefs;

@NBSInstrumented
public class PayChannelFragment extends BaseFragment {

    /**
     * 是否跳过频道页面统计, 页面切换后重置为 false
     */
    public static boolean skipStatistic = false;

    /**
     * 是否需要检查 origin 链接并跳转到对应频道
     */
    private boolean needsOriginCheck = false;

    /**
     * ViewPager 的容器视图
     */
    private RelativeLayout viewPagerWrapper;

    /**
     * 为 false 时, {@link ViewPager.OnPageChangeListener#onPageSelected(int)} 不记录滑动统计
     */
    private boolean ignorePageSelect = true;
    /**
     * 记录当前页面位置
     */
    private static int currentPosition = 0;
    /**
     * 当前显示频道
     */
    private static Channel currentChannel;
    /**
     * 上一次显示频道.
     */
    private static Channel lastChannel;
    /**
     * 保存当前选中的页面
     */
    private Fragment currentFragment = null;

    private View rootView;
    private ChannelTabLayout tabLayout;
    /**
     * {@link ViewPager} 控件
     */
    public UniversalViewPager viewPager;
    /**
     * Time of the latest tab tap, compared against lastStatisticTime to throttle tab statistics.
     */
    private long tabClickTime = 0;
    /**
     * 需要选中的频道 ID
     */
    private String selectedChannelId;
    /**
     * Set in onCreate only when there are 1 to 4 channels; 0 keeps the layout's own tab and side
     * widths.
     */
    private int tabWidth;
    /**
     * Refreshed by every page statistic, tab tap, page selection and resume. A tab tap records a
     * channel page only when at least 3000 ms have passed since this time.
     */
    private long lastStatisticTime = 0;
    /**
     * Bound to the main looper; used for the delayed jump to a matched channel in onResume.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    protected ScreenBrightness pageLoader;
    /**
     * Ids of channels whose fragment has gone through loadFragment at least once, so the forced
     * first load happens only once per channel.
     */
    private Set<String> loadedChannelIds = new HashSet<>();

    /**
     * Index i here is both the adapter page and the tab position i, so every position lookup
     * indexes this list after a bounds check.
     */
    private ArrayList<Channel> channels = null;
    /**
     * Created in initListeners only while attached to the activity; scheduleChannelChange posts on
     * it.
     */
    private ChannelSwitchHandler handler = null;

    public PayChannelFragment() {
        // required empty public constructor.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        pageLoader = new ScreenBrightness(getActivity());
        final Intent intent = getActivity().getIntent();
        // The extra is cast to a list of menu entries without a check. When it is missing or
        // empty, the default channels are loaded and the selectedChannelID extra is not read.
        ArrayList<ConfigurationInfo.HeadLeftMenu> headLeftMenuList =
                (ArrayList<ConfigurationInfo.HeadLeftMenu>) intent.getSerializableExtra("headLeftMenu");

        if (headLeftMenuList == null || headLeftMenuList.size() <= 0) {
            channels = ChannelFragmentFactory.loadLeftMenuChannels(getActivity());
        } else {
            channels = new ArrayList<Channel>();
            // Each menu entry becomes a Channel: chId as id, title as name, type as type, url as
            // api.
            for (ConfigurationInfo.HeadLeftMenu channel : headLeftMenuList) {
                Channel c = new Channel();
                c.setId(channel.getChId());
                c.setName(channel.getTitle());
                c.setType(channel.getType());
                c.setApi(channel.getUrl());
                channels.add(c);
            }

            // Read only in this branch; bindViews uses it to choose the initial page.
            selectedChannelId = intent.getStringExtra("selectedChannelID");
        }

        // 选中第一个频道
        if (currentChannel == null && !channels.isEmpty()) {
            // currentChannel is static, so a value left by an earlier instance is kept instead of
            // being reset to the first channel.
            currentChannel = channels.get(0);
        }

        // 右侧栏目列表大于4个不重新计算tab宽度
        int size = channels != null && channels.size() > 0 ? channels.size() : 0;

        //如果小于等于4个则重新计算tab宽度，大于4个按原有tab宽度显示，左右RELATIVE占比各1
        if (size > 0 && size < 5) {
            // Example: screen width 1080 px with 3 channels gives 1080 / (3 + 2) = 216 px per
            // slot. The three tabs plus the back view and the right placeholder, one slot each,
            // fill the width.
            int width = DeviceInfoUtils.getScreenWidth(getContext());
            //TAB前后增加空白区域，占比各1
            tabWidth = width / (size + 2);
        }

        // Starts the duration clock that recordPageExit measures from.
        resetStatistic();
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    /**
     * The order matters. bindViews creates tabLayout and viewPager before initListeners uses them,
     * and initListeners creates handler before initChannelFromIntent posts on it.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.tortemex.news2.fragment.PayChannelFragment", container);
        rootView = inflater.inflate(R.layout.fragment_pay_channel, null);
        bindViews(rootView);
        initListeners();
        initChannelFromIntent();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.tortemex.news2.fragment.PayChannelFragment");
        return rootView;
    }

    private void initListeners() {
        final View backView = rootView.findViewById(R.id.pay_channel_top_left);
        // Only when onCreate computed a width are the tabs, the back view and the right
        // placeholder all given that same width.
        if (tabWidth > 0) {
            tabLayout.setTabWidthPx(tabWidth);
            final View placeholder = rootView.findViewById(R.id.pay_channel_top_right);
            backView.getLayoutParams().width = tabWidth;
            placeholder.getLayoutParams().width = tabWidth;
            backView.requestLayout();
            placeholder.requestLayout();
        }

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The top-left view closes the whole host activity.
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tabLayout.setOnItemSelectedListener(new ChannelTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Marks the next onPageSelected as coming from a tap, so it is not counted as a
                // left or right slide.
                ignorePageSelect = false;
                int currentItem = viewPager.getCurrentItem();
                // Tapping the tab already shown reloads its child fragment, looked up with the
                // channel name as its tag. repeatLoad is forced true and no statistic is recorded.
                if (viewPager != null && position == currentItem && !channels.isEmpty() && position < channels.size()) {
                    final String title = channels.get(position).getName();
                    Fragment fragment = getChildFragmentManager().findFragmentByTag(title);
                    lazyLoadFragment(fragment, position, true);
                    return;
                }
                // Otherwise the current channel and position are taken from whatever item the
                // pager shows at tap time.
                if (!channels.isEmpty() && viewPager.getCurrentItem() < channels.size()) {
                    currentChannel = channels.get(viewPager.getCurrentItem());
                    currentPosition = viewPager.getCurrentItem();
                }
                tabClickTime = System.currentTimeMillis();
                // Example: last statistic at 8000 ms and a tap at 10000 ms gives 2000 < 3000, so
                // nothing is recorded. lastStatisticTime still moves to now below, so rapid taps
                // keep suppressing each other.
                if (tabClickTime - lastStatisticTime >= 3 * 1000) {
                    if (currentChannel != null && !TextUtils.isEmpty(currentChannel.getId()) && !skipStatistic) {
                        recordChannelPage(currentChannel.getId(), StatisticUtil.StatisticPageType.ch);
                    }
                }
                lastStatisticTime = System.currentTimeMillis();
            }

            @Override
            public void onTabReselected(int position) {

            }
        });

        if (isFragmentActive()) {
            // The cast requires the host activity to be a PayChannelActivity; the handler keeps it
            // only through a weak reference.
            handler = new ChannelSwitchHandler((PayChannelActivity) getActivity());
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Publishes the screen width in pixels to the app-wide display config.
        IfengNewsApp.getBeanLoader().getDisplayConfig().setScreenWidth(displayMetrics.widthPixels);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // A false flag means a tab tap caused this selection, so it is reset and no slide
                // is recorded. Otherwise the new position is compared with the previous one:
                // moving from 2 to 3 records right, 3 to 2 records left, and an equal position
                // records nothing.
                if (!ignorePageSelect) {
                    ignorePageSelect = true;
                } else {
                    if (position > currentPosition) {
                        recordSlideAction(StatisticUtil.StatisticRecordAction.right);
                    } else if (position < currentPosition) {
                        recordSlideAction(StatisticUtil.StatisticRecordAction.left);
                    }
                }

                // lastChannel must be captured before currentChannel is overwritten, because
                // recordPageExit and scheduleChannelChange both read the channel being left.
                lastChannel = currentChannel;
                currentPosition = position;
                if (!channels.isEmpty() && currentPosition < channels.size()) {
                    currentChannel = channels.get(position);
                    final String title = lastChannel != null ? lastChannel.getName() : null;
                    Fragment fragment = title != null ? getChildFragmentManager().findFragmentByTag(title) : null;
                    if (fragment != null) {
                        // The child fragment of the channel being left is told it is now hidden.
                        fragment.onHiddenChanged(true);
                    }
                    // Order: flush the duration of the channel left, record a click on the new
                    // one, then queue the delayed switch statistic.
                    recordPageExit();
                    recordChannelSelected();
                    scheduleChannelChange(lastChannel, currentChannel);
                }
                // 默认选中第一个频道
                if (currentChannel == null && !channels.isEmpty()) {
                    currentChannel = channels.get(0);
                }

                if (currentChannel != null && !TextUtils.isEmpty(currentChannel.getId())) {
                    // Every selection of a channel with a non-empty id reports a show and is
                    // stored in the channel record.
                    IfengNewsApp.getInstance().getRecordUtil().reportChannelShow(currentChannel.getId());
                    ChannelRecordManager.getInstance().recordChannel(currentChannel.getId());
                }
                lastStatisticTime = System.currentTimeMillis();
                // skipStatistic is read only by the tab-tap path, so setting it suppresses tap
                // statistics until the next page selection clears it.
                skipStatistic = false;
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sends one action statistic carrying the slide direction.
     */
    private void recordSlideAction(StatisticUtil.StatisticRecordAction action) {
        ActionStatistic.newActionStatistic().addType(action).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with a logged-in user opens the subscription extension. Its ref is
        // the current channel id, or an empty string when there is no channel.
        if (UserAccountPrefs.getInstance().isLoggedIn() && requestCode == 101) {
            if (currentChannel == null && !channels.isEmpty()) {
                currentChannel = channels.get(0);
            }
            Extension extension = new Extension();
            extension.setType("mysubscribe");
            extension.getPageStatisticBean().setRef(currentChannel == null ? "" : currentChannel.getId());
            LinkRouter.openExtensionWithFlag(getActivity(), extension, 1);
        }
    }

    /**
     * Example: start marked at 5000 ms, now 65000 ms, pending 2000 ms gives 60000 + 2000 = 62000
     * ms recorded for lastChannel. The start is then re-marked and pending reset to 0, so the next
     * channel counts from now.
     */
    public void recordPageExit() {
        long duration = (System.currentTimeMillis() - StatisticUtil.getStartTime());
        long durationSum = StatisticUtil.getPendingDuration()+duration;
        StatisticUtil.setPendingDuration(durationSum);
        StatisticUtil.recordChannelDuration(lastChannel, null, StatisticUtil.getPendingDuration(), null, null);
        StatisticUtil.markStartTime();
        StatisticUtil.setPendingDuration(0L);
    }

    public void recordChannelSelected() {
        StatisticUtil.recordChannelClick(currentChannel);
    }

    /**
     * Runs before initListeners attaches the page listener, so the initial setCurrentItem here
     * fires no slide or switch statistics from this fragment.
     */
    private void bindViews(View view) {
        tabLayout = view.findViewById(R.id.slidingTabLayout);
        viewPagerWrapper = view.findViewById(R.id.viewpager_wrapper);
        viewPager = (UniversalViewPager) view.findViewById(com.calrebex.news.R.id.viewpager);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);

        // Defaults to page 0. A matching selectedChannelId sets the start page and the static
        // current channel and position; with no match, the statics keep their previous values.
        int selectedIndex = 0;
        if (channels != null) {
            for (int i = 0; i < channels.size(); i++) {
                if (!TextUtils.isEmpty(selectedChannelId) && selectedChannelId.equals(channels.get(i).getId())) {
                    selectedIndex = i;
                    currentChannel = channels.get(i);
                    currentPosition = i;
                    break;
                }
            }
        }

        HomeVideoFragmentAdapter adapter = new HomeVideoFragmentAdapter(getActivity(), getChildFragmentManager(), channels);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(selectedIndex);
    }

    /**
     * Queues a switch statistic from the intent's channel extra to the first channel in the list.
     * A null extra just leaves the source key out of the message.
     */
    private void initChannelFromIntent() {
        final Intent intent = getActivity().getIntent();
        Channel channel = intent.getParcelableExtra("channel");
        if (channels != null && !channels.isEmpty()) {
            scheduleChannelChange(channel, channels.get(0));
        }
    }

    /**
     * An inner class, so it reads the fragment's channels directly. Messages are dropped once the
     * weakly held activity is gone or finishing. It is bound to the looper of the thread that
     * builds it, here the thread running onCreateView.
     */
    class ChannelSwitchHandler extends Handler {
        private final WeakReference<PayChannelActivity> activityRef;

        public ChannelSwitchHandler(final PayChannelActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * 发送频道切换统计
         *
         * @param sourceChannel      原频道
         * @param destinationChannel 目标频道
         */
        void sendSwitchStatistic(@NonNull Channel sourceChannel, @NonNull Channel destinationChannel) {
            StatisticUtil.recordPageStatistic(sourceChannel, destinationChannel, "");
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PayChannelActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Only message 100, the delayed channel switch, is handled.
            switch (msg.what) {
                case 100:
                    try {
                        Bundle data = msg.getData();
                        Channel sourceChannel = data.getParcelable("source_channel");
                        Channel destinationChannel = data.getParcelable("destination_channel");
                        // A message without a destination falls back to the first channel.
                        if (destinationChannel == null && !channels.isEmpty()) {
                            destinationChannel = channels.get(0);
                        }
                        sendSwitchStatistic(sourceChannel, destinationChannel);
                        // 根据配置加载频道广告
                        ChannelListAdsUtils.loadChannelAds(destinationChannel);
                    } catch (Exception e) {
                        // Failures from the statistic or ad loading are caught and printed so they
                        // do not escape handleMessage.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * 延迟发送频道切换统计
     *
     * @param sourceChannel      原频道
     * @param destinationChannel 目标频道
     */
    public void scheduleChannelChange(Channel sourceChannel, Channel destinationChannel) {
        // Dropping pending messages first means only the last switch within 3 s is sent. Example:
        // A→B at 0 ms and B→C at 1000 ms sends only B→C, at 4000 ms.
        handler.removeMessages(100);
        Message message = handler.obtainMessage();
        Bundle data = message.getData();
        // Null channels are left out of the bundle, so the handler reads them back as null.
        if (sourceChannel != null) {
            data.putParcelable("source_channel", sourceChannel);
        }
        if (destinationChannel != null) {
            data.putParcelable("destination_channel", destinationChannel);
        }
        message.what = 100;
        handler.sendMessageDelayed(message, 3000);
    }

    /**
     * 重置页面统计
     */
    private void resetStatistic() {
        StatisticUtil.markStartTime();
    }

    /**
     * 处理返回键事件
     *
     * @return 是否拦截处理
     */
    public boolean canGoBack() {
        // While attached, the child is looked up with the current channel's name as its tag.
        // Otherwise the fragment cached by the last lookup is used.
        if (currentChannel != null && isFragmentActive()) {
            currentFragment = getChildFragmentManager().findFragmentByTag(currentChannel.getName());
        }
        // Only a SaleFragment child can consume the back press; any other child returns false.
        if (currentFragment instanceof SaleFragment) {
            return ((SaleFragment) currentFragment).canGoBack();
        }
        return false;
    }

    /**
     * Always asks for smooth loading.
     */
    public void lazyLoadFragment(Fragment fragment, int position, boolean repeatLoad) {
        loadFragment(fragment, position, repeatLoad, true);
    }

    /**
     * Does nothing for a null fragment or one that is not a LoadableFragment.
     */
    public void loadFragment(@Nullable final Fragment fragment, final int position, boolean repeatLoad, boolean smooth) {
        if (fragment == null) return;

        if (fragment instanceof LoadableFragment) {
            LoadableFragment loadableFragment = (LoadableFragment) fragment;
            if (!channels.isEmpty() && position < channels.size()) {
                Channel channel = channels.get(position);
                // The first time a channel id arrives, it is remembered, and repeatLoad is forced
                // true if the factory reports no cache for that channel. Later calls for the same
                // id use the caller's value.
                if (channel != null && !loadedChannelIds.contains(channel.getId())) {
                    loadedChannelIds.add(channel.getId());
                    if (!ChannelFragmentFactory.isChannelCached(channel)) {
                        repeatLoad = true;
                    }
                }
            }
            loadableFragment.reloadWebContent(repeatLoad);
            loadableFragment.setSmoothLoad(smooth);
        }
    }

    private void recordChannelPage(String id, StatisticUtil.StatisticPageType status) {
        // Records nothing while detached, which also leaves lastStatisticTime unchanged.
        if (!isFragmentActive()) {
            return;
        }

        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(id);
        bean.setType(status.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
        // Restarts the 3 s tab throttle from this statistic.
        lastStatisticTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.tortemex.news2.fragment.PayChannelFragment");
        super.onResume();
        // 未附着到 Activity 时不处理
        if (!isFragmentActive()) {
            NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.tortemex.news2.fragment.PayChannelFragment");
            return;
        }
        // The flag is consumed once per resume. pendingStatus is always the channel type just set,
        // so the check effectively depends only on a non-empty current channel id. The statistic
        // is sent with ref back.
        if (StatisticUtil.fromMainTab) {
            // 默认选中第一个频道
            if (currentChannel == null && !channels.isEmpty()) {
                currentChannel = channels.get(0);
            }

            StatisticUtil.pendingSid = currentChannel == null ? "" : currentChannel.getId();
            StatisticUtil.pendingStatus = StatisticUtil.StatisticPageType.ch.toString();
            if (!TextUtils.isEmpty(StatisticUtil.pendingSid) && !TextUtils.isEmpty(StatisticUtil.pendingStatus)) {
                PageStatisticBean bean = new PageStatisticBean();
                bean.setId(StatisticUtil.pendingSid);
                bean.setRef("back");
                bean.setType(StatisticUtil.pendingStatus);
                PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
            }
            StatisticUtil.fromMainTab = false;
        }
        // The flag is cleared before use, so the check runs once per time it is set. The check
        // also requires intent data with host list, last segment origin and no current channel.
        if (needsOriginCheck) {
            needsOriginCheck = false;
            Intent intent = getActivity().getIntent();
            Uri uri = intent.getData();
            if ("list".equals(uri.getHost()) &&
                    "origin".equals(uri.getLastPathSegment()) &&
                    currentChannel == null) {

                if (channels != null && !channels.isEmpty()) {
                    for (int i = 0; i < channels.size(); i++) {
                        Channel channel = channels.get(i);
                        if (channel == null) {
                            continue;
                        }
                        // The first channel with id exclusive becomes current. Its position is
                        // then selected after 500 ms.
                        if ("exclusive".equals(channel.getId())) {
                            currentChannel = channel;
                            final int targetPosition = i;
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (viewPager != null) {
                                        // This goes through onPageSelected, so the move is
                                        // recorded like a swipe, with slide and switch statistics.
                                        viewPager.setCurrentItem(targetPosition, true);
                                    }
                                }
                            }, 500);
                            break;
                        }
                    }
                }
            }
        }
        // Resetting the throttle clock here means a tab tap within 3 s of resuming records no page
        // statistic.
        lastStatisticTime = System.currentTimeMillis();
        if (currentChannel != null && !TextUtils.isEmpty(currentChannel.getId())) {
            ChannelRecordManager.getInstance().recordChannel(currentChannel.getId());
        }

        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.tortemex.news2.fragment.PayChannelFragment");
    }

    private boolean isFragmentActive() {
        return getActivity() != null && isAdded();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 默认选中第一个频道
        if (currentChannel == null && !channels.isEmpty()) {
            currentChannel = channels.get(0);
        }

        // Nothing is recorded when there are no channels at all.
        if (currentChannel == null) return;

        // Hiding flushes the time spent on the current channel; showing restarts the clock and
        // records a channel page statistic.
        if (hidden) {
            lastChannel = currentChannel;
            recordPageExit();
        } else {
            resetStatistic();
            recordChannelPage(currentChannel.getId(), StatisticUtil.StatisticPageType.ch);
        }
    }

    @Override
    public void onPause() {
        // These lifecycle overrides only wrap the superclass calls with performance-session
        // instrumentation.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.tortemex.news2.fragment.PayChannelFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.tortemex.news2.fragment.PayChannelFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
