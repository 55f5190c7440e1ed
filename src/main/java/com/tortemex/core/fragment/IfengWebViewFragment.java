/*
 * Shows a web page inside a support-library fragment whose view tree is built in code: a WebView,
 * a centered one-shot loading animation, an error image and, in detail or config mode, a toolbar
 * placed at the top or bottom by configuration. onCreateView reads the arguments, builds the
 * layout, configures the WebView and loads the url taken from the Channel argument. Completion,
 * failure and address changes come back through onPageLoaded, showLoadError and setUrl. A
 * JavaScript bridge lets page scripts open detail screens, share, send statistics and ad records,
 * and read device and location values; bridge work that starts activities or touches views is
 * posted to the main thread. The url, anchor, loadError and startTime fields are shared between
 * the bridge, the toolbar clicks and the lifecycle callbacks.
 */
package com.tortemex.core.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.core.DetailActivity;
import com.tortemex.core.IfengEngine;
import com.tortemex.core.R;
import com.tortemex.core.bean.Channel;
import com.tortemex.core.view.IfengNewContentView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdRecordManager;
import unnamed.AdRequest;
import unnamed.AdRequestManager;
import unnamed.AppConfiguration;
import unnamed.AssetBitmapLoader;
import unnamed.ChromeClient;
import unnamed.ConfigUtil;
import unnamed.DeviceUtil;
import unnamed.BeanLoadTask;
import unnamed.BeanLoadListener;
import unnamed.LocationUtil;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.PageStat;
import unnamed.ShareRecord;
import unnamed.StatTracker;
import unnamed.WebClient;
import unnamed.WebViewSetup;

public class IfengWebViewFragment extends Fragment implements View.OnClickListener {

    /**
     * Current page address. It starts empty, is set from the channel's API in initArguments, and
     * is replaced by setUrl. The comment button appends the anchor to it.
     */
    private String url;

    /**
     * Mode string, "list_flag" by default. "detail_flag" and "config_flag" add the toolbar, and
     * only non-list modes update the toolbar buttons.
     */
    private String status;

    private RelativeLayout bottomBar;

    private ImageView retreatBtn;

    private ImageView forwardBtn;

    private ImageView refreshBtn;

    private ImageView shareBtn;

    private ImageView commentBtn;

    private TextView backHomeBtn;

    private ImageView loadingImage;

    private ImageView errorImage;

    private AnimationDrawable loadingAnimation;

    private WebView webView;

    private Channel channel;

    private ViewGroup detailBtnsLayout;

    /**
     * Created in onCreateView before the layout is built, because the loading animation posts a
     * delayed hide to it. onDestroy clears it.
     */
    private MessageHandler handler;

    private JsBridge jsBridge;

    /**
     * Set by showLoadError and cleared by reloadPage. While it is true, onPageLoaded does nothing,
     * so a delayed hide cannot cover the error image.
     */
    boolean loadError = false;

    private RelativeLayout rootLayout;

    /**
     * Fragment name supplied by the page through setAnchor. The comment button jumps to
     * url#anchor.
     */
    private String anchor;

    /**
     * Wall-clock milliseconds of the last channel view report. reportPageLeave measures the
     * viewing time from it.
     */
    private long startTime;

    private String shareKey;

    public IfengWebViewFragment() {
        // Defaults that hold when the arguments cannot be read: an empty url and list mode without
        // a toolbar.
        url = "";
        status = "list_flag";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = new MessageHandler();
        // The order matters. initArguments sets status, which buildLayout reads to decide on the
        // toolbar, and setupWebView needs the WebView that buildLayout creates.
        initArguments();
        buildLayout();
        setupWebView();
        webView.loadUrl(url);
        // For channel "sy", a view is reported only when IfengNewContentView.channelsChanged is
        // false. Otherwise only startTime is set and the flag is reset, so the next creation
        // reports normally.
        if ((!IfengNewContentView.channelsChanged) && channel != null && "sy".equals(channel.getId())) {
            reportPageView();
        } else if ("sy".equals(channel.getId())) {
            startTime = System.currentTimeMillis();
            IfengNewContentView.channelsChanged = false;
        }
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root layout is created without layout params, so the params given by the container
        // are widened here to fill it.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(lp);
        }
    }

    private void buildLayout() {
        rootLayout = new RelativeLayout(getActivity());
        rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        // The id is generated even when no toolbar is added. In that case the WebView's
        // BELOW/ABOVE rule names no sibling, and RelativeLayout lets the WebView fill the root.
        int bottomBarId = DeviceUtil.generateViewId();
        AppConfiguration config = IfengEngine.getInstance().getConfiguration();
        if (status.equals("detail_flag") || status.equals("config_flag")) {
            // Inflated with no parent. addView then gives it default RelativeLayout.LayoutParams,
            // which is why the cast on the next lines succeeds.
            bottomBar = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.detail_bottom_bar, null);
            rootLayout.addView(bottomBar);
            RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
            bottomBarParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            bottomBarParams.height = config.getBottomBarHeight();
            // Position 1 puts the bar at the top and any other value puts it at the bottom. The
            // WebView rule further down uses the same test so the two never overlap.
            if (config.getBottomBarPosition() == 1) {
                bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            bottomBar.setLayoutParams(bottomBarParams);
            bottomBar.setId(bottomBarId);

            retreatBtn = (ImageView) bottomBar.findViewById(R.id.retreat_btn);
            forwardBtn = (ImageView) bottomBar.findViewById(R.id.foward_btn);
            refreshBtn = (ImageView) bottomBar.findViewById(R.id.refresh_btn);
            shareBtn = (ImageView) bottomBar.findViewById(R.id.share_btn);
            commentBtn = (ImageView) bottomBar.findViewById(R.id.comment_btn);
            backHomeBtn = (TextView) bottomBar.findViewById(R.id.back_home_page);
            detailBtnsLayout = (ViewGroup) bottomBar.findViewById(R.id.detail_btns_layout);
            retreatBtn.setOnClickListener(this);
            forwardBtn.setOnClickListener(this);
            refreshBtn.setOnClickListener(this);
            shareBtn.setOnClickListener(this);
            commentBtn.setOnClickListener(this);
            backHomeBtn.setOnClickListener(this);

            updateBottomBar(url);
            // Detail mode hides refresh. Config mode keeps it.
            if (status.equals("detail_flag")) {
                refreshBtn.setVisibility(View.GONE);
            }
        }

        webView = new WebView(getActivity());
        rootLayout.addView(webView);
        RelativeLayout.LayoutParams webViewParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        webViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        webViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (config.getBottomBarPosition() == 1) {
            webViewParams.addRule(RelativeLayout.BELOW, bottomBarId);
        } else {
            webViewParams.addRule(RelativeLayout.ABOVE, bottomBarId);
        }
        webView.setLayoutParams(webViewParams);

        loadingImage = new ImageView(getActivity());
        rootLayout.addView(loadingImage);
        ViewGroup.LayoutParams loadingParams =loadingImage.getLayoutParams();
        // A square a quarter of the screen width, e.g. 270 x 270 px on a 1080 px wide display.
        loadingParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.25f);
        loadingParams.height = (int) (getResources().getDisplayMetrics().widthPixels * 0.25f);
        loadingImage.setLayoutParams(loadingParams);
        // Must run after loadingImage exists, since it sets the drawable on it and schedules the
        // 750 ms hide.
        startLoadingAnimation();
        RelativeLayout.LayoutParams loadingImgParams = (RelativeLayout.LayoutParams) loadingImage.getLayoutParams();
        loadingImgParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        errorImage = new ImageView(getActivity());
        rootLayout.addView(errorImage);
        RelativeLayout.LayoutParams errorParams = (RelativeLayout.LayoutParams) errorImage.getLayoutParams();
        errorParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        errorParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        errorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The 50 dp bottom padding lifts the image above true center, e.g. 150 px at density 3.
        errorImage.setPadding(0, 0, 0, (int) (50 * getResources().getDisplayMetrics().density));
        errorImage.setVisibility(View.GONE);
        // Network-error art by default. showLoadError may swap in server-error art.
        errorImage.setImageBitmap(AssetBitmapLoader.loadBitmap(getActivity(), "load_net_error.png"));
        // Taps on this image reach onClick, which reloads whether or not a toolbar exists.
        errorImage.setOnClickListener(this);
    }

    private void initArguments() {
        try {
            Bundle arguments = getArguments();
            // Any failure, such as missing arguments or a null channel, is logged and swallowed.
            // Fields assigned before the failure keep their new values and the rest keep the
            // constructor defaults.
            channel = arguments.getParcelable("content_key");
            status = arguments.getString("status_key", "list_flag");
            shareKey = arguments.getString("detail_share_key", "1");
            url = channel.getApi();
            if (status.equals("detail_flag")) {
                url = ConfigUtil.buildDetailUrl(channel.getApi());
                // loadingAnimation is only created later in buildLayout, so this start is skipped
                // on a first creation.
                if (loadingAnimation != null) {
                    loadingAnimation.start();
                }
            }
        } catch (Exception e) {
            Log.d("Error", "initData");
        }
    }

    /**
     * 配置WebView
     */
    protected void setupWebView() {
        // Shared settings are applied first. Subclasses may override the create methods and return
        // null to keep the WebView's default clients.
        WebViewSetup.setup(getActivity(), webView);
        WebChromeClient chromeClient = createChromeClient();
        if (chromeClient != null) {
            webView.setWebChromeClient(chromeClient);
        }
        WebViewClient client = createWebViewClient();
        if (client != null) {
            webView.setWebViewClient(client);
        }
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.requestFocus();

        // The debugging switch exists only from KitKat onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        jsBridge = new JsBridge();
        // Page script calls only the bridge methods marked @JavascriptInterface. These calls run
        // on the WebView's bridge thread, not the main thread.
        webView.addJavascriptInterface(jsBridge, "ifengPage");
    }

    protected WebChromeClient createChromeClient() {
        return new ChromeClient(this);
    }

    protected WebViewClient createWebViewClient() {
        return new WebClient(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeWebView();
        // History may have changed while paused, so the enabled state of the toolbar buttons is
        // recomputed.
        updateNavButtons();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops the pending delayed hide, delayed reload and detail/share messages so none
            // runs after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar fields are set only in detail or config mode, so these branches are guarded
        // by the bar's existence.
        if (bottomBar != null) {
            if (v == retreatBtn) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                // The check inside updateNavButtons is delayed 100 ms so the history reflects the
                // step just taken.
                updateNavButtons();
            } else if (v == shareBtn) {
                // Asks the page to start sharing by calling its script function. Share requests
                // from the page arrive in the bridge's share method.
                webView.loadUrl("javascript:perfromShare()");
            } else if (v == forwardBtn) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                updateNavButtons();
            } else if (v == commentBtn) {
                if (!TextUtils.isEmpty(anchor)) {
                    webView.loadUrl(url + "#" + anchor);
                    // Back is enabled at once rather than through the delayed history check.
                    retreatBtn.setEnabled(true);
                    forwardBtn.setEnabled(webView.canGoForward());
                }
            } else if (v == backHomeBtn) {
                // Closes the hosting activity.
                getActivity().finish();
            } else if (v == refreshBtn) {
                webView.reload();
            }
        }

        if (v == errorImage) {
            reloadPage();
        }
    }

    public void resumeWebView() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * 如果能回退，则回退并返回true，否则返回false
     */
    public boolean goBackIfPossible() {
        // Returns true only when a back step was taken. False means the history was empty and
        // nothing changed.
        boolean stillCanGoBack = false;
        if (webView.canGoBack()) {
            webView.goBack();
            stillCanGoBack = true;
        }
        return stillCanGoBack;
    }

    /**
     * Reached from the bridge's loadFinish and from the 750 ms hide in scheduleHideLoading.
     * Repeated calls only set the same visibilities again.
     */
    public void onPageLoaded() {
        if (!loadError) {
            webView.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.GONE);
            // The one-shot animation may still be playing when the page is ready.
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
            errorImage.setVisibility(View.GONE);
            updateNavButtons();
        }
    }

    public void showLoadError(int errorCode, String msg) {
        // Set first so that a later onPageLoaded cannot hide the error.
        loadError = true;
        // Server-type failures, including ERROR_UNKNOWN, show server art. Connection, lookup, SSL,
        // timeout, bad-URL, missing-file and unlisted codes show network art. For example,
        // ERROR_HOST_LOOKUP gives the network image and ERROR_AUTHENTICATION the server image.
        switch (errorCode) {
            case WebViewClient.ERROR_TOO_MANY_REQUESTS:
            case WebViewClient.ERROR_FILE:
            case WebViewClient.ERROR_REDIRECT_LOOP:
            case WebViewClient.ERROR_IO:
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
            case WebViewClient.ERROR_AUTHENTICATION:
            case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
            case WebViewClient.ERROR_UNKNOWN:
                errorImage.setImageBitmap(AssetBitmapLoader.loadBitmap(getActivity(), "load_server_error.png"));
                break;
            case WebViewClient.ERROR_FILE_NOT_FOUND:
            case WebViewClient.ERROR_BAD_URL:
            case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
            case WebViewClient.ERROR_TIMEOUT:
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_HOST_LOOKUP:
                errorImage.setImageBitmap(AssetBitmapLoader.loadBitmap(getActivity(), "load_net_error.png"));
                break;
            default:
                errorImage.setImageBitmap(AssetBitmapLoader.loadBitmap(getActivity(), "load_net_error.png"));
                break;
        }
        webView.setVisibility(View.GONE);
        loadingImage.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
    }

    private Intent buildShareIntent(String title, String url) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The shared text is the title and url joined by one space, offered through a system
        // chooser with a fixed title.
        shareIntent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        return Intent.createChooser(shareIntent, "分享到");
    }

    public void reloadPage() {
        loadError = false;
        loadingImage.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        // The reload goes through the handler, so onDestroy cancels it if the fragment dies within
        // the 500 ms. The loading animation is not restarted here.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                webView.reload();
            }

        }, 500);
    }

    /**
     * Created on the main thread in onCreateView, so its messages run there. what 1 opens a detail
     * screen for a Channel and what 2 starts a prepared share chooser.
     */
    class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    final Channel channel = (Channel) msg.obj;
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("detail_title_key", channel.getName());
                    intent.putExtra("detail_url_key", channel.getApi());
                    intent.putExtra("detail_id_key", channel.getId());
                    intent.putExtra("detail_type_key", channel.getType());
                    intent.putExtra("status_key", "detail_flag");
                    // The detail intent is kept in IfengNewsFragment.lastDetailIntent before the
                    // activity starts. The "detail_flag" status extra is set alongside it.
                    IfengNewsFragment.lastDetailIntent = intent;
                    startActivity(intent);
                    break;

                case 2:
                    Intent shareIntent = (Intent) msg.obj;
                    handler.removeMessages(3);
                    startActivity(shareIntent);
                    break;

            }
        }

    }

    class JsBridge {

        /**
         * Time of the last accepted gotoDetail, used to drop rapid repeat calls.
         */
        long lastGotoTime = 0;

        @Override
        @JavascriptInterface
        public String toString() {
            return super.toString();
        }

        @JavascriptInterface
        public void gotoDetail(final String title,
                               final String url,
                               final String id,
                               final String newlevel,
                               final String type,
                               final String updatetime,
                               final String ssid,
                               final String ch,
                               final String aTag,
                               final String recomToken)
        {
            Logger.debug("gotoDetail", "type : " + type);
            // 500ms内重复点击忽略
            if (TextUtils.isEmpty(url)
                    || System.currentTimeMillis() - lastGotoTime < 500L) {
                // Calls with an empty url, or within 500 ms of the last accepted call, are
                // dropped. Taps at 1000 and 1300 ms open once, and a tap at 1600 ms opens again.
                return;
            }
            lastGotoTime = System.currentTimeMillis();

            String channelStatistic = channel.getId();
            // The "local" channel is reported under the stored local code, falling back to "local"
            // when none is stored. reportPageView and reportPageLeave use the same rule.
            if ("local".equals(channelStatistic)) {
                channelStatistic = LocationUtil.getLocalCode(getActivity());
                if (TextUtils.isEmpty(channelStatistic)) {
                    channelStatistic = "local";
                }
            }

            // This local Channel describes the target article and shadows the fragment's channel
            // field from here on.
            final Channel channel = new Channel();
            channel.setName(title);
            channel.setApi(url);
            channel.setId(id);

            // 统计
            PageStat.PageStatBuilder builder = new PageStat.PageStatBuilder();
            builder.setId(id).setNewLevel(newlevel).setType(type)
                    .setUpdateTime(updatetime).setSsid(ssid)
                    .setCh(ch).setChannelStatistic(channelStatistic)
                    .setATag(aTag).setRecomToken(recomToken);

            PageStat stat = builder.build();
            stat.send();

            channel.setType(type);

            // Activities must be started on the main thread, so the detail channel is passed to
            // the handler as what 1.
            final Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = channel;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void innerSkip(final String title,
                              final String url,
                              final String id,
                              final String newlevel,
                              final String type,
                              final String updatetime,
                              final String ssid,
                              final String ch,
                              final String aTag,
                              final String recomToken) {
            // Sends only the statistic, with no navigation. The raw channel id is used without the
            // local-code substitution.
            Logger.debug("gotoDetail", "innerSkip : " + type);

            // 统计
            PageStat.PageStatBuilder builder = new PageStat.PageStatBuilder();
            builder.setId(id)
                    .setNewLevel(newlevel)
                    .setType(type)
                    .setUpdateTime(updatetime)
                    .setSsid(ssid)
                    .setCh(ch)
                    .setChannelStatistic(channel.getId())
                    .setATag(aTag)
                    .setRecomToken(recomToken);

            PageStat stat = builder.build();
            stat.send();
        }

        @JavascriptInterface
        public void setShareImage(String id, String url) {
            Logger.debug("IfengJSBridge", "id : " + id + " - url : " + url);
            // Stores the image url under the share id in the "shareImg" preferences, where share()
            // reads it back by the same id. The image is then requested through the engine's image
            // loader with empty callbacks.
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("shareImg", 0).edit();
            editor.putString(id, url);
            editor.apply();
            BeanLoadTask request =
                    new BeanLoadTask<>(url, new BeanLoadListener<String>() {
                        @Override
                        public void loadComplete(BeanLoadTask<?, ?, String> request) {

                        }

                        @Override
                        public void loadFail(BeanLoadTask<?, ?, String> request) {

                        }

                        @Override
                        public void postExecut(BeanLoadTask<?, ?, String> request) {

                        }
                    }, String.class, 258);
            IfengEngine.getInstance().getImageLoader().load(request);
        }

        @Deprecated
        @JavascriptInterface
        public void share(final String id, final String title, final String url, final String content){

        }

        @JavascriptInterface
        public void share(final String id, final String title, final String url, final String content, final String style) {
            Logger.debug("share", "id : " + id);
            if (IfengEngine.getInstance().getShareListener() != null) {
                String imageUrl = getActivity().getSharedPreferences("shareImg", 0).getString(id, "");
                ArrayList<String> imageList = new ArrayList<String>();
                imageList.add(imageUrl);
                IfengEngine.getInstance().getShareListener()
                        .onShare(getActivity(), id, content, url, style, title, imageList);
            } else {
                Intent intent = buildShareIntent(title, url);
                Message msg = handler.obtainMessage();
                msg.obj = intent;
                msg.what = 2;
                handler.sendMessage(msg);

                new ShareRecord.ShareRecordBuilder()
                        .setId(id)
                        .setContent(content)
                        .setPlatform("other")
                        .build()
                        .send();
            }
        }

        @JavascriptInterface
        public void perfromUpdate(String version, String updateUrl, String filter) {
            // Only acts when an update listener is registered, and passes it the fragment's
            // current url.
            if (IfengEngine.getInstance().getUpdateListener() != null) {
                IfengEngine.getInstance().getUpdateListener()
                        .onUpdate(version, updateUrl, filter, url, getActivity());
            }
        }

        @Deprecated
        @JavascriptInterface
        public void addInfoFlowRecord(String docID, String item, String editorType,String channelStatistic, String recomToken) {

        }

        @JavascriptInterface
        public void addRecordFromJson(String recordJson) {
            Logger.debug("addInfoFlowRecord", "recordJson : " + recordJson);
            try {
                JSONObject json = new JSONObject(recordJson);

                String channelStatistic = json.optString("channelStatistic");
                if (TextUtils.isEmpty(channelStatistic)) {
                    channelStatistic = channel.getId();
                }

                AdRecordManager.getInstance().addRecord(json.optString("docID"), json.optString("position")
                        , channelStatistic, json.optString("editorType")
                        , json.optString("recomToken"), json.optString("simid")
                        , json.optString("src"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String getAuthenticationID() {
            return DeviceUtil.getAuthenticationId(getActivity());
        }

        @JavascriptInterface
        public String getPublishID() {
            return ConfigUtil.getPublishId();
        }

        @JavascriptInterface
        public String getProID() {
            return ConfigUtil.getProId();
        }

        @JavascriptInterface
        public void sendAdvertReq(final String tag, final String position,String sIds, final String moveAdIds) {
            ArrayList<String> ads = splitIds(sIds);
            ads.addAll(splitIds(moveAdIds));
            if (ads.size() == 0) {
                return;
            }
            AdRequest request = new AdRequest();
            request.setTag(tag);
            request.setPosition(position);
            request.setIds(ads);
            AdRequestManager.getInstance().send(request);
        }

        /**
         * Null or empty input gives an empty list, and empty pieces are skipped, so ",x,,y" gives
         * [x, y].
         */
        private ArrayList<String> splitIds(String ids) {
            ArrayList<String> list = new ArrayList<String >();
            if (!TextUtils.isEmpty(ids)) {
                String [] strs = ids.split(",");
                for (int i = 0; i < strs.length; i++) {
                    if (!TextUtils.isEmpty(strs[i])) {
                        list.add(strs[i]);
                    }
                }
            }
            return list;
        }

        @JavascriptInterface
        public void clickAdCallback(String ids, final String tag, String position) {
            ArrayList<String> tmpList = splitIds(ids);
            if (tmpList != null) {
                for (String item : tmpList) {
                    if (!TextUtils.isEmpty(item)) {
                        BeanLoadTask request = new BeanLoadTask(item, null,
                                String.class, null, 257, false);
                        IfengEngine.getInstance().getBeanLoader().load(request);
                    }
                }
            }
            if (channel != null) {
                AdRecordManager.getInstance().addClickRecord(tag,position, channel.getId(), "adclick",null);
            }
        }

        @JavascriptInterface
        public String getLat() {
            return LocationUtil.getLatitude(getActivity());
        }

        @JavascriptInterface
        public String getLng() {
            return LocationUtil.getLongitude(getActivity());
        }

        @JavascriptInterface
        public void setLocal(final String localCode) {
            String oldLocalCode = LocationUtil.getLocalCode(getActivity());
            if (TextUtils.isEmpty(oldLocalCode) || !oldLocalCode.equals(localCode)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reportPageLeave();
                        LocationUtil.setLocalCode(getActivity(), localCode);
                        reportPageView();
                    }
                });
            }
        }

        @JavascriptInterface
        public int getWebViewHeight() {
            int height = 0;
            if (webView != null) {
                Rect rect = new Rect();
                webView.getGlobalVisibleRect(rect);
                webView.getLayoutParams();
                height = rect.height();
            }
            return height;
        }

        @JavascriptInterface
        public void loadFinish() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    onPageLoaded();
                }
            });
        }

        @JavascriptInterface
        public String getNetState() {
            return NetworkUtils.getNetworkType();
        }

        @JavascriptInterface
        public int getAndoirdVersionCode() {
            return Build.VERSION.SDK_INT;
        }

        @JavascriptInterface
        public void performStatistic(String type, String name) {
            StatTracker.getInstance().record(type, name);
        }

        @JavascriptInterface
        public void showInterestSelection() {
        }

        @JavascriptInterface
        public void openKeyboard(final int x, final int y) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    long downTime = SystemClock.uptimeMillis();
                    MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
                    MotionEvent upEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_UP, x, y, 0);
                    webView.dispatchTouchEvent(downEvent);
                    webView.dispatchTouchEvent(upEvent);
                    downEvent.recycle();
                    upEvent.recycle();
                }
            });
        }

        @JavascriptInterface
        public void setAnchor(String anchor) {
            IfengWebViewFragment.this.anchor = anchor;
        }
    }

    public void refreshApp() {
        // Runs the page's refresh function only while the fragment is attached.
        if (isAdded()) {
            webView.loadUrl("javascript:window.refreshAPP()");
        }
    }

    public void reportPageView() {
        // If the loader is still shown but its one-shot run has ended, it is replayed and another
        // delayed hide is scheduled.
        if (loadingImage.getVisibility() == View.VISIBLE && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
            scheduleHideLoading();
        }
        // The duration measured by reportPageLeave starts here.
        startTime = System.currentTimeMillis();
        PageStat.PageStatBuilder builder = new PageStat.PageStatBuilder();
        String channelStatistic = channel.getId();
        if ("local".equals(channelStatistic)) {
            channelStatistic = LocationUtil.getLocalCode(getActivity());
            if (TextUtils.isEmpty(channelStatistic)) {
                channelStatistic = "local";
            }
        }
        String type = channel.getType();
        builder.setId(channelStatistic).setType(type).build().send();
    }

    public void reportPageLeave() {
        // Resolves the same statistic id as reportPageView, so both ends of a visit are recorded
        // under one channel.
        String channelStatistic = channel.getId();
        if ("local".equals(channelStatistic)) {
            channelStatistic = LocationUtil.getLocalCode(getActivity());
            if (TextUtils.isEmpty(channelStatistic)) {
                channelStatistic = "local";
            }
        }
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        // Records the time elapsed since startTime under the "ch" category.
        StatTracker.recordDuration("ch", channelStatistic, startTime);
    }

    private void startLoadingAnimation() {
        // Ten asset frames, loadingLogo_1 to loadingLogo_10, lasting 850 ms in total. Being
        // one-shot, the animation stops on the last frame. The hide scheduled at 750 ms normally
        // removes it first unless a load error is showing.
        loadingAnimation = new AnimationDrawable();
        addAnimationFrame(loadingAnimation, 1, 100);
        addAnimationFrame(loadingAnimation, 2, 50);
        addAnimationFrame(loadingAnimation, 3, 50);
        addAnimationFrame(loadingAnimation, 4, 50);
        addAnimationFrame(loadingAnimation, 5, 50);
        addAnimationFrame(loadingAnimation, 6, 100);
        addAnimationFrame(loadingAnimation, 7, 150);
        addAnimationFrame(loadingAnimation, 8, 50);
        addAnimationFrame(loadingAnimation, 9, 100);
        addAnimationFrame(loadingAnimation, 10, 150);
        loadingAnimation.setOneShot(true);
        loadingImage.setImageDrawable(loadingAnimation);
        loadingAnimation.start();
        scheduleHideLoading();
    }

    private void addAnimationFrame(AnimationDrawable animation, int index, int duration) {
        Bitmap bitmap = AssetBitmapLoader.loadBitmap(getActivity(), "loadingLogo_" + index + ".png");
        animation.addFrame(new BitmapDrawable(bitmap), duration);
    }

    private void scheduleHideLoading() {
        // After 750 ms the loader is hidden even if the page has not signalled completion.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onPageLoaded();
            }
        }, 750);
    }

    private void updateBottomBar(String url) {
        // Urls containing either marker get the detail button group. All others get only the
        // back-home button.
        if (!url.contains("ifengNewsTopicSDK") && !url.contains("sharenews.f")) {
            detailBtnsLayout.setVisibility(View.GONE);
            backHomeBtn.setVisibility(View.VISIBLE);
        } else {
            detailBtnsLayout.setVisibility(View.VISIBLE);
            backHomeBtn.setVisibility(View.GONE);
        }
    }

    public void setUrl(String url) {
        // Empty urls are ignored. In list mode the url is only stored, since no toolbar exists.
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
            if (!status.equals("list_flag")) {
                updateBottomBar(url);
                updateNavButtons();
            }
        }
    }

    private void updateNavButtons() {
        if (!status.equals("list_flag")) {
            // Posted on the WebView, so it runs on the main thread after 100 ms, once the history
            // has settled. List mode has no buttons to update.
            webView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    retreatBtn.setEnabled(webView.canGoBack());
                    forwardBtn.setEnabled(webView.canGoForward());
                }
            }, 100);
        }
    }

}
