// Stand-in for the Tencent TRTC voice-room SDK (com.tencent.liteav.trtcvoiceroom), which no registry serves:
// a room kept in this process, with the members the app calls.
package com.tencent.liteav.trtcvoiceroom.ui.base;

public class VoiceRoomSeatEntity {
    public int index;
    public String userId;
    public String userName;
    public String userAvatar;
    public boolean isUsed;
    public boolean isClose;
    public boolean isMute;
    public boolean isTalk;
    public boolean isMainSeat;
}
