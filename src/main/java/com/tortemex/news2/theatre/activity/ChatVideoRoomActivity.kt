package com.tortemex.news2.theatre.activity

import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.tortemex.news2.R
import com.tortemex.news2.theatre.TheatreViewModel
import com.tortemex.news2.theatre.bean.TheatreRoomDetailBean
import com.tortemex.news2.theatre.fragment.TheatreAnchorFragment
import com.tortemex.news2.theatre.fragment.TheatreAudienceFragment
import com.jaltavia.app.BaseFragmentActivity
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoom
import com.tencent.liteav.trtcvoiceroom.model.impl.room.impl.TXRoomService

import java.net.URLEncoder

import unnamed.ApiConfig
import unnamed.TheatreMessenger

/**
 * A theatre room (link type liveRoom). From the room list (room_id, need_request, audio_quality)
 * it asks the server for the room's detail and the user's chat signature, logs the user in to the
 * room service, then shows the room: as its anchor to the user who owns it, else as audience.
 * From room creation (room_detail, room_sign) the user is logged in already and owns the room.
 * The room's fragment reads the detail from the TheatreViewModel this screen shares with it.
 */
class ChatVideoRoomActivity : BaseFragmentActivity() {

    private lateinit var viewModel: TheatreViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(TheatreViewModel::class.java)
        if (savedInstanceState != null) {
            return
        }
        if (!intent.getBooleanExtra("need_request", false)) {
            viewModel.roomDetailLiveData.value = intent.getSerializableExtra("room_detail") as TheatreRoomDetailBean?
            showRoom()
            return
        }
        viewModel.roomDetailLiveData.observe(this, Observer { bean ->
            if (bean?.data == null) {
                failToEnter()
            } else {
                viewModel.getUserSign()
            }
        })
        viewModel.userSignLiveData.observe(this, Observer { bean ->
            val sign = bean?.data?.imUserSig
            when {
                TextUtils.isEmpty(sign) -> failToEnter()
                TXRoomService.getInstance().isLogin -> showRoom()
                else -> TRTCVoiceRoom.sharedInstance(this).login(viewModel.getSdkAppId(), viewModel.uid, sign) { code, _ ->
                    if (code == 0) showRoom() else failToEnter()
                }
            }
        })
        val roomId = intent.getStringExtra("room_id") ?: ""
        viewModel.requestRoomDetailData(String.format(ApiConfig.THEATRE_ROOM_DETAIL, URLEncoder.encode(roomId, "UTF-8")))
    }

    private fun showRoom() {
        if (isFinishing) {
            return
        }
        val owner = viewModel.roomDetailLiveData.value?.data?.guid
        val fragment = if (TextUtils.equals(owner, viewModel.uid)) TheatreAnchorFragment() else TheatreAudienceFragment()
        fragment.arguments = Bundle().apply { putInt("audio_quality", intent.getIntExtra("audio_quality", 2)) }
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss()
    }

    private fun failToEnter() {
        finish()
        TheatreMessenger.showToast(R.string.enter_room_fail)
    }
}
