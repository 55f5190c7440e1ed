/*
 * Wraps a rights check result: a playback URL plus ad data, each null when absent.
 */
package com.tortemex.news2.bean

import com.tortemex.news2.bean.ad.AdDataBean

import java.io.Serializable

class VipCheckRightsBean : BaseBean(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {

        var playUrl: String? = null
        var adData: AdDataBean? = null
    }
}
