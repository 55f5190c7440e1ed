/*
 * Runs a tabbed video section: it builds a channel list from a saved file or a built-in default,
 * shows one tab per channel on a view pager, and replaces the list when newer network data
 * differs. onCreateView must run before updateChannels, onConfigurationChanged or restoreState,
 * because they use the pager and tab layout it creates. The pager adapter and the slide and
 * tab-select listeners receive this fragment and reach its private state through the static bridge
 * methods at the end. currentPosition is the shared index into channels: setCurrentPosition writes
 * it, while the refresh, statistics and save-state code read it. fragmentCache, exposed through
 * getFragmentCache, maps channel names to weakly held page fragments.
 */
package com.tortemex.news2.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.flyco.tablayout.SlidingTabLayout;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.VideoTagBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.StatisticUtil.StatisticRecordAction;
import com.tortemex.news2.widget.IfengViewPager;
import com.jaltavia.app.BaseFragment;
import com.jaltavia.loader.LoadableFragment;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import unnamed.VideoPageListener;
import unnamed.FragmentHandler;
import unnamed.SlideListener;
import unnamed.TabSelectListener;
import unnamed.VisibilityAwareFragment;
import unnamed.ChannelPagerAdapter;
import unnamed.ObjectFileIo;
import unnamed.ChannelTab;
import unnamed.ChannelTabItem;
import unnamed.AppConfig;

/**
 * Also serves as the activity's VideoPageListener, so refresh and media-button events from the
 * host arrive through refreshCurrent, onBtnMediaAction and onBtnMediaRecord.
 */
public class IfengVideoFragment extends BaseFragment implements VideoPageListener {

    public static Boolean autoPlayEnabled = true;
    // the channels that are loaded
    public static HashSet<String> loadedChannelNames = new HashSet<String>();
    private Context context = null;

    private View rootView;
    private String[] channelNames;
    private IfengViewPager viewPager;
    /**
     * Keyed by channel name, so two channels with the same name share one entry. Because the
     * references are weak, a lookup can yield null once a page fragment has been collected.
     */
    private HashMap<String, WeakReference<Fragment>> fragmentCache = new HashMap<String, WeakReference<Fragment>>();
    private ArrayList<Channel> channels = new ArrayList<Channel>();
    private ArrayList<ChannelTab> tabItems = new ArrayList<ChannelTab>();
    private SlidingTabLayout tabLayout = null;
    private ArrayList<VisibilityAwareFragment> subFragments = new ArrayList<VisibilityAwareFragment>();
    private int currentPosition = 0; // 页面滚动将要到达的位置（跟tabLayout的位置同步）
    /**
     * The handler is built with this fragment; any delayed message it receives carries a tab index
     * in arg1.
     */
    private Handler handler = new FragmentHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be IfengTabMainActivity, otherwise a ClassCastException is
        // thrown. Registering here lets the activity call back into this fragment.
        context = getActivity();
        ((IfengTabMainActivity)getActivity()).setVideoPageListener(this);
        rootView = inflater.inflate(R.layout.ifeng_video, null);
        // initChannels must run first because the tab loop below and initViewPager both read
        // channelNames.
        initChannels();
        for (int i = 0; i < channelNames.length; i++) {
            tabItems.add(new ChannelTabItem(channelNames[i]));
        }
        tabLayout = (SlidingTabLayout)rootView.findViewById(R.id.sliding_tabs);
        tabLayout.setTabGravity(3);
        viewPager = (IfengViewPager)rootView.findViewById(R.id.viewpagger);
        initViewPager();
        // Queues the first tab index (0) for the handler after three seconds, the same shape of
        // message that onBtnMediaRecord sends for the current tab.
        Message msg = handler.obtainMessage();
        msg.arg1 = 0;
        handler.sendMessageDelayed(msg, 3 * 1000);
        return rootView;
    }

    private void initChannels() {
        // order: saved -> default
        channels = loadSavedChannels();
        // The saved list is null when the file is missing, it held an empty list, or reading it
        // failed; in all three cases the six defaults are used.
        if (channels == null || channels.isEmpty()) {
            channels = createDefaultChannels();
        }

        ArrayList<String> networkChannels = new ArrayList<String>();
        for (Channel ch : channels) {
            networkChannels.add(ch.getChannelName());
        }
        // channelNames stays index-aligned with channels, so tab i shows the name of channels[i].
        channelNames = networkChannels.toArray(new String[networkChannels.size()]);
    }

    // load the saved channles.
    private ArrayList<Channel> loadSavedChannels() {
        // Returns null when the file does not exist, because parseChannels(null) yields null, and
        // also when an IOException is caught. The unchecked cast is not guarded, so a file holding
        // another type would throw ClassCastException.
        ArrayList<Channel> exceeding = null;
        try {
            File channelsFile = getActivity().getFileStreamPath("ifeng_video_channels");
            ArrayList<VideoTagBean> exceedingLevels = channelsFile.exists()
                    ? (ArrayList<VideoTagBean>) ObjectFileIo.readObject(channelsFile) : null;
            exceeding = parseChannels(exceedingLevels);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exceeding;
    }

    // 保存频道列表
    private void saveChannels(ArrayList<VideoTagBean> beans) {
        // The raw beans are written, not the parsed channels, so each load runs parseChannels
        // again and the leading 精选 entry is rebuilt rather than stored.
        if (null != beans && !beans.isEmpty()) {
            try {
                ObjectFileIo.writeObject(getActivity().getFileStreamPath("ifeng_video_channels"),
                        beans);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据服务端返回的数据生成频道列表
     * @param beans 服务端返回的频道数据
     */
    public ArrayList<Channel> parseChannels(ArrayList<VideoTagBean> beans) {
        // data from network
        ArrayList<Channel> channelsFromNetwork = null;
        // Returns null for null or empty input. Otherwise the result always starts with a
        // synthetic 精选 channel with id "0", followed by beans of type "video" or "other" in their
        // original order; null beans and other types are dropped. Example: [video A, null, other
        // B, type X] gives [精选, A, B].
        if (null != beans && !beans.isEmpty()) {
            channelsFromNetwork = new ArrayList<Channel>();

            // 首先添加一个精选频道
            Channel chooseChannel = new Channel();
            chooseChannel.setId("0");
            chooseChannel.setChannelName("精选");
            chooseChannel.setChType("video");
            channelsFromNetwork.add(chooseChannel);

            for (VideoTagBean b : beans) {
                // avoid the tag that is null
                if (null != b) {
                    if ("video".equals(b.getChType())) {
                        Channel ch = new Channel();
                        ch.setId(b.getId());
                        ch.setChannelName(b.getName());
                        ch.setChType("video");
                        channelsFromNetwork.add(ch);
                    }else if ("other".equals(b.getChType())) {
                        Channel ch = new Channel(b.getName(), b.getApi(), b.getId());
                        ch.setChType("other");
                        channelsFromNetwork.add(ch);
                    }
                }
            }
        }
        return channelsFromNetwork;
    }

    /**
     * 添加默认使用的频道, 包括：精选、电视台、直播、音频、历史、军事
     */
    private ArrayList<Channel> createDefaultChannels() {
        // Index order here is tab order: 精选 is tab 0 and 军事 is tab 5. "video" channels carry only
        // a name and id, while "other" channels use the three-argument constructor, which also
        // gives them an address.
        ArrayList<Channel> createdChannels = new ArrayList<Channel>();
        // 精选
        Channel channel1 = new Channel();
        channel1.setChannelName("精选");
        channel1.setId("0");
        channel1.setChType("video");
        createdChannels.add(channel1);
        // 电视台
        Channel channel2 = new Channel("电视台", "http://newsvcsp.news.example/vcsp/appData/news/recommend.do?", "phtv");
        channel2.setChType("other");
        createdChannels.add(channel2);
        // 直播
        Channel channel3 = new Channel("直播", "http://api.3g.news.example/ClientNews?id=ZBPD", "live");
        channel3.setChType("other");
        createdChannels.add(channel3);
         // 音频
        Channel channel4 = new Channel("音频", "http://api.3g.news.example/api_fm_homepage", "fm");
        channel4.setChType("other");
        createdChannels.add(channel4);
        // 历史
        Channel channel5 = new Channel();
        channel5.setChannelName("历史");
        channel5.setId("3");
        channel5.setChType("video");
        createdChannels.add(channel5);
        // 军事
        Channel channel6 = new Channel();
        channel6.setChannelName("军事");
        channel6.setId("5");
        channel6.setChType("video");
        createdChannels.add(channel6);

        return createdChannels;
    }


    /**
     * Parses the network beans, and only if they differ from the current list does it swap the
     * list, rebuild the names, refresh pager and tabs, and persist the beans. An unchanged or
     * empty response leaves everything, including the saved file, as it was.
     */
    public void updateChannels(ArrayList<VideoTagBean> beans) {
        // data from network
        ArrayList<Channel> channelsFromNetwork = parseChannels(beans);
        boolean isChannelChanges = isChannelsChanged(channelsFromNetwork);
        if (isChannelChanges) {
            channels = channelsFromNetwork;
            ArrayList<String> channelName = new ArrayList<String>();
            for (Channel ch : channels) {
                channelName.add(ch.getChannelName());
            }
            channelNames = channelName.toArray(new String[channelName.size()]);
            // The adapter is notified before the tabs are rebound, so the pager count already
            // matches the new channelNames when the tab layout reads it.
            viewPager.getAdapter().notifyDataSetChanged();
            tabLayout.setViewPager(viewPager, channelNames);
            saveChannels(beans);
        }
    }

    // check if the channels changed: compare name, url and id of each channel
    private boolean isChannelsChanged(ArrayList<Channel> channelsFromNetwork) {
        // A null or empty network list reports no change, so a failed fetch never wipes the
        // current channels. The comparison is positional, so the same channels in a new order
        // count as changed. Example: local [精选, 历史] against network [精选, 军事] differs at index 1
        // and returns true.
        boolean isChannelChanged = false;
        if (channelsFromNetwork != null && !channelsFromNetwork.isEmpty()) {
            if (channelsFromNetwork.size() == channels.size()) {
                for (int i = 0; i < channels.size(); i++) {
                    Channel channel = channels.get(i);
                    Channel channelFromNetwork = channelsFromNetwork.get(i);
                    if (!channel.getChannelName().equals(channelFromNetwork.getChannelName())
                            || !channel.getChannelUrl().equals(channelFromNetwork.getChannelUrl())
                            || !channel.getJustId().equals(channelFromNetwork.getJustId())) {
                        isChannelChanged = true;
                        break;
                    }
                }
            } else {
                isChannelChanged = true; // the local channels is not as many as in network!
            }
        }
        return isChannelChanged;
    }

    private void initViewPager() {
        // The adapter uses the activity's fragment manager and holds this fragment, from which it
        // reads channel data through the static bridges.
        viewPager.setAdapter(new ChannelPagerAdapter(this, getActivity().getSupportFragmentManager()));
        tabLayout.setViewPager(viewPager, channelNames);
        tabLayout.setmSlideListener(new SlideListener(this));
        tabLayout.setOnTabSelectListener(new TabSelectListener(this));
    }

    // 切换到第一、第二个频道时进行页面统计
    private void sendTabStatistic(int position) {
        // Only the first two tab positions record a page statistic; every other position records
        // nothing.
        if (0 == position) {
            new PageStatistic.Builder()
                    .addID(StatisticUtil.StatisticPageType.chvideo.toString())
                    .addType(StatisticUtil.StatisticPageType.ch)
                    .builder()
                    .runStatistics();
        } else if (1 == position) {
            new PageStatistic.Builder()
                    .addID(StatisticUtil.StatisticPageType.fm.toString())
                    .addType(StatisticUtil.StatisticPageType.ch)
                    .builder()
                    .runStatistics();
        }
    }
    
	@Override
    public void onResume() {
		// At positions other than 0 and 1, currentPageId keeps whatever value it held before.
		if(currentPosition == 0){
			StatisticUtil.currentPageId = StatisticUtil.StatisticPageType.chvideo.toString();
		}else if(currentPosition == 1){
			StatisticUtil.currentPageId = StatisticUtil.StatisticPageType.fm.toString();
		}
		StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.other.toString();
		
		if(StatisticUtil.isBackFromBackground){ //每次从后台切回前台统计一次
			 StatisticUtil.recordAction(StatisticRecordAction.page, "id=" + StatisticUtil.currentPageId + "$ref=back" + "$type=" + StatisticUtil.currentPageType);
			 // The flag is cleared right after recording, so one return from the background
			 // produces exactly one "back" record.
			 StatisticUtil.isBackFromBackground = false;	
		}
		super.onResume();
    }

    @Override
    public void refreshCurrent() {
        // Forces a reload of the current channel without marking it as manual.
        updateFragmentState(true, false);
    }

    @Override
    public void onBtnMediaAction(StatisticRecordAction action) {
        if (StatisticRecordAction.btnmedia.equals(action)) {
            // Marks the refresh as manual without forcing it; it still becomes forced if this
            // channel has not been visited yet.
            updateFragmentState(false, true);
        }
    }

    private Fragment getCurrentFragment() {
        // currentPosition must be a valid index into channels, or get throws
        // IndexOutOfBoundsException. The result is null when the channel has no cache entry or its
        // fragment was collected.
        String key = channels.get(currentPosition).getChannelName();
        Fragment currentFragment = (fragmentCache.get(key) != null) ? fragmentCache.get(key).get() : null;
        return currentFragment;
    }

    /**
     * 更新当前Channel的LoadableFragment
     * @param enforceRefresh 是否强制刷新，首次进入的频道总是强制刷新
     * @param manualRefresh 是否手动刷新
     */
    private void updateFragmentState(boolean enforceRefresh, boolean manualRefresh) {
        // A channel counts as visited only on a non-forced call. Example: the first call for 历史
        // with enforceRefresh false adds 历史 to the set and forces the reload; the next such call
        // leaves enforce false. If the fragment is null, nothing changes; if it is not a
        // LoadableFragment, only the set can change.
        String key = channels.get(currentPosition).getChannelName();
        Fragment currentFragment = (Fragment)getCurrentFragment();
        if (currentFragment != null) {
            boolean enforce = enforceRefresh;
            if (!enforce && !loadedChannelNames.contains(key)) {
                loadedChannelNames.add(key);
                enforce = true;
            }
            if (currentFragment instanceof LoadableFragment) {
                ((LoadableFragment)currentFragment).setEnforceRefresh(enforce);
                ((LoadableFragment)currentFragment).setManualRefresh(manualRefresh);
            }
        }
    }

    @SuppressLint("NewApi")
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
        // Portrait shows the tabs, re-enables swiping and restores the system bars. Landscape
        // hides the tabs, locks the pager and goes fullscreen, so the current page has the whole
        // screen.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setNoScroll(false);
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
                View decorView2 = getActivity().getWindow().getDecorView();
                decorView2.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }else{
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setNoScroll(true);
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
                int uiOptions2 = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                View decorView1 = getActivity().getWindow().getDecorView();
                decorView1.setSystemUiVisibility(uiOptions2);
            }else{
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        // The current page is told the orientation; the instanceof test also skips a null
        // fragment.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof VideoListChannelFragment)
            ((VideoListChannelFragment)fragment).onPlayerPositionChanged(orientation);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof VisibilityAwareFragment) {
            ((VisibilityAwareFragment)fragment).onTabHidden(hidden);
        }
    }

    @Override
    public void onBtnMediaRecord(StatisticRecordAction action, boolean isNoNet) {
        if (StatisticRecordAction.btnmedia.equals(action)) {
            // The tab layout's current tab, not currentPosition, supplies the index sent to the
            // handler after three seconds.
            int currentItem = tabLayout.getCurrentTab();
            Message msg = handler.obtainMessage();
            msg.arg1 = currentItem;
            handler.sendMessageDelayed(msg, 3 * 1000);
            // With no network, the current channel is set to a forced manual refresh right away.
            if (isNoNet) {
                updateFragmentState(true, true);
            }
        }
    }

    @Override
    public void onPageShown() {

    }

    @Override
    public void onPageHidden() {

    }

    /**
     * These static bridges let helper classes reach private members. getChannels and
     * getFragmentCache return the fields themselves, so changes made by callers affect this
     * fragment.
     */
    public static void sendTabStatisticStatic(IfengVideoFragment videoFragment, int position){
    	videoFragment.sendTabStatistic(position);
    }

    public static void updateCurrentFragment(IfengVideoFragment videoFragment, boolean enforceRefresh, boolean manualRefresh){
    	videoFragment.updateFragmentState(enforceRefresh, manualRefresh);
    }

    public static String[] getChannelNames(IfengVideoFragment videoFragment){
    	return videoFragment.channelNames;
    }
    
    public static int setCurrentPosition(IfengVideoFragment videoFragment, int position){
    	// Returns the stored value so a caller can set and read it in one expression.
    	videoFragment.currentPosition = position;
    	return videoFragment.currentPosition;
    }
    
    public static ArrayList getChannels(IfengVideoFragment videoFragment){
    	return videoFragment.channels;
    }
    
    @SuppressWarnings("rawtypes")
	public static HashMap getFragmentCache(IfengVideoFragment videoFragment){
    	return videoFragment.fragmentCache;
    }


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void saveState() {
		// Stores the position as a decimal string under this fragment's state key.
		AppConfig.savedStates.put(getStateKey(), currentPosition + "");
		
	}

	@Override
	public void restoreState() {
        // Reads the position written by saveState, moves the pager to it, and then removes the
        // entry, so each saved position is restored only once. An absent or empty entry leaves the
        // position unchanged.
        String positionStr = AppConfig.savedStates.get(getStateKey());
        if(!TextUtils.isEmpty(positionStr)){
	        currentPosition = Integer.parseInt(positionStr);
	        viewPager.setCurrentItem(currentPosition);
	        AppConfig.savedStates.remove(getStateKey());
        }
	}

}
