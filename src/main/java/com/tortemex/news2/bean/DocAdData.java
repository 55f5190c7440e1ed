/*
 * Groups the ad items of one document page into five slots: article, big image, top banner,
 * lower-right and comments. Each slot is a ChannelItemBean that may be null, and copyAdsLink
 * forwards to every slot that is filled.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;

/**
 * Serializable, so the ChannelItemBean values it holds are written together with it.
 */
public class DocAdData implements Serializable {


    private ChannelItemBean articleAdData;//内文锚点,其余的图集
    private ChannelItemBean bigImgAdData;//大图广告
    private ChannelItemBean topBannerAdData;//顶部福利广告or闪屏广告
    private ChannelItemBean lowerRight;//悬浮广告
    private ChannelItemBean newCommentsAdData;//评论广告

    public ChannelItemBean getArticleAdData() {
        return articleAdData;
    }

    public void setArticleAdData(ChannelItemBean articleAdData) {
        this.articleAdData = articleAdData;
    }

    public ChannelItemBean getBigImgAdData() {
        return bigImgAdData;
    }

    public void setBigImgAdData(ChannelItemBean bigImgAdData) {
        this.bigImgAdData = bigImgAdData;
    }

    public ChannelItemBean getTopBannerAdData() {
        return topBannerAdData;
    }

    public void setTopBannerAdData(ChannelItemBean topBannerAdData) {
        this.topBannerAdData = topBannerAdData;
    }

    //对每个非空的广告数据调用 copyAdsLink
    public void copyAdsLink(){
        // Each slot is checked on its own, so an empty slot is skipped while the others are still
        // handled, in the order article, comments, top banner, big image, lower-right.
        if(articleAdData != null){
            articleAdData.copyAdsLink();
        }
        if(newCommentsAdData != null){
            newCommentsAdData.copyAdsLink();
        }
        if(topBannerAdData != null){
            topBannerAdData.copyAdsLink();
        }
        if(bigImgAdData != null){
            bigImgAdData.copyAdsLink();
        }
        if(lowerRight != null){
            lowerRight.copyAdsLink();
        }
    }

    public ChannelItemBean getLowerRight() {
        return lowerRight;
    }

    public void setLowerRight(ChannelItemBean lowerRight) {
        this.lowerRight = lowerRight;
    }

    public ChannelItemBean getNewCommentsAdData() {
        return newCommentsAdData;
    }

    public void setNewCommentsAdData(ChannelItemBean newCommentsAdData) {
        this.newCommentsAdData = newCommentsAdData;
    }
}
