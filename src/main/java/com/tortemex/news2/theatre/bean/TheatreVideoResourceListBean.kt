/*
 * Response model with an optional list of video resource items whose title and id default to empty
 * strings rather than null.
 */
package com.tortemex.news2.theatre.bean

import com.tortemex.news2.bean.BaseBean
import java.io.Serializable
import java.util.ArrayList

class TheatreVideoResourceListBean: BaseBean(), Serializable {
    var data: ArrayList<TheatreVideoResourceListItemBean>? = null

    class TheatreVideoResourceListItemBean : Serializable {
        var title: String = ""
        var id: String = ""
    }
}
