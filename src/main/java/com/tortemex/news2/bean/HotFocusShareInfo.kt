package com.tortemex.news2.bean

import java.io.Serializable

/**
 * The share texts of a hot focus page: description, page address and thumbnail.
 */
class HotFocusShareInfo : Serializable {
    var desc: String? = null
    var weburl: String? = null
    var thumbnail: String? = null
}
