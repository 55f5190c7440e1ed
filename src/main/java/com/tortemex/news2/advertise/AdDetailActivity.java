/*
 * Hosts a WebFragment that shows a web or ad page in its own activity, and records a page
 * statistic for the visit. initPageStatistic reads the URL and other intent extras into fields.
 * setupStatistics then builds the statistic from those fields and the base page bean.
 * initWebFragment passes the URL, the display flags and the statistic's ref and rnum to the
 * fragment in a bundle. Back presses, permission results and resets go on to the fragment, and the
 * lifecycle overrides wrap their super calls in NBS timing calls.
 */
package com.tortemex.news2.advertise;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.fragment.WebFragment;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;

import unnamed.BackNavigationFlags;
import unnamed.DeviceUtil;
import unnamed.LinkRouter;
import unnamed.PushUtils;
import unnamed.SoftKeyUtil;
import unnamed.UserCreditManager;

@NBSInstrumented
public class AdDetailActivity extends BaseFragmentActivity {
    private WebFragment webFragment;
    /**
     * web跳转地址
     */
    private String url = "";
    private String title;
    private String content;
    private String articleType;
    private String channelId;
    private Channel channel;
    /**
     * Stays false when the intent has no extras; when extras exist but lack the ad flag, it
     * becomes true because that lookup defaults to true.
     */
    private boolean isAd = false;
    private boolean showToolbar;
    /**
     * Set only by an immersion=true query parameter on the URL; it decides whether web_content
     * fits system windows.
     */
    private boolean immersion = false;//强制沉浸全屏参数

    private ArrayList<String> dptUrls, dpsUrls;
    /**
     * Returned by isSwipeDismissEnabled; it stays true unless the intent extras turn it off.
     */
    private boolean rightSlideEnabled = true;
    private String userCenterKey;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_view);
        // Reads url, isAd, channelId and userCenterKey, so those fields must already hold the
        // intent values when it runs.
        setupStatistics();
        // Runs after setContentView because it looks up web_content. It also runs after statistics
        // because it copies ref and rnum from builtPageBean.
        initWebFragment();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void initPageStatistic() {
        super.initPageStatistic();
        try {
            // A failed lookup or cast leaves url as the empty string, which skips the immersion
            // parsing below.
            url = (String) getExtra("URL");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(url)) {
            try {
                // getQueryParameter throws UnsupportedOperationException for an opaque URI such as
                // mailto:x; it is caught here, so immersion stays false.
                String immersion = Uri.parse(url).getQueryParameter("immersion");
                if (TextUtils.equals(immersion, "true")) {
                    this.immersion = true;
                }
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }

        title = (String) getExtra("web_top_title");
        content = (String) getExtra("content");
        articleType = (String) getExtra("extra.com.ifeng.news2.article_type");
        Intent intent = getIntent();
        if (intent != null) {
            channel = intent.getParcelableExtra("extra.com.ifeng.news2.channel");
            channelId = channel != null ? channel.getId() : "";
            // The toolbar extra defaults to true, and resolveShowToolbar then forces it off when
            // the URL asks for full screen.
            showToolbar = resolveShowToolbar(url, (boolean)getExtraOrDefault("is_show_toolbar", true));
            if (intent.getExtras() != null) {
                isAd = intent.getExtras().getBoolean("extra.com.ifeng.extra_url_isad", true);
                dptUrls = intent.getExtras().getStringArrayList("dpturl");
                dpsUrls = intent.getExtras().getStringArrayList("dpsurl");
                rightSlideEnabled = intent.getExtras().getBoolean("entra_enable_right_slide", true);
            }
            userCenterKey = intent.getStringExtra("com.tortemex.news.user_center.key");
        }
    }

    private boolean resolveShowToolbar(String url, boolean show) {
        if (TextUtils.isEmpty(url)) {
            return show;
        }
        // Any occurrence of isFull=1 in the URL text counts, even inside another parameter's
        // value, and it overrides the caller's choice.
        if (url.contains("isFull=1")) {
            return false;
        }
        return show;
    }

    private void setupStatistics() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // A null action becomes the empty string, so the switch below falls to default instead of
        // failing on null.
        String action = "";
        if (intent.getAction() != null) {
            action = intent.getAction();
        }
        String ref = pageBean.getRef();
        // The page id defaults to the encoded URL; some actions below replace it with a special
        // page id.
        String id = StatisticUtil.urlEncode(url);
        String webTypeStaId = intent.getStringExtra("WEB_TYPE_STATISTIC_ID");
        String rnum = pageBean.getRnum();
        String showType = pageBean.getShowtype();
        String refType = pageBean.getReftype();
        String recomToken = pageBean.getRecomToken();
        String src = pageBean.getSrc();
        String tag = pageBean.getTag();
        StatisticUtil.StatisticPageType pageType = StatisticUtil.StatisticPageType.other;
        if (isAd) {
            pageType = StatisticUtil.StatisticPageType.ad;
        }

        switch (action) {
            case "com.tortemex.intent.LOCAL_CHANNEL":
                id = StatisticUtil.SpecialPageId.ts.toString();
                break;
            case "action.com.ifeng.news2.push":
                // Pages opened from a push are always counted as ad pages, and the pushed URL is
                // marked read.
                pageType = StatisticUtil.StatisticPageType.ad;
                ref = pageBean.getRef();
                IfengNewsApp.getInstance().getPushDBUtil().markAsRead(url);
                break;
            case "action.com.ifeng.news2.from_user_center":
                // The user center key picks the special page id; an unknown key keeps the encoded
                // URL.
                if ("com.tortemex.news.user_center.activity".equals(userCenterKey)) {
                    id = StatisticUtil.SpecialPageId.my_activity.toString();
                } else if ("com.tortemex.news.user_center.account".equals(userCenterKey)) {
                    id = StatisticUtil.SpecialPageId.my_package.toString();
                } else if ("com.tortemex.news.user_center.bought".equals(userCenterKey)) {
                    id = StatisticUtil.SpecialPageId.my_bought.toString();
                } else if ("我的书架".equals(userCenterKey)) {
                    id = StatisticUtil.SpecialPageId.my_book.toString();
                }
                break;
            case "com.tortemex.intent.olympic":
                // Prefixes 0 to the rank, so rnum 5 becomes 0_5; with tag t, the tag step further
                // down turns it into t_0_5.
                rnum = 0 + "_" + rnum;
                src = "";   //统计src参数置为空
                break;
            case "com.tortemex.intent.pptv":
                id = intent.getStringExtra("com.tortemex.intent.pptv_staticid");
                break;
            default:
                break;
        }
        // When the page bean has no referrer, the channel id from the intent is used in its place.
        if (TextUtils.isEmpty(ref)) {
            ref = channelId;
        }

        // A null URL, or one containing needpage=1, stops here: builtPageBean is left unfilled and
        // no page statistic starts.
        if (url == null || url.contains("needpage=1")) {
            return;
        }
        // Adds the tag only when both tag and rank are present, so tag news and rank 3 give
        // news_3.
        if (!TextUtils.isEmpty(rnum) && !TextUtils.isEmpty(tag)) {
            rnum = tag + "_" + rnum;
        }
        builtPageBean.setId(id);
        builtPageBean.setWebTypeStaId(webTypeStaId);
        builtPageBean.setRef(ref);
        builtPageBean.setType(pageType.toString());
        builtPageBean.setRecomToken(recomToken);
        builtPageBean.setShowtype(showType);
        builtPageBean.setReftype(refType);
        builtPageBean.setRnum(rnum);
        builtPageBean.setSrc(src);
        builtPageBean.setTag(tag);
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
    }

    /**
     * 初始化WebFragment
     */
    private void initWebFragment() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra.com.ifeng.news2.channel", channel);
        // A fresh bean carries only ref and rnum from the built bean, so the fragment gets the
        // same ranking fields as the page statistic.
        PageStatisticBean statisticBean = new PageStatisticBean();
        statisticBean.setRef(builtPageBean.getRef());
        statisticBean.setRnum(builtPageBean.getRnum());
        bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", statisticBean);
        bundle.putString("com.tortemex.news.web_fragment.WEB_URL", url);
        bundle.putString("com.tortemex.news.web_fragment.WEB_TOP_TITLE", title);
        bundle.putBoolean("com.tortemex.news.web_fragment.WEB_TOP_IMMERSION", immersion);
        bundle.putBoolean("com.tortemex.news.web_fragment.SHOW_TOP_BAR", showToolbar);
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", isAd);
        bundle.putStringArrayList("com.tortemex.news.web_fragment.dpturl ", dptUrls);
        bundle.putStringArrayList("com.tortemex.news.web_fragment.dpsurl ", dpsUrls);
        FrameLayout webContent = findViewById(R.id.web_content);
        // In immersive mode the content draws behind the system bars and instead pads its bottom
        // by the navigation bar height while that bar shows; onDestroy removes this listener.
        if (immersion) {
            webContent.setFitsSystemWindows(false);
            SoftKeyUtil.setSoftKeyListener(this, (bottomHeight, isNavigationShow) -> {
                applyBottomInset(webContent, bottomHeight, isNavigationShow);
            });
        } else {
            webContent.setFitsSystemWindows(true);
        }
        webFragment = (WebFragment)Fragment.instantiate(AdDetailActivity.this, WebFragment.class.getName(), bundle);
        webFragment.setWebViewListener(new WebFragment.WebViewListener() {
            @Override
            public boolean shouldInterceptUrl(@NonNull WebView view, String url) {
                // Intercepts no URL, leaving every load to the fragment.
                return false;
            }

            @Override
            public void onPageLoaded(@NonNull WebView view, String url) {
                // Only pages opened from the user center get the share and user center scripts,
                // loaded in this order after each page load.
                if ("action.com.ifeng.news2.from_user_center".equals(getIntent().getAction())) {
                    view.loadUrl(WebFragment.SHARE_TITLE_SCRIPT);
                    view.loadUrl(WebFragment.SHARE_DESC_SCRIPT);
                    view.loadUrl(WebFragment.SHARE_URL_SCRIPT);
                    view.loadUrl(WebFragment.SHARE_THUMB_SCRIPT);
                    view.loadUrl(WebFragment.DEFAULT_TITLE_SCRIPT);
                    view.loadUrl(WebFragment.SET_USER_CENTER_VALUES_SCRIPT);
                }
            }

            @Override
            public void onWebViewReady(@NonNull WebView view) {
            }
        });

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.web_content, webFragment);
        // commitAllowingStateLoss lets the replace go through even after the activity state was
        // saved, though such a change is not kept in the saved state.
        ft.commitAllowingStateLoss();
    }

    /**
     * Pads only the bottom: by the reported height when the navigation bar shows, and to zero when
     * it hides, so the page is not covered.
     */
    private static void applyBottomInset(FrameLayout webContent, int bottomHeight, boolean isNavigationShow) {
        if (isNavigationShow) {
            webContent.setPadding(0, 0, 0, bottomHeight);
        } else {
            webContent.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to the fragment before the base class handles it.
        if (webFragment != null) {
            webFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        // Sends a view-time credit event only when both the push switch check and the first-day
        // check pass.
        if (PushUtils.isPushSwitchOn(getApplication()) && DeviceUtil.isFirstDay(getApplication())) {
            UserCreditManager.sendViewTime(this, 13, "");
        }
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public void onResetRequested() {
        if (webFragment != null) {
            webFragment.clearHistory2();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance at the back press; when it handles it, the activity
        // stays open.
        if (webFragment.handleBackPressed()) {
            return;
        }
        // For redirect actions, or when the redirect-home extra is set, the back channel opens
        // before the activity finishes.
        if (getIntent() != null && (BackNavigationFlags.isRedirectAction(getIntent().getAction())
                || getIntent().getBooleanExtra("extra.com.ifeng.news2.redirect_home", false))) {
            LinkRouter.openBackChannel(this, getIntent(), null);
        }

        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the soft key listener set in immersive mode, so it no longer holds this
        // activity's views.
        SoftKeyUtil.setSoftKeyListener(this, null);
    }

    @Override
    public boolean isSwipeDismissEnabled() {
        return rightSlideEnabled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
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
