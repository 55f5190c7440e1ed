/*
 * Shows a second-level page of subscription recommendations as one tab per tab type returned by
 * the subscription URL. onCreate binds the views, notes the entry time and reads the requested tab
 * type, then starts the load. onSubscriptionsLoaded copies the tabs into tabList, picks the
 * starting index, selects it and builds the tab strip and pager. The pager adapter reads the same
 * tabList. selectTab keeps tabType, the add button and the page statistics in step with the
 * current tab. moreBeansMap holds per-tab "more" links that the add button opens, and it is
 * written to and read back from the saved instance state.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.MyHomePageSubscriptionBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.fragment.MySubscriptFragment;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.UniversalViewPager;
import com.tortemex.news2.widget.tablayout.ChannelTabLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.DeviceInfoUtils;
import unnamed.ItemInfo;
import unnamed.LinkRouter;
import unnamed.ResponseParsers;
import unnamed.UrlBuilder;

/**
 * "我的订阅"推荐列表二级页
 */
@NBSInstrumented
public class MyRecSubscriptionActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Starts in the loading state, switches to its state view when the load fails or no tabs can
     * be built, and is recycled once tabs exist; its retry listener reloads the subscriptions.
     */
    private LoadableViewWrapper loadableWrapper;

    /**
     * Set by reportPageStatistic from the current tab type and read in onResume as the pending
     * statistic id; it is null until the first tab is selected.
     */
    private String pageId;

    private ChannelTabLayout tabLayout;

    private UniversalViewPager viewPager;

    private Button addButton;

    private TabPagerAdapter pagerAdapter;

    /**
     * Starts as the intent's "weMedia" extra so the load can open that tab, then holds the
     * selected tab's type; it drives the add button's visibility, the click routing and the
     * statistics.
     */
    private String tabType;

    /**
     * Keyed by tab type and filled through saveMoreBean; a later put for the same type replaces
     * the earlier bean.
     */
    private HashMap<String, MyHomePageSubscriptionBean.ListBean.MoreBean> moreBeansMap = new HashMap<>();

    //tab选中
    private int selectedPosition = -1;

    /**
     * Tab index to open after loading: the first tab whose type matches the requested tabType,
     * otherwise its previous value (0 at first).
     */
    private int currentIndex = 0;

    /**
     * Also read by TabPagerAdapter, so onSubscriptionsLoaded refills this same list in place
     * instead of replacing it.
     */
    private List<MyHomePageSubscriptionBean.TabListBean> tabList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_rec_sub_act_layout);
        // Runs before anything else touches the map, so links saved before recreation can be
        // opened again.
        restoreMoreBeans(savedInstanceState);
        onResetRequested();
        long nowSeconds = System.currentTimeMillis() / 1000;
        AppSettings.putLastInMyTime(activity, nowSeconds);
        // Must be read before loadSubscriptions, because onSubscriptionsLoaded uses it to choose
        // the starting tab.
        tabType = getIntent().getStringExtra("weMedia");
        loadSubscriptions();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Each bean is stored as a Serializable under its tab-type key inside a nested bundle;
        // nothing is written when the map is empty.
        if (moreBeansMap != null && !moreBeansMap.isEmpty()) {
            Bundle mapBundle = new Bundle();
            for (String key : moreBeansMap.keySet()) {
                mapBundle.putSerializable(key, moreBeansMap.get(key));
            }
            outState.putBundle("more_beans_map", mapBundle);
        }
        super.onSaveInstanceState(outState);
    }

    private void restoreMoreBeans(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        if (moreBeansMap == null) {
            moreBeansMap = new HashMap<>();
        }
        // Saved entries are restored only into an empty map, so entries already present are never
        // overwritten.
        if (moreBeansMap.isEmpty()) {
            //restore map
            Bundle mapBundle = savedInstanceState.getBundle("more_beans_map");
            if (mapBundle == null) {
                return;
            }
            for (String key : mapBundle.keySet()) {
                moreBeansMap.put(key, (MyHomePageSubscriptionBean.ListBean.MoreBean) mapBundle.getSerializable(key));
            }
        }

    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        StatisticUtil.pendingSid = pageId;
        StatisticUtil.pendingStatus = StatisticUtil.StatisticPageType.other.toString();
        // When the flag is set, a "back" page view is reported for the current page id, and both
        // push and hot-action flags are cleared; a null pageId (no tab selected yet) skips the
        // report but still clears the flags.
        if (StatisticUtil.fromPushHistory) {
            if (!TextUtils.isEmpty(StatisticUtil.pendingSid) && !TextUtils.isEmpty(StatisticUtil.pendingStatus)) {
                PageStatisticBean bean = new PageStatisticBean();
                bean.setId(StatisticUtil.pendingSid);
                bean.setRef("back");
                bean.setType(StatisticUtil.pendingStatus);
                PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
            }
            StatisticUtil.fromPushHistory = false;
            StatisticUtil.fromHotAction = false;
        }
        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void onResetRequested() {
        loadableWrapper = (LoadableViewWrapper) findViewById(R.id.my_rec_sub_act_wrapper);
        loadableWrapper.showLoading();
        loadableWrapper.setOnRetryListener(this::onRetryClick);

        ImageView backView = (ImageView) findViewById(R.id.img_back_sub);
        tabLayout = (ChannelTabLayout) findViewById(R.id.tabs_sub_second);
        viewPager = (UniversalViewPager) findViewById(R.id.viewpager_mysubscrip_result);

        backView.setOnClickListener(this);

        addButton = (Button) findViewById(R.id.btn_add_sub);
        addButton.setOnClickListener(this);
    }

    private void onRetryClick(View view) {
        loadSubscriptions();
    }

    /**
     * 选中tab
     */
    private void selectTab(int position) {
        // Selecting the current tab again returns early, so repeated page-selected callbacks don't
        // report duplicate page views.
        if (position == selectedPosition) {
            return;
        }
        tabType = tabList.get(position).getTabType();

        // The add button is hidden for an empty type and for "topic"; every other type shows it,
        // e.g. "author" → visible.
        if (TextUtils.isEmpty(tabType)) {
            addButton.setVisibility(View.GONE);
        } else if (TextUtils.equals(tabType, "topic")) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }

        String ref;
        // The first selection takes its ref from pageBean; later ones use the page id of the tab
        // being left, e.g. leaving "author" for "column" reports "column" with the author page id
        // as ref.
        if (selectedPosition == -1) {
            ref = pageBean.getRef();
        } else {
            ref = MySubscriptFragment.getPageIdByTabType(tabList.get(selectedPosition).getTabType());
        }
        // Updated only after the ref has been read from the previous position.
        selectedPosition = position;
        reportPageStatistic(ref);
    }

    private void loadSubscriptions() {
        // Both format arguments are 0; caching is turned off for this task.
        String url = UrlBuilder.build(String.format(AppConfig.mySubscribeUrlFormat, 0, 0));
        BeanLoadTask<?, ?, MyHomePageSubscriptionBean> loadTask = new BeanLoadTask<>(url,
                new BeanLoadListener<MyHomePageSubscriptionBean>() {
                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, MyHomePageSubscriptionBean> task) {
                        onSubscriptionsLoaded(task);
                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, MyHomePageSubscriptionBean> task) {
                        // A failed load shows the wrapper's state view, whose retry listener calls
                        // loadSubscriptions again.
                        loadableWrapper.showState();
                    }

                    @Override
                    public void postExecut(BeanLoadTask<?, ?, MyHomePageSubscriptionBean> task) {

                    }
                }, MyHomePageSubscriptionBean.class, ResponseParsers.createMyHomePageSubscriptionParser(), 0x101);
        loadTask.setCacheEnabled(false);
        IfengNewsApp.getBeanLoader().load(loadTask);
    }

    private void onSubscriptionsLoaded(BeanLoadTask<?, ?, MyHomePageSubscriptionBean> task) {
        MyHomePageSubscriptionBean mySubscription = task.getResult();
        if (mySubscription == null) {
            return;
        }
        MyHomePageSubscriptionBean.MyHomePageSubscription data = mySubscription.getDatas();
        mySubscription.getMoreBean();
        if (data == null) {
            return;
        }
        List<MyHomePageSubscriptionBean.TabListBean> tabList = data.getTabList();
        if (tabList == null || tabList.isEmpty()) {
            return;
        }

        this.tabList.clear();
        this.tabList.addAll(tabList);
        // Example: tab types ["author","column","topic"] with tabType "column" give currentIndex
        // 1; an unmatched type keeps the old index.
        if (!TextUtils.isEmpty(tabType)) {
            for (int i = 0; i < this.tabList.size(); i++) {
                if (TextUtils.equals(this.tabList.get(i).getTabType(), tabType)) {
                    currentIndex = i;
                    break;
                }
            }
        } else {
            currentIndex = 0;
        }

        // Runs before buildTabs, so the first page view is reported and tabType is set before the
        // pager exists.
        selectTab(currentIndex);

        buildTabs();
    }

    private void buildTabs() {
        List<ItemInfo> tabs = new ArrayList<>();
        for (MyHomePageSubscriptionBean.TabListBean tab : tabList) {
            tabs.add(new ItemInfo.Builder().setTitle(tab.getName4Limit()).build());
        }
        if (!tabs.isEmpty()) {
            // Only reached when there is at least one tab; an empty list leaves the state view
            // instead.
            loadableWrapper.onRecycle();

            tabLayout.setTabBetweenMarginWidthPx(DeviceInfoUtils.dpToPx(IfengNewsApp.getInstance(), 26.0F));
            tabLayout.setTabs(tabs);
            tabLayout.setCurrentItem(currentIndex);

            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);

            viewPager.setCurrentItem(currentIndex);
            // The limit equals the tab count, so every tab's fragment stays alive while swiping
            // between them.
            viewPager.setOffscreenPageLimit(tabList.size());

            // The listener is attached after setCurrentItem, so the initial position isn't
            // selected a second time; later swipes go through selectTab.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    NBSActionInstrumentation.onPageSelectedEnter(position, this);
                    selectTab(position);
                    NBSActionInstrumentation.onPageSelectedExit();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            loadableWrapper.showState();
        }
    }

    /**
     * Builds one MySubscriptFragment per entry of the activity's tabList, using its tab type, with
     * titles and count read from the same list.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            MySubscriptFragment fragment = new MySubscriptFragment();
            fragment.setTabType(tabList.get(position).getTabType());
            return fragment;
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            return tabList.get(position).getName4Limit();
        }

        @Override
        public int getCount() {
            return tabList.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }

    }

    private void reportPageStatistic(String ref) {
        PageStatisticBean bean = new PageStatisticBean();
        // Reads the field tabType, which selectTab has already set to the newly selected tab, and
        // keeps the page id for onResume.
        pageId = MySubscriptFragment.getPageIdByTabType(tabType);
        bean.setId(pageId);
        bean.setRef(ref);
        bean.setType(StatisticUtil.StatisticPageType.sub.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
    }

    @Override
    public boolean isSwipeDismissEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Sets fromMainTab after finishing and slides out to the right.
        finish();
        StatisticUtil.fromMainTab = true;
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.img_back_sub:
                onBackPressed();
                break;
            case R.id.btn_add_sub:
                // Only the "author", "column" and "hotspot" types open a link, each reported with
                // its own page type as ref; other types, or a type with no saved bean, do nothing.
                if (!TextUtils.isEmpty(tabType) && moreBeansMap != null) {
                    switch (tabType) {
                        case "author":
                            openMoreLink(moreBeansMap.get("author"), StatisticUtil.StatisticPageType.msub.toString());
                            break;
                        case "column":
                            openMoreLink(moreBeansMap.get("column"), StatisticUtil.StatisticPageType.msub_set.toString());
                            break;
                        case "hotspot":
                            openMoreLink(moreBeansMap.get("hotspot"), StatisticUtil.StatisticPageType.msub_hot.toString());
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void openMoreLink(MyHomePageSubscriptionBean.ListBean.MoreBean tabMoreBean, String pageId) {
        // Does nothing unless the bean and its link exist; the link type goes into the Extension,
        // and the link URL and the current tabType go into the extras bundle.
        if (tabMoreBean != null && tabMoreBean.linkIsNotNull()) {
            Extension ext = new Extension();
            ext.setType(tabMoreBean.getLink().getType());
            ext.getPageStatisticBean().setRef(pageId);
            Bundle extra = new Bundle();
            extra.putString("extra.com.ifeng.news2.url", tabMoreBean.getLink().getUrl());
            extra.putString("weMedia", tabType);
            LinkRouter.openExtensionInChannelWithBundle(this, ext, 1, null, extra);
        }
    }

    /**
     * Adds a tab's "more" link for the add button; an empty type or null bean is ignored, and the
     * map is created if it is missing.
     */
    public void saveMoreBean(String tabType, MyHomePageSubscriptionBean.ListBean.MoreBean moreBean) {
        if (moreBeansMap == null) {
            moreBeansMap = new HashMap<>();
        }
        if (!TextUtils.isEmpty(tabType) && moreBean != null) {
            moreBeansMap.put(tabType, moreBean);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Like onStart and onStop, this only wraps the super call with the NBS lifecycle hooks.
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
