package com.tortemex.news2.vip

import java.io.Serializable

/**
 * The answer of a VIP play authorisation: its result code and message, and on success the
 * address the video may be played from.
 */
class VipAuthResultBean : Serializable {

    var code: Int = 0

    var msg: String? = null

    var data: Data? = null

    class Data : Serializable {
        var playUrl: String? = null
    }
}
