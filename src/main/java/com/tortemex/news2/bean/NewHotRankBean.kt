/*
 * Holds one hot-rank page: feed items, a total page count defaulting to 0, and a config holding
 * dpr.
 */
package com.tortemex.news2.bean

import com.tortemex.news2.channel.entity.ChannelItemBean
import java.io.Serializable

class NewHotRankBean : Serializable {
    var chConfig: ChConfigBean? = null
    var totalPage = 0
    var list: List<ChannelItemBean>? = null

    class ChConfigBean : Serializable {
        var dpr: String? = null
    }
}
