/*
 * Records which player, codec and final URL a playback used, for reporting.
 */
package com.tortemex.news2.bean.report

import java.io.Serializable

class VideoPlayerInfoForReport : Serializable {
    var videoPlayerType: String? = null // 播放使用的视频播放器类型

    var currentMediaCodec: String? = null // 设备当前使用的编码方式

    var finalVideoUrl: String? = null // 最终播放的视频链接

    companion object{
        /**
         * Pins the serialized form version.
         */
        private const val serialVersionUID = -18898L
    }
}
