/*
 * Shows the user's shopping record page in a WebView wrapped by a LoadableViewWrapper that handles
 * retries. Setup runs once when the activity is created: it finds the main user-center fragment,
 * wires its scroll-to-top listener, and configures the WebView with JavaScript, a bridge object
 * and a custom client. Each resume schedules a RecordLoadTask 600 ms later, and the static
 * accessors let that task, the retry listener and the web client reach this fragment's private
 * members. loadPage acts only while the main fragment's current tab index is 1, builds a signed
 * URL with the user's id and token when logged in, loads it once, and reloads later only when the
 * static needReload flag is set.
 */
package com.tortemex.news2.usercenter.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.advertise.JsBridge;
import com.tortemex.news2.usercenter.view.RecordWebView;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.jaltavia.app.BaseFragment;

import unnamed.RecordRetryListener;
import unnamed.RecordLoadTask;
import unnamed.RecordWebViewClient;
import unnamed.SignUtil;
import unnamed.UserAccountPrefs;
import unnamed.DebugLog;
import unnamed.AppConfig;

public class RecordShoppingFragment extends BaseFragment {

    private RecordWebView webView;
    /**
     * Tells the first load apart from later visits, which reload only on request.
     */
    private boolean isPageLoaded = false;
    private LoadableViewWrapper loadableWrapper;
    private UserCenterMainFragment mainFragment;
    private String userId;
    private String userToken;

    /**
     * 设置为true 通知页面重新加载;
     */
    public static boolean needReload = false;

    /**
     * Static accessors that hand other classes this fragment's private views and methods.
     */
    public static RecordWebView getWebView(RecordShoppingFragment fragment) {
        return fragment.webView;
    }

    public static void printLog(RecordShoppingFragment fragment, String[] contents) {
        fragment.logStatistics(contents);
    }

    public static LoadableViewWrapper getLoadableWrapper(RecordShoppingFragment fragment) {
        return fragment.loadableWrapper;
    }

    public static void requestLoadPage(RecordShoppingFragment fragment) {
        fragment.loadPage();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The wrapper, not the WebView, is the fragment's root view, so it can show loading and
        // retry states around the page.
        webView = new RecordWebView(getActivity());
        loadableWrapper = new LoadableViewWrapper(getActivity(), webView);
        return loadableWrapper;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * 读取userId,userToken;
     */
    private void loadUserInfo() {
        userId = UserAccountPrefs.getInstanceFrom(getActivity()).getString("uid");
        userToken = UserAccountPrefs.getInstanceFrom(getActivity()).getString("token");
    }

    /**
     * 初始化数据;
     */
    private void initData() {
        // With no fragment under this tag, mainFragment stays null, no scroll listener is set and
        // loadPage never loads anything.
        mainFragment = (UserCenterMainFragment) getActivity().getSupportFragmentManager().findFragmentByTag("main_fragment");
        if (mainFragment != null) {
            webView.setmScorllTopListener(mainFragment.getUserCenterView().getTopListener());
        }
        // The retry listener gets this fragment so it can call back in through the static
        // accessors.
        loadableWrapper.setOnRetryListener(new RecordRetryListener(this));
        initWebView();
    }

    /**
     * @初始化WebView组件;
     */
    @SuppressLint("NewApi")
    private void initWebView() {
        configureWebSettings(webView.getSettings());
        webView.setScrollbarFadingEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.addJavascriptInterface(new JsBridge(getActivity(), null, webView), "ifeng");
        webView.setWebViewClient(new RecordWebViewClient(this));
        // Software rendering for the WebView, applied only where the layer API exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * JavaScript is on for the bridge set in initWebView, and the page cache goes in the app's own
     * cache directory.
     */
    private void configureWebSettings(WebSettings settings) {
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCachePath(getActivity().getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    }

    /**
     * Marks the page statistics source only when hosted in the tab activity with the main
     * fragment's tab index at 1, and does so before super.onResume.
     */
    @Override
    public void onResume() {
        //设置页面统计的来源信息;
        if (getActivity() instanceof IfengTabMainActivity && mainFragment != null && mainFragment.getCurrentTabIndex() == 1) {
            StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.yz.toString();
            StatisticUtil.currentPageId = StatisticUtil.StatisticPageType.set.toString();
        }
        super.onResume();
        // The load runs 600 ms later on the WebView's message queue, not during resume itself.
        webView.postDelayed(new RecordLoadTask(this), 600);
    }

    /**
     * @检测页面是否需要加载或者重新加载;
     */
    private void loadPage() {
        // On any other tab, the URL is not built and needReload is left as it is for a later call.
        if (mainFragment != null && mainFragment.getCurrentTabIndex() == 1) {
            StringBuilder builder = new StringBuilder(AppConfig.SHOPPING_RECORD_URL);
            if (UserAccountPrefs.checkLoggedIn(getActivity())) {
                //判断是否登陆;
                //已经登录,读取用户信息;
                loadUserInfo();
                // The base URL is taken to have no query yet; for id 42 and token abc it gains
                // "?guid=42&token=abc" before signing.
                builder.append("?guid=" + userId);
                builder.append("&token=" + userToken);
            } else {
                //未登录;
                userId = "";
                userToken = "";
            }
            // The first call loads whatever the login state is; later calls reload only when
            // needReload was set.
            if (!isPageLoaded) {
                webView.loadUrl(SignUtil.sign(builder.toString()));
                isPageLoaded = true;
            } else {
                if (needReload) {
                    webView.loadUrl(SignUtil.sign(builder.toString()));
                }
            }
            // needReload is static, so clearing it here affects every instance, even on the first
            // load.
            needReload = false;
        }
    }

    /**
     * Passes the strings to DebugLog under this class; printLog is its only caller here.
     */
    private void logStatistics(String... contents) {
        DebugLog.log(RecordShoppingFragment.class, contents);
    }
}
