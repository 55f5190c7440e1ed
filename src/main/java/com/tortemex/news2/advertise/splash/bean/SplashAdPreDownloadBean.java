/*
 * Serializable response model for preloading splash ads, holding a limit-time string and a list of
 * SplashCoverUnit entries. It exposes getters only, and both values are null when absent.
 */
package com.tortemex.news2.advertise.splash.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * 定义启动页预加载广告的json返回
 */

public class SplashAdPreDownloadBean implements Serializable {
    private static final long serialVersionUID = -673676365618944610L;
    private String limitTime;
    private ArrayList<SplashCoverUnit> data;

    public String getLimitTime() {
        return limitTime;
    }

    public ArrayList<SplashCoverUnit> getData() {
        return data;
    }
}
