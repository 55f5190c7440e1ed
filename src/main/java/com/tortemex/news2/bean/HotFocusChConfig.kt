/*
 * Holds one nullable staticId from the hot-focus page data.
 */
package com.tortemex.news2.bean

import java.io.Serializable

class HotFocusChConfig : Serializable {
    var staticId: String? = null
}
