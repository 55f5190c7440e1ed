package com.tortemex.news2.theatre.fragment

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoom
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomCallback
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomDef
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomDelegate
import com.tencent.liteav.trtcvoiceroom.ui.base.MemberEntity
import com.tencent.liteav.trtcvoiceroom.ui.base.VoiceRoomSeatEntity
import com.tencent.trtc.TRTCCloudDef
import unnamed.ActivityStateUtil
import unnamed.CollectionUtils
import unnamed.LogUtils
import unnamed.MicPermissionHelper
import unnamed.TheatreMessenger

/**
 * 观众页
 */
class TheatreAudienceFragment : Fragment(), TheatreMessenger.MessageListener {

    private val TAG = "Theatre_LOG_TAG"

    private var micHelper: MicPermissionHelper? = null

    /**
     * Maps an invite id to a seat position. Entries are consumed in onInviteeAccepted.
     */
    private val seatRequestMap = HashMap<String?, Int?>()

    /**
     * The owner's user id, taken from room info and from the first seat. Owner volume and owner
     * enter events are skipped based on it.
     */
    private var guid: String? = null

    private lateinit var viewModel: TheatreInnerViewModel<out TheatreInnerViewModel.DataSource<*>>

    /**
     * 麦位操作结果回调
     */
    object SeatRequestCallback : TRTCVoiceRoomCallback.ActionCallback {
        override fun onCallback(code: Int, msg: String?) {
            // A code of 0 is the only success; any other code shows the generic error toast.
            if (code == 0) {
                TheatreMessenger.showToast(R.string.trtcvoiceroom_toast_application_has_been_sent_please_wait_for_processing)
            } else {
                TheatreMessenger.showToast(R.string.its_error)
            }
        }
    }

    /**
     * 内部状态回调
     */
    private var roomDelegate: TRTCVoiceRoomDelegate = object : TRTCVoiceRoomDelegate {
        override fun onError(errCode: Int, errMsg: String?) {
            // Room events can arrive after the fragment is detached. Each handler returns early in
            // that case so it never touches the view or the activity.
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            LogUtils.error(TAG, "onError: code = $errCode , message:$errMsg")
            // This code is logged but does not close the page; every other error finishes the
            // activity.
            if (errCode == -1302) {
                return
            }
            activity?.finish()
            TheatreMessenger.showToast(R.string.its_error)
        }

        override fun onWarning(warningCode: Int, warningMsg: String?) {
            LogUtils.warning(TAG, "onWarning: message:$warningMsg")
        }

        override fun onDebugLog(line: String?) {
            LogUtils.debug(TAG, "onDebugLog: message:$line")
        }

        override fun onRoomDestroy(roomId: String?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            LogUtils.debug(TAG, "onRoomDestroy: roomId:$roomId")
            // The room is left before the activity finishes, so no more delegate events target
            // this page.
            leaveRoom()
            activity?.finish()
            TheatreMessenger.showToast(R.string.trtcvoiceroom_msg_close_room)
        }

        override fun onRoomInfoChange(roomInfo: TRTCVoiceRoomDef.RoomInfo?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            if (roomInfo != null) {
                guid = roomInfo.ownerId
            }
        }

        override fun onSeatListChange(seatList: MutableList<TRTCVoiceRoomDef.SeatInfo>?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            LogUtils.debug(TAG, "onSeatListChange: size:" + seatList?.size)
            refreshMembers()
            if (CollectionUtils.isNotEmpty(seatList)) {
                // The user on the first seat is treated as the owner and overrides any guid set
                // earlier from room info.
                val owner = seatList!![0].userId
                if (owner != null && (guid == null || guid != owner)) {
                    guid = owner
                }
            }
            val userIdList = TheatreMessenger.getUserIdsFromSeats(seatList, viewModel.mVoiceRoomSeatEntityList)
            if (userIdList != null) {
                for (userId in userIdList) {
                    // Users seen on a seat start as unmuted unless a mute state is already known.
                    // onAudienceEnter relies on these keys.
                    if (!viewModel.muteMap.containsKey(userId)) {
                        viewModel.muteMap[userId] = false
                    }
                }
                TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).getUserInfoList(userIdList,
                        object : TRTCVoiceRoomCallback.UserListCallback {
                            override fun onCallback(code: Int, msg: String?, list: MutableList<TRTCVoiceRoomDef.UserInfo>?) {
                                if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                                    return
                                }
                                if (seatList == null) {
                                    return
                                }
                                // Seats are redrawn only on success with a non-empty list. A
                                // failed lookup leaves userEntities unchanged.
                                if (code == 0 && list != null && list.isNotEmpty()) {
                                    for (i in list.indices) {
                                        val info = list[i]
                                        if (TextUtils.isEmpty(info.userId)) {
                                            continue
                                        }
                                        for (j in seatList.indices) {
                                            if (info.userId == seatList[j].userId) {
                                                // userEntities is filled by seat position. A user is
                                                // placed at the first seat with the same userId, and
                                                // infos with an empty userId are skipped.
                                                viewModel.userEntities[j] = info
                                                break
                                            }
                                        }
                                    }
                                    refreshSeats(true)
                                }
                            }
                        })
            }
            // This runs right after the lookup is started, without waiting for its result.
            setSeatEnabled(true)
        }

        override fun onAnchorEnterSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            if (user != null) {
                LogUtils.debug(TAG, "onAnchorEnterSeat index:$index user:$user")
                if (user.userId == viewModel.selfUserId) {
                    setSeatMode(20)
                }
                // Users missing from memberMap are only logged; type and the audience list stay as
                // they were and nothing is redrawn.
                val it = viewModel.memberMap[user.userId]
                it?.let {
                    it.type = 1
                    viewModel.audienceList.remove(it)
                    refreshSeats(true)
                }
            }
        }

        override fun onAnchorLeaveSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            if (user != null) {
                LogUtils.debug(TAG, "onAnchorLeaveSeat index:$index user:$user")
                if (user.userId == viewModel.selfUserId) {
                    setSeatMode(21)
                }
                val it = viewModel.memberMap[user.userId]
                it?.let {
                    it.type = 0
                    // This has no duplicate check, so a leave for a user who is already in
                    // audienceList adds them a second time.
                    viewModel.audienceList.add(it)
                    refreshSeats(true)
                }
            }
        }

        override fun onSeatMute(index: Int, isMute: Boolean) {
            LogUtils.debug(TAG, "onSeatMute index:$index isMute:$isMute")
        }

        override fun onUserMicrophoneMute(userId: String?, mute: Boolean) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            if (userId != null) {
                LogUtils.debug(TAG, "onUserMicrophoneMute userId:$userId mute:$mute")
                viewModel.muteMap[userId] = mute
                updateSeatMute(userId, mute)
            }
        }

        override fun onAudienceEnter(userInfo: TRTCVoiceRoomDef.UserInfo?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            if (userInfo != null) {
                // The owner gets no welcome message and is never added to the member or audience
                // lists.
                if (userInfo.userId == guid) return
                LogUtils.debug(TAG, "onAudienceEnter userInfo:$userInfo")
                TheatreMessenger.sendSystemMessage(
                    "welcome",
                    "进入演播室",
                    4, userInfo, this@TheatreAudienceFragment)
                val memberEntity = MemberEntity()
                memberEntity.userId = userInfo.userId
                memberEntity.userAvatar = userInfo.userAvatar
                memberEntity.userName = userInfo.userName
                memberEntity.type = 0
                // A repeated enter for a known userId changes nothing and sends no refresh.
                if (!viewModel.memberMap.containsKey(memberEntity.userId)) {
                    viewModel.memberMap[memberEntity.userId] = memberEntity
                    viewModel.memberList.add(memberEntity)
                    // A user already present in muteMap has been seen on a seat, so they are
                    // listed as a member but not as audience.
                    if (!viewModel.muteMap.containsKey(userInfo.userId)) {
                        viewModel.audienceList.add(memberEntity)
                    }
                    refreshMembers()
                }
            }
        }

        override fun onAudienceExit(userInfo: TRTCVoiceRoomDef.UserInfo?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            if (userInfo != null) {
                LogUtils.debug(TAG, "onAudienceExit userInfo:$userInfo")
                // Only users known in memberMap are taken out of the lists and cause a refresh.
                val entity = viewModel.memberMap.remove(userInfo.userId)
                entity?.let {
                    viewModel.memberList.remove(entity)
                    viewModel.audienceList.remove(entity)
                    refreshMembers()
                }
            }
        }

        override fun onUserVolumeUpdate(volumes: MutableList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            volumes?.forEach {
                if (it != null) {
                    val volume: Int = it.volume
                    // The owner never gets a talking indicator.
                    if (it.userId != guid) {
                        val seat = TheatreMessenger.findSeatByUserId(it.userId, viewModel.mVoiceRoomSeatEntityList)
                        if (seat != null) {
                            // Volume must exceed 20 to count as talking: 21 shows talking and 20
                            // does not. Seats are redrawn once for each matching entry.
                            seat.isTalk = volume > 20
                            refreshSeats(false)
                        }
                    }
                }
            }
        }

        override fun onRecvRoomTextMsg(roomId: String?, message: String?, userInfo: TRTCVoiceRoomDef.UserInfo?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            TheatreMessenger.dispatchTextMessage(roomId, message, userInfo, this@TheatreAudienceFragment)
        }

        override fun onRecvRoomCustomMsg(cmd: String?, msgID: String?, message: String?, userInfo: TRTCVoiceRoomDef.UserInfo?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            TheatreMessenger.dispatchCustomMessage(IfengNewsApp.getInstance(),
                    cmd, msgID, message, userInfo, this@TheatreAudienceFragment)
        }

        override fun onReceiveNewInvitation(inviteId: String?, inviter: String?, cmd: String?, content: String?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            LogUtils.debug(TAG, "onReceiveNewInvitation, cmd = $cmd , content = $content")
            if (cmd == "pickSeat") {
                showPickSeatInvite(inviteId, cmd, content)
            }
        }

        override fun onInviteeAccepted(inviteId: String?, invitee: String?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            // The entry is removed, so a repeated acceptance for the same invite id finds nothing.
            // The seat is taken only if it is still free, and the stored position goes through
            // toSeatIndex before enterSeat.
            val seatIndex: Int? = seatRequestMap.remove(inviteId)
            if (seatIndex != null && !viewModel.mVoiceRoomSeatEntityList[seatIndex].isUsed) {
                TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).enterSeat(TheatreMessenger.toSeatIndex(seatIndex),
                        TRTCVoiceRoomCallback.ActionCallback { _, _ -> })
            }
        }

        override fun onInviteeRejected(inviteId: String?, invitee: String?) {
        }

        override fun onInvitationCancelled(inviteId: String?, inviter: String?) {
        }

        override fun onSeatClose(index: Int, isClose: Boolean) {
        }

        // 换到前一个麦位
        private fun enterSeatFromLast(fromSeat: VoiceRoomSeatEntity?) {
            if (fromSeat != null) {
                var seatIndex = fromSeat.index
                seatIndex -= 1
                // With fromSeat.index 1 the target becomes 0 and nothing happens, so this never
                // moves into index 0 or below; with index 3 the target is 2.
                if (seatIndex <= 0) return
                LogUtils.error(TAG, "enterSeatFromLast seatIndex = $seatIndex")
                // The current index is handed to setTakeSeatIndex before leaving, so it is set
                // while the user still holds fromSeat.
                TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).setTakeSeatIndex(fromSeat.index)
                TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).leaveSeat(TRTCVoiceRoomCallback.ActionCallback { code, _ ->
                    if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                        return@ActionCallback
                    }
                    if (code == 0) {
                        TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).enterSeat(seatIndex,
                                TRTCVoiceRoomCallback.ActionCallback { _, _ -> })
                    } else {
                        // If leaving the seat fails, the whole move is retried with the same
                        // fromSeat; the target seat is entered only after a successful leave.
                        enterSeatFromLast(fromSeat)
                    }
                })
            }
        }

    }

    private fun showPickSeatInvite(inviteId: String?, cmd: String?, content: String?) {
        if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
            return
        }
        val layout = requireView().findViewById<RelativeLayout>(R.id.agree_seat)
        layout.visibility = View.VISIBLE
        // Each invitation installs new listeners, so the agree button always carries the latest
        // inviteId.
        requireView().findViewById<TextView>(R.id.agree_btn).setOnClickListener(AgreeSeatClickListener(this, inviteId))
        requireView().findViewById<TextView>(R.id.ignore_btn).setOnClickListener(HideAgreeSeatClickListener(this))
    }

    private fun acceptSeatInvitation(inviteId: String?) {
        if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
            return
        }
        // The helper is kept in a field so the grant callback can still accept the invitation
        // after a permission request.
        micHelper = MicPermissionHelper(activity, this, object : MicPermissionHelper.LocalCallback {
            override fun hasPermission() {
                if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                    return
                }
                dismissInvitationAndAccept(inviteId)
            }
        })
        // If permission is already granted, the invitation is accepted at once; otherwise
        // acceptance waits for the callback.
        if (micHelper!!.hasPermission()) {
            dismissInvitationAndAccept(inviteId)
        } else {
            micHelper!!.requestPermission()
        }
    }

    private fun dismissInvitationAndAccept(inviteId: String?) {
        if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
            return
        }
        val layout = requireView().findViewById<RelativeLayout>(R.id.agree_seat)
        layout.visibility = View.GONE
        // A null inviteId only hides the panel and sends no acceptance.
        if (inviteId != null) {
            TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).acceptInvitation(inviteId,
                    TRTCVoiceRoomCallback.ActionCallback { _, _ -> })
        }
    }

    /**
     * Click handlers hold the fragment directly and check that it is still valid before touching
     * its view.
     */
    private class AgreeSeatClickListener(private val reference: TheatreAudienceFragment,
                                         private val inviteId: String?) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ActivityStateUtil.isFragmentInvalid(reference)) {
                return
            }
            reference.acceptSeatInvitation(inviteId)
        }

    }

    private class HideAgreeSeatClickListener(private val reference: TheatreAudienceFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ActivityStateUtil.isFragmentInvalid(reference)) {
                return
            }
            val layout = reference.requireView().findViewById<RelativeLayout>(R.id.agree_seat)
            layout.visibility = View.GONE
        }

    }

}
