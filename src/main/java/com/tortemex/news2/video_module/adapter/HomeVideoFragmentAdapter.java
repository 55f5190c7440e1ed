/*
 * Supplies a view pager with one fragment per channel. createItem builds each fragment through the
 * channel fragment factory, clearing exposure-duration tracking first, and tags it in the fragment
 * manager with the channel's name. findFragment uses that same name as a tag to look the fragment
 * up again. The channel list passed to the constructor is kept by reference, and getCount and
 * getPageTitle read it directly.
 */
package com.tortemex.news2.video_module.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.util.BaseChannelFragmentPagerAdapter;

import java.util.ArrayList;

import unnamed.ChannelFragmentFactory;
import unnamed.ExposureDurationTracker;

public class HomeVideoFragmentAdapter extends BaseChannelFragmentPagerAdapter {

    private Context context;
    private FragmentManager fragmentManager;
    private ArrayList<Channel> channels = new ArrayList<>();

    public HomeVideoFragmentAdapter(Context context, FragmentManager fm, ArrayList<Channel> channels) {
        super(fm);
        this.context = context;
        this.fragmentManager = fm;
        this.channels = channels;
    }

    @Override
    public Fragment createItem(int position) {
        Fragment fragment = null;
        // Positions outside the list, or a null entry, give a null fragment rather than an
        // exception.
        if (!channels.isEmpty() && position < channels.size() && channels.get(position) != null) {
            Channel channel = channels.get(position);
            fragment = createFragment(context, channel);
            fragmentManager.beginTransaction().add(fragment, channel.getName());
        }
        return fragment;
    }

    private Fragment createFragment(Context context, Channel channel) {
        // Exposure-duration tracking is reset each time a channel fragment is built, before the
        // factory is called.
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
     * Returns null when there is no fragment manager or no channel; otherwise it looks up the tag
     * equal to the channel name.
     */
    public Fragment findFragment(Channel channel) {
        return (fragmentManager != null) && (channel != null) ? fragmentManager.findFragmentByTag(channel.getName()) : null;
    }
}
