/*
 * Shows one web-view fragment full-screen for a detail page described by intent extras, and
 * reports how long the page stayed open. The static starters build that intent: startDetail first
 * sends a page statistic, while startConfigDetail rewrites the URL through ConfigUtil and stores
 * the intent in IfengNewsFragment. onCreate turns the extras into a Channel plus fragment
 * arguments, reuses the fragment after recreation and starts the timer. onDestroy sends the read
 * time with fallbacks for a missing id or type.
 */
package com.tortemex.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tortemex.core.bean.Channel;
import com.tortemex.core.fragment.IfengNewsFragment;
import com.tortemex.core.fragment.IfengWebViewFragment;
import com.tortemex.core.qad.app.BaseFragmentActivity;

import unnamed.DeviceUtil;
import unnamed.PageStat;
import unnamed.StatTracker;
import unnamed.ConfigUtil;

public class DetailActivity extends BaseFragmentActivity {

	private int layoutId;
	private IfengWebViewFragment fragment;
	private Channel channel;
	private long startTime;
	private String channelType = "article";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout detailContainer = new FrameLayout(this);
		detailContainer.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The container id is kept across recreation because the restored fragment is re-attached
		// to a view with the same id.
		layoutId = savedInstanceState != null
				? savedInstanceState.getInt("detail_layout_id") : DeviceUtil.generateViewId();
		detailContainer.setId(layoutId);

		setContentView(detailContainer);
		final Intent intent = getIntent();
		final Bundle bundle = new Bundle();

		channel = new Channel();
		channel.setName(intent.getStringExtra("detail_title_key"));
		channel.setApi(intent.getStringExtra("detail_url_key"));
		channel.setId(intent.getStringExtra("detail_id_key"));
		// startDetail sets no type extra, so this can be null; onDestroy then falls back to
		// article.
		channelType = intent.getStringExtra("detail_type_key");

		bundle.putParcelable("content_key", channel);
		bundle.putString("status_key",
				intent.getStringExtra("status_key"));

		bundle.putString("detail_share_key",
				intent.getStringExtra("detail_share_key"));

		// After recreation the fragment manager has already restored the fragment under its tag;
		// adding a new one would stack two.
		fragment = savedInstanceState != null ? (IfengWebViewFragment) getSupportFragmentManager()
				.findFragmentByTag("IfengWebViewFragment") : null;
		if (fragment == null) {
			fragment = new IfengWebViewFragment();
			fragment.setArguments(bundle);
			getSupportFragmentManager()
					.beginTransaction()
					.add(layoutId, fragment,
							"IfengWebViewFragment").commit();
		}
		// onCreate runs again on recreation, so the measured time restarts then.
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("detail_layout_id", layoutId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first navigates within the web page; only when it cannot go back does the
			// default handling finish the activity.
			if (fragment.goBackIfPossible())
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static void startDetail(Context mContext, String title, String url,
			String shareTitle ,String pageCode ,String pageCategory ,String pageTitle 
			,String subcategory , String subcategoryName
			,String style,String contentType){
		// The page id is shareTitle, or the url when shareTitle is empty: shareTitle "" with url U
		// gives page id U.
		new PageStat.PageStatBuilder().setPageId(
				TextUtils.isEmpty(shareTitle) ? url : shareTitle)
		.setPageCode(pageCode)
		.setPageCategory(pageCategory)
		.setPageTitle(pageTitle)
		.setSubcategory(subcategory)
		.setSubcategoryName(subcategoryName)
		.setStyle(style)
		.setContentType(contentType)
		.build().send();
		
		final Intent intent = new Intent(mContext, DetailActivity.class);
		intent.putExtra("detail_title_key", title);
		intent.putExtra("detail_url_key", url);
		intent.putExtra("status_key", "detail_flag");
		mContext.startActivity(intent);
	}

	public static void startConfigDetail(Context mContext, String title,
			String url, String title2, int position, String channelType) {
		// An empty url opens nothing.
		if (TextUtils.isEmpty(url))
			return;
		final Intent intent = new Intent(mContext, DetailActivity.class);
		intent.putExtra("detail_title_key", title);
		intent.putExtra("detail_url_key", ConfigUtil.buildDetailUrl(url));
		intent.putExtra("status_key", "config_flag");
		intent.putExtra("detail_share_key", title2);
		intent.putExtra("detail_type_key", channelType);
		// Kept in a static field, so the latest intent outlives this call.
		IfengNewsFragment.lastDetailIntent=intent;
		mContext.startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (channel != null) {
			String id = channel.getId();
			// When the channel has no id, the page URL identifies it instead.
			if (TextUtils.isEmpty(channel.getId())) {
				id = channel.getApi();
			}
			if (TextUtils.isEmpty(channelType)) {
				channelType = "article";
			}
			// The elapsed time is measured from startTime set in onCreate.
			StatTracker.reportReadTime(channelType, id, startTime);
		}
	}
}
