/*
 * Shows a paged list of FM items for the channel whose id arrives in the intent, and opens an
 * audio detail screen when an item is tapped. Page loads from the list's page manager,
 * pull-to-refresh and retry all go through loadOnline, which builds a signed URL from nodeId and
 * page and starts a BeanLoadTask with this activity as the callback. postExecut clears results
 * whose code is not 200 or whose data list is empty. loadComplete reads the page number back from
 * the request URL, and for page 1 it clears existing data and resets paging before passing control
 * to the base class. onDestroy detaches listeners and nulls channelList, which the load callbacks
 * check before doing anything.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.IfengListLoadableActivity;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.FmChannelDataListBean;
import com.tortemex.news2.bean.FmChannelListBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.StatisticUtil.SpecialPageId;
import com.tortemex.news2.util.StatisticUtil.StatisticPageType;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.jaltavia.loader.Request.Priority;

import java.util.ArrayList;

import unnamed.FmListAdapter;
import unnamed.SignUtil;
import com.tortemex.news2.widget.PageListViewWithHeader.ListViewListener;
import unnamed.BeanLoadTask;
import unnamed.RetryCallback;
import unnamed.LoadableView;
import unnamed.ResponseParser;
import unnamed.DebugLog;
import unnamed.OnPageCloseListener;
import unnamed.AppConfig;
import unnamed.ApiFactory;

/**
 * 更多音乐更多电台
 */
public class FmChannelListActivity extends IfengListLoadableActivity<FmChannelListBean> implements View.OnClickListener, AdapterView.OnItemClickListener, ListViewListener, OnPageCloseListener, RetryCallback {
	/**
	 * Priority given to every BeanLoadTask that loadOnline creates; it is NORMAL unless a caller
	 * changes this public field.
	 */
	public Priority priority = Priority.NORMAL;
	private TextView titleView;
	private ChannelList channelList;
	private FmListAdapter adapter;
	/**
	 * Backing list handed to the adapter in initViews; loadComplete clears it when page 1 arrives
	 * while it still holds items.
	 */
	private ArrayList<FmChannelDataListBean> dataList = new ArrayList<FmChannelDataListBean>();
	private LoadableViewWrapper loadableWrapper;
	private String channelId;
	private String channelTitle;
	private ImageView backButton;
	private String pageRef;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 设置Theme
		if (AppConfig.isNightMode) {
			// The theme is set before super.onCreate and before initViews inflates the layout, so
			// the inflated views take the night or day style.
			setTheme(R.style.NightTheme);
		} else {
			setTheme(R.style.DayTheme);
		}
		super.onCreate(savedInstanceState);

		initViews();
		sendPageStatistic();
	}

	/*
	 * 初始化界面
	 */
	public void initViews() {
		Intent intent = getIntent();
		// The channel id, title and statistics ref all come from the intent; channelId is
		// concatenated into every request URL as nodeId.
		channelId = intent.getStringExtra("channel_id");
		channelTitle = intent.getStringExtra("channel_title");
		pageRef = intent.getStringExtra("ifeng.page.attribute.ref");

		View view = LayoutInflater.from(context).inflate(R.layout.fm_channel_list_activity, null);
		loadableWrapper = new LoadableViewWrapper(this, view);
		// The cast picks the RetryCallback overload of setOnRetryListener, because the wrapper
		// also has an overload taking View.OnClickListener (both are cleared in onDestroy).
		loadableWrapper.setOnRetryListener((RetryCallback) this);
		setContentView(loadableWrapper);

		backButton = view.findViewById(R.id.auth_align_left);
		titleView = view.findViewById(R.id.auth_left_text);
		channelList = view.findViewById(R.id.weibo_list);

		titleView.setText(channelTitle);
		adapter = new FmListAdapter(this);
		adapter.setItems(dataList);
		channelList.setAdapter(adapter);
		// The page manager from getPager drives the loadPage callbacks as the user scrolls.
		channelList.setPageManager(getPager());
		channelList.setTriggerMode(0);
		channelList.setListViewListener(this);
		channelList.setOnFlingListener(this);
		channelList.setOnItemClickListener(this);
		channelList.setDividerHeight(1);
		backButton.setOnClickListener(this);
	}

	protected void sendPageStatistic() {
		new PageStatistic.Builder()
				.addID(StatisticUtil.SpecialPageId.fmmore.toString())
				.addRef(pageRef)
				.addType(StatisticUtil.StatisticPageType.fmpg)
				.builder().runStatistics();
	}

	@Override
	protected void onResume() {
		StatisticUtil.currentPageId = SpecialPageId.fmmore.toString();
		StatisticUtil.currentPageType = StatisticPageType.fmpg.toString();
		channelList.setDivider(null);// 去掉分割线
		super.onResume();
	}

	private void loadOnline(int pageNo, int type) {
		String url = buildRequestUrl(pageNo);
		if (DebugLog.enabled) {
			DebugLog.logInfo(this, "loadOnline#getParams(1)=" + url);
		}
		IfengNewsApp.getBeanLoader().startLoading(
				new BeanLoadTask<>(url, this, FmChannelListBean.class, createParser(), false, type, true).setPriority(priority));
	}

	/**
	 * 频道列表的请求链接
	 */
	private String buildRequestUrl(int pageNo) {
		// Page 2 of channel "x" gives fmChannelListUrl + "?nodeId=x&page=2", which is then passed
		// through SignUtil.signUrl before it is returned.
		String requestURl = AppConfig.fmChannelListUrl + "?nodeId=" + channelId + "&page=" + pageNo;
		requestURl = SignUtil.signUrl(this, requestURl);

		return requestURl;
	}

	private ResponseParser<FmChannelListBean> createParser() {
		return ApiFactory.fmChannelListParser();
	}

	@Override
	public boolean loadPage(int itemBottom, int footerHeight) {
		super.loadPage(itemBottom, footerHeight);

		if (DebugLog.enabled) {
			DebugLog.logInfo(this, "loadPage#pageNo=" + itemBottom);
		}

		// Only page 1 with useCache set is sent as type 258; every other page is sent as type 259.
		// The method always returns false.
		boolean firstPageIsNew = itemBottom == 1 && useCache;
		loadOnline(itemBottom, firstPageIsNew ? 258 : 259);

		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// instanceof is already false for null, so only FmChannelDataListBean rows open the detail
		// screen.
		if (item != null && item instanceof FmChannelDataListBean) {

			Intent intent = new Intent(this, AudioDetailActivity.class);
			intent.putExtra("audioId", ((FmChannelDataListBean)item).getResourceId());
			// The detail page receives fmmore as its statistics ref, so it is attributed to this
			// list.
			intent.putExtra("ifeng.page.attribute.ref", SpecialPageId.fmmore.toString());
			startActivity(intent);
			overridePendingTransition(R.anim.enter_from_right, R.anim.out_to_left);
		}
	}

	@Override
	public void postExecut(BeanLoadTask<?, ?, FmChannelListBean> request) {
		FmChannelListBean bean  = request.getResult();
		// A missing bean or a code other than 200 nulls the result. The empty-list case below does
		// the same, and neither path calls super.postExecut.
		if (bean == null || bean.getCode() != 200) {
			request.setResult(null);
			return;
		}
		ArrayList<FmChannelDataListBean> list = bean.getData();
		if (list == null || list.isEmpty()) {
			request.setResult(null);
		}
	}

	@Override
	public void loadComplete(BeanLoadTask<?, ?, FmChannelListBean> request) {
		// onDestroy nulls channelList, so callbacks that arrive while finishing or after destroy must stop here.
		if (isFinishing() || channelList == null) {
			return;
		}
		channelList.stopRefresh();
		// parsePageNumber falls back to 1 when the page cannot be read, so a malformed request is
		// treated as a first-page load.
		int page = parsePageNumber(request);

		// On a first-page result, the earlier rows are dropped and the pager and page state are
		// reset before super.loadComplete, so old and new first pages are not mixed.
		if (page == 1 && dataList != null && !dataList.isEmpty()) {
			dataList.clear();
			channelList.setPageManager(getPager());
			resetPageState();
		}
		super.loadComplete(request);
	}

	@Override
	public void loadFail(BeanLoadTask<?, ?, FmChannelListBean> request) {
		// Same guard as loadComplete: a callback after finishing or after onDestroy returns
		// without touching the list.
		if (isFinishing() || channelList == null) {
			return;
		}
		if (DebugLog.enabled) {
			DebugLog.logInfo(this, "loadFail:" + request.getParam());
		}
		channelList.stopRefresh();
		super.loadFail(request);
	}

	@Override
	public void onRetry(View v) {
		getLoadableView().showLoading();
		// A retry shows the loading view, then requests page 1 as type 258; onRefresh uses type
		// 257 instead.
		loadOnline(1, 258);
	}

	@Override
	public void onRefresh() {
		loadOnline(1, 257);
	}

	/**
	 * 解析请求链接中的page
	 */
	private int parsePageNumber(BeanLoadTask<?, ?, ?> request) {
		int page = 1;
		try {
			// Any failure here (no param, no page query parameter, or a non-numeric value) is
			// caught and leaves page at 1; "...&page=3" yields 3.
			String requestURl = request.getParam().toString();

			page = Integer.parseInt(Uri.parse(requestURl).getQueryParameter("page"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return page;
	}

	@Override
	public LoadableView getLoadableView() {
		return loadableWrapper;
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so any click means going back.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.hold, R.anim.exit_from_right);
	}

	@Override
	public void finish() {
		StatisticUtil.isBackFromPage = true;
		super.finish();
		overridePendingTransition(R.anim.hold, R.anim.exit_from_right);
	}

	@Override
	public void onPageClose(int closeType) {
		// 滑动结束
		if (closeType == 2) {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		if (loadableWrapper != null) {
			// Both overloads of setOnRetryListener are cleared, so neither the RetryCallback nor
			// the click listener is left pointing at this activity.
			loadableWrapper.setOnRetryListener((RetryCallback) null);
			loadableWrapper.setOnRetryListener((View.OnClickListener) null);
			loadableWrapper.removeAllViews();
			loadableWrapper = null;
		}
		if (channelList != null) {
			channelList.setOnItemClickListener(null);
			channelList.setListViewListener(null);
			channelList.setListProgress(null);
			channelList.setOnFlingListener(null);
			channelList.release();
			channelList = null;
		}
		super.onDestroy();
	}

}
