/*
 * Serializable description of one splash cover: timing, images, share data, H5 zip addresses,
 * video addresses, a link and an ad action. Several fields are kept as raw strings and converted
 * in their getters. Duration goes from seconds to milliseconds, the button colour becomes a
 * drawable id, showInfo "1" becomes true and screen "full" becomes full screen. The two constants
 * give default times in milliseconds.
 */
package com.tortemex.news2.advertise.splash.bean;

import android.text.TextUtils;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/**
 * <p/>
 * SplashCoverUnit 定义启动封面的请求对象
 */

public class SplashCoverUnit implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Whole seconds as a string; getDuration converts it to milliseconds.
     */
    private String duration; // 启动页展示时长
    private String updateTime; // 上次更新的时间
    private String detailImage; // 启动页裸图地址,可能是动图，也可能是静图
    private String title;
    private String desc; // 描述
    private String shareurl; // 分享地址
    private String button;  // 跳转按钮颜色，black 或 white
    private String adPositionId; //广告位 id
    private String advert_source;
    private String jumpTip;
    private String show;
    private String h5zip;
    /**
     * Kept apart from h5zip; each has its own accessors.
     */
    private String newh5zip;
    private String videoUrl;
    private String listVideoUrl;
    private String listVideoImg;
    private String adType;
    private Extension link;
    /**
     * Tracking data for this cover; may be null when not supplied.
     */
    private SplashAdAction adAction;
    private String showInfo;    // 广告名是否显示 1显示 0 不显示
    private String screen;    // H5广告是否全屏
    private String imageURL;

    /**
     * A 3-second countdown, in milliseconds.
     */
    public static final int COUNT_DOWN_TIME = 3000;
    /**
     * Five seconds, in milliseconds.
     */
    public static final int MAX_H5_SHOW_TIME = 5000;

    public int getDuration() {
        try {
            // For example "5" gives 5000, while null or non-numeric text gives 0. The int product
            // wraps for large values: "3000000" gives -1294967296.
            return Integer.parseInt(duration) * 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDetailImage() {
        return detailImage;
    }

    public void setDetailImage(String detailImage) {
        this.detailImage = detailImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public int getButton() {
        // Matching is exact and case-sensitive, so "Black", null or any other value gives 0, which
        // callers must treat as no drawable.
        if ("black".equals(button)) {
            return R.drawable.splash_link_black;
        } else if ("white".equals(button)) {
            return R.drawable.splash_link_white;
        } else {
            return 0;
        }
    }

    public void setButton(String button) {
        this.button = button;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public SplashAdAction getAdAction() {
        return adAction;
    }

    public void setAdAction(SplashAdAction adAction) {
        this.adAction = adAction;
    }

    public String getAdvert_source() {
        return advert_source;
    }

    public void setAdvert_source(String advert_source) {
        this.advert_source = advert_source;
    }

    public String getH5zip() {
        return h5zip;
    }

    public void setH5zip(String h5zip) {
        this.h5zip = h5zip;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public boolean isShowInfo() {
        // Only the exact string "1" counts; null, "0" and anything else give false.
        if ("1".equals(showInfo)) {
            return true;
        }
        return false;
    }

    public void setShowInfo(String showInfo) {
        this.showInfo = showInfo;
    }

    public String getNewh5zip() {
        return newh5zip;
    }

    public void setNewh5zip(String newh5zip) {
        this.newh5zip = newh5zip;
    }

    @SuppressWarnings("unused")
    public String getVideoUrl() {
        return videoUrl;
    }

    @SuppressWarnings("unused")
    public String getAdType() {
        return adType;
    }

    @SuppressWarnings("unused")
    public String getListVideoUrl() {
        return listVideoUrl;
    }

    @SuppressWarnings("unused")
    public String getListVideoImg() {
        return listVideoImg;
    }

    @SuppressWarnings("unused")
    public boolean isFullScreen() {
        // TextUtils.equals accepts null, so a missing screen value simply gives false.
        return TextUtils.equals(screen, "full");
    }

    public String getJumpTip() {
        return jumpTip;
    }

    public void setJumpTip(String jumpTip) {
        this.jumpTip = jumpTip;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getShow() {
        return show;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    @Override
    public String toString() {
        // Prints the raw duration and button strings, not the converted values from the getters.
        return "SplashCoverUnit{" +
                "duration='" + duration + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", detailImage='" + detailImage + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", shareurl='" + shareurl + '\'' +
                ", button='" + button + '\'' +
                ", adPositionId='" + adPositionId + '\'' +
                ", advert_source='" + advert_source + '\'' +
                ", jumpTip='" + jumpTip + '\'' +
                ", show='" + show + '\'' +
                ", h5zip='" + h5zip + '\'' +
                ", newh5zip='" + newh5zip + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", listVideoUrl='" + listVideoUrl + '\'' +
                ", listVideoImg='" + listVideoImg + '\'' +
                ", adType='" + adType + '\'' +
                ", link=" + link +
                ", adAction=" + adAction +
                ", showInfo='" + showInfo + '\'' +
                ", screen='" + screen + '\'' +
                ", imageURL='" + imageURL + '\'' +
                '}';
    }
}
