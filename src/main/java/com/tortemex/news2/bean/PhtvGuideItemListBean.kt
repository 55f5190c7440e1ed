/*
 * Serializable holder of a nullable title and current string.
 */
package com.tortemex.news2.bean

import java.io.Serializable

class PhtvGuideItemListBean :Serializable {
    var title: String? = null
    var current: String? = null

}
