/*
 * Lets the user browse subscription categories: it fetches the category list, builds one titled
 * tab and one AddSubscriptFragment page per category, and opens on the tab whose type matches the
 * weMedia intent extra. A loading wrapper is shown while the request runs, and its retry reloads
 * the list. Each time a different tab becomes selected, a page statistic is sent; its ref is the
 * previously selected tab's statistic id, or, for the first selection, the ref this page was
 * opened with. The tabs list is shared by the selection logic and the pager adapter, and is filled
 * only from a successful, non-empty response.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.AddSubScriptCategoryBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.fragment.AddSubscriptFragment;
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
import java.util.List;

import unnamed.AppConfig;
import unnamed.ResponseParsers;
import unnamed.DeviceInfoUtils;
import unnamed.UrlBuilder;
import unnamed.AppSettings;
import unnamed.ItemInfo;
import unnamed.BeanLoadTask;
import unnamed.BeanLoadListener;

/**
 * 添加订阅Activity
 */
@NBSInstrumented
public class AddSubscriptionActivity extends BaseFragmentActivity implements View.OnClickListener {

    private LoadableViewWrapper loadableWrapper;
    private ChannelTabLayout tabLayout;
    private UniversalViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private ImageView backBtn;

    private String refPage;
    private String weMediaType;

    /**
     * Tab to open on; starts at 0 and moves to the tab matching weMediaType once the categories
     * arrive.
     */
    private int currentIndex = 0;
    /**
     * Tab last reported to statistics; it is -1 until the first selection, which is how selectTab
     * knows to use refPage as the ref.
     */
    private int selectedIndex = -1;

    /**
     * Backing data for both the tab strip and TabPagerAdapter; replaced wholesale on each
     * successful load.
     */
    private List<AddSubScriptCategoryBean.DataEntity.TabEntity> tabs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_subscription_activity_layout);
        // Must run before loadCategories, since the load callbacks use the wrapper found here.
        onResetRequested();

        // Seconds since the epoch, saved as the time this screen was last entered.
        long curTime = System.currentTimeMillis() / 1000;
        AppSettings.putLastInMyTime(activity, curTime);

        // Captured before any tab is selected, because the first selectTab call uses it as the
        // statistic ref.
        refPage = pageBean.getRef();
        weMediaType = getIntent().getStringExtra("weMedia");
        loadCategories();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        // Both values are assigned just before the check below and are enum names, so the
        // emptiness test always passes; whether a back statistic is sent depends on
        // fromPushHistory alone.
        StatisticUtil.pendingSid = StatisticUtil.StatisticPageType.dl.toString();
        StatisticUtil.pendingStatus = StatisticUtil.StatisticPageType.other.toString();

        if (StatisticUtil.fromPushHistory) {
            if (!TextUtils.isEmpty(StatisticUtil.pendingSid) && !TextUtils.isEmpty(StatisticUtil.pendingStatus)) {
                // Each setter is called twice and the later call wins, so the bean goes out with
                // pendingSid as its id, ref back and type sub.
                PageStatisticBean sticBeanRef = new PageStatisticBean();
                sticBeanRef.setId(AddSubscriptFragment.getStatisticId(weMediaType));
                sticBeanRef.setRef("back");
                sticBeanRef.setId(StatisticUtil.pendingSid);
                sticBeanRef.setType(StatisticUtil.pendingStatus);
                sticBeanRef.setType(StatisticUtil.StatisticPageType.sub.toString());

                PageStatistic.newPageStatistic().addPageStatisticBean(sticBeanRef).start();
            }
            // Both flags are cleared, so the back statistic is sent only once per return from push
            // history.
            StatisticUtil.fromPushHistory = false;
            StatisticUtil.fromHotAction = false;
        }
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void selectTab(int position) {
        // Reselecting the current tab sends nothing.
        if (this.selectedIndex == position) {
            return;
        }

        // weMediaType follows the selected tab, so sendPageStatistic reports that tab's id.
        // Example: moving from tab 0 to tab 2 sets weMediaType to the type of tabs[2] and uses the
        // statistic id of tabs[0] as the ref.
        weMediaType = tabs.get(position).getType();
        String ref;
        if (this.selectedIndex == -1) {
            ref = refPage;
        } else {
            ref = AddSubscriptFragment.getStatisticId(tabs.get(this.selectedIndex).getType());
        }
        this.selectedIndex = position;

        this.sendPageStatistic(ref);
    }

    private void onResetRequested() {
        loadableWrapper = (LoadableViewWrapper) findViewById(R.id.wrapper_add_subscription);
        loadableWrapper.showLoading();
        // On a load failure the wrapper shows its state view, and this retry reruns the whole
        // category request.
        loadableWrapper.setOnRetryListener(v -> onRetryClick(v));

        tabLayout = (ChannelTabLayout) findViewById(R.id.tabs_add_subscription);
        viewPager = (UniversalViewPager) findViewById(R.id.viewpager_add_subscription);
        backBtn = (ImageView) findViewById(R.id.iv_back_add_subscription);
        backBtn.setOnClickListener(this);
    }

    private void onRetryClick(View v) {
        loadCategories();
    }

    private String buildCategoryUrl() {
        StringBuilder builder = new StringBuilder(AppConfig.SUBSCRIPTION_CATEGORY_URL);
        // The query is appended with no separator, so any separator needed must already end the
        // base URL; only the first page of 20 categories is requested.
        builder.append("page=1").append("&pagesize=20");
        return UrlBuilder.buildUrl(builder.toString());
    }

    private void loadCategories() {
        String url = buildCategoryUrl();
        BeanLoadTask<?, ?, AddSubScriptCategoryBean> task = new BeanLoadTask<>(url,
                new BeanLoadListener<AddSubScriptCategoryBean>() {
                    @Override
                    public void postExecut(BeanLoadTask<?, ?, AddSubScriptCategoryBean> task) {
                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, AddSubScriptCategoryBean> task) {
                        loadableWrapper.showState();
                    }

                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, AddSubScriptCategoryBean> t) {
                        onCategoriesLoaded(t);
                    }
                }, AddSubScriptCategoryBean.class, ResponseParsers.createAddSubScriptCategoryParser(),
                257);
        // Caching is off, so each open and each retry fetches fresh categories.
        task.setCacheable(false);
        IfengNewsApp.getBeanLoader().startLoading(task);
    }

    private void onCategoriesLoaded(BeanLoadTask<?, ?, AddSubScriptCategoryBean> t) {
        // A null task, null result, missing data or empty tab list leaves the loading view and the
        // old tabs as they were.
        if (t == null) {
            return;
        }
        AddSubScriptCategoryBean b = t.getResult();
        if (b != null) {
            AddSubScriptCategoryBean.DataEntity data = b.getData();
            if (data != null) {
                List<AddSubScriptCategoryBean.DataEntity.TabEntity> tab = data.getTab();
                if (tab != null && !tab.isEmpty()) {
                    tabs.clear();
                    tabs.addAll(tab);

                    // If no tab type matches weMediaType, currentIndex keeps its previous value,
                    // which is 0 on a first load; with no weMediaType it is reset to 0.
                    if (!TextUtils.isEmpty(weMediaType)) {
                        for (int index = 0; index < tabs.size(); index++) {
                            if (TextUtils.equals(tabs.get(index).getType(), weMediaType)) {
                                currentIndex = index;
                                break;
                            }
                        }
                    } else {
                        currentIndex = 0;
                    }
                    // Selection is reported before the pager exists, so on a first load the
                    // statistic goes out with refPage as its ref; selectTab returns early when
                    // later asked for an index that is already selected.
                    selectTab(currentIndex);
                    setupTabs();
                }
            }
        }
    }

    private void setupTabs() {
        List<ItemInfo> items = new ArrayList<>();
        // Builds one tab title per category and recomputes currentIndex. Because selectTab has
        // just set weMediaType to the chosen tab's type, this gives the same index, unless two
        // tabs share a type, in which case the last match wins.
        for (int index = 0; index < tabs.size(); index++) {
            AddSubScriptCategoryBean.DataEntity.TabEntity entity = tabs.get(index);
            items.add(new ItemInfo.Builder().setTitle(entity.getName4Limit()).build());

            if (TextUtils.equals(entity.getType(), this.weMediaType)) {
                this.currentIndex = index;
            }
        }

        if (!items.isEmpty()) {
            // Reached only with at least one tab to show; otherwise the wrapper is left in its
            // current state.
            loadableWrapper.onRecycle();

            // Spacing of 26 dp between tab titles, converted to pixels for this device.
            this.tabLayout.setTabBetweenMarginWidthPx(DeviceInfoUtils.dpToPx(IfengNewsApp.getInstance(), 26.0F));
            this.tabLayout.setTabs(items);
            this.tabLayout.setCurrentItem(currentIndex);

            // A new adapter is created on each successful load so that it reads the refreshed tabs
            // list.
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            this.viewPager.setAdapter(pagerAdapter);
            this.tabLayout.setupWithViewPager(viewPager);
            // The page is set before the listener below is attached, so this initial jump does not
            // pass through the listener.
            this.viewPager.setCurrentItem(currentIndex);
            // Keeps up to three pages on each side of the current one alive instead of rebuilding
            // them while swiping.
            this.viewPager.setOffscreenPageLimit(3);
            this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    NBSActionInstrumentation.onPageSelectedEnter(position, this);
                    // Every page change reported by the pager goes to selectTab, which filters
                    // repeats and sends the statistic.
                    AddSubscriptionActivity.this.selectTab(position);
                    NBSActionInstrumentation.onPageSelectedExit();
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    private void sendPageStatistic(String ref) {
        PageStatisticBean sticBean = new PageStatisticBean();
        // The id comes from the currently selected type; the type is always sub.
        sticBean.setId(AddSubscriptFragment.getStatisticId(weMediaType));
        sticBean.setRef(ref);
        sticBean.setType(StatisticUtil.StatisticPageType.sub.toString());

        PageStatistic.newPageStatistic().addPageStatisticBean(sticBean).start();
    }

    @Override
    public void onBackPressed() {
        this.finish();
        // Sets the shared fromMainTab flag as the screen closes; finish only schedules the close,
        // so the lines after it still run, including the reverse slide.
        StatisticUtil.fromMainTab = true;
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the back arrow is registered with this listener, and it behaves like the system
        // back key.
        if (v.getId() == R.id.iv_back_add_subscription) {
            this.onBackPressed();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean isSwipeDismissEnabled() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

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

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a position's fragment only when it does not already
            // hold one for that position, so a fresh page is built then from that tab's type and
            // item list.
            AddSubscriptFragment fragment = new AddSubscriptFragment();
            fragment.setData(tabs.get(position).getType(), tabs.get(position).getList());
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles use the same limited name as the tab strip.
            return tabs.get(position).getName4Limit();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // The base class reports every page as unchanged, so existing fragments are kept
            // rather than recreated when the data changes.
            return super.getItemPosition(object);
        }
    }
}
