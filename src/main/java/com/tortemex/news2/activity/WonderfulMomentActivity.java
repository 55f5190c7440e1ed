/*
 * Shows a paged list of moment items, and a tap opens SlideActivity with the item's link URL and
 * comment count. Paging is shared with the IfengListLoadableActivity base. loadPage and onRefresh
 * both go through requestPage, which appends the page to AppConfig.wonderfulMomentUrl, signs the
 * result and starts a BeanLoadTask with this activity as listener. postExecut filters each parsed
 * response. loadComplete clears the old rows when page 1 comes back, then hands the request to the
 * base. The page number is read back from the request URL's page parameter, so that URL is what
 * ties each response to its page.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.tortemex.news2.IfengListLoadableActivity;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.WonderfulMomentItemBean;
import com.tortemex.news2.bean.WonderfulMomentListBean;
import com.tortemex.news2.bean.WonderfulMomentListUnits;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.jaltavia.loader.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ApiFactory;
import unnamed.AppConfig;
import unnamed.DebugLog;
import unnamed.BeanLoadTask;
import unnamed.ResponseParser;
import com.tortemex.news2.widget.PageListViewWithHeader.ListViewListener;
import unnamed.LoadableView;
import unnamed.OnPageCloseListener;
import unnamed.RetryListener;
import unnamed.SignUtil;
import unnamed.WonderfulMomentAdapter;

public class WonderfulMomentActivity extends IfengListLoadableActivity<WonderfulMomentListUnits> 
implements View.OnClickListener, AbsListView.OnScrollListener,AdapterView.OnItemClickListener,ListViewListener, OnPageCloseListener{
    private ChannelList channelList ;
    private LoadableViewWrapper loadableView;
	private ImageView backButton;
	/**
	 * The adapter is given this list. loadComplete clears it when a fresh page 1 arrives.
	 */
	private ArrayList<WonderfulMomentItemBean> items = new ArrayList<WonderfulMomentItemBean>();
	/**
	 * Holds the most recent parsed response, which postExecut filters in place.
	 */
	private WonderfulMomentListUnits unit = null;
	/**
	 * Priority used for every request made by requestPage; it stays NORMAL unless it is set from
	 * outside.
	 */
	public Request.Priority priority = Request.Priority.NORMAL;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (AppConfig.useSmallFont) {
			super.setTheme(R.style.FontSizeThemeSmall);
		} else {
			super.setTheme(R.style.FontSizeThemeLarge);
		}
		super.onCreate(savedInstanceState);
		initView();
        sendPageStatistic();
	}

	private void initView() {
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_wonderful_moment,null) ;
		// The wrapper is the content view, and getLoadableView() returns it to the base class for loading and
		// retry states.
		loadableView = new LoadableViewWrapper(this,view) ;
		setContentView(loadableView) ;
        channelList = (ChannelList)view.findViewById(R.id.wonderful_moment_listview) ;
		backButton = (ImageView)view.findViewById(R.id.back_img) ;
		WonderfulMomentAdapter adapter = new WonderfulMomentAdapter(this);
		adapter.setItems(items);
		channelList.setAdapter(adapter);
		channelList.setPageManager(getPageManager());
        channelList.setTriggerMode(0);
        channelList.setListViewListener(this);
		channelList.setOnItemClickListener(this);
		channelList.setOnScrollListener(this);
        channelList.setDividerHeight(1);
		backButton.setOnClickListener(this);
		// The cast selects the RetryListener overload of setOnRetryListener; onDestroy clears both
		// overloads.
		loadableView.setOnRetryListener((RetryListener) this) ;
		backButton.setOnClickListener(this);
	}
	
	private void requestPage(int pageNo, int type) {
		String url = buildPageUrl(pageNo);
		if (DebugLog.enabled) {
            DebugLog.log(this, "loadOnline#getParams(1)=" + url);
        }

		BeanLoadTask<?, ?, WonderfulMomentListUnits> request =
				new BeanLoadTask<>(
					url, this, WonderfulMomentListUnits.class,
					getLoadStrategy(), false, type, true);
		request.setPriority(priority);
		IfengNewsApp.getBeanLoader().startLoading(request);
	}

	@Override
	public void loadComplete(BeanLoadTask<?, ?, WonderfulMomentListUnits> request) {
		// Callbacks that arrive after finish are dropped. onDestroy sets channelList to null, so
		// using it at that point would fail.
		if (!isFinishing()) {
            channelList.finishRefresh();
            // When a fresh page 1 arrives, the old items are cleared before super.loadComplete adds the new
            // ones.
            if (getPageNumber(request) == 1 && items != null && !items.isEmpty()) {
                items.clear();
                channelList.setPageManager(getPageManager());
                resetPageState();
            }
            super.loadComplete(request);
        }
	}

	@Override
	public void loadFail(BeanLoadTask<?, ?, WonderfulMomentListUnits> request) {
		if (!isFinishing()) {
            if (DebugLog.enabled) {
                DebugLog.log(this, "loadFail:" + request.getUrl());
            }

            channelList.finishRefresh();
            super.loadFail(request);
        }
	}

	@Override
	public void postExecut(BeanLoadTask<?, ?, WonderfulMomentListUnits> request) {
		int pageNo;
		try {
			// A missing or non-numeric page parameter makes parseInt throw, and pageNo then falls
			// back to 1.
			pageNo = parsePageNumber(request.getUrl());
		} catch (Exception e) {
			pageNo = 1;
			e.printStackTrace();
		}
		// Only source 513 gets the thumbnail and title filtering below; other sources get only the
		// null, type and empty checks.
		if (request.getSource() == 513) {
			unit = request.getResult();
			if (unit == null || unit.size() < 1) {
				request.setResult((WonderfulMomentListUnits) null);
				return;
			}
			// Only on page 1, and only when the response has exactly two units, is the second unit
			// stripped of items without a thumbnail.
			if (1 == pageNo && unit.size() == 2) {
				// remove invalid item 没有图片的不显示
				removeItemsWithoutThumbnail(unit.get(1).getItem());
			}
			// The first unit is checked for titles on every page. If it ends up with no items, the
			// whole response becomes null, whatever the second unit still holds.
			removeItemsWithoutTitle(unit.get(0).getItem());
			if (unit.get(0).getItem().size() == 0 && pageNo == 1
					|| unit.get(0).getItem().size() < 1) {
				request.setResult((WonderfulMomentListUnits) null);
				return;
			}
			// Only the 513 path calls super.postExecut. For other types, a non-null, non-empty result is
			// accepted as it is.
			super.postExecut(request);
		} else if (request.getResult() == null || !(request.getResult() instanceof WonderfulMomentListUnits)) {
				request.setResult((WonderfulMomentListUnits) null);
				return;
		} else {
			unit = request.getResult();
			if (unit != null && unit.isEmpty()) {
                request.setResult((WonderfulMomentListUnits) null);
                return;
            }
		}
	}
	
	private int parsePageNumber(String url) {
        Uri uri = Uri.parse(url);
        String p = uri.getQueryParameter("page");
        // Integer.parseInt(null) throws NumberFormatException when the parameter is absent, and
        // the caller catches it.
        return Integer.parseInt(p);
    }

	private ResponseParser<WonderfulMomentListUnits> getLoadStrategy() {
		return ApiFactory.wonderfulMomentListParser();
	}

	
	private String buildPageUrl(int pageNo) {
		// The page is appended before SignUtil.sign is applied to the whole URL.
		String url = AppConfig.wonderfulMomentUrl ;
		// For page 3 the unsigned URL is the configured URL plus "&page=3", which reads as an
		// extra query parameter only when the configured URL already has a query string.
		url = url + "&page=" + pageNo ;
		url = SignUtil.sign(this, url);
		return url;
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean loadPage(int pageNo, int requestType) {
		super.loadPage(pageNo, requestType);
		
		if (DebugLog.enabled) {
            DebugLog.log(this, "loadPage#pageNo=" + pageNo);
        }

		// Paging requests use type 259. The first-page request from onRefresh uses 257.
		requestPage(pageNo, 259);
		return false;
	}

	@Override
	public void onRefresh() {
		// A refresh always asks for page 1, and when page 1 arrives, loadComplete clears the
		// current items.
		requestPage(1, 257);
	}

	private int getPageNumber(BeanLoadTask<?, ?, ?> loader) {
		// Unlike parsePageNumber, this catches its own failure and returns the default of 1.
		int pageIndex = 1;
		try {
			Uri uri = Uri.parse(loader.getUrl());
			String p = uri.getQueryParameter("page");
			pageIndex = Integer.parseInt(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pageIndex;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object clickedItem = parent.getItemAtPosition(position);
		// Only WonderfulMomentItemBean rows open a slide page; any other item at the position is
		// ignored.
		if (clickedItem != null && clickedItem instanceof WonderfulMomentItemBean){
			Intent intent = new Intent(this, SlideActivity.class);
			intent.putExtra("extra.com.ifeng.news2.url", ((WonderfulMomentItemBean) clickedItem).getLink().getUrl());
			intent.putExtra("commentsall",
					((WonderfulMomentItemBean) clickedItem).getCommentsall());
			startActivity(intent);	
			overridePendingTransition(R.anim.right_in_animation, R.anim.left_out_animation);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

    @Override
    public LoadableView getLoadableView() {
        return loadableView;
    }
	
	@Override
	public void onRetry(View v) {
		super.onRetry(v) ;
	}

	@Override
	public void onClick(View v) {
		// The back image reuses the back-key path, including its closing transition.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed() ;
		overridePendingTransition(R.anim.left_static_animation, R.anim.right_out_animation);
	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.left_static_animation, R.anim.right_out_animation);
	}
	
	@Override
	public void onPageClose(int action) {
        // Only action 2 closes the page; any other action is ignored.
        if (action == 2) {
            finish();
        }
	}

    @Override
    public void onDestroy() {
        if (loadableView != null) {
            // Both retry listener overloads are cleared, the wrapper's children are removed and
            // the references are dropped, so the views no longer hold this activity's callbacks
            // after it is destroyed.
            loadableView.setOnRetryListener((RetryListener) null);
            loadableView.setOnRetryListener((View.OnClickListener) null);
            loadableView.removeAllViews();
            loadableView = null;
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

	private void removeItemsWithoutThumbnail(List<WonderfulMomentItemBean> beans) {
		if (beans != null) {
			// Removing through the iterator filters the list in place without a
			// ConcurrentModificationException. Null entries are dropped along with items that lack
			// a thumbnail.
			Iterator<WonderfulMomentItemBean> iterator = beans.iterator();
			while (iterator.hasNext()) {
				WonderfulMomentItemBean bean = iterator.next();
				if (bean == null || TextUtils.isEmpty(bean.getThumbnail())) {
					iterator.remove();
				}
			}
		}
	}
	
	private void removeItemsWithoutTitle(List<WonderfulMomentItemBean> beans){
		// This filters the unit's own item list in place, so the stored response loses its
		// untitled items.
		Iterator<WonderfulMomentItemBean> iterator = beans.iterator();
		while (iterator.hasNext()) {
			WonderfulMomentItemBean bean = iterator.next();
			if (TextUtils.isEmpty(bean.getTitle())) {
				iterator.remove();
			}
		}
	}

    private void sendPageStatistic() {
        // The page id is the fixed olymoment id, and the ref comes from the launching intent.
        new PageStatistic.Builder()
                .addID(StatisticUtil.SpecialPageId.olymoment.toString())
                .addRef(getIntent().getStringExtra("ifeng.page.attribute.ref"))
                .addType(StatisticUtil.StatisticPageType.other)
                .builder()
                .runStatistics();
    }
}
