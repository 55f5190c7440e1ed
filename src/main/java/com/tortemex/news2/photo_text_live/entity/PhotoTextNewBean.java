/*
 * Holds one message of a photo-and-text live stream: host details, text, support and tread counts,
 * media lists, an optional nested reply and an optional vote, all serializable so it can be passed
 * whole. Several getters add display logic instead of returning fields raw. The host name falls
 * back to an empty string, the create date is formatted through DateUtil, the host type maps to a
 * label and drawable, and the title color depends on night mode and read state. compareTo parses
 * id as a number and sorts larger ids first, and PhotoTextNewItem.initTops switches isTop on for
 * pinned entries.
 */
package com.tortemex.news2.photo_text_live.entity;

import android.content.Context;
import android.text.TextUtils;

import com.tortemex.news2.R;
import com.tortemex.news2.sport_live_new.entity.UpdatableEntity;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.UserAccountPrefs;
import unnamed.AppConfig;
import unnamed.DateUtil;
import android.util.Pair;
import unnamed.ReadRecord;

/**
 * 图文直播消息体内容
 */
public class PhotoTextNewBean implements UpdatableEntity, Serializable, Comparable<PhotoTextNewBean> {

    private static final long serialVersionUID = -2636899787373630761L;
    /**
     * Text fields start as empty strings rather than null, but setters accept null and timeLineStr
     * has no default, so getters such as getTimeLine and getHost_name still guard against null.
     */
    private String id = "";
    private String lr_id = "";
    private String uid = "";
    private String rltId = "";
    private String create_date = "";
    private String host_name = "";
    private String host_avatar = "";
    private String title = "";
    private String title_link = "";
    private String content = "";
    private int support_n;
    private int tread_n;
    private int host_type;
    private boolean isSupported;
    private boolean isTreaded;
    private ArrayList<ImgNew> img;
    private ArrayList<VideoNew> video;
    private ArrayList<AudioNew> audio;
    /**
     * Display string for a timeline row, kept apart from the isTimeLine flag; setTimeLine and
     * markTimeLine set the two independently.
     */
    private String timeLineStr;
    private PhotoTextNewBean reply;
    private PhotoLiveVoteBean vote;
    /**
     * PhotoTextNewItem.initTops sets this to true for pinned entries; it stays false for ordinary
     * content.
     */
    private boolean isTop = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLr_id() {
        return lr_id;
    }

    public void setLr_id(String lr_id) {
        this.lr_id = lr_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRltId() {
        return rltId;
    }

    public void setRltId(String rltId) {
        this.rltId = rltId;
    }

    /**
     * 判断是不是我，uid相等就是
     */
    public boolean isMe(Context context) {
        boolean me = false;
        if (!TextUtils.isEmpty(uid)) {
            // An empty uid never counts as the current user; otherwise it must equal the "uid"
            // string stored in UserAccountPrefs for this context.
            String localUid = UserAccountPrefs.getInstanceFrom(context).getString("uid");
            if (!TextUtils.isEmpty(localUid) && localUid.equals(uid)) {
                me = true;
            }
        }
        return me;
    }

    @Override
    public String getNumber() {
        return id;
    }

    private boolean isTimeLine;

    public boolean isTimeLine() {
        return isTimeLine;
    }

    public void markTimeLine(boolean isTime) {
        this.isTimeLine = isTime;
    }

    public void setTimeLine(String textLine) {
        this.timeLineStr = textLine;
    }

    public String getTimeLine() {
        String result = "";
        if (!TextUtils.isEmpty(timeLineStr)) {
            result = timeLineStr;
        }
        return result;
    }

    public String initTimeLine() {
        String result = create_date;
        try {
            // Keeps the part of the raw create_date before the first space, so "day time" gives
            // "day". With no space the whole string comes back, and a null create_date is caught
            // and returned as null.
            result = create_date.split(" ")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否有视频
     */
    public boolean hasVideo() {
        boolean result = false;
        // Only the first video is checked, and only for null; hasAudio below also requires that
        // first item's play URL to be non-empty.
        if (video != null && !video.isEmpty() && video.get(0) != null) {
            result = true;
        }
        return result;
    }

    public boolean hasAudio() {
        boolean result = false;
        if (audio != null && !audio.isEmpty() && audio.get(0) != null && !TextUtils.isEmpty(audio.get(0).getPlayUrl())) {
            result = true;
        }
        return result;
    }

    public String getCreate_date() {
        // Returns the formatted value, not the stored one, while initTimeLine reads the raw field
        // directly.
        return DateUtil.formatCreateTime(create_date);
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getHost_name() {
        String hostName = "";
        if (!TextUtils.isEmpty(host_name)) {
            hostName = host_name;
        }
        return hostName;
    }

    public void setHost_name(String host_name) {
        this.host_name = host_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_link() {
        return title_link;
    }

    public void setTitle_link(String title_link) {
        this.title_link = title_link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSupport_n() {
        return support_n;
    }

    public void setSupport_n(int support_n) {
        this.support_n = support_n;
    }

    public int getTread_n() {
        return tread_n;
    }

    public void setTread_n(int tread_n) {
        this.tread_n = tread_n;
    }

    public int getHost_type() {
        return host_type;
    }

    public void setHost_type(int host_type) {
        this.host_type = host_type;
    }

    public Pair<String, Integer> getType() { // 标签  (1主持人；2用户；3嘉宾；4用户；7记者)
        // The defaults match case 1, so any host_type not listed, such as 0 or 5, shows the same
        // label and host icon.
        String typeStr = "主持人";
        int drawableId = R.drawable.host_icon;
        switch (host_type) {
            case 1:
                typeStr = "主持人";
                drawableId = R.drawable.host_icon;
                break;
            case 2:
                typeStr = "用户";
                drawableId = R.drawable.user_icon;
                break;
            case 3:
                typeStr = "嘉宾";
                drawableId = R.drawable.user_icon;
                break;
            case 4:
                typeStr = "用户";
                drawableId = R.drawable.user_icon;
                break;
            case 7:
                typeStr = "记者";
                drawableId = R.drawable.report_icon;
                break;
        }
        return new Pair<>(typeStr, drawableId);
    }

    public PhotoTextNewBean getReply() {
        return reply;
    }

    public void setReply(PhotoTextNewBean reply) {
        this.reply = reply;
    }

    public int getTitleColor() {
        int color;
        // Entries without a link get a plain color chosen only by night mode. Linked entries also
        // switch on whether ReadRecord marks id as read, so each mode has a read and an unread
        // ARGB color.
        if (TextUtils.isEmpty(title_link)) {
            color = AppConfig.nightMode ? 0xFF9F9F9F : 0xFF000000;
        } else if (AppConfig.nightMode) {
            color = ReadRecord.isRead(id) ? 0xFF1E4B78 : 0xFF336699;
        } else {
            color = ReadRecord.isRead(id) ? 0xFF868686 : 0xFF004276;
        }
        return color;
    }

    public String getHost_avatar() {
        return host_avatar;
    }

    public void setHost_avatar(String host_avatar) {
        this.host_avatar = host_avatar;
    }

    public boolean isSupported() {
        return isSupported;
    }

    public void setSupported(boolean supported) {
        isSupported = supported;
    }

    public boolean isTreaded() {
        return isTreaded;
    }

    public void setTreaded(boolean treaded) {
        isTreaded = treaded;
    }


    public ArrayList<ImgNew> getImg() {
        return img;
    }

    public void setImg(ArrayList<ImgNew> img) {
        this.img = img;
    }

    public ArrayList<VideoNew> getVideo() {
        return video;
    }

    public void setVideo(ArrayList<VideoNew> video) {
        this.video = video;
    }

    public ArrayList<AudioNew> getAudio() {
        return audio;
    }

    public void setAudio(ArrayList<AudioNew> audio) {
        this.audio = audio;
    }

    @Override
    public int compareTo(PhotoTextNewBean o) {
        int result = 0;
        // Ids are parsed with Double.valueOf, so an id that isn't numeric, including the empty
        // default, throws NumberFormatException. A larger id returns -1 and sorts first: ids "12"
        // and "9" give -1, so "12" precedes "9", and equal values give 0.
        if (
                Double.valueOf(id)*1000 > Double.valueOf(o.getId())*1000) {
            result = -1;
        } else if (Double.valueOf(id)*1000 < Double.valueOf(o.getId())*1000) {
            result = 1;
        }
        return result;
    }

    public PhotoLiveVoteBean getVote() {
        return vote;
    }

    public void setVote(PhotoLiveVoteBean vote) {
        this.vote = vote;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }
}
