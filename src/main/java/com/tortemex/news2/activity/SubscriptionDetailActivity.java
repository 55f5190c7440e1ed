/*
 * Shows the article list of one subscription column, with a banner for subscribing and paged
 * loading. onCreate builds the list inside a loading wrapper, shows the name and description from
 * the intent, reads the subscription state and asks for the column's info. SubchannelInfoCallback
 * passes that info to showSubchannelInfo, which sets up the adapter for the column's list type and
 * asks the page manager for the first page. Each page URL and parser depends on the list type.
 * loadComplete resets the list on page one, or drops duplicates on later pages, before handing the
 * request to the base class. finish reports whether the subscription changed.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.IfengListLoadableActivity;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.ConvertList;
import com.tortemex.news2.bean.ListUnit;
import com.tortemex.news2.bean.ListUnits;
import com.tortemex.news2.bean.SubchannelInfo;
import com.tortemex.news2.bean.VideoSubList;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.IfengTopBanner;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.jaltavia.form.PageEntity;

import java.util.ArrayList;

import unnamed.BannerClickListener;
import unnamed.SubchannelInfoCallback;
import unnamed.SubscriptionReloadRunnable;
import unnamed.SubscriptionItemAdapter;
import unnamed.ChannelItemClickHelper;
import unnamed.ScoreStore;
import unnamed.LoginState;
import unnamed.LoadableView;
import unnamed.BeanLoadTask;
import unnamed.CacheManager;
import unnamed.DebugLog;
import unnamed.AppConfig;
import unnamed.ApiFactory;

public class SubscriptionDetailActivity extends IfengListLoadableActivity<PageEntity> implements AdapterView.OnItemClickListener, ChannelList.ListViewListener {

	private LoadableViewWrapper loadableWrapper;
	private ChannelList channelList;

	// Accessors used by the reload runnable, banner and info callback of this screen
	public static ChannelList getChannelList(SubscriptionDetailActivity activity) {
		return activity.channelList;
	}

	public static String getColumnId(SubscriptionDetailActivity activity) {
		return activity.id;
	}

	public static boolean isSubscribed(SubscriptionDetailActivity activity) {
		return activity.subscribed;
	}

	/** The subscription was switched on the banner: the caller is told of the change on finish. */
	public static void setSubscribed(SubscriptionDetailActivity activity, boolean subscribed) {
		activity.subscribed = subscribed;
		activity.changed = true;
		activity.topBanner.setChecked(subscribed);
	}

	/** The column's info has come: the list is set up for its type and its first page asked for. */
	public static void showSubchannelInfo(SubscriptionDetailActivity activity, SubchannelInfo info) {
		activity.subchannelInfo = info;
		activity.setupChannelList();
		activity.getPageManager().loadNextPage();
	}
	private LinearLayout rootLayout;
	private SubscriptionItemAdapter itemAdapter;
	private String name;
	private String desc;
	private String id;
	private String pageRef;
	private boolean changed;
	private boolean pushed;
	private boolean subscribed;
	private String listType;
	/**
	 * The adapter receives this list through setItems; page one clears it before the base class
	 * adds new data.
	 */
	private ArrayList items = new ArrayList();
	private SubchannelInfo subchannelInfo;
	private int bannerIndex;
	private IfengTopBanner topBanner;
	private RelativeLayout bannerLayout;
	private int[] backgroundResources = {R.drawable.subscription_banner_bg_1, R.drawable.subscription_banner_bg_2, R.drawable.subscription_banner_bg_3, R.drawable.subscription_banner_bg_4, R.drawable.subscription_banner_bg_5};

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.subscription_detail_activity, null);
		channelList = new ChannelList(context);
		rootLayout.setBackgroundResource(R.color.subscription_detail_background);
		loadableWrapper = new LoadableViewWrapper(this, channelList);
		rootLayout.addView(loadableWrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(rootLayout);
		loadableWrapper.setOnRetryListener(this);
		if (!TextUtils.isEmpty(name)) {
			((TextView) findViewById(R.id.recommand_topic_name)).setText(name);
		}
		if (!TextUtils.isEmpty(desc)) {
			((TextView) findViewById(R.id.recommand_topic_desc)).setText(desc);
		} else {
			findViewById(R.id.recommand_topic_desc_layout).setVisibility(View.GONE);
		}

		topBanner = (IfengTopBanner) findViewById(R.id.top_banner);
		// For a subscribed column, the current time in seconds is saved as the column's read time.
		subscribed = LoginState.isSubscribed(id);
		if (subscribed) ScoreStore.saveReadTime(context, id, System.currentTimeMillis() / 1000L);
		topBanner.setChecked(subscribed);
		ImageView checkImageView = (ImageView) topBanner.findViewById(R.id.if_banner_checked);
		checkImageView.setOnClickListener(new BannerClickListener(this));
		bannerLayout = (RelativeLayout) findViewById(R.id.banner_layout);
		// bannerIndex cycles through the five backgrounds; for example, 7 % 5 = 2 picks
		// subscription_banner_bg_3.
		bannerLayout.setBackgroundResource(this.backgroundResources[this.bannerIndex % 5]);
		requestSubchannelInfo();
		channelList.setOnItemClickListener(this);
	}

	@Override
	public void initIntentData() {
		super.initIntentData();
		id = (String) getExtra("id");
		pageRef = (String) getExtra("ifeng.page.attribute.ref");
		// pushed is true only when the extra is exactly "1".
		pushed = "1".equals((String) getExtra("push"));
		bannerIndex = getExtraOrDefault("bannerIndex", Integer.valueOf(0)).intValue();
		name = (String) getExtra("name");
		desc = (String) getExtra("desc");

		if (DebugLog.enabled) DebugLog.log(this, "obtainExtras:id=" + id + " pageRef=" + pageRef + " name=" + name + " desc=" + desc);
	}

	protected void onSaveInstanceState(Bundle bundle) {
		// The column id is saved so that a restored activity with no id from its intent can
		// recover it.
		bundle.putString("id", id);
		super.onSaveInstanceState(bundle);
	}

	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		if (TextUtils.isEmpty(id) && bundle != null) {
			id = bundle.getString("id");
		}
	}

	private void setupChannelList() {
		channelList.setup(this, IfengNewsApp.getImageLoader());
		channelList.setBackgroundColor(getResources().getColor(R.color.popup_background_dark));
		listType = subchannelInfo.getCategoryInfo().getType();
		// The previous adapter is removed before a new one is made, so a second info load, as
		// after a retry, leaves only one entry in the shared list.
		AppConfig.subscriptionAdapters.remove(itemAdapter);
		itemAdapter = new SubscriptionItemAdapter(this, this);
		// Registered in a shared list; finish or destroy removes it again.
		AppConfig.subscriptionAdapters.add(itemAdapter);
		itemAdapter.setItems(items);
		channelList.setAdapter(itemAdapter);
		channelList.setPageManager(getPageManager());
		channelList.setTriggerMode(0);
		channelList.setListViewListener(this);
		setupStatistics();
	}

	private void setupStatistics() {
		new PageStatistic.Builder()
				.addID(id).addRef(pageRef)
				.addTag(getIntent().getBooleanExtra("DETAIL_PAGE", false) ? "t9" : null).addType(StatisticUtil.StatisticPageType.sub)
				.addSrc(getIntent().getStringExtra("ifeng.page.attribute.src"))
				.builder()
				.runStatistics();
	}

	protected void onDestroy() {
		AppConfig.subscriptionAdapters.remove(itemAdapter);
		super.onDestroy();
	}

	protected void onResume() {
		StatisticUtil.currentPageId = id;
		StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.sub.toString();
		unnamed.StatisticUtil.currentChannelId = id;
		super.onResume();
	}

	private void requestPage(int pageIndex) {
		// Without a list URL no request is made, and the list stays as it is.
		if (!TextUtils.isEmpty(subchannelInfo.getCategoryInfo().getListUrl())) {
			IfengNewsApp.getRequestQueue().add(buildPageRequest(pageIndex));
		}
	}

	private BeanLoadTask<?, ?, PageEntity> buildPageRequest(int pageIndex) {
		// "normal" and "convert" lists parse as ConvertList and "video" lists as VideoSubList;
		// every other type parses as ListUnits. loadComplete reads the first unit of "imcp"
		// results.
		if ("normal".equals(listType) || "convert".equals(listType)) {
			return new BeanLoadTask<>(buildListUrl(pageIndex), this, ConvertList.class, ApiFactory.getConvertListParser(), forceRefresh, 0x103);
		} else if ("video".equals(listType)) {
			return new BeanLoadTask<>(buildListUrl(pageIndex), this, VideoSubList.class, ApiFactory.getVideoSubListParser(), forceRefresh, 0x103);
		} else {
			return new BeanLoadTask<>(buildListUrl(pageIndex), this, ListUnits.class, ApiFactory.getListUnitsParser(), forceRefresh, 0x103);
		}
	}

	private void requestSubchannelInfo() {
		if (!TextUtils.isEmpty(id)) {
			IfengNewsApp.getRequestQueue().add(new BeanLoadTask<>(String.format(AppConfig.subchannelInfoUrl, id), new SubchannelInfoCallback(this), SubchannelInfo.class, ApiFactory.getSubchannelInfoParser(), 0x103));
		} else {
			loadableWrapper.showRetry();
		}
	}

	public void finish() {
		AppConfig.subscriptionAdapters.remove(itemAdapter);
		// A change is copied to a static flag and returned with RESULT_OK (-1) in the "changed"
		// extra.
		if (changed) LoginState.subscriptionChanged = true;
		Intent intent = new Intent();
		intent.putExtra("changed", changed);
		setResult(-1, intent);
		// Exactly one return flag is set: the editor page reference first, then the hot action,
		// otherwise the list.
		if (StatisticUtil.SpecialPageId.editor.toString().equals(pageRef)) {
			StatisticUtil.isBackFromEditor = true;
		} else if ("ifeng.news.action.ifenghot".equals(getIntent().getAction())) {
			StatisticUtil.isBackFromHot = true;
		} else {
			StatisticUtil.isBackFromList = true;
		}
		super.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public LoadableView getLoadableView() {
		return loadableWrapper;
	}

	/** The first page waits for the column's info, which SubchannelInfoCallback hands on. */
	@Override
	public boolean isAutoLoad() {
		return false;
	}

	@Override
	public boolean loadPage(int pageNo, int pageSize) {
		super.loadPage(pageNo, pageSize);
		requestPage(pageNo);
		return false;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		TextView textView = (TextView) view.findViewById(R.id.item_title);
		Object item = parent.getItemAtPosition(position);
		ChannelItemClickHelper.handleClick(this, item, textView, null, view);
	}

	@Override
	public void loadComplete(BeanLoadTask<?, ?, PageEntity> request) {
		int page;
		try {
			// If the request parameter cannot be parsed, the page is treated as 1, so the list is
			// fully reset.
			page = parsePageNo(request.getParam().toString());
		} catch (Exception e) {
			e.printStackTrace();
			page = 1;
		}
		if (DebugLog.enabled) DebugLog.log(this, "loadComplete=" + request.getParam());
		ArrayList data;
		if ("imcp".equals(listType)) {
			data = (ArrayList) ((ListUnits) request.getResult()).get(0).getData();
		} else {
			data = (ArrayList) request.getResult().getData();
		}

		// Later pages drop any items already shown before their data is merged.
		if (page != 1) removeDuplicates(data, items);

		// Page one clears the items and ends the refresh state before the base class adds data. A
		// later page with no items only removes the footer and returns without calling super.
		if (page == 1) {
			channelList.setPageManager(getPageManager());
			items.clear();
			itemAdapter.notifyDataSetChanged();
			channelList.setRefreshTime(AppConfig.getRefreshTime());
			channelList.finishRefresh();
			resetPageState();
		} else if (data.size() == 0) {
			channelList.removeFooterView(channelList.getFooter());
			return;
		}
		super.loadComplete(request);
	}

	/**
	 * Returns 1 for a first page and 0 for any other page, not the real page number. For example,
	 * a video URL with positionNo=20 gives 0, while page=1 gives 1.
	 */
	private int parsePageNo(String s) {
		int n = 0;
		if ("video".equals(listType) && "0".equals(Uri.parse(s).getQueryParameter("positionNo"))) {
			n = 1;
		}
		if ("1".equals(Uri.parse(s).getQueryParameter("page"))) {
			n = 1;
		}
		return n;
	}

	@Override
	public void loadFail(BeanLoadTask<?, ?, PageEntity> request) {
		super.loadFail(request);
	}

	@Override
	public void postExecut(BeanLoadTask<?, ?, PageEntity> request) {
		// A missing result or missing data becomes a null result, and the base postExecut is
		// skipped.
		if (request.getResult() == null || request.getResult().getData() == null) {
			request.setResult(null);
		} else {
			super.postExecut(request);
		}
	}

	@Override
	public void onRefresh() {
		String firstPageUrl = buildListUrl(1);
		// An expired cached first page is requested again. Otherwise SubscriptionReloadRunnable
		// runs on the main thread after 500 ms.
		if (IfengNewsApp.getInstance().getBeanLoader().getCache().isExpired(firstPageUrl, AppConfig.listExpireTime)) {
			requestPage(1);
		} else {
			(new Handler(getMainLooper())).postDelayed(new SubscriptionReloadRunnable(this), 500L);
		}
	}

	public void onRetry(View view) {
		// Retry starts again from the info request, because the list type and URL come from it.
		loadableWrapper.showLoading();
		requestSubchannelInfo();
	}

	public String buildListUrl(int pageIndex) {
		String loadUrl;
		if ("normal".equals(listType) || "convert".equals(listType)) {
			loadUrl = subchannelInfo.getCategoryInfo().getListUrl() + "&page=" + pageIndex;
		} else if ("video".equals(listType)) {
			loadUrl = subchannelInfo.getCategoryInfo().getListUrl();
			// For video lists, any existing positionNo value is cut out, up to the next '&' or the
			// end of the string, before the new offset is added.
			int index = loadUrl.indexOf("positionNo=");
			if (index != -1) {
				int end = loadUrl.indexOf("&", index);
				if (end != -1) {
					String replaceStr = loadUrl.substring(index, end);
					String[] splitStr = loadUrl.split(replaceStr);
					StringBuilder stringBuilder = new StringBuilder();
					for (String sr : splitStr) {
						stringBuilder.append(sr);
					}
					loadUrl = stringBuilder.toString();
				} else {
					loadUrl = loadUrl.substring(0, index);
				}
			}
			// The offset is (pageIndex - 1) * 20, so page 1 gives positionNo=0 and page 3 gives
			// 40.
			loadUrl = (loadUrl + "&positionNo=") + (pageIndex - 1) * 20;
		} else {
			loadUrl = subchannelInfo.getCategoryInfo().getListUrl();
			// Other lists get page as their first or an added query parameter, depending on
			// whether the URL already has a '?'.
			if (loadUrl.contains("?")) {
				loadUrl = loadUrl + "&page=" + pageIndex;
			} else {
				loadUrl = loadUrl + "?page=" + pageIndex;
			}
		}
		if (DebugLog.enabled) DebugLog.log(this, "getLoadListUrl=" + loadUrl);
		return loadUrl;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The cache is refreshed only when both the request code and the result code are 101.
		if (requestCode == 101 && resultCode == 101) CacheManager.getInstance().refresh();
	}
}
