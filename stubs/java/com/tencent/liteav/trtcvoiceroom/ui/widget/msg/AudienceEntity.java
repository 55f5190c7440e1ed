// Stand-in for the Tencent TRTC voice-room SDK (com.tencent.liteav.trtcvoiceroom), which no registry serves:
// a room kept in this process, with the members the app calls.
package com.tencent.liteav.trtcvoiceroom.ui.widget.msg;

public class AudienceEntity {
    public String userId;
    public String userAvatar;
    public String userName;
}
