/*
 * Shows a two-pane browser of column subscriptions: a first request fetches the category list for
 * the left list, and picking a category fetches that category's entries, twenty per page, into the
 * right list. The activity's own loadComplete stores the list in subscriptionList, rebuilds the
 * views and requests the first category. loadSubCategory then replaces the right list, and
 * loadNextPage appends to it when the user reaches its last row. currentPage, totalPages,
 * selectedIndex and subCategoryGeneration are shared by these paths; the generation counter lets
 * failure handlers and page appends ignore responses from an earlier category selection. A changed
 * flag, set when a follow changes, is handed back to the caller in finish.
 */
package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.ColumBaseBean;
import com.tortemex.news2.bean.SubscriptionCategoryInfo;
import com.tortemex.news2.bean.SubscriptionList;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengTop;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.DeviceInfoUtils;
import unnamed.FollowCategoryAdapter;
import unnamed.LinkRouter;
import unnamed.LoadableView;
import unnamed.NetworkUtil;
import unnamed.ResponseParsers;
import unnamed.RetryListener;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;

@NBSInstrumented
public class ColumSubscriptionsListActivity extends BaseFragmentActivity implements FollowCategoryAdapter.OnFollowChangeListener, AbsListView.OnScrollListener, BeanLoadListener<ColumBaseBean>, RetryListener {
	private ListView subList;
	private FollowCategoryAdapter adapter;
	private LoadableViewWrapper loadableWrapper;
	/**
	 * Category list from the first request. CategoryAdapter reads it directly, so the left list is
	 * only built after it is set.
	 */
	private SubscriptionList subscriptionList = null;
	/**
	 * Position of the highlighted left-list row. It also picks the category whose next page is
	 * fetched while scrolling.
	 */
	private int selectedIndex = 0;
	private String refId;
	/**
	 * Set by onFollowChanged or by a result for request code 102, and returned to the caller in
	 * finish.
	 */
	private boolean changed = false;
	/**
	 * One-based page number read by both URL builders. It is raised before a next-page request and
	 * lowered again if that request fails.
	 */
	private int currentPage = 1;
	/**
	 * Page count from the latest category response. A value of 0 stops any further paging.
	 */
	private int totalPages = 0;
	private boolean userScrolled = false;
	private String pageId;
	private int headerHeight;
	/**
	 * Stays true until the first successful list load. loadFail uses it to choose between the
	 * retry view and a toast.
	 */
	private boolean firstLoad = true;
	/**
	 * Raised on each category load. Every request captures the value and compares it in its
	 * callbacks to detect a newer selection.
	 */
	private int subCategoryGeneration = 0;
	/**
	 * Blocks a second append request while one is in flight. It is cleared by the callbacks or by
	 * a new category selection.
	 */
	private boolean loadingNextPage = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		// The starter layout becomes the content view, while the content layout is wrapped so the
		// wrapper can switch between loading, retry and normal states around it.
		LinearLayout starterLayout = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.ifeng_colum_subscription_channel_layout, null);
		View v = LayoutInflater.from(activity).inflate(R.layout.ifeng_column_subscription_channel_layout_content, null);
		loadableWrapper = new LoadableViewWrapper(this, v);
		loadableWrapper.setOnRetryListener(this);
		// The content view must be set before onResetRequested, because that method looks up the
		// flipper in it.
		setContentView(starterLayout);
		onResetRequested();
		// Only the request is started here; the lists are set up once the response arrives in
		// loadComplete.
		loadData();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@SuppressLint("CutPasteId")
	private void initViews() {
		selectedIndex = 0;
		IfengTop top = (IfengTop) findViewById(com.calrebex.news.R.id.top);
		top.init();
		top.setAllContentClickListener(new IfengTop.OnContentClickListener() {
			@Override
			public void onCenterClick() {
			}
			@Override
			public void onLeftClick() {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
			@Override
			public void onRightClick() {
			}
		});
		ListView list1 = (ListView) findViewById(R.id.list1);
		list1.setDivider(null);
		subList = (ListView) findViewById(R.id.list2);
		subList.setDivider(null);
		CategoryAdapter adapter1 = new CategoryAdapter();
		headerHeight = DeviceInfoUtils.getVisibleRowCount(this, findViewById(com.calrebex.news.R.id.top).getHeight());
		list1.setAdapter(adapter1);
		list1.setVerticalScrollBarEnabled(false);
		// The adapter starts empty and is attached to the right list only when a category response
		// or failure arrives.
		adapter = new FollowCategoryAdapter(activity, this);
		adapter.setItems(new ArrayList<>());
		subList.setItemsCanFocus(false);
		subList.setOnScrollListener(this);
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				// Rows are repainted only when the selection changes, but clicking the same row
				// still reloads its category.
				if (selectedIndex != position) {
					highlightSelected(parent, view);
					selectedIndex = position;
				}
				userScrolled = false;
				// 切换列表
				SubscriptionCategoryInfo segment = (SubscriptionCategoryInfo) parent.getItemAtPosition(position);
				// Categories without an id are ignored. Resetting currentPage makes
				// buildSubPageUrl ask for page 1.
				if (segment.getId() != null) {
					currentPage = 1;
					loadSubCategory(segment.getId());
				}
				NBSActionInstrumentation.onItemClickExit();
			}

			// Only the visible children are repainted here; rows scrolled off screen get their
			// colours again from CategoryAdapter.getView through selectedIndex.
			private void highlightSelected(AdapterView<?> parent, View view) {
				if (view != null) {
					for (int i = 0; i < parent.getChildCount(); i++) {
						TextView textView = (TextView) parent.getChildAt(i).findViewById(R.id.channel_name);
						textView.setTextColor(getResources().getColor(R.color.day_4D4D4D_night_A6A6AD));
						parent.getChildAt(i).setBackgroundResource(R.color.day_F5F5F5_night_2E2E33);
					}
					TextView textView = (TextView) view.findViewById(R.id.channel_name);
					textView.setTextColor(getResources().getColor(R.color.day_F54343_night_D33939));
					view.setBackgroundResource(R.color.day_FFFFFF_night_222226);
				}
			}
		});
		subList.setOnItemClickListener((parent, view, position, id) -> onCategoryItemSelected(parent, view, position, id));
		reportPageStatistic();
	}

	/**
	 * Points the entry's statistics ref at this page's id so the opened page records where it came
	 * from, then routes with an empty bundle and a slide-in animation.
	 */
	private void onCategoryItemSelected(AdapterView parent, View view, int position, long id) {
		SubscriptionCategoryInfo segment = (SubscriptionCategoryInfo) parent.getItemAtPosition(position);
		if (segment != null) {
			Extension extension = segment.getLink();
			Bundle bundle = new Bundle();
			extension.getPageStatisticBean().setRef(pageId);
			LinkRouter.openExtensionInChannelWithBundle(this, extension, 0, null, bundle);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	/**
	 * In the shown code this is called from onCreate, after setContentView, to place the loadable
	 * wrapper in the flipper.
	 */
	public void onResetRequested() {
		ViewFlipper anim = (ViewFlipper) findViewById(R.id.wm_viewFlipper);
		anim.addView(loadableWrapper, 0);
		// An insert at index 0 moves the flipper's displayed child past the wrapper; show it again.
		anim.setDisplayedChild(0);
	}

	/**
	 * Reports a page view of type sub with pageId and refId. Because initViews calls it, every
	 * successful list load reports again.
	 */
	private void reportPageStatistic() {
		PageStatisticBean pageStaticBean = new PageStatisticBean();
		pageStaticBean.setId(pageId);
		pageStaticBean.setRef(refId);
		pageStaticBean.setType(StatisticUtil.StatisticPageType.sub.toString());
		PageStatistic.newPageStatistic().addPageStatisticBean(pageStaticBean).start();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		// Sets the shared statistics ids so later events are attributed to this list. The right
		// list is then rebound on return.
		StatisticUtil.currentPageId = StatisticUtil.StatisticPageType.originallist.toString();
		StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.sub.toString();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels requests on the shared queue that are tagged with this activity whenever it
		// leaves the foreground.
		IfengNewsApp.getInstance().getRequestQueue().cancelAll(this);
	}

	/**
	 * The first-page URL uses whatever currentPage holds at call time. The activity itself is the
	 * listener, so the response arrives in loadComplete, loadFail and postExecut below.
	 */
	private void loadData() {
		String firstUrl = this.buildFirstPageUrl();
		BeanLoadTask lt = new BeanLoadTask(firstUrl, this, ColumBaseBean.class, ResponseParsers.createColumBaseParser(), 259);
		IfengNewsApp.getBeanLoader().startLoading(lt.setShouldCache(true));
		getIntent();
		// 来源ID和页面的ID
		refId = pageBean.getRef();
		pageId = StatisticUtil.StatisticPageType.originallist.toString();
	}

	/**
	 * The counter is raised before anything else so pending callbacks from the previous selection
	 * see a mismatch. loadingNextPage is cleared so the new category can page.
	 */
	private void loadSubCategory(String subCatID) {
		final int generation = ++subCategoryGeneration;
		loadingNextPage = false;
		String secondurl = this.buildSubPageUrl(subCatID);
		int flag = 258;
		// The flag is 259 when the request queue's cache already holds this URL, and 258
		// otherwise.
		if (IfengNewsApp.getInstance().getRequestQueue().getCache().contains(secondurl)) {
			flag = 259;
		}

		BeanLoadTask columBaseBeanBeanLoadTask = new BeanLoadTask(secondurl,
				new BeanLoadListener<ColumBaseBean>() {

					@Override
					public void postExecut(BeanLoadTask<?, ?, ColumBaseBean> task) {
						SubscriptionList list = task.getResult().getData();
						if (list == null || list.getList() == null || list.getList().size() == 0) {
							task.setResult((ColumBaseBean) null);
						}
					}

					@Override
					public void loadComplete(BeanLoadTask<?, ?, ColumBaseBean> task) {
						totalPages = task.getResult().getData().getTotal_page();
						adapter.setItems(task.getResult().getData().getList());
						subList.setAdapter(adapter);
					}

					@Override
					public void loadFail(BeanLoadTask<?, ?, ColumBaseBean> task) {
						if (generation != subCategoryGeneration) {
							return;
						}
						totalPages = 0;
						adapter.setItems(new ArrayList<>());
						subList.setAdapter(adapter);
						ColumSubscriptionsListActivity.this.loadFail(task);
					}
				}, ColumBaseBean.class, ResponseParsers.createColumBaseParser(), flag);
		IfengNewsApp.getBeanLoader().startLoading(columBaseBeanBeanLoadTask.setShouldCache(true));
	}

	/**
	 * Captures the current generation without raising it, so the appended rows belong to the same
	 * category. currentPage was already raised by onScrollStateChanged.
	 */
	private void loadNextPage(String subCatID) {
		final int generation = subCategoryGeneration;
		String secondurl = this.buildSubPageUrl(subCatID);
		int flag = 258;
		if (IfengNewsApp.getInstance().getRequestQueue().getCache().contains(secondurl)) {
			flag = 259;
		}

		BeanLoadTask lt = new BeanLoadTask(secondurl, new BeanLoadListener<ColumBaseBean>() {

			@Override
			public void postExecut(BeanLoadTask<?, ?, ColumBaseBean> task) {
				SubscriptionList list = task.getResult().getData();
				if (list == null || list.getList() == null || list.getList().size() == 0) {
					task.setResult((ColumBaseBean) null);
				}
			}

			@Override
			public void loadComplete(BeanLoadTask<?, ?, ColumBaseBean> task) {
				if (generation != subCategoryGeneration) {
					return;
				}
				loadingNextPage = false;
				// Rows are appended in place to the adapter's own list, and only when it already
				// holds rows.
				if (null != adapter && !adapter.isEmpty()) {
					adapter.getItems().addAll(task.getResult().getData().getList());
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void loadFail(BeanLoadTask<?, ?, ColumBaseBean> task) {
				if (generation != subCategoryGeneration) {
					return;
				}
				loadingNextPage = false;
				// Rolls the page back so the next scroll to the bottom asks for the same page
				// again. For example, on page 2 of 3 a scroll raises it to 3; a failure returns it
				// to 2, and the next scroll retries page 3.
				currentPage--;
				ColumSubscriptionsListActivity.this.loadFail(task);
			}
		}, ColumBaseBean.class, ResponseParsers.createColumBaseParser(), flag);
		IfengNewsApp.getBeanLoader().startLoading(lt.setShouldCache(true));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 101 with result 101 reloads the category list. For 102, a missing "changed"
		// extra defaults to true and counts as a change.
		switch (requestCode) {
		case 101:
			if (resultCode == 101) {
				loadData();
			}
			break;
		case 102:
			if (resultCode == Activity.RESULT_OK && data != null) {
				boolean tmpchanged = data.getBooleanExtra("changed", true);
				if (tmpchanged) {
					changed = true;
					if (null != adapter) {
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the retry listener and the wrapper's child views when the activity goes away.
		loadableWrapper.setOnRetryListener(null);
		loadableWrapper.removeAllViews();
	}

	public LoadableView getLoadableView() {
		return loadableWrapper;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void loadComplete(BeanLoadTask<?, ?, ColumBaseBean> task) {
		// Only the first request reports here, since the category requests use their own
		// listeners. A missing task, result or data is treated as a failure.
		if (task != null && task.getResult() != null && task.getResult().getData() != null) {
			subscriptionList = task.getResult().getData();

			// The normal view is shown only on the first success; later reloads leave the
			// wrapper's state as it is.
			if (firstLoad) {
				firstLoad = false;
				LoadableView loadableView = getLoadableView();
				if (loadableView != null) {
					loadableView.showNormal();
				}
			}

			// Must run after subscriptionList is set, because CategoryAdapter reads it as soon as
			// it is attached.
			initViews();

			if (subscriptionList == null)
				return;
			List<SubscriptionCategoryInfo> categorys = subscriptionList.getList();
			if (null == categorys || categorys.isEmpty()) {
				return;
			}
			// Loads the first category, which matches the selectedIndex of 0 that initViews just
			// set.
			SubscriptionCategoryInfo category1 = categorys.get(0);
			if (category1 != null && !TextUtils.isEmpty(category1.getId())) {
				currentPage = 1;
				loadSubCategory(category1.getId());
			}
		} else {
			loadFail(task);
		}
	}

	@Override
	public void loadFail(BeanLoadTask<?, ?, ColumBaseBean> task) {
		LoadableView loadableView = this.getLoadableView();
		if (firstLoad && loadableView != null) {
			loadableView.showRetryView();
		} else {
			ToastUtil.showToast(this, "加载失败");
		}
		if (!NetworkUtil.isNetworkAvailable()) {
			ToastUtil.getInstance(this).showNoNetworkToast();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void postExecut(BeanLoadTask<?, ?, ColumBaseBean> task) {
		if (task.getResult() == null) {
			task.setResult((ColumBaseBean) null);
		}
	}

	@Override
	public void onRetry(View v) {
		loadableWrapper.showLoading();
		loadData();
	}

	@Override
	public void finish() {
		Intent data = new Intent();
		data.putExtra("changed", changed);
		setResult(Activity.RESULT_OK, data);
		StatisticUtil.isBackFromPage = true;
		super.finish();
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void onFollowChanged() {
		changed = true;
	}

	private String buildSubPageUrl(String subcatID) {
		// For example, a subcatID of "12" with currentPage 2 gives subscriptionCategoryUrl +
		// "sbType=column&pid=12&page=2&pagesize=20", which is then passed through
		// UrlBuilder.build.
		String url = AppConfig.subscriptionCategoryUrl + "sbType=column&pid=" + subcatID + "&page=" + this.currentPage + "&pagesize=20";
		url = UrlBuilder.build(url);
		return url;
	}

	private String buildFirstPageUrl() {
		// Same pattern on subscriptionListUrl, with type=column and no pid.
		String url = AppConfig.subscriptionListUrl + "type=column&page=" + this.currentPage + "&pagesize=20";
		url = UrlBuilder.build(url);
		return url;
	}

	/**
	 * Reads subscriptionList live rather than keeping a copy; the categories field is overwritten
	 * on each call. getCount returns the list size when the list is present, and 0 otherwise.
	 */
	public class CategoryAdapter extends BaseAdapter {
		ArrayList<SubscriptionCategoryInfo> categories = new ArrayList<SubscriptionCategoryInfo>();

		@Override
		public int getCount() {
			categories = this.getCategories();
			if (null != categories) {
				return subscriptionList.getList().size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			categories = this.getCategories();
			if (null != categories) {
				return subscriptionList.getList().get(position);
			}
			return null;
		}

		private ArrayList<SubscriptionCategoryInfo> getCategories() {
			if (subscriptionList.getList() != null) {
				return subscriptionList.getList();
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled, so both colour branches below are needed to reset a reused
			// row.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.ifeng_column_subscription_detail_name_item, null);
			}

			if (this.getItem(position) != null) {
				TextView categoryName = (TextView) convertView.findViewById(R.id.channel_name);
				categoryName.setText(((SubscriptionCategoryInfo) this.getItem(position)).getName());
			}

			if (selectedIndex == position) {
				TextView categoryName = (TextView) convertView.findViewById(R.id.channel_name);
				categoryName.setTextColor(getResources().getColor(R.color.day_F54343_night_D33939));
				convertView.setBackgroundResource(R.color.day_FFFFFF_night_222226);
			} else {
				TextView categoryName = (TextView) convertView.findViewById(R.id.channel_name);
				categoryName.setTextColor(getResources().getColor(R.color.day_4D4D4D_night_A6A6AD));
				convertView.setBackgroundResource(R.color.day_F5F5F5_night_2E2E33);
			}
			return convertView;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires on any scroll-state change while the last row is visible. It fetches only while
		// currentPage is below totalPages and no append is in flight. For example, with totalPages
		// 3 and currentPage 1, page 2 is loaded; once page 3 is reached, paging stops.
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			// 如果滚动到最后一行
			if (this.currentPage < this.totalPages && !loadingNextPage) {
				this.currentPage++;
				loadingNextPage = true;
				loadNextPage(subscriptionList.getList().get(selectedIndex).getId());
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// userScrolled is marked once the first visible row is past position 0.
		if (firstVisibleItem > 0) {
			userScrolled = true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The NBS instrumentation calls around this and the other lifecycle methods bracket the super
	 * calls.
	 */
	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}

}
