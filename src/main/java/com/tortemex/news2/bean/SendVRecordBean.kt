/*
 * Carries one playback-stall report as nullable String fields named after the keys of the sample
 * JSON, so numbers such as durations are held as text.
 */
package com.tortemex.news2.bean

import java.io.Serializable

/**
 * 客户端播放停顿原因上报
 *
 */
class SendVRecordBean : Serializable {
    /**
     * eg: {"vid":"34134234234","pdur":"44444","vdur":"176000","pgid":"4234fdsfsdf","ref":"videodetail_related",
     * "ptype":"4","type":"6","atype":"2","src":"6","rtoken":"dadsasd","simid":"3e3232d2fs","vtype":"6",
     * "reftype":"1","duration":"4000","reason":"1"}
     */
    var vid: String? = null
    var pdur: String? = null
    var vdur: String? = null
    var pgid: String? = null
    /**
     * yn, tag, showtype, startat and startpos do not appear in the sample above, and the sample's
     * duration key has no field here.
     */
    var yn: String? = null
    var tag: String? = null
    var ref: String? = null
    var ptype: String? = null
    var type: String? = null
    var showtype: String? = null
    var atype: String? = null
    var src: String? = null
    var rtoken: String? = null
    var simid: String? = null
    var vtype: String? = null
    var reftype: String? = null
    var startat: String? = null
    var startpos: String? = null
    var reason: String? = null
}
