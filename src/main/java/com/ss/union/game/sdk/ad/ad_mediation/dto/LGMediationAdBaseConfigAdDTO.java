/*
 * Holds the common request settings for a mediation ad load: context, code id, expected image
 * size, download-popup flag, video orientation and mute. All are public mutable fields. Unless
 * changed, playback is horizontal (value 2) and unmuted.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

import android.content.Context;

public class LGMediationAdBaseConfigAdDTO {
    /**
     * {@link #videoPlayOrientation} 视频播放方向 竖直
     */
    public static final int ORIENTATION_VERTICAL = 1;
    /**
     * {@link #videoPlayOrientation} 视频播放方向 水平
     */
    public static final int ORIENTATION_HORIZONTAL = 2;


    /**
     * 上下文
     */
    public Context context;
    /**
     * 广告代码位
     */
    public String codeID;
    /**
     * 期望的图片宽高
     */
    public ExpectedImageSize expectedImageSize;

    /**
     * 是否使用弹窗
     */
    public boolean isPopDownLoadWindow;


    /**
     * 视频播放的方向
     * {@link #ORIENTATION_VERTICAL}
     * {@link #ORIENTATION_HORIZONTAL}
     */
    public int videoPlayOrientation = ORIENTATION_HORIZONTAL;


    /**
     * Starts false, so video is not muted unless a caller sets it before the settings are used.
     */
    public boolean mMuted = false;


    /**
     * 期望的图片宽高
     */
    public static class ExpectedImageSize {
        public int width;
        public int height;

        /**
         * Stored as given with no range check, so zero or negative sizes pass through unchanged.
         */
        public ExpectedImageSize(int w, int h) {
            width = w;
            height = h;
        }
    }


}
