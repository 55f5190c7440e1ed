/*
 * Loads a theatre room's details, the IM user signature and a stream's status through the
 * repository, and publishes each result to its own LiveData. A failed call or a missing endpoint
 * posts null. The user profile fields are read lazily from prefs. The member and seat collections
 * are plain containers filled by callers. roomId and isSpecialRoom read the latest room detail, so
 * they are null or false until requestRoomDetailData has posted a successful result.
 */
package com.tortemex.news2.theatre

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tortemex.news2.bean.BaseBean
import com.tortemex.news2.theatre.bean.IMUserSignBean
import com.tortemex.news2.theatre.bean.TheatreRoomDetailBean
import com.tortemex.news2.theatre.bean.TheatreStreamStatusBean
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomDef
import com.tencent.liteav.trtcvoiceroom.ui.base.MemberEntity
import com.tencent.liteav.trtcvoiceroom.ui.base.VoiceRoomSeatEntity
import kotlinx.coroutines.launch
import unnamed.ApiConfig
import unnamed.UserAccountPrefs
import unnamed.TheatreRepository

class TheatreViewModel : ViewModel() {

    val roomDetailLiveData = MutableLiveData<TheatreRoomDetailBean?>()
    val baseLiveData = MutableLiveData<BaseBean?>()
    var userSignLiveData = MutableLiveData<IMUserSignBean?>()
    var streamStatusLiveData = MutableLiveData<TheatreStreamStatusBean?>()
    val repository = TheatreRepository()
    /**
     * Kept after the first non-empty read from prefs; while prefs hold nothing, every access reads
     * prefs again, and assigning an empty string forces a reload.
     */
    var uid: String? = null
        get() {
            if (TextUtils.isEmpty(field)) {
                field = UserAccountPrefs.getInstance().getString("uid")
            }
            return field
        }
    var nickname: String? = null
        get() {
            if (TextUtils.isEmpty(field)) {
                field = UserAccountPrefs.getInstance().getString("nickname")
            }
            return field
        }
    var thumbnails: String? = null
        get() {
            if (TextUtils.isEmpty(field)) {
                field = UserAccountPrefs.getInstance().getString("thumbnails")
            }
            return field
        }
    var seatEntity = VoiceRoomSeatEntity()
    val memberList = arrayListOf<MemberEntity>()
    val memberMap = HashMap<String, MemberEntity>()
    val memberListCopy = arrayListOf<MemberEntity>()
    val seatList = arrayListOf<VoiceRoomSeatEntity>() // 麦位
    var userStatusMap = HashMap<String, Boolean>()
    val userEntities = HashMap<Int, TRTCVoiceRoomDef.UserInfo>() // 麦位上的用户信息，按麦位序号

    /**
     * A null url posts null at once without a request, so observers cannot tell a missing url from
     * a failed call.
     */
    fun requestRoomDetailData(url: String?) {
        if (url == null) {
            roomDetailLiveData.value = null
        } else {
            // viewModelScope runs on the main dispatcher, which is why assigning value directly is
            // allowed here.
            viewModelScope.launch {
                val result = repository.getRoomDetail(url)
                if (isSuccess(result)) {
                    this@TheatreViewModel.roomDetailLiveData.value = result
                } else {
                    this@TheatreViewModel.roomDetailLiveData.value = null
                }

            }
        }
    }

    /**
     * The result is posted without the isSuccess check, so observers receive failure codes and
     * null as-is and must check them.
     */
    fun editRoomInfo(roomId: String, title: String?, notification: String?) {
        viewModelScope.launch {
            val result = repository.editRoomInfo(roomId, title, notification)
            baseLiveData.value = result
        }

    }

    fun getUserSign() {
        // Without a configured endpoint no request is made and null is posted, as a failure would
        // be.
        if (ApiConfig.USER_SIGN_URL == null) {
            userSignLiveData.value = null
        } else {
            viewModelScope.launch {
                val result = repository.getUserSign()
                if (isSuccess(result)) {
                    this@TheatreViewModel.userSignLiveData.value = result
                } else {
                    this@TheatreViewModel.userSignLiveData.value = null
                }
            }
        }
    }

    fun getStreamStatus(streamId: String) {
        if (ApiConfig.STREAM_STATUS_URL == null) {
            streamStatusLiveData.value = null
        } else {
            viewModelScope.launch {
                val result = repository.getStreamStatus(streamId)
                if (isSuccess(result)) {
                    this@TheatreViewModel.streamStatusLiveData.value = result
                } else {
                    this@TheatreViewModel.streamStatusLiveData.value = null
                }
            }
        }
    }

    val roomId: String?
        get() = this@TheatreViewModel.roomDetailLiveData.value?.data?.roomid

    /**
     * Types "2" and "4" are special; type "3", a null data or no loaded detail all give false.
     */
    val isSpecialRoom: Boolean get() = roomDetailLiveData.value?.let {
        TextUtils.equals(it.data?.type, "2") || TextUtils.equals(it.data?.type, "4")
    } ?: false

    /**
     * Only a code of exactly 200 counts as success. A null bean is treated as failure.
     */
    private fun isSuccess(bean: BaseBean?): Boolean {
        // For example, code 0 or 500 yields false, as does a missing bean.
        return bean?.code == 200
    }

    // Tencent IM SDKAppID
    fun getSdkAppId(): Int {
        return 0
    }
}
