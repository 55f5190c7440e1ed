/*
 * Shows a user's follow and fans lists as FollowListFragment pages in a tabbed pager. start2 packs
 * the author id, follow id, fans choice and flag into a bundle and opens the screen through
 * LinkRouter as a followandfans extension. initPageStatistic reads these values back and sets up
 * either a single fans tab, when flag is 1, or two tabs. onCreate inflates the layout and wires
 * the pager and tabs; a fans entry also reports a statistic and may show a floating push prompt
 * once per process. The adapter keeps the fans fragment in a field, and onResume and
 * onActivityResult use it to refresh that list.
 */
package com.tortemex.news2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.fragment.FollowListFragment;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.UniversalViewPager;
import com.tortemex.news2.widget.tablayout.ChannelTabLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.AppConfig;
import unnamed.PushUtils;
import unnamed.DeviceInfoUtils;
import unnamed.LinkRouter;
import unnamed.SubscribeManager;
import unnamed.UserGrowthToast;

/**
 * 关注、粉丝展示界面
 *
 */
@NBSInstrumented
public class FollowAndFansActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView backButton;
    private UniversalViewPager viewPager;
    private String authorLoginId;
    private String followId;
    /**
     * A value of 1 gives a single fans-only tab; the default of -1, or any other value, gives both
     * tabs.
     */
    private int flag = -1;

    private FollowPagerAdapter pagerAdapter;
    private ChannelTabLayout tabLayout;
    /**
     * Tab index opened first: 1 (fans) when entered from fans, else 0; it is applied only when
     * there are two tabs.
     */
    private int initialTab = 0;
    private boolean isFans;
    /**
     * Stays null until initPageStatistic runs; its length sets both the page count and how
     * positions map to list types.
     */
    private String[] tabTitles = null;
    /**
     * Static, so the fans prompt is shown at most once for as long as the class stays loaded,
     * across every instance of this screen.
     */
    private static boolean fansTitleShown;

    /**
     * The bundle keys, including the is_funs spelling, must match those read in initPageStatistic.
     */
    public static void start2(Activity activity, String authorLoginId, String followId,
                              String from, boolean isFans, int flag) {
        Extension extension = new Extension();
        extension.setType("followandfans");
        extension.getPageStatisticBean().setRef(from);
        Bundle params = new Bundle();
        params.putString("author_login_id", authorLoginId);
        params.putString("follow_id", followId);
        // 是否是点击粉丝进来的
        params.putBoolean("is_funs", isFans);
        params.putInt("flag", flag);
        LinkRouter.openExtensionInChannelWithBundle(activity, extension, 1, null, params);
    }

    @Override
    public void initPageStatistic() {
        super.initPageStatistic();
        // 作者ID
        authorLoginId = (String) getExtra("author_login_id");
        // Not used on this screen beyond being handed to each FollowListFragment.
        followId = (String) getExtra("follow_id");
        // 是否是点击粉丝进来的
        isFans = getExtraOrDefault("is_funs", false);
        initialTab = isFans ? 1 : 0;
        // Read directly from the Intent, unlike the values above, with -1 when the extra is
        // absent.
        flag = getIntent().getIntExtra("flag", -1);
        if (flag == 1) {
            tabTitles = new String[]{"粉丝"};
        } else {
            tabTitles = new String[]{"关注", "粉丝"};
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_fans_layout);
        // Requires tabTitles to be set already; if it is still null, the length check inside
        // throws a NullPointerException.
        onResetRequested();
        backButton.setOnClickListener(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void onResetRequested() {
        backButton = (ImageView) findViewById(R.id.img_back_follow_fans);
        tabLayout = (ChannelTabLayout) findViewById(R.id.tabs_follow_fans);
        viewPager = (UniversalViewPager) findViewById(R.id.viewpager_follow_fans);
        pagerAdapter = new FollowPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabBetweenMarginWidthPx(DeviceInfoUtils.dpToPx(IfengNewsApp.getInstance(), 26.0F));
        // With one tab the pager stays at position 0, which getItem maps to the fans list.
        if(tabTitles.length>1) {
            tabLayout.setCurrentItem(initialTab);
        }
        // The indicator is made transparent because a single tab has nothing to switch between.
        if (flag == 1) {
            tabLayout.setIndicatorColor(getResources().getColor(R.color.transparent));
        }
        //统计粉丝页面进入
        if (isFans) {
            // Uses the ref from the superclass's pageBean, so the statistic records where the fans
            // page was opened from.
            reportFansPageStatistic(pageBean.getRef());
            showFansTip();
        }
    }

    private void showFansTip() {
        // Shows only when it has not been shown yet and push is not allowed, and only if
        // pushMessageBean has a fans entry with a non-empty title.
        if (!fansTitleShown && !PushUtils.isPushAllowed()) {
            if (AppConfig.pushMessageBean != null &&
                    AppConfig.pushMessageBean.getFans() != null) {
                String title = AppConfig.pushMessageBean.getFans().getTitle();
                if (TextUtils.isEmpty(title)) {
                    return;
                }
                // Marked as shown before the delayed call, so a second entry within those 500 ms
                // does not schedule it again.
                fansTitleShown = true;
                viewPager.postDelayed(() -> openFansPage(title), 500);
            }
        }
    }

    private void openFansPage(String title) {
        UserGrowthToast.showFloatPush(FollowAndFansActivity.this, title, false,
                StatisticUtil.SpecialPageId.my_fans.toString());
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Only the back image is wired to this listener; finish applies the slide-out transition.
        if (id == R.id.img_back_follow_fans) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 上报粉丝页统计
     */
    private void reportFansPageStatistic(String ref) {
        PageStatisticBean statisticBean = new PageStatisticBean();
        statisticBean.setId(StatisticUtil.SpecialPageId.my_fans.toString());
        statisticBean.setType(StatisticUtil.StatisticPageType.other.toString());
        statisticBean.setRef(ref);
        PageStatistic.newPageStatistic().addPageStatisticBean(statisticBean).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request and result code 101, follows are first synced from the server and the fans
        // list is refreshed only on success; a failure leaves the list untouched.
        if (requestCode == 101 && resultCode == 101) {
            SubscribeManager.syncFollowsFromServer(this, new SubscribeManager.SubscribeCallback() {
                @Override
                public void onSuccess() {
                    if (followListFragment != null) {
                        followListFragment.notifyAdapterChanged();
                    }
                }

                @Override
                public void onFail() {
                }
            });
        }
        // Also refreshes when the request code equals the fans fragment's tabType, independently
        // of the sync above.
        if (followListFragment != null && requestCode == followListFragment.tabType) {
            followListFragment.notifyAdapterChanged();
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The fans list is refreshed on every resume once its fragment exists; the follow list is
        // never refreshed here.
        if (followListFragment != null) {
            followListFragment.notifyAdapterChanged();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the left-to-right slide applies to this exit.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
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

    /**
     * Builds one FollowListFragment per tab from tabTitles and records which one is the fans list.
     */
    class FollowPagerAdapter extends FragmentPagerAdapter {

        public FollowPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            int index = position;
            // With a single tab, position 0 is remapped to list type 1, the same type the fans tab
            // gets in the two-tab layout.
            if (tabTitles.length == 1) {
                index = 1;
            }
            Fragment followListFragment = FollowListFragment.newInstance(index, authorLoginId, followId);
            // Keeps only the fans page, position 1 or the only tab, in the activity field; the
            // follow page is not kept.
            if (tabTitles.length == 1 || position == 1) {
                FollowAndFansActivity.this.followListFragment = (FollowListFragment) followListFragment;
            }
            return followListFragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title for a position past the end instead of throwing
            // ArrayIndexOutOfBoundsException.
            if (position >= tabTitles.length) {
                return "";
            }
            return tabTitles[position];
        }
    }

    /**
     * Null until the adapter creates the fans page, which is why every use is guarded by a null
     * check.
     */
    private FollowListFragment followListFragment;
}
