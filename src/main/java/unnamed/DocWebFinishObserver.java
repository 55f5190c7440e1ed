/*
 * Decides when a document WebView has finished loading by waiting for two signals: onPageFinished,
 * and a non-zero content height that is either polled every 150 ms or reported through
 * onContentHeight. When both have arrived, it sends message 3 to the result handler, delayed 2 s
 * for documents with a recovery URL. A 10-second fallback sends the same message even if a signal
 * is missing. At 60 seconds, or on invalid input, it reports a load error with device, memory and
 * WebView details. All timers run on timeoutHandler, and the finished flag keeps the result
 * message from being sent twice.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.report.ALevelInfo;
import com.tortemex.news2.bean.report.BLevelInfo;
import com.tortemex.news2.bean.report.DocWebLoadErrorReportBean;
import com.tortemex.news2.util.logreport.CustomError;
import com.tortemex.news2.util.logreport.HttpReportLogUtil;
import com.tortemex.news2.widget.IfengWebView;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 新闻详情页加载监听器
 * <p>
 * 主要用于监听onPageFinished方法和WEB加载完毕Set Content Height之间的回调关系。
 * </p>
 * <p>
 * 使用方法：
 * 1. 创建一个实例
 * 2. 调用{@link #startObserving}方法
 * 3. 调用{@link #onContentHeight}方法
 * 4. 调用{@link #onPageFinished}方法
 * 5. 通过Handler发送新闻加载完成消息
 * </p>
 */
@NBSInstrumented
public class DocWebFinishObserver {

    private static final String TAG = "DocWebFinishObserver";
    private IfengWebView webView;
    private DocUnit docUnit;

    private boolean hasHeight = false;
    private boolean pageFinished = false;
    /**
     * Set once the result is sent or the timers are cancelled; after that, the height,
     * page-finished and error paths no longer act.
     */
    private boolean finished = false;
    private boolean hasRecoveryUrl;
    /**
     * 0 means no resource error was recorded; reportLoadError then leaves the error fields unset.
     */
    private int errorCode;
    private String errorDescription;

    private String docDataJson;
    private boolean preload = false;
    private long startTime = 0;

    /**
     * 超时时长
     */
    private static final int TIMEOUT_WEB_LOAD = 60 * 1000;

    /**
     * After this many milliseconds, sendFinished runs even if the height or page-finished signal
     * is still missing.
     */
    private static final int TIME_WEB_HEIGHT_LOAD = 10000;

    /**
     * 用于返回结果的Handler
     */
    private Handler resultHandler;

    /**
     * Carries the three internal messages and the posted fallback and timeout runnables;
     * removeCallbacksAndMessages(null) clears all of them at once.
     */
    private Handler timeoutHandler;

    private static final int MSG_ERROR = 1001;

    private static final int MSG_TIMEOUT = 1002;

    private static final int MSG_CHECK_CONTENT_HEIGHT = 1003;

    /**
     * 创建观察者
     *
     * @param webView       加载用的WebView
     * @param docUnit       文档数据，必须包含meta信息, 否则在部分方法中会直接返回
     * @param resultHandler 用于返回新闻内容加载完成的Handler，为空时不会返回通知
     * @param detailParams  详情参数
     */
    public DocWebFinishObserver(IfengWebView webView, DocUnit docUnit, Handler resultHandler, DocDetailParams detailParams) {
        // Handler(Callback) binds to the constructing thread's Looper, so the observer must be
        // created on a thread that has one.
        this.timeoutHandler = new Handler(this::handleMessage);
        this.webView = webView;
        this.docUnit = docUnit;
        this.resultHandler = resultHandler;
        if (detailParams != null) {
            this.docDataJson = detailParams.getReferrer();
        }
        this.hasRecoveryUrl = this.docUnit != null && docUnit.getMeta() != null && !TextUtils.isEmpty(docUnit.getMeta().getRecoveryurl());
        // With a recovery URL, the height signal counts as already received, so only
        // onPageFinished is awaited.
        if (this.hasRecoveryUrl) {
            this.hasHeight = true;
        }
    }

    /**
     * Returns false, so the Handler's own handleMessage also sees each message after this
     * callback.
     */
    private boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            case MSG_ERROR:
                onLoadError();
                break;
            case MSG_TIMEOUT:
                onLoadTimeout();
                break;
            case MSG_CHECK_CONTENT_HEIGHT:
                checkContentHeight();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 开始监测
     * <p>
     * 每150ms检查一次WebView的Content Height，直至{@link #onContentHeight}被调用；
     * 10秒后直接通知加载完成，60秒后按超时处理。
     * </p>
     */
    public void startObserving(boolean parload) {
        // Clears timers from an earlier call so a restart does not leave duplicates queued.
        timeoutHandler.removeCallbacksAndMessages(null);
        if (resultHandler == null || webView == null || docUnit == null || docUnit.getMeta() == null) {
            // Invalid input is reported asynchronously through MSG_ERROR, which reaches
            // onLoadError.
            timeoutHandler.sendEmptyMessage(MSG_ERROR);
            return;
        }
        this.preload = parload;
        startTime = System.currentTimeMillis();
        AppLogger.verbose(TAG, "开始监测正文加载完成 超时限制：" + TIME_WEB_HEIGHT_LOAD + "ms");
        // Schedules the first poll at 150 ms, the fallback finish at 10 s and the timeout at 60 s;
        // tryFinish cancels all three once both signals arrive.
        timeoutHandler.sendEmptyMessageDelayed(MSG_CHECK_CONTENT_HEIGHT, 150);
        timeoutHandler.postDelayed(this::sendFinished, TIME_WEB_HEIGHT_LOAD);
        timeoutHandler.postDelayed(this::onLoadTimeout, TIMEOUT_WEB_LOAD);
    }

    /**
     * 确认WebView已经Set Content Height
     */
    public void onContentHeight(int height) {
        // Stops polling on any call, but only the first call before finishing counts as the height
        // signal.
        timeoutHandler.removeMessages(MSG_CHECK_CONTENT_HEIGHT);
        if (!finished && !hasHeight) {
            AppLogger.verbose(TAG, "onWebContentHasHeight:" + height);
            hasHeight = true;
            tryFinish();
        }
    }

    /**
     * WebView页面加载完成
     */
    public void onPageFinished() {
        if (!finished && !pageFinished) {
            AppLogger.verbose(TAG, "onWebPageFinished");
            pageFinished = true;
            tryFinish();
        }
    }

    /**
     * 加载WebView出现错误
     */
    public void onReceivedError(int errorCode, String description) {
        // Only records the error for a later report; it neither finishes nor cancels the
        // observation.
        this.errorCode = errorCode;
        this.errorDescription = description;
        AppLogger.verbose(TAG, "onReceivedError errorCode: " + errorCode + ", description: " + description);
    }

    /**
     * 停止监测
     */
    public void stopObserving() {
        // Nulling webView and resultHandler turns tryFinish, sendFinished and checkContentHeight
        // into no-ops for any callback still arriving.
        timeoutHandler.removeCallbacksAndMessages(null);
        webView = null;
        resultHandler = null;
    }

    /**
     * 尝试将结果返回
     */
    private void tryFinish() {
        if (finished || resultHandler == null || webView == null || docUnit == null || docUnit.getMeta() == null) {
            return;
        }
        if (hasHeight && pageFinished) {
            AppLogger.verbose(TAG, "加载完成,web load 用时：" + (System.currentTimeMillis() - startTime) + "ms");
            // Removes the pending fallback and timeout, so neither runs after a normal finish.
            timeoutHandler.removeCallbacksAndMessages(null);
            sendFinished();
        }
    }

    /**
     * 通知页面加载完毕
     */
    private void sendFinished() {
        if (finished || resultHandler == null || webView == null || docUnit == null || docUnit.getMeta() == null) {
            return;
        }
        // Set before sending, so the 10-second fallback and tryFinish cannot both send the
        // message.
        finished = true;
        if (hasRecoveryUrl) {
            resultHandler.sendEmptyMessageDelayed(3, 2000);
        } else {
            resultHandler.sendEmptyMessage(3);
        }
    }

    /**
     * 检查WebView渲染完成的Content Height
     */
    private void checkContentHeight() {
        if (finished || hasHeight || webView == null) {
            return;
        }
        // Content height is in CSS pixels and is scaled to view pixels; for example, 800 at scale
        // 2.0 gives 1600. Any positive value counts.
        int contentHeight =
                (int) (webView.getContentHeight() * webView.getScale());
        if (contentHeight > 0) {
            onContentHeight(contentHeight);
        } else {
            // Asks the page script to report its height back, then polls again. Removing first
            // keeps only one check queued.
            webView.loadUrl("javascript:notifyIfContentHasHeight()");
            timeoutHandler.removeMessages(MSG_CHECK_CONTENT_HEIGHT);
            timeoutHandler.sendEmptyMessageDelayed(MSG_CHECK_CONTENT_HEIGHT, 150);
        }
    }


    //--------------------------- 上报错误   ------------------------------

    /**
     * 页面加载错误
     */
    private void onLoadError() {
        if (finished) {
            return;
        }
        // cancelTimers marks the observer finished, so no result message follows error message 7.
        cancelTimers();
        if (resultHandler != null) {
            resultHandler.sendEmptyMessage(7);
        }
        AppLogger.verbose(TAG, "onError");
        reportLoadError("data_error");
    }

    /**
     * 页面加载超时
     */
    private void onLoadTimeout() {
        // Not guarded by finished, so it still runs at 60 s after the 10-second fallback. It
        // returns without reporting when the content now has height or the hosting activity is
        // destroyed.
        cancelTimers();
        if (webView != null) {
            int contentHeight =
                    (int) (webView.getContentHeight() * webView.getScale());
            if (contentHeight > 0) {
                return;
            }
            if (ViewUtils.isActivityDestroyed(VideoUtils.asActivityFromThemeWrapper(webView.getContext()))) {
                return;
            }
        }
        AppLogger.verbose(TAG, "onTimeout");
        // Reports the first missing signal; when both arrived, nothing is reported.
        if (!hasHeight) {
            reportLoadError("web_height_timeout");
        } else if (!pageFinished) {
            reportLoadError("page_finish_timeout");
        }
    }

    /**
     * 详情页加载异常上报
     */
    private void reportLoadError(@NonNull String errorType) {
        try {
            String documentId = null;
            if (docUnit != null) {
                documentId = docUnit.getDocumentIdfromMeta();
            }
            String userAgent = null;
            String contentHeight = null;
            if (webView != null) {
                WebSettings settings = webView.getSettings();
                if (settings != null) {
                    userAgent = settings.getUserAgentString();
                }
                contentHeight =
                        String.valueOf((int) (webView.getContentHeight() * webView.getScale()));
            }

            DocWebLoadErrorReportBean reportBean = new DocWebLoadErrorReportBean(documentId, errorType);
            reportBean.setWebViewUserAgent(userAgent);
            reportBean.setWebViewContentHeight(contentHeight);
            reportBean.setDocDataJson(this.docDataJson);
            reportBean.setPreload(preload);
            // errorCode stays 0 unless onReceivedError supplied another value.
            if (errorCode != 0) {
                reportBean.setWebResourceErrorCode(String.valueOf(errorCode));
                reportBean.setWebResourceErrorDescription(errorDescription);
            }
            ALevelInfo aLevelInfo = createALevelInfo();
            reportBean.setaLevelInfo(aLevelInfo);
            BLevelInfo bLevelInfo = createBLevelInfo();
            reportBean.setbLevelInfo(bLevelInfo);
            Gson gson = new Gson();
            String dataJson;
            // gson is non-null here, so the instanceof test is false and the instrumented
            // serializer is used.
            if (!(gson instanceof Gson)) {
                dataJson = gson.toJson(reportBean);
            } else {
                dataJson = NBSGsonInstrumentation.toJson(gson, reportBean);
            }
            HttpReportLogUtil.instance.reportCustom(CustomError.DOC_LOAD_WEB_ERROR, dataJson);
            AppLogger.verbose(TAG, "reportErrorInfo : " + dataJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ALevelInfo createALevelInfo() {
        ALevelInfo aLevelInfo = new ALevelInfo();
        try {
            // Model, OS version, brand and primary ABI are joined with spaces; a failure leaves
            // the device unset.
            aLevelInfo.setDevice(
                    DeviceUtil.getDeviceModel() + " " + DeviceUtil.getOsVersion()
                            + " " + DeviceUtil.getBrand() + " " + Build.CPU_ABI);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The account uid is attached only for a logged-in user.
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
            aLevelInfo.setGuid(UserAccountPrefs.getInstance().getString("uid"));
        }
        return aLevelInfo;
    }

    public static BLevelInfo createBLevelInfo() {
        BLevelInfo bLevelInfo = new BLevelInfo();
        bLevelInfo.setConfigIsDEGUG(AppConfig.isDebug);
        bLevelInfo.setDebugMode(IfengNewsApp.getInstance().isDebugMode());
        bLevelInfo.setNetWork(NetworkUtil.getNetTypeName());
        try {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) IfengNewsApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(info);
            // Memory figures are bytes converted to MB, either by dividing by 1024 twice or by
            // shifting right by 10 and then dividing by 1024; for example, 4294967296 bytes gives
            // 4096.0MB.
            bLevelInfo.setSystemTotalMemory(info.totalMem / 1024.0 / 1024.0 + "MB");
            bLevelInfo.setSystemRestMemory((info.availMem >> 10) / 1024.0 + "MB");
            bLevelInfo.setAppJVMMaxMemory(Runtime.getRuntime().maxMemory() / 1024.0 / 1024.0 + "MB");
            bLevelInfo.setAppJVMTotalMemory(Runtime.getRuntime().totalMemory() / 1024.0 / 1024.0 + "MB");
            bLevelInfo.setAppNativeHeapSize(Debug.getNativeHeapSize() / 1024.0 / 1024.0 + "MB");
        } catch (Exception e) {
            AppLogger.verbose(TAG, "getEnvironmentInfo - " + e.getMessage());
        }
        try {
            // Storage is added only when PackageUtil.TARGET_PACKAGE is not installed and the first
            // entry is non-zero. The second entry is divided by 1024 and printed to one decimal;
            // for example, 30720 gives 30.0G.
            if (!FileUtils.isPackageInstalled(IfengNewsApp.getInstance(), PackageUtil.TARGET_PACKAGE)) {
                double[] space = DeviceInfoUtils.getStorageSpaceMb();
                if (space != null && space[0] != 0) {
                    bLevelInfo.setsDAvailableSpace(String.format("%.1fG", space[1] / 1024.0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bLevelInfo;
    }

    /**
     * Setting finished here also stops tryFinish, sendFinished and checkContentHeight from acting
     * later.
     */
    private void cancelTimers() {
        finished = true;
        timeoutHandler.removeCallbacksAndMessages(null);
    }
}
