// Stand-in for the Tencent TRTC voice-room SDK (com.tencent.liteav.trtcvoiceroom), which no registry serves:
// a room kept in this process. It holds the logged-in user, the rooms created here, the seats and
// members of the room entered, and reports each change to the delegate on the main thread, as the SDK
// does. There is no network and no audio: the microphone and audio settings only change state.
package com.tencent.liteav.trtcvoiceroom.model.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoom;
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomCallback;
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomDef;
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomDelegate;
import com.tencent.liteav.trtcvoiceroom.model.impl.room.impl.TXRoomService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class TRTCVoiceRoomImpl extends TRTCVoiceRoom {
    public static final int CODE_OK = 0;
    public static final int CODE_NOT_LOGIN = -1;
    public static final int CODE_NOT_IN_ROOM = -2;
    public static final int CODE_BAD_SEAT = -3;
    private static final int DEFAULT_SEAT_COUNT = 9;

    public interface GetAllMuteStatusListener {
        void onGetAllMuteStatus(boolean isMute);
    }

    private static TRTCVoiceRoomImpl instance;

    private static final class Room {
        final TRTCVoiceRoomDef.RoomInfo info = new TRTCVoiceRoomDef.RoomInfo();
        final List<TRTCVoiceRoomDef.SeatInfo> seats = new ArrayList<>();
        boolean allMuted;
        final Map<String, Long> mutedUntil = new HashMap<>();
    }

    /** Rooms created in this process, by id; they outlive one entry. */
    private static final Map<String, Room> rooms = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, TRTCVoiceRoomDef.UserInfo> users = new HashMap<>();
    private final Map<String, String[]> invitations = new HashMap<>();
    private TRTCVoiceRoomDelegate delegate;
    private String selfUserId;
    private Room room;
    private String roomId;
    private int takeSeatIndex = -1;
    private boolean microphoneOn;
    private boolean remoteAudioMuted;
    private int audioQuality;

    public static synchronized TRTCVoiceRoomImpl sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCVoiceRoomImpl();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private void reply(TRTCVoiceRoomCallback.ActionCallback cb, int code, String msg) {
        if (cb != null) {
            post(() -> cb.onCallback(code, msg));
        }
    }

    private TRTCVoiceRoomDef.UserInfo self() {
        TRTCVoiceRoomDef.UserInfo info = users.get(selfUserId);
        if (info == null) {
            info = new TRTCVoiceRoomDef.UserInfo();
            info.userId = selfUserId;
            info.userName = selfUserId;
            users.put(selfUserId, info);
        }
        return info;
    }

    @Override
    public void setDelegate(TRTCVoiceRoomDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void login(int sdkAppId, String userId, String userSig, TRTCVoiceRoomCallback.ActionCallback callback) {
        // Unlike the SDK, which signs in to its servers with sdkAppId and userSig and fails on a
        // bad signature, this stub ignores both arguments, so any non-empty user id logs in.
        if (userId == null || userId.isEmpty()) {
            reply(callback, CODE_NOT_LOGIN, "empty user id");
            return;
        }
        selfUserId = userId;
        self();
        TXRoomService.getInstance().setLogin(true, userId);
        reply(callback, CODE_OK, "login success");
    }

    @Override
    public void logout(TRTCVoiceRoomCallback.ActionCallback callback) {
        TXRoomService.getInstance().setLogin(false, null);
        selfUserId = null;
        room = null;
        roomId = null;
        reply(callback, CODE_OK, "logout success");
    }

    @Override
    public void setSelfProfile(String userName, String avatarUrl, String signature, TRTCVoiceRoomCallback.ActionCallback callback) {
        if (selfUserId == null) {
            reply(callback, CODE_NOT_LOGIN, "not logged in");
            return;
        }
        TRTCVoiceRoomDef.UserInfo info = self();
        info.userName = userName;
        info.userAvatar = avatarUrl;
        reply(callback, CODE_OK, "set profile success");
    }

    @Override
    public void createRoom(String roomId, TRTCVoiceRoomDef.RoomParam roomParam, TRTCVoiceRoomCallback.ActionCallback callback) {
        if (selfUserId == null) {
            reply(callback, CODE_NOT_LOGIN, "not logged in");
            return;
        }
        if (roomId == null || roomId.isEmpty()) {
            reply(callback, CODE_NOT_IN_ROOM, "empty room id");
            return;
        }
        Room created = new Room();
        created.info.roomName = roomParam == null ? null : roomParam.roomName;
        created.info.coverUrl = roomParam == null ? null : roomParam.coverUrl;
        created.info.needRequest = roomParam != null && roomParam.needRequest;
        created.info.ownerId = selfUserId;
        created.info.ownerName = self().userName;
        int count = roomParam == null || roomParam.seatCount <= 0 ? DEFAULT_SEAT_COUNT : roomParam.seatCount;
        for (int i = 0; i < count; i++) {
            created.seats.add(new TRTCVoiceRoomDef.SeatInfo());
        }
        synchronized (rooms) {
            rooms.put(roomId, created);
        }
        reply(callback, CODE_OK, "create room success");
    }

    @Override
    public void destroyRoom(TRTCVoiceRoomCallback.ActionCallback callback) {
        if (roomId == null) {
            reply(callback, CODE_NOT_IN_ROOM, "not in a room");
            return;
        }
        String id = roomId;
        synchronized (rooms) {
            rooms.remove(id);
        }
        room = null;
        roomId = null;
        reply(callback, CODE_OK, "destroy room success");
        TRTCVoiceRoomDelegate d = delegate;
        if (d != null) {
            post(() -> d.onRoomDestroy(id));
        }
    }

    @Override
    public void enterRoom(boolean withAudio, String roomId, TRTCVoiceRoomCallback.ActionCallback callback) {
        if (selfUserId == null) {
            reply(callback, CODE_NOT_LOGIN, "not logged in");
            return;
        }
        Room found;
        synchronized (rooms) {
            found = rooms.get(roomId);
            if (found == null && roomId != null && !roomId.isEmpty()) {
                // a room created elsewhere: its seats start empty
                found = new Room();
                for (int i = 0; i < DEFAULT_SEAT_COUNT; i++) {
                    found.seats.add(new TRTCVoiceRoomDef.SeatInfo());
                }
                rooms.put(roomId, found);
            }
        }
        if (found == null) {
            reply(callback, CODE_NOT_IN_ROOM, "empty room id");
            return;
        }
        room = found;
        this.roomId = roomId;
        reply(callback, CODE_OK, "enter room success");
        Room entered = found;
        TRTCVoiceRoomDelegate d = delegate;
        if (d != null) {
            post(() -> {
                d.onRoomInfoChange(entered.info);
                d.onSeatListChange(new ArrayList<>(entered.seats));
            });
        }
    }

    @Override
    public void exitRoom(TRTCVoiceRoomCallback.ActionCallback callback) {
        if (room == null) {
            reply(callback, CODE_NOT_IN_ROOM, "not in a room");
            return;
        }
        int seat = seatOf(selfUserId);
        if (seat >= 0) {
            room.seats.get(seat).status = TRTCVoiceRoomDef.SeatInfo.STATUS_UNUSED;
            room.seats.get(seat).userId = null;
        }
        room = null;
        roomId = null;
        microphoneOn = false;
        reply(callback, CODE_OK, "exit room success");
    }

    @Override
    public void getUserInfoList(List<String> userIdList, TRTCVoiceRoomCallback.UserListCallback callback) {
        List<TRTCVoiceRoomDef.UserInfo> list = new ArrayList<>();
        if (userIdList != null) {
            // The SDK looks each id up on its profile service. Here, an id not in the users map
            // comes back with its id as the name and no avatar.
            for (String id : userIdList) {
                TRTCVoiceRoomDef.UserInfo info = users.get(id);
                if (info == null) {
                    info = new TRTCVoiceRoomDef.UserInfo();
                    info.userId = id;
                    info.userName = id;
                }
                list.add(info);
            }
        }
        if (callback != null) {
            post(() -> callback.onCallback(CODE_OK, "success", list));
        }
    }

    private int seatOf(String userId) {
        if (room == null || userId == null) {
            return -1;
        }
        for (int i = 0; i < room.seats.size(); i++) {
            if (userId.equals(room.seats.get(i).userId)) {
                return i;
            }
        }
        return -1;
    }

    private boolean badSeat(int index) {
        return room == null || index < 0 || index >= room.seats.size();
    }

    private void takeSeat(int index, String userId, TRTCVoiceRoomCallback.ActionCallback callback) {
        if (badSeat(index)) {
            reply(callback, room == null ? CODE_NOT_IN_ROOM : CODE_BAD_SEAT, "bad seat");
            return;
        }
        TRTCVoiceRoomDef.SeatInfo seat = room.seats.get(index);
        if (seat.status != TRTCVoiceRoomDef.SeatInfo.STATUS_UNUSED) {
            reply(callback, CODE_BAD_SEAT, "seat is taken or closed");
            return;
        }
        seat.status = TRTCVoiceRoomDef.SeatInfo.STATUS_USED;
        seat.userId = userId;
        reply(callback, CODE_OK, "enter seat success");
        TRTCVoiceRoomDef.UserInfo user = users.get(userId);
        if (user == null) {
            user = new TRTCVoiceRoomDef.UserInfo();
            user.userId = userId;
            user.userName = userId;
        }
        TRTCVoiceRoomDef.UserInfo seated = user;
        List<TRTCVoiceRoomDef.SeatInfo> seats = new ArrayList<>(room.seats);
        TRTCVoiceRoomDelegate d = delegate;
        if (d != null) {
            post(() -> {
                d.onSeatListChange(seats);
                d.onAnchorEnterSeat(index, seated);
            });
        }
    }

    private void freeSeat(int index, TRTCVoiceRoomCallback.ActionCallback callback) {
        TRTCVoiceRoomDef.SeatInfo seat = room.seats.get(index);
        TRTCVoiceRoomDef.UserInfo user = users.get(seat.userId);
        if (user == null) {
            user = new TRTCVoiceRoomDef.UserInfo();
            user.userId = seat.userId;
        }
        seat.status = TRTCVoiceRoomDef.SeatInfo.STATUS_UNUSED;
        seat.userId = null;
        reply(callback, CODE_OK, "leave seat success");
        TRTCVoiceRoomDef.UserInfo left = user;
        List<TRTCVoiceRoomDef.SeatInfo> seats = new ArrayList<>(room.seats);
        TRTCVoiceRoomDelegate d = delegate;
        if (d != null) {
            post(() -> {
                d.onSeatListChange(seats);
                d.onAnchorLeaveSeat(index, left);
            });
        }
    }

    @Override
    public void enterSeat(int seatIndex, TRTCVoiceRoomCallback.ActionCallback callback) {
        takeSeat(seatIndex, selfUserId, callback);
    }

    @Override
    public void leaveSeat(TRTCVoiceRoomCallback.ActionCallback callback) {
        int index = seatOf(selfUserId);
        if (index < 0) {
            reply(callback, CODE_BAD_SEAT, "not on a seat");
            return;
        }
        freeSeat(index, callback);
    }

    @Override
    public void setTakeSeatIndex(int seatIndex) {
        takeSeatIndex = seatIndex;
    }

    public int getTakeSeatIndex() {
        return takeSeatIndex;
    }

    @Override
    public void pickSeat(int seatIndex, String userId, TRTCVoiceRoomCallback.ActionCallback callback) {
        takeSeat(seatIndex, userId, callback);
    }

    @Override
    public void muteSeat(int seatIndex, boolean isMute, TRTCVoiceRoomCallback.ActionCallback callback) {
        if (badSeat(seatIndex)) {
            reply(callback, CODE_BAD_SEAT, "bad seat");
            return;
        }
        room.seats.get(seatIndex).mute = isMute;
        reply(callback, CODE_OK, "mute seat success");
        TRTCVoiceRoomDelegate d = delegate;
        if (d != null) {
            post(() -> d.onSeatMute(seatIndex, isMute));
        }
    }

    @Override
    public void kickSeat(int seatIndex, TRTCVoiceRoomCallback.ActionCallback callback) {
        if (badSeat(seatIndex) || room.seats.get(seatIndex).userId == null) {
            reply(callback, CODE_BAD_SEAT, "nobody on that seat");
            return;
        }
        freeSeat(seatIndex, callback);
    }

    @Override
    public void startMicrophone() {
        microphoneOn = true;
        notifyMicrophone();
    }

    @Override
    public void stopMicrophone() {
        microphoneOn = false;
        notifyMicrophone();
    }

    private void notifyMicrophone() {
        TRTCVoiceRoomDelegate d = delegate;
        String id = selfUserId;
        boolean mute = !microphoneOn;
        if (d != null && room != null && seatOf(id) >= 0) {
            post(() -> d.onUserMicrophoneMute(id, mute));
        }
    }

    public boolean isMicrophoneOn() {
        return microphoneOn;
    }

    @Override
    public void setAudioQuality(int quality) {
        audioQuality = quality;
    }

    public int getAudioQuality() {
        return audioQuality;
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        remoteAudioMuted = mute;
    }

    public boolean isRemoteAudioMuted() {
        return remoteAudioMuted;
    }

    @Override
    public void sendRoomTextMsg(String message, TRTCVoiceRoomCallback.ActionCallback callback) {
        // The SDK sends the text to the room, so other members get onRecvRoomTextMsg. This stub
        // delivers it nowhere and reports success whenever a room has been entered.
        reply(callback, room == null ? CODE_NOT_IN_ROOM : CODE_OK, room == null ? "not in a room" : "send success");
    }

    @Override
    public void sendRoomCustomMsg(String cmd, String message, TRTCVoiceRoomCallback.SendMsgCallback callback) {
        if (callback == null) {
            return;
        }
        if (room == null) {
            post(() -> callback.onCallback(CODE_NOT_IN_ROOM, "not in a room", null));
            return;
        }
        if (room.allMuted && selfUserId != null && !selfUserId.equals(room.info.ownerId)) {
            post(() -> callback.onCallback(CODE_BAD_SEAT, "all members are muted", null));
            return;
        }
        String msgId = UUID.randomUUID().toString();
        post(() -> callback.onCallback(CODE_OK, msgId, "send success"));
    }

    @Override
    public String sendInvitation(String cmd, String userId, String content, TRTCVoiceRoomCallback.ActionCallback callback) {
        if (room == null || userId == null) {
            reply(callback, CODE_NOT_IN_ROOM, "not in a room");
            return null;
        }
        String id = UUID.randomUUID().toString();
        // The SDK signals the invitee, whose delegate gets onReceiveNewInvitation. This stub only
        // records cmd, inviter, invitee and content under the returned id, so nobody is told until
        // accept, reject or cancel is called with that id on this same instance.
        invitations.put(id, new String[]{cmd, selfUserId, userId, content});
        reply(callback, CODE_OK, "send invitation success");
        return id;
    }

    @Override
    public void acceptInvitation(String id, TRTCVoiceRoomCallback.ActionCallback callback) {
        answer(id, true, callback);
    }

    @Override
    public void rejectInvitation(String id, TRTCVoiceRoomCallback.ActionCallback callback) {
        answer(id, false, callback);
    }

    private void answer(String id, boolean accept, TRTCVoiceRoomCallback.ActionCallback callback) {
        String[] invitation = id == null ? null : invitations.remove(id);
        if (invitation == null) {
            reply(callback, CODE_BAD_SEAT, "no such invitation");
            return;
        }
        reply(callback, CODE_OK, accept ? "accepted" : "rejected");
        TRTCVoiceRoomDelegate d = delegate;
        if (d != null && selfUserId != null && selfUserId.equals(invitation[1])) {
            // the answer to an invitation this user sent comes back to its delegate
            String invitee = invitation[2];
            post(() -> {
                if (accept) {
                    d.onInviteeAccepted(id, invitee);
                } else {
                    d.onInviteeRejected(id, invitee);
                }
            });
        }
    }

    @Override
    public void cancelInvitation(String id, TRTCVoiceRoomCallback.ActionCallback callback) {
        String[] invitation = id == null ? null : invitations.remove(id);
        reply(callback, invitation == null ? CODE_BAD_SEAT : CODE_OK, invitation == null ? "no such invitation" : "cancelled");
    }

    @Override
    public void muteGroupMember(String roomId, String userId, int seconds, V2TIMCallback callback) {
        Room target;
        synchronized (rooms) {
            target = rooms.get(roomId);
        }
        if (target == null || userId == null) {
            if (callback != null) {
                post(() -> callback.onError(CODE_NOT_IN_ROOM, "no such room"));
            }
            return;
        }
        target.mutedUntil.put(userId, System.currentTimeMillis() + seconds * 1000L);
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    @Override
    public void muteAllGroupMember(String roomId, boolean mute, V2TIMCallback callback) {
        Room target;
        synchronized (rooms) {
            target = rooms.get(roomId);
        }
        if (target == null) {
            if (callback != null) {
                post(() -> callback.onError(CODE_NOT_IN_ROOM, "no such room"));
            }
            return;
        }
        target.allMuted = mute;
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    @Override
    public void getAllGroupMemberMuteStatus(String roomId, GetAllMuteStatusListener listener) {
        Room target;
        synchronized (rooms) {
            target = rooms.get(roomId);
        }
        boolean muted = target != null && target.allMuted;
        if (listener != null) {
            post(() -> listener.onGetAllMuteStatus(muted));
        }
    }

    /** Users this process knows by id (the logged-in one and those given profiles). */
    public Set<String> knownUserIds() {
        return new HashSet<>(users.keySet());
    }
}
