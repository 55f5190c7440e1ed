/*
 * Shows a web page inside a fragment, either placed directly or opened as a cancelable dialog
 * through openInDialog and OperationBuilder. The url, an optional title and a hide-title flag
 * travel in the arguments bundle. initArgument reads them, initView binds the views and places the
 * back button for the current orientation, and initData configures the WebView and starts the
 * load. PageClient and ChromeClient then drive the failure panel, progress bar and title, sharing
 * the reloading and loadFailed flags with the reload button. Back presses step through WebView
 * history before leaving, and activity results are forwarded to the JS interface built during
 * setup.
 */
package com.ss.union.game.sdk.core.browser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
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

import unnamed.JsInterfaceBuilder;
import unnamed.NavigationBarUtils;
import unnamed.DimensionUtils;
import unnamed.WebViewHelper;

/**
 * 内部的浏览器
 * 两种展示方式 1. 直接展示 2. dialog的方式展示
 */
public class BrowserFragment extends BaseFragment {

    private static final String TAG = "BrowserFragment";
    /**
     * Bundle keys written by newInstanceWithTitle and read back by initArgument, so both sides
     * must use the same strings or the arguments come back empty.
     */
    private static final String KEY_URL = "extra_url";
    private static final String KEY_TITLE = "extra_title";
    private static final String KEY_HIDE_TITLE_LAYOUT = "extra_hide_title_layout";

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
     * reloading is set by the reload button and cleared by showLoadFailed; while it is true,
     * onPageStarted leaves the failure panel up. loadFailed stops onPageFinished from revealing
     * the WebView after a main-frame error.
     */
    private boolean reloading = false;
    private boolean loadFailed = false;

    /**
     * Assigned by initJsInterface during setupWebView, so it stays null until initData has run;
     * onActivityResult checks for that.
     */
    private JSInterface jsInterface;

    public BrowserFragment() {

    }

    /**
     * The title is null, so initData shows an empty title until ChromeClient.onReceivedTitle
     * supplies the page's own; the title bar stays visible.
     */
    public static BrowserFragment newInstance(String url) {
        return newInstanceWithTitle(url, null, false);
    }

    /**
     * Values go into the arguments bundle rather than straight into fields, because the framework
     * keeps arguments across fragment recreation and initArgument reads them back.
     */
    public static BrowserFragment newInstanceWithTitle(String url, String title, boolean hideTitleLayout) {
        Bundle args = new Bundle();
        BrowserFragment fragment = new BrowserFragment();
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
        if (hideTitleLayout) {
            titleContainer.setVisibility(View.GONE);
        }
        setupWebView();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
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
                // Goes back through WebView history first and leaves the fragment only when there
                // is no earlier page; any exception is swallowed so the tap cannot crash the host.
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

        // Sets the back-button margin once at creation to match the orientation the view starts
        // in.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenChange2Portrait();
        } else {
            screenChange2Landscape();
        }
    }

    /**
     * Nothing is fetched here; the page load is started at the end of initData.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The JS interface needs the hosting activity, so the result is dropped when the fragment
        // is detached or when no interface was built.
        try {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (jsInterface != null) {
                jsInterface.onActivityResult(activity, requestCode, resultCode, data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself, whatever its scheme.
            return false;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Reveals the page only when no main-frame error was seen for this load; after a
            // failure the panel stays until a later start or a successful reload clears it.
            super.onPageFinished(view, url);
            if (!loadFailed) {
                loadFailContainer.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new navigation that is not a reload clears a stale failure. During a reload the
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
            // Only main-frame failures switch to the failure panel; a failed image or script
            // leaves the page showing.
            if (request.isForMainFrame()) {
                showLoadFailed();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On API 23 and later the request-based overload above handles errors, and its super
            // call can forward main-frame errors here, so returning early keeps each failure
            // handled once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            showLoadFailed();
        }
    }

    /**
     * Clearing reloading lets the next fresh navigation hide the panel in onPageStarted; setting
     * loadFailed keeps onPageFinished for the failed load from showing the WebView.
     */
    private void showLoadFailed() {
        webView.setVisibility(View.GONE);
        loadFailContainer.setVisibility(View.VISIBLE);
        reloading = false;
        loadFailed = true;
    }

    /**
     * The progress bar is shown again because setProgressBar hides it once a load reaches 100.
     */
    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            setProgressBar(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String receivedTitle) {
            super.onReceivedTitle(view, receivedTitle);
            // Any non-null page title replaces the title from the arguments, even while the title
            // bar is hidden.
            if (titleView != null && receivedTitle != null) {
                titleView.setText(receivedTitle);
            }
        }
    }

    /**
     * Hides the bar once progress reaches 100 and never shows it again itself; only showWebView
     * does that. Example: 40 moves the bar and keeps it visible, 100 hides it.
     */
    private void setProgressBar(int progress) {
        progressBar.setProgress(progress);
        if (progress >= 100) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void setupWebView() {
        // The helper runs first, so the explicit settings below win over any overlapping option it
        // sets.
        WebViewHelper.with(getActivity()).setEnabled(true).apply(webView);
        WebSettings webSettings = webView.getSettings();
        try {
            // JavaScript is needed by the JS interface attached at the end of setup; a failure to
            // enable it is ignored.
            webSettings.setJavaScriptEnabled(true);
        } catch (Throwable ignore) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the WebView decide per resource type whether http content
            // may load inside an https page; the constant exists only from API 21, hence the
            // version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        final String originalUserAgent = webView.getSettings().getUserAgentString();
        // Appends a fixed suffix to the default user agent instead of replacing it.
        webView.getSettings().setUserAgentString(originalUserAgent + ";/android_ohayoo_sdk");
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        initJsInterface(webView);
    }

    private void initJsInterface(FixedWebView webView) {
        // Builds the bridge for this WebView and fragment, and keeps the resulting interface so
        // onActivityResult can reach it.
        jsInterface = new JsInterfaceBuilder.Builder(webView)
                .setFragment(this).build()
                .init().getJsInterface();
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
        // Opens as a cancelable dialog with no initial title and the title bar shown.
        openInDialog(url, null, false);
    }

    public static void openInDialog(String url, String title, boolean hideTitleLayout) {
        new OperationBuilder(BrowserFragment.newInstanceWithTitle(url, title, hideTitleLayout))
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
        // parent still holding it; errors are swallowed because the view is already being torn
        // down.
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
}
