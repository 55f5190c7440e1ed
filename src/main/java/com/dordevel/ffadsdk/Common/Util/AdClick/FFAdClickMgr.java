/*
 * Routes an ad click to a handler chosen by the click model's type. Type 1 opens the jump target,
 * type 2 starts the download flow and type 3 tries the deep link. Each handler is reached through
 * its own shared instance and receives the optional listener.
 */
package com.dordevel.ffadsdk.Common.Util.AdClick;

import android.content.Context;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import unnamed.ClickModel;

/**
 * 广告点击分发
 */

public class FFAdClickMgr {
    private static volatile FFAdClickMgr instance = null;

    private FFAdClickMgr() {
    }

    /**
     * Returns the shared dispatcher, creating it on the first call.
     */
    public static FFAdClickMgr getInstance() {
        if (instance == null) {
            instance = new FFAdClickMgr();
        }
        return instance;
    }

    public void click(Context context, ClickModel clickModel) {
        click(context, clickModel, null);
    }

    /**
     * Type 1 reports the click with a null id before jumping. Types 2 and 3 hand the listener on,
     * so it may fire later, with a click id, or not at all. An unknown type is only logged.
     */
    public void click(Context context, ClickModel clickModel, FFAdClickListener mOnClickListener) {
        switch (clickModel.getType()) {
            case 1:
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(null);
                }
                FFAdJumpMgr.getInstance().jump(context, clickModel);
                break;
            case 2:
                FFAdDownMgr.getInstance().down(context, clickModel, mOnClickListener);
                break;
            case 3:
                FFAdDeeplinkMgr.getInstance().deepLink(context, clickModel, mOnClickListener);
                break;
            default:
                FFAdLogger.e(clickModel.getType() + "广告类型不存在");
                break;
        }
    }
}
