// Stand-in for the Tencent TRTC voice-room SDK (com.tencent.liteav.trtcvoiceroom), which no registry serves:
// a room kept in this process, with the members the app calls.
package com.tencent.liteav.trtcvoiceroom.model.impl.room.impl;

/** The login state of the room service: set by TRTCVoiceRoom.login and logout. */
public class TXRoomService {
    private static final TXRoomService INSTANCE = new TXRoomService();
    private boolean login;
    private String selfUserId;

    public static TXRoomService getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return login;
    }

    public String getSelfUserId() {
        return selfUserId;
    }

    public void setLogin(boolean login, String userId) {
        this.login = login;
        this.selfUserId = login ? userId : null;
    }
}
