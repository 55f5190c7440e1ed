/*
 * Shows recommended channels grouped under headings in an expandable list, loaded from a signed
 * URL passed in the intent. onCreate reads the page reference, reports a page view, builds the
 * list inside a loading wrapper and then requests the data. postExecut prunes empty groups from
 * the response. loadComplete copies the groups into the map the adapter reads, stamps each item
 * with the page id and expands every group. loadFail shows a toast and, while nothing is shown
 * yet, a retry view whose onRetry loads again.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SplendidRecommendData;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengTop;
import com.tortemex.news2.widget.LoadableViewWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.GroupCollapseListener;
import unnamed.TopBarClickListener;
import unnamed.SplendidGroupAdapter;
import unnamed.ChannelItemClickHelper;
import unnamed.SignUtil;
import unnamed.ToastUtil;
import unnamed.NetworkUtil;
import unnamed.BeanLoadTask;
import unnamed.NetDataListener;
import unnamed.RetryCallback;
import unnamed.SwipeBackHelper;
import unnamed.OnPageCloseListener;
import unnamed.ApiFactory;

public class SplendidRecommendActivity extends AppBaseActivity implements android.widget.ExpandableListView.OnChildClickListener, android.widget.ExpandableListView.OnGroupClickListener, NetDataListener<SplendidRecommendData>, RetryCallback, OnPageCloseListener {

	private ExpandableListView listView;
	private LoadableViewWrapper loadableWrapper;
	private String extensionUrl;
	private String pageId;
	private String pageRef;
	/**
	 * The adapter is built on this same map, so loadComplete refills it in place instead of
	 * replacing it. onDestroy sets it to null, which the null check in loadComplete guards
	 * against.
	 */
	private HashMap<String, ArrayList<ChannelItemBean>> groupData = new HashMap<String, ArrayList<ChannelItemBean>>();
	private SplendidGroupAdapter adapter;
	private SwipeBackHelper gestureDetector;

	/**
	 * The list view must exist before the wrapper that holds it, and loadData comes last because
	 * its callbacks use the wrapper and the adapter.
	 */
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.splendid_recommend_activity);
		parseIntent();
		sendPageStatistic();
		initListView();
		initLoadableView();
		initTopBar();
		loadData();
	}

	private void initLoadableView() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.content);
		loadableWrapper = new LoadableViewWrapper(this, listView);
		linearLayout.addView(loadableWrapper, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		loadableWrapper.setOnRetryListener(this);
	}

	private void initListView() {
		gestureDetector = SwipeBackHelper.create(this);
		adapter = new SplendidGroupAdapter(activity, groupData);
		listView = new ExpandableListView(this);
		listView.setGroupIndicator(null);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		// A transparent selector and a background of -1, which is opaque white as an ARGB int,
		// keep rows from showing a press highlight.
		listView.setSelector(new ColorDrawable(0));
		listView.setBackgroundColor(-1);
		listView.setOnChildClickListener(this);
		listView.setOnGroupCollapseListener(new GroupCollapseListener(this));
	}


	private void initTopBar() {
		IfengTop ifengTop = (IfengTop) findViewById(R.id.if_top_bar);
		ifengTop.setTextContent(getString(R.string.splendid_recommend_title));
		// Every tap on the top bar goes to onPageClose, which reacts only to the value 2.
		ifengTop.setAllContentClickListener((TopBarClickListener) this::onPageClose);
	}

	@Override
	public void initIntentData() {
		super.initIntentData();
		// This is the URL that loadData signs; when it is empty, loading fails straight away.
		extensionUrl = (String) getExtra("extension_url");
	}

	public void loadData() {
		// A missing URL goes straight to the failure path. loadFail does not read its
		// argument, so null is accepted.
		if (TextUtils.isEmpty(extensionUrl)) {
			loadFail((BeanLoadTask<?, ?, SplendidRecommendData>) null);
		} else {
			String signedUrl = SignUtil.sign(extensionUrl);
			// This activity is the listener, so the queue's result comes back through postExecut,
			// loadComplete or loadFail.
			BeanLoadTask request = new BeanLoadTask(signedUrl, this,
					SplendidRecommendData.class, ApiFactory.getSplendidRecommendParser(), false, 257);
			IfengNewsApp.getRequestQueue().add(request);
		}
	}

	private void parseIntent() {
		// The page id is the same on every launch, while pageRef stays null unless the channel
		// extra is a Channel.
		pageId = StatisticUtil.StatisticPageType.rexcell.toString();
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			Bundle bundle = intent.getExtras();
			Object object = bundle.getParcelable("extra.com.ifeng.news2.channel");
			if (object != null && object instanceof Channel) {
				pageRef = ((Channel) object).getStatistic();
			}
		}
	}

	private void sendPageStatistic() {
		new PageStatistic.Builder().addID(pageId).addRef(pageRef).addType(StatisticUtil.StatisticPageType.other).builder().runStatistics();
	}

	protected void onResume() {
		// The shared static page fields are set before super.onResume so that anything run there
		// sees this page.
		StatisticUtil.currentPageId = pageId;
		StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.other.toString();
		super.onResume();
	}

	protected void onDestroy() {
		// The wrapper is nulled before groupData, and loadFail tests the wrapper first, so its
		// groupData.isEmpty() call is skipped after destroy.
		if (loadableWrapper != null) {
			loadableWrapper.removeAllViews();
			loadableWrapper = null;
		}
		if (groupData != null) {
			groupData.clear();
			groupData = null;
		}
		if (adapter != null) {
			adapter.release();
			adapter = null;
		}
		super.onDestroy();
	}

	public void expandAllGroups() {
		int count = adapter.getGroupCount();
		// Group indexes run from 0 to count minus 1, so with three groups this expands 0, 1 and 2.
		for (int i = 0; i < count; ++i) {
			listView.expandGroup(i);
		}
	}

	public void openSplendidList(String url, String title) {
		Intent intent = new Intent(this, WeMediaListActivity.class);
		intent.putExtra("extension_url", url);
		intent.putExtra("title", title);
		// The new list screen gets this page's id as its referring page.
		intent.putExtra("ifeng.page.attribute.ref", pageId);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	public boolean dispatchTouchEvent(MotionEvent motionevent) {
		// When the helper consumes the event, normal dispatch to the views is skipped.
		return gestureDetector.onTouchEvent(motionevent) || super.dispatchTouchEvent(motionevent);
	}

	public boolean onChildClick(ExpandableListView listView, View group, int groupPos, int childPos, long id) {
		ChannelItemBean item = adapter.getChildBean(groupPos, childPos);
		// Feature channels open a further list screen; every other item type goes to the shared
		// click helper. Returning true marks the click as handled.
		if ("featureChannel".equals(item.getType())) {
			openSplendidList(item.getUrl(), item.getChannelName());
		} else {
			TextView textView = (TextView) group.findViewById(R.id.item_title);
			ChannelItemClickHelper.handleClick(activity, item, textView, null, group);
		}
		return true;
	}

	public boolean onGroupClick(ExpandableListView listView, View view, int i, long l) {
		// Returning false leaves the default expand and collapse behaviour in place.
		return false;
	}

	@Override
	public void onPageClose(int topBar) {
		if (topBar == 2) onBackPressed();
	}

	@Override
	public void postExecut(BeanLoadTask<?, ?, SplendidRecommendData> request) {
		// Groups with a null or empty list are removed, and a response left with no groups gets a
		// null result. loadComplete reads the result and its data without a null check.
		SplendidRecommendData recommendData = request.getResult();
		if (recommendData != null) {
			HashMap<String, ArrayList<ChannelItemBean>> items = recommendData.getData();
			// drop groups that have no items
			Iterator<String> iterator = items.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				ArrayList<ChannelItemBean> itemBeans = items.get(key);
				// Removing through the iterator keeps the walk over the key set valid while
				// entries are dropped.
				if (itemBeans == null || itemBeans.isEmpty()) iterator.remove();
			}
			if (items.isEmpty()) request.setResult(null);
		} else {
			request.setResult(null);
		}
	}

	@Override
	public void loadComplete(BeanLoadTask<?, ?, SplendidRecommendData> request) {
		if (loadableWrapper != null) {
			loadableWrapper.showContent();
		}
		if (groupData != null) {
			groupData.clear();
			groupData.putAll(request.getResult().getData());
			if (!groupData.isEmpty()) {
				// Groups with an empty key are not stamped, but they stay in the map and are still
				// shown.
				for (Iterator<String> iterator = groupData.keySet().iterator();
				     iterator.hasNext();) {
					String key = iterator.next();
					if (!TextUtils.isEmpty(key)) {
						ArrayList<ChannelItemBean> channelItemBeans = groupData.get(key);
						if (channelItemBeans != null && !channelItemBeans.isEmpty()) {
							for (int i = 0; i < channelItemBeans.size(); i++) {
								ChannelItemBean channelItemBean = channelItemBeans.get(i);
								if (channelItemBean != null) {
									channelItemBean.setPageid(pageId);
								}
							}
						}
					}
				}
			}
			adapter.notifyDataSetChanged();
			expandAllGroups();
		}
	}

	@Override
	public void loadFail(BeanLoadTask<?, ?, SplendidRecommendData> request) {
		// The toast text depends on whether any network is available at the moment of failure.
		if (!NetworkUtil.isNetworkAvailable()) {
			ToastUtil.from(this).show(R.drawable.toast_icon_warning, R.string.toast_no_network_title, R.string.toast_no_network_message);
		} else {
			ToastUtil.from(this).show(R.drawable.toast_icon_warning, R.string.toast_action_failed_title, R.string.toast_action_failed_message);
		}
		if (loadableWrapper != null && groupData.isEmpty()) {
			loadableWrapper.showRetry();
		}
	}

	public void onRetry(View view) {
		if (loadableWrapper != null) {
			// loadData with a missing URL comes straight back to loadFail, which shows the retry
			// view again.
			loadableWrapper.showLoading();
		}
		loadData();
	}

	public void finish() {
		// The static flag is set before super.finish() so that the next screen sees it.
		StatisticUtil.isBackFromEditor = true;
		super.finish();
	}
}
