/*
 * Holds the display data of one feed ad: its text, image URLs and size, action label, package,
 * source, rating, image list and two views. All of these are set through the constructor. The
 * fields are public, so the getters and direct field reads see the same values.
 */
package com.ss.union.game.sdk.ad.ad_mediation.bean;

import android.view.View;

import java.util.List;

/**
 * Feed 广告信息类
 * 可通过 {@link com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd} 的 {@code getFeedAdInfo()} 方法获取广告内容的基本信息
 */
public class LGMediationFeedAdInfo {

    /**
     * 广告标题
     */
    public String title;
    /**
     * 广告描述
     */
    public String description;

    /**
     * 广告Icon图标
     */
    public String iconUrl;

    /**
     * 广告主图
     */
    public String imageUrl;

    //图片的宽度
    public int imageWidth;
    //图片的高度
    public int imageHeight;

    /**
     * 按钮文案，类型
     */
    public String actionText;
    /**
     * apk的包名
     */
    public String packageName;

    /**
     * 广告来源
     */
    public String source;
    /** 广告 Logo 视图 */
    public View adLogoView;
    /** 已渲染好的广告视图 */
    public View expressView;

    /**
     * 平均评分
     */
    public double starRating;

    /**
     * 图片列表
     */
    public List<String> imageList;

    /**
     * Arguments are stored as given, with no null checks. Their order differs from the field
     * declarations: adLogoView comes before expressView, and source comes last. Because several
     * parameters are Strings, swapping two of them still compiles.
     */
    public LGMediationFeedAdInfo(
            String title, String description,
            String iconUrl, String imageUrl, int imageWidth, int imageHeight, String actionText,
            String packageName, View adLogoView, View expressView, double starRating, List<String> imageList,
            String source) {
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.actionText = actionText;
        this.packageName = packageName;
        this.adLogoView = adLogoView;
        this.expressView = expressView;
        this.starRating = starRating;
        // The list reference itself is kept, so later changes the caller makes to that list show
        // up through getImageList.
        this.imageList = imageList;
        this.source = source;
    }

    /**
     * Getters cover only some fields; image width and height, package name, rating and logo view
     * are read through the public fields.
     */
    public String getActionText() {
        return actionText;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored rendered view instance itself, which may be null if none was passed in.
     */
    public View getExpressView() {
        return expressView;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }
}
