/*
 * Serves one fragment page per Channel in the channels list, which the adapter keeps as the same
 * list object it was given. A channel's name is both its page title and its fragment tag, so
 * findFragment can fetch a page already added under that tag. Two channels with the same name
 * would share one tag. getItem builds each page by running PreloadHelper.preload() and then asking
 * ChannelFragmentFactory for the fragment.
 */
package com.tortemex.news2.video_module.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.util.CustomFragmentStatePagerAdapter;

import java.util.ArrayList;

import unnamed.ChannelFragmentFactory;
import unnamed.ListUtils;
import unnamed.PreloadHelper;

public class ChannelsFragmentAdapter extends CustomFragmentStatePagerAdapter {

    public ArrayList<Channel> channels;
    public final Context context;
    public final FragmentManager fragmentManager2;

    public ChannelsFragmentAdapter(Context context, FragmentManager fm, ArrayList<Channel> channelList, int channelMaxCount) {
        super(fm, channelMaxCount);
        this.context = context;
        this.fragmentManager2 = fm;
        channels = channelList;
    }

    @Override
    public String makeFragmentTag(int pos) {
        // An empty list or an index past the end gives a null tag here. getCount and getPageTitle
        // index channels directly, so they need it non-null and in range.
        if (!ListUtils.isEmpty(channels) && pos < channels.size()) {
            return channels.get(pos).getName();
        }
        return null;
    }

    /**
     * Looks up an already added fragment by the channel's name tag.
     */
    public Fragment findFragment(Channel channel) {
        if (fragmentManager2 != null && channel != null) {
            return fragmentManager2.findFragmentByTag(channel.getName());
        }
        return null;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A null entry in the list, like an index past the end, yields no fragment.
        if (!ListUtils.isEmpty(channels) && position < channels.size() && null != channels.get(position)) {
            Channel channel = channels.get(position);
            return createFragment(context, channel);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getName();
    }

    private Fragment createFragment(Context context, Channel channel) {
        PreloadHelper.preload();
        return ChannelFragmentFactory.createChannelFragment(context, channel);
    }
}
