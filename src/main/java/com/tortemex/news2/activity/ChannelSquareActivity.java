/*
 * Shows the channel square, with a list of categories next to a list of their content. onCreate
 * wraps the screen in a LoadableViewWrapper, sends the page statistic and requests the categories
 * with pid "0". loadComplete stores the result, and initViews then fills both lists, the content
 * side starting from getFirstContentList. selectCategory marks a category and requests its content
 * through ChannelSquareContentListener, and showContent replaces the content adapter's items. A
 * retry on the wrapper repeats the category request, and onPause calls cancelAll with this
 * activity on the request queue.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tortemex.news2.IfengLoadableActivity;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.SubSquareCategory;
import com.tortemex.news2.bean.SubSquareContent;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengTop;
import com.tortemex.news2.widget.LoadableViewWrapper;

import java.util.ArrayList;

import unnamed.ApiFactory;
import unnamed.AppConfig;
import unnamed.CategoryAdapter;
import unnamed.ContentAdapter;
import unnamed.BeanLoadTask;
import unnamed.LoadableView;
import unnamed.DeviceInfoUtils;
import unnamed.SignUtil;
import unnamed.ChannelSquareContentListener;
import unnamed.ChannelSquareBackListener;
import unnamed.ChannelSquareCategoryClickListener;
import unnamed.ChannelSquareChannelClickListener;

/**
 * 频道广场页面.
 * 获取频道所有类目信息，进行展示
 *
 */
public class ChannelSquareActivity extends IfengLoadableActivity<SubSquareCategory> {

    /**
     * Root view: the details layout, with the loadable content wrapper appended as a child.
     */
    private LinearLayout headerLayout;
    // 所有类目信息
    private SubSquareCategory category;

    private ListView categoryListView;
    private ListView contentListView;
    private IfengTop topBar;
    private ImageView topImageView;
    private CategoryAdapter categoryAdapter;
    private ContentAdapter contentAdapter;
    private LoadableViewWrapper loadableWrapper;

    /**
     * Set in initViews from getVisibleRowCount and the top bar's current height.
     */
    private int topBarHeight;        // top bar的高度
    /**
     * Index of the selected category. It stays 0 until selectCategory changes it.
     */
    private int selectedPosition = 0;    // 标记当前选中的类目项
    /**
     * Both listeners are created by the field initialisers, before onCreate runs, and are attached
     * in initViews.
     */
    private AdapterView.OnItemClickListener categoryItemClickListener = new ChannelSquareCategoryClickListener(this);
    private AdapterView.OnItemClickListener contentItemClickListener = new ChannelSquareChannelClickListener(this);
    private String pageId, refSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate and before any layout is inflated, because a
        // theme set later does not restyle views that already exist.
        if (AppConfig.isNightMode) {
            setTheme(R.style.IfengTheme_Night);
        } else {
            setTheme(R.style.IfengTheme_Day);
        }
        super.onCreate(savedInstanceState);

        // Inflated with no parent. setContentView later makes it the whole window.
        headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.details, null);
        // 主要内容的列表
        View contentLayout = LayoutInflater.from(context).inflate(R.layout.channel_square, null);
        loadableWrapper = new LoadableViewWrapper(this, contentLayout);
        // 内容
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The wrapper is added with match-parent width and height.
        headerLayout.addView(loadableWrapper, lp);
        // 绑定重试事件
        loadableWrapper.setOnRetryListener(this);
        // 最终视图
        setContentView(headerLayout);
        // 初始化页面统计
        initSquarePageStatistic();
        loadCategory();
    }

    /**
     * 初始化页面统计信息
     */
    private void initSquarePageStatistic() {
        Intent intent = getIntent();
        pageId = StatisticUtil.SpecialPageId.chmall.toString();
        refSource = intent.getStringExtra("ifeng.page.attribute.ref");
        new PageStatistic.Builder().addID(pageId).addRef(refSource).addType(StatisticUtil.StatisticPageType.other).builder().runStatistics();
    }

    // 加载目录信息
    private void loadCategory() {
        String url = buildUrl("0");
        // This activity is the listener, so the response reaches loadComplete or loadFail.
        // The last argument is always 259 here.
        BeanLoadTask req = new BeanLoadTask<>(url, this, SubSquareCategory.class, ApiFactory.getSubSquareCategoryParser(), 259);
        IfengNewsApp.getRequestQueue().addRequest(req);
    }

    // 加载当前选中目录的信息
    private void loadContent(String pid) {
        String url = buildUrl(pid);
        int contentRetryCount;
        // The last request argument depends on whether the request queue's cache already holds
        // this URL: 259 when it does and 258 when it does not. loadCategory always passes 259.
        if (IfengNewsApp.getRequestQueue().getCache().contains(url)) {
            contentRetryCount = 259;
        } else {
            contentRetryCount = 258;
        }
        // Content responses go to ChannelSquareContentListener rather than this activity, whose load callbacks are typed
        // for SubSquareCategory only.
        ChannelSquareContentListener listener = new ChannelSquareContentListener(this);
        BeanLoadTask req = new BeanLoadTask<>(url, listener, SubSquareContent.class, ApiFactory.getSubSquareContentParser(), contentRetryCount);
        IfengNewsApp.getRequestQueue().addRequest(req);
    }

    /**
     * 初始化url接口
     *
     * @param pid 类目id
     * @return 请求url地址
     */
    private String buildUrl(String pid) {
        // pid is appended right after "pid=" with no separator, so for pid "12" the unsigned URL
        // is channelSquareUrl followed by pid=12, and the base value supplies any ? or &.
        // SignUtil.signUrl then produces the final request address.
        String url = AppConfig.channelSquareUrl + "pid=" + pid;

        return SignUtil.signUrl(url);
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, SubSquareCategory> req) {
        super.postExecut(req);
    }

    // 请求后处理函数
    @Override
    public void loadComplete(BeanLoadTask<?, ?, SubSquareCategory> req) {
        super.loadComplete(req);
        // If the result is null, initViews fills both adapters with empty lists.
        category = req.getResult();
        // initViews runs on every successful category load, so each retry builds new adapters and
        // sets up the listeners again.
        initViews();
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, SubSquareCategory> req) {
        super.loadFail(req);
    }

    private void initViews() {
        topImageView = (ImageView) findViewById(R.id.top_image);
        topImageView.setVisibility(View.VISIBLE);
        topBar = (IfengTop) findViewById(R.id.topBar);
        topBarHeight = DeviceInfoUtils.getVisibleRowCount(this, topBar.getHeight());
        topBar.setAllContentClickListener(new ChannelSquareBackListener(this));
        categoryListView = (ListView) findViewById(R.id.category_list);
        categoryListView.setVerticalScrollBarEnabled(false);
        categoryListView.setDivider(null);
        categoryListView.setOnItemClickListener(categoryItemClickListener);
        categoryAdapter = new CategoryAdapter(this, null);
        categoryListView.setAdapter(categoryAdapter);
        // Without a result, both lists are given empty lists rather than null.
        if (category != null) {
            categoryAdapter.setItems(category.getCategoryList());
        } else {
            categoryAdapter.setItems(new ArrayList<>());
        }

        contentListView = (ListView) findViewById(R.id.content_list);
        contentListView.setDivider(null);
        contentListView.setItemsCanFocus(false);
        contentListView.setOnItemClickListener(contentItemClickListener);
        contentAdapter = new ContentAdapter(this);
        contentListView.setAdapter(contentAdapter);
        if (category != null) {
            // Before any tap, the content list shows getFirstContentList, while selectedPosition
            // is still 0.
            contentAdapter.setItems(category.getFirstContentList());
        } else {
            contentAdapter.setItems(new ArrayList<>());
        }
    }

    /** A category was tapped: it is marked and its channels are asked for. */
    public void selectCategory(int position) {
        // Taps are ignored until the categories have loaded, and also when position is past the
        // end. With 5 categories, position 5 returns early and position 4 requests the fifth
        // category's id. The highlight moves before the request is sent.
        if (category == null || category.getCategoryList() == null || position >= category.getCategoryList().size()) {
            return;
        }
        selectedPosition = position;
        categoryAdapter.setSelectedPosition(position);
        loadContent(category.getCategoryList().get(position).getId());
    }

    /** The channels of the selected category arrived (ChannelSquareContentListener). */
    public void showContent(java.util.List<com.tortemex.news2.bean.Channel> channels) {
        // All content items are replaced. Nothing is merged with the previous category's items.
        contentAdapter.setItems(channels);
    }

    @Override
    public void onRetry(View v) {
        // The wrapper shows its loading state before the category request is sent again.
        loadableWrapper.showLoading();
        loadCategory();
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    @Override
    protected void onResume() {
        // The current page id and type are set before super.onResume runs.
        StatisticUtil.currentPageId = StatisticUtil.SpecialPageId.chmall.toString();
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.other.toString();
        super.onResume();
        if (contentAdapter != null) {
            // contentAdapter is null until the first category load completes, so the check is
            // needed.
            contentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume sends no new request, so nothing cancelled here is resent by this class.
        IfengNewsApp.getRequestQueue().cancelAll(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        // pageFinished is set before super.finish runs.
        StatisticUtil.pageFinished = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
