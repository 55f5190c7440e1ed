/*
 * Shows the audio play history kept by AudioRecordManager in a ListView created in code and
 * wrapped in an FmLoadableViewWrapper inside the inflated history layout. onCreate builds the
 * views and then starts the list with an empty backing list. Each onResume replaces records with
 * the manager's list, reattaches the adapter, and switches the clear-all view and the
 * content/empty state. Touch events go first to a SwipeBackHelper. The static accessors at the end
 * expose records, adapter, list and views to callers holding an activity reference.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.AudioRecordItem;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.StatisticUtil.SpecialPageId;
import com.tortemex.news2.util.StatisticUtil.StatisticPageType;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.videoview.FmLoadableViewWrapper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClearRecordsListener;
import unnamed.RecordItemClickListener;
import unnamed.RecordRetryCallback;
import unnamed.EmptyStateClickListener;
import unnamed.RecordAdapter;
import unnamed.AudioRecordManager;
import com.tortemex.news2.widget.PageListViewWithHeader.ListViewListener;
import unnamed.SwipeBackHelper;
import unnamed.OnPageCloseListener;
import unnamed.AppConfig;

public class FmHistoryActivity extends AppBaseActivity implements ListViewListener, OnPageCloseListener {
	private ListView listView;
	private List<AudioRecordItem> records;
	private LoadableViewWrapper loadableWrapper;
	private TextView emptyView;
	private SwipeBackHelper gestureDetector;
	private RecordAdapter adapter;
	private String pageRef;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 设置Theme
		if (AppConfig.isNightMode) {
			setTheme(R.style.NightTheme);
		} else {
			setTheme(R.style.DayTheme);
		}
		super.onCreate(savedInstanceState);

		// initViews must run first: setupList and updateEmptyState use emptyView, listView and
		// loadableWrapper, which it creates.
		initViews();
		setupList();
		gestureDetector = SwipeBackHelper.attach(this);
		sendPageStatistic();
	}

	/**
	 * 设置列表所必要的Adapter、显示试图等
	 */
	private void setupList() {
		// emptyView is the clear-all-records text found in initViews; tapping it is handled by
		// ClearRecordsListener.
		emptyView.setOnClickListener(new ClearRecordsListener(this));

		records = new ArrayList<>();
		adapter = new RecordAdapter(this);
		adapter.setItems(records);
		listView.setAdapter(adapter);
		// records is still empty here, so the wrapper starts in its empty state until onResume
		// loads the history.
		updateEmptyState();

		listView.setOnItemClickListener(new RecordItemClickListener(this));

		Intent intent = getIntent();
		// pageRef is read here, before sendPageStatistic runs at the end of onCreate.
		pageRef = intent.getStringExtra("ifeng.page.attribute.ref");
	}

	/*
	 * 初始化 界面内容
	 */
	private void initViews() {
		LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.video_history_activity, null);
		emptyView = layout.findViewById(R.id.clear_all_records);
		if(AppConfig.isNightMode){
			emptyView.setTextColor(Color.GRAY);
		}else{
			emptyView.setTextColor(Color.BLACK);
		}
		// The ListView is built in code and wrapped by the loadable wrapper, which is then added
		// to root_view at full size.
		listView = new ListView(this);
		listView.setDivider(null);
		loadableWrapper = new FmLoadableViewWrapper(this, listView);
		loadableWrapper.setOnRetryListener(new RecordRetryCallback(this));
		LinearLayout rootView = layout.findViewById(R.id.root_view);
		rootView.addView(loadableWrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		setContentView(layout);
	}

	@Override
	protected void onResume() {
		StatisticUtil.currentPageId = SpecialPageId.fmhis.toString();
		StatisticUtil.currentPageType = StatisticPageType.fmpg.toString();
		super.onResume();

		// The previous list is emptied and replaced by the manager's list; the adapter gets the
		// new list and is set again so the view rebuilds from it.
		records.clear();
		records = AudioRecordManager.getInstance().getRecords();
		adapter.setItems(records);
		listView.setAdapter(adapter);
		// The clear-all control is visible only when there is at least one record.
		if (records.size() > 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		updateEmptyState();
	}

	/**
	 * Refresh has nothing to do here; the history is reloaded in onResume instead.
	 */
	@Override
	public void onRefresh() {
	}

	private void updateEmptyState() {
		if (records.size() > 0) {
			loadableWrapper.showContent();
		} else {
			loadableWrapper.showEmpty();
			// A new EmptyStateClickListener is set on the wrapper each time the empty state is
			// shown.
			loadableWrapper.setOnClickListener(new EmptyStateClickListener(this));
		}
	}

	@Override
	public void finish() {
		super.finish();
		StatisticUtil.isBackFromPage = true;
		overridePendingTransition(R.anim.hold, R.anim.exit_from_right);
	}

	@Override
	public void onPageClose(int closeType) {
		// 滑动结束
		if (closeType == 2) {
			// Only closeType 2, the end of the swipe, goes back, through onBackPressed.
			onBackPressed();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			// The swipe helper sees every event first, and an event it consumes is not dispatched
			// to the views. An IllegalArgumentException from either path drops the event and
			// returns false.
			return gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			return false;
		}
	}

	public static List getRecords(FmHistoryActivity activity) {
		return activity.records;
	}

	/**
	 * Only the field is replaced; the adapter keeps its old list until setItems is called again.
	 */
	public static List setRecords(FmHistoryActivity activity, List records) {
		activity.records = records;
		return activity.records;
	}

	public static RecordAdapter getAdapter(FmHistoryActivity activity) {
		return activity.adapter;
	}

	public static ListView getListView(FmHistoryActivity activity) {
		return activity.listView;
	}

	public static LoadableViewWrapper getLoadableWrapper(FmHistoryActivity activity) {
		return activity.loadableWrapper;
	}

	public static TextView getEmptyView(FmHistoryActivity fmHistoryActivity) {
		return fmHistoryActivity.emptyView;
	}

	protected void sendPageStatistic() {
		new PageStatistic.Builder()
				.addID(StatisticUtil.SpecialPageId.fmhis.toString())
				.addRef(pageRef)
				.addType(StatisticUtil.StatisticPageType.fmpg)
				.builder().runStatistics();
	}
}
