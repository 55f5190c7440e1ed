package com.tortemex.news2.bean.ad

import java.io.Serializable
import java.util.ArrayList

/**
 * 广告数据
 */
class AdDataBean : Serializable {
    /**广告*/
    var head: ArrayList<AdPreBackBean>? = null

    /**广告*/
    var tail: ArrayList<AdPreBackBean>? = null
}
