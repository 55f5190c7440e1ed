package com.tortemex.news2.bean.report

import java.io.Serializable

/**
 * 用于上报的视频信息
 */
class VideoInfoForReport : Serializable {
    var title: String? = null //标题

    var id: String? = null //id

    var url: String? = null //真实url

    var videoType: String? = null //重要信息,视频的类型

    /**
     * Nullable but starts at -1, so -1 means not set, while null can still be assigned explicitly.
     */
    var adapterType: Int? = -1//重要信息,  类型

    var isVideoAutoPlay: Boolean? = false //重要信息,  视频是否自动播放

    var isSupportPreview: Boolean? = false //重要信息,是否支持预览

    var wemediaName: String? = null

    var shareUrl: String? = null //分享地址

    companion object{
        /**
         * Fixed version id; changing it makes data serialized before the change fail to load with
         * InvalidClassException.
         */
        private const val serialVersionUID = -3209L
    }
}
