/*
 * Shows a channel item as an embedded web page and keeps the page informed of whether it is on
 * screen. bindData configures the WebView, attaches a JsBridge whose dispatch callbacks come back
 * to this holder, and loads the source URL. The static WebViewRegistry skips the load when this
 * WebView has already loaded the same URL. Each dispatch is wrapped in a UrlJumpTask, run on the
 * top activity's UI thread, which builds an Extension and hands it to LinkRouter. Exposure start
 * and end, window focus and action start and end all go through setExposed, which calls the page's
 * script only when the exposed flag actually changes.
 */
package com.tortemex.news2.channel.holder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tortemex.news2.R;
import com.tortemex.news2.advertise.JsBridge;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.widget.IfengWebView;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ActionCallback;
import unnamed.ActivityStack;
import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.LinkRouter;
import unnamed.UrlBuilder;

/**
 * 内嵌网页的频道ViewHolder
 */
public class HtmlViewHolder extends BaseChannelViewHolder implements ActionCallback, JsBridge.DispatchListener {
    public IfengWebView webView;
    private Channel channel;
    /**
     * Last exposure state sent to the page. setExposed compares against it, so the script callback
     * fires only on a change. It starts false, so the first setExposed(true) always notifies.
     */
    private boolean exposed = false;
    /**
     * True between reportExposureStart and reportExposureEnd. Regaining focus and onActionStart
     * restore exposure from this flag rather than forcing true, so an item that is off screen
     * stays unexposed.
     */
    private boolean resumed = false;
    private JsBridge jsBridge;
    /**
     * Kept in a field so that setFocusListener installs this same instance and clearFocusListener
     * can remove it by passing null.
     */
    private IfengWebView.OnWindowFocusChangedListener focusListener = (hasFocus) -> onWindowFocusChanged(hasFocus);

    /**
     * Losing focus always unexposes the page. Regaining focus re-exposes it only while the item is
     * still between exposure start and end.
     */
    private void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            setExposed(resumed);
        } else {
            setExposed(false);
        }
    }

    public HtmlViewHolder(View view) {
        super(view);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        webView = (IfengWebView) view.findViewById(R.id.web_view);
    }

    /**
     * Must run after initViews has set webView. Each call reapplies the settings, clears cache and
     * history, and installs a new JsBridge and a new WebViewClient. The actual load is skipped
     * when the registry already holds this URL for this WebView, so a list refresh keeps the
     * current page.
     */
    public void bindData(String source, Channel channel) {
        this.channel = channel;
        webView.setDrawingCacheEnabled(true);
        webView.setScrollbarFadingEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.clearCache(true);
        webView.clearHistory();
        // On API 10 through 16, this removes JavaScript interface names the platform registers on
        // its own, before the app's bridge is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置 DOM Storage
        webSettings.setDomStorageEnabled(true);
        // Appends the app version and the configured suffix to the stock user agent. When the
        // stock string is null, the null value is written back unchanged.
        String userAgent = webSettings.getUserAgentString();
        if (userAgent != null) {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " newsapp/" +
                    UrlBuilder.getAppVersion(webView.getContext()) +" "+ AppConfig.userAgentSuffix);
        } else {
            webSettings.setUserAgentString(userAgent);
        }
        //开启数据库存储
        webSettings.setDatabaseEnabled(true);
        //开启定位
        webSettings.setGeolocationEnabled(true);

        //设置定位的数据库路径
        try {
            // If the private database directory cannot be resolved, the exception is swallowed and
            // the geolocation database path stays unset.
            String dir = webView.getContext().getApplicationContext().getDir("database",
                    Context.MODE_PRIVATE).getPath();
            webSettings.setGeolocationDatabasePath(dir);
        } catch (Exception e) {
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);

        String appCachePath = webView.getContext().getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setBuiltInZoomControls(false);// 不显示放大缩小按钮
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);// 支持viewport
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setSavePassword(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Uses the tracked top activity when there is one. Otherwise it falls back to the
        // WebView's own context, which is cast to Activity and therefore must be one.
        Activity context = ActivityStack.getInstance().getTopActivity();
        if (context == null) {
            context = (Activity) webView.getContext();
        }
        jsBridge = new JsBridge(context, channel, webView);
        jsBridge.setDispatchListener(this);
        // Page scripts reach the bridge under this name. The exposure callback in
        // notifyExposeChanged uses the same prefix.
        webView.addJavascriptInterface(jsBridge, "grounds");
        webView.setWebViewClient(new NBSWebViewClient() {

            // Set by a main-frame error and read in onPageFinished. Because bindData creates a new
            // client on every call, each bind starts with this flag false.
            boolean loadFailed = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                } else {
                    url = request.toString();
                }
                // Only http and https URLs are reloaded in this same WebView and reported as
                // handled. Any other scheme falls through to the default handling.
                if (URLUtil.isNetworkUrl(url)) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (URLUtil.isNetworkUrl(url)) {
                    webView.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the request, so that resource is not loaded.
                handler.cancel();
            }

            @Override
            @TargetApi(21)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // 是为了判断是否是主页面的错误
                if (request.isForMainFrame()) {
                    loadFailed = true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API 21 and later this overload leaves the flag alone. The request-based
                // overload decides instead, and it sets the flag only for main-frame errors.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return;
                }
                loadFailed = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A main-frame failure hides only the WebView. The visibility of itemView is still
                // controlled by whether source is empty.
                if (loadFailed) {
                    webView.setVisibility(View.GONE);
                } else {
                    webView.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(view, url);
            }
        });
        // A null or empty source hides the whole item, and nothing is loaded.
        if (TextUtils.isEmpty(source)) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
        // The registry key is webView.hashCode(). Example: the first bind with URL A loads and
        // registers A; binding A again skips the load; binding B loads B and replaces the entry.
        if (!TextUtils.isEmpty(source) && !WebViewRegistry.getInstance().isRegistered(webView.hashCode(), source)) {
            webView.loadUrl(source);
            WebViewRegistry.getInstance().register(webView.hashCode(), source);
        }
    }

    @Override
    public void onDispatch(String type, String url, String category, String referer, String documentId) {
        // The jump is posted with runOnUiThread so routing happens on the main thread, whatever
        // thread the bridge calls from. The WebView context is cast to Activity as a fallback.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null) {
            topActivity = (Activity) webView.getContext();
        }
        if (topActivity != null) {
            topActivity.runOnUiThread(new UrlJumpTask(type, url, referer, documentId, category));
        }
    }

    @Override
    public void onDispatch(Map<String, String> mapData) {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null) {
            topActivity = (Activity) webView.getContext();
        }
        if (topActivity != null) {
            topActivity.runOnUiThread(new UrlJumpTask(mapData));
        }
    }

    /**
     * UrlJumpTask，js跳转任务
     */
    class UrlJumpTask implements Runnable {
        /**
         * Fields a constructor does not set stay null. The five-argument form sets only type, url,
         * referer, documentId and category. The map form never sets documentId, category or
         * referer.
         */
        String type;
        String id;
        String url;
        String refType;
        String documentId;
        String category;
        String referer;
        String ref;
        String tag;
        String position;
        String navId;
        String programId;
        String h5Json;
        String openType;
        String showType;

        public UrlJumpTask(String type, String url, String referer, String documentId, String category) {
            this.type = type;
            this.url = url;
            // A null referer is replaced with a fixed default string.
            this.referer = referer == null ? "http:\\www.portal.example" : referer;
            this.documentId = documentId;
            this.category = category;
        }

        /**
         * Each field is read under its own key, and a missing key leaves that field null. mapData
         * itself must not be null.
         */
        public UrlJumpTask(Map<String, String> mapData) {
            this.id = mapData.get("id");
            this.showType = mapData.get("showtype");
            this.refType = mapData.get("reftype");
            this.url = mapData.get("url");
            this.type = mapData.get("type");
            this.h5Json = mapData.get("js_h5Json");
            this.ref = mapData.get("ref");
            this.tag = mapData.get("tag");
            this.programId = mapData.get("programid");
            this.position = mapData.get("position");
            this.openType = mapData.get("openType");
            this.navId = mapData.get("navId");
        }

        @Override
        public void run() {
            // If the caller gave no ref, it is read from the bridge's current page ref at run
            // time, not when the task is created.
            if (ref == null) {
                ref = jsBridge.getPageRef();
            }
            Activity topActivity = ActivityStack.getInstance().getTopActivity();
            if (topActivity == null) {
                topActivity = (Activity) webView.getContext();
            }
            Extension extension = new Extension();
            PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
            pageStatisticBean.setH5Json(h5Json);
            // The "web" type opens a web page and passes no channel. Example: a URL containing
            // isFull=1 sets is_show_toolbar to false. A null url is still routed in this branch.
            if ("web".equals(type)) {
                String isFull = url == null ? null : Uri.parse(url).getQueryParameter("isFull");
                extension.setType("web");
                Bundle startInfo = new Bundle();
                startInfo.putString("URL", url);
                if ("1".equals(isFull)) {
                    startInfo.putBoolean("is_show_toolbar", false);
                }
                startInfo.putBoolean("extra.com.ifeng.extra_url_isad", false);
                pageStatisticBean.setRef(ref);
                pageStatisticBean.setTag(tag);
                pageStatisticBean.setRnum(position);
                pageStatisticBean.setShowtype(showType);
                pageStatisticBean.setReftype(refType);
                LinkRouter.openExtensionInChannelWithBundle(topActivity, extension, 6, null, startInfo);
            } else {
                // Any other type needs a URL; an empty one silently drops the jump.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                extension.setType(type);
                extension.setUrl(url);
                extension.setNavId(navId);
                try {
                    // An aid query parameter overrides the document id; for example, ?aid=123
                    // gives 123. If there is neither an aid nor a given id, the URL itself becomes
                    // the id, which is always the case for the map form without an aid.
                    String aid = Uri.parse(url).getQueryParameter("aid");
                    if (!TextUtils.isEmpty(aid)) {
                        documentId = aid;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(documentId)) {
                    documentId = this.url;
                }
                extension.setDocumentId(documentId);
                extension.setCategory(category);
                Bundle startInfo = new Bundle();
                pageStatisticBean.setRef(ref);
                pageStatisticBean.setTag(tag);
                pageStatisticBean.setRnum(position);
                pageStatisticBean.setShowtype(showType);
                pageStatisticBean.setReftype(refType);
                // Unlike the web branch, this route passes the bound channel.
                LinkRouter.openExtensionInChannelWithBundle(topActivity, extension, 6, channel, startInfo);
            }
        }

    }


    /**
     * Clears resumed before removing the focus listener and sending false, so a later
     * onActionStart or focus change keeps the page unexposed.
     */
    @Override
    public void reportExposureEnd() {
        super.reportExposureEnd();
        resumed = false;
        clearFocusListener();
        setExposed(false);
    }

    private void clearFocusListener() {
        webView.setOnWindowFocusChangedListener(null);
    }

    /**
     * Sets resumed before installing the listener, so focus and action callbacks that follow can
     * restore exposure.
     */
    @Override
    public void reportExposureStart() {
        super.reportExposureStart();
        resumed = true;
        setFocusListener();
        setExposed(true);

    }

    private void setFocusListener() {
        webView.setOnWindowFocusChangedListener(focusListener);
    }

    @Override
    public void onActionStart() {
        setExposed(resumed);
    }

    @Override
    public void onActionEnd() {
        setExposed(false);
    }

    /**
     * Example: while exposed is false, setExposed(false) does nothing, and setExposed(true) flips
     * the flag and notifies once.
     */
    public void setExposed(boolean exposed) {
        if (this.exposed != exposed) {
            this.exposed = exposed;
            notifyExposeChanged(this.exposed);
        }
    }

    /**
     * 通知Html当前View的曝光状态
     *
     * @param isExpose 是否曝光
     */
    private void notifyExposeChanged(boolean isExpose) {
        AppLogger.verbose("HtmlViewHolder", "onWebViewExposeChanged  isExpose = " + isExpose);
        if (webView != null) {
            // The boolean is concatenated into the script text, giving a call ending in (true) or
            // (false).
            webView.evaluateJavascriptCompat("grounds_webviewActiveCallback(" + isExpose + ")");
        }
    }

    /**
     * 缓存已经load过数据的webView, 保证列表刷新时，同一webview的同一url不会重复执行load
     */
    public static class WebViewRegistry {

        /**
         * Maps a WebView hash code to the last URL registered for it. A new register replaces the
         * old URL, and no code here removes entries.
         */
        private ConcurrentHashMap<Integer, String> loadedUrls;

        private WebViewRegistry() {
            loadedUrls = new ConcurrentHashMap<>();
        }

        public static WebViewRegistry getInstance() {
            return InstanceHolder.instance;
        }

        public void register(int key, String url) {
            loadedUrls.put(key, url);
        }

        /**
         * True only when the key holds a non-empty URL equal to url. Example: a key holding A
         * returns true for A and false for B or for an empty value.
         */
        public boolean isRegistered(int key, String url) {
            if (!loadedUrls.containsKey(key)) {
                return false;
            }
            String value = loadedUrls.get(key);
            if (!TextUtils.isEmpty(value) && value.equals(url)) {
                return true;
            }
            return false;
        }

        /**
         * The instance is created when getInstance first touches InstanceHolder, and JVM class
         * initialization guarantees it is created exactly once.
         */
        static class InstanceHolder {
            private static WebViewRegistry instance = new WebViewRegistry();
        }
    }

}
