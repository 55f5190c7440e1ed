/*
 * Shares a news item to QZone through the SinaShareApi wrapper, either as a web page or as a QQ
 * mini program. setContent must run first because it stores the item in shareData. setCallback
 * then wraps the given callback in a QZoneShareListener and starts the share that shareData's
 * cover URL field selects. The host activity must forward its results to onActivityResult, which
 * hands them to that same listener. The listener reposts every outcome to the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrebex.news.R;

/**
 * QZONE分享
 */

public class QZoneShareHandler implements ShareHost {

    Activity activity;
    protected SinaShareApi tencentApi;
    ShareInfo2 shareData;
    /**
     * Only removeCallback assigns this field. The mini program guard calls onStart on it, so it
     * must be set before a share that has no mini program path.
     */
    ShareCallback listener;
    /** 用于QZone分享回调 */
    private QZoneShareListener qzoneListener;

    /**
     * Creates the SDK instance with the activity itself as its context. The activity is also kept
     * for the destroyed check before each share and for posting callbacks to the UI thread.
     */
    public QZoneShareHandler(Activity activity) {
        this.activity = activity;
        if (tencentApi == null) {
            tencentApi = SinaShareApi.createInstance("YOUR_QQ_APP_ID", activity);
        }
    }

    @Override
    public Boolean isEnabled() {
        return true;
    }

    /**
     * shareData is read here, so setContent must have run first, and the callback must be a
     * ShareResultListener or the cast throws. A cover URL of "default" shares a web page and
     * "miniprogram" shares a mini program. Any other value, null included, starts nothing.
     */
    @Override
    public void setCallback(ShareCallback callback) {
        qzoneListener = new QZoneShareListener((ShareResultListener)callback, shareData.getThumbUrl());
        if("default".equals(shareData.getCoverUrl())) {
            shareWebPage();
        } else if("miniprogram".equals(shareData.getCoverUrl())){
            shareMiniProgram();
        }
    }

    /**
     * 分享小程序
     */
    private void shareMiniProgram() {
        // If there is no share info or the mini program path is empty, nothing is shared and the
        // stored listener, not the one passed to setCallback, gets onStart.
        if(shareData == null
                || shareData.getShareInfo() == null
                || TextUtils.isEmpty(shareData.getShareInfo().getQqMiniProgram())) {
            listener.onStart();
            return;
        }
        final Bundle params = new Bundle();
        params.putStringArrayList("imageUrl", shareData.getTags());
        params.putInt("req_type", 7);
        params.putString("title", shareData.getShareText());
        params.putString("targetUrl", shareData.getThumbUrl());
        params.putString("summary", shareData.getTitle());
        params.putString("appName", AppContextHolder.getString(R.string.share_type));
        params.putString("mini_program_appid","YOUR_QQ_MINI_PROGRAM_APP_ID");
        String qqMiniProgram = shareData.getShareInfo().getQqMiniProgram();
        params.putString("mini_program_path", qqMiniProgram);
        params.putString("mini_program_type","3");
        // If the activity has been destroyed, the share is dropped and no callback fires.
        if (!ViewUtils.isActivityDestroyed(activity)) {
            tencentApi.shareToQzone(activity, params, qzoneListener);
        }
    }

    @Override
    public void setContent(ShareInfo2 shareInfo) {
        // The content passes through ShareContentBuilder with this handler's title "tenqz" before
        // it is stored.
        new ShareContentBuilder().share(this.getTitle(), shareInfo);
        this.shareData = shareInfo;
    }

    @Override
    public ShareInfo2 getContent2() {
        return shareData;
    }

    @Override
    public ShareCallback getCallback() {
        return this.listener;
    }

    /**
     * This sets rather than removes the listener that getCallback returns and that the mini
     * program guard uses.
     */
    @Override
    public void removeCallback(ShareCallback callback) {
        this.listener = callback;
    }

    /**
     * Both registration hooks do nothing here, unlike QqShareHandler, where they start login and
     * logout.
     */
    @Override
    public void registerCallback(ShareCallback callback, boolean post) {
    }

    @Override
    public void addCallback(ShareCallback callback) {
    }

    /**
     * The tag list goes in as the image URLs, the share text as the title, the item title as the
     * summary and the thumb URL field as the target link. No app name is added.
     */
    private void shareWebPage() {
        final Bundle params = new Bundle();
        params.putStringArrayList("imageUrl", shareData.getTags());
        params.putInt("req_type", 1);
        params.putString("title", shareData.getShareText());
        params.putString("summary", shareData.getTitle());
        params.putString("targetUrl", shareData.getThumbUrl());
        if (!ViewUtils.isActivityDestroyed(activity)) {
            tencentApi.shareToQzone(activity, params, qzoneListener);
        }
    }

    /**
     * Only request code 10104 is handled, and its result goes to both onActivityResultData and
     * handleResultData, each reporting to qzoneListener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10104) {
            SinaShareApi.onActivityResultData(requestCode,resultCode,data, qzoneListener);
            SinaShareApi.handleResultData(data, qzoneListener);
        }
    }

    /**
     * QZone分享的回调
     */
    class QZoneShareListener implements QqUiListener {
        ShareResultListener callback;

        public QZoneShareListener(ShareResultListener callback, String imagePath) {
            super();
            this.callback = callback;
        }

        /**
         * Every SDK outcome is reposted with runOnUiThread. On success the callback receives the
         * current shareData.
         */
        @Override
        public void onComplete(Object o) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    callback.onData(shareData);
                }
            });
        }

        @Override
        public void onError(QqUiError qqError) {
            // Error code -6 goes to callback.onFinish. Every other code goes to notifyError, which
            // calls onStart.
            if(qqError.errorCode == -6) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish();
                    }
                });
            }else{
                activity.runOnUiThread(this::notifyError);
            }
        }

        @Override
        public void onCancel() {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    callback.onCancel();
                }
            });
        }

        /** 错误回调 */
        private void notifyError() {
            callback.onStart();
        }
    }

    @Override
    public String getTitle() {
        return "tenqz";
    }

}
