/*
 * Hosts the search results screen: a fixed strip of four tabs above a container into which a new
 * SearchClassificationFragment is swapped for each search. The keyword and selected tab live in
 * fields, and a new child page is built when the tab changes, when a search call arrives, or when
 * the view is first set up. Each page gets a statistics id made from the tab index and keyword.
 * The id of the previous page is handed to the next one as its ref, so every page change has to go
 * through showSearchPage for that chain to hold.
 */
package com.tortemex.news2.search;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.tablayout.ChannelTabLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;
import unnamed.DeviceInfoUtils;
import unnamed.ItemInfo;
import unnamed.UrlEncoder;

/**
 * 搜索结果页面
 */
@NBSInstrumented
public class SearchResultFragment extends BaseFragment {

    /**
     * Array order fixes the tab index used by the listener, by search(keyword, selectedTab) and by
     * buildStatisticId; with four names, indexes 0 to 3 are the valid ones.
     */
    private final static String[] tabNames = new String[]{"综合", "视频", "音频", "用户"};
    private ChannelTabLayout tabLayout;
    /* 搜索关键词 */
    private String keyword;
    /* 搜索类型 */
    private int selectedTab = 0;
    /* 统计ref */
    private String statisticRef;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The NBS begin and end hooks bracket the inflation, so their timing covers only this
        // layout.
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),
                "com.tortemex.news2.search.SearchResultFragment", container);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),
                "com.tortemex.news2.search.SearchResultFragment");
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tab layout must be found and its listener set first, because setupTabs dereferences
        // tabLayout.
        initTabLayout(view);
        setupTabs();
    }

    /**
     * 初始化Tab
     */
    private void initTabLayout(final View view) {
        tabLayout = (ChannelTabLayout) view.findViewById(R.id.slidingTabLayout);
        tabLayout.setOnItemSelectedListener(new ChannelTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final int position) {
                // Only a real change of tab loads a new page, so if setCurrentItem(selectedTab)
                // from setupTabs or search fires this listener, no second page is built.
                if (selectedTab != position) {
                    selectedTab = position;
                    showSearchPage(keyword);
                }
            }

            @Override
            public void onTabReselected(final int position) {
            }
        });
    }

    /**
     * 根据数据初始化tab
     */
    private void setupTabs() {
        // Each fixed tab name becomes a title-only ItemInfo, the item type that
        // ChannelTabLayout.setTabs accepts.
        List<ItemInfo> mDatas = new ArrayList<>();
        for (String tabName : tabNames) {
            mDatas.add(new ItemInfo.Builder().setTitle(tabName).build());
        }
        if (mDatas.isEmpty()) {
            return;
        }
        // The 26dp gap between tabs is converted to pixels here, and onConfigurationChanged
        // applies the same value again.
        tabLayout.setTabBetweenMarginWidthPx(DeviceInfoUtils.dpToPx(IfengNewsApp.getInstance(), 26f));
        tabLayout.setTabs(mDatas);
        // This restores a tab chosen through search(keyword, selectedTab) before the view existed.
        tabLayout.setCurrentItem(selectedTab);
        // Loads the first page with whatever keyword has been set so far, which is null if no
        // search call came first.
        showSearchPage(keyword);
    }

    /**
     * The selected tab is kept, so a new keyword reloads the page of the current tab.
     */
    public void search(final String keyword) {
        this.keyword = keyword;
        showSearchPage(keyword);
    }

    public void search(final String keyword, final int selectedTab) {
        this.selectedTab = selectedTab;
        this.keyword = keyword;
        // tabLayout is null until onViewCreated, so an early call only stores the tab and
        // setupTabs applies it later.
        if (tabLayout != null) {
            tabLayout.setCurrentItem(selectedTab);
        }
        showSearchPage(keyword);
    }

    private void showSearchPage(final String keyword) {
        // A detached or finishing host gets no page, and in that case statisticRef and the stored
        // search word stay unchanged.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        SearchClassificationFragment fragment = new SearchClassificationFragment();

        // On the first page the arguments pass through unchanged. After that, statisticRef still
        // holds the id of the page being replaced, and it is written into the arguments as the ref
        // of the new page.
        if (TextUtils.isEmpty(statisticRef)) {
            fragment.setArguments(getArguments());
        } else {
            //关键词搜索请求 统计参数重写 上一次ref 搜索结果换词 统计新参数
            Bundle args = getArguments();
            if (args != null) {
                PageStatisticBean pageStatisticBean = new PageStatisticBean();
                pageStatisticBean.setRef(statisticRef);
                args.putSerializable("action.com.ifeng.new2.page.statistic.bean", pageStatisticBean);
            }
            fragment.setArguments(getArguments());
        }
        // The new id is built only after the old one has been used as the ref, so the order of
        // these steps matters.
        statisticRef = buildStatisticId(selectedTab, keyword);
        fragment.setSourceParams(selectedTab, statisticRef, keyword);
        // The latest keyword is saved in settings under "search_word".
        AppSettings.putString(getActivity(), "search_word", keyword);

        // commitAllowingStateLoss lets the swap go ahead even after the state is saved, at the
        // cost of possibly losing it on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_search_result_container, fragment).commitAllowingStateLoss();
    }

    /**
     * 根据用户选择的tab类型 及关键词，生成统计参数
     *
     * @param type    tab类型
     * @param keyword 关键词
     * @return 统计statisticId
     */
    private String buildStatisticId(final int type, final String keyword) {
        String id;

        // Maps the tab index to a page id. For example, type 1 with keyword k gives srh_v's string
        // plus "_" plus the encoded k. Any index outside 0 to 3 leaves only "_" plus the encoded
        // keyword.
        switch (type) {
            case 1:
                id = StatisticUtil.SpecialPageId.srh_v.toString();
                break;
            case 2:
                id = StatisticUtil.SpecialPageId.srh_pic.toString();
                break;
            case 3:
                id = StatisticUtil.SpecialPageId.srh_user.toString();
                break;
            case 0:
                id = StatisticUtil.SpecialPageId.srh.toString();
                break;
            default:
                id = "";
                break;
        }
        id += "_" + UrlEncoder.encodeSafe(keyword);

        return id;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With four tab names the length check always passes, so the spacing is reapplied and the
        // tabs rebuilt whenever hasSpecialScreen is true.
        if (DeviceInfoUtils.hasSpecialScreen() && tabNames.length < 5) {
            tabLayout.setTabBetweenMarginWidthPx(DeviceInfoUtils.dpToPx(IfengNewsApp.getInstance(), 26f));
            tabLayout.populateTabs();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class's work is included.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onPause() {
        // The pause hook gets the visibility from before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(),
                isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The resume, start and visibility overrides only wrap the base call with NBS hooks and
        // add no behaviour.
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),
                "com.tortemex.news2.search.SearchResultFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),
                "com.tortemex.news2.search.SearchResultFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),
                "com.tortemex.news2.search.SearchResultFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),
                "com.tortemex.news2.search.SearchResultFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,
                this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
