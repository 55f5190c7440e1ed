/*
 * Hosts the home video tab: a view pager of channel fragments, a channel menu bound to that pager,
 * an add-channel button and a search entry. loadChannels reads the video channel list from the
 * repository, rebuilds the adapter and picks the starting page, first from selectedChannelId, then
 * from the vch_sele channel, otherwise the first channel. It runs when the view is created and
 * whenever the sync listener registered in onResume reports an update. Page changes go through
 * onPageSelected or switchToPage, which flush the accumulated viewing duration, record the channel
 * and report a page transition. The static fields selectedChannelId, pendingChannelId and refId
 * let other code steer the next load or the next page report.
 */
package com.tortemex.news2.video_module.fragment;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.event.EventTempBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.fragment.IfengNewsFragment;
import com.tortemex.news2.fragment.SubscriptionVideoChannelFragment;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.video_module.adapter.HomeVideoFragmentAdapter;
import com.tortemex.news2.widget.ChannelMenu;
import com.tortemex.news2.widget.UniversalViewPager;
import com.tortemex.news2.widget.tablayout.ChannelTabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragment;
import com.jaltavia.loader.LoadableFragment;
import com.jaltavia.loader.Request;

import java.util.ArrayList;

import unnamed.AppLogger;
import unnamed.BeanLoadTask;
import unnamed.ChannelFragmentFactory;
import unnamed.ChannelRecordManager;
import unnamed.ChannelRepository;
import unnamed.ChannelSyncHelper;
import unnamed.ChannelSyncListener;
import unnamed.DeviceInfoUtils;
import unnamed.EventManager;
import unnamed.ExposureDurationTracker;
import unnamed.ItemTagCallback;
import unnamed.NetworkUtil;
import unnamed.SearchTextUtil;
import unnamed.StatusBarUtil;
import unnamed.ViewUtils;

@NBSInstrumented
public class HomeVideoFragment extends BaseFragment implements ItemTagCallback, IfengTabMainActivity.StateListener,
        ChannelTabLayout.OnTabSelectedListener {

    private static final String TAG = "HomeVideoFragment";

    private ViewGroup rootView;
    private View statusPlaceView;
    private RelativeLayout addButtonLayout;
    private View searchView;
    private UniversalViewPager viewPager;
    private ChannelMenu channelMenu;
    /**
     * Replaced on each loadChannels and indexed by pageIndex; the adapter is built over this same
     * list.
     */
    private ArrayList<Channel> channels;
    private Channel currentChannel = null;
    private ChannelRepository channelManager = null;
    private HomeVideoFragmentAdapter adapter;

    /**
     * Position of the shown page in channels; restored from the page_index key and used to pick
     * the channel credited with viewing duration.
     */
    private int pageIndex;

    /**
     * Set by onTagSelected, sent as rnum on the next page report, then reset to an empty string.
     */
    private String refChannelId;
    /**
     * When non-empty, replaces the from id of the next page report and is cleared after that
     * single use.
     */
    static String refId;

    /**
     * Channel id to select after the next loadChannels; cleared once applied.
     */
    private static String pendingChannelId;
    /**
     * 设置默认打开的channel
     */
    static String selectedChannelId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        channelManager = new ChannelRepository();
        if (savedInstanceState != null) {
            // Only the page index survives recreation; channels and currentChannel are rebuilt by
            // loadChannels.
            pageIndex = savedInstanceState.getInt("page_index", 0);
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortemex.news2.video_module.fragment.HomeVideoFragment", container);
        rootView = (ViewGroup) inflater.inflate(R.layout.video_module_fragment_home_video, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortemex.news2.video_module.fragment.HomeVideoFragment");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // initViews must run first, because loadChannels uses channelMenu and viewPager.
        loadChannels();

    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortemex.news2.video_module.fragment.HomeVideoFragment");
        super.onResume();
        if (getActivity() instanceof IfengTabMainActivity) {
            IfengTabMainActivity activity = (IfengTabMainActivity) getActivity();
            if (activity != null && isAdded() && activity.getCurrentFragment() instanceof HomeVideoFragment) {
                // When the tab was entered from the main tab bar, a back page view is recorded for
                // the current channel and the flag is cleared, so later resumes do not repeat it.
                if (StatisticUtil.fromMainTab) {
                    StatisticUtil.pendingSid = currentChannel == null ? "" : currentChannel.getId();
                    StatisticUtil.pendingStatus = StatisticUtil.StatisticPageType.ch.toString();
                    if (!TextUtils.isEmpty(StatisticUtil.pendingSid) && !TextUtils.isEmpty(StatisticUtil.pendingStatus)) {
                        IfengNewsFragment.recordBackPageView(StatisticUtil.pendingSid, StatisticUtil.pendingStatus);
                    }
                    StatisticUtil.fromMainTab = false;
                }
            }
        }
        // The listener is registered here and set to null in onPause, so channel updates reload
        // the pager only while this fragment is resumed.
        ChannelSyncHelper.setChannelListener(new ChannelSyncListener() {
            @Override
            public void onChannelUpdate(boolean success) {
                AppLogger.verbose(TAG, "onUpdate");
                loadChannels();
            }
        });
        if (currentChannel != null && !TextUtils.isEmpty(currentChannel.getId())) {
            ChannelRecordManager.getInstance().record(currentChannel.getId());
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortemex.news2.video_module.fragment.HomeVideoFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        ChannelSyncHelper.setChannelListener(null);
    }

    private void initViews() {
        channelMenu = findView(rootView, R.id.channel_menu);
        statusPlaceView = findView(rootView, R.id.view_video_status_place_bg);
        updateStatusPlaceHeight();
        addButtonLayout = findView(rootView, R.id.rl_setting_add);
        addButtonLayout.setOnClickListener(new View.OnClickListener() {
            // Time of the last accepted click, kept per listener instance.
            private long lastClickTime = 0L;

            private boolean isRapidClick() {
                long currentClickTime = System.currentTimeMillis();
                // Clicks within 1000 ms of the last accepted one are ignored. For example, with
                // clicks at t, t+600 and t+1200, the second is dropped and the third is accepted,
                // since it is measured from t.
                if (currentClickTime - lastClickTime < 1000L) {
                    return true;
                }
                lastClickTime = currentClickTime;
                return false;
            }

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The instrumentation exit is called on this early return as well as on the normal
                // path.
                if (!isReady() || isRapidClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.vch_add).builder()
                        .runStatistics();

                SubscriptionVideoChannelFragment subscriptionChannelFragment = new SubscriptionVideoChannelFragment();
                Bundle bundle = new Bundle();
                PageStatisticBean pageStatisticBean = new PageStatisticBean();
                // The current channel id is passed as the referrer of the subscription page.
                pageStatisticBean.setRef(currentChannel == null ? "" : currentChannel.getId());
                bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", pageStatisticBean);
                subscriptionChannelFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom, R.anim.in_from_bottom,
                        R.anim.out_to_bottom);
                // The subscription page is added over the activity's layout_content and pushed on
                // the back stack, so back removes it with the reverse slide animation.
                transaction.add(R.id.layout_content, subscriptionChannelFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        searchView = findView(rootView, R.id.home_video_search);
        searchView.setOnClickListener(this::onSearchClick);

        viewPager = findView(rootView, R.id.home_video_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                AppLogger.verbose(TAG, "onPageSelected.position = " + position);
                // Duration is flushed before pageIndex changes, so the elapsed time is credited to
                // the page being left.
                flushDuration();
                pageIndex = position;
                // The previous channel is kept as the from side of the page report.
                Channel lastChannel = currentChannel;
                if (hasChannels()) {
                    currentChannel = channels.get(position);
                    recordChannel(currentChannel);
                }
                reportPageStatistic(lastChannel, currentChannel);
                // Up-down channels are not refreshed on selection. For the others,
                // refreshCurrentFragment passes true to pullDownRefresh whatever the argument is.
                if (!ChannelFragmentFactory.isUpDownChannel(currentChannel)) {
                    refreshCurrentFragment(false);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Registers for the activity's background and foreground callbacks; onBackgroundShown is
        // the one acted on.
        if (getActivity() instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) getActivity()).addStateListener(this);
        }
    }

    private void onSearchClick(View v) {
        SearchTextUtil.openSearch(getActivity(), "", currentChannel == null ? "" : currentChannel.getId(),
                -1, "video_search");
    }

    private boolean isReady() {
        // Ready means attached and not reported as gone by ViewUtils; click handling, channel
        // edits and page switches all check this.
        return isAdded() && !ViewUtils.isFragmentGone(HomeVideoFragment.this);
    }

    private void recordChannel(Channel channel) {
        if (channel == null) {
            return;
        }
        // A channel view is both reported as shown and recorded by id.
        IfengNewsApp.getInstance().getRecordUtil().reportChannelShow(channel.getId());
        ChannelRecordManager.getInstance().record(channel.getId());
    }

    private void updateStatusPlaceHeight() {
        // With a translucent status bar, the placeholder is sized to the status bar height so the
        // content starts below it; otherwise it is removed from the layout.
        if (isTranslucentStatusBar()) {
            statusPlaceView.setVisibility(View.VISIBLE);
            int statusBarHeight = DeviceInfoUtils.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams layoutParams = statusPlaceView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusPlaceView.setLayoutParams(layoutParams);
        } else {
            statusPlaceView.setVisibility(View.GONE);
        }
    }

    public boolean isTranslucentStatusBar() {
        // Inside the main tab activity, its notification-permission state decides. Elsewhere,
        // device support decides, and with no activity the answer is false.
        if (getActivity() instanceof IfengTabMainActivity) {
            return ((IfengTabMainActivity) getActivity()).hasNotificationPermission();
        } else if (getActivity() != null) {
            return StatusBarUtil.isSupportStatusBar(getActivity());
        }
        return false;
    }

    public void reportCurrentPage() {
        String pageId = null;
        if (getActivity() != null && isAdded()) {
            if (getActivity() instanceof IfengTabMainActivity) {
                IfengTabMainActivity mainActivity = (IfengTabMainActivity) getActivity();
                pageId = mainActivity.getCurrentPageId();
            }
        }
        // A channel object carrying only the activity's current page id acts as the from side.
        // Outside the main activity that id stays null.
        Channel pageChannel = new Channel();
        pageChannel.setId(pageId);
        reportPageStatistic(pageChannel, currentChannel);
    }

    public void reportPageStatistic(Channel fromChannel, Channel toChannel) {
        // Nothing is reported without a destination channel.
        if (toChannel != null) {
            String to = toChannel.getId();
            String from = (fromChannel != null) ? fromChannel.getId() : "";
            StatisticUtil.StatisticPageType type = StatisticUtil.StatisticPageType.vch;
            // A pending refId overrides the from id once. For example, refId "x" gives ref "x" in
            // this report, and the next report goes back to using the previous channel.
            if (!TextUtils.isEmpty(getRefId())) {
                from = getRefId();
                setRefId(null);
            }
            PageStatisticBean pageStatisticBean = new PageStatisticBean();
            pageStatisticBean.setId(to);
            pageStatisticBean.setRef(from);
            pageStatisticBean.setType(type.toString());
            pageStatisticBean.setRnum(refChannelId);
            PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
            // refChannelId is consumed by this report.
            refChannelId = "";
        }
    }

    private <T extends View> T findView(View rootView, @IdRes int viewId) {
        return rootView.findViewById(viewId);
    }

    private void loadChannels() {
        // Each call re-reads the repository and replaces the adapter, so the pager is rebuilt from
        // scratch.
        channels = channelManager.getVideoChannels();
        adapter = new HomeVideoFragmentAdapter(getActivity(), getChildFragmentManager(), channels);
        if (hasChannels()) {
            ///有传递selectChannelId
            if (!TextUtils.isEmpty(selectedChannelId)) {
                // If selectedChannelId matches no channel, pageIndex falls back to the position of
                // vch_sele, or to 0 when that channel is absent too.
                boolean noExistsId = true;
                int recIndex = 0;
                for (Channel channel : channels) {
                    if ("vch_sele".equals(channel.getId())) {
                        recIndex = channels.indexOf(channel);
                    }
                    if (selectedChannelId.equals(channel.getId())) {
                        pageIndex = channels.indexOf(channel);
                        currentChannel = channel;
                        IfengNewsApp.getInstance().getRecordUtil().reportChannelShow(selectedChannelId);
                        noExistsId = false;
                        break;
                    }
                }
                ///如果传的channelId不存在，默认打开vch_sele
                if (noExistsId) {
                    pageIndex = recIndex;
                }
            } else {
                // Without a requested id, the first channel becomes current and its show is
                // reported.
                currentChannel = channels.get(0);
                IfengNewsApp.getInstance().getRecordUtil().reportChannelShow(channels.get(0).getId());
            }
        }
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(pageIndex);
            // The current channel's new flag is cleared once it is shown.
            clearNewFlag(currentChannel);
        }
        channelMenu.setChannels(viewPager, channels);
        channelMenu.setOnItemSelectedListener(this);
        // 重置页面统计时间
        resetStatistic();
        reportCurrentPage();

        // A pending id is applied only after the menu has its channels, then cleared so it acts
        // once.
        if (!TextUtils.isEmpty(pendingChannelId)) {
            selectChannel(pendingChannelId);
            pendingChannelId = null;
        }
        recordChannel(currentChannel);
    }

    private boolean hasChannels() {
        return (channels != null && channels.size() > 0);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLogger.verbose(TAG, currentChannel == null ? "" : currentChannel.getName()
                + "onHiddenChanged:hidden=" + currentChannel);

        // The visible child fragment gets the hidden state as its user-visible hint. Hiding
        // flushes duration, and showing again reports the page anew.
        if (adapter != null && adapter.getCount() > 0) {
            Fragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.setUserVisibleHint(!hidden);
            }
        }
        if (hidden) {
            flushDuration();
        } else {
            reportCurrentPage();
        }
    }

    @Override
    public void onResumeRefresh() {
        // A resume refresh asks for a top-id refresh, but only while this tab is not hidden.
        if (!isHidden()) {
            refreshCurrentFragment(true);
        }
    }

    private void refreshCurrentFragment(boolean chooseTopId) {
        Fragment properFragment = getCurrentFragment();
        if (properFragment != null && properFragment instanceof LoadableFragment) {
            ///除了上下拉，其他情况强制重刷
            boolean pullFresh = ChannelFragmentFactory.isUpDownChannel(currentChannel) ? chooseTopId : true;
            AppLogger.verbose(TAG, "dispatch pullDownRefresh.ignoreExpired=" + pullFresh);
            ((LoadableFragment) properFragment).pullDownRefresh(pullFresh);
            // After the refresh request, an event named channel_ plus the id is fired with
            // channelDown; for example, id 12 gives channel_12.
            if (currentChannel != null) {
                String selectedChannelId = currentChannel.getId();
                EventManager.triggerEvent(new EventTempBean("channel_" + selectedChannelId, "channelDown"));
            }
        }
    }

    @Nullable
    public Fragment getCurrentFragment() {
        // The child is found by the current channel's name tag, so it is null when no channel is
        // current.
        return adapter != null ? adapter.findFragment(currentChannel) : null;
    }

    @Override
    public void onBackgroundShown() {
        // Reports with foregroundOnly set, which adds no new elapsed time, and only when this tab
        // is the activity's current fragment.
        if (getActivity() instanceof IfengTabMainActivity &&
                (((IfengTabMainActivity) getActivity()).getCurrentFragment() instanceof HomeVideoFragment)) {
            reportDuration(true);
        }
    }

    @Override
    public void onForegroundChanged(String pageId) {
    }

    @Override
    public void onForegroundShown() {
    }

    private void resetStatistic() {
        StatisticUtil.markStartTime();
    }

    public void flushDuration() {
        reportDuration(false);
    }

    /**
     * Duration builds up in StatisticUtil's pending value. Unless foregroundOnly is set, the time
     * since the last start mark is added and the mark is reset. The total is reported only once it
     * reaches 3 seconds, then cleared.
     */
    public void reportDuration(boolean foregroundOnly) {
        if (!hasChannels()) {
            return;
        }
        if (pageIndex < 0 || pageIndex >= channels.size()) {
            return;
        }
        if (!foregroundOnly) {
            StatisticUtil.setPendingDuration(StatisticUtil.getPendingDuration()
                    + (System.currentTimeMillis() - StatisticUtil.getStartTime()));
            StatisticUtil.markStartTime();
        }
        // Converts pending milliseconds to seconds: 4567 ms / 100 / 10 = 4.567 s.
        float sec = StatisticUtil.getPendingDuration() / 100f / 10f;
        // Under 3 s nothing is sent, and the pending time is kept for the next call.
        if (sec < 3f) {
            return;
        }
        String id = channels.get(pageIndex).getId();
        // For example, id a1 with 4.567 s produces type=chvideo$id=a1$sec=4.567.
        StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.duration, "type=chvideo$id=" + id
                + "$sec=" + sec);
        StatisticUtil.markStartTime();
        StatisticUtil.setPendingDuration(0L);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putInt("page_index", pageIndex);
    }

    public static void setSelectedChannelId(String selectedChannelId) {
        HomeVideoFragment.selectedChannelId = selectedChannelId;
    }

    public Channel getCurrentChannel() {
        return currentChannel;
    }

    public static void setRefId(String refId) {
        HomeVideoFragment.refId = refId;
    }

    public static String getRefId() {
        return refId;
    }

    public void selectChannel(String channelId) {
        // The last matching position wins. An unknown id leaves -1, and nothing changes.
        int pageIndex = -1;
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getId().equals(channelId)) {
                pageIndex = i;
            }
        }
        if (pageIndex >= 0 && pageIndex < channels.size()) {
            // The selection goes through the channel menu rather than setting the pager directly.
            channelMenu.setCurrentItem(pageIndex);
        }

    }

    public static void setPendingChannelId(String pendingChannelId) {
        HomeVideoFragment.pendingChannelId = pendingChannelId;

    }

    @Override
    public void onTagSelected(String tag) {
        refChannelId = tag;
    }

    public void onChannelsChanged(Channel candidate) {
        if (!isReady()) {
            return;
        }
        // The candidate's new flag is cleared first, even if the list turns out to be unchanged.
        clearNewFlag(candidate);
        ArrayList<Channel> newChannelList = channelManager.getVideoChannels();
        // An empty repository result is ignored, leaving the current pager as it is.
        if (newChannelList.isEmpty()) {
            return;
        }
        channelMenu.setChannels(viewPager, newChannelList);
        // The menu is refreshed in every case. Only a real change replaces channels, notifies the
        // adapter, switches page and uploads the list.
        boolean channelsDataChanged = ChannelFragmentFactory.hasChannelListChanged(newChannelList, channels);
        AppLogger.verbose(TAG, "notifyChannelChange channelsDataChanged：" + channelsDataChanged);
        if (channelsDataChanged) {
            new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.vch_editch).builder()
                    .runStatistics();
            channels = newChannelList;
            viewPager.getAdapter().notifyDataSetChanged();
            // The current channel keeps its place if it survived the edit; otherwise the old
            // pageIndex is reused.
            if (currentChannel != null && channels.contains(currentChannel)) {
                pageIndex = channels.indexOf(currentChannel);
            }
            switchToPage(pageIndex);
            ChannelSyncHelper.uploadChannels("phoenixTv");
        }
        // A candidate present in the list decides the final menu position over the current
        // channel.
        if (candidate != null && channels.contains(candidate)) {
            pageIndex = channels.indexOf(candidate);
        }
        channelMenu.setCurrentItem(pageIndex);
    }

    private void clearNewFlag(Channel channel) {
        // Only channels flagged is_new 1 are written back, with is_new set to 0.
        if (channel != null && channel.getIsNew() == 1) {
            ContentValues values = new ContentValues();
            values.put("is_new", 0);
            channelManager.updateChannelByChannelId(channel.getId(), values);
        }
    }

    private void switchToPage(int pageIndex) {
        if (!isReady()) {
            return;
        }
        if (pageIndex < 0) {
            return;
        }
        // Out-of-range indexes and null entries end the switch without touching any state.
        if (channels == null || channels.isEmpty() || pageIndex >= channels.size() || channels.get(pageIndex) == null) {
            return;
        }

        Channel lastChannel = currentChannel;
        currentChannel = channels.get(pageIndex);
        // The old index is read before the field is overwritten, so the slide direction can be
        // compared. Moving from 2 to 4 records right, from 4 to 2 records left, and an equal index
        // records nothing.
        int oldIndex = this.pageIndex;
        this.pageIndex = pageIndex;
        // 左右滑动频道打点
        if (pageIndex > oldIndex) {
            recordSlideAction(StatisticUtil.StatisticRecordAction.right);
        } else if (pageIndex < oldIndex) {
            recordSlideAction(StatisticUtil.StatisticRecordAction.left);
        }
        FragmentManager fm = getChildFragmentManager();
        if (lastChannel != null) {
            Fragment lastFragment = fm.findFragmentByTag(lastChannel.getName());
            if (lastFragment != null) {
                // The page being left loses its queued requests on 3G or slower networks and drops
                // to normal load priority.
                if (NetworkUtil.is3GOrBelow()) {
                    IfengNewsApp.getInstance().getRequestQueue().cancelRequests(lastFragment);
                }
                if (lastFragment instanceof LoadableFragment) {
                    LoadableFragment loadableFragment = (LoadableFragment) lastFragment;
                    loadableFragment.loadPriority = Request.Priority.NORMAL;
                }
            }
        }

        flushDuration();
        recordChannel(currentChannel);
        reportPageStatistic(lastChannel, currentChannel);
        ExposureDurationTracker.clear();

        // The fragment of the new current page gets the default load priority.
        Fragment fragment = fm.findFragmentByTag(currentChannel.getName());
        if (fragment != null && fragment instanceof LoadableFragment) {
            LoadableFragment loadableFragment = (LoadableFragment) fragment;
            loadableFragment.loadPriority = BeanLoadTask.defaultPriority;
        }
        // loadChannels then rebuilds the adapter from the repository and moves the pager to the
        // resulting pageIndex.
        loadChannels();
    }

    /**
     * 记录滑动动作
     */
    private void recordSlideAction(StatisticUtil.StatisticRecordAction param) {
        ActionStatistic.newActionStatistic().addType(param).start();
    }

    @Override
    public void onTabSelected(int pos) {
        // Tab selection clears that channel's new flag; positions past the end of the list are
        // ignored.
        if (pos < channels.size()) {
            clearNewFlag(channels.get(pos));
        }
    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public void onStatisticChanged(String pageId, boolean isNotificationOn) {

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.video_module.fragment.HomeVideoFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.video_module.fragment.HomeVideoFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
