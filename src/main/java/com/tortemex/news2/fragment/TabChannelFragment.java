/*
 * Hosts one channel's content inside a tab of the main activity and records page views and viewing
 * time for that channel. onCreate takes the Channel from the arguments. onViewCreated builds the
 * child content fragment with ChannelFragmentFactory and may trigger its first pull-down refresh.
 * It also registers as a state listener on the activity and starts the timer and a page statistic.
 * After that, hiding the fragment reports the time spent, and showing it restarts the timer and
 * sends another page statistic. The timer and accumulated duration are static fields of
 * StatisticUtil shared beyond this class, and rnum carries a selected sub-tag into the next page
 * statistic.
 */
package com.tortemex.news2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.video_module.fragment.HomeVideoFragment;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragment;
import com.jaltavia.loader.LoadableFragment;

import unnamed.ItemTagCallback;
import unnamed.ChannelFragmentFactory;
import unnamed.DeviceInfoUtils;
import unnamed.StatusBarUtil;
import unnamed.ViewUtils;

@NBSInstrumented
public class TabChannelFragment extends BaseFragment implements ItemTagCallback, IfengTabMainActivity.StateListener {

    /**
     * Set by onTagSelected, sent as the rnum of the next page statistic, then reset to "".
     */
    private String rnum;
    /**
     * Child content fragment; it stays null when onViewCreated returns early, so every method that
     * forwards to it checks for null or uses instanceof.
     */
    private Fragment contentFragment;
    /**
     * Null when there are no arguments or no channel under the key; reportDuration and
     * sendPageStatistic then do nothing, and getChannelId returns "".
     */
    private Channel channel;
    /**
     * 状态栏背景
     */
    private View statusPlaceBg;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channel = (Channel) getArguments().get("extra.com.ifeng.news2.channel");
        }
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.tortemex.news2.fragment.TabChannelFragment", container);
        // Inflated against the container without attaching, so layout params from the XML root are
        // kept.
        View rootView = inflater.inflate(R.layout.fragment_generic_layout_content, container, false);
        bindViews(rootView);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.tortemex.news2.fragment.TabChannelFragment");
        return rootView;
    }

    /**
     * @param rootView 根布局
     */
    private void bindViews(View rootView) {
        statusPlaceBg = rootView.findViewById(R.id.view_generic_status_place_bg);

        updateStatusPlaceHeight();
    }

    /**
     * When shown, the placeholder is sized to the status bar height. Otherwise it is set to GONE
     * so it takes no space.
     */
    private void updateStatusPlaceHeight() {
        if (shouldShowStatusBar()) {
            statusPlaceBg.setVisibility(View.VISIBLE);
            int statusBarHeight = DeviceInfoUtils.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams lp = statusPlaceBg.getLayoutParams();
            lp.height = statusBarHeight;
            statusPlaceBg.setLayoutParams(lp);
        } else {
            statusPlaceBg.setVisibility(View.GONE);
        }
    }

    /**
     * Inside the main tab activity, this depends on hasNotificationPermission; other hosts use
     * StatusBarUtil. It returns false when detached.
     */
    public boolean shouldShowStatusBar() {
        if (getActivity() instanceof IfengTabMainActivity) {
            return ((IfengTabMainActivity) getActivity()).hasNotificationPermission();
        }
        if (getActivity() != null) {
            return StatusBarUtil.isSupportStatusBar(getActivity());
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Without a channel, or when the activity is gone, no child is created, nothing is
        // registered and no statistics are sent.
        if (channel == null || ViewUtils.isActivityDestroyed(activity)) {
            return;
        }
        IfengNewsApp.getInstance().getRecordUtil().reportChannelShow(channel.getId());
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        contentFragment = ChannelFragmentFactory.createChannelFragment(activity, channel);
        transaction.replace(R.id.layout_frame, contentFragment);
        // Allows the commit after the host state is saved instead of throwing; the transaction may
        // then be lost on restore.
        transaction.commitAllowingStateLoss();
        if (contentFragment instanceof LoadableFragment) {
            // Search, up-down and square channels are not refreshed automatically. For the others
            // the refresh is posted to the view, so it runs on a later main-thread pass rather
            // than inside onViewCreated.
            if (!ChannelFragmentFactory.isSearchChannel(channel) && !ChannelFragmentFactory.isUpDownChannel(channel) && !ChannelFragmentFactory.isSquareChannel(channel)) {
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        ((LoadableFragment) contentFragment).pullDownRefresh(true);
                    }
                });
            }
        }

        // Registers for the StateListener callbacks such as onResumeRefresh and onBackgroundShown.
        if (activity instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) activity).addStateListener(this);
        }
        // The start time is marked first, so reportDuration measures viewing time from the moment
        // the channel is shown.
        flushStatistics();

        sendPageStatistic();
    }


    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.tortemex.news2.fragment.TabChannelFragment");
        super.onResume();
        if (getActivity() instanceof IfengTabMainActivity) {
            IfengTabMainActivity mainActivity = (IfengTabMainActivity) getActivity();
            // Only when the activity's current fragment is a TabChannelFragment.
            if (mainActivity != null && isAdded() && mainActivity.getCurrentFragment() instanceof TabChannelFragment) {
                // fromMainTab is a one-shot static flag: it is consumed here and cleared, so later
                // resumes do not record the back page view again. The sid falls back to "channel"
                // when there is no channel.
                if (StatisticUtil.fromMainTab) {
                    StatisticUtil.pendingSid = channel == null ? "channel" : channel.getId();
                    StatisticUtil.pendingStatus = StatisticUtil.StatisticPageType.ch.toString();
                    if (!TextUtils.isEmpty(StatisticUtil.pendingSid) && !TextUtils.isEmpty(StatisticUtil.pendingStatus)) {
                        IfengNewsFragment.recordBackPageView(StatisticUtil.pendingSid, StatisticUtil.pendingStatus);
                    }
                    StatisticUtil.fromMainTab = false;
                }
            }
        }
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.tortemex.news2.fragment.TabChannelFragment");
    }

    /**
     * Only restarts the shared timer that reportDuration measures from.
     */
    private void flushStatistics() {
        StatisticUtil.markStartTime();
    }

    @Override
    public void onResumeRefresh() {
        // A hidden tab is not refreshed when the activity asks for it.
        if (!isHidden()) {
            refreshLoadable();
        }
    }

    void refreshLoadable() {
        if (contentFragment instanceof LoadableFragment) {
            ((LoadableFragment) contentFragment).pullDownRefresh(true);
        }
    }

    /**
     * The child fragment is told of the change directly. Hiding adds the visible time and may
     * report it. Showing restarts the timer and sends a fresh page statistic.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (contentFragment != null) {
            contentFragment.onHiddenChanged(hidden);
        }
        if (hidden) {
            reportDuration(false);
        } else {
            flushStatistics();
            sendPageStatistic();
        }

    }

    @Override
    public void onTagSelected(String subTag) {
        rnum = subTag;
    }

    @Override
    public void onBackgroundShown() {
        if (getActivity() instanceof IfengTabMainActivity) {
            // Reports with backgroundShown true, so elapsed time is not added; only the duration
            // already accumulated is sent.
            if (((IfengTabMainActivity) getActivity()).getCurrentFragment() instanceof HomeVideoFragment) {
                reportDuration(true);
            }
        }
    }

    @Override
    public void onForegroundShown() {

    }

    @Override
    public void onStatisticChanged(String former, boolean isLargeSwitchChanged) {

    }

    @Override
    public void onForegroundChanged(String current) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the child only when an intent came back.
        if (data != null && contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Unless backgroundShown is true, the time since the start mark is added to the pending
     * milliseconds. For example, a pending 4500 ms becomes 4.5 seconds and is recorded as
     * "type=ch$id=<id>$sec=4.5", after which the timer restarts and the pending value resets to 0.
     * Under 3 seconds the method returns with the pending value kept, so it adds up until a later
     * report.
     */
    public void reportDuration(boolean backgroundShown) {
        if (channel == null) {
            return;
        }
        if (!backgroundShown) {
            StatisticUtil.setPendingDuration(StatisticUtil.getPendingDuration() + (System.currentTimeMillis() - StatisticUtil.getStartTime()));
        }
        // Milliseconds to seconds in float: 4500 / 100 = 45.0, then / 10 = 4.5.
        float duration = (float) StatisticUtil.getPendingDuration() / 100 / 10;
        if (duration < 3) {
            return;
        }
        String sid = channel.getId();
        String pageType = StatisticUtil.StatisticPageType.ch.toString();
        StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.duration, "type=" + pageType + "$id=" + sid + "$sec=" + duration);
        StatisticUtil.markStartTime();
        StatisticUtil.setPendingDuration(0L);
    }

    public String getChannelId() {
        return channel == null ? "" : channel.getId();
    }


    /**
     * The ref is the main activity's current page id, or null in any other host. The
     * "bottomNavLive" channel takes its type from channel.getType() as a StatisticPageType name.
     * When that name is null or not a constant, valueOf throws and the type falls back to ch.
     * Every other channel gets type ch with tag t40.
     */
    public void sendPageStatistic() {
        if (channel == null) {
            return;
        }
        String preId;
        if (getActivity() != null && isAdded() && getActivity() instanceof IfengTabMainActivity) {
            IfengTabMainActivity mainActivity = (IfengTabMainActivity) getActivity();
            preId = mainActivity.getCurrentPageId();
        } else {
            preId = null;
        }
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setId(channel.getId());
        pageStatisticBean.setRef(preId);
        if (TextUtils.equals("bottomNavLive", channel.getId())) {
            try {
                pageStatisticBean.setType(StatisticUtil.StatisticPageType.valueOf(channel.getType()).toString());
            } catch (Exception e) {
                pageStatisticBean.setType(StatisticUtil.StatisticPageType.ch.toString());
            }
        } else {
            pageStatisticBean.setType(StatisticUtil.StatisticPageType.ch.toString());
            pageStatisticBean.setTag(StatisticUtil.TagId.t40.toString());
        }
        pageStatisticBean.setRnum(rnum);
        PageStatistic
                .newPageStatistic()
                .addPageStatisticBean(pageStatisticBean)
                .start();
        // Cleared so only the first page statistic after a tag selection carries it.
        rnum = "";
    }

    @Override
    public void onPause() {
        // The NBS session calls in this and the following callbacks let the monitoring agent time
        // each lifecycle step.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.tortemex.news2.fragment.TabChannelFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.tortemex.news2.fragment.TabChannelFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
