/*
 * Starts app downloads for ad extensions of type "download" or "tencentDownload".
 * startAdDownloadWithUrl tries the direct path first and falls back to the second type. Each path
 * returns true once it has claimed the extension, even when it only showed a no-network toast.
 * Direct downloads use the extension URL at once. The other type first requests the real address,
 * stores it on the extension, rewrites click-id placeholders in its tracking lists and then goes
 * through the shared startDownloadTask. A static set of in-flight request URLs, locked on itself,
 * blocks duplicate address requests across instances.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.NotificationInfo;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.GdtAdDownloadBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.download.core.constant.DownloadStatus;
import com.tortemex.news2.util.download.extend.apk.DownloadParam;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 统一处理 tencentDownload、download 两种广告下载
 */
public class AdDownloadManager {

    /**
     * Request URLs whose address lookup is in flight; each is added before the request and removed
     * in both callbacks, so a later tap can ask again after a failure.
     */
    private static HashSet<String> pendingUrls = new HashSet<>();

    public boolean startAdDownload(Context cxt, Extension extension) {
        return startAdDownloadWithUrl(cxt, null, extension);
    }

    /**
     * Returns false only when the context or extension is null, the type is neither one, or a
     * "download" extension has an empty URL.
     */
    public boolean startAdDownloadWithUrl(Context cxt, String url, Extension extension) {
        return startDirectDownload(cxt, url, extension) ||
                startGdtDownload(cxt, extension);
    }

    private boolean startGdtDownload(Context cxt, Extension extension) {
        if (cxt != null && isTencentDownload(extension)) {
            // tencent广告需要先请求获取下载地址
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtil.getInstance(cxt).showNoNetwork();
            } else {
                // An address stored by an earlier lookup skips the network request and serves as
                // both task id and download URL.
                String dstUrl = extension.getGdtAdDownloadUrl();
                if (!TextUtils.isEmpty(dstUrl)) {
                    startDownloadTask(cxt, dstUrl, dstUrl, extension);
                    AppLogger.verbose("AdDirectDownload", "已经获取过下载地址：" + dstUrl);
                } else {
                    String requestUrl = extension.getUrl();
                    boolean isNewRequest;
                    synchronized (pendingUrls) {
                        // add returns false when the URL is already pending, so a second tap
                        // during the lookup only logs.
                        isNewRequest = pendingUrls.add(requestUrl);
                    }
                    if (isNewRequest) {
                        requestDownloadUrl(cxt, requestUrl, extension);
                    } else {
                        AppLogger.verbose("AdDirectDownload", "正在请求下载地址");
                    }
                }
            }
            return true;
        }
        return false;
    }

    public boolean isTencentDownload(Extension extension) {
        return extension != null && TextUtils.equals(extension.getType(), "tencentDownload");
    }

    // 构造请求获取下载地址
    private void requestDownloadUrl(@NonNull Context context, @NonNull final String url,
                                    @NonNull final Extension extension) {
        AdClickPositionRecorder recorder = extension.getAdClickPositionRecorder();
        if (recorder == null) {
            recorder = new AdClickPositionRecorder();
        }
        // The URL passes through the extension's recorder, or a new one, before it is sent.
        String requestUrl = recorder.parseAdUrl(url);

        HttpClientHolder.getInstance().enqueue(requestUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                synchronized (pendingUrls) {
                    pendingUrls.remove(url);
                }
                AppLogger.verbose("AdDirectDownload", "请求下载地址失败:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    // The body is read on the HTTP callback thread, and parsing is posted to the
                    // main handler, so the extension updates and the download start run on the
                    // main thread.
                    String result = response.body().string();
                    IfengNewsApp.getInstance().getMainHandler().post(() -> parseDownloadResponse(result, extension, context));
                } else if (response.body() != null) {
                    response.body().close();
                }
                synchronized (pendingUrls) {
                    pendingUrls.remove(url);
                }
            }

            private void parseDownloadResponse(String result, Extension extension, Context context) {
                try {
                    JsonSerializer serializer = new JsonSerializer();
                    GdtAdDownloadBean info = NBSGsonInstrumentation.fromJson(serializer, result, GdtAdDownloadBean.class);
                    // Only a ret of "0" with non-null data starts a download; any other result, or
                    // a parse exception, is dropped after its trace is printed.
                    if (TextUtils.equals("0", info.getRet())) {
                        GdtAdDownloadBean.GdtAdDownloadData data = info.getData();
                        if (data != null) {
                            String clickId = data.getClickid();
                            String url = data.getDstlink();
                            // The address is stored before the download starts, so a later call
                            // takes the cached branch instead of requesting again.
                            extension.setGdtAdDownloadUrl(url);

                            // 有可能包含clickId参数需要替换
                            extension.setAsync_download(replaceClickId(extension.getAsync_download(), clickId));
                            extension.setAsync_downloadCompletedurl(replaceClickId(extension.getAsync_downloadCompletedurl(), clickId));
                            startDownloadTask(context, url, url, extension);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private boolean startDirectDownload(final Context cxt, String uri, Extension extension) {
        if (cxt != null && isDownloadType(extension)) {
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtil.getInstance(cxt).showNoNetwork();
            } else {
                String downloadUrl = extension.getUrl();
                // Returning false lets startAdDownloadWithUrl try the other type, which also
                // declines a "download" extension.
                if (TextUtils.isEmpty(downloadUrl)) return false;
                if (TextUtils.isEmpty(uri)) {
                    // Without a caller uri, the task id is derived by defaultIfEmpty from the
                    // package name and the download URL.
                    uri = DownloadFileUtils.defaultIfEmpty(extension.getPackage_name(), downloadUrl);
                }
                startDownloadTask(cxt, uri, downloadUrl, extension);
            }
            return true;
        }
        return false;
    }

    private static boolean isDownloadType(Extension extension) {
        return extension != null && TextUtils.equals(extension.getType(), "download");
    }


    private void startDownloadTask(@NonNull Context cxt, @NonNull String uri, @NonNull String downloadUrl, @NonNull Extension extension) {
        boolean canNotify = DeviceUtil.isNotificationEnabled(cxt)
                && DeviceUtil.isChannelEnabled(cxt, NotificationInfo.NotifyChannel.DOWNLOAD);
        // The uri is the task id used to look up an existing task, so repeated taps on the same ad
        // find the same status.
        DownloadStatus downloadStatus = AppDownloadManager.getInstance().getDownloadStatus(uri);
        // A download may start only when there is no status yet, or when the previous task is
        // paused, failed, cancelled, completed with its file deleted, or paused from a last
        // session.
        boolean downloadEnable = downloadStatus == null || (downloadStatus == DownloadStatus.DOWNLOAD_STATUS_PAUSE
                || downloadStatus == DownloadStatus.DOWNLOAD_STATUS_ERROR
                || downloadStatus == DownloadStatus.DOWNLOAD_STATUS_CANCEL
                || downloadStatus == DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL
                || downloadStatus == DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST);
        // The network alert applies only off Wi-Fi and only when a download would start. For
        // example, on mobile data with no prior task, the param gets setNeedNetAlert(true) and the
        // method returns early.
        boolean isNeedNetAlert = !NetworkUtil.isWifi() && downloadEnable;
        // True only when notifications or the download channel are off, the device is on Wi-Fi and
        // a download is allowed.
        boolean isCanDownloadBG = !canNotify && !isNeedNetAlert && downloadEnable;

        DownloadParam param = new DownloadParam(downloadUrl, extension);

        param.setId(uri);
        if (isNeedNetAlert) {
            param.setNeedNetAlert(true);
            AppDownloadManager.getInstance().downloadApp(cxt, param);
            return;
        }

        if (isCanDownloadBG) {
            AppDownloadManager.getInstance().downloadApp(cxt, param);
        } else {
            AppDownloadManager.getInstance().downloadApp(cxt, param);
        }
    }

    /**
     * Returns the same list when it is null or empty. Otherwise it builds a new list in which each
     * non-empty entry has every "__CLICK_ID__" replaced; for example, "a?c=__CLICK_ID__" with id
     * 42 becomes "a?c=42". An empty clickId copies the entries unchanged.
     */
    private ArrayList<String> replaceClickId(ArrayList<String> oldList, String clickId) {
        if (oldList == null || oldList.isEmpty()) return oldList;
        ArrayList<String> newList = new ArrayList<>();
        for (String url : oldList) {
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(clickId)) {
                url = url.replace("__CLICK_ID__", clickId);
            }
            newList.add(url);
        }
        return newList;
    }
}
