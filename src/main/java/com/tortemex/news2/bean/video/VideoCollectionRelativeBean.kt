/*
 * Serializable group of channel items with header text. The title, downDesc and showLine getters
 * map null to an empty string.
 */
package com.tortemex.news2.bean.video

import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.ChannelStyle
import java.io.Serializable

class VideoCollectionRelativeBean : Serializable{

    var title: String? = null
        get() = field ?: ""

    var downDesc: String? = null
        get() = field ?: ""

    var showLine: String? = null
        get() = field ?: ""

    /**
     * This is the only field here that can still read null.
     */
    var style: ChannelStyle? = null

    /**
     * Starts as an empty list, so callers can iterate without a null check.
     */
    var items: ArrayList<ChannelItemBean> = ArrayList()

    companion object {
        private const val serialVersionUID: Long = -3616683382080111829L
    }
}
