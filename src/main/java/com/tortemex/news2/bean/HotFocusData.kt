/*
 * Groups one page of hot-focus content: banner, share info, feed list, channel config and a
 * nullable page count.
 */
package com.tortemex.news2.bean

import com.tortemex.news2.channel.entity.ChannelItemBean
import java.io.Serializable
import java.util.ArrayList

class HotFocusData : Serializable {
    var totalPage: Int? = null
    var banner: HotFocusBanner? = null
    var shareInfo: HotFocusShareInfo? = null // 分享信息
    var list: ArrayList<ChannelItemBean>? = null // 信息流

    var chConfig: HotFocusChConfig? = null
}
