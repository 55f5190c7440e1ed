package com.tortemex.news2.theatre.bean

import java.io.Serializable

/**
 * 主持人邀请上某个人到某个嗨点的消息
 */
class SeatInvitation: Serializable {
    // 嗨点index
    var seatIndex: Int = 0
    // 被邀请人的account_id
    var inviteUserId: String? = null
}
