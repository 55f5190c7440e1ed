/*
 * Holds the ad objects attached to a list response: three ChannelItemBean slots and one
 * LowerRightAdDataBean, each of which may be null. The fields are public and also have plain
 * getters and setters, and copyAdsLink passes its call on to the item beans.
 */
package com.tortemex.news2.bean.module_list;

import com.tortemex.news2.bean.LowerRightAdDataBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;

/**
 * 广告结构，包含下滑广告以及浮层广告字段
 */
public class AdInfoBean implements Serializable {

    /**
     * Identifies the class in Java serialization, so changing it makes earlier serialized
     * instances fail to deserialize.
     */
    public static final long serialVersionUID = -2142222046048934444L;
    // 下滑广告对象
    public ChannelItemBean downAdData;
    // 浮层广告对象
    public ChannelItemBean floatAdData;
    // icon 浮层广告对象
    public ChannelItemBean iconDownParticle;
    // 右下角广告对象
    public LowerRightAdDataBean lowerRightAdData;

    /**
     * Null-checks each ChannelItemBean slot and calls that bean's own copyAdsLink.
     * lowerRightAdData is left untouched, so it needs separate handling if its links matter.
     */
    public void copyAdsLink() {
        if (downAdData != null) {
            downAdData.copyAdsLink();
        }
        if (floatAdData != null) {
            floatAdData.copyAdsLink();
        }
        if (iconDownParticle != null) {
            iconDownParticle.copyAdsLink();
        }
    }

    public ChannelItemBean getDownAdData() {
        return downAdData;
    }

    public ChannelItemBean getFloatAdData() {
        return floatAdData;
    }

    public ChannelItemBean getIconDownParticle() {
        return iconDownParticle;
    }

    public LowerRightAdDataBean getLowerRightAdData() {
        return lowerRightAdData;
    }

    public void setDownAdData(ChannelItemBean downAdData) {
        this.downAdData = downAdData;
    }

    public void setFloatAdData(ChannelItemBean floatAdData) {
        this.floatAdData = floatAdData;
    }

    public void setIconDownParticle(ChannelItemBean iconDownParticle) {
        this.iconDownParticle = iconDownParticle;
    }

    public void setLowerRightAdData(LowerRightAdDataBean lowerRightAdData) {
        this.lowerRightAdData = lowerRightAdData;
    }
}
