/*
 * Serializable episode-list record whose title and episodes getters turn a stored null into an
 * empty string, while id and gylist can still read null.
 */
package com.tortemex.news2.bean.video

import com.tortemex.news2.channel.entity.ChannelItemBean
import java.io.Serializable

class VideoAnthology : Serializable {

    var title: String? = null
        get() = field ?: ""

    var id: String? = null

    var episodes: String? = null
        get() = field ?: ""

    var gylist: ArrayList<ChannelItemBean>? = null

    companion object {
        /**
         * An explicit value keeps serialized instances readable after compatible class changes.
         */
        private const val serialVersionUID: Long = 6149287456262054249L
    }

}
