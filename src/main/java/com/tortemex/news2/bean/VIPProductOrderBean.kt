/*
 * Holds a VIP product order response: product and topic names, ids and description, plus
 * membership level and days that default to 0.
 */
package com.tortemex.news2.bean

import java.io.Serializable

class VIPProductOrderBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var product_name: String? = null
        var product_id: String? = null
        var topic_name: String? = null
        var topic_id: String? = null
        var topic_desc: String? = null


        var membership_lev = 0
        var membership_days = 0
    }
}
