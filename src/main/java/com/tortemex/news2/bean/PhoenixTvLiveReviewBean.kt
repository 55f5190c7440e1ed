/*
 * Holds a live replay response: title, m3u8 stream address, length, staticId and ad data, all
 * optional.
 */
package com.tortemex.news2.bean

import com.tortemex.news2.bean.ad.AdDataBean
import java.io.Serializable

/**
 * 凤凰卫视直播 直播-回看bean
 *
 */
class PhoenixTvLiveReviewBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        //标题
        var title: String? = null

        //直播流地址
        var m3u8: String? = null

        //片长
        var totalLength = 0

        var staticId: String? = null
        var adData: AdDataBean? = null
    }
}
