/*
 * Bridges the article WebView's script to native code. Page script calls the @JavascriptInterface
 * methods on a WebView background thread, so most of them hand UI work to the activity through
 * runOnUiThread. They answer the page by loading javascript: URLs such as athene.complete or
 * renderSurveyContentView. State shared across calls includes the current DocUnit and a queue of
 * image requests that loadImage fills and startDownload replays. It also includes the fold flags
 * read and set by a global-layout listener that the constructor and reset register, and a has-tap
 * flag kept on DocDetailActivity that blocks repeated navigation. Positions and heights from the
 * page arrive in CSS pixels and are scaled by display density before they reach the activity.
 */
package com.tortemex.news2.doc_detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.DocDetailActivity;
import com.tortemex.news2.activity.SlideActivity;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.Meta;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SurveyList;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.manager.ChannelId;
import com.tortemex.news2.doc_detail.docCardAd.DocCardAdHelper;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;
import com.tortemex.news2.survey.SurveyStaticExtra;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.download.extend.apk.DownloadParam;
import com.tortemex.news2.widget.IfengWebView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.LinkRouter;
import unnamed.ActivityStateUtil;
import unnamed.InfoFlowManager;
import unnamed.AssetFileCopier;
import unnamed.AppConfig;
import unnamed.BitmapLoadCallback;
import unnamed.ChannelCardUtil;
import unnamed.ChannelItemRenderUtil;
import unnamed.DeviceUtil;
import unnamed.DeviceUtils;
import unnamed.DialogHelper;
import unnamed.DimenUtil;
import unnamed.DocDetailParams;
import unnamed.DocTopBanner;
import unnamed.DocWebFinishObserver;
import unnamed.DownloadManager2;
import unnamed.DrawableLoader;
import unnamed.EventActionHandler;
import unnamed.FollowManager;
import unnamed.ImageLoader;
import unnamed.JsonSerializer;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.PopupUtil;
import unnamed.PushFeedbackDialog;
import unnamed.DeviceInfoUtils;
import unnamed.SearchLauncher;
import unnamed.StringEncoder;
import unnamed.SurveyVoteContainer;
import unnamed.ThemeUtil;
import unnamed.ToastUtil;

/**
 * 文章页JS 交互类
 *
 */
@NBSInstrumented
public class DetailJsInterface {

    /**
     * Log tag used by initAudioLayout and getIfengHrefByHrefAndType; the other log calls pass
     * their own tags.
     */
    private static final String TAG = "DetailJsInterface INFO:CONSOLE";

    private Activity mActivity;
    private DocUnit mUnit;
    private DocWebFinishObserver docWebFinishObserver;
    private DocDetailParams mPageMessage;

    private IfengWebView mContentView;

    private Handler mHandler;

    private Channel mChannel;

    private ViewGroup topAreaWrapper;

    /**
     * Concurrent queue, because loadImage adds to it on the JavaScript bridge thread while
     * startDownload iterates it on the UI thread. reset clears it when the interface is reused for
     * another document.
     */
    private ConcurrentLinkedQueue<ImageRequest> mTasks = new ConcurrentLinkedQueue<>();

    private ViewGroup webViewWrapperView;
    /**
     * Starts true and is set false once the user confirms the download dialog in
     * jumpIfengVideoApp, so that dialog is offered at most once per instance.
     */
    private boolean canDownLoadVideoApp = true;

    /**
     * Image request from the page, kept so that it can be run later by runImageTask. The elementId
     * names the page element, and loadMode with applyLoadMode decides which placeholder mode is
     * shown when the image is not downloaded.
     */
    class ImageRequest {
        public final String elementId;
        public final String imageUrl;

        public final String loadMode;
        public final boolean applyLoadMode;

        public ImageRequest(String id, String url, String inClass, String loadMode, boolean applyLoadMode) {
            this.elementId = id;
            this.imageUrl = url;
            this.loadMode = loadMode;
            this.applyLoadMode = applyLoadMode;
        }
    }

    /**
     * Runnable posted to the UI thread to put an image, or a placeholder when imagePath is null,
     * into a page element. It does nothing if the WebView reference is null.
     */
    class ImageShowTask implements Runnable {
        private String elementId;
        private String imagePath;
        private boolean isPlaceholder;
        private String loadMode = null;

        public ImageShowTask(String elementId, String imagePath, boolean isPlaceholder) {
            this.elementId = elementId;
            this.imagePath = imagePath;
            this.isPlaceholder = isPlaceholder;
        }

        public ImageShowTask(String elementId, String imagePath, boolean isPlaceholder, String loadMode) {
            this.elementId = elementId;
            this.imagePath = imagePath;
            this.isPlaceholder = isPlaceholder;
            this.loadMode = loadMode;
        }

        @Override
        public void run() {
            if (mContentView != null) {
                // With no loadMode the isPlaceholder flag is passed through. With a loadMode the
                // placeholder flag is always passed as true, which is how runImageTask's fallback
                // branch shows a placeholder in that mode.
                if (loadMode == null) {
                    DrawableLoader.showImage(mContentView, elementId, imagePath, isPlaceholder);
                } else {
                    DrawableLoader.showImageWithLoadMode(mContentView, elementId, imagePath, true, loadMode);
                }
            }
        }
    }

    /**
     * Stores the collaborators and arms the fold listener at once, so folding can happen on the
     * first layout pass of the WebView.
     */
    public DetailJsInterface(Activity activity, ViewGroup wapper, DocUnit unit, DocDetailParams pm, IfengWebView webView, Handler handler) {
        this.mActivity = activity;
        this.mUnit = unit;
        // Clears any event link left on the unit, so onEventImgClick dispatches nothing until
        // showEventImg has loaded an event image for this document.
        mUnit.setEventLink(null);
        this.mPageMessage = pm;
        this.mContentView = webView;
        this.mHandler = handler;
        webViewWrapperView = wapper;
        addFoldLayoutListenerIfNeed();

    }

    /**
     * Re-arms this interface for a new document in the same WebView. It swaps the unit, clears
     * both fold flags and the queued image requests, removes the fold overlay and the fixed
     * wrapper height, and then registers the fold listener again. A null unit or WebView leaves
     * the old state untouched.
     */
    public void reset(DocUnit unit) {
        if (unit == null || mContentView == null || onWebViewLayoutListener == null) {
            return;
        }
        mUnit = unit;
        isAlreadyFold = false;
        isUnfoldByClick = false;
        if (mTasks != null) {
            mTasks.clear();
        }
        // The listener is removed before it is re-added further down, so it is never registered
        // twice on the view tree observer.
        mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(onWebViewLayoutListener);
        if (webViewWrapperView == null) {
            return;
        }
        // foldWebView adds its overlay as the wrapper's second child, so any child at index 1 is
        // the fold view from the previous document.
        if (webViewWrapperView.getChildCount() > 1) {
            webViewWrapperView.removeViewAt(1);
        }
        // WRAP_CONTENT undoes the fixed pixel height that foldWebView set, letting the wrapper
        // grow with the new article.
        ViewGroup.LayoutParams params = webViewWrapperView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        webViewWrapperView.setLayoutParams(params);
        addFoldLayoutListenerIfNeed();
    }


    public void setTopAreaWrapper(ViewGroup topAreaWrapper) {
        this.topAreaWrapper = topAreaWrapper;
    }

    /**
     * Registers the global-layout listener only when the activity is alive, all views exist, the
     * body has a positive foldRatio and isFoldAllowed passes. Otherwise the article is never
     * measured for folding.
     */
    private void addFoldLayoutListenerIfNeed() {
        if (ActivityStateUtil.isActivityDestroyed(mActivity) || mUnit == null || mContentView == null || webViewWrapperView == null) {
            return;
        }
        DocBody body = mUnit.getBody();
        if (body == null) {
            return;
        }
        double foldRatio = body.getFoldRatio();
        if (!isFoldAllowed() || foldRatio <= 0d) {
            return;
        }
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(onWebViewLayoutListener);

    }

    //已经折叠
    private boolean isAlreadyFold = false;
    /**
     * Runs after each layout pass of the WebView. It unregisters itself at once, and while folding
     * is still allowed it registers itself again, so it keeps measuring the growing page until a
     * fold happens. It stops once isAlreadyFold is set, on autoplay pages, or when folding is no
     * longer allowed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onWebViewLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removing first means that every early return below leaves the listener detached,
            // which ends the measuring for that document.
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(onWebViewLayoutListener);
            if (isAlreadyFold || mContentView == null || webViewWrapperView == null || ActivityStateUtil.isActivityDestroyed(mActivity)) {
                return;
            }
            if (mUnit == null) {
                return;
            }
            DocBody body = mUnit.getBody();
            if (body == null) {
                return;
            }
            boolean isShortArticle;
            double foldRatio = body.getFoldRatio();
            if (isFoldAllowed() && foldRatio > 0d) {
                // Autoplay pages return before re-registering, so an autoplaying article is never
                // folded.
                if (mPageMessage.isAutoPlay()) {
                    return;
                }
                // Re-registered before measuring, so a page that is still too short to fold is
                // checked again on the next layout.
                mContentView.getViewTreeObserver().addOnGlobalLayoutListener(onWebViewLayoutListener);

                //获得WebView的原始高度
                int height = (int) (mContentView.getContentHeight() * mContentView.getScale());
                // Folding works in device pixels. The content height (CSS height × scale) is
                // compared with the screen height × foldRatio; for example, screen 2000 px × ratio
                // 1.5 gives foldHeight 3000 px.
                int windowHeight = DimenUtil.getScreenHeight(mActivity);
                double foldHeight = windowHeight * foldRatio;
                //短文,专有名词:如果文章的高度小于foldLimit*屏幕高度 则为短文
                if (body.getFoldLimit() > 0 && (body.getFoldLimit() * windowHeight) >= height) {
                    // With foldLimit 2 on a 2000 px screen, a page of up to 4000 px counts as
                    // short and stays unfolded, even when it is taller than foldHeight.
                    isShortArticle = true;
                } else {
                    isShortArticle = false;
                }
                Logger.verbose("foldWebView", "isShortArticle：" + isShortArticle + "，height：" + height + ",windowHeight:" + windowHeight + ",foldHeight:" + foldHeight);
                // Example: content height 6000 px and foldHeight 3000 px give percent (1 −
                // 3000/6000) × 100 = 50, the share of the article hidden below the fold.
                if (!isShortArticle && ((double) height) > foldHeight && !isAlreadyFold) {
                    //文章折叠
                    isAlreadyFold = true;
                    // isAlreadyFold is set before folding, so the next layout callback returns at
                    // once instead of adding a second overlay.
                    foldWebView(foldHeight, (int) ((1.d - (foldHeight / (double) height)) * 100));
                }
            }
        }
    };

    //调整WebView区高度
    @JavascriptInterface
    public void resize(final float height) {
        // Width fills the screen, and the height converts the page's CSS value to pixels by
        // density; for example, 300 at density 3 gives a 900 px WebView.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mContentView.setLayoutParams(new LinearLayout.LayoutParams(mActivity.getResources().getDisplayMetrics().widthPixels,
                        (int) (height * (mActivity.getResources().getDisplayMetrics().density))));
            }
        });

    }

    /**
     * 当前是否为wifi网络
     */

    @JavascriptInterface
    public boolean isWifiNet() {
        return NetworkUtils.isWifi();
    }

    /**
     * 根据视频大小(KB)生成播放按钮文字
     *
     * @param size
     */
    @JavascriptInterface
    public String getVideoSize(String size) {
        // Size is in KB. For "2048", 2048/1024 gives "2.0M播放". Empty input gives the plain play
        // label, and text that is not a number makes Float.parseFloat throw NumberFormatException
        // back to the caller.
        String result;
        if (TextUtils.isEmpty(size)) {
            result = "播放";
        } else {
            result = String.format("%.1f", Float.parseFloat(size) / 1024) + "M播放";
        }
        return result;
    }

    /**
     * 一键拨号
     *
     * @param mTel
     */
    @JavascriptInterface
    public void makeTelephone(String mTel) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        if (TextUtils.isEmpty(mTel)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + mTel));
        mActivity.startActivity(intent);
    }

    /**
     * 房产电话拨号
     *
     * @param mTel
     */
    @JavascriptInterface
    public void houseTelephone(String tag, String mTel) {
        if (TextUtils.isEmpty(mTel)) {
            return;
        }
        // Single quotes are removed from the number before it is put into the tel: URI.
        mTel = mTel.replace("\'", "");
        // The call_now action is reported with the document's static id and the caller's tag
        // before the dialer opens. A null body would throw here before any intent is sent.
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.call_now.toString())
                .addId(mUnit.getBody().getStaticId())
                .addTag(tag).start();
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + mTel));
        mActivity.startActivity(intent);

    }


    /**
     * 当前是否允许折叠
     */
    @JavascriptInterface
    public boolean isFoldAllowed() {
        // Folding needs the body's own flag, and no unfold click on this instance. When the global
        // fold switch is on, the app-wide foldEnabled flag must also be set. Any exception, for
        // example from a null body, counts as not allowed.
        try {
            if (AppConfig.foldSwitchOn) {
                return mUnit.getBody().isFoldAllowed() && !isUnfoldByClick && AppConfig.foldEnabled;
            } else {
                return mUnit.getBody().isFoldAllowed() && !isUnfoldByClick;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 是否展示全文
     */
    public boolean isUnFold() {
        return isUnfoldByClick;
    }

    /**
     * 强制全文展示
     */
    public void forceUnfold() {
        // Marks this instance as unfolded, which makes isFoldAllowed false from now on.
        isUnfoldByClick = true;
        // With the global switch on, folding is also turned off app-wide, so later articles stop
        // folding too.
        if (AppConfig.foldSwitchOn) {
            AppConfig.foldEnabled = false;
        }
    }

    private transient boolean isUnfoldByClick;

    /**
     * 展开全文
     */
    public void recordClickUnfold() {
        // Unfolds first, so the fold listener, if it runs again, finds folding disallowed and does
        // not fold again.
        forceUnfold();
        String simId = "";
        String channelId = "";
        // The static id falls back to the document id when empty. Any exception while reading it
        // leaves empty strings, and the report is still sent.
        try {
            simId = mUnit.getBody().getStaticId();
            if (TextUtils.isEmpty(simId)) {
                simId = mUnit.getBody().getDocumentId();
            }
            channelId = mUnit.getBody().getSubscribe().getCateid();

        } catch (Exception e) {

        }
        ActionStatistic.Builder builder = ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.deploy_docid)
                .addId(simId)
                .addSrc(channelId);
        //如果是推送则上报tag=t52
        if (TextUtils.equals("1", mUnit.getBody().getIsNativePush())) {
            // Native-push articles, where isNativePush equals "1", carry the extra tag on the
            // unfold report.
            builder.addTag(StatisticUtil.TagId.t52.toString());
        }
        builder.start();

    }

    /**
     * 是否推送页
     */
    @JavascriptInterface
    public boolean fromPush() {
        // Push detection compares the body's isNativePush with "1"; any other value, including
        // null, means not from push.
        return TextUtils.equals("1", mUnit.getBody().getIsNativePush());
    }

    /**
     * 自定义区域类型
     */
    @JavascriptInterface
    public String getNewsType() {
        // Returns null when there is no meta or its type is empty, so the page gets null rather
        // than an empty string.
        String type = null;
        Meta meta = mUnit.getMeta();
        if (meta != null && !TextUtils.isEmpty(meta.getType())) {
            type = meta.getType();
        }
        return type;
    }

    /**
     * 隐藏loading界面
     *
     * @param type
     */
    @JavascriptInterface
    public void hideLoadingMask(String type) {
        // The first call only records the page's mask type (a "0" is not stored). Once a type is
        // recorded, later calls ask the handler, with message 1, to hide the loading mask.
        if (!TextUtils.isEmpty(AppConfig.loadingMaskType)) {
            if (null == mHandler) {
                return;
            }
            // Message code 1 is interpreted by the handler's owner. With no handler, the method
            // returns before making the WebView focusable.
            mHandler.sendEmptyMessage(1);
        } else {
            if (!"0".equals(type))
                AppConfig.loadingMaskType = type;
        }
        // Reached after recording a type or after sending the hide message, so the WebView becomes
        // focusable in both cases.
        mContentView.setFocusable(true);
    }

    @JavascriptInterface
    public void webLog(String info) {
        Logger.info("Sdebug", "Log from JsInterface: " + info);
    }

    /**
     * 检查网络
     */

    @JavascriptInterface
    public int checkNetWorkState() {
        // Returns 1 when a network is available. Otherwise it shows the no-network toast and
        // returns 0, so the page can branch on the number.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.getInstance(mActivity).showNoNetworkToast();
            return 0;
        }
        return 1;
    }

    /**
     * 播放视频
     *
     * @param height
     * @param marginLeft
     * @param width
     * @param videoUrl
     * @param liveUrl
     * @param videoSize
     * @param posterUrl
     * @param source
     * @param category
     * @param tag
     * @param videoTitle
     * @param videoElementId
     */
    @JavascriptInterface
    public void playVideo(String height, String marginLeft, String width, String videoUrl,
                          String liveUrl, String videoSize, String posterUrl, String source,
                          String category, String tag, String videoTitle, String videoElementId) {
        // Dimensions from the page are CSS-pixel strings truncated to ints. Parsing stops at the
        // first failure and keeps the values parsed so far, and the rest stay 0.
        int w = 0, h = 0, dw = 0, ml = 0;
        try {
            w = (int) (Float.parseFloat(width));
            ml = (int) (Float.parseFloat(marginLeft));
            h = (int) (Float.parseFloat(height));
            // Display width is the screen width less the left margin on both sides; for example,
            // 1080 − 2×20 gives 1060.
            dw = mActivity.getResources().getDisplayMetrics().widthPixels - ml * 2;
        } catch (Exception e) {

        }
        // Final copies are needed because the values are captured by the Runnable posted to the UI
        // thread.
        final int widthPx = w, marginPx = ml, displayWidth = dw, heightPx = h;
        mPageMessage.setSource(source);
        mPageMessage.setCategory(category);
        // videoPlayUrl prefers the live URL when one is given and falls back to the plain video
        // URL.
        final String videoPlayUrl = TextUtils.isEmpty(liveUrl) ? videoUrl : liveUrl;
        String trueUrl = videoUrl;
        //区分播放地址
        if ("liveStream".equals(videoSize)) {
            // A videoSize of "liveStream" forces the live URL even if it is empty, which then ends
            // in the toast below.
            trueUrl = liveUrl;
        } else {
            // On other videos the live-preferring URL is used only when the global option is on
            // and the device is on Wi-Fi; otherwise videoUrl is played.
            if (AppConfig.preferLiveUrlOnWifi && NetworkUtils.isWifi()) {
                trueUrl = videoPlayUrl;
            }
        }
        //数据异常播放
        if (TextUtils.isEmpty(trueUrl)) {
            // The toast is posted to the UI thread because this method runs on the JavaScript
            // bridge thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(mActivity, "视频暂时不能播放哦");
                }
            });
            return;
        }
        final String playUrl = trueUrl;
        // Video setup touches views, so it runs on the UI thread with the resolved URL.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateAndPrepareVideo(widthPx, marginPx, displayWidth, heightPx, source, playUrl, videoTitle, videoElementId, posterUrl, category, tag);
            }
        });
    }

    //播放视频
    private void updateAndPrepareVideo(int widthPx, int marginPx, int displayWidth, int heightPx,
                                       String source, String videoPlayUrl, String videoTitle,
                                       String videoElementId,
                                       String posterUrl, String category, String tag) {
        // Network availability is checked again on the UI thread, since it may have changed after
        // playVideo was called.
        if (NetworkUtils.isNetworkAvailable()) {
            if (!TextUtils.isEmpty(videoPlayUrl) && mContentView != null) {
                // A missing video title falls back to the article title.
                if (TextUtils.isEmpty(videoTitle) && mUnit != null && mUnit.getBody() != null) {
                    videoTitle = mUnit.getBody().getTitle();
                }
                // Besides the page's layout values, the loader gets channel data and the tag,
                // video URL and subtitle stored on the page parameters.
                mContentView.getDocVideoHelper().loadVideo(marginPx, widthPx, displayWidth, heightPx,
                        mPageMessage.getChannel(), mPageMessage.getChannelId(), source, videoPlayUrl,
                        videoTitle, videoElementId, posterUrl, category, tag, mPageMessage.getTag(),
                        mPageMessage.getVideoUrl(), mPageMessage.getSubtitle(), false);
            } else {
                ToastUtil.show(mActivity, "暂时无法播放");
            }
        } else {
            ToastUtil.show(mActivity, "暂时无法播放");
        }
    }

    /**
     * 音频播放
     */
    @JavascriptInterface
    public void initAudioLayout(String height, String marginLeft, String width, String desc,
                                String audioName, String image, String times,
                                String audioUrlWifiOff, String audioUrlWifiOn,
                                String audioId, String title, String id) {
        Logger.verbose(TAG, String.format("initAudioLayout title=%s, id=%s", desc, id));
        // Dimensions are parsed as in playVideo; here a failure is printed and any unparsed values
        // stay 0.
        int w = 0, h = 0, dw = 0, ml = 0;
        try {
            w = (int) (Float.parseFloat(width));
            ml = (int) (Float.parseFloat(marginLeft));
            h = (int) (Float.parseFloat(height));
            dw = mActivity.getResources().getDisplayMetrics().widthPixels - ml * 2;

        } catch (Exception e) {
            e.printStackTrace();
        }
        final int displayWidth = dw;
        final int widthPx = w, marginPx = ml, heightPx = h;
        // The audio URL is chosen once, when the call arrives: the Wi-Fi URL on Wi-Fi, otherwise
        // the other one.
        final String audioUrl = NetworkUtils.isWifi() ? audioUrlWifiOn : audioUrlWifiOff;
        mActivity.runOnUiThread(() -> {
            if (mContentView != null) {
                final AudioPlayInfoBean audioBean = new AudioPlayInfoBean();
                audioBean.setAudioId(audioId);
                audioBean.setAudioStaticId(id);
                audioBean.setAudioTitle(desc);
                audioBean.setAudioDesc(audioName);
                audioBean.setAudioImg(image);
                audioBean.setDuration(times);
                audioBean.setAudioUrl(audioUrl);
                // The title argument supplies both document ids on the bean, and the bean's link
                // is built after all fields are set.
                audioBean.setDocId(title);
                audioBean.setDocStaticId(title);
                audioBean.setLink(audioBean.buildDocAudioLink());
                mContentView.getDocAudioHelper().initAudioLayout(audioBean, widthPx, marginPx, displayWidth, heightPx);
            }
        });
    }

    /**
     * 初始化卡片广告元素
     *
     * @param height
     */
    @JavascriptInterface
    public void initCardAdLayout(String height, int p) {
        // An unparseable height leaves the card ad height at 0.
        int h = 0;
        try {
            h = (int) (Float.parseFloat(height));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int position = p;
        final int viewHeight = h;
        // The 15 dp value is used as the side margin, and the width is the screen less both
        // margins; for example, at density 2 that is 1080 − 2×30 = 1020 px.
        final int tag = DimenUtil.dp2px(15);
        final int widthPx = DimenUtil.getScreenWidth(mActivity) - tag * 2;
        mActivity.runOnUiThread(() -> {
            if (mContentView != null) {
                new DocCardAdHelper(mContentView, mUnit).initCardAdLayout(viewHeight, tag, widthPx, position);
            }
        });
    }

    @JavascriptInterface
    public void popupLightbox(String[] imgUrls, int currentPosition, String url) {
        // Ignored while the activity's has-tap flag is set, which keeps a second tap from opening
        // another page.
        if (isHasTap()) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            try {
                // A non-empty url is URL-decoded first. A network URL becomes a "web" extension;
                // anything else must be JSON for an Extension with a type, or the tap is ignored.
                url = URLDecoder.decode(url, "UTF-8");
                Extension ex = null;
                if (URLUtil.isNetworkUrl(url)) {
                    ex = new Extension();
                    ex.setType("web");
                    ex.setUrl(url);
                } else {
                    ex = new JsonSerializer().fromJson(url, Extension.class);
                    if (ex == null || TextUtils.isEmpty(ex.getType())) {
                        return;
                    }
                }
                // The referrer is set to the current channel id before the link is opened on the
                // UI thread.
                if (ex != null)
                    ex.getPageStatisticBean().setRef(mPageMessage.getChannelId());
                final Extension link = ex;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinkRouter.openExtension(mActivity, link);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (null != imgUrls && imgUrls.length > 0) {
            // With no link, the image list opens a lightbox at the given position, but only if it
            // has at least one URL.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goToLightBox(imgUrls, currentPosition);
                }
            });
        }
    }

    private void goToLightBox(String[] imgUrls, int currentPosition) {
        // Slide-style articles reuse the activity's own intent with the unit attached. Other
        // articles open a popuplightbox extension with the URL array.
        if (isSlideStyle()) {
            // The current intent object is retargeted to SlideActivity, so any extras it already
            // carries go along with the slide data.
            Intent intent = mActivity.getIntent();
            intent.setClass(mActivity, SlideActivity.class);
            // 将数据设置给SlideActivity
            intent.putExtra("slideData", mUnit);
            intent.putExtra("currentPosition", currentPosition);
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            //在新闻详细页内启动LightBoxActivity
            Extension extension = new Extension();
            // The URL array and the position travel in the bundle under the keys the lightbox
            // reads.
            extension.setType("popuplightbox");
            Bundle bundle = new Bundle();
            bundle.putStringArray("imgUrls", imgUrls);
            bundle.putInt("curerntPosition", currentPosition);
            LinkRouter.startExtension(mActivity, extension, 1, null, 0, bundle, -1, new int[]{R.anim.in_from_translate, 0});
        }
        // Marks the tap as consumed in both branches, so further lightbox and jump calls are
        // ignored until the activity clears the flag.
        setHasTap(true);
    }

    /**
     * An article counts as slide style only when it has at least one slide and non-empty text; a
     * null body throws.
     */
    private boolean isSlideStyle() {
        boolean isSlideStyle = false;
        List<?> list = mUnit.getBody().getSlides();
        String text = mUnit.getBody().getText();
        if (list != null && list.size() > 0 && !TextUtils.isEmpty(text)) {
            isSlideStyle = true;
        }
        return isSlideStyle;

    }

    @JavascriptInterface
    public void loadImage(String id, String defaultUrl, String inClass, String loadMode, boolean applyLoadMode) {
        // Only queues the request; nothing loads until the page calls startDownload.
        mTasks.add(new ImageRequest(id, defaultUrl, inClass, loadMode, applyLoadMode));
    }

    /**
     * 主动下载图片
     */
    @JavascriptInterface
    public void loadImageDirectly(String id, String defaultUrl, String inClass, final String loadMode) {
        final String path = id;
        final String url = defaultUrl;
        // Unlike loadImage, this starts loading at once on the UI thread, and the result is shown
        // through imageLoaderCallback.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startLoadImage(path, url, loadMode);
            }
        });
    }

    @JavascriptInterface
    public void loadUserHeadImageDirectly(String id, String defaultUrl, String inClass, final String loadMode) {
        final String path = id;
        final String url = defaultUrl;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startLoadUserHeadImage(path, url, loadMode);
            }
        });
    }

    @JavascriptInterface
    public void startDownload() {
        // Runs every queued request in order on the UI thread. Requests are not removed here;
        // reset is what empties the queue.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Iterator<ImageRequest> itor = mTasks.iterator();
                while (itor.hasNext()) {
                    runImageTask(itor.next());
                }
            }
        });
    }

    /**
     * Shows, for one request, a cached file, a freshly downloaded file or a placeholder. Each
     * result is posted to the UI thread as an ImageShowTask.
     */
    void runImageTask(@NonNull ImageRequest requst) {
        if (ActivityStateUtil.isActivityDestroyed(mActivity)) {
            return;
        }
        // The URL is extracted from the page value first. If nothing usable remains, a bare
        // placeholder is shown and no download is tried.
        String imageUrl = DeviceUtils.extractUrl(requst.imageUrl);
        if (TextUtils.isEmpty(imageUrl)) {
            mActivity.runOnUiThread(new ImageShowTask(requst.elementId, null, true));
            return;
        }
        // 查找是否有本地缓存
        String localPath = DrawableLoader.getCachePath(imageUrl);
        // A cache hit is used only when the cached file is reported valid; otherwise the method
        // falls through to a download or a placeholder.
        if (!TextUtils.isEmpty(localPath) && DrawableLoader.isCacheValid(localPath)) {
            // 找到了已可显示
            mActivity.runOnUiThread(new ImageShowTask(requst.elementId, localPath, false));
        } else if (("forceLoad".equals(requst.loadMode) || !isSetNoImageModeAnd2G3G()) && NetworkUtils.isNetworkAvailable()
                && !TextUtils.isEmpty(imageUrl)) {
            // 下载到本地
            ImageLoader.loadFile(imageUrl, new BitmapLoadCallback() {
                @Override
                public void onSuccess(String path) {
                    // Download callbacks check the activity again, since it may have been
                    // destroyed while the file was loading.
                    if (ActivityStateUtil.isActivityDestroyed(mActivity)) {
                        return;
                    }
                    mActivity.runOnUiThread(new ImageShowTask(requst.elementId, path, false));
                }

                @Override
                public void onFailure() {
                    if (ActivityStateUtil.isActivityDestroyed(mActivity)) {
                        return;
                    }
                    mActivity.runOnUiThread(new ImageShowTask(requst.elementId, null, true));
                }
            });

        } else {
            // Without a download, the placeholder uses the request's loadMode only when the
            // network is up and the page asked for it; otherwise it uses "forceLoad".
            mActivity.runOnUiThread(
                    new ImageShowTask(requst.elementId, imageUrl, true, (NetworkUtils.isNetworkAvailable() && requst.applyLoadMode)
                            ? requst.loadMode : "forceLoad"));
        }
    }

    /**
     * Returns false, so the download branches in runImageTask and loadAndShowImage depend only on
     * network availability.
     */
    public boolean isSetNoImageModeAnd2G3G() {
        return false;
    }

    // 跳转文章链接
    @JavascriptInterface
    public void jump(final String type, final String url, final String title, final String id) {
        // Jumps are dropped while a tap is pending, and the intent is built and started on the UI
        // thread.
        if (isHasTap()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JumpToArticle(type, url, title, id);
            }
        });
    }

    /**
     * Builds an intent by link type. "browser" opens the URL in an external viewer, and "web",
     * "webfull" and "ad" open AdDetailActivity. Other types get an intent with no action or
     * target.
     */
    public void JumpToArticle(String type, String url, String title, String id) {
        final Intent intent = new Intent();
        if ("browser".equals(type)) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
        } else if ("webfull".equals(type) || "web".equals(type) || "ad".equals(type)) {
            intent.setClass(mActivity, AdDetailActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("title", title);
        }
        // Every jump carries a page-statistic bean whose referrer is this document's id, plus the
        // channel name as an extra.
        PageStatisticBean bean = new PageStatisticBean();
        bean.setRef(mUnit.getBody().getDocumentId());
        intent.putExtra("action.com.ifeng.new2.page.statistic.bean", bean);
        intent.putExtra("extra.com.ifeng.news2.introduction", mPageMessage.getChannelName());//包含栏目信息
        // If startActivity throws, for example when nothing can handle the intent, the method
        // returns without the transition and without setting the has-tap flag.
        try {
            mActivity.startActivity(intent);
        } catch (Exception e) {
            return;
        }
        mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        setHasTap(true);

    }

    /**
     * Reports failure for a page option by calling athene.complete with status 0; exceptions from
     * loadUrl are ignored.
     */
    private void excuteFailed(String optionId) {
        try {
            if (mContentView != null) {
                mContentView.loadUrl("javascript:athene.complete('" + optionId
                        + "',0)");
            }
        } catch (Exception e) {

        }

    }

    /**
     * 获取屏幕的宽
     */
    @JavascriptInterface
    public int getScreenWidth() {
        // Returns the width in dp, the unit the page's layout uses.
        return DeviceInfoUtils.getScreenDpWidth(mActivity);
    }

    /**
     * 隐藏文章中心广告位
     */
    @JavascriptInterface
    public void setCenterAdHint() {
        // Turns the center ad off for the whole app, collapses its slot to zero height and reports
        // adclose.
        AppConfig.centerAdEnabled = false;
        setAdCenterHeight(0);
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.adclose).builder().runStatistics();
    }

    /**
     * 设置卡片广告位置
     */
    @JavascriptInterface
    public void setCardAdPosition(int y, int position) {
        // The page's y is in CSS pixels; for example, 100 at density 2.75 gives 275 px before it
        // is passed on with exposure false.
        int posY = (int) (y * mActivity.getResources().getDisplayMetrics().density);
        setAdCardPositionAndExposure(posY, false, position);
    }

    /**
     * 设置中心广告位置
     */
    @JavascriptInterface
    public void setCenterAdPosition(int y) {
        int posY = (int) (y * mActivity.getResources().getDisplayMetrics().density);
        setAdCenterPosition(posY);
        // Each new position resets the center ad's exposure to false, so the activity can track
        // exposure again from that position.
        isAdCenterExposure(false);
    }

    @JavascriptInterface
    public void setCenterAdHeight(int h) {
        // Converts the CSS-pixel height to device pixels by density, as the position setters do.
        int height = (int) (h * mActivity.getResources().getDisplayMetrics().density);
        setAdCenterHeight(height);
    }

    /**
     * This method and the three after it only forward to DocDetailActivity; hosted in any other
     * activity they do nothing.
     */
    public void setAdCenterHeight(int height) {
        if (mActivity instanceof DocDetailActivity)
            ((DocDetailActivity) mActivity).setCenterAdHeight(height);
    }

    public void setAdCenterPosition(int position) {
        if (mActivity instanceof DocDetailActivity)
            ((DocDetailActivity) mActivity).setCenterAdPosition(position);
    }

    public void isAdCenterExposure(boolean exposure) {
        if (mActivity instanceof DocDetailActivity)
            ((DocDetailActivity) mActivity).setCenterAdExposure(exposure);
    }

    public void setAdCardPositionAndExposure(int position, boolean exposure, int index) {
        if (mActivity instanceof DocDetailActivity)
            ((DocDetailActivity) mActivity).setCardAdPositionAndExposure(position, exposure, index);
    }

    @JavascriptInterface
    public void isSubscribe(final String docId) {
        // Reads the follow state on the UI thread and answers the page with athene.complete(docId,
        // 1, followed). If anything throws, the page gets no answer.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isFollowed = FollowManager.isFollowed(mUnit.getBody().getSubscribe().getFollowId());

                    if (mContentView != null) {
                        mContentView.loadUrl("javascript:athene.complete('" + docId + "',1," + isFollowed + ")");
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @JavascriptInterface
    public void windowClose(String id) {
        // The id argument is not used. Message 4 goes to the handler after 300 ms, and nothing is
        // sent when there is no handler.
        if (null == mHandler) {
            return;
        }
        mHandler.sendEmptyMessageDelayed(4, 300);
    }

    /**
     * 增加/取消订阅
     */
    @JavascriptInterface
    public void addSubscribe(String optionId) {
        // The subscribe data is read up front, so a body without subscribe info throws before any
        // request is made.
        final String cateId = mUnit.getBody().getSubscribe().getCateid();
        final String followId = mUnit.getBody().getSubscribe().getFollowId();
        final String cateName = mUnit.getBody().getSubscribe().getCatename();
        // The follow state is captured once. It decides between unsubscribe and subscribe, and the
        // callback reports the opposite state as the new one.
        final boolean isFollowed = FollowManager.isFollowed(followId);
        final String option = optionId;
        // The same callback serves both directions: on success it reports btnsub or btnunsub,
        // tells the page the new state and broadcasts a follow-count update; on failure it reports
        // status 0 to the page.
        FollowManager.FollowCallback callback = new FollowManager.FollowCallback() {
            @Override
            public void onSuccess() {
                new ActionStatistic.Builder().addId(StringEncoder.encodeSafe(cateId))
                        .addRecomToken(mPageMessage.getVideoUrl())
                        .addSimId(mPageMessage.getSubtitle())
                        .addType(isFollowed ? StatisticUtil.StatisticRecordAction.btnunsub : StatisticUtil.StatisticRecordAction.btnsub)
                        .addPty(StatisticUtil.StatisticPageType.article.toString())
                        .addSrc(StringUtil.encodeGetParamsByUTF_8(cateName))
                        .builder().runStatistics();

                final boolean followStatus = !isFollowed;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mContentView != null) {
                            mContentView.loadUrl("javascript:athene.complete('" + option + "',1," + followStatus + ")");
                        }
                    }
                });

                // A local broadcast, so only receivers registered in this app hear about the
                // changed follow count.
                Intent intentFollow = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intentFollow);
            }

            @Override
            public void onFailure() {
                mActivity.runOnUiThread(() -> excuteFailed(option));
            }
        };

        // Already following means this call unsubscribes; otherwise it subscribes with parameters
        // that carry the document id for statistics.
        if (isFollowed) {
            FollowManager.unsubscribe(followId, callback, true);
        } else {
            SubParamsBean followParams = new SubParamsBean();
            followParams.setContext(mActivity);
            followParams.setFollowId(followId);
            followParams.setType(mUnit.getBody().getSubscribe().getType());
            followParams.setStatisticId(mUnit.getBody().getDocumentId());
            followParams.setCallback(callback);
            FollowManager.subscribeWithToast(followParams);
        }
    }

    /**
     * 用户反馈
     */
    @JavascriptInterface
    public void toastFeedBack(final int y) {
        // The page's y is relative to the WebView, so the WebView's screen top plus a 22 dp offset
        // is added to place the dialog under the tapped spot.
        int docViewLocation[] = new int[2];
        mContentView.getLocationOnScreen(docViewLocation);
        final int feedTopY = y + docViewLocation[1] + DimenUtil.dp2px(22);
        // When the dialog finishes, the page's hideFeedShowSub is run through the WebView's own
        // post, since the callback may come from outside the UI thread.
        PushFeedbackDialog pushFeedDialog = new PushFeedbackDialog(mActivity, feedTopY, mPageMessage.getChannelId(), () -> mContentView.post(
                () -> mContentView.loadUrl("javascript:hideFeedShowSub()")
        ));
        PopupUtil.showDialogSafely(pushFeedDialog);
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.pushback.toString())
                .addId(mPageMessage.getChannelId())
                .start();

    }

    /**
     * 跳转订阅号
     *
     * @param optionId
     */
    @JavascriptInterface
    public void gotoSubscribe(String optionId) {
        // Nothing happens without subscribe info or when forbidJump is "1".
        DocBody.Subscribe s = mUnit.getBody().getSubscribe();
        if (s == null) {
            return;
        }
        if ("1".equals(s.getForbidJump())) {
            return;
        }
        //栏目类型跳转
        if ("source".equals(s.getType())) {
            // The "source" type opens the column with page_from fixed to "article"; every other
            // type uses the subscribe's redirect tab and marks the bundle as coming from a detail
            // page.
            mActivity.runOnUiThread(() -> toSubscribeColumn());
        } else {
            mActivity.runOnUiThread(() -> {
                Extension extension = new Extension();
                DocBody.Subscribe subscribe = mUnit.getBody().getSubscribe();
                extension.setType(subscribe.getType());
                PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
                pageStatisticBean.setRef(mUnit.getBody().getDocumentId());
                pageStatisticBean.setSrc(subscribe.getCateid());

                Bundle bundle = new Bundle();
                bundle.putString("ifeng.we.media.type", subscribe.getType());
                bundle.putString("ifeng.we.media.cid", subscribe.getCateid());
                bundle.putString("ifeng.we.media.name", subscribe.getCatename());
                bundle.putString("ifeng.we.media.desc", subscribe.getDescription());
                // The page_from value comes from the subscribe's redirect tab, unlike
                // toSubscribeColumn, which always sends "article".
                bundle.putString("ifeng.we.media.page_from", subscribe.getRedirectTab());
                bundle.putString("bannerName", subscribe.getCatename());
                bundle.putString("push", "true");
                bundle.putBoolean("DETAIL_PAGE", true);
                LinkRouter.openExtensionInChannelWithBundle(mActivity, extension, 1, null, bundle);
            });
        }
    }

    /**
     * Opens the subscription's column page with its type, id, name and description, using this
     * document as the referrer.
     */
    private void toSubscribeColumn() {
        DocBody.Subscribe subscribe = mUnit.getBody().getSubscribe();
        Bundle bundle = new Bundle();
        bundle.putString("ifeng.we.media.type", subscribe.getType());
        bundle.putString("ifeng.we.media.cid", subscribe.getCateid());
        bundle.putString("ifeng.we.media.name", subscribe.getCatename());
        bundle.putString("ifeng.we.media.desc", subscribe.getDescription());
        bundle.putString("ifeng.we.media.page_from", "article");
        Extension extension = new Extension();
        extension.setType(subscribe.getType());
        extension.getPageStatisticBean().setRef(mUnit.getBody().getDocumentId());
        LinkRouter.openExtensionInChannelWithBundle(mActivity, extension, 1, null, bundle);

    }

    /**
     * 跳到SlideActivity
     *
     * @param link
     */
    @JavascriptInterface
    public void goToSlide(final String link) {
        // The tap guard is checked before posting, and an empty link is dropped on the UI thread
        // before the slide page opens.
        if (isHasTap()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(link)) {
                    return;
                }
                Extension extension = new Extension();
                extension.setType("slide");
                extension.setUrl(link);
                PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
                pageStatisticBean.setRef(mPageMessage.getChannelId());
                Bundle results = new Bundle();
                results.putParcelable("extra.com.ifeng.news2.introduction", mPageMessage.getChannel());
                results.putString("extra.com.ifeng.news2.url", link);
                results.putString("extra.com.ifeng.news2.article_type", StatisticUtil.ArticleType.SLIDE.getAbbreviation());
                results.putBoolean("isRelationClick", true);
                // When the page parameters hold a channel with an id, that channel is added to the
                // extras and replaces the referrer that was set from getChannelId.
                if (mPageMessage.getChannel() != null && !TextUtils.isEmpty(mPageMessage.getChannel().getId())) {
                    results.putParcelable("extra.com.ifeng.news2.channel", mPageMessage.getChannel());
                    pageStatisticBean.setRef(mPageMessage.getChannel().getId());
                }
                // Flag 1 is the default; flag 8 is passed when this activity was started by an
                // ACTION_VIEW intent.
                int flag = 1;
                if (Intent.ACTION_VIEW.equals(mActivity.getIntent().getAction())) {
                    flag = 8;
                }

                LinkRouter.openExtensionWithFlag(mActivity, extension, flag);
                setHasTap(true);
            }
        });

    }

    @JavascriptInterface
    public void centerAdClick() {
        // Opens the channel item's link and reports the ad click. It does nothing without a
        // channel item or while a tap is pending, and it does not set the has-tap flag.
        if (isHasTap()) {
            return;
        }
        mActivity.runOnUiThread(() -> {
            if (mPageMessage.getChannelItem() == null) {
                return;
            }
            Extension extension = mPageMessage.getChannelItem().getLink();
            LinkRouter.openExtension(mActivity, extension);
            ChannelItemRenderUtil.reportAdClick(extension.getAsync_click(), extension, mPageMessage.getChannelItem().getAdId(),
                    mPageMessage.getChannelItem().getPid(), InfoFlowManager.getPicShowType(mPageMessage.getChannelItem()),
                    mUnit.getDocumentIdfromMeta());
        });
    }

    /**
     * 搜索
     */
    @JavascriptInterface
    public void goToSearch(final String keyword) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // searchWord is used only for the statistic. A keyword containing '#' loses its
                // first character, and one longer than 40 characters is cut to its first 40
                // characters, taken from the original keyword.
                String searchWord = keyword;
                if (!TextUtils.isEmpty(searchWord)) {
                    if (keyword.contains("#")) {
                        searchWord = keyword.substring(1);
                    }
                    if (keyword.length() > 40) {
                        searchWord = keyword.substring(0, 40);
                    }
                }

                new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.keywd)
                        .addSw(searchWord)
                        .addTag(StatisticUtil.TagId.t31.toString())
                        .addRecomToken(mPageMessage.getVideoUrl())
                        .addSimId(mPageMessage.getSubtitle())
                        .builder()
                        .runStatistics();

                // The search itself uses the original keyword, with its first character removed
                // when it contains '#'. For example, "#abc" searches for "abc".
                if (keyword != null && !keyword.equals("") && keyword.contains("#")) {
                    String keyw = keyword.substring(1);
                    SearchLauncher
                            .openSearch(mActivity, keyw,
                                    mPageMessage.getChannelId(), 21, "search");
                } else {
                    SearchLauncher.openSearch(mActivity, keyword,
                            mPageMessage.getChannelId(), 21, "search");
                }
            }
        });

    }

    @JavascriptInterface
    public void jumpIfengVideoApp(final String videoId) {
        // Ignored for an empty id or a finishing activity. Installation is checked on the UI
        // thread each time the method is called.
        if (!TextUtils.isEmpty(videoId) && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DeviceInfoUtils.checkVideoAppInstalled();
                    if (DeviceInfoUtils.isVideoAppInstalled) {
                        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.opvideo)
                                .addRecomToken(mPageMessage.getVideoUrl())
                                .addSimId(mPageMessage.getSubtitle())
                                .builder()
                                .runStatistics();
                        // A custom-scheme URI that carries the video id. It is started only if
                        // some installed activity resolves it.
                        Uri uri = Uri.parse("ifengVideoPlayer://video/" + videoId + "/ifengnews");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        String category = Intent.CATEGORY_DEFAULT;
                        intent.addCategory(category);

                        if (DeviceUtil.isIntentResolvable(intent)) {
                            mActivity.startActivity(intent);
                        }
                    } else {
                        // If the app is missing, a confirm dialog offers the download. "Yes"
                        // downloads from the first video's Android URL and stops the dialog from
                        // appearing again; "No" does nothing, so the dialog can return on the next
                        // call.
                        if (canDownLoadVideoApp) {
                            DialogHelper.createConfirmDialog(mActivity, "下载提示",
                                    IfengNewsApp.getInstance().getString(R.string.ifeng_video_app_load_dialog_title),
                                    "是", "否",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            canDownLoadVideoApp = false;
                                            downLoadApp(
                                                    mUnit.getBody().getVideos().get(0).getAndroid_downloadurl());
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }
                            );
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing for an empty URL. Otherwise it reports the download and hands the URL to the
     * app download manager with the app's display name.
     */
    private void downLoadApp(String url) {
        if (TextUtils.isEmpty(url) || null == mActivity) {
            return;
        }
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.download).builder().runStatistics();
        DownloadParam reqParam = new DownloadParam(url);
        reqParam.setAppName(mActivity.getString(R.string.ifeng_video_app));
        DownloadManager2.getInstance().downloadApp(mActivity, reqParam);
    }

    /**
     * 加载中广设置
     */
    @JavascriptInterface
    public void getBodyAdImage(String picurl) {
        // The picture is fetched by getBodyAdImageNative on the UI thread, and the result is
        // handed back to the page.
        final String url = picurl;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getBodyAdImageNative(url);
            }
        });
    }

    public void getBodyAdImageNative(String picutrl) {
        if (TextUtils.isEmpty(picutrl)) {
            return;
        }
        // On success the local file path is passed to the page; on failure the page receives the
        // string "none".
        ImageLoader.loadFile(picutrl, new BitmapLoadCallback() {
            @Override
            public void onSuccess(String path) {
                setBodyAdImage(path);
            }

            @Override
            public void onFailure() {
                setBodyAdImage("none");
            }
        });
    }

    /**
     * Calls the page's setBodyAd with the path; empty paths are dropped.
     */
    private void setBodyAdImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mContentView.loadUrl("javascript:setBodyAd('" + path + "')");
    }

    /**
     * 跳转按钮
     */
    @JavascriptInterface
    public void bodyAdClick(final String btnlink, String btntitle) {
        bodyAdActClick(btnlink, btntitle);
    }

    /**
     * 进入房产详情页
     */
    @JavascriptInterface
    public void houseLink(final String btnlink) {
        // Opens the link as a "web" extension inside the channel. Empty links are ignored, and no
        // statistic is recorded.
        if (!TextUtils.isEmpty(btnlink)) {
            Extension extension = new Extension();
            extension.setType("web");
            Bundle bundle = new Bundle();
            bundle.putString("URL", btnlink);
            LinkRouter.openExtensionInChannelWithBundle(mActivity, extension, 1, null, bundle);
        }

    }

    /**
     * Reports the ad click and opens the link as a web page, with the channel as referrer and the
     * button title in the bundle.
     */
    private void bodyAdActClick(String btnlink, String btntitle) {
        if (TextUtils.isEmpty(btnlink))
            return;
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.ckad).builder().runStatistics();
        Extension extension = new Extension();
        extension.setType("web");
        extension.getPageStatisticBean().setRef(mPageMessage.getChannelId());
        Bundle bundle = new Bundle();
        bundle.putString("URL", btnlink);
        bundle.putString("title", btntitle);
        LinkRouter.openExtensionInChannelWithBundle(mActivity, extension, 6, null, bundle);
    }

    @JavascriptInterface
    public boolean isChannelHasBodyAd() {
        // A body ad is offered only for the channel whose id matches ChannelId.korea, or for any
        // channel id containing "loc". No channel means no ad.
        Channel channel = mPageMessage.getChannel();
        if (channel == null) {
            return false;
        }
        if (ChannelId.korea.toString().equals(channel.getId())) {
            return true;
        }
        if (!TextUtils.isEmpty(channel.getId()) && channel.getId().contains("loc")) {
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public String getUpdateTime() {
        if (mUnit != null && mUnit.getBody() != null && !TextUtils.isEmpty(mUnit.getBody().getUpdateTime())) {
            return mUnit.getBody().getUpdateTime();
        }
        // The string "none__" tells the page that no update time is available.
        return "none__";
    }

    @JavascriptInterface
    public boolean isNightMode() {
        return ThemeUtil.isNightMode();
    }

    /**
     * The has-tap flag lives on DocDetailActivity. In any other host this always reads false and
     * setHasTap does nothing.
     */
    private boolean isHasTap() {
        if (mActivity instanceof DocDetailActivity) {
            return ((DocDetailActivity) mActivity).hasTap();
        }
        return false;
    }

    private void setHasTap(boolean hasTap) {
        if (mActivity instanceof DocDetailActivity) {
            ((DocDetailActivity) mActivity).setHasTap(hasTap);
        }
    }

    public Channel getChannel() {
        return mChannel;
    }

    public void setChannel(Channel channel) {
        this.mChannel = channel;
    }

    /**
     * Loads one image at once. On success the downloaded path is shown; on failure a failed state
     * is shown, both through imageLoaderCallback.
     */
    private void startLoadImage(final String id, String url, String loadMode) {
        BitmapLoadCallback callback = new BitmapLoadCallback() {
            @Override
            public void onSuccess(String path) {
                imageLoaderCallback(path, false, mUnit.getDocumentIdfromMeta(), id);
            }

            @Override
            public void onFailure() {
                imageLoaderCallback(null, true, mUnit.getDocumentIdfromMeta(), id);
            }
        };
        loadAndShowImage(id, url, mUnit, mContentView, loadMode, callback);
    }

    /**
     * Same as startLoadImage, except that a failed load shows a bundled default avatar, chosen by
     * night mode, as a normal image instead of a failure.
     */
    private void startLoadUserHeadImage(final String id, String url, String loadMode) {
        BitmapLoadCallback callback = new BitmapLoadCallback() {
            @Override
            public void onSuccess(String path) {
                imageLoaderCallback(path, false, mUnit.getDocumentIdfromMeta(), id);
            }

            @Override
            public void onFailure() {
                //加载失败时显示默认头像背景
                String fileName = isNightMode() ? "user_unlogined_background_1080_night.png"
                        : "user_unlogined_background_1080.png";
                String defaultPath = AssetFileCopier.copyAssetAndGetPath(mActivity, fileName);
                imageLoaderCallback(defaultPath, false, mUnit.getDocumentIdfromMeta(), id);
            }
        };
        loadAndShowImage(id, url, mUnit, mContentView, loadMode, callback);
    }

    private void loadAndShowImage(String id, String url, DocUnit unit, WebView view, String loadMode, BitmapLoadCallback callback) {
        Logger.verbose(mActivity, "loadAndShowImage:" + url);
        try {
            // prepareDoc runs before any lookup. If it throws, the image is skipped entirely.
            DrawableLoader.prepareDoc(unit.getDocumentIdfromMeta());
        } catch (Exception e) {
            Logger.warn(mActivity, "loadAndShowImage:" + e);
            return;
        }
        String imageUrl = null;
        String localPath = null;
        // Only network URLs are extracted and looked up in the cache; for any other URL both
        // imageUrl and localPath stay null.
        if (URLUtil.isNetworkUrl(url)) {
            imageUrl = DeviceUtils.extractUrl(url);
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            // 查找是否有本地缓存
            localPath = DrawableLoader.getCachePath(imageUrl);
        }
        // A cached path is shown at once, without a placeholder.
        if (!TextUtils.isEmpty(localPath)) {
            DrawableLoader.showImage(view, id, localPath, false);
        } else if (!"forceLoad".equals(loadMode) && isSetNoImageModeAnd2G3G() || !NetworkUtils.isNetworkAvailable()) {
            // Reached when no-image mode applies without "forceLoad", or when there is no network.
            // Offline it always uses "forceLoad" as the placeholder mode.
            DrawableLoader.showImageWithLoadMode(view, id, imageUrl, true,
                    NetworkUtils.isNetworkAvailable() ? loadMode : "forceLoad");
        } else {
            // Otherwise the file is downloaded, and the callback from startLoadImage or
            // startLoadUserHeadImage shows it.
            ImageLoader.loadFile(imageUrl, callback);
        }
    }

    /**
     * Nothing is shown when the WebView is gone or the document id is empty, because showDocImage
     * files the image under that id.
     */
    private void imageLoaderCallback(String path, boolean failed, String docId, String id) {
        if (mContentView != null && !TextUtils.isEmpty(docId)) {
            DrawableLoader.showDocImage(mContentView, id, path, failed, docId);
        }
    }

    @JavascriptInterface
    public void goToSearchTheme(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            try {
                // Removes every '#', not just the first, before running the normal search, so
                // goToSearch's own '#' handling no longer applies.
                keyword = keyword.replace("#", "");
            } catch (Exception e) {

            }
            goToSearch(keyword);
        }
    }

    /**
     * 获取文章页中的title,调用native方法设置该位置
     *
     * @param y
     */
    @JavascriptInterface
    public void setAuthorTitleBottomYDp(final int y) {
        // Reports where the author title ends, in device pixels, and only to a DocDetailActivity.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mActivity instanceof DocDetailActivity) {
            if (topAreaWrapper == null) {
                ((DocDetailActivity) mActivity).setAuthorTitleBottomY(DimenUtil.dp2px(y));
            } else {
                // With a top area above the WebView, its height is read after layout through post
                // and added; for example, 200 dp at density 3 is 600 px, plus a 150 px wrapper
                // gives 750 px.
                topAreaWrapper.post(() -> {
                    ((DocDetailActivity) mActivity).setAuthorTitleBottomY(DimenUtil.dp2px(y) + topAreaWrapper.getHeight());
                });
            }
        }
    }

    /**
     * 加载事件响应图片
     *
     * @param view
     * @param imageurl
     */
    public void showEventImg(Extension view, String imageurl, final int position, String title) {
        // Loads the event image, and only on success stores the link on the unit and shows the
        // image through the page's showBottomEventImg. Failures leave the page unchanged.
        if (TextUtils.isEmpty(imageurl)) {
            return;
        }
        final Extension myView = view;
        ImageLoader.loadFile(imageurl, new BitmapLoadCallback() {
            @Override
            public void onSuccess(String path) {
                if (!TextUtils.isEmpty(path)) {
                    if (mContentView == null) {
                        return;
                    }
                    // The link is saved on the unit here, so a later onEventImgClick can dispatch
                    // it.
                    mUnit.setEventLink(myView);
                    mContentView.loadUrl("javascript:showBottomEventImg('" + path + "','" + position + "','" + title + "')");
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @JavascriptInterface
    public void onEventImgClick(int position, String title) {
        // Dispatches whatever link showEventImg stored; before any event image has loaded this is
        // the null set in the constructor.
        EventActionHandler.dispatchExtension(mUnit.getEventLink(), position, title);
    }

    /**
     * Survey 初始加载完成
     *
     * @param y      投票区的Y坐标
     * @param height 投票区高度
     */
    public void docSurveyFinishLoad(int y, int height) {
        Logger.verbose("Survey", "docSurveyFinishLoad,offSetY:" + y + ",height:" + height);
        // Message 5 carries the survey's y in arg1 and its height in arg2. A negative y or a
        // missing handler sends nothing.
        if (mHandler != null && y >= 0) {
            mHandler.obtainMessage(5, y, height).sendToTarget();
        }
    }

    /**
     * sid 上报某一文章pv
     * docId 当前文章docid
     */
    @JavascriptInterface
    public void getSelectedText(String sid, String docId) {
        // Forwards the selection to DocDetailActivity only when both ids are non-empty and a
        // handler exists.
        if (mHandler != null && !TextUtils.isEmpty(docId) && !TextUtils.isEmpty(sid)) {
            if (mActivity != null && mActivity instanceof DocDetailActivity) {
                ((DocDetailActivity) mActivity).onTextSelected(sid, docId, true);
            }
        }
    }


    /**
     * 在webview中插入第index个投票视图，并通知页面渲染下一个
     */
    @JavascriptInterface
    public void addSurveyViewToWebView(final int posY, final String divId, final int index) {
        // Every exit path, including failures, calls renderNextSurveyView, so the page always
        // moves on to survey index + 1.
        if (posY < 0 || index < 0 || mContentView == null || TextUtils.isEmpty(divId)) {
            renderNextSurveyView(index);
            return;
        }
        List<SurveyList> dataList = mUnit.getBody().getSurveylist();
        // An index past the end of the body's survey list is skipped the same way as missing
        // survey data.
        if (index >= dataList.size()) {
            renderNextSurveyView(index);
            return;
        }
        SurveyList data = dataList.get(index);
        if (data == null || data.getSurveyinfo() == null || data.getResult() == null) {
            renderNextSurveyView(index);
            return;
        }

        mActivity.runOnUiThread(() -> {
            // The vote view is built, bound and wrapped in a FrameLayout that is added to the
            // WebView, then placed over the page's reserved div once its height is known.
            SurveyVoteContainer sr = new SurveyVoteContainer(mActivity, 1);
            final View voteView = sr.getView();
            sr.bind(data);
            if (voteView == null) {
                renderNextSurveyView(index);
                return;
            }
            if (mPageMessage != null) {
                SurveyStaticExtra surveyStaticExtra = new SurveyStaticExtra();
                surveyStaticExtra.setRecomToken(mPageMessage.getVideoUrl());
                surveyStaticExtra.setSimid(mPageMessage.getSubtitle());
                sr.setStaticExtra(surveyStaticExtra);
            }

            FrameLayout insertMainContainer = new FrameLayout(mActivity);
            insertMainContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mContentView.addView(insertMainContainer);
            insertMainContainer.addView(voteView);
            // Height is read in post, after layout, then converted to dp for the page. The div is
            // resized, the overlay moved to posY, and the next survey requested.
            insertMainContainer.post(() -> {
                int height = insertMainContainer.getHeight(); //实际px
                int changeHeight = DimenUtil.px2dp(height);
                if (changeHeight < 0) {
                    changeHeight = 0;
                }
                mContentView.loadUrl("javascript:changeSurveyDivHeight(" + changeHeight + ",'" + divId + "')");
                insertMainContainer.setY(posY);
                renderNextSurveyView(index);
                // Only the first survey, index 0, reports the finished load with its y and
                // measured height.
                if (index == 0) {
                    docSurveyFinishLoad(posY, insertMainContainer.getHeight());
                }
            });
            Logger.verbose("Survey", "addSurveyViewToWebView");
        });
    }

    //调用方法 renderSurveyContentView(index + 1)
    private void renderNextSurveyView(int index) {
        // Calls the page's renderSurveyContentView with index + 1 on the UI thread; for example,
        // index 0 asks for survey 1.
        mActivity.runOnUiThread(() -> {
            if (mContentView != null) {
                mContentView.loadUrl("javascript:renderSurveyContentView(" + (index + 1) + ")");
            }
        });
    }

    /**
     * 传递到main线程执行操作
     *
     * @param foldHeight 折叠后的高度(px)
     */
    public void foldWebView(final double foldHeight, final int percent) {
        // Clips the wrapper to foldHeight pixels and lays a fold bar over its bottom edge.
        // Clicking the bar removes it and restores the full height. Nothing happens for a
        // non-positive height or a missing wrapper.
        Logger.verbose("foldWebView", "foldHeight:" + foldHeight + "px,percent:" + percent);
        if (webViewWrapperView == null || mActivity == null || foldHeight <= 0d) {
            return;
        }
        mActivity.runOnUiThread(() -> {
            ViewGroup.LayoutParams params = webViewWrapperView.getLayoutParams();
            params.height = (int) (foldHeight);
            webViewWrapperView.setLayoutParams(params);
            // Inflated with the wrapper as parent but not attached, then added as the wrapper's
            // second child, the view that reset removes.
            View foldView = LayoutInflater.from(mActivity).inflate(R.layout.layout_doc_fold_view, webViewWrapperView, false);
            if (foldView != null) {
                // Kept invisible until its height is known, so it never shows at its initial
                // position before being moved to the bottom.
                foldView.setVisibility(View.INVISIBLE);
                webViewWrapperView.addView(foldView);
                foldView.post(() -> {
                    //获得折叠view的高度，并调整摆放的位置
                    int foldViewHeight = foldView.getHeight();
                    // For example, foldHeight 3000 px with a 200 px bar places the bar at y =
                    // 2800, so it ends exactly at the clipped edge.
                    double y = foldHeight - foldViewHeight;
                    foldView.setY((float) y);
                    foldView.setVisibility(View.VISIBLE);
                    Logger.verbose("foldWebView", "foldView height:" + foldViewHeight + " Y:" + y);
                });
                // Unfolding sets the wrapper to the current content height in pixels and records
                // the click. recordClickUnfold then blocks any later fold of this document.
                foldView.setOnClickListener((view) -> {
                    //删除折叠区，展开全文
                    webViewWrapperView.removeView(foldView);
                    int height = (int) (mContentView.getContentHeight() * mContentView.getScale());
                    ViewGroup.LayoutParams params1 = webViewWrapperView.getLayoutParams();
                    params1.height = height;
                    webViewWrapperView.setLayoutParams(params1);
                    recordClickUnfold();
                });
                TextView tipView = foldView.findViewById(R.id.fold_tip);
                // After 500 ms the hidden share is worked out again from the content height at
                // that moment, since the page may have grown. The tip changes only when the result
                // is above 0.
                tipView.postDelayed(() -> {
                    double height = (int) (mContentView.getContentHeight() * mContentView.getScale());
                    int percent1 = (int) ((1.d - (foldHeight / height)) * 100);
                    if (percent1 > 0) {
                        tipView.setText("加载剩余" + percent1 + "%");
                        Logger.verbose("foldWebView", "reset tip：加载剩余" + percent1 + "%");
                    }
                }, 500);
            }
        });

    }


    /**
     * 调用原生上边广告位
     *
     * @param x
     * @param y
     * @param w
     * @param h
     */
    @JavascriptInterface
    public void setDocInnerTopBanner(String x, String y, String w, String h) {
        Logger.verbose("topbanner", x + "===" + y + "===" + w);
        // Strings from the page are parsed as floats and truncated; the screen width less twice
        // the parsed y margin gives the width. Values stay 0 on a parse failure.
        final int marginPx, widthPx, xPx, heightPx;
        int wt = 0, mp = 0, ht = 0, xp = 0;
        try {
            ht = (int) (Float.parseFloat(w));
            mp = (int) (Float.parseFloat(y));
            xp = (int) (Float.parseFloat(x));
            wt = mActivity.getResources().getDisplayMetrics().widthPixels - mp * 2;
        } catch (Exception e) {

        }
        marginPx = mp;
        widthPx = wt;
        xPx = xp;
        heightPx = ht;
        // Shows nothing when the page parameters or their top banner are missing, or when the
        // activity is finishing.
        if (mPageMessage == null) {
            return;
        }
        if (mPageMessage.getTopBanner() == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(() -> {
            if (mContentView != null) {
                new DocTopBanner(mActivity, mContentView).show(heightPx, marginPx, widthPx, xPx, h, mPageMessage);
            }
        });
    }


    @JavascriptInterface
    public void log_d(String tag, String msg) {
        // Logs only when both tag and message are non-empty.
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            Logger.verbose(tag, "Log from JsInterface: " + msg);
        }
    }

    @JavascriptInterface
    public void notifyOnContentHasHeight(int count) {
        // Passes the page's count to the current observer, if one is set.
        if (this.docWebFinishObserver != null) {
            this.docWebFinishObserver.onContentHeight(count);
        }
    }

    @JavascriptInterface
    public String getIfengHrefByHrefAndType(String href, String type) {
        // With both values present, returns the JSON form of a typed Extension; otherwise the href
        // comes back unchanged.
        String ifenghref = href;
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(href)) {
            Extension ex = new Extension();
            ex.setType(type);
            ex.setUrl(href);
            ifenghref = new JsonSerializer().toJson(ex);
            Logger.verbose(TAG, "getIfengHrefByHrefAndType : " + ifenghref);
        }
        return ifenghref;
    }

    public void setDocWebFinishObserver(DocWebFinishObserver docWebFinishObserver) {
        // Any earlier observer is stopped before it is replaced, so two observers are never active
        // at once.
        destroyWebObserver();
        this.docWebFinishObserver = docWebFinishObserver;
    }

    public void destroy() {
        // Releases only the finish observer; the other references and listeners stay as they are.
        destroyWebObserver();
    }

    /**
     * Stops the current observer and clears the reference, so a repeated call does nothing.
     */
    public void destroyWebObserver() {
        if (this.docWebFinishObserver != null) {
            this.docWebFinishObserver.stopObserving();
            this.docWebFinishObserver = null;
        }
    }
}
