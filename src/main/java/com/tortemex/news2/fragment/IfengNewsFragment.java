package com.tortemex.news2.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.video_module.adapter.HomeVideoFragmentAdapter;
import com.tortemex.news2.widget.ChannelMenu;
import com.tortemex.news2.widget.UniversalViewPager;
import com.jaltavia.app.BaseFragment;
import com.jaltavia.loader.LoadableFragment;

import java.util.ArrayList;

import unnamed.ChannelRecordManager;
import unnamed.ChannelRepository;
import unnamed.ChannelSyncHelper;

/**
 * The news tab: the strip of the user's default channels over a pager of their channel fragments.
 */
public class IfengNewsFragment extends BaseFragment {

    /** Set by the gallery channel when it has recorded its own page view. */
    public static boolean pageRecorded;
    /** Set by the recommend channel after its refresh. */
    public static boolean recommendRefreshed;
    /** Set by a channel that moves the pager to another channel itself. */
    public static boolean sChannelSwitching;
    /** Set by the local channel after a refresh the user asked for. */
    public static boolean userRefreshed;

    /** The channel to select once the fragment is made, as asked for before it existed. */
    private static String pendingChannelId;

    /** Whether the loading views of the channels show the search bar placeholder. */
    public boolean showSearch;
    public View headerLayout;
    /** Child 0: the channel strip; child 1: the title bar of the channel editor. */
    public ViewFlipper viewFlipper;
    public TextView titleView;
    public TextView editTextView;

    private ChannelMenu channelMenu;
    private UniversalViewPager viewPager;
    private HomeVideoFragmentAdapter adapter;
    private ChannelRepository channelRepository;
    private ArrayList<Channel> channels;
    /** The channel shown now, or null before one is selected. */
    private Channel currentChannel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelRepository = new ChannelRepository();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ifeng_news, container, false);
        headerLayout = rootView.findViewById(R.id.news_header_layout);
        viewFlipper = rootView.findViewById(R.id.news_view_flipper);
        titleView = rootView.findViewById(R.id.news_title);
        editTextView = rootView.findViewById(R.id.news_edit);
        channelMenu = rootView.findViewById(R.id.news_channel_menu);
        // the strip's channel button shows where it opens the channel editor (the video tab has its own)
        View settingsButton = channelMenu.findViewById(R.id.nav_settings_bt);
        settingsButton.setVisibility(View.VISIBLE);
        settingsButton.setOnClickListener(v -> openChannelEditor());
        viewPager = rootView.findViewById(R.id.news_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (channels != null && position < channels.size()) {
                    Channel lastChannel = currentChannel;
                    saveReadState();
                    StatisticUtil.markStartTime();
                    currentChannel = channels.get(position);
                    ChannelRecordManager.getInstance().recordChannel(currentChannel.getId());
                    reportPageView(currentChannel.getId(), lastChannel == null ? "" : lastChannel.getId());
                    loadCurrentChannel();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshChannelViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticUtil.markStartTime();
        // Channel sync updates reload the strip while the tab is resumed.
        ChannelSyncHelper.setChannelListener(success -> refreshChannelViews());
    }

    @Override
    public void onPause() {
        super.onPause();
        ChannelSyncHelper.setChannelListener(null);
    }

    /**
     * Binds strip and pager to the stored default channels, keeping the current channel (or the
     * boot channel at first) selected; a pending channel is selected once and cleared.
     */
    public void refreshChannelViews() {
        if (viewPager == null) {
            return;
        }
        ArrayList<Channel> defaults = channelRepository.getDefaultChannels();
        if (defaults.isEmpty()) {
            return;
        }
        // The same channels keep the pager's pages: a new adapter drops the pages that a recreated
        // screen (a night-mode switch) restored into the pager before its first layout.
        if (adapter != null && defaults.equals(channels) && TextUtils.isEmpty(pendingChannelId)) {
            return;
        }
        channels = defaults;
        if (currentChannel == null || !channels.contains(currentChannel)) {
            Channel bootChannel = channelRepository.getBootVisitChannel();
            currentChannel = channels.contains(bootChannel) ? bootChannel : channels.get(0);
        }
        adapter = new HomeVideoFragmentAdapter(getActivity(), getChildFragmentManager(), channels);
        viewPager.setAdapter(adapter);
        channelMenu.setChannels(viewPager, channels);
        viewPager.setCurrentItem(channels.indexOf(currentChannel), false);
        viewPager.post(this::loadCurrentChannel);
        if (!TextUtils.isEmpty(pendingChannelId)) {
            selectChannel(pendingChannelId);
            pendingChannelId = null;
        }
    }

    /** The channel button: the channel editor opens over the tab, with the shown channel as its ref. */
    private void openChannelEditor() {
        SubscriptionChannelFragment editor = new SubscriptionChannelFragment();
        PageStatisticBean bean = new PageStatisticBean();
        bean.setRef(currentChannel == null ? "" : currentChannel.getId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", bean);
        editor.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction().add(getId(), editor)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /** The channel shown now loads its list: its first page when it has none, else a refresh once it is stale. */
    private void loadCurrentChannel() {
        Fragment fragment = getCurrentChildFragment();
        if (fragment instanceof LoadableFragment && fragment.isAdded()) {
            ((LoadableFragment<?>) fragment).pullDownRefresh(false);
        }
    }

    public Channel getCurrentChannel() {
        return currentChannel;
    }

    /** The channel fragment shown now, or null. */
    public Fragment getCurrentChildFragment() {
        return adapter != null ? adapter.findFragment(currentChannel) : null;
    }

    public Fragment currentFragment() {
        return getCurrentChildFragment();
    }

    /** The head (the top bar) shows again over the given fragment's list. */
    public void updateTopBarHolder(Fragment fragment) {
        if (headerLayout != null) {
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    /** Shows the channel of the given id; an unknown id changes nothing. */
    public void selectChannel(String channelId) {
        if (channels == null || channelId == null) {
            return;
        }
        for (int i = 0; i < channels.size(); i++) {
            if (channelId.equals(channels.get(i).getId())) {
                viewPager.setCurrentItem(i, false);
                return;
            }
        }
    }

    public void selectChannel(Channel channel) {
        // the channel editor hands back its choice: the strip first takes up the stored channels
        if (channels != null && !channels.equals(channelRepository.getDefaultChannels())) {
            refreshChannelViews();
        }
        if (channel != null) {
            selectChannel(channel.getId());
        }
    }

    public void selectChannelById(String channelId) {
        selectChannel(channelId);
    }

    public void switchToChannel(String channelId) {
        selectChannel(channelId);
    }

    public static void setPendingChannelId(String channelId) {
        pendingChannelId = channelId;
    }

    /** Whether the next refresh of the shown channel counts as one the user asked for. */
    public void setRefreshing(boolean refreshing) {
        Fragment fragment = getCurrentChildFragment();
        if (fragment instanceof LoadableFragment) {
            ((LoadableFragment<?>) fragment).setManualRefresh(refreshing);
        }
    }

    /** On exit: the time spent on the shown channel is reported. */
    public void saveReadState() {
        if (currentChannel == null || StatisticUtil.getStartTime() == 0) {
            return;
        }
        float sec = (System.currentTimeMillis() - StatisticUtil.getStartTime()) / 1000f;
        StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.duration, "type=ch$id=" + currentChannel.getId()
                + "$sec=" + sec);
    }

    /** On exit: the requests of the channel pages are cancelled. */
    public void releaseResources() {
        ChannelSyncHelper.setChannelListener(null);
        if (isAdded()) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                IfengNewsApp.getInstance().getRequestQueue().cancelRequests(fragment);
            }
        }
    }

    /** Records the view of a page that the user came back to. */
    public static void recordBackPageView(String pageId, String pageType) {
        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(pageId);
        bean.setRef("back");
        bean.setType(pageType);
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
    }

    public static void setStatisticPage(String pageId, String pageType) {
        recordBackPageView(pageId, pageType);
    }

    public static void reportResumeStatistic(Activity activity, String pageId, String pageType) {
        recordBackPageView(pageId, pageType);
    }

    private static void reportPageView(String channelId, String ref) {
        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(channelId);
        bean.setRef(ref);
        bean.setType(StatisticUtil.StatisticPageType.ch.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
    }

    /** The skin config arrived: the head shows its background. */
    public void onCowLoaded(unnamed.TabStyle tabStyle) {
        if (tabStyle != null && tabStyle.getBackground() != null && headerLayout != null) {
            headerLayout.setBackground(tabStyle.getBackground());
        }
    }
}
