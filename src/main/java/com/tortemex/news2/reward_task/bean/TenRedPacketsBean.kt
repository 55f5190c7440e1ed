/*
 * Wraps the ten o'clock red packet response; unlike the other wrappers, its code is a nullable Int
 * that starts at 0.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/**
 * 10点红包任务
 */
class TenRedPacketsBean: Serializable {
    companion object{
        private const val serialVersionUID = -7596L
    }

    var data: TenRedPacketsData?=null
    var message: String?=null
    var code: Int ?= 0
}
