/*
 * Groups three push settings: general push, opening pushed articles, and subscription push. Each
 * is a ClientBaseConfigBean.PushConfig with a plain getter and setter.
 */
package com.tortemex.news2.bean.pushswitch;

import com.tortemex.news2.bean.ClientBaseConfigBean;

import java.io.Serializable;

import unnamed.FieldName;

/**
 * 推送开关配置文件
 */
public class PushSwitch implements Serializable{

    private static final long serialVersionUID = -4116644410554432557L;

    //打开推送 push
    @FieldName(key = "push")
    private ClientBaseConfigBean.PushConfig mPush;

    //打开推送文章 openpushdoc
    @FieldName(key = "openpushdoc")
    private ClientBaseConfigBean.PushConfig mOpenPushDoc;

    //打开订阅推送 subscribe
    @FieldName(key = "subscribe")
    private ClientBaseConfigBean.PushConfig mSubscribe;

    /**
     * The accessor names drop the m prefix of the fields they wrap.
     */
    public ClientBaseConfigBean.PushConfig getPush() {
        return mPush;
    }

    public void setPush(ClientBaseConfigBean.PushConfig push) {
        mPush = push;
    }

    public ClientBaseConfigBean.PushConfig getOpenPushDoc() {
        return mOpenPushDoc;
    }

    public void setOpenPushDoc(ClientBaseConfigBean.PushConfig openPushDoc) {
        mOpenPushDoc = openPushDoc;
    }

    public ClientBaseConfigBean.PushConfig getSubscribe() {
        return mSubscribe;
    }

    public void setSubscribe(ClientBaseConfigBean.PushConfig subscribe) {
        mSubscribe = subscribe;
    }
}
