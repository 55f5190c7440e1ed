/*
 * Shows the user's own subscription list. When that list fits on fewer than two pages, or its
 * first page fails to load, recommended subscriptions are appended below it under a title row.
 * Page one of the user's list is requested when the view is created, on pull-to-refresh, on
 * scroll-to-top, on retry, and when a screen opened from here returns a changed result.
 * onLoadSuccess and onLoadFailed then decide whether to chain into loadRecPage. Both loaders share
 * the categories list handed to the adapter, the loading flag that gates scroll paging, and
 * isRefreshing. Item clicks route by subscription type to a detail, album, user or web page.
 */
package com.tortemex.news2.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.FmAlbumActivity;
import com.tortemex.news2.activity.SubscriptionDetailNewActivity;
import com.tortemex.news2.activity.ColumSubscriptionsListActivity;
import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.bean.MySubscriptionBean;
import com.tortemex.news2.bean.SubscriptionCategoryInfo;
import com.tortemex.news2.bean.SubscriptionItem;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.PageListViewWithHeader;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.AppConfig;
import unnamed.LoaderFactory;
import unnamed.SubscriptionAdapter;
import unnamed.UrlBuilder;
import unnamed.SubscriptionManager;
import unnamed.LoginManager;
import unnamed.NetworkState;
import unnamed.DataRequest;
import unnamed.RequestCallback;
import unnamed.LoadableView;
import unnamed.DebugLog;

/**
 * 个人中心-我的订阅-推荐列表
 */
@NBSInstrumented
public class MyRecSubscripFragment extends IfengListLoadableFragment<MySubscriptionBean> 
		implements SubscriptionAdapter.AdapterCallback, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PageListViewWithHeader.ListViewListener {
	private Context context;
	private ChannelList channelList;
	private LoadableViewWrapper loadableWrapper;
	private SubscriptionAdapter adapter;
	/**
	 * Handed to the adapter in initViews and only ever cleared in place (resetState, refreshes),
	 * so the adapter keeps reading the same list instance.
	 */
	private ArrayList<SubscriptionCategoryInfo> categories = new ArrayList<SubscriptionCategoryInfo>();
	private View emptyView;
	/**
	 * Request code for every screen started for result here; onActivityResult reloads only for
	 * results carrying this code.
	 */
	private int requestCode = 1;
	/**
	 * Set by onRefresh and refreshOnVisible; the next successful subscription load clears
	 * categories before adding, so refreshed rows replace the old ones instead of appending.
	 */
	boolean isRefreshing = false;
	public static boolean isRecommendLoaded = false;
	
	/**
	 * Recommendation paging cursors: loadRecPage sets currentRecPage, and each recommendation
	 * response updates totalRecPages.
	 */
	private int currentRecPage = 1;
	private int totalRecPages = 1;
	/**
	 * Last requested page of the user's own list; loadPage stores it before comparing it with
	 * totalPages.
	 */
	private int currentPage = 1;
	// 最大页码数.
	private int totalPages = 1;
	/**
	 * Text for the title row put above the first page of recommendations; each path that calls
	 * loadRecPage(1, ...) sets its own wording first.
	 */
	private String emptyTip = "";
	// 是否正在加载.
	private boolean loading = false;
	
	/**
	 * Main-thread handler: any message triggers a non-forced refreshOnVisible while the fragment
	 * has an activity, and the delayed refresh runnables are also posted here.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Activity activity = getActivity();
			if (activity != null) {
				refreshOnVisible(false);
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews runs before any view is requested, so onCreateView only has to detach and
		// return the wrapper built here.
		initViews();
		isRefreshing = false;
		context = getActivity().getApplicationContext();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same wrapper is reused across view recreation; Android refuses to add a view that
		// still has a parent, so it is detached from the old container first.
		if (loadableWrapper.getParent() != null) {
			((ViewGroup) loadableWrapper.getParent()).removeView(loadableWrapper);
		}
		loadableWrapper.showLoading();
		// Every view creation starts over from page one, dropping rows shown before.
		resetAndLoad();
		loadableWrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return loadableWrapper;
	}
	
	@Override
	public void initViews() {
		super.initViews();
		resetState();
		channelList = new ChannelList(getActivity());
		channelList.setup(getActivity(), IfengNewsApp.getImageLoader());
		channelList.setBackgroundColor(getResources().getColor(R.color.transparent));
		loadableWrapper = new LoadableViewWrapper(getActivity(),
				channelList);
		channelList.setListViewListener(this);
		channelList.setOnItemClickListener(this);
		channelList.setOnScrollListener(this);
		loadableWrapper.setOnRetryListener(this);
		
		adapter = new SubscriptionAdapter(getActivity());
		adapter.setData(categories);
		adapter.setCallback(this);
		channelList.setAdapter(adapter);
		
		emptyView = LayoutInflater.from(getActivity())
				.inflate(R.layout.direct_seeding_empty_view, null);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				Intent intent = new Intent();
				intent.setClass(getActivity(), ColumSubscriptionsListActivity.class);
				intent.putExtra("ifeng.page.attribute.ref", StatisticUtil.StatisticPageType.msub.toString());
				startActivityForResult(intent, requestCode);
				getActivity().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		
		// The empty-view header is added with null data and not selectable; tapping it opens the
		// column list for result, so returning from there can trigger a reload.
		channelList.addHeaderView(emptyView, null, false);
		channelList.setHeaderDividersEnabled(false);
		channelList.setFooterDividersEnabled(false);
		channelList.prepare();
		channelList.setTriggerMode(0);
		// Logged out or without a uid, the list is shown at once; otherwise loading of the
		// subscribed set through SubscriptionManager is started as well.
		if (!LoginManager.getInstance().isLoggedIn() || LoginManager.getInstance().getUserInfo("uid") == null) {
			loadableWrapper.showNormal();
			channelList.setVisibility(View.VISIBLE);
		} else {
			channelList.setVisibility(View.VISIBLE);
			SubscriptionManager.loadSubscriptions(getActivity());
		}
	}
	
	/**
	 * Reset all variables.
	 */
	private void resetState() {
		// Cursors go back to 1 so a following loadPage(1) passes its totalPages check;
		// notifyDataSetChanged makes the list drop the cleared rows immediately.
		currentRecPage = 1;
		totalRecPages = 1;
		currentPage = 1;
		totalPages = 1;
		if (categories != null && categories.size() > 0) {
			categories.clear();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reset all state variables and reload content.
	 */
	private void resetAndLoad() {
		resetState();
		loadPage(1);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Sends a request only while page <= totalPages; with totalPages 3, page 4 sends nothing.
	 * Responses come back to this fragment's applyData, onLoadSuccess and onLoadFailed.
	 */
	private void loadPage(int page) {
		loading = true;
		currentPage = page;
		if (currentPage <= totalPages) {
			String url = buildPageUrl(page);
			DataRequest request = new DataRequest<>(url, this, MySubscriptionBean.class,
					LoaderFactory.subscriptionParser(), 257);
			request.setCacheable(true);
			Log.d(MyRecSubscripFragment.class.getSimpleName(), "LoadContext:"
					+ request);
			getRequestQueue().add(request);
		}
	}

	/**
	 * pageSize comes from the base class; page 2 yields the base URL with params plus
	 * "&page=2&pagesize=" and that value.
	 */
	private String buildPageUrl(int page) {
		return UrlBuilder.appendParams(AppConfig.MY_SUBSCRIPTION_URL) + "&page="
				+ page + "&pagesize=" + pageSize;
	}
	
	/**
	 * Recommendation pages are fixed at 20 rows, and the paging params go inside the string passed
	 * to appendParams rather than after it.
	 */
	private String buildRecUrl(int page) {
		return UrlBuilder.appendParams(AppConfig.REC_SUBSCRIPTION_URL + "?parentid=0&page="
				+ page + "&pagesize=20");
	}

	@Override
	public Class<MySubscriptionBean> getDataClass() {
		return MySubscriptionBean.class;
	}

	@Override
	public LoadableView getLoadableView() {
		return loadableWrapper;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	    NBSActionInstrumentation.onItemClickEnter(view, position, this);
		// The list's own adapter offsets the header, so position maps straight to a row; the
		// header carries null data, which is why null returns early below.
		SubscriptionCategoryInfo subscriptionInfo = (SubscriptionCategoryInfo) parent.getAdapter().getItem(position);
		if(subscriptionInfo==null) {
			NBSActionInstrumentation.onItemClickExit();
			return ;
		}
		// Type-0 rows have their unread count and new badge cleared on the spot, and
		// newMarkChanged is raised so other screens can notice.
		if (subscriptionInfo.getAdapterType()==0) {
			subscriptionInfo.setArtUpdateNum("0");
			TextView autDocNumber = (TextView) view.findViewById(R.id.txt_doc_num);
			autDocNumber.setText("0");
			autDocNumber.setVisibility(View.GONE);
			if(SubscriptionManager.getNewMark(subscriptionInfo.getId())!=null){
				view.findViewById(R.id.img_subs_new).setVisibility(View.GONE);
				SubscriptionManager.newMarkChanged=true;
				// 取消 new 小红点
				SubscriptionManager.clearNewMark(subscriptionInfo.getId());  
			}
		}
		// Branches are tried in order; type-2 rows open nothing unless their type is zhibo, which
		// is tested without the type-2 guard. Any other non-type-2 row falls through to the column
		// detail screen.
		if (subscriptionInfo.getAdapterType()!=2 && "source".equals(subscriptionInfo.getType())) {
			// 自媒体详情页面
			Intent intent = new Intent(getActivity(), SubscriptionDetailNewActivity.class);
			intent.putExtra("ifeng.we.media.type", subscriptionInfo.getType());
			intent.putExtra("ifeng.we.media.cid", subscriptionInfo.getId());
			intent.putExtra("ifeng.we.media.name", subscriptionInfo.getName());
			intent.putExtra("ifeng.page.attribute.ref", StatisticUtil.StatisticPageType.msub.toString());
			intent.putExtra("ifeng.we.media.desc", subscriptionInfo.getDesc());
			startActivityForResult(intent, requestCode);
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else if (subscriptionInfo.getAdapterType()!=2 && "fm".equals(subscriptionInfo.getType())) {
			Intent in =new Intent(getActivity(), FmAlbumActivity.class);
			in.putExtra("pid", subscriptionInfo.getId());
			startActivityForResult(in, requestCode);
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		} else if (subscriptionInfo.getAdapterType()!=2 && "user".equals(subscriptionInfo.getType())) {
			UserMainActivity.start(getActivity(), subscriptionInfo.getId(), StatisticUtil.StatisticPageType.msub.toString());
		}else if ("zhibo".equals(subscriptionInfo.getType())) {
			// Live pages open in the web view with its toolbar hidden and are started without a
			// result, so returning never reloads this list.
			Intent intent = new Intent(getActivity(), AdDetailActivity.class);
			intent.putExtra("URL",subscriptionInfo.getFollow_url());
			intent.putExtra("is_show_toolbar", "false");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}else if (subscriptionInfo.getAdapterType()!=2 && "zz".equals(subscriptionInfo.getType())) {
			Intent intent = new Intent(getActivity(), AdDetailActivity.class);
			intent.putExtra("URL",subscriptionInfo.getFollow_url());
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}else if (subscriptionInfo.getAdapterType()!=2){ // 栏目详情页面
			Intent intent = new Intent(getActivity(),
					SubscriptionDetailNewActivity.class);
			intent.putExtra("ifeng.we.media.cid", subscriptionInfo.getId());
			intent.putExtra("ifeng.page.attribute.ref", StatisticUtil.StatisticPageType.msub.toString());
			intent.putExtra("ifeng.page.attribute.src", subscriptionInfo.getId());
			intent.putExtra("bannerName", subscriptionInfo.getName());
			intent.putExtra("ifeng.we.media.name", subscriptionInfo.getName());
			intent.putExtra("push", subscriptionInfo.getPush());
			intent.putExtra("ifeng.we.media.desc", subscriptionInfo.getDesc());
			intent.setAction("ifeng.news.action.ifenghot");
			startActivityForResult(intent, requestCode);
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}
	    NBSActionInstrumentation.onItemClickExit();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// getBooleanExtra defaults to true, so a returned intent lacking the changed flag still
		// reloads; a null intent never does.
		if (requestCode == this.requestCode && data != null
				&& data.getBooleanExtra("changed", true)) {
			loadableWrapper.showLoading();
			resetAndLoad();
		}
	}

	@Override
	public void applyData(DataRequest<?, ?, MySubscriptionBean> request) {
		MySubscriptionBean data = request.getResult();
		// An empty or missing data list is turned into a null result.
		if (data == null || data.getData() == null
				|| data.getData().size() == 0) {
			request.setResult((MySubscriptionBean) null);
		}
	}

	@Override
	public void onLoadSuccess(DataRequest<?, ?, MySubscriptionBean> request) {
		loading = false;
		if (getActivity() == null || !isAdded()) {
			return;
		}
		// A refresh wipes the old rows first; the spinner is stopped here only for pages past one,
		// and otherwise by the branch below or the recommendation callbacks.
		if (isRefreshing) {
			categories.clear();
			if (currentPage>1)
				channelList.stopRefresh();
			isRefreshing = false;
		}
		MySubscriptionBean bean = request.getResult();
		// totalPages decides the next step: below 2 means the whole list fits on one page, so
		// recommendations follow; e.g. totalPage 1 leads to loadRecPage(1, 257).
		totalPages = bean.getRecSubchannelInfoDate().getTotalPage();
		adapter.addData(bean.getData());  // 设置adapter的数据
		adapter.notifyDataSetChanged();
		super.onLoadSuccess(request);  // 成功之后进行UI显示
		if (totalPages < 2) { // 请求推荐
			emptyTip = "为您推荐";
			loadRecPage(1, 257);
		} else {
			loadableWrapper.showNormal();
			channelList.stopRefresh();
		}
	}
	
	@Override
	public void onLoadFailed(DataRequest<?, ?, MySubscriptionBean> request) {
		loading = false;
		if (getActivity() == null || !isAdded()) {
			return;
		}
		adapter.notifyDataSetChanged();
		// A failed later page only ends the refresh; a failed first page clears rows when
		// refreshing and falls back to recommendations under the empty-list tip.
		if (currentPage > 1) {
			channelList.stopRefresh();
			isRefreshing = false;
		} else if (currentPage == 1) {
			if (isRefreshing) {
				categories.clear();
				adapter.notifyDataSetChanged();
			}
			emptyTip = "您的订阅列表为空,为您推荐";
			loadRecPage(1, 257);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Screens are counted as 7 rows: firstVisibleItem 15 gives 15/7+1 = 3.
		scrollPage = firstVisibleItem / 7 + 1;
		StatisticUtil.recordUpScreen(null, StatisticUtil.StatisticPageType.msub.toString(), scrollPage);
		// Paging fires when the last visible row is exactly third from the end and nothing is
		// loading. Own pages continue while totalPages > 1; otherwise the next recommendation page
		// is requested.
		if (view.getLastVisiblePosition() == view.getCount() - 3 && !loading) {
			if (totalPages > 1) {
				loadPage(currentPage + 1);
			} else {
				loadRecPage(currentRecPage + 1, 259);
			}
		}
	}

	@Override
	public void onRefresh() {
		String url = buildPageUrl(1);
		if (DebugLog.enabled) {
			DebugLog.debug(this, "onRefresh:");
		}
		// Inside the refresh interval no request is made and the spinner is stopped after 500 ms;
		// otherwise page one reloads with isRefreshing set.
		if (!IfengNewsApp.getInstance().getCacheManager().getRefreshRecorder()
				.shouldRefresh(url, AppConfig.REFRESH_INTERVAL)) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					channelList.stopRefresh();
					adapter.notifyDataSetChanged();
				}
			}, 500l);
		} else {
			isRefreshing = true;
			loadPage(1);
		}
	}

	@Override
	public void refreshOnVisible(final boolean refresh) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (refresh) {
			channelList.setSelection(0);
		}
		// After 300 ms, page one reloads only if online or loadFailed is set, and only when forced
		// or the cached URL has expired. Online and past the first load it also shows the spinner
		// and marks the load as a refresh; offline it loads without the spinner.
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				try {
					if (NetworkState.isConnected() || loadFailed) {
						String url = buildPageUrl(1);
						if (refresh || IfengNewsApp.getInstance().getCacheManager().getRefreshRecorder()
								.isExpired(url)) {
							if (NetworkState.isConnected()) {
								if (firstLoad) {
									loadPage(1);
								} else {
									channelList.startRefresh();
									isRefreshing = true;
									loadPage(1);
								}
							} else {
								loadPage(1);
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}, 300);
		
	}

	private void loadRecPage(final int page, int requestType) {
		currentRecPage = page;
		loading = true;
		if (currentRecPage <= totalRecPages) {
			String url = buildRecUrl(page);
			// Uses its own callback, so recommendation results never pass through the fragment's
			// onLoadSuccess or onLoadFailed.
			DataRequest request = new DataRequest<>(url, new RequestCallback<MySubscriptionBean>() {

				@Override
				public void applyData(DataRequest<?, ?, MySubscriptionBean> req) {
					MySubscriptionBean bean = req.getResult();
					if (bean == null) {
						return;
					}
					ArrayList<SubscriptionCategoryInfo> rec = bean.getData();
					if (rec == null || rec.size() == 0) {
						req.setResult((MySubscriptionBean) null);
						return;
					}
					// totalRecPages from each response bounds later scroll paging through
					// loadRecPage.
					totalRecPages = bean.getRecSubchannelInfoDate().getTotalPage();
					// Subscribed items are keyed by column id; recommendations whose id matches
					// are dropped and the rest tagged recsubs. If every row was already
					// subscribed, the result becomes null.
					HashMap<String, SubscriptionItem> categoryMap = new HashMap<>();
					for(SubscriptionItem categoryInfo : AppConfig.subscribedItems) {
						categoryMap.put(categoryInfo.getColumnId(), categoryInfo);
					}
					// 去掉已订阅的栏目
					for (Iterator<SubscriptionCategoryInfo> it = rec.iterator(); it.hasNext();){
						SubscriptionCategoryInfo category = it.next();
						if(categoryMap.containsKey(category.getId())) {
							it.remove();
						} else {
							category.setAdapterType("recsubs");
						}
					}
					if (rec.isEmpty()) {
						req.setResult((MySubscriptionBean) null);
						return;
					}
				}

				@Override
				public void onLoadSuccess(DataRequest<?, ?, MySubscriptionBean> req) {
					loading = false;
					isRefreshing = false;
					if (getActivity() == null || !isAdded()) {
						return;
					}
					// Only page one gets the title row, inserted at index 0 of the response data
					// before that data is added.
					if(currentRecPage==1) {
						SubscriptionCategoryInfo cate = new SubscriptionCategoryInfo();
						cate.setCateTile(emptyTip);
						cate.setAdapterType("title");
						req.getResult().getData().add(0,cate);
					}
					loadableWrapper.showNormal();
					channelList.stopRefresh();
					adapter.notifyDataSetChanged();
					adapter.addData(req.getResult().getData());
					if (firstLoad) {
						firstLoad = false;
					}
				}

				@Override
				public void onLoadFailed(DataRequest<?, ?, MySubscriptionBean> req) {
					loading = false;
					isRefreshing = false;
					if (getActivity() == null || !isAdded()) {
						return;
					}
					channelList.stopRefresh();
					// The retry view replaces the list only when no rows are shown at all;
					// otherwise existing rows stay visible.
					if (categories.size()==0) {
						loadableWrapper.showRetryView();
					}
				}
			}, MySubscriptionBean.class, LoaderFactory.subscriptionParser(), false, requestType)
			.setRetryEnabled(false);
			getRequestQueue().add(request);
		}
	}

	@Override
	public void scrollToTopRefresh() {
		refreshOnVisible(true);
	}
	
	@Override
	public void onDestroy() {
		if (channelList!=null) {
			// The list is released and the field nulled before the base class tears down.
			channelList.release();
			channelList = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onRetry(View v) {
		super.onRetry(v);
		// Clears cursors and rows, then refreshOnVisible(false) reloads page one if connected or
		// loadFailed is set and the cached URL has expired.
		resetState();
		refreshOnVisible(false);
	}
	
}
