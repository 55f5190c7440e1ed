/*
 * Middle layer between RedpackAdConfigBean and RedpackAdConfig; its only field may be null.
 */
package com.tortemex.news2.bean

import java.io.Serializable

class RedpackAdConfigData : Serializable {
    var redpackAdConfig: RedpackAdConfig? = null

    companion object {
        const val serialVersionUID = 482766762883896869L
    }
}
