/*
 * Wraps video pre-roll and post-roll ads under data as head and tail lists, each possibly null.
 */
package com.tortemex.news2.bean.ad

import com.tortemex.news2.bean.BaseBean

import java.io.Serializable
import java.util.ArrayList

/**
 * 视频贴片广告
 */
class AdPreAndAfterBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var head: ArrayList<AdPreBackBean>? = null
        var tail: ArrayList<AdPreBackBean>? = null
    }


}
