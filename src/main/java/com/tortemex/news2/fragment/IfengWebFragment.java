/*
 * Shows a channel's web page inside a tab. onCreate reads the Channel from the arguments.
 * onCreateView then configures the WebView, exposes a JsBridge to page scripts, sets a session
 * cookie for the portal host when a token exists, and loads the channel's API URL. Page events
 * come back through two inner clients: the chrome client drives the progress bar and geolocation
 * grants, and the view client keeps the bridge's page id current, raises the retry view through
 * messageHandler on errors and sends off-host navigation to AdDetailActivity. The page id, cut
 * from the URL's fragment, is shared by the bridge and by the statistics reported on view
 * creation, on unhide and on resume.
 */
package com.tortemex.news2.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tortemex.news2.IfengLoadableFragment;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.advertise.JsBridge;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.Map;

import unnamed.AppConfig;
import unnamed.LinkRouter;
import unnamed.LoginManager;
import unnamed.DeviceInfoUtils;
import unnamed.StatusBarUtil;

/**
 * The tab activity reaches this fragment through ReloadListener.reloadWebView, and the bridge
 * reaches it through the two onDispatch methods.
 */
@NBSInstrumented
public class IfengWebFragment extends IfengLoadableFragment<String> implements IfengTabMainActivity.ReloadListener, JsBridge.DispatchListener{
    private WebView webView;
    private View placeholderView;
    private RelativeLayout rootLayout;
    private View retryView;
    private ProgressBar progressBar;
    /**
     * Set in onCreate and read whenever the start URL or host is needed; onCreateView uses it
     * without a null check, so it must be set by then.
     */
    private Channel channel;
    private JsBridge jsBridge;

    /**
     * A no-argument Handler posts to the looper of the thread that builds the fragment. Message 0
     * shrinks the retry view's spacer to zero height and shows that view after a load error.
     * Message 1 hides it again and reloads the current page after a tap.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    View spaceItemView = retryView.findViewById(R.id.space_item_tv_space);
                    if (spaceItemView != null) {
                        ViewGroup.LayoutParams lp = spaceItemView.getLayoutParams();
                        lp.height = 0;
                        spaceItemView.setLayoutParams(lp);
                    }
                    retryView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    retryView.setVisibility(View.GONE);
                    webView.reload();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // A resume is reported only when this fragment is the activity's current tab and the
        // static fromMainTab flag is set. Clearing the flag afterwards stops later resumes from
        // reporting until the flag is set again.
        if(getActivity() instanceof IfengTabMainActivity){
            IfengTabMainActivity activity = (IfengTabMainActivity)getActivity();
            if (activity != null && isAdded() && activity.getCurrentFragment() instanceof IfengWebFragment
                    && StatisticUtil.fromMainTab) {
                StatisticUtil.currentPageId = getPageId();
                StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.live.toString();
                if (!TextUtils.isEmpty(StatisticUtil.currentPageId) && !TextUtils.isEmpty(StatisticUtil.currentPageType)) {
                    IfengNewsFragment.reportResumeStatistic(this.getActivity(), StatisticUtil.currentPageId, StatisticUtil.currentPageType);
                }
                StatisticUtil.fromMainTab = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Precondition: the arguments Bundle exists and holds the Channel under this key, because
        // getArguments() and the cast are not checked.
        channel = (Channel) bundle.get("extra.com.ifeng.news2.channel");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the container passed in plays no part in sizing the root.
        rootLayout = (RelativeLayout) LayoutInflater.from(getActivity()).
                inflate(R.layout.web_frag_layout, null);
        placeholderView = rootLayout.findViewById(R.id.view_web_status_place_bg);
        // Runs right after placeholderView is found, because it resizes that view.
        updateStatusBarPlaceholder();
        webView = (WebView) rootLayout.findViewById(R.id.web_view);
        progressBar = (ProgressBar) rootLayout.findViewById(R.id.progress_bar);

        retryView = rootLayout.findViewById(R.id.retry);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                messageHandler.sendEmptyMessage(1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Settings go in before any URL is loaded, so the first page already runs with JavaScript
        // and DOM storage on.
        initWebSettings();

        if (AppConfig.debugWebView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        jsBridge = new JsBridge(getActivity(), channel, webView);
        jsBridge.setDispatchListener(this);
        // The same bridge object is exposed under two global names, so page scripts may call
        // either. It is added before loadUrl so that the first page can see it.
        webView.addJavascriptInterface(jsBridge, "ground");
        webView.addJavascriptInterface(jsBridge, "grounds");
        NBSWebViewClient webViewClient = new IfengWebViewClient();
        if (!(webView instanceof WebView)) {  // for ignore warning
            webView.setWebViewClient(webViewClient);
        }else{
            NBSWebLoadInstrument.setWebViewClient(webView,webViewClient);
        }
        webView.setWebChromeClient(new IfengWebChromeClient());
        // Clearing the cache (disk files included) and the history makes each new view fetch from
        // the network with an empty back stack.
        webView.clearCache(true);
        webView.clearHistory();

        LoginManager.getInstance().getString("uid");
        String token = LoginManager.getInstance().getString("token");

        // 给站内页面设置sid cookie
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(channel.getApi()) && channel.getApi().contains("portal.example")) {
            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);//允许Cookie
            StringBuilder cookieBuilder = new StringBuilder();
            String logout = "sid=";
            // For a token t the value becomes sid=t followed by the portal's domain attribute and
            // path=/, so the cookie covers every path on that domain.
            cookieBuilder.append(logout).append(token).append("; Domain=.portal.example; path=/");
            cookieManager.setCookie(channel.getApi(), cookieBuilder.toString());

            // The cookie is persisted before loadUrl so that the first request carries it. API 21
            // and later flush CookieManager directly, and older releases go through
            // CookieSyncManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getActivity());
                cookieSyncManager.startSync();
                cookieSyncManager.sync();
            }
        }
        webView.loadUrl(channel.getApi());
        // Called after loadUrl because getPageId reads webView.getUrl(). onPageStarted refreshes
        // this value on later navigations.
        jsBridge.setPageId(getPageId());
        return rootLayout;

    }

    /**
     * When the status bar is translucent, sizes the placeholder to its height so the page starts
     * below it; otherwise removes the placeholder from the layout.
     */
    private void updateStatusBarPlaceholder() {
        if (needsStatusBarPadding()) {
            placeholderView.setVisibility(View.VISIBLE);
            int statusBarHeight = DeviceInfoUtils.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams lp = placeholderView.getLayoutParams();
            lp.height = statusBarHeight;
            placeholderView.setLayoutParams(lp);
        } else {
            placeholderView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the tab activity's own flag first, then StatusBarUtil for other activities, and returns
     * false when detached.
     */
    public boolean needsStatusBarPadding() {
        return getActivity() instanceof IfengTabMainActivity
                ? ((IfengTabMainActivity) getActivity()).isTranslucentStatusBar()
                : getActivity() != null
                ? StatusBarUtil.isTranslucentStatusBar(getActivity())
                : false;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Reports the first page view; onHiddenChanged covers later show transitions.
        reportPageStatistic();
    }

    /**
     * Does nothing if the view or the activity is missing. The geolocation path sits in a try
     * block, so a failure there leaves every other setting applied.
     */
    private void initWebSettings() {
        if (webView != null && getActivity() != null) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setSupportZoom(false);
            // Pins text zoom at 100 percent, so the system font scale does not resize page text.
            webView.getSettings().setTextZoom(100);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setAppCachePath(getActivity().getApplicationContext().
                    getCacheDir().getAbsolutePath());
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setGeolocationEnabled(true);
            String dir = "";
            try {
                dir = getActivity().getApplicationContext().getDir("database", 0).getPath();
                webView.getSettings().setGeolocationDatabasePath(dir);
            }catch (Exception e){
            }

            webView.getSettings().setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//Android L以上允许部分混合内容
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }
    }

    @Override
    public void onDispatch(String channelType, String url, String title, String postUrl, String entranceNewsID) {
        // Bridge requests of type web open the URL in AdDetailActivity. Every other type is
        // wrapped in an Extension and passed to LinkRouter. getActivity() is used unchecked, so
        // the fragment must be attached.
        if ("web".equals(channelType)) {
            Intent intent = new Intent(getActivity(), AdDetailActivity.class);
            intent.putExtra("URL", url);
            getActivity().startActivity(intent);
        } else {
            Extension extension = new Extension();
            extension.setType(channelType);
            extension.setUrl(url);
            LinkRouter.route(getActivity(), extension, 10, null);
        }
    }

    @Override
    public void onDispatch(Map<String, String> headers) {
    }

    public Class<String> getGenericType() {
        return String.class;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the change to visible is reported; hiding sends nothing.
        if (!hidden) {
            reportPageStatistic();
        }
    }

    /**
     * ref is the tab activity's current page id when hosted there, otherwise null. The id comes
     * from getPageId, and the type is always live.
     */
    public void reportPageStatistic() {
        String ref = getActivity() != null && isAdded()
                && getActivity() instanceof IfengTabMainActivity ?
                ((IfengTabMainActivity) getActivity()).getCurrentPageId() : null;
        String id = getPageId();
        new PageStatistic.Builder()
                .addID(id)
                .addRef(ref)
                .addType(StatisticUtil.StatisticPageType.live)
                .builder().runStatistics();
    }

    /**
     * Returns the text after the last '#' of the current URL, so a URL ending in #sports gives
     * sports. It returns live_jx when there is no view or the URL has no '#'.
     */
    public String getPageId(){
        String id = "live_jx";
        if (webView != null) {
            String currentUrl = webView.getUrl();
            if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("#")) {
                id = currentUrl.substring(currentUrl.lastIndexOf("#") + 1, currentUrl.length());
            }
        }
        return id;
    }

    private boolean isChannelOrigin(String origin) {
        if (channel == null || TextUtils.isEmpty(origin) || TextUtils.isEmpty(channel.getApi())) {
            return false;
        }
        String channelHost = Uri.parse(channel.getApi()).getHost();
        String originHost = Uri.parse(origin).getHost();
        return !TextUtils.isEmpty(channelHost) && channelHost.equalsIgnoreCase(originHost);
    }

    class IfengWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden at 100, so a new load shows it again. For example, 40 shows the
            // bar at 40, and 100 sets it full and then hides it.
            if (newProgress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
                progressBar.setVisibility(ProgressBar.VISIBLE);
            }

            progressBar.setProgress(newProgress);// 设置进度值

            if (newProgress == 100) {
                progressBar.setVisibility(ProgressBar.GONE);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            if (callback != null) {
                // Grants location only to pages on the channel's host. The false retain argument
                // keeps WebView from remembering the answer, so every prompt is decided again.
                callback.invoke(origin, isChannelOrigin(origin), false);
            }
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @NBSInstrumented
    class IfengWebViewClient extends NBSWebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each navigation can change the URL fragment, so the bridge's page id is recomputed
            // here for the new page.
            if (jsBridge != null) {
                jsBridge.setPageId(getPageId());
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Stops the partial load and blanks the view before messageHandler shows the retry
            // view; tapping that view then reloads.
            view.stopLoading();
            view.clearView();
            messageHandler.sendEmptyMessage(0);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Navigation away from the channel's host opens in a separate page, so the bridge
            // stays with the channel's own pages. Otherwise, navigation with no hit-test result,
            // or one of UNKNOWN_TYPE, returns false, which lets the WebView load the URL itself.
            // Only navigations tied to a hit element go to the superclass.
            if (!isChannelOrigin(url)) {
                // When detached there is no activity to start, but true is still returned, so the
                // WebView does not load the off-host URL either.
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                    intent.putExtra("URL", url);
                    getActivity().startActivity(intent);
                }
                return true;
            }
            WebView.HitTestResult hr = view.getHitTestResult();
            if (hr != null) {
                int type = hr.getType();
                if (type != WebView.HitTestResult.UNKNOWN_TYPE) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
            return false;
        }

        // 证书错误时取消加载
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    @Override
    public void reloadWebView(){
        if(webView != null){
            webView.reload();
        }
    }
}
