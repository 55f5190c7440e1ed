/*
 * Builds a vertical screen of a top bar above a relative container, which holds a channel menu, a
 * ViewPager of one web-view fragment per channel placed below the menu, and a full-size channel
 * management overlay. The constructor only builds the views and starts the base-config load;
 * setChannels must run before any page event or refresh, because those read currentChannel, which
 * setChannels sets. Page changes flow from the pager into the menu and into page-view and
 * page-leave reports on the fragments. Sorting in the overlay rewrites the channel list that the
 * menu and adapter both hold, rebuilds the pages and then reselects the channel that was showing.
 */
package com.tortemex.core.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tortemex.core.IfengEngine;
import com.tortemex.core.bean.Channel;
import com.tortemex.core.fragment.IfengWebViewFragment;
import com.tortemex.core.view.drag.DragDropListView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AdRecordManager;
import unnamed.AppConfiguration;
import unnamed.ChannelStorage;
import unnamed.ConfigUtil;
import unnamed.DeviceUtil;
import unnamed.DragItem;
import unnamed.DragSortController;
import unnamed.FragmentFactory;
import unnamed.BeanLoadTask;
import unnamed.BeanLoadListener;
import unnamed.ResponseParsers;

/**
 * UI容器
 */
public class IfengNewContentView extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener,
        ChannelItemView.ChannelItemListener, ChannelMenu.ChannelMenuListener, DragSortController.OnSortListener {
    
    /**
     * Static, so it is shared by every instance; it stays null until setChannels runs, and
     * onPageSelected, onChannelsSorted and refreshCurrentFragment all read it.
     */
    public static Channel currentChannel;
    
    /**
     * This class only ever sets it to true, after a drag sort.
     */
    public static boolean channelsChanged = false;
    
    private TopView topView;
    
    private ChannelMenu channelMenu;
    private ViewPager viewPager;
    private RelativeLayout contentContainer;
    
    /**
     * Kept so setupViewPager can place the pager below the menu with a RelativeLayout BELOW rule.
     */
    private int channelMenuId;
    private int viewPagerId;
    
    private ChannelPagerAdapter pagerAdapter;

    /**
     * Index of the last selected page; onPageSelected uses it to find the channel being left
     * before overwriting it.
     */
    private int currentPosition = 0;
    private ChannelManagementView managementView;
    private ArrayList<Channel> channels;
    
    /**
     * getItem fills this map and destroyItem empties it, so a lookup finds only fragments the
     * pager still holds.
     */
    private HashMap<String, IfengWebViewFragment> fragmentsById = new HashMap<String, IfengWebViewFragment>();
    
    private FragmentManager fragmentManager;
    
    private AppConfiguration configuration;
    
    public IfengNewContentView(Context context) {
        super(context);
        
        setOrientation(LinearLayout.VERTICAL);
        
        // The configuration is read before initViews because initViews uses it to decide whether
        // the top bar is shown.
        configuration = IfengEngine.getInstance().getConfiguration();
        initViews();
        requestBaseConfig();
    }
    /**
     * 初始化各个控件
     */
    private void initViews() {
        topView = new TopView(getContext());
        addView(topView);
        // A null configuration leaves the top bar visible.
        if (configuration != null && !configuration.isTopViewVisible()) {
            topView.setVisibility(View.GONE);
        }
        
        contentContainer = new RelativeLayout(getContext());
        addView(contentContainer);
        
        channelMenu = new ChannelMenu(getContext());
        channelMenu.setId(channelMenuId = DeviceUtil.generateViewId());
        contentContainer.addView(channelMenu);
        
        viewPager = new ViewPager(getContext());
        contentContainer.addView(viewPager);
        
        managementView = new ChannelManagementView(getContext());
        contentContainer.addView(managementView);
        
        // The cast holds because addView without params gives a RelativeLayout child
        // RelativeLayout.LayoutParams; the overlay is added last, so it draws over the menu and
        // the pager.
        RelativeLayout.LayoutParams managementParams = (RelativeLayout.LayoutParams) managementView.getLayoutParams();
        managementParams.width = LayoutParams.MATCH_PARENT;
        managementParams.height = LayoutParams.MATCH_PARENT;
        managementView.setLayoutParams(managementParams);
        
        // The overlay's complete button is handled in onClick, which saves the order and hides the
        // overlay.
        managementView.getCompleteView().setOnClickListener(this);
    }
    /**
     * 设置频道模块
     */
    public void setChannels(ArrayList<Channel> channels, FragmentManager fragmentManager) {
        
        // The list is kept by reference and given to the menu, adapter and overlay;
        // onChannelsSorted changes it in place.
        this.channels = channels;
        this.fragmentManager = fragmentManager;

        // getLayoutParams is dereferenced here, so the view must already be added to a parent
        // before this call.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        setLayoutParams(params);

        topView.layoutViews();
        channelMenu.setChannels(channels, this);
        setupViewPager(fragmentManager);
        managementView.setup(channels, this, this);
        
        // An empty list makes this get(0) throw.
        currentChannel = this.channels.get(0);
    }

    /**
     * Unlike setChannels, this leaves the layout params, currentChannel and currentPosition as
     * they were.
     */
    public void updateChannels(ArrayList<Channel> channels, FragmentManager fragmentManager) {
        this.channels = channels;
        this.fragmentManager = fragmentManager;
        channelMenu.setChannels(channels, this);
        setupViewPager(fragmentManager);
        managementView.setup(channels, this, this);
    }
    
    /**
     * Each call builds a new adapter and assigns a new view id to the pager.
     */
    private void setupViewPager(FragmentManager fragmentManager) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.addRule(RelativeLayout.BELOW, channelMenuId);
        viewPager.setLayoutParams(layoutParams);

        pagerAdapter = new ChannelPagerAdapter(this.channels, fragmentManager);

        viewPager.setId(viewPagerId = DeviceUtil.generateViewId());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }
    
    /**
     * ViewPager滑动监听器实现
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        channelMenu.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
    
    /**
     * For example, moving from page 0 (channel a) to page 2 (channel c) records c, makes c
     * current, reports a page view on c's fragment and a page leave on a's fragment, then sets
     * currentPosition to 2.
     */
    public void onPageSelected(int position) {
        channelMenu.setCurrentPosition(position);
        Channel channel = channels.get(position);
        // The channel is recorded on every selection, even when the reports below are skipped.
        AdRecordManager.getInstance().recordChannel(channel.getId());
        if (currentPosition != position) {
            // The reports are skipped when the new page holds the same channel id, as can happen
            // after a reorder moves the current channel.
            if (!channel.getId().equals(currentChannel.getId())) {
                currentChannel = channels.get(position);
                IfengWebViewFragment fragment = pagerAdapter.getFragment(currentChannel.getId());
                if (fragment != null) {
                    fragment.reportPageView();
                }
                Channel lastChannel = channels.get(currentPosition);
                fragment = pagerAdapter.getFragment(lastChannel.getId());
                if (fragment != null) {
                    fragment.reportPageLeave();
                }
            }
            currentPosition = position;
        }
    }
    
    public void onPageScrollStateChanged(int state) {
        
    }
    
    /**
     * Fragment state is saved and restored per page by FragmentStatePagerAdapter.
     */
    class ChannelPagerAdapter extends FragmentStatePagerAdapter {
        
        private ArrayList<Channel> channels;
        private int pendingRefreshCount = 0;

        public ChannelPagerAdapter(ArrayList<Channel> channels, FragmentManager fm) {
            super(fm);

            this.channels = channels;
        }

        @Override
        public Fragment getItem(int position) {
            Channel channel = channels.get(position);
            // Each call creates a new fragment and replaces any earlier map entry for the same
            // channel id.
            IfengWebViewFragment fragment = (IfengWebViewFragment) FragmentFactory.create(getContext(), channels.get(position));

            fragmentsById.put(channel.getId(), fragment);
            return fragment;
        }

        public int getCount() {
            return channels.size();
        }

        public IfengWebViewFragment getFragment(String channelId) {
            return fragmentsById.get(channelId);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map is searched by value, which removes the entry that points to this fragment
            // object.
            fragmentsById.values().remove(object);
        }

        @Override
        public void notifyDataSetChanged() {
            // The count must be set before the super call, because the pager asks getItemPosition
            // for each existing page while handling the notification; with 5 channels, the next 5
            // queries return POSITION_NONE.
            pendingRefreshCount = getCount();
            super.notifyDataSetChanged();
        }

        // 刷新后的前getCount()次查询返回POSITION_NONE，使现有页面全部重建
        @Override
        public int getItemPosition(Object object) {
            int position;

            if (pendingRefreshCount > 0) {
                position = POSITION_NONE;
                --pendingRefreshCount;
            } else {
                position = super.getItemPosition(object);
            }

            return position;
        }
    }
    
    @Override
    public DragDropListView getDragDropListView() {
        return managementView.getDragDropListView();
    }

    @Override
    public void onChannelsSorted(ArrayList<DragItem> dhs) {
        channelsChanged = true;
        // Every dragged item is cast to Channel, so the overlay must supply Channel objects.
        channels.clear();
        for(int i=0;i<dhs.size();i++){
            channels.add((Channel) dhs.get(i));
        }
        channelMenu.updateChannels(channels);
        pagerAdapter.notifyDataSetChanged();
        // The current channel is found by id at its new index; if it is absent, the pager keeps
        // its index.
        for(int i =0;i<channels.size();i++){
            if(channels.get(i).getId().equals(currentChannel.getId())){
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }
    @Override
    public void onClick(View view) {
        if (managementView.getCompleteView() == view) {
            // The order is saved under the "channel_info" key when the user presses complete.
            ChannelStorage.save(channels, "channel_info");
            managementView.setVisibility(View.GONE);
            channelMenu.invalidate();
        }
    }

    @Override
    public void onItemSelected(DragItem channelItem) {

        // The item's drag id is used directly as the page index for both the menu and the pager.
        channelMenu.setCurrentPosition(channelItem.getDragId());
        viewPager.setCurrentItem(channelItem.getDragId(), false);
        // Notifying after the jump makes the pager rebuild every page through the adapter's
        // pending-refresh count.
        pagerAdapter.notifyDataSetChanged();
        managementView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View dragView, int position) {
        // A jump is made only to a different page, with no scroll animation.
        if (position != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(position, false);
        }
    }
    
    public ChannelMenu getChannelMenu() {
        return channelMenu;
    }
    
    public TopView getTopView() {
        return topView;
    }
    public ChannelManagementView getManagementView() {
        return managementView;
    }
    
    private void requestBaseConfig() {
            IfengEngine.getInstance().getBeanLoader().load(new BeanLoadTask(ConfigUtil.buildUrl(getContext(), "http://api.newsapp.example/client_base_config?"), new BeanLoadListener<String>() {
                @Override
                public void postExecut(BeanLoadTask<?, ?, String> bean) {}

                @Override
                public void loadComplete(BeanLoadTask<?, ?, String> bean) {
                    // The result is compared as a string; "0" hides the search box with INVISIBLE,
                    // so its space is kept, and a failed load changes nothing.
                    if ("0".equals(bean.getResult())) {
                        topView.getSearchView().setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void loadFail(BeanLoadTask<?, ?, String> bean) {}
                
            }, ArrayList.class, ResponseParsers.createPassthroughParser(), 259));
    }
    
    public void refreshCurrentFragment() {
        // The fragment is null when its page has not been created yet or has been destroyed.
        IfengWebViewFragment webViewFragment = pagerAdapter.getFragment(currentChannel.getId());
        if (webViewFragment != null) {
            webViewFragment.refreshApp();
        }

    }
    
}
