/*
 * Holds three per-platform mini-program switches as strings; each check is true only for exactly
 * "1", so null, empty or any other value means off.
 */
package com.tortemex.news2.share;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 客户端小程序开关
 *
 */

public class MiniProgramSwitch implements Serializable{

    private static final long serialVersionUID = 7317510267515281148L;

    // QQ分享开关
    private String qq;

    // QQ空间分享开关
    private String qqzone;

    // 微信分享开关
    private String wechat;

    public boolean isQqMiniProgramSwitchOpeen() {
        return TextUtils.equals(qq, "1");
    }

    public boolean isWeChatMiniProgramSwitchOpeen() {
        return TextUtils.equals(wechat, "1");
    }

    public boolean isQqZoneMiniProgramSwitchOpeen() {
        return TextUtils.equals(qqzone, "1");
    }
}
