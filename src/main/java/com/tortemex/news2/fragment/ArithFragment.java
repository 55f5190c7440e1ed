/*
 * Shows a channel's news list, filled from a per-channel cache file and from signed network
 * requests that each carry an action: default, auto, down or up. requestData builds a request;
 * postExecut cleans the returned units and merges them by action, and then loadComplete or
 * loadFail updates the footer banner, the list state and the cache file. Pull-to-refresh, resume
 * and retry choose the action from two per-channel timestamps kept in preferences: default resets
 * the list after 12 hours or past 400 rows, and auto reloads after an hour. Reaching the last row
 * asks for the next page with up, guarded by loadingMore.
 */
package com.tortemex.news2.fragment;

import com.tortemex.news2.widget.PageListViewWithHeader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import unnamed.PreferenceUtil;
import unnamed.AppConfig;
import unnamed.ChannelListAdapter;
import unnamed.ResponseParser;
import unnamed.BeanLoadTask;
import unnamed.ObjectFileIo;
import unnamed.RetryCallback;
import unnamed.DeviceInfoUtils;
import unnamed.SignUtil;
import unnamed.DebugLog;
import unnamed.NetworkUtil;
import unnamed.ApiFactory;
import unnamed.ArithUiHandler;
import unnamed.CachePostTask;
import unnamed.DelayedRefreshTask;
import unnamed.ChannelItemMerger;
import unnamed.ChannelFragmentCallback;
import unnamed.LoadableView;
import unnamed.HashUtils;

public class ArithFragment extends IfengListLoadableFragment<ChannelListUnits>
		implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, PageListViewWithHeader.ListViewListener, ChannelFragmentCallback, RetryCallback {

	/**
	 * Base directory for cache files, ending in a slash.
	 */
	public static final String cacheDir = IfengNewsApp.getInstance().getFilesDir()
			.getPath() + "/";
	private ChannelList channelList;
	/** 频道信息 */
	private Channel channel;
	private View footerView;
	private TextView footerText;
	private ChannelListAdapter adapter;

	/**
	 * Row list handed to the adapter in initListView; load results grow it, and its emptiness
	 * decides between reading the cache and going to the network.
	 */
	private ArrayList<ChannelItemBean> items = new ArrayList<ChannelItemBean>();
	/**
	 * Last parsed response. The first unit's items are read as the new rows, and the whole object
	 * is what gets written to the cache file.
	 */
	private ChannelListUnits units = new ChannelListUnits();

	/**
	 * onCreate suffixes both preference keys with the decoded channel name, so each channel keeps
	 * its own times.
	 */
	private String pauseTimeKey = "pause_time";
	private String defaultTimeKey = "default_time";
	private LoadableViewWrapper loadableWrapper;
	/**
	 * Main-looper handler used for the cache post, the delayed refresh and the delayed footer
	 * messages.
	 */
	private Handler uiHandler = new ArithUiHandler(this, Looper.getMainLooper());
	/** True while an "up" request is in flight. */
	private boolean loadingMore = false;

	/**
	 * 获取FooterView
	 * 
	 * @param base
	 * @return
	 */
	public static View getFooterView(ArithFragment base) {
		return base.footerView;
	}
	
	/**
	 * 对象是否为空
	 * 
	 * @param base
	 * @return
	 */
	public static boolean isObjectEmpty(ArithFragment base, Object obj) {
		return base.isEmpty(obj);
	}
	/**
	 * These static accessors give code outside the class reach to the fragment's private fields.
	 */
	public static Handler getUiHandler(ArithFragment base) {
		return base.uiHandler;
	}
	
	public static ChannelList getChannelList(ArithFragment base) {
		return base.channelList;
	}
	
	/**
	 * One file per channel, named by a hash of the channel URL.
	 */
	private String getCacheFilePath() {
		return cacheDir + "/" + HashUtils.hash(channel.getChannelUrl());
	}

	/**
	 * 存储频道增量列表到缓存
	 * 
	 * @param items
	 *            ：频道列表
	 */
	public void saveListToCache(ArrayList<ChannelItemBean> items) {
		// Nothing is written for an empty batch or before any response has been parsed.
		if (isEmpty(items) || units == null || units.isEmpty()) {
			return;
		}
		// Replaces the items of the first list unit with the batch, or appends a new list unit if
		// there is none, then writes all units. Write errors are ignored.
		final int firstIndex = findListUnitIndex(units);
		ChannelListUnit listUnit;
		if (firstIndex >= 0) {
			listUnit = units.get(firstIndex);
			ArrayList<ChannelItemBean> cacheItems = listUnit.getItem();
			if (cacheItems == null) cacheItems = new ArrayList<ChannelItemBean>();
			else cacheItems.clear();
			cacheItems.addAll(items);
		} else {
			listUnit = new ChannelListUnit();
			listUnit.setType("list");
			// 上下拉加载的id
			listUnit.setListId(channel.getId() + "_DOWN");
			listUnit.getItem().addAll(items);
			units.add(listUnit);
		}
		try {
			File f = new File(getCacheFilePath());
			if (!f.exists()) {
				f.createNewFile();
			}
			ObjectFileIo.writeObject(f, units);

		} catch (Exception e) {
		}
	}

	/**
	 * Index of the first unit typed "list" in any case with a non-null item list, or -1. A unit of
	 * another type followed by a list unit gives 1.
	 */
	private int findListUnitIndex(final ChannelListUnits units) {
		if (units != null) {
			final int len = units.size();
			ChannelListUnit listUnit;
			for (int i = 0; i < len; i++) {
				listUnit = units.get(i);
				if (listUnit != null && listUnit.getItem() != null
						&& "list".equalsIgnoreCase(listUnit.getType())) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 从缓存中读取新闻列表
	 */
	private void loadFromCache() {
		// The cache read reuses the load pipeline: a task for the action-less URL with flag 256
		// carries the file contents, or null if reading fails, and is posted to the UI thread. If
		// that load fails, loadFail sees flag 256 and goes to the network.
		BeanLoadTask<?, ?, ChannelListUnits> cacheRequest = new BeanLoadTask<>(
				buildRequestUrl(""), ArithFragment.this, ChannelListUnits.class,
				getCacheStrategy(), false,
				256, false);
		ChannelListUnits channelListUnits = null;
		try {
			channelListUnits = (ChannelListUnits) ObjectFileIo
					.read(getCacheFilePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		cacheRequest.setResult(channelListUnits);

		uiHandler.post(new CachePostTask(this, cacheRequest));
		if (DebugLog.enabled)
			DebugLog.log(ArithFragment.this, "loadCache:" + channelListUnits);
	}

	/**
	 * 删除缓存文件
	 */
	private void deleteCache() {
		try {
			File f = new File(getCacheFilePath());
			if (f.exists()) {
				f.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The wrapper is built once in onCreate and returned each time, so it must first be
		// detached from any earlier parent; Android will not add a view that already has a parent.
		if (loadableWrapper.getParent() != null) {
			((ViewGroup) loadableWrapper.getParent())
					.removeView(loadableWrapper);
		}
		return loadableWrapper;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channel = (Channel) getArguments().get("extra.com.ifeng.news.channel");
		String channelName = "";
		// If decoding fails, the name stays empty and both keys end in a bare underscore.
		try {
			channelName = URLDecoder.decode(channel.getChannelName(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		pauseTimeKey = pauseTimeKey + "_" + channelName;
		defaultTimeKey = defaultTimeKey + "_" + channelName;
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		// The list and the wrapper must exist before initListView and initFooterView use them. The
		// footer is added after the list, so it is drawn over the list.
		RelativeLayout relativeLayout = new RelativeLayout(getActivity());
		channelList = new ChannelList(getActivity(), null, 0);
		loadableWrapper = new LoadableViewWrapper(getActivity(),
				relativeLayout);
		initListView(relativeLayout);
		initFooterView(relativeLayout);
	}

	/**
	 * 初始化新闻列表
	 * 
	 * @param relativeLayout
	 *            :相对布局，实现流控制，做为新闻列表等的父类
	 */
	private void initListView(RelativeLayout relativeLayout) {
		adapter = new ChannelListAdapter(getActivity(), channel);
		adapter.setItems(items);
		channelList.setAdapter(adapter);
		if (getActivity() instanceof PageListViewWithHeader.ListProgress) {
			channelList.setListProgress((PageListViewWithHeader.ListProgress) getActivity());
		}
		
		channelList.setPageManager(getPageManager());
		channelList.setTriggerMode(0);
		channelList.setListViewListener(this);
		channelList.setOnItemClickListener(this);
		channelList.setOnScrollListener(this);
		channelList
				.setup(getActivity(), IfengNewsApp.getImageLoader());
		loadableWrapper.setOnRetryListener((RetryCallback) this);
		relativeLayout.addView(channelList, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 初始化加载更多视图
	 * 
	 * @param relativeLayout
	 *            :相对布局，实现流控制，做为新闻列表等的父类
	 */
	public void initFooterView(RelativeLayout relativeLayout) {
		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.livelist_footer, null);
		footerText = (TextView) footerView
				.findViewById(R.id.newslist_footer_text);
		final int screenWidth = DeviceInfoUtils.getScreenWidth(getActivity());
		// A normal typeface is used on one device model and on screens narrower than 720.
		if ("GT-N7000".equals(android.os.Build.MODEL) || screenWidth < 720) {
			footerText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		}
		// Stays hidden until a load result or a failed pull shows the banner.
		footerView.setVisibility(View.GONE);
		footerText.setGravity(Gravity.CENTER_HORIZONTAL);
		relativeLayout.addView(footerView, new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Returns the signed channel URL plus an action parameter; "down" appends &action=down, and an
	 * empty type appends nothing. parseActionParam reads the action back from the request to tell
	 * results apart.
	 */
	private String buildRequestUrl(String refreshType){
		String url = SignUtil.signUrl(getActivity(), channel.getChannelUrl());
		if (!TextUtils.isEmpty(refreshType)) {
			url = url + "&action=" + refreshType;
		}
		return url;
	}

	/**
	 * 
	 * 请求网络数据
	 * 
	 * @param refreshType
	 *            ： 增量加载动作
	 */
	public void requestData(String refreshType) {
		// Saving the pause time when the request starts means isPauseExpired measures from the
		// last request sent.
		savePauseTime();
		// Flag 257 marks a network request, as opposed to 256 for the cache read; loadComplete
		// shows the new-row banner only for 257.
		BeanLoadTask<?, ?, ChannelListUnits> request = new BeanLoadTask<>(
				buildRequestUrl(refreshType), ArithFragment.this, ChannelListUnits.class,
				getCacheStrategy(), false, 257);
		request.setCacheEnabled(false);
		getLoader().load(request);
	}

	@Override
	public void pullDownRefresh(boolean b) {
		Log.d("test","ignoreExpired:"+b);
		super.pullDownRefresh(b);
		// With no rows yet, the cache is tried first; isEmpty is false for any non-null wrapper,
		// so only the row count matters here.
		if (isEmpty(items) && !isEmpty(loadableWrapper)) {
			loadFromCache();
		} else if (NetworkUtil.isNetworkAvailable()) {
			// When b is set, the refresh runs 300 ms later through DelayedRefreshTask. Otherwise,
			// more than 400 rows or a default load older than 12 hours clears the rows and the
			// cache for a fresh default load. Failing that, an hour since the last request
			// triggers an auto load; else nothing is requested.
			if (b) {
				uiHandler.postDelayed(new DelayedRefreshTask(this), 300);
			} else {
				boolean isPull = enforceRefresh;
				if (items.size() > 400 || isDefaultExpired()) {
					items.clear();
					adapter.notifyDataSetChanged();
					deleteCache();
					requestData("default");
				} else if (isPauseExpired()) {
					channelList.startRefresh();
					requestData("auto");
				}
				enforceRefresh = false;
			}
		}
	}

	@Override
	public void onRefresh() {
		// A user pull is recorded as an active refresh and asks for newer rows with down.
		recordRefreshAction(false);
		requestData("down");
	}

	private ResponseParser<ChannelListUnits> getCacheStrategy() {
		return ApiFactory.channelListParser();

	}

	@Override
	public LoadableView getLoadableView() {
		return loadableWrapper;
	}

	@Override
	public void onRetry(View retryView) {
		// Retry goes through pullDownRefresh(true): with no rows it reads the cache, otherwise it
		// schedules the delayed refresh when online.
		enforceRefresh = true;
		getLoadableView().showLoading();
		pullDownRefresh(true);
	}

	@Override
	public void loadFail(BeanLoadTask<?, ?, ChannelListUnits> request) {
		String refreshType ;
		try {
			// A missing or unparsable request param falls back to default.
			refreshType = parseActionParam(request.getParam().toString());
		} catch (Exception e) {
			refreshType = "default";
			e.printStackTrace();
		}
		// Clearing loadingMore lets the next scroll to the bottom ask for the page again.
		if ("up".equals(refreshType)) {
			loadingMore = false;
		}
		// 请求失败状态下调用
		if (isAdded() && getActivity() != null) {
			// 获取缓存失败，开始请求网络数据
			if (request.getFlag() == 256 && NetworkUtil.isNetworkAvailable()) {
				// A failed cache read with flag 256 is treated as a cache miss and becomes a
				// default network request when online. Other failures show the error state
				// instead.
				requestData("default");
			} else {
				// A failed pull shows the refresh banner, and message 101 is queued on uiHandler
				// three seconds later.
				if ("down".equals(refreshType)) {
					footerView.setVisibility(View.VISIBLE);
					Animation hyperspaceJumpAnimation = AnimationUtils
							.loadAnimation(getActivity(), R.anim.anim_scale);
					footerView.startAnimation(hyperspaceJumpAnimation);
					footerText.setText(getString(R.string.live_news_refresh));
					uiHandler.sendEmptyMessageDelayed(101, 3000);
				}
				if (NetworkUtil.isNetworkAvailable()) {
					channelList.showLoadFailed();
				} else {
					channelList.showNetworkError();
				}
				super.loadFail(request);
				channelList.stopRefresh();
			}
		}
	}

	/**
	 * 请求成功后更新列表
	 */
	@Override
	public void loadComplete(BeanLoadTask<?, ?, ChannelListUnits> request) {
		if(isAdded() && getActivity() != null){
			channelList.stopLoadMore();
			
			String refreshType ;
			try {
				refreshType = parseActionParam(request.getParam().toString());
			} catch (Exception e) {
				refreshType = "default";
				e.printStackTrace();
			}
			if ("up".equals(refreshType)) {
				loadingMore = false;
			}
	
			// The first unit is read below; an empty units list was already turned into a null
			// result in postExecut.
			units = request.getResult();
	
			// Any action except up (default, auto, down) puts the new rows on top. A result with
			// no action, such as the cache read, skips both branches and is only cached and
			// finished.
			if (!TextUtils.isEmpty(refreshType) && !refreshType.equals("up")) {
				if ("default".equals(refreshType)) {
					// Only a default load restarts the 12-hour window.
					saveDefaultTime();
				}
				ArrayList<ChannelItemBean> items = units
						.get(0).getItem();
	
				// 下拉显示更新条数提示
				if (request.getFlag() == 257) {
					footerView.setVisibility(View.VISIBLE);
					Animation hyperspaceJumpAnimation = AnimationUtils
							.loadAnimation(getActivity(), R.anim.anim_scale);
					footerView.startAnimation(hyperspaceJumpAnimation);
					// For a network result with 7 new rows, the banner reads the prefix string,
					// then 7, then the suffix; zero rows show the refresh text.
					if (items.size() > 0) {
						footerText.setText(getString(R.string.arith_footer_prefix) + items.size()
								+ getString(R.string.arith_footer_suffix));
					} else {
						footerText.setText(getString(R.string.live_news_refresh));
					}
					uiHandler.sendEmptyMessageDelayed(101, 3000);
				}
				
				this.items.addAll(0, items);
				savePauseTime();
			}
	
			// up appends the next page below the current rows.
			if (!TextUtils.isEmpty(refreshType) && refreshType.equals("up")) {
				ArrayList<ChannelItemBean> item = units.get(0).getItem();
				items.addAll(item);
				savePauseTime();
			}
			// Here items is the field, since the local list is scoped to the block above.
			saveListToCache(items);
			channelList.stopRefresh();
	
			items.clear();
	
			super.loadComplete(request);
		}
	}

	@Override
	public void postExecut(BeanLoadTask<?, ?, ChannelListUnits> request) {
		// An empty units list becomes a null result. Otherwise, untitled rows and rows already
		// listed are dropped from the first unit's items, which are then merged into the list
		// according to the action.
		units = request.getResult();
		if (units != null && units.isEmpty()) {
			request.setResult(null);
		} else {
			if (units != null) {
				ArrayList<ChannelItemBean> items = units.get(0)
						.getItem();
				removeEmptyItems(items);
	
				if (!isEmpty(this.items) && !isEmpty(items)) {
					removeDuplicates(channel, items, this.items);
				}
				
				String refreshType;
				try {
					refreshType = parseActionParam(request.getParam().toString());
				} catch (Exception e) {
					refreshType = "default";
					e.printStackTrace();
				}
	
				ChannelItemMerger.prepare(this.items);
				ChannelItemMerger.merge(items, refreshType, this.items);				
			}
			super.postExecut(request);
		}
	}

	private void removeEmptyItems(List<ChannelItemBean> items) {
		ChannelItemBean itemBean;
		Iterator<ChannelItemBean> iterator = items.iterator();
		while (iterator.hasNext()) {
			itemBean = iterator.next();
			if (TextUtils.isEmpty(itemBean.getTitle())) {
				iterator.remove();
			}
		}
	}

	private String parseActionParam(String url) {
		Uri uri = Uri.parse(url);
		return uri.getQueryParameter("action");
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onLoadMore(boolean status_last) {

	}

	@Override
	public Class<ChannelListUnits> getGenericType() {
		return null;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			StatisticUtil.recordLastVisibleItem(ChannelItemBean.class, channelList);
			// When scrolling stops, the top bar is hidden only if the first visible child's top is
			// exactly -2, and shown otherwise.
			if (channelList.getChildAt(0).getTop() == -2) {
				if (topBar != null)
					topBar.setVisibility(View.GONE);
			} else {
				if (topBar != null)
					topBar.setVisibility(View.VISIBLE);
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}

		// A scroll-state change while the last row is visible asks for the next page with "up",
		// unless one is already in flight.
		int position = view.getLastVisiblePosition();
		if (position == view.getCount() - 1 && !loadingMore) {
			channelList.setLoadMorePosition(view.getCount());
			channelList.stopLoadMore();
			loadingMore = true;
			requestData("up");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Five rows count as one page, so a first visible row of 12 gives page 3.
		scrollPage = firstVisibleItem / 5 + 1;
		if (channel != null) {
			StatisticUtil.recordUpScreen(channel, channel.getId(), scrollPage);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Null counts as empty. Strings, collections and int arrays count as empty when they have no
	 * content, and a File counts as empty when it does not exist. Any other object is never empty.
	 */
	private boolean isEmpty(Object adPopData) {
		boolean result = true;
		if (adPopData != null) {
			if (adPopData instanceof String) {
				result = TextUtils.isEmpty((String) adPopData);
			} else if (adPopData instanceof Collection<?>) {
				result = ((Collection<?>) adPopData).size() > 0 ? false : true;
			} else if (adPopData instanceof File) {
				result = ((File) adPopData).exists() ? false : true;
			} else if (adPopData instanceof int[]) {
				result = ((int[]) adPopData).length > 0 ? false : true;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * 获取当前系统时间所对应的时间戳
	 * 
	 * @return
	 */
	private long now() {
		return System.currentTimeMillis();
	}

	private void saveDefaultTime() {
		long curTime = now();

		PreferenceUtil.putLong(getActivity(), defaultTimeKey, curTime);
	}

	/**
	 * A key that was never saved reads as 0, which makes isDefaultExpired true on the first run.
	 */
	private long getDefaultTime() {
		long t = PreferenceUtil.getLong(getActivity(), defaultTimeKey,
				0L);

		if (t == 0) {
			t = 0;
		}
		return t;
	}

	private boolean isDefaultExpired() {
		// 默认12小时过期
		long t = 12 * 3600 * 1000;
		long nt = System.currentTimeMillis();
		long dt = getDefaultTime();
		// 12 hours is 43,200,000 ms.
		if (nt - dt > t) {
			return true;
		}
		return false;
	}

	private void savePauseTime() {
		long curTime = now();

		PreferenceUtil.putLong(getActivity(), pauseTimeKey, curTime);
	}

	/**
	 * Defaults to now, so a channel with no saved pause time is not expired.
	 */
	private long getPauseTime() {
		return PreferenceUtil.getLong(getActivity(), pauseTimeKey, now());
	}

	private boolean isPauseExpired() {
		// 暂停1小时
		long t = 3600 * 1000;
		// One hour is 3,600,000 ms; more time than that since the last request counts as expired.
		if (now() - getPauseTime() > t) {
			return true;
		}
		return false;
	}

	@Override
	public void onChannelResume() {
		super.onChannelResume();
		// Returning after more than an hour loads with auto and shows the refresh indicator.
		if (isPauseExpired()) {
			requestData("auto");
			if (channelList != null) {
				channelList.startRefresh();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public String getStatisticId() {
		return channel != null ? channel.getId() : getStateKey();
	}

	@Override
	public void savePosition() {
		// 保存列表位置
		int position = channelList.getFirstVisiblePosition();
		// The position is stored as text under the state key, and restorePosition removes it once
		// applied, so it is used at most once.
		AppConfig.savedStates.put(getStateKey(), position + "");
		channelList.pauseScroll();
	}

	@Override
	public void restorePosition() {
		String value = AppConfig.savedStates.get(getStateKey());
		if (!TextUtils.isEmpty(value)) {
			int position = Integer.parseInt(value);
			channelList.setSelection(position);
			AppConfig.savedStates.remove(getStateKey());
		}
	}

	@Override
	public boolean handleEvent(int event_type, int event_code) {
		if (getView() != null) {
			if (event_type == 1) {
				// Event type 1, with a view present and no rows, loads the cache. The event is
				// never reported as handled.
				if (isEmpty(items) && !isEmpty(loadableWrapper)) {
					loadFromCache();
				}
			}
		}
		return false;
	}

	@Override
	public void recordRefreshAction(boolean nm_auto) {
		// true records an automatic refresh, false a user refresh.
		if (nm_auto) {
			recordChannelAction(channel, StatisticUtil.ActionPty.auto, StatisticUtil.ActionChty.chrcmd);
		} else {
			recordChannelAction(channel, StatisticUtil.ActionPty.active, StatisticUtil.ActionChty.chrcmd);
		}
	}
}
