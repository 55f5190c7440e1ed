/*
 * Shows a media account's content as a tabbed pager. It reads the media id, type, name and
 * description from launch extras and requests the account's main-page info over the network. On
 * success it fills the tab list from the response's nav entries and builds one fragment per entry.
 * Each time a tab is selected, including the first one after loading, it reports a page-view
 * statistic whose id comes from the media id and the tab's tag, and it chains the referrer from
 * tab to tab. A failed load or an incomplete response shows a retry view that repeats the same
 * request.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.WeMediaMainPageInfoBean;
import com.tortemex.news2.bean.WeMediaMainPageInfoData;
import com.tortemex.news2.bean.WeMediaMainPageNav;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.fragment.WeMediaBaseFragment;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.ResponseParsers;
import unnamed.DeviceInfoUtils;
import unnamed.UrlBuilder;
import unnamed.BeanLoadTask;
import unnamed.BeanLoadListener;

/**
 * 用户评论管理页面
 */
@NBSInstrumented
public class UserCommentManagerActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Read from launch extras in initPageStatistic; mediaId feeds both the request's follow
     * parameter and every statistic id.
     */
    private String mediaId;
    private String mediaType;
    private String mediaName;
    private String mediaDesc;
    /**
     * Kept only after a response whose data, user info and nav list are all non-null.
     */
    private WeMediaMainPageInfoData pageData;

    /**
     * Shared by the adapter and selectPage; setupPager clears it before refilling, so a repeated
     * load does not duplicate tabs.
     */
    private ArrayList<WeMediaMainPageNav> navList = new ArrayList<>();

    private LoadableViewWrapper loadableView;
    private ChannelTabLayout tabLayout;
    private UniversalViewPager viewPager;

    /**
     * ref starts as the incoming page's ref and becomes each reported tab's ID, so the next tab
     * reports the previous one as its referrer; rnum is sent with the first report only and then
     * blanked.
     */
    private String ref;
    private String rnum;
    private String statId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.user_comment_manager_channel);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void initPageStatistic() {
        super.initPageStatistic();
        mediaId = (String) getExtra("ifeng.we.media.cid");
        mediaType= (String) getExtra("ifeng.we.media.type");
        mediaName= (String) getExtra("ifeng.we.media.name");
        mediaDesc= (String) getExtra("ifeng.we.media.desc");
        // pageBean comes from the base class and carries the caller's statistic values.
        ref = pageBean.getRef();
        rnum = pageBean.getRnum();
    }


    private void initViews() {
        loadableView = (LoadableViewWrapper) findViewById(R.id.comment_loadview);
        // Retry repeats the whole request rather than resuming anything.
        loadableView.setOnRetryListener(v -> retryLoad(v));
        // The loading state stays until the callback switches to the normal or retry view.
        loadableView.showLoading();
        tabLayout = (ChannelTabLayout) findViewById(R.id.userinfo_main_page_tabs);
        viewPager = (UniversalViewPager) findViewById(R.id.userinfo_main_page_viewpager);
        loadMainPage();
    }


    private void retryLoad(View v) {
        loadMainPage();
    }

    private void loadMainPage() {
        // Needs mediaId and mediaType already read; for example, mediaId "123" with a non-source
        // type appends "&followid=weMedia_123".
        String url = UrlBuilder.buildUrl(AppConfig.WE_MEDIA_MAIN_PAGE_URL) + buildFollowParam();
        BeanLoadTask task = new BeanLoadTask<>(
                url, new BeanLoadListener<WeMediaMainPageInfoBean>() {

            @Override
            public void loadComplete(
                    BeanLoadTask<?, ?, WeMediaMainPageInfoBean> mTask) {
                // The callback can arrive after the activity started finishing, so it does no view
                // work then.
                if (isFinishing()) {
                    return;
                }
                WeMediaMainPageInfoBean infoBean = mTask.getResult();
                if (infoBean == null) {
                    showLoadError();
                    return;
                }

                pageData = infoBean.getData();
                if (pageData == null) {
                    showLoadError();
                    return;
                }

                // Both the user info and the nav list are required; the pager is built from nav.
                if (pageData.getUserinfo() == null
                        || pageData.getNav() == null) {
                    showLoadError();
                    return;
                }
                // The normal view must be shown before showContent fills the pager.
                loadableView.showNormal();
                showContent();
            }

            @Override
            public void loadFail(
                    BeanLoadTask<?, ?, WeMediaMainPageInfoBean> mTask) {
                showLoadError();
            }

            @Override
            public void postExecut(
                    BeanLoadTask<?, ?, WeMediaMainPageInfoBean> mTask) {

            }
        }, ChannelListUnits.class, ResponseParsers.createWeMediaMainPageParser(), false,
                257, false);
        IfengNewsApp.getBeanLoader().startLoading(task);
    }

    private String buildFollowParam() {
        String followId = "";
        if (isSourceType()) {
            try {
                // Source ids are URL-encoded, e.g. "a b" becomes "source_a+b"; if encoding throws,
                // followId stays empty and the request goes out without it.
                followId = "&followid=source_" + URLEncoder.encode(mediaId, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // Non-source ids are appended without encoding.
            followId = "&followid=weMedia_" + mediaId;
        }
        return followId;
    }

    //是否为 source 类型
    protected boolean isSourceType() {
        return !TextUtils.isEmpty(mediaType) && TextUtils.equals("source", mediaType);
    }

    private void showLoadError() {
        if (isFinishing()) {
            return;
        }
        // Guards against the view not yet being bound.
        if (loadableView != null) {
            loadableView.showRetryView();
        }
    }

    private void showContent() {
        setupPager();
        addPageListener();
        // A ViewPager does not fire onPageSelected for the page shown first, so the first tab is
        // reported here explicitly.
        selectPage(0);
    }

    private void setupPager() {
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        navList.clear();
        navList.addAll(pageData.getNav());

        UserCommentPagerAdapter adapter = new UserCommentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Tab spacing of 26dp is converted to pixels for the current device.
        tabLayout.setTabBetweenMarginWidthPx(DeviceInfoUtils.dpToPx(IfengNewsApp.getInstance(), 26.0F));
        tabLayout.setupWithViewPager(viewPager);
    }

    private void addPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                selectPage(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
    }

    // ----页面PV上报 start
    private void selectPage(int position) {
        // Guards against a position beyond the nav list, such as an empty list.
        if (position >= navList.size()) return;
        // The tag picks a suffix: mediaId "123" with tag "article" gives "123_doc", "video" gives
        // "123v", "talk" gives "123_hd", and an unknown tag keeps "123".
        String ID = mediaId;
        String tag = navList.get(position).getTag();
        if ("article".equals(tag)) {
            ID = mediaId+"_doc";
        } else if ("video".equals(tag)) {
            ID = mediaId+"v";
        } else if ("miniVideo".equals(tag)) {
            ID = mediaId+"_sv";
        } else if ("short".equals(tag)) {
            ID = mediaId+"_live";
        } else if ("talk".equals(tag)) {
            ID = mediaId+"_hd";
        }
        // The same normalised id is stored in statId and set on the statistic bean.
        statId = StatisticUtil.identityString(ID);
        builtPageBean.setId(statId);
        builtPageBean.setRef(StatisticUtil.identityString(ref));
        builtPageBean.setType(StatisticUtil.StatisticPageType.sub.toString());
        builtPageBean.setSrc(mediaId);
        builtPageBean.setRnum(rnum);

        // The statistic is sent once per selection, so swiping back to a tab reports it again.
        PageStatistic.newPageStatistic()
                .addPageStatisticBean(builtPageBean)
                .start();
        // 重置rnum
        rnum = "";

        // The channel-show record gets the raw ID, not the normalised one.
        IfengNewsApp.getInstance().getRecordUtil().reportChannelShow(ID);
        // The next selection reports this tab as its referrer.
        ref = ID;
    }
    // ----页面PV上报 end

    class UserCommentPagerAdapter extends FragmentPagerAdapter {

        UserCommentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment receives ref as it stands when the pager first asks for that position,
            // so tabs created later see a ref already advanced by earlier selections.
            WeMediaMainPageNav nav = navList.get(position);
            return WeMediaBaseFragment.newInstance(position, mediaId, mediaType, nav, ref,"commentManagerChannel");
        }

        @Override
        public int getCount() {
            // The count follows navList, which is only filled after a successful load.
            return navList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title instead of indexing past the list.
            if (position >= navList.size()) return "";
            return navList.get(position).getName();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A click only passes through the instrumentation hooks and triggers no other action.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void finish() {
        super.finish();
        // The slide animation runs after finish so that leaving plays the left-to-right
        // transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public boolean isSwipeDismissEnabled() {
        // Allows the page to be dismissed with a swipe.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are recorded and then handled as usual by the base class.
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
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
