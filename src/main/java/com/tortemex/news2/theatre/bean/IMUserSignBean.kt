/*
 * Response model whose optional data object carries a single nullable imUserSig string.
 */
package com.tortemex.news2.theatre.bean

import com.tortemex.news2.bean.BaseBean
import java.io.Serializable

class IMUserSignBean: BaseBean(), Serializable {
    var data: IMUserSignDataBean? = null

    class IMUserSignDataBean : Serializable {
        var imUserSig: String? = null
    }
}
