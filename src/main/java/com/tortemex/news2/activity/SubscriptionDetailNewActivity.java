/*
 * Shows one media account's profile page. start4 packs the account type, id, name, description and
 * source tab into a bundle, and initPageStatistic reads them back when the screen opens. onCreate
 * builds the views and requests the main-page data. A successful load fills the header, builds one
 * pager tab per nav entry and records a page statistic for each tab shown. Follow state is read
 * from SubscribeManager by followId, which comes from the loaded user info, and is re-read on
 * resume, after follow clicks and after a 101 result.
 */
package com.tortemex.news2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.ShareScreenCardBean;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.WeMediaExtNav;
import com.tortemex.news2.bean.WeMediaMainPageInfoBean;
import com.tortemex.news2.bean.WeMediaMainPageInfoData;
import com.tortemex.news2.bean.WeMediaMainPageNav;
import com.tortemex.news2.bean.WeMediaUserInfoBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.fragment.WeMediaBaseFragment;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.AppBarStateChangeListener;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.UniversalViewPager;
import com.tortemex.news2.widget.UserHeadLayout;
import com.tortemex.news2.widget.WeMediaBottomLayout;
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
import unnamed.ShareDialog2;
import unnamed.ShareDispatcher;
import unnamed.ShareHandler;
import unnamed.ThemeUtil;
import unnamed.DensityUtil;
import unnamed.DeviceInfoUtils;
import unnamed.LinkRouter;
import unnamed.UrlBuilder;
import unnamed.AppSettings;
import unnamed.StatusBarUtil;
import unnamed.SubscribeManager;
import unnamed.ViewUtils;
import unnamed.UserAccountPrefs;
import unnamed.ToastUtil;
import unnamed.NetworkUtil;
import unnamed.BeanLoadTask;
import unnamed.BeanLoadListener;
import unnamed.AppLogger;
import unnamed.DeviceUtil;

/**
 * 新版 自媒体 个人页面
 */
@NBSInstrumented
public class SubscriptionDetailNewActivity extends BaseFragmentActivity implements View.OnClickListener, ShareDialog2.ScreenShareListener {
    private UniversalViewPager viewPager;
    private ChannelTabLayout tabLayout;

    private View rootView;

    private LoadableViewWrapper loadableViewWrapper;

    private TextView fansText, descText;

    private WeMediaBottomLayout bottomLayout;
    private ImageView backImage;//返回按钮
    private ImageView moreImage;//更多按钮

    private LinearLayout houseStoreLayout;
    private TextView houseStoreTitle;
    /**
     * Values from the launch extras; ref and refNum come from the page statistic bean, and
     * recordPage rewrites both after each tab record.
     */
    private String id,type,name,pageFrom,desc,ref,refNum,videoSource;
    private ImageView loadFailBackImage;

    /**
     * Set only by bindUserInfo, so it is null until the first successful load; every
     * SubscribeManager follow call in this class passes it.
     */
    private String followId;//关注信息专用字段
    /**
     * fansNum keeps the count as the server's string. statisticId is the encoded id of the last
     * recorded tab and is sent as ref by the share card, the shop click and the subscribe call.
     */
    private String fansNum, statisticId;

    private TextView toolbarTitle;
    //标题头像显示隐藏
    private UserHeadLayout userImg;
    private ImageView toolbarFollowImage;
    private UserHeadLayout userHeadLayout;
    private TextView titleSubscription;
    private LinearLayout honorLayout;
    private TextView honorTag,honorDesc;

    private WeMediaUserInfoBean userInfo;
    /**
     * Written only through setFollowNum and read only into the screen share card.
     */
    private int followNum;

    private WeMediaMainPageInfoData pageData;
    /**
     * Backs the pager adapter and recordPage; setupViewPager refills it from the loaded nav list.
     */
    private ArrayList<WeMediaMainPageNav> navList = new ArrayList<>();

    /**
     * 打开个人页面
     * type:zmt、weMedia、source、vampire
     */
    public static void start4(Context context, String type, @NonNull String id, String name, String desc, String ref, String pageFrom) {
        // An empty or null type falls back to weMedia, so later reads of the type extra get that
        // value instead of nothing.
        if(TextUtils.isEmpty(type)) {
            type = "weMedia";
        }
        Extension extension = new Extension();
        extension.setType(type);
        extension.getPageStatisticBean().setRef(ref);

        Bundle bundle = new Bundle();
        bundle.putString("ifeng.we.media.type", type);
        bundle.putString("ifeng.we.media.cid", id);
        // Empty or null name and desc are stored as empty strings, so initPageStatistic reads a
        // non-null string for both.
        bundle.putString("ifeng.we.media.name", TextUtils.isEmpty(name)?"":name);
        bundle.putString("ifeng.we.media.desc", TextUtils.isEmpty(desc)?"":desc);
        bundle.putString("ifeng.we.media.page_from",pageFrom);
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 1, null, bundle);
    }
    @Override
    public void initPageStatistic() {
        super.initPageStatistic();
        id = (String) getExtra("ifeng.we.media.cid");
        // start4 does not write the video source key, so this stays null for screens opened
        // through it.
        videoSource = (String) getExtra("ifeng.we.media.video_source");
        // Reports the bare account id; recordPage later reports the tab-specific ids.
        IfengNewsApp.getInstance().getRecordUtil().reportChannelShow(id);

        type = (String) getExtra("ifeng.we.media.type");
        // ref and refNum are taken from the base class page bean rather than the extras;
        // recordPage sends refNum only with its first record.
        ref = pageBean.getRef();
        name = (String) getExtra("ifeng.we.media.name");
        desc = (String) getExtra("ifeng.we.media.desc");
        refNum = pageBean.getRnum();
        pageFrom = (String) getExtra("ifeng.we.media.page_from");

        AppLogger.verbose(this, "obtainExtras:id=" + id + " pageRef=" + ref + " name=" + name + " desc=" + desc);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_subscription_detail_new, null);
        setContentView(rootView);
        loadableViewWrapper = (LoadableViewWrapper) findViewById(R.id.userinfo_main_page_wrapper);
        // A retry from the state view simply runs loadData again.
        loadableViewWrapper.setOnRetryListener(this::onRetry);
        initViews();
        // The wrapper stays in its loading state until loadComplete calls onRecycle or a failure
        // calls showState.
        loadableViewWrapper.showLoading();

        loadData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void onRetry(@SuppressWarnings("unused") View view) {
        loadData();
    }

    private void loadData() {
        // The request URL is the built base URL plus the followid and optional miniVideoSource
        // parameters from buildFollowParam.
        String url = UrlBuilder.build(AppConfig.WEMEDIA_MAIN_PAGE_URL) + buildFollowParam();
        BeanLoadTask<?, ?, WeMediaMainPageInfoBean> task = new BeanLoadTask<>(url, new BeanLoadListener<WeMediaMainPageInfoBean>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, WeMediaMainPageInfoBean> task) {
                // The response can arrive after the user has left; the isFinishing check stops a
                // closing screen from binding views.
                if (isFinishing()) {
                    return;
                }
                if(task.getResult() == null){
                    showLoadFail();
                    return;
                }
                pageData = task.getResult().getData();
                if (pageData == null) {
                    showLoadFail();
                    return;
                }
                // The pager needs the nav list and the header needs the user info, so a response
                // missing either is treated as a failure.
                if(pageData.getUserinfo() == null || pageData.getNav() == null) {
                    showLoadFail();
                    return;
                }
                // onRecycle takes the wrapper out of its loading state before bindPageData fills
                // the views.
                loadableViewWrapper.onRecycle();
                bindPageData();
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, WeMediaMainPageInfoBean> task) {
                showLoadFail();
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, WeMediaMainPageInfoBean> task) {
            }
        }, ChannelListUnits.class, ResponseParsers.createWeMediaMainPageParser(), false, 257, false);
        IfengNewsApp.getBeanLoader().execute(task);
    }

    private void showLoadFail() {
        if (isFinishing()) {
            return;
        }
        // The state view offers retry through the listener set in onCreate. The extra back image
        // routes through onClick and finishes the screen like the toolbar back button.
        if(loadableViewWrapper != null) {
            loadableViewWrapper.showState();
        }
        loadFailBackImage.setVisibility(View.VISIBLE);
    }

    protected boolean onResetRequested() {
        // True only when type is exactly source; buildFollowParam uses this to pick the source_
        // prefix with a URL-encoded id.
        return !TextUtils.isEmpty(type) && TextUtils.equals("source", type);
    }

    /**
     * For type source and id a&b the result is &followid=source_a%26b. For any other type and id
     * 42 it is &followid=weMedia_42, with the id not encoded. A non-empty videoSource v then adds
     * &miniVideoSource=v.
     */
    private String buildFollowParam() {
        String followParam = "";
        if (onResetRequested()) {
            try {
                String newUrlId = URLEncoder.encode(id, "UTF-8");
                followParam = "&followid=source_" + newUrlId;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            followParam = "&followid=weMedia_" + id;
        }
        if (!TextUtils.isEmpty(videoSource)) {
            followParam += "&miniVideoSource=" + videoSource;
        }
        return followParam;
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        // Writes this account's id and the sub page type into StatisticUtil's static pending
        // fields before super.onResume runs.
        StatisticUtil.pendingSid = id;
        StatisticUtil.pendingStatus = StatisticUtil.StatisticPageType.sub.toString();
        StatisticUtil.pendingRecommendToken = id;
        // Re-reads the follow state on every resume, so a change made on another screen shows
        // here. Before the first load, followId is still null.
        refreshFollowState();
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onSaveInstanceState(Bundle output) {
        // Only id is saved. onRestoreInstanceState takes it back only when the extras left it
        // empty.
        output.putString("id", id);
        super.onSaveInstanceState(output);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if (TextUtils.isEmpty(id) && bundle != null) {
            id = bundle.getString("id");
        }
    }

    private void initViews() {

        backImage = (ImageView) findViewById(com.calrebex.news.R.id.image_back);
        backImage.setOnClickListener(this);

        moreImage = (ImageView) findViewById(R.id.image_more);
        moreImage.setOnClickListener(this);

        tabLayout = (ChannelTabLayout) findViewById(R.id.userinfo_main_page_tabs);
        viewPager = (UniversalViewPager) findViewById(R.id.userinfo_main_page_viewpager);
        bottomLayout = (WeMediaBottomLayout) ViewUtils.findOrInflateView(rootView, R.id.vs_wemedia_folow_btn,R.id.wemedia_folow_btn);
        userImg=findViewById(R.id.user_img);
        toolbarTitle = findViewById(com.calrebex.news.R.id.txt_title);
        toolbarFollowImage = findViewById(R.id.toolbar_follow_iv);
        fansText = findViewById(R.id.fans_subscription);
        descText = findViewById(R.id.desc_subscription);
        userHeadLayout = findViewById(R.id.user_head_layout);
        titleSubscription = findViewById(R.id.title_subscription);
        honorLayout = findViewById(R.id.honor_layout);
        honorTag = findViewById(R.id.honor_tag);
        honorDesc = findViewById(R.id.honor_subscription);
        // Shown only in the failure state; bindPageData hides it again.
        loadFailBackImage = findViewById(com.calrebex.news.R.id.load_fail_back_iv);
        loadFailBackImage.setOnClickListener(this);

        houseStoreLayout = findViewById(R.id.ll_house_store_layout);
        houseStoreTitle = findViewById(R.id.tv_house_store_title);

        AppBarLayout appBarLayout = findViewById(R.id.userinfo_main_page_appbarlayout);

        //调整头部高度
        adjustHeadHeight();

        // Offset changes fade the toolbar views in and out, while state changes swap icon colours.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChanged(appBarLayout, verticalOffset);
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // verticalOffset runs from zero when fully expanded to minus the scroll range when
                // collapsed. For example, -150 with a range of 300 gives 0.5.
                float percentage = (float) Math.abs(verticalOffset) / (float) totalScrollRange;
                applyScrollAlpha(percentage);
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                updateToolbarState(state);
            }
        });
    }

    /**
     * 头布局高度调整
     */
    private void adjustHeadHeight() {
        ImageView headbgImg = findViewById(R.id.headbg);
        ViewGroup.LayoutParams layoutParams = headbgImg.getLayoutParams();
        // The header image height is 118 dp plus the status bar height read from resources.
        layoutParams.height = DensityUtil.dpToPx(118.0F) + DeviceInfoUtils.getStatusBarResHeight(this);
        headbgImg.setLayoutParams(layoutParams);
    }

    /**
     * COLLAPSED gives gray back and share icons, a follow icon matching the follow state, and a
     * status bar style flag that is true outside night mode. Every other state restores the white
     * icons with the flag false. A null state leaves everything as is.
     */
    private void updateToolbarState(AppBarStateChangeListener.State state) {
        if (state == null) {
            return;
        }
        switch (state) {
            case COLLAPSED:
                backImage.setImageResource(R.drawable.gray_back);
                moreImage.setImageResource(R.drawable.white_share_top);
                if(SubscribeManager.isFollowed(followId)) {
                    toolbarFollowImage.setImageResource(R.drawable.iv_followed_top);
                } else {
                    toolbarFollowImage.setImageResource(R.drawable.iv_follow_top);
                }
                StatusBarUtil.setStatusBarType(this, 1,!ThemeUtil.isNightMode());
                break;
            default:
                backImage.setImageResource(R.drawable.white_back);
                moreImage.setImageResource(R.drawable.white_share);
                StatusBarUtil.setStatusBarType(this, 1,false);
                break;
        }
    }

    private void applyScrollAlpha(float percentage) {
        if(toolbarTitle == null || userImg == null || toolbarFollowImage == null) {
            return;
        }
        float alpha = 0;
        // The ends are snapped: a percentage of 0.00001 or less gives alpha 0, and above 0.99999
        // gives 1. In between, alpha equals the percentage, for example 0.4 gives 0.4.
        if (percentage <= 1e-5) {
            alpha = 0;
        } else if (percentage > 0.99999) {
            alpha = 1;
        } else {
            alpha = percentage;
        }
        toolbarTitle.setAlpha(alpha);
        userImg.setAlpha(alpha);
        toolbarFollowImage.setAlpha(alpha);
    }

    private void bindPageData() {
        if(loadFailBackImage != null){
            loadFailBackImage.setVisibility(View.GONE);
        }
        // Shows the name from the launch extras first; bindUserInfo replaces it when the loaded
        // name is non-empty.
        setTitle(name);

        bindUserInfo(pageData.getUserinfo());
        // The pager must be set up before registerPageListener and the tab jump below, since both
        // use it.
        setupViewPager();
        setupExtNav(pageData.getExtNav());
        refreshFollowState();
        // The listener is added after the adapter, so the jump to the pageFrom tab below fires
        // onPageSelected and records that tab.
        registerPageListener();

        AppLogger.verbose("subscription",pageFrom+"==");
        // 跳转到 pageFrom 对应的 tab
        if(!TextUtils.isEmpty(pageFrom)) {
            // Looks for the first nav whose tag equals pageFrom. For example, pageFrom video with
            // tabs article and video selects index 1.
            for(int i = 0; i < navList.size(); i++) {
                WeMediaMainPageNav nav = navList.get(i);
                if(nav != null) {
                    String tag = nav.getTag();
                    if (!TextUtils.isEmpty(tag) && pageFrom.equals(tag)) {
                        if(viewPager.getCurrentItem() != i){
                            viewPager.setCurrentItem(i);
                            // Returning here skips recordPage(0), since the page change listener
                            // has already recorded the selected tab.
                            return;
                        }
                        break;
                    }
                }
            }
        }

        // Reached when pageFrom is empty, no tab matches, or the matching tab is already current;
        // the first tab is then recorded.
        recordPage(0);//记录第一次进来的时候的统计信息
    }

    private void setupViewPager() {
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        navList.clear();
        // navList is filled before setAdapter because the adapter reads its count and items from
        // this list.
        navList.addAll(pageData.getNav());
        final SubscriptionPagerAdapter pagerAdapter = new SubscriptionPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabBetweenMarginWidthPx(DeviceInfoUtils.dpToPx(IfengNewsApp.getInstance(), 26.0F));
        tabLayout.setupWithViewPager(viewPager);
    }

    private void recordPage(int position) {
        // Positions past the nav list are ignored.
        if (position >= navList.size()) {
            return;
        }
        WeMediaMainPageNav cNav = navList.get(position);
        String titleId = id;
        String tag = cNav.getTag();

        // Tags map to id suffixes: for id 123, video gives 123v and article gives 123_doc. Any
        // other tag uses the bare id.
        if ("article".equals(tag)) {
            titleId = this.id + "_doc";
        } else if ("video".equals(tag)) {
            titleId = this.id + "v";
        } else if ("miniVideo".equals(tag)) {
            titleId = this.id + "_sv";
        } else if ("short".equals(tag)) {
            titleId = this.id + "_live";
        } else if ("talk".equals(tag)) {
            titleId = this.id + "_hd";
        }
        statisticId = StatisticUtil.urlEncode(titleId);
        builtPageBean.setId(statisticId);
        // On the first call ref is the launch ref; afterwards it is the previous tab's unencoded
        // id, set at the end of this method.
        builtPageBean.setRef(StatisticUtil.urlEncode(ref));
        builtPageBean.setType(StatisticUtil.StatisticPageType.sub.toString());
        builtPageBean.setSrc(this.id);
        builtPageBean.setRnum(this.refNum);
        builtPageBean.setTag(pageBean.getTag());
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
        // Clearing refNum means only the first record carries it. ref then becomes this tab's id,
        // so the next tab's record names this one as its ref.
        refNum = "";
        IfengNewsApp.getInstance().getRecordUtil().reportChannelShow(titleId);
        ref = titleId;
    }

    private void registerPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                recordPage(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int viewId = view.getId();
        // The failure-state back image and the toolbar back button act the same way: both set
        // fromUserCenter, then finish.
        if (viewId == com.calrebex.news.R.id.load_fail_back_iv || viewId == com.calrebex.news.R.id.image_back) {
            StatisticUtil.fromUserCenter = true;
            finish();
        } else if (viewId == R.id.image_more) {
            // Sharing needs the network; offline, a toast is shown and no dialog opens.
            if(NetworkUtil.isNetworkAvailable()) {
                share();
            } else {
                ToastUtil.getInstance(this).show();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Set after a successful follow or unfollow, and returned to the caller by finish as the
     * changed extra.
     */
    private boolean followChanged;

    /**
     * 获取并刷新关注和取消关注按钮状态
     */
    private void refreshFollowState() {
        boolean isFollowed = SubscribeManager.isFollowed(followId);
        if (isFollowed) {
            // While the account is followed, each refresh saves the current time in seconds
            // against the account id.
            long currentTime = System.currentTimeMillis() / 1000;
            AppSettings.putSubscriptionTime(activity, id, currentTime);
        }
        // The bottom button and the toolbar icon are both kept in line with SubscribeManager.
        bottomLayout.updateFollowIcon(isFollowed, true);
        if (isFollowed) {
            toolbarFollowImage.setImageResource(R.drawable.iv_followed_top);
        } else {
            toolbarFollowImage.setImageResource(R.drawable.iv_follow_top);
        }
    }

    /**
     * A null info clears userInfo and leaves the header as it is. Otherwise followId comes from
     * the loaded data and each header part is filled.
     */
    public void bindUserInfo(WeMediaUserInfoBean info) {
        userInfo = info;
        if (userInfo == null) {
            return;
        }
        followId = info.getFollowid();
        setTitle(info.getName());
        setFansNum(info.getFans_num());
        // uid is passed as null, which decides the empty-description text chosen in setDesc.
        setDesc(info.getDesc(), null);
        setHeadInfo(info.getLogo(), info);
        setHonorInfo(info.getAuthorityTag(), info.getHonorDesc());
    }

    private void setHonorInfo(String authorityTag, String honorText) {
        // The honor row hides only when both texts are empty; otherwise the tag and the
        // description each show or hide on their own.
        if (TextUtils.isEmpty(authorityTag) && TextUtils.isEmpty(honorText)) {
            honorLayout.setVisibility(View.GONE);
            return;
        }
        honorLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(authorityTag)) {
            honorTag.setVisibility(View.GONE);
        } else {
            honorTag.setVisibility(View.VISIBLE);
            honorTag.setText(authorityTag);
        }
        if (TextUtils.isEmpty(honorText)) {
            honorDesc.setVisibility(View.GONE);
        } else {
            honorDesc.setVisibility(View.VISIBLE);
            honorDesc.setText(honorText);
        }
    }

    private void setupExtNav(ArrayList<WeMediaExtNav> exts) {
        //逛好房商城
        if (exts != null && exts.size() > 0) {
            // Only the first entry is used. A null entry, an empty or null list, or an empty title
            // hides the shop row.
            WeMediaExtNav ext = exts.get(0);
            if (ext != null) {
                final String navTitle = ext.getTitle();
                final Extension extension = ext.getLink();
                if (TextUtils.isEmpty(navTitle)) {
                    houseStoreLayout.setVisibility(View.GONE);
                    return;
                }
                houseStoreLayout.setVisibility(View.VISIBLE);
                houseStoreTitle.setText(navTitle);
                // Without a link URL the row is still shown but gets no click listener.
                if(extension != null && !TextUtils.isEmpty(extension.getUrl())) {
                    houseStoreLayout.setOnClickListener(view -> onExtNavClick(extension, view));
                }
            } else {
                houseStoreLayout.setVisibility(View.GONE);
            }
        } else {
            houseStoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 商城模块点击
     * @param extension 商城扩展信息
     * @param view 商城模块
     */
    private void onExtNavClick(Extension extension, View view) {
        // Logs a shop click with the current tab's statisticId as ref, then opens the link with
        // that same id as its page ref.
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.houseshop).addRef(statisticId).start();

        // A fresh Extension carries over only type and url, so the loaded link object itself is
        // not modified.
        final Extension newExtension = new Extension();
        newExtension.setType(extension.getType());
        newExtension.setUrl(extension.getUrl());
        newExtension.getPageStatisticBean().setRef(statisticId);
        LinkRouter.openExtensionWithBundleAndFlag(this, newExtension, null, 16);
    }

    public void setFansNum(String fansNumber) {
        fansNum = fansNumber;
        fansText.setText(DeviceUtil.formatCountString(fansNum));
    }

    public void setDesc(String desc,String uid) {
        if (!TextUtils.isEmpty(desc)) {
            descText.setText(desc);
        } else {
            int txtStrId;

            // TextUtils.equals treats two nulls as equal. With the null uid from bindUserInfo, the
            // own-profile text is chosen only when the stored uid is also null.
            if(TextUtils.equals(uid,UserAccountPrefs.getInstance().getString("uid"))){
                txtStrId = R.string.i_have_no_des;
            }else{
                txtStrId = R.string.have_no_des;
            }
            descText.setText(txtStrId);
        }
    }

    public void setHeadInfo(String logoUrl,WeMediaUserInfoBean info) {
        // The sign badge is found or inflated only when isShowSign is 1 and the sign is non-empty.
        if (!TextUtils.isEmpty(info.getIsShowSign()) && TextUtils.equals("1",info.getIsShowSign()) && !TextUtils.isEmpty(info.getSign())) {
            TextView textView=(TextView) ViewUtils.findOrInflateView(rootView,R.id.vs_we_media_dafenghao_tag,R.id.tv_we_media_dafenghao_tag);
            ViewUtils.bindBadgeText(info.getIsShowSign(),info.getSign(),textView);
        }
        userHeadLayout.setUrls(logoUrl,info.getHonorImg(),info.getHonorNightImg());
        userHeadLayout.setHeadImgBoundDrawable(R.drawable.subscripiton_head_img_bound);
        // The toolbar avatar gets the same images as the header, so the faded-in toolbar mirrors
        // it.
        userImg.setUrls(logoUrl, info.getHonorImg(), info.getHonorNightImg());
    }

    private void setTitle(String title) {
        // Empty titles are ignored, so an earlier non-empty title stays on screen.
        if (!TextUtils.isEmpty(title)) {
            toolbarTitle.setText(title);
            titleSubscription.setText(title);
        }
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    @Override
    public void screenShareClick() {
        // Does nothing until the user info has loaded.
        if (userInfo == null) {
            return;
        }
        String sub_type = userInfo.getSub_type();
        // Types zmt, weMedia and vampire mark the card as a media account; any other sub_type,
        // such as source, does not.
        boolean isWeMeida = TextUtils.equals("zmt",sub_type)||TextUtils.equals("weMedia",sub_type) ||TextUtils.equals("vampire",sub_type);

        ShareScreenCardBean bean = new ShareScreenCardBean();
        bean.shareUrl = userInfo.getShare_url();
        bean.shareTitle = userInfo.getShareTitle();
        bean.documentId = id;
        bean.shareDesc = userInfo.getIntroduction();
        bean.catename = userInfo.getNickname();
        bean.logo = userInfo.getUserimg();
        bean.honorImg = userInfo.getHonorImg();
        bean.honorNightImg = userInfo.getHonorNightImg();
        // fansNum is the string as adjusted by any follow changes made on this screen.
        bean.followNum = followNum + "";
        bean.fansNum = fansNum;
        bean.mChannel = null;
        bean.isFromUserMain = false;
        bean.isWeMedia = isWeMeida;
        bean.isShowSign = userInfo!=null?userInfo.getIsShowSign():"";
        bean.sign=userInfo!=null?userInfo.getSign():"";
        bean.ref = statisticId;
        if (userInfo != null) {
            bean.wbContentId = userInfo.getSub_id();
        }
        ShareDispatcher.shareScreenCardAlt(this, bean);
    }

    public void addFollowClick(@SuppressWarnings("unused") View view) {
        // Moves the follow icon into one style before the request; both callbacks call it again
        // with false to leave that style.
        SubscribeManager.updateFollowIconStyled(bottomLayout.getmAddFollow(), true, true);
        SubscribeManager.SubscribeCallback callback = new SubscribeManager.SubscribeCallback() {
            @Override
            public void onSuccess() {
                SubscribeManager.updateFollowIconStyled(bottomLayout.getmAddFollow(), false, true);
                bottomLayout.toggleFollow(true);
                followChanged = true;

                final ActionStatistic.Builder builder = new ActionStatistic.Builder();
                builder.addId(id).addPty(StatisticUtil.StatisticPageType.other.toString());

                // The fan count is adjusted on a local copy and written back once at the end.
                String currentFansNum = fansNum;
                // do refresh first
                refreshFollowState();
                // refreshFollowState runs first, so the button and toolbar icon reflect
                // SubscribeManager before they are checked below.
                boolean isWemedia = SubscribeManager.isFollowed(followId);
                // The count moves only when the button and SubscribeManager agree. Followed adds
                // one, for example 99 becomes 100. Unfollowed subtracts one but never goes below
                // zero, so 1 becomes 0 and 0 stays 0. A count Integer.valueOf cannot parse, such
                // as 1.2k, is left unchanged.
                if (bottomLayout.isFollowed()) {
                    builder.addType(StatisticUtil.StatisticRecordAction.btnsub);
                    // 关注
                    if (isWemedia) {
                        try {
                            currentFansNum = String.valueOf(Integer.valueOf(currentFansNum) + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {// 取消关注
                    builder.addType(StatisticUtil.StatisticRecordAction.btnunsub);
                    if (!isWemedia) {
                        try {
                            currentFansNum = String.valueOf(Integer.valueOf(currentFansNum) - 1 > 0 ? Integer.valueOf(currentFansNum) - 1 : 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                fansNum = currentFansNum;
                fansText.setText(DeviceUtil.formatCountString(fansNum));

                if (userInfo != null) {
                    // The account name is UTF-8 encoded before it becomes the statistic source.
                    builder.addSrc(StringUtil.encodeGetParamsByUTF_8(userInfo.getName()));
                }
                builder.builder().runStatistics();
                // A local broadcast tells receivers in the app that follow counts have changed.
                Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                LocalBroadcastManager.getInstance(SubscriptionDetailNewActivity.this).sendBroadcast(intent);
            }

            @Override
            public void onFailure() {
                // On failure, the icon style is reset and the stored state re-read; the fan count
                // was never touched.
                SubscribeManager.updateFollowIconStyled(bottomLayout.getmAddFollow(), false, true);
                refreshFollowState();
            }
        };
        // The button's current state picks the call. Followed means unsubscribe; otherwise
        // subscribe with the follow id, type, statistic id and the callback above.
        if (bottomLayout.isFollowed()) {
            SubscribeManager.unsubscribe(followId, callback, true);
        } else {
            SubParamsBean params = new SubParamsBean();
            params.setContext(this);
            params.setFollowId(followId);
            params.setType(type);
            params.setStatisticId(statisticId);
            params.setCallback(callback);
            SubscribeManager.subscribeWithToast(params);
        }
    }

    public void onFansClick(@SuppressWarnings("unused") View view) {
        if (userInfo == null) {
            return;
        }
        // Opens the follow and fans list for this account; does nothing before the user info has
        // loaded.
        FollowAndFansActivity.start2(this, userInfo.getGuid(), userInfo.getFollowid(),StatisticUtil.StatisticPageType.aggregation.toString(),true,1);
    }

    private void share() {
        // Before the user info has loaded, the share button does nothing.
        if (userInfo != null) {
            ArrayList<String> images = new ArrayList<String>();
            images.add(userInfo.getShareLogo());
            // For a name such as Li, the title becomes 分享Li的个人主页, and the description ends with
            // the formatted fan count.
            String title = "分享" + userInfo.getName() + "的个人主页";
            ShareDialog2 dialog = new ShareDialog2(this, new ShareHandler(this),
                    userInfo.getShareUrl(), title,
                    userInfo.getShareDesc() + "，粉丝数" + DeviceUtil.formatCountString(userInfo.getFans_num()),
                    images, id, StatisticUtil.StatisticPageType.aggregation,
                    BaseShareUtil.ArticleType.other, null,
                    null, null,
                    null, null, null, false, null,
                    userInfo.getSub_id(),WeiboContentType.sub);
            dialog.setScreenShareVisible(true);
            dialog.setScreenShareListener(this);
            // The dialog's report action opens the page built by openWebPage.
            dialog.setReportListener(this::openWebPage);
            dialog.showShareDialog(this);
        }
    }

    /**
     * 打开网页
     */
    public void openWebPage() {
        String name = userInfo != null ? userInfo.getName() : "";

        Extension extension = new Extension();
        extension.setType("web");

        Bundle bundle = new Bundle();
        // Fills the format with the account id, the fixed text wemedia and the name, which is
        // empty when no user info is loaded.
        bundle.putString("URL", String.format(AppConfig.WEMEDIA_URL_FORMAT, id, "wemedia", name));
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
        LinkRouter.openExtensionInChannelWithBundle(this, extension, 1, null, bundle);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 101 for request 101 triggers a server sync of follows. On success the icons
        // are refreshed; a failure is ignored.
        if (requestCode == 101
                && resultCode == 101) {
            // 刷新关注状态
            SubscribeManager.syncFollowsFromServer(this, new SubscribeManager.SubscribeCallback() {
                @Override
                public void onSuccess() {
                    refreshFollowState();
                }

                @Override
                public void onFailure() {

                }
            });

        }
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        // The caller gets RESULT_OK, with changed true only if a follow or unfollow succeeded on
        // this screen.
        data.putExtra("changed", followChanged);
        setResult(RESULT_OK, data);
        // Arriving through the hot action sets fromHotAction; any other intent action sets
        // fromUserCenter.
        if ("ifeng.news.action.ifenghot".equals(getIntent().getAction())) {
            StatisticUtil.fromHotAction = true;
        } else {
            StatisticUtil.fromUserCenter = true;
        }
        // The retry listener is removed, so a retry click no longer starts a load once finishing
        // has begun.
        viewPager = null;
        if(loadableViewWrapper != null) {
            loadableViewWrapper.setOnRetryListener(null);
        }
        super.finish();
        // The exit slide animation is set right after super.finish.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public boolean isSwipeDismissEnabled() {
        return true;
    }

    @Override
    public boolean canReportPage() {
        // Returns false; this screen's page records come from recordPage instead.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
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
     * Builds tab fragments from navList. FragmentPagerAdapter keeps created fragments in the
     * fragment manager, so getItem runs only for positions without one.
     */
    class SubscriptionPagerAdapter extends FragmentPagerAdapter {

        SubscriptionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            WeMediaMainPageNav nav = navList.get(position);
            // ref changes after every recordPage, so a fragment created later receives the last
            // recorded tab's id as its ref.
            return WeMediaBaseFragment.newInstance(position, id, type, nav, ref, pageFrom);
        }

        @Override
        public int getCount() {
            return navList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Out-of-range positions get an empty title instead of an exception.
            if (position >= navList.size()) {
                return "";
            }
            return navList.get(position).getName();
        }

    }
}
