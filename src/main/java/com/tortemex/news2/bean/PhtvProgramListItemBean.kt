/*
 * Mutable, Serializable holder for one program list entry: several strings plus an Extension link,
 * all starting as null.
 */
package com.tortemex.news2.bean

import com.tortemex.news2.channel.entity.Extension
import java.io.Serializable

class PhtvProgramListItemBean :Serializable {
    var title: String? = null
    var time: String? = null
    var status: String? = null
    var statusCode: String? = null
    var staticId: String? = null
    /**
     * If this is non-null, Java serialization of the entry works only if Extension is serializable
     * too.
     */
    var link: Extension? = null
    var rightType: String? = null
    var isCurrent: String? = null
    var rightImg: String? = null
}
