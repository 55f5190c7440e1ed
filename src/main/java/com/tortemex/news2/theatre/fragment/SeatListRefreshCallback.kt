/*
 * Merges fresh user info into the room's seat models. It indexes users by id and matches each
 * server seat to one: seat 0 updates the host entity and the adapter's host view, and later seats
 * update the view-model entity one position lower. It then marks the room joined. The first time
 * only, while isRoomEntered is false, it syncs room state, re-enters the user's last seat, and
 * then sets the flag.
 */
package com.tortemex.news2.theatre.fragment

import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomCallback
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomDef
import unnamed.TheatreMessenger

/**
 * 刷新主播或者座位上的用户信息回调
 */
internal class SeatListRefreshCallback(
    private val delegate: RoomDelegate,
    private val list: ArrayList<*>,
    private val seats: List<TRTCVoiceRoomDef.SeatInfo>?
) : TRTCVoiceRoomCallback.UserListCallback {
    override fun onCallback(code: Int, message: String?, infoList: List<TRTCVoiceRoomDef.UserInfo>) {
        // Keying by userId lets each seat find its occupant directly. If an id appears twice, the
        // later info wins.
        val userInfoMap = HashMap<String, TRTCVoiceRoomDef.UserInfo>()
        // 临时保存userInfo
        for (info in infoList) {
            val userId = info.userId
            userInfoMap[userId] = info
        }
        val seatCount = seats!!.size
        for (i in 0 until seatCount) {
            val seatInfo = seats[i]
            // 有人的情况
            val userInfo = userInfoMap[seatInfo.userId] ?: continue
            // 获取麦的状态
            val mute = delegate.fragment.viewModel.mSeatUserMuteMap[userInfo.userId] ?: false
            if (i == 0) {
                // 一号麦位是主播
                val status = seatInfo.status
                val entity = delegate.fragment.viewModel.hostEntity
                entity.isMainSeat = true
                entity.userId = userInfo.userId
                entity.userName = userInfo.userName
                entity.userAvatar = userInfo.userAvatar

                // 刷新头像
                delegate.fragment.seatAdapter?.setHostSeat(delegate.fragment.viewModel.hostEntity)
            } else {
                // The host is not in mVoiceRoomSeatEntityList, so indexes shift by one: server
                // seat 3 maps to entity 2.
                val seatIndex = i - 1
                val entity = delegate.fragment.viewModel.mVoiceRoomSeatEntityList[seatIndex]
                // Only an entity already holding this same user is refreshed. An entity holding
                // someone else is left unchanged.
                if (userInfo.userId == entity.userId) {
                    entity.userName = userInfo.userName
                    entity.userAvatar = userInfo.userAvatar
                    entity.isMute = mute
                }
            }
        }
        delegate.fragment.setRoomJoined(true)
        if (!delegate.fragment.isRoomEntered) {
            // 房间已进入状态
            TheatreMessenger.instance.syncRoomState(
                delegate.fragment.viewModel.mSeatUserMuteMap,
                delegate.fragment.viewModel.roomId,
                delegate.fragment.viewModel.userId,
                delegate.fragment.viewModel.sdkAppId,
                delegate.fragment as TheatreMessenger.TheatreCallback
            )

            // 自己在队上队里
            val entity = TheatreMessenger.instance.fetchSeatEntity(
                delegate.fragment.viewModel.selfUserId,
                delegate.fragment.viewModel.mVoiceRoomSeatEntityList
            )
            RoomDelegate.callEnterSeatFromLast(delegate, entity)
            delegate.fragment.isRoomEntered = true
        }
    }
}
