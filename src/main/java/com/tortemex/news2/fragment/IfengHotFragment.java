/*
 * Hosts a ViewPager with a sliding tab strip whose page 0 is an IfengReadFragment and page 1 a
 * MyRecSubscripFragment, both titled from mTitles. onCreateView builds the tabs and pages, loads
 * the subscription list once if the user is logged in, registers a login-state receiver, requests
 * subscription status and posts a delayed statistics message to a HotHandler. The page listener
 * keeps selectedTab current; it is saved and restored through Config.savedStates and indexes
 * tabRefreshFlags. The record-action callbacks use those flags to decide when the visible list
 * reloads, and onResume writes the current tab's page id and type into StatisticUtil's static
 * fields.
 */
package com.tortemex.news2.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.SubStatus;
import com.tortemex.news2.bean.SubscriptionItem;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.StatisticUtil.StatisticPageType;
import com.tortemex.news2.util.StatisticUtil.StatisticRecordAction;
import com.jaltavia.app.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AccountManager;
import unnamed.Config;
import unnamed.HotHandler;
import unnamed.HotPagerAdapter;
import unnamed.HotSlideListener;
import unnamed.HotTabSelectListener;
import unnamed.ImageRequest;
import unnamed.LogUtil;
import unnamed.LoginStateReceiver;
import unnamed.ParserFactory;
import unnamed.PreferenceUtil;
import unnamed.SubStatusListener;
import unnamed.SubscriptionLoader;
import unnamed.TabActionListener;
import unnamed.TabEntry;
import unnamed.TitleTabEntry;

/**
 * 热点主Fragment，内含猜你喜欢和我的订阅两个Tab
 */
public class IfengHotFragment extends BaseFragment implements TabActionListener {

    private View contentView;
    private Context mContext = null;
    private IfengReadFragment readFragment;
    private MyRecSubscripFragment recSubscripFragment;
    private ViewPager viewPager;
    /**
     * Position in this list matches the pager position and the mTitles index, and the code relies
     * on that: index 0 is the list that onRefreshTab and refreshSelectedTab reload.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private String[] mTitles = {"猜你喜欢", "我的订阅"};
    /**
     * One flag per page, created in initFragments. It is null before then, which is why every
     * reader checks for null first.
     */
    private boolean[] tabRefreshFlags;
    private ArrayList<TabEntry> tabs = new ArrayList<TabEntry>();
    private SlidingTabLayout tabLayout = null;
    /**
     * Changed only by the page listener added in initTabs. It indexes tabRefreshFlags and is
     * written to Config.savedStates in onSaveState.
     */
    private int selectedTab = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mContext = getActivity();
        // The cast throws ClassCastException unless the host is an IfengTabMainActivity.
        // Registering this fragment lets the activity call back the TabActionListener methods
        // below.
        final IfengTabMainActivity activity = (IfengTabMainActivity) getActivity();
        activity.setTabActionListener(this);
        contentView = inflater.inflate(R.layout.fragment_ifeng_hot, null);
        // tabs is a field that outlives the view, so it is cleared before refilling. Without this,
        // a second onCreateView would grow it from 2 entries to 4.
        tabs.clear();
        for (int i = 0; i < mTitles.length; i++) {
            tabs.add(new TitleTabEntry(mTitles[i]));
        }

        tabLayout = (SlidingTabLayout) contentView.findViewById(R.id.ifengTabNav);
        viewPager = (ViewPager) contentView.findViewById(R.id.ifengViewPager);
        // initFragments gives the pager its adapter before initTabs binds the tab strip to that
        // pager.
        initFragments();
        initTabs();

        loadSubListIfNeeded();
        registerLoginReceiver();
        // Runs after loadSubListIfNeeded and reads Config.subscriptionItems as it stands at that
        // moment.
        loadRecSubscriptions();

        // 初始页面的统计
        Message message = handler.obtainMessage();
        // arg1 carries tab position 0. HotHandler receives the message 3000 ms later.
        message.arg1 = 0;
        handler.sendMessageDelayed(message, 3000);
        return contentView;
    }

    private void initFragments() {
        readFragment = new IfengReadFragment();
        recSubscripFragment = new MyRecSubscripFragment();
        // Cleared for the same reason as tabs, so a recreated view does not hold four pages.
        fragments.clear();
        fragments.add(readFragment);
        fragments.add(recSubscripFragment);
        final PagerAdapter mAdapter = new HotPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        // Sized after the list is filled, giving two flags that start as false.
        tabRefreshFlags = new boolean[fragments.size()];
    }

    private void initTabs() {
        tabLayout.setViewPager(viewPager, mTitles);
        tabLayout.setmSlideListener(new HotSlideListener(this));

        tabLayout.setOnTabSelectListener(new HotTabSelectListener(this));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedTab = position;
            }
        });
    }

    /**
     * Position 0 records page id guess with type ch, position 1 records msub with type other, and
     * any other position records nothing.
     */
    private void sendPageStatistic(final int position) {
        if (position == 0) {
            new PageStatistic.Builder().addID(StatisticUtil.StatisticPageType.guess.toString())
                    .addType(StatisticUtil.StatisticPageType.ch)
                    .builder().runStatistics();
        } else if (position == 1) {
            new PageStatistic.Builder().addID(StatisticUtil.StatisticPageType.msub.toString())
                    .addType(StatisticUtil.StatisticPageType.other)
                    .builder().runStatistics();
        }
    }

    @Override
    public void onRefreshTab() {
        // Only the first tab reacts; a refresh request while the subscription tab shows does
        // nothing.
        if (tabLayout.getCurrentTab() == 0 && readFragment != null) {
            readFragment.refreshData(true);
            readFragment.sendPageStatistic(false);
        }
    }

    @Override
    public void onResume() {
        // The global page id and type are set before the back record so that the record describes
        // the tab now showing. needBackRecord is then cleared, so one back navigation produces one
        // record.
        if (tabLayout.getCurrentTab() == 0) {
            StatisticUtil.currentPageId = StatisticUtil.StatisticPageType.guess.toString();
            StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.ch.toString();
        } else {
            StatisticUtil.currentPageId = StatisticUtil.StatisticPageType.msub.toString();
            StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.other.toString();
        }
        if (StatisticUtil.needBackRecord) {
            StatisticUtil.recordAction(getActivity(), StatisticUtil.StatisticRecordAction.page,
                    "id=" + StatisticUtil.currentPageId + "$ref=back$type=" + StatisticUtil.currentPageType);
            StatisticUtil.needBackRecord = false;
        }
        super.onResume();
    }

    @Override
    public void onTabPaused() {

    }

    @Override
    public void onTabResumed() {

    }

    @Override
    public void onRecordAction(StatisticUtil.StatisticRecordAction statisticRecordAction) {
        // Any record action marks every page as needing a refresh. Only a btnhot action consumes
        // the flag, and only the flag for the selected tab.
        if (null != tabRefreshFlags && tabRefreshFlags.length > 0) {
            Arrays.fill(tabRefreshFlags, true);
        }

        if (StatisticUtil.StatisticRecordAction.btnhot.equals(statisticRecordAction)) {
            refreshSelectedTab();
        }
    }

    private void refreshSelectedTab() {
        // The flag is cleared before the switch, so the selected page refreshes once per marking.
        // Tab 1 has no refresh work but still has its flag cleared.
        if (null != tabRefreshFlags && tabRefreshFlags.length > 0 && tabRefreshFlags[selectedTab]) {
            tabRefreshFlags[selectedTab] = false;

            switch (selectedTab) {
                case 0:
                    // The refresh is skipped while the read list is not visible; its flag is still
                    // cleared.
                    if (readFragment != null && readFragment.isVisible()) {
                        readFragment.refreshData(false);
                    }
                    break;
                case 1:
                    break;
            }
        }
    }

    private void loadRecSubscriptions() {
        // The URL is null when nothing is subscribed, and it is passed to ImageRequest as it is.
        final String requestUrl = buildSubscriptionUrl();
        IfengNewsApp.getBeanLoader().startLoading(new ImageRequest(requestUrl, new SubStatusListener(this), SubStatus.class, ParserFactory.subStatusParser(), true, 257));
    }

    /**
     * Joins the column ids of subscribed items with commas. For example, ids 12 (subscribed), 15
     * (not subscribed) and 20 (subscribed) give "12,20". Returns null if the item list is empty or
     * if no item is subscribed. builderIds only ever holds the preference parameters.
     */
    private String buildSubscriptionUrl() {
        String requestUrl = null;
        if (Config.subscriptionItems.size() == 0) {
            requestUrl = null;
        } else {
            final StringBuilder builder = new StringBuilder();
            final StringBuilder builderIds = new StringBuilder();
            for (SubscriptionItem item : Config.subscriptionItems) {
                if (item.isSubscribe()) {
                    builder.append(item.getColumnId()).append(",");
                }
            }
            final String extraInfo = builderIds.append(PreferenceUtil.getSubscribeParams(getActivity())).toString();
            if (builder.length() < 1) {
                requestUrl = null;
            } else {
                // Drops the trailing comma, so "12,20," becomes "12,20".
                builder.deleteCharAt(builder.length() - 1);
                // The id list and the extra parameters fill Config.subStatusUrl's two format
                // arguments, in that order.
                requestUrl = String.format(Config.subStatusUrl, builder.toString(), extraInfo);
            }
        }
        return requestUrl;
    }

    private void loadSubListIfNeeded() {
        // subListLoaded is static and is set after the load starts, so later onCreateView calls
        // skip the load. A logged-out user never triggers it.
        if (!SubscriptionLoader.subListLoaded && AccountManager.getInstance().isLoggedIn()) {
            if (LogUtil.isDebug) {
                LogUtil.debug(this, "loadSubList");
            }
            SubscriptionLoader.loadSubList(getActivity());
            SubscriptionLoader.subListLoaded = true;
        }
    }

    @Override
    public void onRecordActionWithRefresh(StatisticUtil.StatisticRecordAction statisticRecordAction, boolean isRefresh) {
        if (StatisticUtil.StatisticRecordAction.btnhot.equals(statisticRecordAction)) {
            // On the first tab, the page statistic is deferred 3000 ms through the handler, and
            // the list reloads only when isRefresh is true and the list is visible. On the second
            // tab, the statistic is sent at once.
            if (tabLayout.getCurrentTab() == 0) {
                Message message = handler.obtainMessage();
                message.arg1 = 0;
                handler.sendMessageDelayed(message, 3000);
                if (isRefresh && readFragment != null && readFragment.isVisible()) {
                    readFragment.refreshData(false);
                }
            } else {
                sendPageStatistic(1);
            }
        }
    }

    private void registerLoginReceiver() {
        loginReceiver = new LoginStateReceiver(this);
        // The receiver is kept in a field so that onSaveState can unregister the same instance.
        IntentFilter filter = new IntentFilter("com.tortemex.news2.login.state");
        getActivity().registerReceiver(loginReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveState() {
        // Stored as text; onRecoverState parses it back with Integer.parseInt.
        Config.savedStates.put(getStateKey(), "" + selectedTab);
        // Unregisters the receiver registered by registerLoginReceiver in onCreateView.
        getActivity().unregisterReceiver(loginReceiver);
    }

    @Override
    public void onRecoverState() {
        String selectedTabInfo = Config.savedStates.get(getStateKey());
        if (!TextUtils.isEmpty(selectedTabInfo)) {
            // The parsed index moves the pager, whose page listener updates the selectedTab field.
            int selectedTab = Integer.parseInt(selectedTabInfo);
            viewPager.setCurrentItem(selectedTab);
            // Removing the key makes each saved tab restore only once.
            Config.savedStates.remove(getStateKey());
        }
    }

    private LoginStateReceiver loginReceiver;

    /**
     * Receives the delayed messages posted in onCreateView and onRecordActionWithRefresh.
     */
    private Handler handler = new HotHandler(this);

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time this fragment is shown again, the subscription page reloads its subscriptions.
        if(!hidden && recSubscripFragment != null){
            recSubscripFragment.refreshSubscriptions();
        }
    }
}
