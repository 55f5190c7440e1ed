/*
 * Carries pause ad entries as a nullable list in data, null when none.
 */
package com.tortemex.news2.bean.ad

import com.tortemex.news2.bean.BaseBean

import java.io.Serializable
import java.util.ArrayList

/**
 * @Description: Pause广告Bean
 */
open class AdPauseDataBean : BaseBean(), Serializable {
    var data:ArrayList<AdPreBackBean>? = null
}
