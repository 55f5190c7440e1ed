/*
 * Hosts an H5 page in a WebView and connects it to native features. onCreate reads the launch
 * arguments, and onViewCreated then builds the views, configures the WebView and its clients,
 * loads the page URL (adding the login cookie or query parameters) and registers a payment
 * broadcast receiver. Page scripts call into the JsBridge, which is exposed under four JavaScript
 * names, and into a separate shake interface. The bridge posts Messages to messageHandler, whose
 * what codes drive sharing, comments, top-bar changes, dialogs and back navigation on the main
 * thread. File upload, image saving and camera capture pass through a picker dialog, permission
 * requests and activity results, and the pending WebView callbacks stay in fields until a result
 * or a cancel clears them. Lifecycle methods pause, resume and tear down the WebView, bridge,
 * shake detector and receiver, and report page open and close timings.
 */
package com.tortemex.news2.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.PlayVideoActivity;
import com.tortemex.news2.advertise.JsBridge;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.ShareBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.new_comment.CommentListFragment;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.download.extend.apk.DownloadParam;
import com.tortemex.news2.widget.IfengActionSheetDialog;
import com.tortemex.news2.widget.WebTopBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.jaltavia.app.BaseFragment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.GsonHelper;
import unnamed.AppConfig;
import unnamed.DownloadImageTask;
import unnamed.AvatarImagePicker;
import unnamed.VideoUtils;
import unnamed.ShareDialog2;
import unnamed.ShareHandler;
import unnamed.AdExposureReporter;
import unnamed.BackNavigationFlags;
import unnamed.DeviceInfoUtils;
import unnamed.EmptyUtils;
import unnamed.ErrorCodeUtils;
import unnamed.JsDialogHelper;
import unnamed.DialogHelper;
import unnamed.PrivacyDialogUtil;
import unnamed.IntParser;
import unnamed.LinkRouter;
import unnamed.UrlBuilder;
import unnamed.AppSettings;
import unnamed.ShakeDetector;
import unnamed.SlideImageDownloadUtil;
import unnamed.SoftKeyUtil;
import unnamed.ViewUtils;
import unnamed.UserAccountPrefs;
import unnamed.ToastUtil;
import unnamed.DialogUtil;
import unnamed.DownloadFileUtils;
import unnamed.AppDownloadManager;
import unnamed.ImageLoader;
import unnamed.ImageLoadCallback;
import unnamed.PermissionHelper;
import unnamed.H5PreloadStore;
import unnamed.UrlEncoder;
import unnamed.NetworkUtil;
import unnamed.ReceiverManager;
import unnamed.NetworkListener;
import unnamed.AppLogger;
import unnamed.DeviceUtil;

/**
 * 嵌入H5网页的页面。
 */
@NBSInstrumented
public class WebFragment extends BaseFragment implements
        AvatarImagePicker.AvatarPickListener, ShakeDetector.OnShakeListener,
        SlideImageDownloadUtil.DownloadListener2, NetworkListener, JsBridge.H5ViewPageHeightListener, JsBridge.DispatchListener, JsBridge.VideoAudioDispatchListener {

    public static final String TAG = "WebFragment";

    /**
     * Each script constant runs through webView.loadUrl as a javascript: URL. This one defines a
     * global shareTitle that holds the text of the share-title element, or an empty string when
     * the page has no such element, so the later setter call always finds the variable defined.
     */
    public static final String SHARE_TITLE_SCRIPT = "javascript:" + "var shareTitle=" +
            "document.getElementById('ifeng_share_title') ? " + "document.getElementById('ifeng_share_title').innerText" + ": ''";

    /**
     * Captures document.title into a global, which SET_SHARE_VALUES_SCRIPT passes as the fallback
     * title.
     */
    public static final String DEFAULT_TITLE_SCRIPT = "javascript:" + "var defaultTitle=" +
            "document.title";

    /**
     * Same pattern as the title script: an empty string when the description element is absent.
     */
    public static final String SHARE_DESC_SCRIPT = "javascript:" + "var shareDesc=" +
            "document.getElementById('ifeng_share_description')?" +
            "document.getElementById('ifeng_share_description').innerText" + ": ''";

    public static final String SHARE_URL_SCRIPT = "javascript:" + "var shareUrl=" +
            "document.getElementById('ifeng_share_url')?" +
            "document.getElementById('ifeng_share_url').innerText" + ": ''";

    /**
     * Also used alone by PageWebViewClient.injectShareThumbnail, which defines shareThumb and then
     * passes it to setThumbal.
     */
    public static final String SHARE_THUMB_SCRIPT = "javascript:" + "var shareThumb=" +
            "document.getElementById('ifeng_share_thumbnail')?" +
            "document.getElementById('ifeng_share_thumbnail').innerText" + ": ''";

    /**
     * Reads the five globals defined by the scripts above and hands them to the bridge's
     * setValues. loadShareScripts loads them in order, ending with this one, so every variable
     * exists when it runs.
     */
    public static final String SET_SHARE_VALUES_SCRIPT = "javascript:" +
            "ifeng.setValues(shareUrl, shareDesc, shareTitle,shareThumb,defaultTitle)";

    public static final String SET_USER_CENTER_VALUES_SCRIPT = "javascript:" +
            "ifeng.setUserCenterValues(shareUrl, shareDesc, shareTitle,shareThumb)";

    /**
     * 频道信息
     */
    private Channel channel;
    /**
     * H5单页链接
     */
    private String webUrl;

    /**
     * True for ad pages. loadUrl then skips the token cookie and the guid/token query parameters,
     * and JumpTask passes the flag on to pages it opens in a new screen.
     */
    private boolean isAdPage;

    /**
     * Defaults to true from the arguments. On Lollipop and later it puts the WebView on a hardware
     * layer in setupWebView.
     */
    private boolean hardwareAccelerated;

    /**
     * Hook for a host: onWebViewReady fires at the end of setupWebView, shouldInterceptUrl is
     * asked before any other routing in shouldOverrideUrlLoading, and onPageLoaded fires on page
     * finish and also after a main-frame load error.
     */
    public interface WebViewListener {
        /**
         * webview创建完成。
         */
        void onWebViewReady(@NonNull WebView wv);

        /**
         * 判断是否需要截取主web的处理。
         *
         * @return true 拦截，不走主web默认处理。
         */
        boolean shouldInterceptUrl(@NonNull WebView wv, String url);

        /**
         * 网页加载结束
         */
        void onPageLoaded(@NonNull WebView wv, String url);
    }

    /**
     * 外部处理。
     */
    private WebViewListener webViewListener;

    private WebView webView;

    /**
     * Copied from the page statistics argument and handed to jsBridge in setupWebView. Both stay
     * null when no statistics bean was passed.
     */
    private String rnum;
    private String pageRef;
    private ProgressBar progressBar;
    /**
     * Shown by showLoadError. While it is visible, goBackOrFinish leaves the screen instead of
     * stepping back through WebView history.
     */
    private View retryView;

    /**
     * Image picker bound to this fragment. It answers through onImagePicked and onPickFailed, and
     * it also receives permission results 2000, 2001 and 2003 and any activity result this
     * fragment does not handle itself.
     */
    private AvatarImagePicker networkMonitor;

    /**
     * Created lazily on the first message 4118 and kept afterwards, so back presses and activity
     * results can reach the dialog it shows.
     */
    private JsDialogHelper jsDialogHelper;

    private JsBridge jsBridge;

    /**
     * Vertical band of the page, in units of touchRange, reported by onTouchArea. The initial -1
     * values keep touchListener inactive until the page reports a band.
     */
    private int touchStart = -1;
    private int touchEnd = -1;
    private int touchRange = -1;

    private PageStatisticBean pageStatistic;

    private WebTopBar topBar;

    private String webTitle;

    private ShakeDetector shakeDetector;

    /**
     * Created and registered from onViewCreated through initReceivers, and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver rechargeReceiver = null;

    /**
     * Makes the page-open timing report happen at most once per fragment instance, on the first
     * progress value of 100.
     */
    private boolean pageMonitorReported = false;

    /**
     * Reset on every onResume. Both the open timing (at progress 100) and the close timing (in
     * onPause) are measured from it.
     */
    private long pageStartTime;

    /**
     * 是否开启摇一摇
     */
    private boolean shakeEnabled = false;

    private boolean pendingDialogFlag = false;

    /**
     * 是否开启topBar融合
     */
    private boolean topBarImmersion;

    /**
     * Reads the arguments before any view exists, so webUrl, channel and the flags are ready for
     * setupTopBar, setupWebView and loadCurrentUrl. The tracing calls bracket the normal creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());

        super.onCreate(savedInstanceState);
        readArguments();

        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * 读取启动参数。
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        // Without arguments every field keeps its default, including webUrl and channel. getWebUrl
        // then returns null and loadUrl returns without loading anything.
        if (arguments == null) {
            return;
        }
        channel = (Channel) arguments.get("extra.com.ifeng.news2.channel");
        pageStatistic = (PageStatisticBean) arguments.getSerializable("action.com.ifeng.new2.page.statistic.bean");
        if (pageStatistic != null) {
            rnum = pageStatistic.getRnum();
            pageRef = pageStatistic.getRef();
        }
        webUrl = arguments.getString("com.tortemex.news.web_fragment.WEB_URL");
        webTitle = arguments.getString("com.tortemex.news.web_fragment.WEB_TOP_TITLE");
        isAdPage = arguments.getBoolean("extra.com.ifeng.extra_url_isad", false);
        // Defaults to true, so hardware layering stays on unless the caller passes false.
        hardwareAccelerated = arguments.getBoolean("extra.com.ifeng.webview_hardware", true);

        // Both list keys end with a space and must match the caller's keys exactly. dpUrls are
        // tracking URLs sent when the open-external-app dialog appears. The second list goes into
        // a static field shared through AppConfig.
        dpUrls = arguments.getStringArrayList("com.tortemex.news.web_fragment.dpturl ");
        AppConfig.dpsUrls = arguments.getStringArrayList("com.tortemex.news.web_fragment.dpsurl ");
        // Passed as the article type when the comment list opens; openComments substitutes an
        // empty string when it is null.
        webType = arguments.getString("com.tortemex.news.web_fragment.WEB_TYPE");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortemex.news2.fragment.WebFragment", container);
        View view = inflater.inflate(R.layout.fragment_web_detail, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortemex.news2.fragment.WebFragment");
        return view;
    }

    /**
     * Order matters: initViews binds webView and topBar, setupWebView configures them and creates
     * jsBridge, and only then does loadCurrentUrl start, because loadUrl may call jsBridge.setURL.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        setupWebView();

        loadCurrentUrl();

        initReceivers();
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Tracking URLs from the arguments, sent by AdExposureReporter each time the external-app
     * confirm dialog is shown.
     */
    private ArrayList<String> dpUrls;
    private String webType;

    /**
     * 返回上一页或退出。
     */
    private void goBackOrFinish() {
        if (retryView != null && retryView.getVisibility() != View.VISIBLE && webView.canGoBack()) {
            webView.goBack();
        } else if (getContext() instanceof Activity) {
            Intent intent = ((Activity) getContext()).getIntent();
            if (intent != null && (BackNavigationFlags.isBackAction(intent.getAction())
                    || intent.getBooleanExtra("extra.com.ifeng.news2.redirect_home", false))) {
                LinkRouter.openBackChannel((Activity) getContext(), intent, null);
            }
            ((Activity) getContext()).finish();
            ((Activity) getContext()).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    /**
     * Entry point for the retry view. refresh itself checks the network and whether the fragment
     * is attached.
     */
    public void onRetry() {
        refresh();
    }

    /**
     * Runs when the share button is tapped. It returns when the fragment is not added. The four
     * share-variable scripts and the title script must load before SET_SHARE_VALUES_SCRIPT, which
     * reads their globals and passes them to the bridge.
     */
    private void loadShareScripts() {
        if (!isAdded()) {
            return;
        }
        webView.loadUrl(SHARE_TITLE_SCRIPT);
        webView.loadUrl(SHARE_DESC_SCRIPT);
        webView.loadUrl(SHARE_URL_SCRIPT);
        webView.loadUrl(SHARE_THUMB_SCRIPT);
        webView.loadUrl(DEFAULT_TITLE_SCRIPT);
        webView.loadUrl(SET_SHARE_VALUES_SCRIPT);
    }

    /**
     * setupTopBar runs as soon as topBar is found because it reads and changes that view. The
     * picker is created with the activity and bound to this fragment so its callbacks land in
     * onImagePicked and onPickFailed.
     */
    private void initViews(View view) {
        topBar = view.findViewById(R.id.web_top_bar);
        setupTopBar();

        progressBar = view.findViewById(R.id.progress_bar);

        retryView = view.findViewById(R.id.retry);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                refresh();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        webView = view.findViewById(R.id.web_view);
        // The long-click handler returns false even after offering the save menu, so the WebView's
        // own long-press handling still runs.
        webView.setOnLongClickListener(v -> onWebViewLongClick(v));

        networkMonitor = new AvatarImagePicker(getActivity());
        networkMonitor.setCallback(this);
        networkMonitor.bindFragment(this);
    }

    /**
     * Two popups are used: a full-screen backdrop and the bottom menu. Dismissing the menu for any
     * reason closes both through dismissPopups.
     */
    PopupWindow savePhotoPopup;
    PopupWindow backgroundPopup;

    //WebView 图片保存功能
    private boolean onWebViewLongClick(View v) {

        // getHitTestResult describes what was under the finger. A null view or result means there
        // is nothing to offer.
        WebView.HitTestResult result = null;
        if (v != null) {
            result = ((WebView) v).getHitTestResult();
        }
        if (null == result) {
            return false;
        }
        showImageMenu(result);
        return false;
    }

    //webview 长按要处理的image url
    private String pendingImageUrl;

    /**
     * Only image and image-anchor hits open the menu; links, text and other hit types return at
     * once. The backdrop is shown before the menu so the menu sits above it. Both popups are
     * focusable and close on outside touches, and closing the menu runs onPopupDismissed.
     */
    public void showImageMenu(WebView.HitTestResult result) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        int type = result.getType();
        boolean isImage = WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE == type || WebView.HitTestResult.IMAGE_TYPE == type;
        if (!isImage) {
            return;
        }

        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View savePhotoView = mInflater.inflate(R.layout.photo_popwindow_layout, null);
        TextView savePhotoTv = savePhotoView.findViewById(R.id.save_photo_tv);
        TextView cancle_tv = savePhotoView.findViewById(R.id.cancle_tv);

        savePhotoPopup = new PopupWindow(savePhotoView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        savePhotoPopup.setFocusable(true);
        savePhotoPopup.setOutsideTouchable(true);
        savePhotoPopup.setBackgroundDrawable(new BitmapDrawable());
        savePhotoPopup.setOnDismissListener(() -> onPopupDismissed());

        View bgview = View.inflate(getContext(), R.layout.bg_ifeng_del_poup, null);

        backgroundPopup = new PopupWindow(bgview,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundPopup.setFocusable(true);
        backgroundPopup.setOutsideTouchable(true);
        backgroundPopup.setBackgroundDrawable(new BitmapDrawable());

        savePhotoTv.setOnClickListener(v -> onSaveImageClick(type, result, isImage, v));
        cancle_tv.setOnClickListener(v -> onCancelClick(v));
        DialogUtil.showPopupSafely(backgroundPopup, savePhotoView, Gravity.NO_GRAVITY, 0, 0);
        DialogUtil.showPopupSafely(savePhotoPopup, savePhotoView, Gravity.BOTTOM, 0, 0);
    }

    private void onPopupDismissed() {
        dismissPopups();
    }

    /**
     * Stores the image URL for downloadImage, which reads and then clears pendingImageUrl. On
     * Marshmallow and later the download goes through the storage permission request 125 and
     * starts at once if permission is already granted. The popups are dismissed whether or not a
     * URL was found.
     */
    private void onSaveImageClick(int type, WebView.HitTestResult result,
                           boolean isImage, View v) {
        AppLogger.verbose(TAG, " type is " + type);
        String imageUrl = result.getExtra();
        AppLogger.verbose(TAG, " imgurl is " + imageUrl);
        if (isImage && !TextUtils.isEmpty(imageUrl)) {
            pendingImageUrl = imageUrl;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkStoragePermission();
            } else {
                downloadImage(this);
            }
        }
        dismissPopups();
    }

    private void onCancelClick(View v) {
        dismissPopups();
    }

    private void dismissPopups() {
        if (savePhotoPopup != null) {
            savePhotoPopup.dismiss();
        }
        if (backgroundPopup != null) {
            backgroundPopup.dismiss();
        }
    }

    /**
     * The top bar shows unless the SHOW_TOP_BAR argument is false. With immersion on, its top
     * margin becomes the status bar height so the bar sits below the status bar. The margin is
     * applied before the visibility check, so it is set even when the bar then hides. The cast
     * requires the bar's parent to be a RelativeLayout.
     */
    private void setupTopBar() {
        boolean isShowTopBar = true;
        if (getArguments() != null) {
            isShowTopBar = getArguments().getBoolean("com.tortemex.news.web_fragment.SHOW_TOP_BAR", true);
        }
        if (getArguments() != null) {
            topBarImmersion = getArguments().getBoolean("com.tortemex.news.web_fragment.WEB_TOP_IMMERSION", false);
            if (topBarImmersion) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
                params.topMargin = DeviceInfoUtils.getStatusBarHeight(getActivity());
                topBar.setLayoutParams(params);
            }
        }

        if (!isShowTopBar) {
            topBar.setVisibility(View.GONE);
            return;
        }
        // The starting title comes from the arguments. onReceivedTitle and message 4124 can
        // replace it later through setTitle.
        topBar.setTitle(webTitle);
        topBar.setWebTopBarClickListener(new WebTopBar.WebTopBarListener() {
            @Override
            public void onBackClick(View view) {
                goBackOrFinish();
            }

            @Override
            public void onCloseClick(View view) {
                getActivity().finish();
            }

            @Override
            public void onShareClick(View view) {
                loadShareScripts();
            }
        });
    }

    /**
     * Configures the WebView once, before any URL loads: debugging, layering, scrollbars,
     * settings, both clients, the download listener, the bridge and its JavaScript names, and the
     * touch listener. The host listener is told at the end.
     */
    private void setupWebView() {

        // for debug
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // WebView remote debugging follows the webview_debug_mode preference. Any failure is
            // printed and setup continues.
            try {
                boolean isWebDebug = AppSettings.getBoolean3(getContext(), "webview_debug_mode", false);
                WebView.setWebContentsDebuggingEnabled(isWebDebug);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (hardwareAccelerated && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        webView.setScrollbarFadingEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Zoom is off and text zoom is fixed at 100 percent, so the system font size does not
        // rescale the page. Wide viewport with overview mode fits pages to the screen width.
        WebSettings webSettings = webView.getSettings();

        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCachePath(getContext().getApplicationContext().getCacheDir().getAbsolutePath());

        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setSavePassword(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        //开启定位并设置定位的数据库路径
        webSettings.setGeolocationEnabled(true);
        try {
            // Geolocation data goes in an app-private directory. A failure here is swallowed so
            // the rest of the setup still runs.
            String dir = getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            webSettings.setGeolocationDatabasePath(dir);
        } catch (Exception e) {
            // nothing
        }
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the WebView decide which insecure subresources it allows on
            // secure pages, instead of blocking all of them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // PageWebViewClient handles URL routing, page finish and load errors. It is installed
        // through the tracing helper.
        PageWebViewClient pageWvClient = new PageWebViewClient();
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(pageWvClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient(webView, pageWvClient);
        }

        webView.setWebChromeClient(new CustomViewChromeClient());
        webView.setDownloadListener(downloadListener);

        // The bridge gets the activity, channel and WebView, then every listener and
        // messageHandler, so page calls can post Messages that run on the main thread. rnum,
        // pageRef and the immersion flag are set before any page loads.
        jsBridge = new JsBridge(getActivity(), channel, webView);
        jsBridge.setDispatchListener(this);
        jsBridge.setVideoAudioDispatchListener(this);
        jsBridge.setOutHandler(messageHandler);
        jsBridge.setPermissionObject(this);
        jsBridge.setDispatchH5ViewPageHeightListener(this);
        jsBridge.setRnum(rnum);
        jsBridge.setPageRef(pageRef);
        jsBridge.isPageImmersion(topBarImmersion);
        webView.setOnTouchListener(touchListener);
        // One bridge object is exposed under four JavaScript names, so pages written for any of
        // them reach the same methods. The shake interface is a separate object named "shake".
        webView.addJavascriptInterface(jsBridge, "ifeng");

        webView.addJavascriptInterface(new ShakeJSInterface(), "shake");
        webView.addJavascriptInterface(jsBridge, "ground");

        webView.addJavascriptInterface(jsBridge, "grounds");
        // Runs between registrations and only acts on API 10 to 16. It removes the interfaces the
        // platform WebView adds by itself on those versions.
        removeLegacyJsInterfaces();
        webView.addJavascriptInterface(jsBridge, "duiba_app");

        if (webViewListener != null) {
            webViewListener.onWebViewReady(webView);
        }

        // When ErrorCodeUtils.isOtherCode accepts the stored push code, the page URL is saved to
        // the push database.
        if (ErrorCodeUtils.isOtherCode(AppConfig.pushCode)) {
            IfengNewsApp.getInstance().getPushDBUtil().saveUrl(getWebUrl());
        }

    }

    /**
     * A connect or disconnect only asks the bridge to refresh the network type it reports to the
     * page. onStateChanged does nothing.
     */
    @Override
    public void onConnected(NetworkInfo info) {
        if (jsBridge != null) {
            jsBridge.setNetWorkType();
        }
    }

    @Override
    public void onDisconnected(NetworkInfo info) {
        if (jsBridge != null) {
            jsBridge.setNetWorkType();
        }
    }

    private long lastShakeTime = 0;
    private long currentShakeTime = 0;

    /**
     * Throttled to one page callback per 3000 ms. After an accepted shake at t = 0, a shake at t =
     * 1000 is dropped and one at t = 3500 runs and becomes the new base. Only accepted shakes move
     * lastShakeTime, and the first shake always passes because the base starts at 0.
     */
    @Override
    public void onShake() {
        currentShakeTime = System.currentTimeMillis();
        if ((currentShakeTime - lastShakeTime) > 3000) {
            AppLogger.verbose(TAG, "onShake");
            if (webView != null) {
                webView.loadUrl("javascript:setShakeCallback()");
            }
            lastShakeTime = currentShakeTime;
        }
    }

    @Override
    public void onStateChanged(NetworkInfo networkInfo) {

    }

    /**
     * Id of the page request waiting for an image pick. Message 4103 sets it, and it is returned
     * in the athene.complete call and then cleared.
     */
    private String athenePendingId;

    /**
     * The jump is posted with runOnUiThread because it touches views and starts activities. It is
     * skipped when the fragment is not added.
     */
    @Override
    public void onDispatch(String type, final String url, String category, String fallbackUrl, String vid) {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new JumpTask(type, url, fallbackUrl, vid, category));
    }

    /**
     * 根据H5传入的参数表做跳转分发
     * @param map 跳转参数
     */
    @Override
    public void onDispatch(final Map<String, String> map) {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new JumpTask(map));
    }

    /**
     * Replies status '0' with an empty id for the pending request. The pending id is cleared so a
     * later reply cannot reuse it.
     */
    @Override
    public void onPickFailed() {
        webView.loadUrl("javascript:athene.complete('" + athenePendingId + "','0','')");
        athenePendingId = null;
    }

    /**
     * Replies status '1' with the picked image id, then clears the pending id.
     */
    @Override
    public void onImagePicked(String id) {
        webView.loadUrl("javascript:athene.complete('" + athenePendingId + "','1','" + id + "')");
        athenePendingId = null;
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    /**
     * WebViewClient for page lifecycle, URL routing and error handling. It is created once per
     * fragment in setupWebView.
     */
    @NBSInstrumented
    class PageWebViewClient extends NBSWebViewClient {

        /**
         * Kept so that a second non-whitelisted deep link, arriving while the confirm dialog is
         * still showing, is swallowed instead of stacking dialogs.
         */
        private Dialog dialog;

        /**
         * Per client instance: the share thumbnail goes to the bridge only on the first page
         * finish, not after later navigations or reloads.
         */
        protected boolean thumbnailInjected = false;

        private PageWebViewClient() {
        }

        private void injectShareThumbnail(WebView view, String url) {
            if (!thumbnailInjected) {
                thumbnailInjected = true;
                webView.loadUrl(SHARE_THUMB_SCRIPT);
                //给分享图片赋值
                webView.loadUrl("javascript:ifeng.setThumbal(shareThumb)");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Order: notify the host, push the share thumbnail once, set the close button from
         * history, then ask the page whether it wants shake events.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webViewListener != null) {
                webViewListener.onPageLoaded(view, url);
            }
            injectShareThumbnail(view, url);
            updateBackButton();
            checkShakeSupport();
        }

        /**
         * Routing order: host listener first, then tel: links to the dialer, then direct video
         * files to the native player, then any non-network, non-file scheme to another app.
         * Returning true keeps the WebView from loading the URL. http(s) and file URLs, and tel:
         * links no app can resolve, fall through to the default.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                if (webViewListener != null && webViewListener.shouldInterceptUrl(view, url)) {
                    return true;
                }

                //拨打电话
                if (url.startsWith("tel:")) {
                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    if (DeviceUtil.isIntentResolvable(intent)) {
                        startActivity(intent);
                        return true;
                    }
                } else {
                    // 直接调起播放器播放视频
                    if (url.endsWith(".mp4") || url.endsWith(".3gp") || url.contains(".m3u8")) {
                        PlayVideoActivity.openVideo(getContext(), "", "", url);
                        return true;
                    }
                    if (!URLUtil.isNetworkUrl(url) && !url.startsWith("file")) {
                        try {
                            // Schemes LinkRouter can open take the deep-link path: whitelisted
                            // schemes launch at once, and all others wait for the confirm dialog.
                            // Schemes it cannot open go to a plain ACTION_VIEW intent in a new
                            // task. lastAdJumpTime is stamped before either deep-link branch.
                            boolean supportDpl = LinkRouter.canOpenUri(url);
                            final Context context = getContext();
                            Uri uri = Uri.parse(url);
                            if (supportDpl) {
                                String uriScheme = uri.getScheme();
                                AppConfig.lastAdJumpTime = System.currentTimeMillis();
                                if (EmptyUtils.isNotEmpty(AppConfig.adJumpWhiteList)
                                        && AppConfig.adJumpWhiteList.contains(uriScheme)) {
                                    LinkRouter.startDplIntent(context, url);
                                    AppLogger.verbose(TAG, uriScheme + " is on the adJumpWhiteList");
                                } else {
                                    if (dialog != null && dialog.isShowing()) {
                                        return true;
                                    }

                                    DialogInterface.OnClickListener onClickListener = (dialogInterface, which) -> openExternalApp(context, url, dialogInterface, which);
                                    dialog = DialogHelper.createConfirmDialogStyled(context, true, null,
                                            context.getResources().getString(R.string.open_3rd_app_notice),
                                            context.getResources().getString(R.string.go_on),
                                            context.getResources().getString(R.string.cancle),
                                            onClickListener, null);
                                    // Tracking URLs are sent only when the dialog was actually
                                    // created and is showing.
                                    if (dialog != null && dialog.isShowing()) {
                                        AdExposureReporter.sendTrackingUrls(dpUrls);
                                    }
                                }
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The URL is consumed even when launching threw, so the WebView never
                        // tries to load a custom scheme itself.
                        return true;
                    }
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Positive-button handler of the confirm dialog; it launches the deep link once the user
         * agrees.
         */
        private void openExternalApp(Context context, String url, DialogInterface dialogInterface, int which) {
            LinkRouter.startDplIntent(context, url);
        }

        /**
         * Only main-frame failures replace the page with the error state; a failed image or script
         * leaves the page as it is. The host also gets onPageLoaded, so it hears about failed
         * loads as well as finished ones.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                showLoadError();
                if (webViewListener != null) {
                    webViewListener.onPageLoaded(view, view.getUrl());
                }
            }
            super.onReceivedError(view, request, error);
        }

        /**
         * On Lollipop and later the base implementation of the request-based overload forwards
         * main-frame errors here. Returning early keeps the error state from being applied twice.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            /* 21 及以上由另一个重载处理 */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            showLoadError();
            if (webViewListener != null) {
                webViewListener.onPageLoaded(view, view.getUrl());
            }
        }

        /**
         * Any certificate error cancels the request, so the page or resource does not load over
         * that connection.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();

            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * The close button shows only when there is history to step back through. The back button then
     * moves within the page and close leaves the screen.
     */
    public void updateBackButton() {
        if (webView.canGoBack()) {
            topBar.setCloseVisible(true);
        } else {
            topBar.setCloseVisible(false);
        }
    }

    class ShakeJSInterface {

        private ShakeJSInterface() {
        }

        @JavascriptInterface
        public String getAppVersion() {
            // Returns an empty string rather than null when the package lookup fails or has no
            // version name.
            String versionName = "";
            try {
                versionName = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            } catch (Exception e) {
                /* nothing */
            }
            if (versionName == null) {
                versionName = "";
            }
            return versionName;
        }

        @JavascriptInterface
        public int getAndroidOSVersion() {
            return Build.VERSION.SDK_INT;
        }

        /**
         * Does nothing until privacy consent is given. It creates the detector lazily and sets
         * shakeEnabled, so onResume restarts detection after onPause has stopped it.
         */
        @JavascriptInterface
        public void shakeOn() {
            if (!PrivacyDialogUtil.isPrivacyAgreed()) {
                return;
            }
            if (shakeDetector == null) {
                shakeDetector = new ShakeDetector(getContext());
            }
            shakeDetector.setOnShakeListener(WebFragment.this);
            shakeDetector.start();
            shakeEnabled = true;
            AppLogger.verbose(TAG, "shakeOn");
        }

        /**
         * Clearing shakeEnabled also stops onResume from restarting detection.
         */
        @JavascriptInterface
        public void shakeOff() {
            if (shakeDetector != null) {
                shakeDetector.stop();
            }
            shakeEnabled = false;
            AppLogger.verbose(TAG, "shakeOff");
        }

        /**
         * Returns false before privacy consent. Otherwise it creates the detector if needed and
         * reports whether the sensor exists, without starting it.
         */
        @JavascriptInterface
        public boolean isSupportShake() {
            AppLogger.verbose(TAG, "isSupportShake");
            if (!PrivacyDialogUtil.isPrivacyAgreed()) {
                return false;
            }
            if (shakeDetector == null) {
                shakeDetector = new ShakeDetector(getContext());
            }
            return shakeDetector.isSensorAvailable();
        }
    }

    /**
     * Only network URLs containing .apk go to the app download manager; other downloads are
     * ignored. The apkname query parameter, when present, feeds resolveApkPath, and a parse
     * failure leaves it null. The download keeps the network alert and skips the other alert.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (URLUtil.isNetworkUrl(url) && url.contains(".apk")) {
                String apkName = null;
                try {
                    Uri uri = Uri.parse(url);
                    apkName = uri.getQueryParameter("apkname");
                } catch (Exception e) {
                }

                apkName = DownloadFileUtils.resolveApkPath(apkName);
                DownloadParam param = new DownloadParam(url);
                param.setAppName(apkName);
                param.setNeedNetAlert(true);
                param.setSkipAlert(true);
                AppDownloadManager.getInstance().downloadApp(WebFragment.this.getContext(), param);
            }
        }
    };


    /**
     * Full-screen video support: onShowCustomView adds the player view to the WebView's parent,
     * hides the WebView and forces landscape, and onHideCustomView reverses all three. customView
     * holds at most one active view.
     */
    class CustomViewChromeClient extends WebChromeClient {
        private View customView;
        private CustomViewCallback customViewCallback;

        private CustomViewChromeClient() {
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second request while one view is showing is refused at once by telling the caller
            // its view is hidden.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            // The view is attached and the callback kept only when the WebView's parent is a
            // ViewGroup. Landscape is requested either way.
            if (getWebView().getParent() instanceof ViewGroup) {
                ((ViewGroup) getWebView().getParent()).addView(customView);
                customViewCallback = callback;
                webView.setVisibility(View.GONE);
            }
            Activity activity = VideoUtils.asActivityFromThemeWrapper(getContext());
            if (activity != null && !activity.isFinishing()) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // The WebView is made visible before the null check, so it comes back even when no
            // custom view was recorded.
            webView.setVisibility(View.VISIBLE);

            if (customView == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            if (getWebView().getParent() instanceof ViewGroup) {
                ((ViewGroup) getWebView().getParent()).removeView(customView);
                customViewCallback.onCustomViewHidden();
                customView = null;
            }
            Activity activity = VideoUtils.asActivityFromThemeWrapper(getContext());
            if (activity != null && !activity.isFinishing()) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            onProgressChanged4(newProgress);
        }

        /**
         * A title is shown only when the current URL does not contain it. With a URL ending in
         * a.html, the title a.html is skipped and the title Sports is shown.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // 标题为网址的一部分时不显示
            if (!TextUtils.isEmpty(title)
                    && !TextUtils.isEmpty(view.getUrl())
                    && !view.getUrl().contains(title)) {
                setTitle(title);
            }
        }

        /**
         * Not an override: these overloads match the names older WebView versions look up for file
         * inputs. An accept type containing video switches camera capture to video.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            boolean flag = !TextUtils.isEmpty(acceptType) && acceptType.contains("video");
            openSingleChooser(uploadMsg, flag);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            boolean flag = !TextUtils.isEmpty(acceptType) && acceptType.contains("video");
            openSingleChooser(uploadMsg, flag);
        }

        /**
         * Only the first accept type is checked for video. Returning true promises a later reply
         * on filePathCallback, which handleCameraResult, handleGalleryResult or cancelFileChooser
         * gives.
         */
        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            String[] acceptTypes = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                acceptTypes = fileChooserParams.getAcceptTypes();
            }
            boolean flag = acceptTypes != null && acceptTypes.length > 0 && acceptTypes[0].contains("video");
            openChooser(filePathCallback, flag);
            return true;
        }

        /**
         * Asks the user for each origin. Allow grants without remembering the choice, and deny or
         * cancel refuse. With no context the request is refused at once.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (callback != null && getContext() != null) {
                new AlertDialog.Builder(getContext())
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton(R.string.go_on, (d, w) -> callback.invoke(origin, true, false))
                        .setNegativeButton(R.string.cancle, (d, w) -> callback.invoke(origin, false, false))
                        .setOnCancelListener(d -> callback.invoke(origin, false, false))
                        .show();
            } else if (callback != null) {
                callback.invoke(origin, false, false);
            }
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    /**
     * Progress below 100 shows the bar. At 100 the bar hides and, the first time only, the time
     * since pageStartTime is reported to the pagemonitoropen URL from the launch intent. A resume
     * at 10000 ms and a 100 at 12500 ms report 2500.
     */
    private void onProgressChanged4(int newProgress) {
        if (!isAdded()) {
            return;
        }

        if (newProgress < 100) {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
            if (!pageMonitorReported) {
                String pageMonitorOpenUrl = getActivity().getIntent().getStringExtra("pagemonitoropen");
                AdExposureReporter.sendTimestampedRequest(pageMonitorOpenUrl, System.currentTimeMillis() - pageStartTime);
                pageMonitorReported = true;
            }
        }
    }

    /**
     * One of these is set per chooser request: the single-Uri form by the legacy openFileChooser,
     * the array form by onShowFileChooser. The pending one must be answered, even with null, and
     * then cleared, because the WebView waits for that reply.
     */
    private ValueCallback<Uri> fileChooserCallback;
    private ValueCallback<Uri[]> fileChooserCallbacks;
    /**
     * True when the page asked for video. It selects video capture and the .mp4 extension, and the
     * album picker receives it too.
     */
    private boolean captureVideo;

    private void openChooser(ValueCallback<Uri[]> filePathCallback, boolean capVideo) {
        fileChooserCallbacks = filePathCallback;
        captureVideo = capVideo;
        showPickerDialog();
    }

    private void openSingleChooser(ValueCallback<Uri> uploadMsg, boolean capVideo) {
        fileChooserCallback = uploadMsg;
        captureVideo = capVideo;
        showPickerDialog();
    }

    /**
     * Camera goes through checkCameraPermission (request 124). Album starts a picker under request
     * 4120, whose result arrives in onActivityResult. Cancelling the sheet answers the pending
     * callback with null.
     */
    private void showPickerDialog() {
        new IfengActionSheetDialog(getContext()).builder().setCancelable(true).setCanceledOnTouchOutside(true).setOnCancelListener(new IfengActionSheetDialog.CancelListener() {
            @Override
            public void onCancel() {
                cancelFileChooser();
            }
        }).addSheetItem("相机", IfengActionSheetDialog.SheetItemColor.Gray, new IfengActionSheetDialog.SheetItemListener() {
            @Override
            public void onClick(int which) {
                checkCameraPermission();
            }
        }).addSheetItem("相册", IfengActionSheetDialog.SheetItemColor.Gray, new IfengActionSheetDialog.SheetItemListener() {
            @Override
            public void onClick(int which) {
                LinkRouter.pickMedia(getActivity(), 4120, captureVideo);
            }
        }).builder().show();
    }

    /**
     * Answers whichever callback is pending with null, then clears both and the video flag, ready
     * for the next chooser.
     */
    private void cancelFileChooser() {
        if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(null);
        } else if (fileChooserCallbacks != null) {
            fileChooserCallbacks.onReceiveValue(null);
        }

        fileChooserCallback = null;
        fileChooserCallbacks = null;
        captureVideo = false;
    }

    /**
     * Created lazily by getPermissionHelper with the activity and this fragment, so permission
     * results return through onRequestPermissionsResult.
     */
    PermissionHelper permissionHelper;

    /**
     * When the permissions are already held the camera opens now. Otherwise the 124 branch of
     * onRequestPermissionsResult finishes the flow.
     */
    private void checkCameraPermission() {
        PermissionHelper phelper = getPermissionHelper();
        boolean hasPermission = phelper.request(124,
                true, 2,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.CAMERA"});
        if (hasPermission) {
            launchCamera();
        }
    }

    /**
     * Same pattern with request 125: the download runs now if permission is held, or later from
     * onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        PermissionHelper helper = getPermissionHelper();
        if (helper.request(125,
                true, 2,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"})) {
            downloadImage(this);
        }
    }

    /**
     * onSuccess, onStopAudio and onFailure2 are listener callbacks this fragment takes no action
     * on.
     */
    @Override
    public void onSuccess(String filePath) {

    }

    @Override
    public void onStopAudio() {

    }

    @Override
    public void onFailure2(String errorMessage) {

    }

    /**
     * Reads pendingImageUrl and clears it on every path, so each menu tap downloads at most once.
     * Mounted external storage is required, and an empty URL shows the save-failed toast.
     * DownloadImageTask reports to the given listener.
     */
    protected void downloadImage(SlideImageDownloadUtil.DownloadListener2 listener) {
        String imageUrl = pendingImageUrl;
        AppLogger.verbose(this, "downLoadImage:(" + imageUrl);
        if (ReceiverManager.getInstance(getContext()).isSdCardMounted()) {
            //有SD卡
            if (!TextUtils.isEmpty(imageUrl)) {
                new DownloadImageTask(getContext(), listener, imageUrl).execute(imageUrl);
            } else {
                ToastUtil.getInstance(getContext()).show(getResources().getString(R.string.save_fail));
            }
        } else {
            //否则提示用户
            ToastUtil.show(getContext(), getResources().getString(R.string.have_no_sd));
        }
        pendingImageUrl = null;
    }

    public PermissionHelper getPermissionHelper() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(getActivity());
            permissionHelper.setFragment(this);
        }
        return permissionHelper;
    }

    private void launchCamera() {
        try {
            String mediaAction = captureVideo ?
                    MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE;
            Intent intent = new Intent(mediaAction);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            File file = createImageFile();
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                Uri uri = Uri.fromFile(file);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(getContext(), IfengNewsApp.getInstance().getPackageName() + ".file_provider", file);
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 4119);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by createImageFile and read by handleCameraResult to find the captured file.
     */
    private String cameraFilePath = null;
    /**
     * Names the file by the current time in milliseconds plus .mp4 or .jpg, at the external
     * storage root. A capture at 12345 ms would write 12345.jpg.
     */
    private File createImageFile() {
        File rootDir = Environment.getExternalStorageDirectory();
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        String expandWith = captureVideo ? ".mp4" : ".jpg";
        File imageFile = new File(rootDir, System.currentTimeMillis() + expandWith);
        cameraFilePath = imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * Does nothing when offline or not added. After an error the current page is about:blank, so
     * it goes back to the failed page when there is history and otherwise loads the start URL
     * again. A normal page just reloads.
     */
    public void refresh() {
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        retryView.setVisibility(View.GONE);

        if (isBlankPage()) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                loadCurrentUrl();
            }
        } else {
            webView.reload();
        }
    }

    /**
     * showLoadError leaves the WebView on about:blank, so this detects the error state.
     */
    private boolean isBlankPage() {
        return webView != null && "about:blank".equals(webView.getUrl());
    }

    private void removeLegacyJsInterfaces() {
        if (webView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * 加载url。
     */
    public void loadCurrentUrl() {
        // Loads with forceAppend false, so login parameters are added only when
        // shouldAppendUserParams allows it.
        loadPage(false);
    }

    /**
     * 加载单页Url。
     */
    public void loadPage(boolean forceAppend) {
        loadUrl(getWebUrl(), forceAppend);
    }

    /**
     * Steps: normalize the URL when it carries the marker checked below, then on non-ad pages sync
     * the token cookie and append guid and token when forced or allowed. The URL then loads from
     * an offline copy if one exists, else from the network. Last, it may tell the bridge the URL
     * and starts the progress bar.
     */
    private void loadUrl(@NonNull String url, boolean forceAppend) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (AppConfig.debugEnabled) {
            AppLogger.verbose(TAG, "origin url=" + url);
        }

        if (url.contains("ifengsp=1")) {
            url = UrlBuilder.normalize(url);
        }

        if (AppConfig.debugEnabled) {
            AppLogger.verbose(TAG, "deal url=" + url);
        }
        if (!isAdPage) {
            // token
            final String token = UserAccountPrefs.getInstance().getString("token");
            syncCookie(url, token);

            // guid & token
            if (forceAppend || shouldAppendUserParams(url)) {
                // With the URL page?a=1, guid G and token T, the loaded URL becomes
                // page?a=1&guid=G&token=T. Without an existing query, '?' is used instead of '&'.
                String guid = UserAccountPrefs.getInstance().getString("uid");
                StringBuffer sb = new StringBuffer("");
                sb.append("guid=" + guid);
                sb.append("&token=" + token);
                if (url.contains("?")) {
                    url = url + "&" + sb;
                } else {
                    url = url + "?" + sb;
                }
            }
        }
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // Sent with an empty value on every load, replacing the app package name the WebView would
        // otherwise put in this header.
        extraHeaders.put("X-Requested-With", "");
        // 离线包
        String localPath = H5PreloadStore.Companion.resolveLocalPath(url);
        if (!TextUtils.isEmpty(localPath)) {
            webView.loadUrl("file://" + localPath, extraHeaders);
        } else {
            webView.loadUrl(url, extraHeaders);
        }

        if (!TextUtils.isEmpty(url)) {
            // With no '?', indexOf gives -1 and the whole URL is scanned. For a?x=1&liveid=42, the
            // parameters are x=1 and liveid=42, so liveId becomes 42 and the bridge receives the
            // URL. The first parameter containing liveid= ends the scan.
            String params = url.substring(url.indexOf("?") + 1);
            String[] splitParams = params.split("&");
            String liveId = "";
            for (int i = 0; i < splitParams.length; i++) {
                if (splitParams[i].contains("liveid=")) {
                    String[] isContainLiveIdParams = splitParams[i].split("=");
                    if (isContainLiveIdParams.length > 1) {
                        liveId = isContainLiveIdParams[1];
                    }
                    break;
                }

            }
            if (!TextUtils.isEmpty(liveId)) {
                jsBridge.setURL(url);
            }
        }

        // Progress starts at 1 so the bar appears before the first onProgressChanged.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(1);
    }

    // 当H5页面传入参数有登录态，则无需拼接登录参数
    private boolean shouldAppendUserParams(String url) {
        if (hasLoginParams(url)) {
            return false;
        }
        if (UserAccountPrefs.getInstance().isLoggedIn() && "action.com.ifeng.news2.from_user_center".equals(getActivity().getIntent().getAction())) {
            return true;
        }
        return false;
    }

    private boolean hasLoginParams(String url) {
        // Both parameters must be present. A URL with only guid still counts as having no login
        // and gets both appended.
        return (Uri.parse(url).getQueryParameter("guid") != null && Uri.parse(url).getQueryParameter("token") != null);
    }

    /**
     * 将登录token同步到Cookie
     */
    private void syncCookie(@NonNull String url, String token) {
        // Skips when the token is empty or the URL does not contain the site domain. It sets the
        // sid cookie for the whole domain at path /, then saves it to storage: flush() on Lollipop
        // and later, CookieSyncManager below.
        if (TextUtils.isEmpty(token) || !url.contains("news.example")) {
            return;
        }
        // 设置Cookie
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "sid=" + token + "; Domain=.news.example; path=/");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager syncManager = CookieSyncManager.createInstance(getContext());
            syncManager.startSync();
            // 同步cookie
            syncManager.sync();
        }
    }

    /**
     * 获取网址。
     */
    private String getWebUrl() {
        // Falls back to the channel API and caches it in webUrl. It stays null when neither is
        // available.
        if (TextUtils.isEmpty(webUrl) && channel != null) {
            webUrl = channel.getApi();
        }
        return webUrl;
    }

    private void initReceivers() {
        registerRechargeReceiver();
    }

    private void registerRechargeReceiver() {
        // Handles the recharge broadcast. Any result other than success records a nowpay
        // statistic. For WeiXin payments on an attached page, the page gets backCallback() on
        // cancel or payMentCallback with the result. The bridge always receives the success flag.
        rechargeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null
                        && !TextUtils.isEmpty(intent.getAction())) {
                    if ("com.tortemex.news2.ACTION_IFENG_RECHARGE".equals(intent.getAction())) {
                        String payType = intent.getStringExtra("pay_type");
                        final String payResult = intent
                                .getStringExtra("pay_result");
                        if (!"success".equals(payResult)) {
                            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.nowpay).start();
                        }
                        // 微信支付
                        if (StatisticUtil.PayType.WeiXin.toString().equals(payType)
                                && WebFragment.this.isAdded() && webView != null) {
                            String urlString = "cancel".equals(payResult) ? "javascript:backCallback()" : String.format("javascript:payMentCallback( %s )", JSONObject.quote(payResult).replace("%", "\\u0025"));
                            webView.loadUrl(urlString);
                        }

                        boolean isSuccess = "success".equals(payResult);

                        if (jsBridge != null) {
                            jsBridge.setWxPayCallback(isSuccess);
                        }
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter("com.tortemex.news2.ACTION_IFENG_RECHARGE");

        getContext().registerReceiver(rechargeReceiver, intentFilter);
    }

    /**
     * Handler messages from page.
     */
    @SuppressLint({"HandlerLeak"})
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showLoadError();
                    return;
                case 2:
                    refresh();
                    return;
                case 4097:
                    // Finishes the activity unless it is already destroyed.
                    if (!ViewUtils.isActivityDestroyed(getActivity())) {
                        getActivity().finish();
                    }
                    return;
                case 4098:
                    showShareThumbnail((String) msg.obj);
                    return;
                case 4099:
                    setTopBarVisible(msg.arg1);
                    return;
                case 4100:
                    handleShareDivsMessage(msg);
                    return;
                case 4101:
                    handleShareUrlsMessage(msg);
                    return;
                case 4102:
                    handleSharePanelMessage(msg);
                    return;
                case 4103:
                    setAtheneId((String) msg.obj);
                    return;
                case 4105:
                    hideTopBar();
                    // 隐藏标题栏后继续按回调消息处理
                case 4112:
                    handleCallbackMessage(msg);
                    return;
                case 4113:
                    handleCommentMessage(msg);
                    return;
                case 4114:
                    handleShareMessage(msg);
                    return;
                case 4115:
                    handleAtheneMessage(msg);
                    return;
                case 4116:
                    updateBackButton();
                    return;
                case 4117:
                    goBack();
                    return;
                case 4118: {
                    // Built lazily with the bridge, then reused, so handleBackPressed and
                    // onActivityResult can reach the same dialog.
                    if (jsDialogHelper == null) {
                        jsDialogHelper = new JsDialogHelper(getActivity(), jsBridge);
                    }
                    jsDialogHelper.showDialog((String) msg.obj);
                    return;
                }
                case 4121: {
                    // Only sets the flag; nothing else happens for this code.
                    pendingDialogFlag = true;
                    return;
                }
                case 4122: {
                    hideTopBarView();
                    return;
                }
                case 4123: {
                    showTopBar();
                    return;
                }
                case 4124: {
                    setTitle((String) msg.obj);
                    return;
                }
                default:
                    //ignore
                    return;
            }
        }
    };

    /**
     * msg.obj is JSON, and missing keys read as empty strings through optString, which
     * shareWithDivs then replaces with defaults. Malformed JSON is printed and nothing is shared.
     */
    private void handleShareDivsMessage(Message msg) {
        String FivePartValue = (String) msg.obj;
        try {
            JSONObject jsonCallback = new JSONObject(FivePartValue);
            String urlDiv = jsonCallback.optString("urlDiv");
            String contentDiv = jsonCallback.optString("contentDiv");
            String titleDiv = jsonCallback.optString("titleDiv");
            String imgUrls = jsonCallback.optString("imageUrls");
            String defaultTitle = jsonCallback.optString("defaultTitle");
            shareWithDivs(urlDiv, contentDiv, titleDiv, imgUrls,
                    defaultTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each field falls back when it is empty or the literal text undefined. Title falls back to
     * webTitle, then defaultTitle, then a fixed app name. Content gets a fixed tagline, URL the
     * page URL, and image a fixed default image. With titleDiv "undefined", webTitle null and
     * defaultTitle "Weather", the title is "Weather".
     */
    public void shareWithDivs(String urlDiv, String contentDiv, String titleDiv, String imgUrls,
                               String defaultTitle) {
        final String originalImageUrl;
        final String shareContent;
        final String shareUrl;
        final String shareTitle;
        String pageUrl = getWebUrl();

        // 存在 share title
        if (TextUtils.isEmpty(titleDiv) || "undefined".equals(titleDiv)) {
            if (!TextUtils.isEmpty(webTitle)) {
                shareTitle = webTitle;
            } else if (!TextUtils.isEmpty(defaultTitle)) {
                shareTitle = defaultTitle;
            } else {
                shareTitle = "示例资讯";
            }
        } else {
            shareTitle = titleDiv;
        }

        // 如果 shareContent 为空,则使用默认文案
        if (TextUtils.isEmpty(contentDiv) || "undefined".equals(contentDiv)) {
            shareContent = "-来自示例资讯";
        } else {
            shareContent = contentDiv;
        }

        // 如果 shareUrl 为空,则使用当前网页 url
        if (TextUtils.isEmpty(urlDiv) || "undefined".equals(urlDiv)) {
            shareUrl = pageUrl;
        } else {
            shareUrl = urlDiv;
        }

        // 如果 imgUrls 为空,则使用当前应用默认分享图
        if (TextUtils.isEmpty(imgUrls) || "undefined".equals(imgUrls)) {
            originalImageUrl = "https://img.news.example/a/2014/0611/defaultNewIcon.png";
        } else {
            originalImageUrl = imgUrls;
        }

        shareWithDefaults(shareUrl, shareContent, shareTitle, originalImageUrl);
    }

    /**
     * Unlike the div variant, no fallbacks apply. Empty fields go to shareWithDefaults as they
     * are.
     */
    public void handleShareUrlsMessage(Message msg) {
        String FivePartValue = (String) msg.obj;

        try {

            JSONObject jsonCallback = new JSONObject(FivePartValue);

            String shareUrl = jsonCallback.optString("urls");
            String shareContent = jsonCallback.optString("contents");
            String shareTitle = jsonCallback.optString("titles");
            String imgUrls = jsonCallback.optString("imageUrls");
            shareWithDefaults(shareUrl, shareContent, shareTitle, imgUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ShareBean shareBean;

    /**
     * A ShareBean stored by setShareInfo takes priority: its URL, title and content are
     * overwritten with these arguments, and its thumbnail replaces originalImageUrl. Without a
     * bean, the isActivities extra of the launch intent chooses the tagged share with tag t23.
     */
    private void shareWithDefaults(String shareUrl, String shareContent,
                                   String shareTitle, String originalImageUrl) {
        if (shareBean != null) {
            shareBean.setContent(shareContent);
            shareBean.setShareUrl(shareUrl);
            shareBean.setTitle(shareTitle);
            doShare(shareBean.getShareUrl(), shareBean.getTitle(),
                    shareBean.getContent(), shareBean.getThumbnail(),
                    shareBean.getThumbnail());
        } else {
            boolean isActivities = getActivity().getIntent().getBooleanExtra(
                    "isActivities", false);
            if (!isActivities) {
                doShare(shareUrl, shareTitle, shareContent, originalImageUrl, null);
            } else {    // 专题 设置不同的tagid 上报
                shareWithTag(shareUrl, shareTitle, shareContent, originalImageUrl, null,
                        StatisticUtil.TagId.t23);
            }
        }
    }

    public void handleSharePanelMessage(Message msg) {
        String FivePartValue = (String) msg.obj;

        try {

            JSONObject jsonCallback = new JSONObject(FivePartValue);

            String shareUrl = jsonCallback.optString("urls");
            String shareContent = jsonCallback.optString("contents");
            String shareTitle = jsonCallback.optString("titles");
            String imgUrls = jsonCallback.optString("imageUrls");
            updateShareButton(shareUrl, shareContent, shareTitle, imgUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only changes the share button's visibility. It shows when URL, content and title are all
     * present and not the text undefined; the image is not checked.
     */
    public void updateShareButton(String shareUrl, String shareContent,
                                   String shareTitle, String originalImageUrl) {
        if (topBar == null) {
            return;
        }
        if (TextUtils.isEmpty(shareUrl) ||
                TextUtils.isEmpty(shareContent) ||
                TextUtils.isEmpty(shareTitle) ||
                "undefined".equals(shareUrl) ||
                "undefined".equals(shareContent) ||
                "undefined".equals(shareTitle)
        ) {
            topBar.setShareVisible(false);
        } else {
            topBar.setShareVisible(true);
        }
    }

    /**
     * 记录Athene回调id并打开图片选择
     */
    public void setAtheneId(String msg) {
        // Stores the id for onImagePicked or onPickFailed, then opens the picker chooser.
        athenePendingId = msg;
        networkMonitor.showChooser(getActivity(), false);
    }

    public void hideTopBar() {
        if (isAdded()) {
            topBar.setVisibility(View.GONE);
        }
    }

    private void handleCallbackMessage(Message msg) {
        String jsonStr2 = (String) msg.obj;
        try {
            JSONObject jsonCallback = new JSONObject(jsonStr2);
            String callbackId = jsonCallback.optString("callbackId");
            String title = jsonCallback.optString("title");
            String content = jsonCallback.optString("content");
            String id = jsonCallback.optString("documentId");
            String time = jsonCallback.optString("time");
            String type = jsonCallback.optString("type");
            boolean isShow = jsonCallback.optBoolean("isShow");
            notifyAtheneComplete(callbackId, title, content, id, time, type, isShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies '1' only when title, content, documentId and time are all non-empty; otherwise
     * nothing is sent. The '0' reply runs only if the first loadUrl throws.
     */
    public void notifyAtheneComplete(String callbackId, String title, String content, String documentId, String time, String type, boolean isShow) {
        try {
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(documentId) && !TextUtils.isEmpty(time)) {
                webView.loadUrl("javascript:athene.complete('" + callbackId + "','1')");
            }
        } catch (Exception e) {
            e.printStackTrace();
            webView.loadUrl("javascript:athene.complete('" + callbackId + "','0')");
            AppLogger.verbose("sTag", "this msg is error" + title + " , " + content + " , " + documentId + " , " + time);
        }

    }

    private void handleCommentMessage(Message msg) {
        String jsonStr2 = (String) msg.obj;
        try {
            JSONObject jsonCallback = new JSONObject(jsonStr2);
            String commentsUrl = jsonCallback.optString("commentsUrl");
            String title = jsonCallback.optString("title");
            String shareUrl = jsonCallback.optString("shareUrl");
            String thumbnail = jsonCallback.optString("thumbnail");
            String docId = jsonCallback.optString("documentId");
            openComments(commentsUrl, title, shareUrl, thumbnail, docId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the comment parameters from the page values and webType, then shows the comment list
     * on the activity's fragment manager under the tag comment.
     */
    public void openComments(String commentsUrl, String title,
                             String shareUrl, String thumbnail, String documentId) {
        CommentParamBean params = CommentParamBean.newCommentParamBean()
                .commentURL(commentsUrl)
                .title(title)
                .articleId(documentId)
                .articleType(TextUtils.isEmpty(webType) ? "" : webType)
                .commentURL(commentsUrl).addShareUrl(shareUrl).build();
        CommentListFragment.newInstance(channel, params, 1f, "").show(getActivity().getSupportFragmentManager(), "comment");
    }

    private void handleShareMessage(Message msg) {
        String jsonStr2 = (String) msg.obj;
        try {
            JSONObject jsonCallback = new JSONObject(jsonStr2);
            String shareUrl = jsonCallback.optString("shareUrl");
            String shareTitle = jsonCallback.optString("title");
            String shareContent = jsonCallback.optString("content");
            String shareThumbnail = jsonCallback.optString("thumbnail");
            String shareDocId = jsonCallback.optString("documentId");
            setShareInfo(shareUrl, shareTitle, shareContent, shareThumbnail, shareDocId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both URL and title are required. The stored bean is used by later shares through
     * shareWithDefaults, and the share button becomes visible.
     */
    public void setShareInfo(String shareUrl, String shareTitle, String shareContent, String shareThumbnail, String shareDocId) {
        if (TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(shareTitle)) {
            return;
        }
        shareBean = new ShareBean(shareUrl, shareTitle, shareContent, shareThumbnail, shareDocId);
        if (topBar != null) {
            topBar.setShareVisible(true);
        }
    }

    private void handleAtheneMessage(Message msg) {
        String FivePartValue = (String) msg.obj;
        try {
            JSONObject jsonCallback = new JSONObject(FivePartValue);
            // The key is read exactly as spelled here, so the page must send it with that
            // spelling.
            final String callbaceId = jsonCallback.optString("callbaceId");
            final String shareUrl = jsonCallback.optString("shareUrl");
            final String shareTitle = jsonCallback.optString("title");
            final String shareContent = jsonCallback.optString("content");
            final String shareThumbnail = jsonCallback.optString("thumbnail");
            final String shareDocId = jsonCallback.optString("documentId");

            showShareDialog(callbaceId, shareUrl, shareTitle, shareContent, shareThumbnail, shareDocId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits for the thumbnail to load, then opens the share dialog on success or failure alike. A
     * broken image only delays the dialog.
     */
    public void showShareDialog(final String callbaceId, final String shareUrl,
                                 final String shareTitle, final String shareContent,
                                 final String shareThumbnail, final String shareDocId) {
        //加载分享图，处理分享面板显示
        ImageLoader.loadFile(shareThumbnail, new ImageLoadCallback() {
            @Override
            public void onSuccess(String file) {
                doShare(shareUrl, shareTitle, shareContent, shareThumbnail, shareDocId);
            }

            @Override
            public void onFailure() {
                doShare(shareUrl, shareTitle, shareContent, shareThumbnail, shareDocId);
            }
        });
    }

    /**
     * A non-empty thumbnail becomes a one-item image list, and otherwise null is passed. The page
     * URL goes to the dialog UTF-8 encoded. The refresh listener reloads the WebView when the
     * dialog asks.
     */
    public void doShare(String shareUrl, String shareTitle,
                         String shareContent, String shareThumbnail, String shareDocId) {
        ArrayList<String> imgUrls = null;
        if (!TextUtils.isEmpty(shareThumbnail)) {
            imgUrls = new ArrayList<String>();
            imgUrls.add(shareThumbnail);
        }
        ShareDialog2 shareDialog = null;
        try {
            shareDialog = new ShareDialog2(getContext(), new ShareHandler(
                    getContext()), shareUrl, shareTitle, shareContent, imgUrls,
                    shareDocId, StatisticUtil.StatisticPageType.web, BaseShareUtil.ArticleType.web,
                    null, channel, null, null,
                    null, null, false, null,
                    UrlEncoder.encodeUtf8(getWebUrl()), WeiboContentType.web);
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        shareDialog.setH5RefreshListener(true, new ShareDialog2.RefreshListener() {
            @Override
            public void onRefresh() {
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        shareDialog.show(getContext());
    }

    /**
     * Same as doShare, but passes a statistics tag and sets no refresh listener.
     */
    public void shareWithTag(String shareUrl, String shareTitle,
                             String shareContent, String shareThumbnail,
                             String shareDocId, StatisticUtil.TagId title) {
        ArrayList<String> imgUrls = null;
        if (!TextUtils.isEmpty(shareThumbnail)) {
            imgUrls = new ArrayList<String>();
            imgUrls.add(shareThumbnail);
        }
        ShareDialog2 shareDialog = null;
        try {
            shareDialog = new ShareDialog2(getContext(), new ShareHandler(
                    getContext()), shareUrl, shareTitle, shareContent, imgUrls,
                    shareDocId, StatisticUtil.StatisticPageType.web, BaseShareUtil.ArticleType.web,
                    title, channel, null, null,
                    null, null, false, null,
                    UrlEncoder.encodeUtf8(getWebUrl()), WeiboContentType.web);
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        shareDialog.show(getContext());
    }

    /**
     * Posts the activity's own back press to the UI thread, so the whole activity back path runs.
     */
    public void goBack() {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getActivity().onBackPressed();
            }
        });
    }

    @NBSInstrumented
    class JumpTask implements Runnable {

        String[] imageUrls;
        int currentPosition;
        String type;
        String url;
        String fallbackUrl;
        String videoId;
        String category;
        String id;
        String showType;
        String refType;
        String dplUrl;
        String h5Json;
        String ref;
        String tag;
        String programId;
        String position;
        String openType;
        /**
         * 打开页面时需要高亮的栏目id
         */
        String navId;

        public JumpTask(String type, String url, String fallbackUrl, String vid, String category) {
            this.type = type;
            this.url = url;
            // A null fallback becomes a fixed site URL. run() loads it only when the generic route
            // fails to open the target.
            this.fallbackUrl = fallbackUrl == null ? "http:\\www.news.example" : fallbackUrl;
            this.videoId = vid;
            this.category = category;
        }

        public JumpTask(Map<String, String> dplMap) {
            this.id = dplMap.get("id");
            this.showType = dplMap.get("showtype");
            this.refType = dplMap.get("reftype");
            this.url = dplMap.get("url");
            this.dplUrl = dplMap.get("dpl_url");
            this.type = dplMap.get("type");
            this.h5Json = dplMap.get("js_h5Json");
            this.ref = dplMap.get("ref");
            this.tag = dplMap.get("tag");
            this.programId = dplMap.get("programid");
            this.position = dplMap.get("position");
            this.openType = dplMap.get("openType");
            this.navId = dplMap.get("navId");
            // The image list is parsed only for the lightbox type, which is the only branch that
            // reads it.
            if (TextUtils.equals(this.type, "popuplightbox")) {
                parseImageUrls(dplMap);
            }
        }

        /**
         * Any isFull parameter means open a new screen. Otherwise the link opens in this screen
         * unless this fragment's channel has type web. With no channel, a link without isFull
         * loads in this screen.
         */
        private boolean shouldOpenInWeb(String url) {
            if (!TextUtils.isEmpty(Uri.parse(url).getQueryParameter("isFull"))) {
                return false;
            }
            return channel == null || !"web".equals(channel.getType());
        }

        /**
         * Parses the JSON array through the instrumented Gson path, and invalid JSON leaves
         * imageUrls null. The position key is read exactly as spelled and defaults to 0.
         */
        private void parseImageUrls(Map<String, String> dplMap) {
            // 图集 扩展业务参数 以json字符串的格式接收
            String imgUrlJsonString = dplMap.get("imgUrls");

            try {
                GsonHelper gson = new GsonHelper();
                imageUrls = !(gson instanceof GsonHelper)
                        ? gson.fromJson(imgUrlJsonString, String[].class)
                        : NBSGsonInstrumentation.fromJson(gson, imgUrlJsonString, String[].class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            currentPosition = IntParser.parseInt(dplMap.get("curerntPosition"), 0);
        }

        @Override
        public void run() {
            // The map constructor may not set ref, so the bridge's page ref is used.
            if (ref == null) {
                ref = jsBridge.getPageRef();
            }
            final Extension extension = new Extension();
            Bundle extras;
            // 根据不同类型做出处理
            final PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
            pageStatisticBean.setH5Json(h5Json);
            // In-screen links with a deep link go to LinkRouter as an extension, and other
            // in-screen links load in this WebView. New-screen links carry the URL and statistics
            // in a bundle, and isFull=1 also hides the toolbar.
            if ("web".equals(type)) {
                if (shouldOpenInWeb(url)) {
                    if (!TextUtils.isEmpty(dplUrl)) {
                        extension.setType(type);
                        extension.setUrl(url);
                        extension.setDplUrl(dplUrl);
                        AppConfig.lastAdJumpTime = System.currentTimeMillis();
                        LinkRouter.openExtension(getContext(), extension);
                    } else {
                        webView.loadUrl(url);
                    }
                } else {
                    String isFullStr = Uri.parse(url).getQueryParameter("isFull");

                    extension.setType("web");
                    // 创建打开一个新的详情页的bundle
                    extras = new Bundle();
                    extras.putString("URL", this.url);
                    if ("1".equals(isFullStr)) {
                        extras.putBoolean("is_show_toolbar", false);
                    }
                    pageStatisticBean.setRef(ref);
                    pageStatisticBean.setTag(tag);
                    pageStatisticBean.setRnum(position);
                    pageStatisticBean.setShowtype(showType);
                    pageStatisticBean.setReftype(refType);
                    extras.putBoolean("extra.com.ifeng.extra_url_isad", isAdPage);
                    LinkRouter.openExtensionInChannelWithBundle(
                            getActivity(), extension, 6, null, extras);
                }
            } else if ("video".equals(type)) {// 如果是视频，按如下方式处理
                extension.setType(type);
                extension.setUrl(this.url);
                extension.setVid(videoId);
                // Videos open in a channel screen with the video id passed by the page.
                LinkRouter.openExtensionInChannel(getContext(), extension, 1, null);
            } else if (TextUtils.equals(this.type, "popuplightbox")) {
                extension.setType(this.type);
                extras = new Bundle();
                extras.putStringArray("imgUrls", imageUrls);
                extras.putInt("curerntPosition", currentPosition);
                // The lightbox opens with the parsed image array and start position, using an
                // enter animation and no exit animation.
                LinkRouter.startExtension(getContext(), extension,
                        6, null, 0, extras,
                        -1, new int[]{R.anim.in_from_translate, 0});// 展示缩放图片
            } else {
                // The generic route needs a URL. The document id comes from the aid parameter, and
                // falls back to the whole URL, so x?aid=123 gives 123. When LinkRouter reports it
                // could not open the target, fallbackUrl loads in this WebView.
                if (TextUtils.isEmpty(this.url)) {
                    return;
                }
                extension.setType(this.type);
                extension.setUrl(this.url);
                extension.setNavId(navId);

                try {
                    videoId = Uri.parse(this.url).getQueryParameter("aid");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(videoId)) {
                    videoId = this.url;
                }

                extension.setDocumentId(videoId);
                extension.setCategory(category);
                pageStatisticBean.setRef(ref);
                pageStatisticBean.setTag(tag);
                pageStatisticBean.setRnum(position);
                pageStatisticBean.setShowtype(showType);
                pageStatisticBean.setReftype(refType);
                boolean handled = LinkRouter.openExtensionInChannel(getContext(), extension, 6, channel);
                if (!handled) {
                    webView.loadUrl(fallbackUrl);
                }
            }
        }
    }

    public void clearHistory2() {
        // 清除浏览记录
        if (webView != null && webView.canGoBack()) {
            webView.clearHistory();
        }
    }

    /**
     * Toggles only the share button: a nonzero flag shows it. isAdded is checked again inside the
     * runnable because the fragment may detach before it runs.
     */
    public void setTopBarVisible(final int flag) {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                if (topBar == null) {
                    return;
                }
                if (flag != 0) {
                    topBar.setShareVisible(true);
                } else {
                    topBar.setShareVisible(false);
                }
            }
        });
    }

    /**
     * 显示分享缩略图。
     */
    public void showShareThumbnail(final String url) {
        // Preloads the page's share image, or the fixed default image when the URL is empty or the
        // text undefined, so the share dialog can show it without waiting.
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(url) && !"undefined".equals(url)) {
                    ImageLoader.preload(url);
                } else {
                    // 加载默认缩略图
                    ImageLoader.preload("https://img.news.example/a/2014/0611/defaultNewIcon.png");
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                            @NonNull String[] permissions,
                                            @NonNull int[] grantResults) {
        // The bridge receives every permission result first, whatever the code.
        if (jsBridge != null) {
            jsBridge.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // 124 ends the camera flow: with permission the camera opens, and without it the pending
        // chooser is answered with null so the page is not left waiting.
        if (124 == requestCode) {// 相机权限申请
            PermissionHelper phelper = getPermissionHelper();
            phelper.recordResults(permissions, grantResults);
            if (phelper.hasCameraPermission()) {
                launchCamera();
            } else {
                cancelFileChooser();
                ToastUtil.show(getContext(), "请打开相机权限");
            }
        } else if (125 == requestCode) {// 保存图片需要storage权限
            PermissionHelper phelper = getPermissionHelper();
            phelper.recordResults(permissions, grantResults);
            if (phelper.hasWritePermission() && phelper.hasReadPermission()) {
                downloadImage(this);
            } else {
                pendingImageUrl = null;
                ToastUtil.show(getContext(), "请打开读写权限");
            }
        } else if (2000 == requestCode) {
            // These three codes belong to the picker. Each needs every permission granted, and any
            // denial answers the file chooser with null.
            if (networkMonitor != null && getPermissionHelper().allGranted(grantResults)) {
                networkMonitor.openAlbum();
            } else {
                cancelFileChooser();
            }
        } else if (2001 == requestCode) {
            if (networkMonitor != null && getPermissionHelper().allGranted(grantResults)) {
                networkMonitor.openCamera();
            } else {
                cancelFileChooser();
            }
        } else if (2003 == requestCode) {
            if (networkMonitor != null && getPermissionHelper().allGranted(grantResults)) {
                networkMonitor.deliverSelectedImage();
            } else {
                cancelFileChooser();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 300 with result 301 refreshes after 100 ms through message 2. 101 with any result except
        // cancel reloads with the new login cookie. 4119 and 4120 finish the file chooser. Every
        // other code goes to the picker, the dialog helper and super.
        if (requestCode == 300 && resultCode == 301) {
            messageHandler.sendEmptyMessageDelayed(2, 100);
        } else if (requestCode == 101) {
            if (resultCode != Activity.RESULT_CANCELED) {
                reloadAfterLogin();
            }
        } else if (requestCode == 4119) {// H5文件选择的拍照结果
            handleCameraResult(requestCode, resultCode, data);
        } else if (requestCode == 4120) {
            // A null result (the picker was backed out of) answers the chooser with null.
            if (data == null) {
                cancelFileChooser();
            } else {
                handleGalleryResult(data);
            }
        } else {
            // 拍照或选择相册图片
            networkMonitor.onActivityResult(requestCode, resultCode, data);

            if (jsDialogHelper != null) {
                jsDialogHelper.onActivityResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Re-sends the token cookie for the normalized current URL, then reloads so the page sees the
     * new login. With no URL it only reloads.
     */
    private void reloadAfterLogin() {
        String url = webView.getUrl();
        if (!TextUtils.isEmpty(url)) {
            String formattedUrl = UrlBuilder.normalize(url);
            syncCookie(formattedUrl, UserAccountPrefs.getInstance().getString("token"));
        }

        webView.reload();
    }

    /**
     * An existing capture file is announced to the media scanner even when the capture was
     * cancelled. Only RESULT_OK delivers the file Uri, and any other result delivers null. Both
     * callbacks and the video flag are cleared afterwards.
     */
    private void handleCameraResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;

        File file = new File(cameraFilePath);
        if (!file.exists()) {
            ToastUtil.show(getContext(), "上传失败");
        } else {
            uri = Uri.fromFile(file);

            // 通知系统相册刷新
            Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            getContext().sendBroadcast(mediaIntent);
        }

        if (resultCode != Activity.RESULT_OK) {
            uri = null;
        }

        if (fileChooserCallbacks != null) {
            fileChooserCallbacks.onReceiveValue(uri != null ? new Uri[] {uri} : null);
        } else if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(uri);
        }

        fileChooserCallbacks = null;
        fileChooserCallback = null;
        captureVideo = false;
    }

    /**
     * A result without a Uri cancels the chooser. Either way both callbacks and the video flag are
     * cleared at the end.
     */
    private void handleGalleryResult(@NonNull Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            Uri[] uris = new Uri[1];
            if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                uris[0] = uri;

                if (fileChooserCallbacks != null) {
                    fileChooserCallbacks.onReceiveValue(uris);
                } else if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(uri);
                }
            } else {
                cancelFileChooser();
            }
        }

        fileChooserCallbacks = null;
        fileChooserCallback = null;
        captureVideo = false;
    }

    /**
     * Reports the close timing measured from the last resume. It stops the shake detector but
     * keeps shakeEnabled so onResume can restart it, then pauses the WebView and flushes pending
     * ad reports.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());

        // 页面关闭监测上报
        AdExposureReporter.sendTimestampedRequest(getActivity().getIntent().getStringExtra("pagemonitorclose"),
                System.currentTimeMillis() - pageStartTime);
        if (jsBridge != null) {
            jsBridge.onWebViewPause();
        }

        if (shakeDetector != null) {
            shakeDetector.stop();
        }
        webView.onPause();

        AdExposureReporter.flushPendingReports();
        super.onPause();
    }

    /**
     * 处理返回键。
     *
     * @return true 已处理
     */
    public boolean handleBackPressed() {
        if (isAdded()) {
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (jsBridge != null) {
                    jsBridge.rotate(jsBridge.VERTICAL_FLAG);
                }
                return true;
            }
            if (jsDialogHelper != null && jsDialogHelper.isShowing()) {
                jsDialogHelper.dismiss();
                return true;
            }
            if (isBlankPage()) {
                return false;
            }
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
    }

    /**
     * pageStartTime resets first, so the open timing and the next close timing are measured from
     * this resume. Shake detection restarts only if the page turned it on, and a login change
     * since the last check reloads the page with the new cookie.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortemex.news2.fragment.WebFragment");

        pageStartTime = System.currentTimeMillis();
        webView.onResume();
        if (jsBridge != null) {
            jsBridge.onWebViewResume();
        }

        if (shakeEnabled && shakeDetector != null) {
            shakeDetector.start();
        }
        if (checkLoginChanged()) {
            reloadAfterLogin();
        }
        super.onResume();

        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortemex.news2.fragment.WebFragment");
    }

    /**
     * Captured when the fragment is constructed. checkLoginChanged compares and updates it, so
     * each change causes one reload. Logged out at creation and logged in elsewhere gives true on
     * the next resume, then false after that.
     */
    private boolean loginState = UserAccountPrefs.getInstance().isLoggedIn();
    private boolean checkLoginChanged() {
        boolean isLoginState = UserAccountPrefs.getInstance().isLoggedIn();
        boolean loginChanged = isLoginState != loginState;
        if (loginChanged) {
            loginState = isLoginState;
        }
        return loginChanged;
    }

    @Override
    public void onFragmentHide() {
        super.onFragmentHide();
    }

    private void unregisterRechargeReceiver() {
        if (rechargeReceiver != null) {
            getActivity().unregisterReceiver(rechargeReceiver);
        }
    }

    /**
     * The receiver, bridge and shake detector stop first. JavaScript is disabled and history
     * cleared before the WebView is destroyed, and the soft-key listener is removed last.
     */
    @Override
    public void onDestroy() {
        AppLogger.verbose(TAG, "onDestroy");
        unregisterRechargeReceiver();

        if (jsBridge != null) {
            jsBridge.onWebViewDestroy();
        }

        if (shakeDetector != null) {
            shakeDetector.stop();
        }

        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }

        SoftKeyUtil.setSoftKeyListener(getActivity(), null);

        super.onDestroy();
    }

    /**
     * Active only after onTouchArea sets touchStart >= 0 and touchEnd > 0. On ACTION_DOWN the band
     * becomes screen pixels: with touchStart 20, touchEnd 60, touchRange 100 and a view spanning
     * 200 to 1200, the band runs from 200 + 20*1000/100 = 400 to 800. Touches inside the band stop
     * parents from intercepting the gesture. It returns false so the WebView still handles every
     * event.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (touchStart >= 0 && touchEnd > 0) {
                float y = event.getRawY();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Rect rect = new Rect();
                    webView.getGlobalVisibleRect(rect);
                    int viewHeight = rect.bottom - rect.top;
                    int acceptHeightTop = rect.top + touchStart * viewHeight / touchRange;
                    int acceptHeightBottom = rect.top + touchEnd * viewHeight / touchRange;
                    if (acceptHeightTop < y && y < acceptHeightBottom) {
                        webView.requestDisallowInterceptTouchEvent(true);
                    } else {
                        webView.requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
            return false;
        }
    };

    /**
     * 记录H5中可交互区域，触摸落在区域内时不让父布局拦截事件
     *
     * @param touchStart 区域起点
     * @param touchEnd   区域终点
     * @param touchRange 页面总高度
     */
    @Override
    public void onTouchArea(final int touchStart, final int touchEnd, final int touchRange) {
        // touchRange must be nonzero whenever touchStart >= 0 and touchEnd > 0, because
        // touchListener divides by it.
        this.touchStart = touchStart;
        this.touchEnd = touchEnd;
        this.touchRange = touchRange;
    }


    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.fragment.WebFragment");

        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.fragment.WebFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Landscape makes the window full screen for video, and portrait restores the status bar.
     * Other orientations leave the flags alone.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Activity activity = VideoUtils.asActivityFromThemeWrapper(getContext());
        if (activity != null && !activity.isFinishing()) {
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * evaluateJavascript needs KitKat. The check is skipped when the fragment is gone or privacy
     * consent is missing.
     */
    private void checkShakeSupport() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !ViewUtils.isFragmentGone(this)) {
            if (webView != null && PrivacyDialogUtil.isPrivacyAgreed()) {
                webView.evaluateJavascript("javascript:isNeedListenShake()", value -> onShakeSwitch(value));
            }
        }
    }

    /**
     * The value is JSON-encoded, so a numeric 1 from the page arrives as the text 1 and turns
     * shaking on. Any other value, including a quoted string, turns it off.
     */
    private void onShakeSwitch(String value) {
        ShakeJSInterface shakeJSInterface = new ShakeJSInterface();
        if (TextUtils.equals(value, "1")) {
            shakeJSInterface.shakeOn();
        } else {
            shakeJSInterface.shakeOff();
        }
    }

    public void hideTopBarView() {
        if (!isAdded()) return;
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    public void showTopBar() {
        if (!isAdded()) return;
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(final String title) {
        if (!isAdded()) return;
        if (topBar != null) {
            topBar.setTitle(title);
        }
    }

    /**
     * Stops the load and replaces it with about:blank, so the failed page is not shown.
     * isBlankPage relies on that URL to detect the error state, and the retry view covers it.
     */
    private void showLoadError() {
        webView.stopLoading();
        webView.loadUrl("about:blank");
        retryView.setVisibility(View.VISIBLE);
    }
}
