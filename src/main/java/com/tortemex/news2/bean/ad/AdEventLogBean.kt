/*
 * Holds tracking URL lists for ad exposure at start, middle and end, plus acurl; each list may be
 * null.
 */
package com.tortemex.news2.bean.ad

import java.io.Serializable
import java.util.ArrayList

/**
 * @Description: 曝光地址监播bean
 */
class AdEventLogBean : Serializable {
    /**开始*/
    var start: ArrayList<String>? = null

    /**中间*/
    var middle: ArrayList<String>? = null

    /**结束*/
    var end: ArrayList<String>? = null

    var acurl: ArrayList<String>? = null

}
