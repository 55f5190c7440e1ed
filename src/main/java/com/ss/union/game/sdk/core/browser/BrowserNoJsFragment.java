/*
 * Shows a web page in a fragment, placed directly or as a cancelable dialog, with the title bar
 * and progress bar hidden from the start. Arguments arrive in a bundle read by initArgument.
 * initView binds the views, initData configures the WebView, and loadData then loads the url. Page
 * and chrome clients share the reloading and loadFailed flags with the reload button to switch
 * between the page and a failure panel. Navigation to non-http urls is blocked. Pages talk back
 * through a bridge handler that closes the fragment on CLOSE_WEBVIEW and answers GET_COMMON_PARAMS
 * by sending device and common parameters back as a reply message.
 */
package com.ss.union.game.sdk.core.browser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.ui.FixedWebView;
import com.ss.union.game.sdk.common.webview.jsbridge.LGJsBridge;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AgreementNavigator;
import unnamed.CommonParamsProvider;
import unnamed.DeviceIdentity;
import unnamed.DimensionUtils;
import unnamed.JsMessage;
import unnamed.JsMessageHandler;
import unnamed.NavigationBarUtils;
import unnamed.WebViewHelper;

/**
 * 内部的浏览器
 * 两种展示方式 1. 直接展示 2. dialog的方式展示
 */
public class BrowserNoJsFragment extends BaseFragment {

    private static final String TAG = "BrowserNoJsFragment";
    /**
     * Bundle keys written by newInstanceWithTitle and read back by initArgument; both sides must
     * agree on the strings.
     */
    private static final String KEY_URL = "extra_url";
    private static final String KEY_TITLE = "extra_title";
    private static final String KEY_HIDE_TITLE_LAYOUT = "extra_hide_title_layout";

    /**
     * web有统一格式
     */
    private static final String REPLY_PREFIX = "__REPLY__";
    /**
     * Action names matched against JsMessage.action in the bridge handler; any other action is
     * ignored.
     */
    private static final String CLOSE_WEBVIEW_ACTION = "CLOSE_WEBVIEW";
    private static final String GET_COMMON_PARAMS_ACTION = "GET_COMMON_PARAMS";

    private View container;

    private View titleContainer;

    private TextView titleView;

    private View backButton;

    private FixedWebView webView;

    private View loadFailContainer;

    private View reloadButton;

    private ProgressBar progressBar;

    private String url;

    private String title;

    private boolean hideTitleLayout;

    /**
     * reloading keeps the failure panel up through onPageStarted during a reload; loadFailed stops
     * onPageFinished from revealing the WebView after a main-frame error.
     */
    private boolean reloading = false;
    private boolean loadFailed = false;

    public BrowserNoJsFragment() {

    }

    /**
     * The hide-title flag comes from AgreementNavigator.isHideTitleEnabled() rather than from the
     * caller; the title is always null here.
     */
    public static BrowserNoJsFragment newInstance(String url) {
        if (AgreementNavigator.isHideTitleEnabled()) {
            return newInstanceWithTitle(url, null, true);
        } else {
            return newInstanceWithTitle(url, null, false);
        }
    }

    /**
     * Arguments travel in the bundle, which the framework keeps across fragment recreation, and
     * initArgument reads them back.
     */
    public static BrowserNoJsFragment newInstanceWithTitle(String url, String title, boolean hideTitleLayout) {
        Bundle args = new Bundle();
        BrowserNoJsFragment fragment = new BrowserNoJsFragment();
        args.putString(KEY_URL, url);
        args.putString(KEY_TITLE, title);
        args.putBoolean(KEY_HIDE_TITLE_LAYOUT, hideTitleLayout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getLayoutId() {
        return "lg_browser";
    }

    @Override
    public boolean initArgument(Bundle bundle) {
        if (bundle != null) {
            url = bundle.getString(KEY_URL);
            title = bundle.getString(KEY_TITLE);
            hideTitleLayout = bundle.getBoolean(KEY_HIDE_TITLE_LAYOUT, false);
            if (!TextUtils.isEmpty(url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isShowStatusBar() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkMode() {
        return true;
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
        titleContainer.setVisibility(View.GONE);
        // Starts hidden; setProgressBar only updates its value, and only showWebView on a reload
        // makes it visible.
        progressBar.setVisibility(View.GONE);
        setupWebView();
    }

    @Override
    public void initListener() {
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reloading is set before reload() so the coming onPageStarted keeps the failure
                // panel, and loadFailed is cleared so onPageFinished can hide it if the reload
                // succeeds.
                reloading = true;
                loadFailed = false;
                webView.reload();
                showWebView();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through WebView history first and leaves the fragment only when there
                // is no earlier page; exceptions are swallowed.
                try {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        back();
                    }
                } catch (Throwable ignore) {

                }

            }
        });
    }

    @Override
    public void initView() {
        container = findViewById("lg_browser_container");
        fitStatusBar(container);
        titleContainer = findViewById("lg_browser_title_container");
        titleView = (TextView) findViewById("lg_browser_title");
        backButton = findViewById("lg_browser_back");

        webView = (FixedWebView) findViewById("lg_browser_web_view");
        loadFailContainer = findViewById("lg_browser_loading_fail_container");
        reloadButton = findViewById("lg_browser_loading_fail_reload");
        progressBar = (ProgressBar) findViewById("lg_browser_progress_bar");

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenChange2Portrait();
        } else {
            screenChange2Landscape();
        }
    }

    @Override
    public void loadData() {
        // Loading is kept apart from initData and requires the WebView setup from there to have
        // run first; an empty url loads nothing.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private class NoJsPageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 非http(s)的scheme不加载
            if (!url.startsWith("http") && !url.startsWith("https")) {
                // true cancels the navigation. Any url not beginning with http, which also covers
                // https, is dropped, so a tel: or intent: link does nothing.
                return true;
            }
            return false;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Reveals the page only when no main-frame error was recorded for this load.
            if (!loadFailed) {
                loadFailContainer.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new navigation that is not a reload clears a stale failure; during a reload the
            // panel is left for onPageFinished or showLoadFailed to settle.
            if (loadFailContainer.getVisibility() == View.VISIBLE) {
                if (!reloading) {
                    loadFailContainer.setVisibility(View.GONE);
                    loadFailed = false;
                }
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        // abort loading on certificate errors
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures switch to the failure panel; failed sub-resources leave the
            // page showing.
            if (request.isForMainFrame()) {
                showLoadFailed();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On API 23 and later the request-based overload handles errors, and its super call
            // can forward main-frame errors here, so returning early keeps each failure handled
            // once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            showLoadFailed();
        }
    }

    /**
     * Clearing reloading lets the next fresh navigation hide the panel; setting loadFailed keeps
     * onPageFinished for the failed load from showing the WebView.
     */
    private void showLoadFailed() {
        webView.setVisibility(View.GONE);
        loadFailContainer.setVisibility(View.VISIBLE);
        reloading = false;
        loadFailed = true;
    }

    /**
     * Makes the progress bar visible, the only place it is ever shown in this fragment.
     */
    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private class NoJsChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            setProgressBar(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String receivedTitle) {
            super.onReceivedTitle(view, receivedTitle);
            if (titleView != null && receivedTitle != null) {
                titleView.setText(receivedTitle);
            }
        }
    }

    /**
     * Hides the bar at 100 or more. Example: 40 only moves the bar, 100 hides it until the next
     * reload.
     */
    private void setProgressBar(int progress) {
        progressBar.setProgress(progress);
        if (progress >= 100) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        // The helper runs first, so the explicit settings below win over any overlapping option it
        // sets.
        WebViewHelper.with(getActivity()).setEnabled(true).apply(webView);
        WebSettings webSettings = webView.getSettings();
        try {
            // JavaScript is needed for the bridge messages handled below; a failure to enable it
            // is ignored.
            webSettings.setJavaScriptEnabled(true);
        } catch (Throwable ignore) {
        }
        // This switch is static and applies to every WebView in the process, turned on only when
        // the app config reports a debug build.
        WebView.setWebContentsDebuggingEnabled(ConfigManager.AppConfig.isDebug());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the WebView decide per resource type whether http content
            // may load in an https page; the constant exists only from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        final String originalUserAgent = webView.getSettings().getUserAgentString();
        // Appends a fixed suffix to the default user agent instead of replacing it.
        webView.getSettings().setUserAgentString(originalUserAgent + ";/android_ohayoo_sdk");
        webView.setWebViewClient(new NoJsPageClient());
        webView.setWebChromeClient(new NoJsChromeClient());
        initJsBridge(webView);
    }

    private void initJsBridge(FixedWebView webView) {
        // The bridge is local; the anonymous handler captures it so replies can be sent through
        // the same instance.
        LGJsBridge jsBridge = new LGJsBridge();
        jsBridge.registerJsHandler(webView, new JsMessageHandler() {
            @Override
            public void onJsMessage(JsMessage jsMessage) {
                // Only two actions get a response. CLOSE_WEBVIEW leaves the fragment outright, not
                // one history step, and GET_COMMON_PARAMS sends a reply.
                if (CLOSE_WEBVIEW_ACTION.equals(jsMessage.action)) {
                    closeWebView();
                } else if (GET_COMMON_PARAMS_ACTION.equals(jsMessage.action)) {
                    injectJsBridge(jsBridge, jsMessage);
                }
            }
        });
    }

    private void injectJsBridge(LGJsBridge jsBridge, JsMessage jsMessage) {
        // No extra parameters are passed, so the reply holds only the fixed fields and the common
        // parameters.
        injectJsBridgeWithParams(jsBridge, jsMessage, null);
    }

    private void injectJsBridgeWithParams(LGJsBridge jsBridge, JsMessage jsMessage, Map<String, Object> params) {
        // The incoming message is reused as the reply: its params are replaced with a fresh object
        // and its action is rewritten below.
        jsMessage.params = new JSONObject();

        try {
            // The reply action is the request action with the prefix added, so GET_COMMON_PARAMS
            // comes back as __REPLY__GET_COMMON_PARAMS.
            jsMessage.action = REPLY_PREFIX + jsMessage.action;
            jsMessage.params.putOpt("user_type", "DEVICE");
            jsMessage.params.putOpt("package", DeviceIdentity.getPackageName());
            // Later puts overwrite earlier keys, so extra params can replace user_type or package,
            // and common params, added last, win over both. putOpt skips null values.
            if (params != null && params.size() > 0) {
                Set<Map.Entry<String, Object>> entrySet = params.entrySet();
                for (Map.Entry<String, Object> entry : entrySet) {
                    jsMessage.params.putOpt(entry.getKey(), entry.getValue());
                }
            }
            Map<String, String> commonParams = CommonParamsProvider.getParams();
            Set<Map.Entry<String, String>> entrySet = commonParams.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                jsMessage.params.putOpt(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            // On a JSON error the remaining entries are skipped, but the partly filled reply is
            // still sent below.
            e.printStackTrace();
        }

        // Sends the reply to the page in this fragment's WebView field.
        jsBridge.injectJsByModel(webView, jsMessage);
    }

    /**
     * 屏幕切换成竖屏
     **/
    @Override
    public void screenChange2Portrait() {
        super.screenChange2Portrait();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // Portrait uses a fixed 12dp left margin for the back button.
        layoutParams.leftMargin = DimensionUtils.dp2px(12.0F);
        backButton.setLayoutParams(layoutParams);
    }

    /**
     * 屏幕切换成横屏
     **/
    @Override
    public void screenChange2Landscape() {
        super.screenChange2Landscape();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // In landscape the left margin equals the navigation bar height instead of a fixed value.
        layoutParams.leftMargin = NavigationBarUtils.getNavigationBarHeight();
        backButton.setLayoutParams(layoutParams);
    }

    public static void openUrl(String url) {
        // As in newInstance, whether the title bar hides depends on AgreementNavigator, not on the
        // caller.
        if (AgreementNavigator.isHideTitleEnabled()) {
            openInDialog(url, null, true);
        } else {
            openInDialog(url, null, false);
        }
    }

    public static void openInDialog(String url, String title, boolean hideTitleLayout) {
        // The dialog is cancelable; the arguments reach the fragment through
        // newInstanceWithTitle's bundle.
        new OperationBuilder(BrowserNoJsFragment.newInstanceWithTitle(url, title, hideTitleLayout))
                .setCancelable(true)
                .show();
    }

    @Override
    public boolean onBackPressed() {
        //如果可以返回，webView执行回退页面操作
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            // true marks the back press as consumed by WebView history; false leaves it to the
            // caller.
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops loading and clears content before destroy(), then detaches the WebView from any
        // parent still holding it; errors are swallowed.
        try {
            webView.stopLoading();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
        } catch (Throwable ignore) {
        }
    }


    /**
     * Called from the bridge handler on CLOSE_WEBVIEW; it leaves the fragment through back()
     * without walking WebView history.
     */
    private void closeWebView() {
        back();
    }
}
