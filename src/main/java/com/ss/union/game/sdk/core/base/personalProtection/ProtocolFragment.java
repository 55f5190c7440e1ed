/*
 * Shows a web page in a WebView inside a dialog-style fragment, switches between loading, error
 * and page layouts as the load progresses, and answers page scripts over a JS bridge. initView
 * looks up the views, and configWebView then attaches the helper, settings, clients and bridge to
 * mWebView. loadData shows the loading layout before calling loadUrl, so the views must be found
 * and the WebView configured before any load. The loadingFail flag links the state methods and
 * MyWebViewClient: loadingState clears it, loadErrorState sets it, and onPageFinished shows the
 * page only while it is clear. Pages can ask the fragment to close, or ask for the common
 * parameters.
 */
package com.ss.union.game.sdk.core.base.personalProtection;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.webview.jsbridge.LGJsBridge;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonParamsProvider;
import unnamed.WebViewHelper;
import unnamed.JsMessage;
import unnamed.JsMessageHandler;

public class ProtocolFragment extends BaseFragment {

    public static final String TAG = "ProtocolFragment";
    public static final String KEY_URL = "key_url";
    public static final String JS_MESSAGE_TYPE_NATIVE_REPLY = "__REPLY__";
    public static final String JS_MESSAGE_TYPE_CLOSE_WEB_VIEW = "CLOSE_WEBVIEW";
    public static final String JS_MESSAGE_TYPE_GET_COMMON_PARAMS = "GET_COMMON_PARAMS";

    public LGPersonalWindowCallback windowCallback;
    public FrameLayout mViewContainer;
    public WebView mWebView;
    public boolean loadingFail;
    public String url;

    //----------------------- Element Begin ------------------------//
    public LinearLayout loadingLayout;
    public LinearLayout llError;
    public ImageView btnClose;
    public TextView btnReload;
    //----------------------- Element End ------------------------//

    @Override
    public boolean onBackPressed() {
        // Returning true means the back press was used to step back in the WebView's history;
        // false lets the caller handle it, for example by closing the fragment.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void back() {
        super.back();
    }

    @Override
    public String getLayoutId() {
        return "lg_fragment_protocol";
    }

    @Override
    public boolean initArgument(Bundle savedInstanceState) {
        // url is read under KEY_URL from the bundle passed in here; if that bundle is null, url
        // keeps its current value.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString(KEY_URL);
        }
        return true;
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
    public void initView() {
        mViewContainer = (FrameLayout) findViewById("lg_protocol_browser_container");
        fitStatusBar(mViewContainer);
        mWebView = (WebView) findViewById("lg_protocol_web_view");
        llError = (LinearLayout) findViewById("lg_protocol_load_error");
        btnClose = (ImageView) findViewById("lg_protocol_close");
        btnReload = (TextView) findViewById("lg_protocol_reload");
        loadingLayout = (LinearLayout) findViewById("lg_protocol_loading_layout");
    }

    @Override
    public void initListener() {
        // The close button is only visible while loading and on the error layout, so it gives a
        // way out when no page is shown.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Reload goes back through loadData, which clears loadingFail, so a page that loads after
        // a failure can reach the success layout.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public void initData() {
        configWebView();
    }

    @Override
    public void loadData() {
        loadingState();
        // loadingState runs before loadUrl so that the flag is cleared and the loading layout is
        // up before this load's callbacks arrive.
        mWebView.loadUrl(url);
    }

    public void setWindowCallback(LGPersonalWindowCallback windowCallback) {
        this.windowCallback = windowCallback;
    }

    @SuppressLint("JavascriptInterface")
    private void configWebView() {
        WebViewHelper.with(getActivity())
                .setProgressEnabled(true)
                .attach(mWebView);

        WebSettings settings = mWebView.getSettings();

        // Remote debugging of the page follows the app's debug setting.
        WebView.setWebContentsDebuggingEnabled(ConfigManager.AppConfig.isDebug());// 远程调试支持
        // 不允许在 https 页面中加载 http 内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // A fixed marker is appended to the default user agent, so requests from this WebView can
        // be told apart from a plain browser.
        String useAeg = mWebView.getSettings().getUserAgentString();
        String newAeg = useAeg + ";/android_ohayoo_sdk";
        mWebView.getSettings().setUserAgentString(newAeg);
        // These clients turn load events into calls to the three state methods.
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        initBridge(mWebView);
    }

    private void initBridge(final WebView webView) {
        final LGJsBridge bridge = new LGJsBridge();
        bridge.registerJsHandler(webView, new JsMessageHandler() {

            @Override
            public void onJsMessage(JsMessage message) {
                // Message types other than these two get no reply.
                if (JS_MESSAGE_TYPE_CLOSE_WEB_VIEW.equals(message.type)) {
                    back();
                } else if (JS_MESSAGE_TYPE_GET_COMMON_PARAMS.equals(message.type)) {
                    injectParamsToJs(bridge, message);
                }
            }
        });
    }

    private void injectParamsToJs(LGJsBridge bridge, JsMessage message) {
        injectParamsToJs(bridge, message, null);
    }

    /**
     * Builds the reply in place on the incoming message and sends it back through the bridge. Keys
     * are written in this order: user_type, then the optional data entries, then the common
     * parameters. Later keys overwrite earlier ones with the same name, so the common parameters
     * win on any clash.
     */
    private void injectParamsToJs(LGJsBridge bridge, JsMessage message, Map<String, Object> data) {
        // Any data the page sent with the request is replaced, not merged.
        message.data = new JSONObject();
        try {
            // The type gets the reply prefix, so "GET_COMMON_PARAMS" goes back as
            // "__REPLY__GET_COMMON_PARAMS".
            message.type = JS_MESSAGE_TYPE_NATIVE_REPLY + message.type;
            message.data.putOpt("user_type", "DEVICE");
            if (null != data && data.size() > 0) {
                for (Map.Entry<String, Object> item : data.entrySet()) {
                    // putOpt skips entries whose key or value is null.
                    message.data.putOpt(item.getKey(), item.getValue());
                }
            }
            Map<String, String> commonParams = CommonParamsProvider.getParams();
            for (Map.Entry<String, String> item : commonParams.entrySet()) {
                message.data.putOpt(item.getKey(), item.getValue());
            }
        } catch (JSONException e) {
            // On a JSON error the remaining keys are skipped, but the partly filled reply is still
            // injected below.
            e.printStackTrace();
        }
        bridge.injectJsByModel(mWebView, message);
    }

    /**
     * On success only the WebView stays visible, and the close button is hidden as well.
     */
    private void loadSuccessState() {
        mWebView.setVisibility(View.VISIBLE);
        llError.setVisibility(View.GONE);
        btnClose.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Setting loadingFail here stops a later onPageFinished for the same load from replacing the
     * error layout with the page.
     */
    private void loadErrorState() {
        llError.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadingFail = true;
    }

    private void loadingState() {
        loadingLayout.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        llError.setVisibility(View.GONE);
        loadingFail = false;
    }


    public class MyWebViewClient extends WebViewClient {

        private MyWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only URLs starting with "http" load in the WebView, and that prefix also covers
            // "https". For "tel:123" this returns true, so the link is consumed and nothing loads.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                // 非 http(s) 链接不在 WebView 中加载
                return true;
            }
            return false;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failed sub-resources such as images are ignored, and only a failed main document
            // shows the error layout.
            if (request.isForMainFrame()) {
                loadErrorState();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On M and above the request-based overload handles errors, so this older overload
            // does nothing there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            loadErrorState();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时停止加载并显示错误页
            handler.cancel();
            // Cancelling the handler refuses the certificate, and the error layout then sets
            // loadingFail.
            loadErrorState();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The page is shown only if no error was recorded since the last loadingState and
            // progress reached 100. For example, after an SSL error onPageFinished leaves the
            // error layout in place.
            if (!loadingFail) {
                if (view.getProgress() == 100) {
                    loadSuccessState();
                }
            }
        }
    }

    public class MyWebChromeClient extends WebChromeClient {

        private MyWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * The URL is placed in the fragment's arguments under KEY_URL.
     */
    public static ProtocolFragment newInstance(final String url) {
        ProtocolFragment fragment = new ProtocolFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public static void show(final String url) {
        ProtocolFragment fragment = newInstance(url);
        // The fragment is shown through OperationBuilder as cancelable.
        new OperationBuilder(fragment)
                .setCancelable(true)
                .show();
    }

}
