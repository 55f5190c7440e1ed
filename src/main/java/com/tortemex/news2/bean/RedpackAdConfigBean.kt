/*
 * Response bean whose data holds RedpackAdConfigData, which in turn holds the RedpackAdConfig.
 */
package com.tortemex.news2.bean

import java.io.Serializable

class RedpackAdConfigBean : BaseBean(), Serializable {
    var data: RedpackAdConfigData? = null

    companion object {
        const val serialVersionUID = 8024092647611994740L
    }
}
