/*
 * Shows video subscription channels fetched from AppConfig.videoSubscriptionsUrl and opens a
 * channel when its row is tapped. onCreate sets the font theme before super.onCreate, sends a page
 * statistic, queues the request and then builds the list. The load callback refills the
 * channelItems list it shares with the adapter and notifies the adapter. Taps read the same list
 * by position. When the request code and the result code are both 101, a daily login credit check
 * runs.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.ChannelItem;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.UserCreditManager;
import com.tortemex.news2.widget.ChannelList;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppConfig;
import unnamed.ApiFactory;
import unnamed.CreditCallback;
import unnamed.DateUtils;
import unnamed.DebugLog;
import unnamed.ImageRequest;
import unnamed.LoginStateListener;
import unnamed.NetDataListener;
import unnamed.RequestQueue;
import unnamed.ScoreStore;
import unnamed.DeviceInfoUtils;
import unnamed.VideoSubscriptionsAdapter;

public class VideoSubscriptionsListActivity extends AppBaseActivity implements
		AdapterView.OnItemClickListener, LoginStateListener, NetDataListener<ArrayList<ChannelItem>> {

	private ListView listView;
	private String pageId;
	private VideoSubscriptionsAdapter adapter;
	
	private int listHeight;
	private String refPage;
	private boolean needsRefresh = false;
	/**
	 * Refilled in place by the load callback and read by position in onItemClick, so rows and
	 * positions always come from this one list.
	 */
	private ArrayList<ChannelItem> channelItems = new ArrayList<ChannelItem>();

	@Override
	protected void onCreate(Bundle savedInstantState) {
		// The theme is set before super.onCreate and setContentView so that the inflated layout
		// picks up the chosen font size style.
		if (AppConfig.useSmallFont) {
			super.setTheme(R.style.FontSizeThemeSmall);
		} else {
			super.setTheme(R.style.FontSizeThemeLarge);
		}
		super.onCreate(savedInstantState);
		setContentView(R.layout.activity_video_subscriptions_list);
		sendPageStatistic();
		loadData();
		initViews();
	}

	@Override
	public void a() {
		super.a();
		pageId = StatisticUtil.StatisticPageType.tvpg.toString();
		// sendPageStatistic reads the pageId and refPage assigned here, and onResume reads pageId.
		refPage = (String) e("ifeng.page.attribute.ref");
	}

	private void loadData() {
		if (DebugLog.enabled) {
            DebugLog.log(this, "loadDatas:" + AppConfig.videoSubscriptionsUrl);
        }
		
		ImageRequest<?, ?, ArrayList<ChannelItem>> request = 
				new ImageRequest(AppConfig.videoSubscriptionsUrl, 
						this, ArrayList.class, ApiFactory.noParser(), true, 259, true);
		RequestQueue.a().a(request);
	}

	private void sendPageStatistic() {
		new PageStatistic.Builder().addID(pageId).addRef(refPage)
				.addType(StatisticUtil.StatisticPageType.video).builder()
				.runStatistics();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.channel_subscribe_list);
		listView.setDivider(null);
		listHeight = DeviceInfoUtils.getVisibleRowCount(this,
				findViewById(R.id.title_bar).getHeight());
		adapter = new VideoSubscriptionsAdapter(this, this);
		adapter.a(channelItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
        StatisticUtil.k = pageId;
		StatisticUtil.l = StatisticUtil.StatisticPageType.video.toString();
		super.onResume();
	}

	@Override
	public void l() {
		needsRefresh = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101
				&& resultCode == 101) {
			addLoginScore();
		}
        if (DebugLog.enabled) {
            DebugLog.log(this, "onActivityResult#requestCode=" + requestCode+" resultCode="+resultCode);
        }
	}

	private void addLoginScore() {

		long currentTime = ScoreStore.a(
                G, "loginScroeTimeKey",
                -1L);
        boolean isloginAdded =  ScoreStore.a(
                G, "loginScroeAddedKey",
                false);
        if (DebugLog.enabled) {
            DebugLog.log(this, "addLoginScore:isloginAdded=" + isloginAdded+" currentTime="+currentTime);
        }
        // Credit is requested only when no time is stored (-1) or DateUtils.isToday returns false for
        // it, and the added flag is still false.
        if (currentTime == -1 || !DateUtils.isToday(currentTime)){
            //信用接口记录
            if (!isloginAdded) {
				UserCreditManager.addCredit(G, new CreditCallback(this), null, UserCreditManager.CreditType.addbyLogin);
            }
        }
	}

	@Override
	public void finish() {
        StatisticUtil.d = true;
        super.finish();
		overridePendingTransition(R.anim.left_static_animation,
				R.anim.right_out_animation);
	}

	@Override
	public void c(
			ImageRequest<?, ?, ArrayList<ChannelItem>> loader) {

		ArrayList<ChannelItem> channelItems = loader.d();
		// A non-null but empty value from loader.d() is passed on as null through loader.b. A null
		// or non-empty value is left as it is.
		if (channelItems != null && channelItems.isEmpty()) {
			loader.b(null);
		}
	}

	@Override
	public void a(
			ImageRequest<?, ?, ArrayList<ChannelItem>> loader) {

        if (DebugLog.enabled) {
            DebugLog.log(this, "loadComplete#"+loader.d());
        }

		// Clearing first keeps a repeated load from appending copies of earlier rows. The list
		// object stays the same, so notifying the adapter is enough to redraw.
		channelItems.clear();
		channelItems.addAll(loader.d());
		adapter.notifyDataSetChanged();

	}

	@Override
	public void b(
			ImageRequest<?, ?, ArrayList<ChannelItem>> loader) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The row position indexes channelItems directly, so it has to match the order the adapter
		// shows. Only the item's name goes into the extras, next to fixed type and from values.
		ChannelList.a(this, buildChannelExtras(channelItems.get(position)), 
				null, 
				"action.com.ifeng.news2.from_app");
		// The slide-in transition is applied right after the launch call so that it pairs with the
		// new screen.
		overridePendingTransition(R.anim.right_in_animation, R.anim.left_out_animation);

        if (DebugLog.enabled) {
            DebugLog.log(this, "onItemClick#id="+channelItems.get(position).getId());
        }
	}
	
	private HashMap<String, Object> buildChannelExtras(ChannelItem item) {
		
		// The item id is not part of the extras; it is used only in the debug log below.
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("extra.com.ifeng.news2.video.column", item.getName());
		extras.put("extra.com.ifeng.news2.video.id.type", "column");
		extras.put("extra.com.ifeng.news2.video.id.from", "columnlist");
		return extras;
	}

}
