/*
 * Serializable model for a link-animation splash ad, holding its id and position id, a full-screen
 * image path, a floating video path, a bottom-right icon, an ad type, a link and click-tracking
 * URLs. Every accessor is a plain getter or setter.
 */
package com.tortemex.news2.advertise.splash.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p/>
 * SplashLinkAnimBean
 * 启动页链接动画广告的json对象
 */

public class SplashLinkAnimBean implements Serializable {
    private static final long serialVersionUID = 7075192945207308918L;
    private String adId;
    private String pid;
    private String fullScreenImagePath; // 全屏图片路径
    private String floatVideoPath; // 悬浮视频路径
    private String rightDownIcon; // 右下角icon
    private String adType;
    /**
     * Extension object for the ad's link; null until set.
     */
    private Extension link;
    /**
     * Starts as an empty list, so getAsync_click returns null only after setAsync_click(null).
     */
    private ArrayList<String> async_click = new ArrayList<>();

    public ArrayList<String> getAsync_click() {
        return async_click;
    }

    public void setAsync_click(ArrayList<String> async_click) {
        this.async_click = async_click;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public String getFullScreenImagePath() {
        return fullScreenImagePath;
    }

    public void setFullScreenImagePath(String fullScreenImagePath) {
        this.fullScreenImagePath = fullScreenImagePath;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getFloatVideoPath() {
        return floatVideoPath;
    }

    public void setFloatVideoPath(String floatVideoPath) {
        this.floatVideoPath = floatVideoPath;
    }

    public String getRightDownIcon() {
        return rightDownIcon;
    }

    public void setRightDownIcon(String rightDownIcon) {
        this.rightDownIcon = rightDownIcon;
    }
}
