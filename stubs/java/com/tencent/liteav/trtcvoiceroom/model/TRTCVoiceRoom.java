// Stand-in for the Tencent TRTC voice-room SDK (com.tencent.liteav.trtcvoiceroom), which no registry serves:
// a room kept in this process, with the members the app calls.
package com.tencent.liteav.trtcvoiceroom.model;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.liteav.trtcvoiceroom.model.impl.TRTCVoiceRoomImpl;

import java.util.List;

public abstract class TRTCVoiceRoom {

    public static synchronized TRTCVoiceRoom sharedInstance(Context context) {
        return TRTCVoiceRoomImpl.sharedInstance(context);
    }

    public static synchronized void destroySharedInstance() {
        TRTCVoiceRoomImpl.destroySharedInstance();
    }

    public abstract void setDelegate(TRTCVoiceRoomDelegate delegate);

    public abstract void login(int sdkAppId, String userId, String userSig, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void logout(TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void setSelfProfile(String userName, String avatarUrl, String signature, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void createRoom(String roomId, TRTCVoiceRoomDef.RoomParam roomParam, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void destroyRoom(TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void enterRoom(boolean withAudio, String roomId, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void exitRoom(TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void getUserInfoList(List<String> userIdList, TRTCVoiceRoomCallback.UserListCallback callback);

    public abstract void enterSeat(int seatIndex, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void leaveSeat(TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void setTakeSeatIndex(int seatIndex);

    public abstract void pickSeat(int seatIndex, String userId, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void muteSeat(int seatIndex, boolean isMute, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void kickSeat(int seatIndex, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void startMicrophone();

    public abstract void stopMicrophone();

    public abstract void setAudioQuality(int quality);

    public abstract void muteAllRemoteAudio(boolean mute);

    public abstract void sendRoomTextMsg(String message, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void sendRoomCustomMsg(String cmd, String message, TRTCVoiceRoomCallback.SendMsgCallback callback);

    public abstract String sendInvitation(String cmd, String userId, String content, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void acceptInvitation(String id, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void rejectInvitation(String id, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void cancelInvitation(String id, TRTCVoiceRoomCallback.ActionCallback callback);

    public abstract void muteGroupMember(String roomId, String userId, int seconds, V2TIMCallback callback);

    public abstract void muteAllGroupMember(String roomId, boolean mute, V2TIMCallback callback);

    public abstract void getAllGroupMemberMuteStatus(String roomId, TRTCVoiceRoomImpl.GetAllMuteStatusListener listener);
}
