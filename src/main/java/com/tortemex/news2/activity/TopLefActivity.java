/*
 * Shows one channel screen under a top bar titled from the launching intent's "key" extra.
 * onCreate passes that text to showFmChannel, which builds an "fm" Channel, gets the matching
 * fragment from createFragment and puts it into R.id.container. createFragment chooses a fragment
 * class from the channel's type, flag, name and id, and uses isUpdownSupported to check the lists
 * held in AppConfig.subscriptionBean. The installed fragment is kept in currentFragment and
 * returned by the static getCurrentFragment.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.fragment.ArithFragment;
import com.tortemex.news2.fragment.BeautyChannelFragment;
import com.tortemex.news2.fragment.FmFragment;
import com.tortemex.news2.fragment.HeadChannelFragment;
import com.tortemex.news2.fragment.LocalChannelFragment;
import com.tortemex.news2.fragment.NewGalleryFragment;
import com.tortemex.news2.fragment.NormalChannelFragment;
import com.tortemex.news2.fragment.RecommendChannelFragment;
import com.tortemex.news2.fragment.SaleFragment;
import com.tortemex.news2.fragment.VideoChannelFragment;
import com.tortemex.news2.fragment.WeMediaFragment;
import com.tortemex.news2.fragment.WriterFragment;
import com.tortemex.news2.hotsell.HotSellFragment;
import com.tortemex.news2.widget.IfengTop;
import com.jaltavia.loader.LoadableFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.LoadFragmentRunnable;

public class TopLefActivity extends AppBaseActivity {

	private IfengTop topBar;

	private String contentText;

	private Fragment currentFragment;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_lef_activity);

		contentText = this.getIntent().getStringExtra("key");

		topBar = (IfengTop) findViewById(R.id.top);
		// An empty or absent "key" extra leaves the bar untitled and the container empty, with
		// currentFragment still null.
		if (!TextUtils.isEmpty(contentText)) {
			topBar.setTextContent(contentText);
			showFmChannel(contentText);
		}
	}

	/**
	 * FM电台
	 */
	private void showFmChannel(String channelText) {
		// The type "fm" sends createFragment to its FmFragment branch, which is tested before the
		// flag, name and id checks.
		Channel currentChannel = new Channel("FM", "http://api.news.example/api_fm_homepage", "fm");
		currentChannel.setType("fm");
		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		currentFragment = createFragment(currentChannel);
		ft.replace(R.id.container, currentFragment);
		// commitAllowingStateLoss lets the replace run even after the activity state was saved;
		// the change may then be lost if that state is restored.
		ft.commitAllowingStateLoss();
		// Only a LoadableFragment gets the deferred load. Posting to a main-thread Handler runs
		// LoadFragmentRunnable on a later looper pass, not inside this call.
		if (currentFragment instanceof LoadableFragment) {
			Handler handler = new Handler();
			handler.post(new LoadFragmentRunnable(this));
		}
	}

	/**
	 * 根据频道类型实例化对应的Fragment
	 */
	private Fragment createFragment(final Channel currentChannel) {
		final String channelName = currentChannel.getChannelName();
		Fragment ret = null;
		Bundle b = new Bundle();
		b.putParcelable("extra.com.ifeng.news.channel", currentChannel);
		// The first matching test wins, in this order: type strings, flag 2, "sale", names from
		// string resources, the "local" channel flag, the up-down lists, then the head name.
		// Anything else gets NormalChannelFragment, so moving a branch changes the fragment a
		// channel that fits several tests receives.
		if ("shortNews".equals(currentChannel.getType()) || "shortNewsFull".equals(currentChannel.getType())) {
			ret = Fragment.instantiate(this, BeautyChannelFragment.class.getName(), b);
		} else if ("editor".equals(currentChannel.getType())) {
			ret = Fragment.instantiate(this, WriterFragment.class.getName(), b);
		} else if ("web".equals(currentChannel.getType())) {
			ret = Fragment.instantiate(this, SaleFragment.class.getName(), b);
		} else if ("fm".equals(currentChannel.getType())) {
			ret = Fragment.instantiate(this, FmFragment.class.getName(), b);
		} else if (currentChannel.getFlag() == 2) {
			ret = Fragment.instantiate(this, ArithFragment.class.getName(), b);
		} else if ("sale".equals(currentChannel.getType())) {
			ret = Fragment.instantiate(this, HotSellFragment.class.getName(), b);
		} else if (getString(R.string.channel_name_gallery).equals(channelName)) {
			ret = Fragment.instantiate(this, NewGalleryFragment.class.getName(), b);
		} else if (getString(R.string.channel_name_video).equals(channelName)) {
			ret = Fragment.instantiate(this, VideoChannelFragment.class.getName(), b);
		} else if (getString(R.string.channel_name_wemedia).equals(channelName)) {
			ret = Fragment.instantiate(this, WeMediaFragment.class.getName(), b);
		} else if (getString(R.string.channel_name_recommend).equals(channelName)) {
			ret = Fragment.instantiate(this, RecommendChannelFragment.class.getName(), b);
		} else if ("local".equals(currentChannel.getChannelFlag())) {
			ret = Fragment.instantiate(this, LocalChannelFragment.class.getName(), b);
		} else if (isUpdownSupported(channelName, currentChannel.getId())) {
			ret = Fragment.instantiate(this, HeadChannelFragment.class.getName(), b);
		} else if (getString(R.string.channel_name_head).equals(channelName)) {
			ret = Fragment.instantiate(this, HeadChannelFragment.class.getName(), b);
		} else {
			ret = Fragment.instantiate(this, NormalChannelFragment.class.getName(), b);
		}
		return ret;
	}
	
	/**
	 * 频道是否支持上下滑动
	 */
	private boolean isUpdownSupported(String channelName, String channelId) {
		// Returns true only if the support list is non-empty, contains channelId, and the
		// unsupport list lacks channelName. For example, a listed id gives true, but the same id
		// with its name in the unsupport list gives false.
		ArrayList<String> list = AppConfig.subscriptionBean.getmUpdownSupportList();
		List<String> unlist = AppConfig.subscriptionBean.getmUpdownUnsupportList();
		if (list == null || list.isEmpty()) {
			return false;
		} else if (list.contains(channelId) && !unlist.contains(channelName)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns null until showFmChannel has installed a fragment.
	 */
	public static Fragment getCurrentFragment(TopLefActivity activity) {
		return activity.currentFragment;
	}
}
