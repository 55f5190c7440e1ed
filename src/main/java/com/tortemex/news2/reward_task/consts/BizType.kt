/*
 * Task types, each enum constant carrying a string code.
 */
package com.tortemex.news2.reward_task.consts

/**
 * 任务类型
 */
enum class BizType (var value: String){

    REWARD_1("1"),
    WITHDRAW_2("2"),
    GET_TASK_3("3")
    ;
}
