/*
 * Serializable message entry whose content defaults to empty while avatar and guid may be null.
 */
package com.tortemex.news2.bean

import java.io.Serializable

class TheatreChannelItemMessage : Serializable {
    var content: String = ""
    var avatar: String? = null
    var guid: String? = null

}
