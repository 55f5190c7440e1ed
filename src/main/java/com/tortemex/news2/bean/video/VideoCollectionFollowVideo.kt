/*
 * Serializable holder of rights and full-screen text plus a link. Only fullScreenText reads as an
 * empty string when null, and the other fields may read null.
 */
package com.tortemex.news2.bean.video

import com.tortemex.news2.channel.entity.Extension
import java.io.Serializable

class VideoCollectionFollowVideo : Serializable {

    var rightsIcon: String? = null

    var fullScreenRightsText: String? = null

    var fullScreenText: String? = null
        get() = field ?: ""

    var link: Extension? = null

    companion object {
        private const val serialVersionUID: Long = 4467332143047475372L
    }

}
