/*
 * Plays the SDK's own reward video. Loading parses the server template and downloads the video to
 * a cache file named from the md5 of its URL; success is reported only once that file exists.
 * showAd starts FFAdActivity with the template, the file path and this ad's uuid, and registers a
 * local receiver. onCallback turns the fragment's reports into the base class's show, click,
 * reward, close and error paths, and the receiver is removed on close, on error or on destroy.
 */
package com.dordevel.ffadsdk.AdViews.RewardVideo.ad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dordevel.ffadsdk.AdViews.RewardVideo.FFRewardVideoAd;
import com.dordevel.ffadsdk.AdViews.RewardVideo.FFRewardVideoListener;
import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdClickMgr;
import com.dordevel.ffadsdk.Common.Util.FileDownloadUtils;
import com.dordevel.ffadsdk.Common.constant.FFAdErrorCode;
import com.dordevel.ffadsdk.ui.FFAdActivity;
import com.dordevel.ffadsdk.ui.fragment.FFRewardVideoFragment;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdData;
import unnamed.AdErrorInfo;
import unnamed.ClickModel;
import unnamed.DownloadCallback;
import unnamed.FileDownloader;

/**
 * The SDK's own reward video from the ad server's template: the video (template "video.url") is
 * cached first, then FFRewardVideoFragment plays it in FFAdActivity and reports back by local
 * broadcasts carrying this ad's uuid: 1 shown, 2 clicked, 3 played to its end, 4 closed, 5 error.
 */
public class FFRewardVideoBrandAd extends FFRewardVideoAd {
    /**
     * Each instance gets its own random uuid, so two brand ads alive at once each react only to
     * their own fragment's broadcasts, even though both listen on the same action.
     */
    public final String uuid = UUID.randomUUID().toString();
    public ClickModel clickModel;
    protected String template;
    protected String videoPath;
    private BroadcastReceiver receiver;

    public FFRewardVideoBrandAd(Context context, int adindex, String currentApp,
                                String curModule, AdData item, FFRewardVideoListener listener) {
        super(context, adindex, currentApp, curModule, item, listener);
    }

    /** The action of the fragment's broadcasts. */
    protected String getAction() {
        return "FFRewardVideoAd";
    }

    protected String getFragmentName() {
        return FFRewardVideoFragment.class.getName();
    }

    @Override
    protected void loadAd() {
        super.loadAd();
        JSONObject json;
        try {
            json = new JSONObject(adData.getTemplateJson());
        } catch (JSONException e) {
            adLoadFair(new AdErrorInfo(10009, "模版解析失败"));
            return;
        }
        template = json.toString();
        clickModel = new ClickModel(json);
        JSONObject video = json.optJSONObject("video");
        // A template with no "video" object, or no "url" in it, yields an empty string and fails
        // the load just below.
        String url = video == null ? "" : video.optString("url");
        if (TextUtils.isEmpty(url)) {
            adLoadFair(new AdErrorInfo("激励视频地址为空", String.valueOf(FFAdErrorCode.AD_ERROR_API), adIndex));
            return;
        }
        // A given URL always maps to the same file name under the video root.
        String path = FileDownloadUtils.getVideoSaveRootPath(context) + File.separator + FileDownloadUtils.md5(url) + ".mp4";
        FileDownloader.fetch(context, url, path, new DownloadCallback<File>() {
            @Override
            public void onFinish(File file) {
                // videoPath is set only here, so showAd does nothing until a download has
                // finished.
                videoPath = file.getAbsolutePath();
                trackRewardReqSuccess();
                adLoadSuccess(file);
            }

            @Override
            public void onError(Exception e) {
                // A failed download is reported to the ad server with code 700 before the load
                // fails.
                trackRewardReqError("700");
                adLoadFair(new AdErrorInfo("激励视频下载失败", String.valueOf(FFAdErrorCode.AD_ERROR_API), adIndex));
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        if (videoPath == null) {
            return;
        }
        // The receiver is registered only while none is held, so a second showAd reuses it instead
        // of registering twice. It stays registered until close, error or destroy.
        if (receiver == null) {
            receiver = createReceiver();
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(getAction()));
        }
        Intent intent = new Intent(activity, FFAdActivity.class);
        intent.putExtra(FFAdActivity.EXTRA_FRAGMENT, getFragmentName());
        intent.putExtra("data", template);
        intent.putExtra("source", adData.getTagName());
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("uuid", uuid);
        activity.startActivity(intent);
    }

    protected BroadcastReceiver createReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (uuid.equals(intent.getStringExtra("uuid"))) {
                    onCallback(intent);
                }
            }
        };
    }

    /** One report of the playing fragment. */
    public void onCallback(Intent intent) {
        // A broadcast with no "callback" extra reads as 0 and matches no case.
        switch (intent.getIntExtra("callback", 0)) {
            case 1:
                adShow();
                adExpourse();
                break;
            case 2:
                // The host hears the click at once. The click manager then runs the template's
                // click action, with a listener built from the down and up coordinates; each
                // coordinate is 0 when missing.
                if (listener != null && !isClear) {
                    listener.onAdClick();
                }
                FFAdClickMgr.getInstance().click(context, clickModel, new FFRewardVideoBrandClickListener(this,
                        intent.getFloatExtra("dx", 0), intent.getFloatExtra("dy", 0),
                        intent.getFloatExtra("ux", 0), intent.getFloatExtra("uy", 0)));
                break;
            case 3:
                // isEndPlay is set before the reward is reported, so a later close (4) sees the
                // video as finished.
                isEndPlay = true;
                callAdEndPlayVideo();
                callAdServerRewardVideo();
                break;
            case 4:
                // A close with no end-of-play report before it marks the video skipped; after one,
                // isSkip is false.
                isSkip = !isEndPlay;
                unregister();
                adClose();
                break;
            case 5:
                unregister();
                adError(false, new AdErrorInfo("激励视频播放失败", String.valueOf(intent.getIntExtra("errCode", 0)), adIndex));
                break;
        }
    }

    private void unregister() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void destroy() {
        // The receiver is removed before the base teardown, so no broadcast reaches this ad after
        // destroy.
        unregister();
        super.destroy();
    }
}
