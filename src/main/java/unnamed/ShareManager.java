/*
 * Keeps one share target at a time in a lazily created singleton, and routes content, callbacks
 * and platform results to it. A share is set up by calling setPlatform, which asks
 * ShareContentBuilder for a new target, and then share. The methods that use the target do
 * nothing, or return null or false, while none is set. Activity results are forwarded only to the
 * Weibo and Tencent targets, and WeChat responses only to a WeChatShare. release drops the
 * singleton and recycles the thumbnail of the current content.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 *
 * 分享功能管理类
 *
 */
public class ShareManager {

    private ShareHost platform;

    private static ShareManager instance;

    private ShareManager() {
        //prevent instance create
    }

    /**
     * Created on the first call; after release, the next call creates a new manager with no
     * target.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }

        return instance;
    }

    /**
     * 设置分享平台
     *
     * @param cls
     *           平台类型
     */
    public void setPlatform(String cls, Activity activity) {
        // An empty id keeps the previous target, while an unknown id replaces it with null.
        if (TextUtils.isEmpty(cls)) {
            return;
        }

        // Each call builds a fresh target, dropping whatever content and callback the previous one
        // held.
        platform = new ShareContentBuilder().createPlatform(cls, activity);
    }

    public void clearPlatform() {
        if (platform != null) {
            platform = null;
        }
    }

    /**
     * 分享到平台
     *
     * @param shareInfo
     *                分享参数 {@link ShareInfo2}
     * @param callback
     *                回调
     */
    public void share(ShareInfo2 shareInfo, ShareCallback callback) {
        if (platform == null) {
            return;
        }

        // With no thumb URL, the callback only receives onStart, and the target gets neither
        // content nor callback.
        String thumbUrl = shareInfo.getThumbUrl();
        if (TextUtils.isEmpty(thumbUrl)) {
            callback.onStart();
            return;
        }
        // Content goes to the target before the callback is attached.
        platform.setContent(shareInfo);
        platform.removeCallback(callback);
        platform.setCallback(callback);
    }

    public void setWeiboHandler(WbShareHandler weiboHandler) {
        if (platform instanceof WeiboShareTarget) {
            WeiboShareTarget shareTarget = (WeiboShareTarget) platform;
            shareTarget.startShare(weiboHandler);
        }
    }

    /**
     * 释放实例
     */
    public void release() {
        // Runs only while the singleton is set, so a second call on the same object does nothing.
        // The thumbnail bitmap is recycled and must not be drawn afterwards.
        if (instance != null) {
            instance = null;

            if (platform != null) {
                ShareInfo2 share = platform.getContent2();
                if (share != null && share.getThumbnail() != null) {
                    share.getThumbnail().recycle();
                }

                platform = null;
            }
        }
    }

    /**
     * 获取分享的内容
     */
    public ShareInfo2 getShareInfo() {
        if (platform != null) {
            return platform.getContent2();
        }

        return null;
    }

    /**
     * 获取分享的内容
     */
    public String getContent() {
        if (platform != null) {
            return platform.getTitle();
        }

        return null;
    }

    /**
     * - 设置回调
     *
     * @param l
     *          平台回调
     */
    public void shareWithListener(ShareResultListener l) {
        if (platform != null) {
            platform.registerCallback(l, false);
        }
    }

    /**
     * - 设置回调
     *
     * @param l
     *          平台回调
     */
    public void notifyListener(ShareResultListener l) {
        if (platform != null) {
            platform.addCallback(l);
        }
    }

    /**
     * 获取监听器
     *
     * @return {@link ShareResultListener}
     */
    public ShareResultListener getListener() {

        if (platform != null) {
            // Throws ClassCastException when the stored callback is not a ShareResultListener.
            return (ShareResultListener) platform.getCallback();
        }
        return null;
    }

    /**
     * 是否可以分享
     *
     * @return 是否可以分享。
     */
    public boolean isShareable() {
        if (platform != null) {
            return platform.isEnabled();
        }

        return false;
    }

    /**
     * 分享结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (platform instanceof WeiboShareTarget) {
            WeiboShareTarget shareTarget = (WeiboShareTarget) platform;
            shareTarget.onActivityResult(requestCode, resultCode, data);
        } else if (platform instanceof QqShareHandler) {
            QqShareHandler shareHandler = (QqShareHandler) platform;
            shareHandler.onActivityResult(requestCode, resultCode, data);
        } else if (platform instanceof QZoneShareHandler) {
            QZoneShareHandler shareHandler = (QZoneShareHandler) platform;
            shareHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 分享结果
     */
    public void onWechatResponse(BaseResp baseResp) {
        if (platform instanceof WeChatShare) {
            WeChatShare shareHandler = (WeChatShare) platform;
            shareHandler.onResp(baseResp);
        }
    }
}
