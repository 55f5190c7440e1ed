package com.tortemex.news2.sport_live_new;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.fragment.SportLiveNewsFragment;

/**
 * 直播ViewPager的Adapter
 */
public class SportLiveNewActivity$SportLiveNewAdapter extends FragmentStatePagerAdapter {
	final SportLiveNewActivity activity;

	public SportLiveNewActivity$SportLiveNewAdapter(SportLiveNewActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@SuppressLint("Recycle")
	@Override
	public Fragment getItem(int position) {
		IfengListLoadableFragment fragment = null;
		Bundle args = new Bundle();
		// Page order is 0 live, 1 chat, 2 news. It must match getCurrentFragment() and
		// onHeaderTabClick(). Any other position returns null.
		switch (position) {
		case 0:
			fragment = (SportLiveNewForLiveFragment) Fragment.instantiate(activity.activity,
					SportLiveNewForLiveFragment.class.getName(), args);
			activity.getSupportFragmentManager().beginTransaction().add(fragment, "live");
			break;
		case 1:
			fragment = (SportLiveNewForChatFragment) Fragment.instantiate(activity.activity,
					SportLiveNewForChatFragment.class.getName(), args);
			activity.getSupportFragmentManager().beginTransaction().add(fragment, "chat");
			break;
		case 2:
			fragment = (SportLiveNewsFragment) Fragment.instantiate(activity.activity,
					SportLiveNewsFragment.class.getName(), args);
			activity.getSupportFragmentManager().beginTransaction().add(fragment, "news");
			break;
		default:
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// This count must stay equal to the number of cases above. The activity's offscreen limit
		// of 3 keeps all pages alive.
		return 3;
	}
}
