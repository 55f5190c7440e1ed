/*
 * Shows a web page in a cancelable dialog fragment and answers messages from that page through a
 * JS bridge. initArgument reads the URL from the arguments, initView binds views by resource name,
 * and initData configures the WebView and the bridge. loadData switches to the loading layer and
 * loads the URL. The WebViewClient moves the screen between the loading, error and success layers,
 * using loadingFail to keep an error visible. Bridge messages can close the page, read or set the
 * personalized-ads switch, or fetch common parameters; replies go back with a prefixed type.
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
import com.ss.union.game.sdk.common.util.reflect.ReflectException;
import com.ss.union.game.sdk.common.webview.jsbridge.LGJsBridge;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonParamsProvider;
import unnamed.ReflectUtils;
import unnamed.WebViewHelper;
import unnamed.JsMessage;
import unnamed.JsMessageHandler;
import unnamed.LocalConfig;

public class PersonalProtectionFragment extends BaseFragment {
    public static final String TAG = "PersonalProtectionFragment";
    public static final String KEY_URL = "key_url";
    /**
     * Used both as the reply key for GET_PERSONALIZED_STATUS and as the key read from
     * SET_PERSONALIZED_STATUS data.
     */
    public static final String KEY_MEDIAN_AD_SWITCH = "open";
    public final static String JS_MESSAGE_TYPE_GET_PERSONALIZED_STATUS = "GET_PERSONALIZED_STATUS";
    public final static String JS_MESSAGE_TYPE_SHORT_EPISODE_LOGOUT = "SHORT_EPISODE_LOGOUT";
    /**
     * Put in front of the incoming type to form the reply type, e.g. GET_COMMON_PARAMS becomes
     * __REPLY__GET_COMMON_PARAMS.
     */
    public final static String JS_MESSAGE_TYPE_NATIVE_REPLY = "__REPLY__";
    public final static String JS_MESSAGE_TYPE_SET_PERSONALIZED_STATUS = "SET_PERSONALIZED_STATUS";
    public final static String JS_MESSAGE_TYPE_CLOSE_WEB_VIEW = "CLOSE_WEBVIEW";
    public final static String JS_MESSAGE_TYPE_GET_COMMON_PARAMS = "GET_COMMON_PARAMS";
    public ImageView btnClose;

    public TextView btnReload;

    public LinearLayout llError;

    public LinearLayout loadingLayout;

    public WebView mWebView;

    public FrameLayout mViewContainer;

    public String url;

    /**
     * Set by loadErrorState and cleared by loadingState. onPageFinished still fires after a
     * main-frame error, but it only shows the page while this is false, so the error layer stays.
     */
    public boolean loadingFail;

    /**
     * Told onClose every time back runs, whether from the close button or a CLOSE_WEBVIEW message.
     */
    public LGPersonalWindowCallback windowCallback;


    /**
     * The URL travels in the arguments bundle, but the callback is set as a plain field and is not
     * part of the saved arguments.
     */
    public static PersonalProtectionFragment newInstance(String url, LGPersonalWindowCallback windowCallback) {
        PersonalProtectionFragment fragment = new PersonalProtectionFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        fragment.setWindowCallback(windowCallback);
        return fragment;
    }

    public static void show(String url, LGPersonalWindowCallback windowCallback) {
        OperationBuilder operationBuilder = new OperationBuilder(PersonalProtectionFragment.newInstance(url, windowCallback));
        operationBuilder.setCancelable(true).show();
    }

    @Override
    public String getLayoutId() {
        return "lg_fragment_personal_protection";
    }

    @Override
    public boolean initArgument(Bundle bundle) {
        if (bundle != null) {
            url = bundle.getString(KEY_URL);
        }
        return true;
    }

    @Override
    public void initData() {
        configWebView();
    }

    @Override
    public void initListener() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through back so the window callback hears onClose before the fragment is
                // dismissed.
                PersonalProtectionFragment.this.back();
            }
        });
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload reuses loadData, which resets loadingFail before loading again.
                PersonalProtectionFragment.this.loadData();
            }
        });
    }

    @Override
    public void initView() {
        mViewContainer = findViewById("lg_personal_protection_browser_container");
        fitStatusBar(mViewContainer);
        mWebView = findViewById("lg_personal_protection_web_view");
        llError = findViewById("lg_personal_protection_load_error");
        btnClose = findViewById("lg_personal_protection_close");
        btnReload = findViewById("lg_personal_protection_reload");
        loadingLayout = findViewById("lg_personal_protection_loading_layout");

    }

    @Override
    public void loadData() {
        // The loading state comes first so that loadingFail is false before the new load's
        // callbacks arrive.
        this.loadingState();
        mWebView.loadUrl(this.url);
    }

    @Override
    public boolean onBackPressed() {
        // Uses the back press to step back through WebView history. It returns false only when
        // there is no history, leaving the default handling to run.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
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


    @SuppressLint("JavascriptInterface")
    private void configWebView() {
        WebViewHelper.getInstance(getActivity()).setDefaultConfig(true).bind(mWebView);
        WebSettings settings = mWebView.getSettings();
        // Remote debugging of the page is enabled only when the app config is in debug mode.
        WebView.setWebContentsDebuggingEnabled(ConfigManager.AppConfig.isDebug());
        //5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks insecure subresources on secure pages. The setting exists only from API 21.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        String oldUserAgent = mWebView.getSettings().getUserAgentString();
        // The suffix is added to whatever agent the WebView already reports, so the base string is
        // kept.
        String newUserAgent = oldUserAgent + ";/android_game_sdk";
        mWebView.getSettings().setUserAgentString(newUserAgent);

        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        initBridge(mWebView);
    }

    private void initBridge(WebView webView) {
        LGJsBridge lgJsBridge = new LGJsBridge();
        // Dispatches on the message type. A type that matches none of the five branches is
        // ignored.
        lgJsBridge.registerJsHandler(webView, new JsMessageHandler() {
            @Override
            public void onJsMessage(JsMessage jsMessage) {
                if (JS_MESSAGE_TYPE_CLOSE_WEB_VIEW.equals(jsMessage.type)) {
                    PersonalProtectionFragment.this.back();
                } else if (JS_MESSAGE_TYPE_GET_PERSONALIZED_STATUS.equals(jsMessage.type)) {
                    Map<String, Object> params = new HashMap<>();
                    // Only a stored "0" reports the switch as off. Any other value, including the
                    // "-1" default when nothing is stored, reports open=true.
                    if ("0".equals(LocalConfig.getInstance().getString("lg_personal_ads_type", "-1"))) {
                        params.put(KEY_MEDIAN_AD_SWITCH, false);
                    } else {
                        params.put(KEY_MEDIAN_AD_SWITCH, true);
                    }
                    injectParamsToJs(lgJsBridge, jsMessage, params);
                } else if (JS_MESSAGE_TYPE_SET_PERSONALIZED_STATUS.equals(jsMessage.type)) {
                    setMedianAdSwitch(jsMessage);
                } else if (JS_MESSAGE_TYPE_GET_COMMON_PARAMS.equals(jsMessage.type)) {
                    injectParamsToJs(lgJsBridge, jsMessage);
                } else if (JS_MESSAGE_TYPE_SHORT_EPISODE_LOGOUT.equals(jsMessage.type)) {
                    LGPersonalProtectionServiceImpl.getInstance().getPersonalWindowCallback();
                    PersonalProtectionFragment.this.back();
                }
            }
        });
    }

    private void setMedianAdSwitch(JsMessage jsMessage) {
        // optBoolean gives false when "open" is missing or not a boolean, so such a message turns
        // the switch off.
        Boolean median_ad_switch = jsMessage.data.optBoolean(KEY_MEDIAN_AD_SWITCH);
        try {
            // Reached by reflection. If the class or method can't be reached, the ReflectException
            // is dropped and nothing changes.
            ReflectUtils
                    .forName("com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl")
                    .call("getInstance")
                    .call("configPersonalAdsSwitchIsOn", median_ad_switch);
        } catch (ReflectException e) {
        }
    }

    private void injectParamsToJs(final LGJsBridge jsBridge, final JsMessage jsMessage) {
        injectParamsToJs(jsBridge, jsMessage, null);
    }

    private void injectParamsToJs(final LGJsBridge jsBridge, final JsMessage jsMessage, Map<String, Object> params) {
        // The incoming data is replaced, not extended. Keys are written in this order: user_type,
        // the extra params, then the common params. On a name clash the later value wins; e.g. a
        // common param named "open" would override the status.
        jsMessage.data = new JSONObject();
        try {
            //外层
            jsMessage.type = JS_MESSAGE_TYPE_NATIVE_REPLY + jsMessage.type;
            // data 内的参数
            jsMessage.data.putOpt("user_type", "DEVICE");
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    jsMessage.data.putOpt(entry.getKey(), entry.getValue());
                }
            }
            for (Map.Entry<String, String> entry : CommonParamsProvider.getCommonParams().entrySet()) {
                jsMessage.data.putOpt(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if building the data threw, in which case the reply carries whatever was added
        // before the exception.
        jsBridge.injectJsByModel(mWebView, jsMessage);
    }

    //加载成功
    private void loadSuccessState() {
        mWebView.setVisibility(View.VISIBLE);
        llError.setVisibility(View.GONE);
        // The native close button is hidden once the page shows; the page itself can still close
        // the window through CLOSE_WEBVIEW.
        btnClose.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    //加载错误
    private void loadErrorState() {
        llError.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        this.loadingFail = true;
    }

    private void loadingState() {
        loadingLayout.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        llError.setVisibility(View.GONE);
        this.loadingFail = false;
    }


    public void setWindowCallback(LGPersonalWindowCallback windowCallback) {
        this.windowCallback = windowCallback;
    }


    @Override
    public void back() {
        if (this.windowCallback != null) {
            this.windowCallback.onClose();
        }
        super.back();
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

    public class MyWebViewClient extends WebViewClient {
        private MyWebViewClient() {
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Only http(s) addresses load in the WebView; any other scheme is blocked by returning
            // true. The "http" prefix test alone already covers https.
            if (url.startsWith("http") || url.startsWith("https")) {
                return false;
            }
            return true;
        }


        @Override
        public void onLoadResource(WebView webView, String url) {

        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            //仅处理主框架 避免 img js 等资源加载失败的场景
            if (request.isForMainFrame()) {
                loadErrorState();
            }

        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // From API 23 the request-based overload handles errors, so this one returns early to
            // avoid acting twice. Below 23, every error reported here switches to the error layer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            loadErrorState();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Both conditions must hold: an earlier error keeps the error layer, and a finish
            // reported before progress reaches 100 leaves the loading layer up.
            if (!loadingFail && webView.getProgress() == 100) {
                loadSuccessState();
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error cancels the load instead of proceeding.
            sslErrorHandler.cancel();
        }
    }


}
