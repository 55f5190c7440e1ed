/*
 * Serializable tag with a name and a label colour string, both null until set.
 */
package com.tortemex.news2.bean

import java.io.Serializable

class TheatreChannelItemTag :Serializable {
    var name: String? = null
    var labelColor: String? = null
}
