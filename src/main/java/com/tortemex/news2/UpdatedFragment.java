/*
 * Shows a paged list of numbered items and polls on a timer for newer ones. The first request
 * (type 0) clears the list, hands the result to the base class and starts the repeating
 * refreshTask. Newer items (type 1), from the timer or a pull-down, are de-duplicated and held in
 * pendingItems until the list is at its top, where onScrollTop puts them in front. Older pages
 * (type 2) are appended through the pager's data listener. The subclass maps each URL to its
 * request type, and buildUrl picks the URL from the current first or last item number.
 */
package com.tortemex.news2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.news2.sport_live_new.entity.UpdatableEntity;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.PageListViewWithHeader;
import com.jaltavia.form.PageEntity;
import com.jaltavia.view.PageListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.UrlBuilder;
import unnamed.ToastUtil;
import unnamed.NetworkState;
import unnamed.BaseItemAdapter;
import unnamed.BeanLoadTask;
import unnamed.DataRequest;
import unnamed.LoadableView;
import unnamed.ItemParser;
import unnamed.DebugLog;

/**
 * List fragment that periodically polls for newer items and keeps them
 * pending until they can be merged at the top of the list.
 */

public abstract class UpdatedFragment <T extends PageEntity, E extends UpdatableEntity> extends
		IfengListLoadableFragment<T> implements PageListViewWithHeader.OnScrollTopListener,
		PageListView.ListViewListener {

	/**
	 * Static, so one main-thread handler is shared by every instance; each instance posts and
	 * removes only its own refreshTask.
	 */
	protected static Handler uiHandler = new Handler(Looper.getMainLooper());
	/**
	 * Items on screen, newest first: newer items are inserted at index 0 and older pages appended
	 * at the end.
	 */
	protected ArrayList<E> items = new ArrayList<>();
	private LoadableViewWrapper loadableWrapper;
	/**
	 * Newer items fetched while the list is not at its top, newest first, held until onScrollTop
	 * inserts them at index 0 of items.
	 */
	protected ArrayList<E> pendingItems = new ArrayList<>();
	protected BaseItemAdapter<E> adapter;
	protected ChannelList channelList;
	/**
	 * Cleared once an older-page request returns no data; after that loadPage sends no request but
	 * still calls the base implementation.
	 */
	private boolean hasMore = true;
	private long refreshInterval;
	/**
	 * Keeps refreshTask from being posted twice; set after a successful first load or a retry,
	 * cleared when the first load fails.
	 */
	private boolean refreshScheduled;
	protected boolean firstLoadDone;
	/**
	 * True while a newer-items (type 1) request is out, so loadData drops further ones until a
	 * result or failure clears it.
	 */
	private boolean loadingMore;
	/**
	 * Set between onStop and onResume; refreshTask keeps rescheduling itself but skips loading
	 * while it is set.
	 */
	private boolean stopped;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		initList();

		// A view that still has a parent cannot be added to another container, so the wrapper is
		// detached from any earlier one first.
		if (loadableWrapper.getParent() != null) {
			((ViewGroup) loadableWrapper.getParent()).removeView(loadableWrapper);
		}
		return loadableWrapper;
	}

	/**
	 * Order matters: onPreInit runs before the subclass factories, the adapter exists before the
	 * list it is set on, and initPager needs channelList because it hands the pager to it.
	 */
	private void initList() {
		onPreInit();
		refreshInterval = getRefreshInterval();
		adapter = createAdapter();
		adapter.setItems(items);
		channelList = new ChannelList(getActivity(), null, 0);
		channelList.setAdapter(adapter);
		channelList.setOnScrollTopListener(this);
		channelList.setListViewListener(this);
		loadableWrapper = createLoadableView(channelList);
		loadableWrapper.setOnRetryListener(this);
		initPager();
	}

	public void onPreInit() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first page is asked for once the list is built, as ListLoadableActivity does.
		if (items.isEmpty() && !getPager().isLoadingMore()) {
			getPager().loadNextPage();
		}
	}

	/**
	 * Only newer-items requests are throttled: a second one is dropped while loadingMore is set.
	 * The loader reports back to loadComplete or loadFail.
	 */
	private void loadData(boolean byUser) {
		String url = buildUrl(byUser);
		if (getRequestType(url) == 1) {
			if (loadingMore) {
				return;
			}
			loadingMore = true;
		}
		if (DebugLog.enabled) {
			logDebug("loadOnline", url);
		}
		getLoader().startLoading(
				new DataRequest(url,
						this, getGenericType(), createParser(), false, 259));
	}

	/**
	 * An empty list always fetches the base page; otherwise byUser asks for items newer than the
	 * top one and false for items older than the bottom one. Example: with items numbered 90 down
	 * to 71 and pendingItems starting at 95, a refresh asks for items newer than 95, while the
	 * pager asks for items older than 71.
	 */
	private String buildUrl(boolean byUser) {
		String url;
		if (items.size() == 0) {
			url = UrlBuilder.build(getActivity(), getBaseUrl());
		} else {
			if (byUser) {
				// Pending items are newer than anything shown, so the first pending number is used
				// when there is one, and they are not fetched again.
				String latestId = pendingItems.size() == 0 ? items.get(0).getNumber() : pendingItems.get(0).getNumber();
				url = UrlBuilder.build(getActivity(), getNewerUrl(latestId));
			} else {
				String oldestId = items.get(items.size() - 1).getNumber();
				url = UrlBuilder.build(getActivity(), getOlderUrl(oldestId));
			}
		}
		return url;
	}

	protected void onBeforeFirstLoad(T data) {

	}

	public boolean isMergeEnabled() {
		return true;
	}

	protected void onMergeData(ArrayList<E> oldItems, T newData) {

	}

	protected void onBeforeMerge(ArrayList<E> items) {

	}

	public void onAfterFirstLoad(T data) {

	}

	public void onPullDownLoaded(T data) {

	}

	protected void onLoadMoreLoaded(T data) {

	}

	public void adjustScroll(boolean preInitMerge) {
	}

	/**
	 * The index advances only when an item is kept, because remove(i) shifts the next item into
	 * slot i. Example: new numbers [5, "", 3, 7] against old [3, 2] leave [5, 7].
	 */
	protected void removeDuplicates(ArrayList<E> newItems, ArrayList<E> oldItems) {
		List<String> nums = new ArrayList<>();
		for (E item : oldItems) {
			nums.add(item.getNumber());
		}
		// Drops items without a number and items already present in oldItems
		for (int i = 0; i < newItems.size();) {
			if (!TextUtils.isEmpty(newItems.get(i).getNumber()) && !nums.contains(newItems.get(i).getNumber())) {
				i++;
				continue;
			}
			newItems.remove(i);
		}
	}

	@Override
    public void loadComplete(final BeanLoadTask<?, ?, T> req) {
		// A request without a result changes nothing except the newer-items loading flag.
		if(req.getResult() == null){
			if (getRequestType(req.getUrl().toString()) == 1) {
				loadingMore = false;
			}
			return;
		}
		// Type 0 is the first load; firstLoadDone is set between the two hooks, after the base
		// class has handled the result.
		if (getRequestType(req.getUrl().toString()) == 0) {
			items.clear();
			channelList.setRefreshTime(AppConfig.getRefreshTime());
			channelList.stopRefresh();
			if (!refreshScheduled) {
				// The first poll runs refreshInterval milliseconds after the first successful
				// load.
				uiHandler.postDelayed(refreshTask, refreshInterval);
				refreshScheduled = true;
			}
			if (DebugLog.enabled) {
				logDebug("loadComplete", "第一次进入请求数据");
			}
			onBeforeFirstLoad(req.getResult());
			super.loadComplete(req);
			firstLoadDone = true;
			onAfterFirstLoad(req.getResult());
		} else if (getRequestType(req.getUrl().toString()) == 1) {
			// The result list is filtered against both shown and pending items before going in
			// front of pendingItems, so polls that return overlapping items add each number once.
			if (req.getResult().getData().size() > 0) {
				removeDuplicates((ArrayList<E>) req.getResult().getData(), items);
				if (!pendingItems.isEmpty()) {
					removeDuplicates((ArrayList<E>) req.getResult().getData(), pendingItems);
				}
				onMergeData(pendingItems, req.getResult());
				pendingItems.addAll(0, (ArrayList<E>) req.getResult().getData());
				if (!(channelList.getFirstVisiblePosition() == 0) && pendingItems.size() > 0) {
					adjustScroll(true);
				}
			}
			// At the top the pending items are merged at once instead of waiting for a scroll.
			if (channelList.getFirstVisiblePosition() == 0) {
				onScrollTop();
			}
			channelList.setRefreshTime(AppConfig.getRefreshTime());
			channelList.stopRefresh();
			onPullDownLoaded(req.getResult());
			loadingMore = false;
			if (DebugLog.enabled) {
				logDebug("loadComplete", "下拉刷新");
			}
		} else {
			// An empty older page ends paging: the footer is removed, and the no-more toast shows
			// only if the list holds at least one full page.
			if (getRequestType(req.getUrl().toString()) == 2 && req.getResult().getData().size() == 0) {
				hasMore = false;
				if (items.size() >= channelList.pageSize) {
					ToastUtil.show(getActivity(), R.string.has_no_more);
				}
				channelList.removeFooterView(channelList.getFooter());
				onLoadMoreLoaded(req.getResult());
				if (DebugLog.enabled) {
					logDebug("loadComplete", "上拉翻页");
				}
			}
			// Every result that is neither type 0 nor type 1, empty or not, still goes to the base
			// class.
			super.loadComplete(req);
		}
	}

	@Override
    public void loadFail(BeanLoadTask<?, ?, T> req) {
		super.loadFail(req);
		// A failed first load cancels the timer, so polling resumes only through onRetry.
		if (getRequestType(req.getUrl().toString()) == 0) {
			if (refreshScheduled) {
				uiHandler.removeCallbacks(refreshTask);
				refreshScheduled = false;
			}
		}
		if (getRequestType(req.getUrl().toString()) == 1) {
			loadingMore = false;
		}
		if (DebugLog.enabled) {
			logDebug("loadFail");
		}
		channelList.stopRefresh();
	}

	@Override
    public boolean loadPage(int pageNo, int pageSize) {
		// With an empty list loadData(false) requests the base page, so the pager's first page
		// becomes the type 0 load.
		if (hasMore) {
			loadData(false);
		}
		return super.loadPage(pageNo, pageSize);
	}

	@Override
    public void initPager() {
		super.initPager();
		channelList.setPageManager(getPager());
		// The first and the older pages that the pager loads are appended to the list.
		getPager().setDataListener(data -> {
			if (data != null) {
				items.addAll((java.util.List<E>) data);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
    public void refresh() {
		loadData(true);
	}

	@Override
    public void onDestroy() {
		// Removes this instance's pending refreshTask from the shared static handler, which would
		// otherwise keep running it after the fragment is gone.
		if (refreshScheduled) {
			uiHandler.removeCallbacks(refreshTask);
		}
		super.onDestroy();
	}

	@Override
    public LoadableView getLoadableView() {
		return loadableWrapper;
	}

	/**
	 * Reschedules itself after every run, even while stopped, so polling continues until the
	 * callback is removed.
	 */
	protected Runnable refreshTask = new Runnable() {
		@Override
        public void run() {
			if (!stopped) {
				loadData(true);
			}
			uiHandler.postDelayed(this, refreshInterval);
		}
	};

	@Override
    public void onScrollTop() {
		if (null != getActivity()) {
			// adjustScroll gets true while items remain pending and false right after a merge;
			// with merging disabled pendingItems are left as they are.
			if (pendingItems.size() > 0 && isMergeEnabled()) {
				onBeforeMerge(items);
				items.addAll(0, pendingItems);
				adapter.notifyDataSetChanged();
				// Cleared after the merge so the same items are not added again on the next scroll
				// to the top.
				pendingItems.clear();
				adjustScroll(false);
			} else if (pendingItems.size() > 0 && !isMergeEnabled()) {
				adjustScroll(true);
			}
		}
	}

	@Override
	public void onRetry(View v) {
		super.onRetry(v);
		// Restarts the timer that a failed first load cancelled.
		if (!refreshScheduled) {
			uiHandler.postDelayed(refreshTask, refreshInterval);
			refreshScheduled = true;
		}
	}

	@Override
    public void onResume() {
		stopped = false;
		super.onResume();
	}

	@Override
    public void onStop() {
		stopped = true;
		super.onStop();
	}

	@Override
	public void onRefresh(boolean byUser) {
		// Runs 300 ms later on the main thread. Offline, pending items are merged if there are
		// any, else a network error toast shows; online, a newer-items load starts.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if (!NetworkState.isConnected()) {
						if (pendingItems.size() > 0) {
							onScrollTop();
							channelList.stopRefresh();
						} else {
							ToastUtil
									.getInstance(getActivity())
									.show(R.drawable.toast_slice_wrong,
											R.string.network_err_title,
											R.string.network_err_message);
						}
					} else {
						loadData(true);
						channelList.stopRefresh();
					}
				} catch (Exception e) {
				}
			}
		}, 300);
	}

	private void logDebug(String... args) {
		DebugLog.log(UpdatedFragment.class, args);
	}

	public abstract LoadableViewWrapper createLoadableView(ChannelList channelList);

	/**
	 * Returns 0 for the first load, 1 for newer items and 2 for the next page.
	 */
	public abstract int getRequestType(String url);

	public abstract String getBaseUrl();

	/**
	 * Receives the number of the newest known item, taken from pendingItems or items.
	 */
	public abstract String getNewerUrl(String number);

	/**
	 * Receives the number of the last item in items.
	 */
	public abstract String getOlderUrl(String number);

	/**
	 * Delay in milliseconds, used both before the first poll and between polls.
	 */
	public abstract long getRefreshInterval();

	public abstract BaseItemAdapter<E> createAdapter();

	public abstract ItemParser<T> createParser();
}
