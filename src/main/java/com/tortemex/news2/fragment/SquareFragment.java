/*
 * Shows a two-page pager of square channels, a recommended feed and an original feed, built from
 * fixed Channel objects, with a tab strip above it and child fragments created per channel.
 * onViewCreated runs initChannels, initViews and setupAdapter in that order, because the adapter
 * reads the channel list and needs the pager that initViews looks up. A page change in
 * onPageSelected charges the elapsed viewing time to the old channel, records the new one, sends a
 * page statistic from old to new and asks the new page's fragment to refresh. currentChannel,
 * currentPosition and pageRef are the shared state, and StatisticUtil's start time and pending
 * duration are process-wide. Hiding closes the running duration; showing reports the page again.
 */
package com.tortemex.news2.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.event.EventTempBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.util.BaseChannelFragmentPagerAdapter;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.video_module.fragment.HomeVideoFragment;
import com.tortemex.news2.widget.UniversalViewPager;
import com.tortemex.news2.widget.tablayout.ChannelTabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragment;
import com.jaltavia.loader.LoadableFragment;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.ChannelFragmentFactory;
import unnamed.ChannelRecordManager;
import unnamed.DensityUtil;
import unnamed.DeviceInfoUtils;
import unnamed.EventManager;
import unnamed.ExposureDurationTracker;
import unnamed.ItemTagCallback;
import unnamed.StatusBarUtil;

/**
 * Implements ItemTagCallback so onTagSelected can set the rnum of the next page statistic, and the
 * main activity's StateListener so resume and background events reach the current page.
 */
@NBSInstrumented
public final class SquareFragment extends BaseFragment implements ItemTagCallback, IfengTabMainActivity.StateListener {
    private static final Object logTag = "SquareFragment";

    /**
     * Root view inflated in onCreateView; every findViewByIdCompat lookup searches under it, so
     * initViews only works after onCreateView has run.
     */
    private ViewGroup container;
    private View statusPlaceholder;
    private ChannelTabLayout tabLayout;
    private UniversalViewPager viewPager;
    private SquareFragmentAdapter adapter;
    /**
     * The adapter keeps this same list object, so its count and titles follow whatever
     * initChannels puts here.
     */
    private ArrayList<Channel> channels = new ArrayList<>();
    /**
     * Set to the first channel in setupAdapter and to the selected page's channel in
     * onPageSelected; getCurrentFragment finds the live child page through this channel's name.
     */
    private Channel currentChannel = null;
    /**
     * Index of the shown page; stays 0 until a page is selected, and recordChannelDuration only
     * reports while it indexes into channels.
     */
    private int currentPosition;
    /**
     * Tag from onTagSelected; the next sendPageStatistic sends it once as rnum and then clears it
     * to an empty string.
     */
    private String pageRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing begin call comes before super and the end call after it, so each measured
        // span covers the superclass work.
        NBSTraceEngine.startTracingInFragment(getClass().getName());

        super.onCreate(savedInstanceState);

        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortemex.news2.fragment.SquareFragment", container);

        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        this.container = (ViewGroup) inflater.inflate(R.layout.fragment_newssquare, container, false);

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortemex.news2.fragment.SquareFragment");
        return this.container;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initChannels();
        initViews();
        setupAdapter();
    }

    /**
     * Clearing first keeps a second view creation from adding the two channels again; only the
     * recommended channel gets isUpDown "1".
     */
    private void initChannels() {
        channels.clear();
        Channel rcmdChannel = new Channel();
        rcmdChannel.setId("square_rcmd");
        rcmdChannel.setName("推荐");
        rcmdChannel.setApi(AppConfig.SQUARE_RCMD_URL);
        rcmdChannel.setType("square_rcmd");
        rcmdChannel.setIsUpDown("1");

        Channel originalChannel = new Channel();
        originalChannel.setId("square_original");
        originalChannel.setName("凤凰说");
        originalChannel.setApi(AppConfig.SQUARE_ORIGINAL_URL);
        originalChannel.setType("square_original");

        channels.add(rcmdChannel);
        channels.add(originalChannel);
    }

    private void initViews() {
        statusPlaceholder = findViewByIdCompat(container, R.id.view_video_status_place_bg);
        updateStatusPlaceholder();

        tabLayout = findViewByIdCompat(container, R.id.home_video_navigator);
        // Puts 36 dp, converted to pixels, between neighbouring tabs.
        tabLayout.setTabBetweenMarginWidthPx(DensityUtil.dp2px(36));
        viewPager = findViewByIdCompat(container, R.id.home_video_viewpager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                AppLogger.verbose(logTag, "onPageSelected.position = " + position);

                // Stored before the duration call, so from here currentPosition already points at
                // the new page.
                currentPosition = position;
                Channel oldChannel = currentChannel;

                // The old id is passed explicitly because, with an empty id, recordChannelDuration
                // would take the id from currentPosition and charge the time to the new page.
                recordChannelDuration(oldChannel.getId());

                if (hasChannels()) {
                    currentChannel = channels.get(position);
                    recordChannelSelected(currentChannel);
                }

                // Sent after currentChannel is updated, so the statistic names the new channel
                // with the old one as ref.
                sendPageStatistic(oldChannel, currentChannel);
                // The new page's fragment refreshes with ignoreExpired false.
                dispatchPullDownRefresh(false);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Registering with the main activity is what delivers onResumeRefresh and
        // onBackgroundShown to this fragment.
        if (getActivity() instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) getActivity()).addStateListener(this);
        }
    }

    /**
     * When a status bar is shown, the placeholder is sized to its height so the tabs start below
     * it; otherwise the placeholder is removed from layout.
     */
    private void updateStatusPlaceholder() {
        if (isStatusBarShown()) {
            statusPlaceholder.setVisibility(View.VISIBLE);
            int statusBarHeight = DeviceInfoUtils.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams layoutParams = statusPlaceholder.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusPlaceholder.setLayoutParams(layoutParams);
        } else {
            statusPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * Inside IfengTabMainActivity the answer is that activity's hasNotificationPermission; in any
     * other activity it comes from StatusBarUtil; with no activity it is false.
     */
    private boolean isStatusBarShown() {
        if (getActivity() instanceof IfengTabMainActivity) {
            return ((IfengTabMainActivity) getActivity()).hasNotificationPermission();
        } else if (getActivity() != null) {
            return StatusBarUtil.isSupportStatusBar(getActivity());
        }
        return false;
    }

    /**
     * Acts only when the shown page is a LoadableFragment; it then also fires an event named from
     * the channel id, e.g. "square_rcmd" gives "channel_square_rcmd" with action "channelDown".
     */
    private void dispatchPullDownRefresh(boolean ignoreExpired) {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof LoadableFragment) {
            AppLogger.verbose(logTag, "dispatch pullDownRefresh.ignoreExpired=" + ignoreExpired);
            ((LoadableFragment) currentFragment).pullDownRefresh(ignoreExpired);
            if (currentChannel != null) {
                String channelId = currentChannel.getId();
                EventManager.triggerEvent(new EventTempBean("channel_" + channelId, "channelDown"));
            }
        }
    }

    /** The channel whose page is shown; null before one is selected. */
    public Channel getChannel() {
        return currentChannel;
    }

    /**
     * Null before setupAdapter, and also when the child fragment manager holds no fragment tagged
     * with the current channel's name.
     */
    public Fragment getCurrentFragment() {
        if (adapter != null) {
            return adapter.findFragmentForChannel(this.currentChannel);
        }
        return null;
    }

    /**
     * The currentChannel parameter shadows the field. Nothing is sent when it is null; ref is the
     * old channel's id, or an empty string when there is no old channel.
     */
    private void sendPageStatistic(Channel oldChannel, Channel currentChannel) {
        if (currentChannel != null) {
            String channelId = currentChannel.getId();
            String from = oldChannel != null ? oldChannel.getId() : "";

            PageStatisticBean pageStatisticBean = new PageStatisticBean();
            pageStatisticBean.setId(channelId);
            pageStatisticBean.setRef(from);

            pageStatisticBean.setRnum(pageRef);
            pageStatisticBean.setType(StatisticUtil.StatisticPageType.square.toString());
            PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
            pageRef = "";
        }
    }

    /**
     * Null channels are ignored; otherwise the show is reported and the id handed to
     * ChannelRecordManager.
     */
    private void recordChannelSelected(Channel channel) {
        if (channel == null) return;
        IfengNewsApp.getInstance().getRecordUtil().reportChannelShow(channel.getId());
        ChannelRecordManager.getInstance().recordChannel(channel.getId());
    }

    /**
     * currentChannel is set to the first channel before the pager gets the adapter, and
     * setCurrentItem restores currentPosition. The first refresh is posted so it runs after this
     * setup returns, once the pager has been given its pages, rather than looking up the fragment
     * immediately.
     */
    private void setupAdapter() {
        adapter = new SquareFragmentAdapter(getActivity(), getChildFragmentManager(), channels);
        if (hasChannels()) {
            currentChannel = channels.get(0);
            IfengNewsApp.getInstance().getRecordUtil().reportChannelShow(channels.get(0).getId());
        }

        if (viewPager != null) {
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentPosition);
            viewPager.post(() -> dispatchPullDownRefresh(false));
        }

        // Tabs take their titles from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Marks the start time so the first channel's viewing duration counts from here.
        flushStatistic();

        reportCurrentPage();
    }

    /**
     * A throwaway Channel carries the activity's current page id as the ref; outside
     * IfengTabMainActivity, or when not added, that id and therefore the ref are null.
     */
    private void reportCurrentPage() {
        String currentPageId = null;
        boolean canCast = getActivity() != null && isAdded() && (getActivity() instanceof IfengTabMainActivity);
        if (canCast) {
            currentPageId = ((IfengTabMainActivity) getActivity()).getCurrentPageId();
        }
        Channel channel = new Channel();
        channel.setId(currentPageId);
        sendPageStatistic(channel, currentChannel);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLogger.verbose(logTag, currentChannel == null ? "" : currentChannel.getName() + "onHiddenChanged:hidden=" + currentChannel);
        // Visibility is forwarded to the shown page only when the adapter has pages and the page's
        // fragment is found.
        if (adapter != null && adapter.getCount() > 0) {
            Fragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.setUserVisibleHint(!hidden);
            }
        }

        // Hiding closes the duration of the channel at currentPosition (a null id means "use the
        // position"); showing again reports the page view anew.
        if (hidden) {
            recordChannelDuration(null);
        } else {
            reportCurrentPage();
        }
    }

    private void flushStatistic() {
        StatisticUtil.markStartTime();
    }

    @Override
    public void onStatisticChanged(String tag, boolean flush) {
    }

    public void recordChannelDuration(String channelId) {
        recordChannelDuration(channelId, false);
    }

    /**
     * With handToTask true only the stored pending time is counted; otherwise the time since the
     * last mark is added. If the total is under the threshold, the start mark and pending value
     * are left as they are, so the time carries into the next call.
     */
    public void recordChannelDuration(String channelId, boolean handToTask) {
        if (!hasChannels()) return;
        if (currentPosition >= 0 && currentPosition < channels.size()) {
            long pending = StatisticUtil.getPendingDuration();
            if (!handToTask) {
                pending += System.currentTimeMillis() - StatisticUtil.getStartTime();
            }
            // milliseconds to seconds; stays shorter than three seconds are not reported
            float duration = (float) pending / 100 / 10;
            if (duration < 3) return;
            // Example: pending 0 and a start 4,500 ms ago give 4500/100/10 = 4.5, recorded as
            // "type=ch$id=square_rcmd$sec=4.5"; then the start is re-marked and pending reset to
            // 0.
            StringBuilder data = new StringBuilder();
            String id = TextUtils.isEmpty(channelId) ? channels.get(currentPosition).getId() : channelId;
            data.append("type=").append("ch").append("$").append("id=").append(id).append("$").append("sec=").append(duration);
            StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.duration, data.toString());
            StatisticUtil.markStartTime();
            StatisticUtil.setPendingDuration(0L);
        }
    }

    public Channel getCurrentChannel() {
        return currentChannel;
    }

    @Override
    public void onForegroundShown() {
    }

    @Override
    public void onForegroundChanged(String tag) {
    }

    /**
     * Only when the main activity's current fragment is a HomeVideoFragment; handToTask is true,
     * so only the pending time is reported.
     */
    @Override
    public void onBackgroundShown() {
        if (getActivity() instanceof IfengTabMainActivity &&
                ((IfengTabMainActivity) getActivity()).getCurrentFragment() instanceof HomeVideoFragment) {
            recordChannelDuration(null, true);
        }
    }

    @Override
    public void onTagSelected(String tag) {
        this.pageRef = tag;
    }

    /**
     * Pages come from ChannelFragmentFactory, and findFragmentForChannel finds a live page again
     * by using its channel name as the fragment tag.
     */
    public class SquareFragmentAdapter extends BaseChannelFragmentPagerAdapter {

        private Context context;
        private FragmentManager fragmentManager;
        private ArrayList<Channel> channels;

        SquareFragmentAdapter(Context context, FragmentManager fm, ArrayList<Channel> channels) {
            super(fm);
            this.context = context;
            fragmentManager = fm;
            this.channels = channels;
        }

        @Override
        public Fragment createItem(int position) {
            // Returns null for an empty list, an out-of-range position or a null channel entry.
            if (channels.isEmpty() || position >= channels.size() || channels.get(position) == null) {
                return null;
            }
            Channel channel = channels.get(position);

            Fragment fragment = createChannelFragment(context, channel);
            fragmentManager.beginTransaction().add(fragment, channel.getName());
            return fragment;
        }

        private Fragment createChannelFragment(Context context, Channel channel) {
            // The exposure tracker is cleared each time a channel page is created.
            ExposureDurationTracker.clear();
            return ChannelFragmentFactory.createChannelFragment(context, channel);
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channels.get(position).getName();
        }

        /**
         * Null for a null channel; otherwise a tag lookup by the channel's display name.
         */
        Fragment findFragmentForChannel(Channel channel) {
            if (fragmentManager != null && channel != null) {
                return fragmentManager.findFragmentByTag(channel.getName());
            }
            return null;
        }
    }

    private boolean hasChannels() {
        return channels != null && channels.size() > 0;
    }

    /**
     * The return type is inferred from the caller's target, so lookups need no cast.
     */
    private <T extends View> T findViewByIdCompat(View v, @IdRes int id) {
        return v.findViewById(id);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortemex.news2.fragment.SquareFragment");

        super.onResume();

        // Runs once after a return through the main tab: it records a back page view for the
        // current channel and clears fromMainTab. With no current channel the id is empty, so
        // nothing is recorded, but the flag is still cleared.
        if (getActivity() instanceof IfengTabMainActivity) {
            IfengTabMainActivity activity = (IfengTabMainActivity) getActivity();
            if (activity != null && isAdded()
                    && activity.getCurrentFragment() instanceof SquareFragment
                    && StatisticUtil.fromMainTab) {
                StatisticUtil.pendingSid = currentChannel != null ? currentChannel.getId() : "";
                StatisticUtil.pendingStatus = StatisticUtil.StatisticPageType.square.toString();
                if (!TextUtils.isEmpty(StatisticUtil.pendingSid) &&
                        !TextUtils.isEmpty(StatisticUtil.pendingStatus)) {
                    IfengNewsFragment.recordBackPageView(StatisticUtil.pendingSid, StatisticUtil.pendingStatus);
                }
                StatisticUtil.fromMainTab = false;
            }
        }

        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortemex.news2.fragment.SquareFragment");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Refreshes the shown page with ignoreExpired true, and only while this fragment is not
     * hidden.
     */
    @Override
    public void onResumeRefresh() {
        if (!isHidden()) {
            dispatchPullDownRefresh(true);
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.fragment.SquareFragment");

        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.fragment.SquareFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());

        super.setUserVisibleHint(isVisibleToUser);
    }
}
