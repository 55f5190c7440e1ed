/*
 * Response model with an optional list of message items, where every item field, MsgSeq and
 * MsgTime included, is a nullable string, so numeric use needs conversion and null checks.
 */
package com.tortemex.news2.theatre.bean

import com.tortemex.news2.bean.BaseBean
import java.io.Serializable
import java.util.ArrayList

class ThemeMsgBean : BaseBean(), Serializable {
    var data: ArrayList<ThemeMsgItemBean>? = null

    class ThemeMsgItemBean : Serializable {
        var GroupId: String? = null
        var From_Account: String? = null
        var nickname: String? = null
        var avatar: String? = null
        var MsgSeq: String? = null
        var MsgTime: String? = null
        var content: String? = null
    }
}
