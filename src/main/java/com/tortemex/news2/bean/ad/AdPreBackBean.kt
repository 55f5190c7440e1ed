/*
 * Describes one ad slot entry by its creative, position and content ids.
 */
package com.tortemex.news2.bean.ad

import java.io.Serializable
import java.util.ArrayList

/**
 * 视频贴片广告
 */
class AdPreBackBean : Serializable {
    /**
     *  creativeId  素材id(键),卡片点击标识
     */
    var iamsId: String? = null

    /**
     * 广告位
     */
    var adPositionId: String? = null

    /**
     * adId 内容id（主键）
     */
    var adId: String? = null


    /**
     * This is null when absent, so check it before iterating.
     */
    var ads: ArrayList<AdPreBackDataBean>? = null

}
