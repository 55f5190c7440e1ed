/*
 * Serializable bag of parameters for loading an ohayoo ad, with every field nullable except
 * rewardAmount (default 0) and vertical (default 1); toString prints all ten fields for logging.
 */
package com.tortemex.news2.third_ad.ohayoo.bean

import java.io.Serializable

/**
 * ohayoo广告加载参数
 */
class LoadAdvertParams : Serializable {

    companion object {
        /**
         * A fixed serialVersionUID keeps serialized instances readable after compatible changes to
         * the class.
         */
        private const val serialVersionUID = -56L
    }

    var adPid: String? = null
    var codeId: String? = null
    var taskKey: String? = null
    var num: String? = null
    var taskName: String? = null
    var rewardType: String? = null
    var rewardAmount = 0
    var ecpm: String? = null
    var time: String? = null

    var vertical = 1

    override fun toString(): String {
        return "LoadAdvertParams(adPid=$adPid, codeId=$codeId, taskKey=$taskKey, num=$num, taskName=$taskName, rewardType=$rewardType, rewardAmount=$rewardAmount, ecpm=$ecpm, time=$time, vertical=$vertical)"
    }
}
