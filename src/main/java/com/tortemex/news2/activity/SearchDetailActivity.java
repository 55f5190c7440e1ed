/*
 * Runs a keyword search and shows its paged results in a list, reporting page and action
 * statistics along the way. onCreate reads the query, search type and title from the intent and
 * builds the views; if a query arrived, it searches at once. search() passes the query to a
 * SearchRequester and calls loadPage; responses come back through the listener methods postExecut,
 * loadComplete and loadFail. The isSearching flag marks the first response after a new search, so
 * old rows are cleared and the header updated only then, while currentStart and pageIndex track
 * paging shared with the PageManager.
 */
package com.tortemex.news2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SearchSubscriptionItemBean;
import com.tortemex.news2.bean.SearchSubscriptionList;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.StatisticUtil.StatisticPageType;
import com.tortemex.news2.util.StatisticUtil.StatisticRecordAction;
import com.tortemex.news2.widget.ChannelList;

import java.util.Iterator;
import java.util.List;

import unnamed.SearchEditorActionListener;
import unnamed.SearchTextWatcher;
import unnamed.ResultAdapter;
import unnamed.HeaderHelper;
import unnamed.SearchItem;
import unnamed.SearchCallback;
import unnamed.ChannelItemClickHelper;
import unnamed.SearchRequester;
import unnamed.LoginState;
import unnamed.NotifyDialogHelper;
import unnamed.NetworkUtil;
import unnamed.PageDataListener;
import unnamed.PageManager;
import unnamed.BeanLoadTask;
import unnamed.NetDataListener;
import unnamed.SwipeBackHelper;
import unnamed.OnPageCloseListener;
import unnamed.AppConfig;

/**
 * PageEntity here is a type parameter, not a class; loadComplete casts results to a separate
 * PageEntity class from another package.
 */
public class SearchDetailActivity<PageEntity> extends AppBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SearchCallback, PageDataListener<PageEntity>, NetDataListener<PageEntity>,
		OnPageCloseListener {

	public PageManager pageHelper;
	public EditText searchInput;
	private ImageView clearButton;
	private ViewSwitcher viewSwitcher;
	protected String query;
	private SearchRequester searchRequester;
	private View closeButton;
	protected ResultAdapter resultAdapter;
	protected ChannelList channelList;
	private View resultPanel;
	private int searchType;
	private String title;// 表示搜索页面标题
	private LinearLayout headerLayout;
	private TextView headerTitle;
	private ImageView headerIcon;
	protected InputMethodManager inputMethodManager;
	/**
	 * Start value of the last loadPage call; loadPage skips a request when asked for the same
	 * start again.
	 */
	protected int currentStart = 1;

	private SwipeBackHelper gestureHandler;
	private LinearLayout loadingLayout;
	/**
	 * pageIndex counts pages loaded since the last reset; pageSum stays at Integer.MAX_VALUE until
	 * a response supplies a real total.
	 */
	public int pageIndex, pageSum = Integer.MAX_VALUE;

	protected String statPageId;
	protected String referrer;

	/**
	 * True from a new search until its first load callback, which uses it to clear old rows and
	 * switch views once.
	 */
	private boolean isSearching = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is chosen before super.onCreate and setContentView so the inflated layout
		// picks it up.
		if (AppConfig.themeFlag) {
			setTheme(R.style.IfengTheme_Night);
		} else {
			setTheme(R.style.IfengTheme_Day);
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_detail_activity);
		// readIntentExtras must run first: reportPageStatistic and initResultList both use the
		// statPageId, searchType and query it sets.
		readIntentExtras();
		reportPageStatistic();
		initViews();
		initResultList();

		// A query passed in the intent is shown selected with the clear button, then searched
		// immediately.
		if (!TextUtils.isEmpty(query)) {
			searchInput.setText(query);
			searchInput.selectAll();
			clearButton.setVisibility(View.VISIBLE);
			search(query);
		}
	}

	private void readIntentExtras() {
		Intent i = getIntent();
		this.referrer = i.getStringExtra("ifeng.page.attribute.ref");
		this.searchType = i.getIntExtra("search_type", 0);
		// The page id comes from the search type and is reused for statistics, the SearchRequester
		// and as the referrer of opened items.
		this.statPageId = StatisticUtil.getSearchPageId(searchType);
		this.query = i.getStringExtra("query");
		this.title = i.getStringExtra("title");

	}

	private void reportPageStatistic() {
		// Reporting errors are printed and swallowed so they cannot stop the screen from opening.
		try {
			new PageStatistic.Builder().addID(statPageId).addRef(referrer).addType(StatisticPageType.other).addSw(query).builder().runStatistics();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * These static accessors let other classes reach private views and the private search method.
	 */
	public static ImageView getClearButton(SearchDetailActivity activity) {
		return activity.clearButton;
	}

	public static void triggerSearch(SearchDetailActivity activity, String query) {
		activity.search(query);
	}

	public static ViewSwitcher getViewSwitcher(SearchDetailActivity activity) {
		return activity.viewSwitcher;
	}

	public void initViews() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		searchInput = (EditText) findViewById(R.id.search_input);
		// Single line with the search IME action makes the keyboard show a search key, handled by
		// the editor action listener.
		searchInput.setSingleLine(true);
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		clearButton = (ImageView) findViewById(R.id.clear_button);
		viewSwitcher = (ViewSwitcher) findViewById(R.id.view_switcher);

		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		findViewById(R.id.reset_button).setOnClickListener(this);
		findViewById(R.id.search_button).setOnClickListener(this);
		clearButton.setOnClickListener(this);
		closeButton = findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);
		closeButton.setVisibility(View.VISIBLE);
	}

	public void initResultList() {
		channelList = (ChannelList) findViewById(R.id.channel_list);
		channelList.setEmptyView(findViewById(R.id.empty_tip));
		searchRequester = new SearchRequester(this, searchType, statPageId);
		headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.search_detail_header, null);
		headerTitle = (TextView) headerLayout.findViewById(R.id.header_tv_title);
		headerIcon = (ImageView) headerLayout.findViewById(R.id.header_iv);

		// The header starts visible; updateHeader hides or fills it after the first successful
		// response.
		channelList.addHeaderView(headerLayout);
		// The adapter belongs to the SearchRequester; this activity holds the same instance it
		// fills.
		resultAdapter = searchRequester.getAdapter();
		channelList.setAdapter(resultAdapter);
		// Created lazily with page size 20, matching the loadPage(1, 20) call in search.
		channelList.setPageManager(getPageHelper());
		channelList.setTriggerMode(0);
		channelList.setOnItemClickListener(this);
		channelList.setPullRefreshEnable(false);
		resultPanel = findViewById(R.id.result_panel);
		gestureHandler = SwipeBackHelper.create(this);
		loadingLayout = (LinearLayout) findViewById(R.id.search_loading_layout);
	}

	/**
	 * Called from loadComplete with the current query as topic_url. An empty value hides the
	 * header; search type 2 binds it through HeaderHelper with the topic hint, other types show
	 * the title and a hint formatted with it.
	 */
	private void updateHeader(String title, String topic_url) {
		if (TextUtils.isEmpty(topic_url)) {
			headerLayout.setVisibility(View.GONE);
		} else {
			headerLayout.setVisibility(View.VISIBLE);
			if (searchType == 2) {
				HeaderHelper.bindHeader(this, headerTitle, headerIcon, topic_url);
				searchInput.setHint(getResources().getString(R.string.search_hint_topic));
			} else {
				headerTitle.setText(title);
				searchInput.setHint(String.format(getResources().getString(R.string.search_hint_in), title));
			}
		}
	}

	/**
	 * An empty query only hides the spinner; with no network a dialog shows instead. Otherwise the
	 * query is stored, paging reset and the first page of 20 requested.
	 */
	private void search(String query) {
		if (TextUtils.isEmpty(query)) {
			loadingLayout.setVisibility(View.GONE);
		} else if (!NetworkUtil.isNetworkAvailable()) {
			NotifyDialogHelper.getInstance(this).show(R.drawable.toast_icon_warning, R.string.toast_no_network_title, R.string.toast_no_network_message);
			loadingLayout.setVisibility(View.GONE);
		} else {
			this.query = query;
			isSearching = true;
			searchRequester.setQuery(query);
			loadingLayout.setVisibility(View.VISIBLE);
			// Reset sets currentStart to 0, so the following loadPage(1, 20) differs from it and
			// always sends a request, even when the previous start was 1.
			resetResultState();
			loadPage(1, 20);
		}
	}

	public void resetResultState() {
		pageIndex = 0;
		currentStart = 0;
		getPageHelper().reset();
	}

	@Override
	public boolean loadPage(int type, int num) {

		if (!TextUtils.isEmpty(query) && type != currentStart) {
			searchRequester.requestPage(query, type, num, this);
		}
		currentStart = type;
		return false;
	}

	private void recordSearchAction(boolean isSuccess) {
		if (!isSuccess) {
			new ActionStatistic.Builder().addType(StatisticRecordAction.search).addYn("no").builder().runStatistics();
		} else {
			new ActionStatistic.Builder().addType(StatisticRecordAction.search).addYn("yes").builder().runStatistics();
		}

	}

	public PageManager getPageHelper() {
		if (pageHelper == null) {
			pageHelper = new PageManager(this, 20);
		}
		return pageHelper;
	}

	@Override
	public void finish() {
		// The keyboard is hidden before closing; if the adapter reports changes, LoginState is
		// notified, then the reverse slide animation plays.
		inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		StatisticUtil.pageFinished = true;
		if (resultAdapter.isModified()) {
			LoginState.notifyChanged(activity);
		}
		super.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Close and reset both leave the screen.
		case R.id.close_button:
		case R.id.reset_button:
			finish();
			break;

		case R.id.search_button:
			search(searchInput.getText().toString());
			break;

		case R.id.clear_button:
			// Clearing drops the query and input, empties the list only when it has rows, and
			// hides the result panel.
			query = null;
			searchInput.setText(null);
			if (resultAdapter != null && !resultAdapter.isEmpty()) {
				scrollToTopAndClear();
			}
			resultPanel.setVisibility(View.GONE);
			break;
		}

	}

	public void scrollToTopAndClear() {
		channelList.setSelection(0);
		resultAdapter.clearData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object obj = parent.getItemAtPosition(position);
		// Rows that aren't ChannelItemBean, or lack a document id, are ignored.
		if (obj != null && obj instanceof ChannelItemBean) {

			ChannelItemBean entity = (ChannelItemBean) obj;
			if (TextUtils.isEmpty(entity.getDocumentId())) {
				return;
			}
			// Stamping this page id lets the opened item record where it came from.
			entity.setPageid(statPageId);
			inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			ChannelItemClickHelper.handleClick(this, entity, (TextView) view.findViewById(R.id.title_text_view), Channel.NULL, view);
		}

	}

	@Override
	public void postExecut(BeanLoadTask<?, ?, PageEntity> imageRequest) {
		PageEntity pageEntity = imageRequest.getResult();
		if (pageEntity != null) {
			if (pageEntity instanceof ChannelListUnits) {
				if (((ChannelListUnits) pageEntity).size() > 0) {
					List<ChannelItemBean> data = (List) ((ChannelListUnits) pageEntity).getData();
					removeEmptyItems(data);
				}
			}
			if (pageEntity instanceof ChannelListUnit) {
				if (((ChannelListUnit) pageEntity).getData() != null && ((ChannelListUnit) pageEntity).getData().size() > 0) {
					List<ChannelItemBean> data = (List) ((ChannelListUnit) pageEntity).getData();
					removeEmptyItems(data);
				}
			}
		}
		// an empty result is treated as no result
		if (pageEntity == null
				|| (pageEntity instanceof ChannelListUnits && ((ChannelListUnits) pageEntity).size() <= 0)
				|| (pageEntity instanceof ChannelListUnit && (((ChannelListUnit) pageEntity).getData() == null || ((ChannelListUnit) pageEntity).getData().size() <= 0))
				|| (pageEntity instanceof SearchSubscriptionList && (((SearchSubscriptionList) pageEntity).getData().size() <= 0))) {
			// Null, empty lists and empty SearchSubscriptionList results are all stored as a null
			// result.
			imageRequest.setResult(null);
		}
	}

	private void removeEmptyItems(List<ChannelItemBean> data) {
		if (data != null && data.size() > 0) {
			// Removing through the iterator avoids a ConcurrentModificationException while walking
			// the list.
			Iterator<ChannelItemBean> i = data.iterator();
			while (i.hasNext()) {
				ChannelItemBean dataItem = i.next();
				if (TextUtils.isEmpty(dataItem.getTitle())) {
					i.remove();
				}
			}
		}
	}

	@Override
	public void loadComplete(BeanLoadTask<?, ?, PageEntity> imageRequest) {
		// On the first response of a new search, old rows are cleared, the results child of the
		// switcher is shown and the header is updated.
		loadingLayout.setVisibility(View.GONE);
		if (isSearching) {
			resultAdapter.clearData();
			isSearching = false;
			viewSwitcher.setDisplayedChild(1);
			updateHeader(title, query);
		}
		PageEntity pageEntity = imageRequest.getResult();
		pageSum = ((com.jaltavia.form.PageEntity) pageEntity).getPageSum();
		// pageIndex is incremented before it is passed, so the first page loaded is reported as 1
		// with state 256 and its data.
		getPageHelper().notifyState(256, ++pageIndex, pageSum, ((com.jaltavia.form.PageEntity) pageEntity).getData());
		// Once rows exist, the keyboard and result panel are hidden.
		if (resultAdapter != null && !resultAdapter.isEmpty()) {
			inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			resultPanel.setVisibility(View.GONE);
		}
	}

	@Override
	public void loadFail(BeanLoadTask<?, ?, PageEntity> imageRequest) {
		loadingLayout.setVisibility(View.GONE);
		inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// A failed first response clears old rows and shows the result panel in the results view.
		if (isSearching) {
			resultAdapter.clearData();
			resultPanel.setVisibility(View.VISIBLE);
			viewSwitcher.setDisplayedChild(1);
			isSearching = false;
		}
		recordSearchAction(false);
		if (!NetworkUtil.isNetworkAvailable()) {
			NotifyDialogHelper.getInstance(this).show(R.drawable.toast_icon_warning, R.string.toast_no_network_title, R.string.toast_no_network_message);
		}
		// currentStart is cleared so that loading the same start again sends a new request.
		currentStart = 0;
		// pageIndex is not advanced on failure, so the next successful load still reports the
		// right page number.
		getPageHelper().notifyState(4096, pageIndex, pageSum, imageRequest.getResult());
	}

	@Override
	public void onItemSelected(SearchItem item) {
		// Only subscription items are handled: they open SubscriptionDetailActivity with the id,
		// name, description and this page as referrer.
		if (item instanceof SearchSubscriptionItemBean) {
			SearchSubscriptionItemBean theItem = (SearchSubscriptionItemBean) item;
			inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			Intent i = new Intent(activity, SubscriptionDetailActivity.class);
			i.putExtra("id", theItem.getCateid());
			i.putExtra("name", theItem.getCatename());
			i.putExtra("desc", theItem.getDescription());
			i.putExtra("ifeng.page.attribute.ref", statPageId);
			startActivity(i);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	@Override
	protected void onResume() {
		// The current page statistics are set before super.onResume; the adapter is refreshed on
		// every resume so changes made in opened screens show.
		StatisticUtil.currentPageId = statPageId;
		StatisticUtil.currentPageType = StatisticPageType.other.toString();
		super.onResume();
		resultAdapter.refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The swipe helper sees touches first; when it consumes one, normal dispatch is skipped.
		return gestureHandler != null && gestureHandler.onTouchEvent(ev) ? true : super.dispatchTouchEvent(ev);
	}

	@Override
	public void onPageClose(int action) {
		// Action 2 acts as a back press; other actions do nothing.
		if (action == 2) {
			onBackPressed();
		}
	}
}
