/*
 * Response bean for a program list; data.period holds the items, and either level may be null.
 */
package com.tortemex.news2.bean

import java.io.Serializable

/**
 * 节目表
 */
class ProgramListBean : BaseBean(), Serializable {
    var data: ProgramListData? = null

    class ProgramListData : Serializable {
        var period: List<PhtvProgramListItemBean>? = null
    }
}
