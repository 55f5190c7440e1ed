/*
 * Lists we-media channel units page by page from the URL in the extension_url extra, shown inside
 * a LoadableViewWrapper with loading, normal and retry views. A PageManager, created once by
 * getPageLoader, is attached to the list, and the activity gets paging requests as its PageOwner
 * through onLoadPage. That signs the URL and starts a BeanLoadTask. postExecut filters the parsed
 * page, and then loadComplete or loadFail reports the new state back to the same PageManager.
 * currentPage counts pages loaded so far. lastRequestedPage keeps a repeated request for one page
 * from going out twice.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.WeMediaChannelUnit;
import com.tortemex.news2.bean.WeMediaChannelUnits;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.IfengTop;
import com.tortemex.news2.widget.LoadableViewWrapper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiFactory;
import unnamed.ChannelItemClickHelper;
import unnamed.BeanLoadTask;
import unnamed.NetDataListener;
import unnamed.NetworkUtil;
import unnamed.PageManager;
import unnamed.ToastUtil;
import unnamed.RetryCallback;
import unnamed.SignUtil;
import unnamed.WeMediaChannelAdapter;

public class WeMediaListActivity extends AppBaseActivity implements AdapterView.OnItemClickListener,
        PageManager.PageOwner, NetDataListener<WeMediaChannelUnits>,RetryCallback {

    private String pageId;
    private String statisticRef;
    private String title;
    private String extensionUrl;

    private ArrayList<WeMediaChannelUnit> channelUnits = new ArrayList<WeMediaChannelUnit>();
    public PageManager<?> pageLoader;
    /**
     * totalPages comes from the last response's page sum. currentPage goes up by one on each
     * completed load and stays put on a failure, so currentPage + 1 is the page that a retry asks
     * for.
     */
    public int totalPages;
    public int currentPage;
    /**
     * Starts at 0, so a request for page 0 would be skipped by onLoadPage; page 1 and later go out
     * the first time they are asked for.
     */
    private int lastRequestedPage = 0;

    private LoadableViewWrapper loadableView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_we_media_list);

        readIntentExtras();
        setupList();
        updateTitle();
        sendPageStatistic();
        // the empty list asks its pager for the first page
        getPageLoader().loadNextPage();
    }

    private void readIntentExtras() {

        pageId = StatisticUtil.StatisticPageType.zmtsub.toString();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        Parcelable p = extras.getParcelable("extra.com.ifeng.news2.channel");

        // The channel's own statistic string is preferred. The ref extra is read only when the
        // parcelable is missing, is not a Channel, or has an empty statistic.
        if (p != null && p instanceof Channel) {
            statisticRef = ((Channel) p).getStatistic();
        }

        if (TextUtils.isEmpty(statisticRef)) {
            statisticRef = intent.getStringExtra("ifeng.page.attribute.ref");
        }
    }

    private void sendPageStatistic() {
        new PageStatistic.Builder().addID(pageId)
                .addRef(statisticRef)
                .addType(StatisticUtil.StatisticPageType.other)
                .builder()
                .runStatistics();
    }

    @Override
    public void initIntentData() {
        super.initIntentData();
        // loadPage builds every request URL from this value.
        extensionUrl = (String) getExtra("extension_url");

        title = (String) getExtra("title");
        // A missing or empty title falls back to the we_media string resource.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.we_media);
        }
    }

    public void updateTitle() {
        IfengTop indicator = (IfengTop) findViewById(R.id.main_title);
        indicator.setTextContent(title);
    }

    public void setupList() {

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.more_we_media_layout);

        ChannelList list = new ChannelList(this);
        loadableView = new LoadableViewWrapper(this, list);
        loadableView.setOnRetryListener(this);
        linearLayout.addView(loadableView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WeMediaChannelAdapter adapter = new WeMediaChannelAdapter(this);
        adapter.setItems(channelUnits);

        list.setAdapter(adapter);
        list.setPageManager(getPageLoader());
        list.setTriggerMode(0);
        list.setOnItemClickListener(this);
        list.setPullRefreshEnable(false);
    }

    public void loadPage(int pageIndex) {
        // The URL is passed to SignUtil.sign first and the page is appended afterwards with "&". This
        // assumes the result already has a query string.
        String url = SignUtil.sign(extensionUrl);

        // For example, page 3 turns a signed URL ending in "?a=1" into one ending in
        // "?a=1&page=3".
        url += "&page=" + pageIndex;

        BeanLoadTask<?, ?, WeMediaChannelUnits> request = new BeanLoadTask<>(url, this,
                WeMediaChannelUnits.class, ApiFactory.getWeMediaChannelUnitsParser(), false,
                257);

        IfengNewsApp.getBeanLoader().startLoading(request);
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, WeMediaChannelUnits> loader) {

        WeMediaChannelUnits foodpicChannelUnits = loader.getResult();
        if (foodpicChannelUnits != null) {

            List<WeMediaChannelUnit> units = foodpicChannelUnits.getList();
            if (units != null && !units.isEmpty()) {
                if (!channelUnits.isEmpty()) {
                    // remove duplicate
                    List<String> ids = new ArrayList<String>();
                    // ids collects the ids already on screen, so each unit of the new page can be
                    // checked against the earlier pages.
                    for (WeMediaChannelUnit unit : channelUnits) {
                        ids.add(unit.getId());
                    }
                    int size = units.size();
                    // Units are removed in place, and size and i both step back so the unit that
                    // moves into index i is not skipped. With existing ids [a, b] and a page [b,
                    // c, ""], b is removed at i = 0, c stays, and the empty id is removed, leaving
                    // [c].
                    for (int i = 0; i < size; i++) {
                        if (TextUtils.isEmpty(units.get(i).getId())
                                || ids.contains(units.get(i).getId())) {
                            units.remove(i);
                            size--;
                            i--;
                        }
                    }
                }
                // A page that had units is accepted even if deduplication emptied it. Only a null
                // response or an empty data list reaches loader.setResult(null).
                return;
            }
        }

        loader.setResult((WeMediaChannelUnits) null);
    }

    @Override
    public boolean onLoadPage(int pageIndex, int requestType) {
        // 多次请求同一次页，仍只请求一次
        if (lastRequestedPage != pageIndex) {
            loadPage(pageIndex);
        }
        // This is updated even when the request was skipped, so only a change of page index sends
        // a new request.
        lastRequestedPage = pageIndex;
        return false;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, WeMediaChannelUnits> loader) {
        WeMediaChannelUnits foodpicChannelUnits = loader.getResult();

        loadableView.showNormal();

        totalPages = foodpicChannelUnits.getPageSum();

        // The pre-increment makes the first success report page 1, the second page 2, and so on,
        // together with the latest page sum and this page's data.
        getPageLoader().notifyState(PageManager.STATE_LOADED, ++currentPage, totalPages,
                foodpicChannelUnits.getData());
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, WeMediaChannelUnits> loader) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.show(this).show(R.drawable.error_icon,
                    R.string.network_inaccessible, R.string.please_check);
        } else {
            ToastUtil.show(this).show(R.drawable.error_icon, R.string.get_info_error,
                    R.string.please_try_again);
        }
        loadableView.showRetryView();
        // The failure state carries the unchanged currentPage, so the pager still sees the last
        // page that loaded.
        getPageLoader().notifyState(4096, currentPage, totalPages, loader.getResult());
    }

    public PageManager getPageLoader() {
        if (pageLoader == null) {
            // Created on the first call and reused after that, so setupList and the load callbacks
            // all talk to the same pager.
            pageLoader = new PageManager(this, 20);
        }
        return pageLoader;
    }

    @Override
    protected void onResume() {
        StatisticUtil.currentPageId = pageId;
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.other.toString();

        super.onResume();
    }

    @Override
    public void finish() {
        // Closing back to the "today" list sets the back-from-list flag. Every other ref sets the back-from-page flag.
        if (StatisticUtil.SpecialPageId.today.toString().equals(statisticRef)) {
            StatisticUtil.isBackFromList = true;
        } else {
            StatisticUtil.isBackFromPage = true;
        }
        super.finish();
        overridePendingTransition(R.anim.left_static_animation, R.anim.right_out_animation);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object data = adapterView.getItemAtPosition(position);
        if (data != null && data instanceof WeMediaChannelUnit) {
            WeMediaChannelUnit unit = (WeMediaChannelUnit) data;
            // The unit is tagged with this page's id before it is opened. The row's subscribe
            // button view and the row itself are passed along with it.
            unit.setPageId(pageId);
            ChannelItemClickHelper.openRowItem(this, unit,
                    view.findViewById(R.id.view_item_channel_feed_subscribe_btn), null, view);
        }
    }

    @Override
    public void onRetry(View v) {
        // 失败重试时，开启loading动画
        if(loadableView != null){
            loadableView.showLoading();
        }
        // 重新加载失败的那一页
        loadPage(currentPage + 1);
    }
}
