/*
 * Holds one room of the list as plain mutable state filled through setters; every field is null
 * until set. Tag and Members are Serializable as well, so serializing an item also writes its tag
 * and members.
 */
package com.tortemex.news2.theatre.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One room of the theatre room list: id, title, the link that opens it, its tag (type "1"-"4" and
 * the label shown), member count and the first members' avatars.
 */
public class ChatVideoRoomListItem implements Serializable, unnamed.ItemModel {
    private static final long serialVersionUID = 1L;
    private String roomid;
    private String title;
    private Extension link;
    /**
     * The member count is kept as text, so a caller needing a number must parse it and handle
     * null.
     */
    private String membercount;
    private Tag tag;
    /**
     * Declared as ArrayList rather than List so that the field's type is itself Serializable.
     */
    private ArrayList<Members> members;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public String getMembercount() {
        return membercount;
    }

    public void setMembercount(String membercount) {
        this.membercount = membercount;
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public ArrayList<Members> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<Members> members) {
        this.members = members;
    }

    public static class Tag implements Serializable {
        private static final long serialVersionUID = 1L;
        private String type;
        private String name;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class Members implements Serializable {
        private static final long serialVersionUID = 1L;
        private String uid;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * Every room reports adapter type 0, so a list holding these items treats all rooms as one
     * view type.
     */
    @Override
    public int getAdapterType() {
        return 0;
    }
}
