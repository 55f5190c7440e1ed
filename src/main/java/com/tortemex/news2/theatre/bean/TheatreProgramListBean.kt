/*
 * Response model holding an optional list of program items, each with nullable title, length and
 * thumbnail text and an Int high starting at 0.
 */
package com.tortemex.news2.theatre.bean

import com.tortemex.news2.bean.BaseBean
import java.io.Serializable
import java.util.ArrayList

class TheatreProgramListBean: BaseBean(), Serializable {
    var data: ArrayList<TheatreProgramListItemBean>? = null

    class TheatreProgramListItemBean : Serializable {
        var title: String? = null
        var length: String? = null
        var high = 0
        var thumbnail: String? = null
    }
}
