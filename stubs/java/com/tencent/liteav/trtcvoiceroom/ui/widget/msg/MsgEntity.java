// Stand-in for the Tencent TRTC voice-room SDK (com.tencent.liteav.trtcvoiceroom), which no registry serves:
// a room kept in this process, with the members the app calls.
package com.tencent.liteav.trtcvoiceroom.ui.widget.msg;

public class MsgEntity {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_WAIT_AGREE = 1;
    public static final int TYPE_AGREED = 2;
    public String msgId;
    public String userId;
    public String userName;
    public String userAvatar;
    public String content;
    public String topic;
    public String invitedId;
    public String linkUserName;
    public int type;
}
