/*
 * Holds three message-push switches (comment reply, system message, fans) stored as the strings
 * "on" or "off" and exposed as booleans. Setters take a boolean and write the string back.
 * toString delegates to JsonUtil.toJson for this object.
 */
package com.tortemex.news2.bean;

import android.text.TextUtils;

import java.io.Serializable;

import unnamed.JsonUtil;

/**
 * 消息推送开关
 */

public class MessagesPushSwitchInfo implements Serializable {
    private static final long serialVersionUID = -6121287434913406184L;
    private String reply_push_status;//评论回复开关
    private String sys_push_status;//系统消息开关
    private String fans_push_status;//粉丝开关

    public boolean getReply_push_status() {
        return isOn(reply_push_status);
    }

    public void setReply_push_status(boolean is) {
        reply_push_status = isOn(is);
    }


    /**
     * Only the exact, case-sensitive text "on" reads as true. TextUtils.equals accepts null, so an
     * unset switch reads as off rather than throwing.
     */
    private boolean isOn(String status) {
        return TextUtils.equals("on", status);
    }

    /**
     * Each boolean setter passes through here, so it writes only "on" or "off".
     */
    private String isOn(boolean status) {
        return status ? "on" : "off";
    }

    public boolean getSys_push_status() {
        return isOn(sys_push_status);
    }

    public void setSys_push_status(boolean is) {
        sys_push_status = isOn(is);
    }


    public boolean getFans_push_status() {
        return isOn(fans_push_status);
    }

    public void setFans_push_status(boolean is) {
        fans_push_status = isOn(is);
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
