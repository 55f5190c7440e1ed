/*
 * Carries the fields of one push message between Android components as a Parcelable. It holds
 * twelve string fields and one int. writeToParcel writes them in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The remaining methods
 * are plain accessors and a toString that lists every field.
 */
package com.tortemex.news2.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * push信息
 */
public class PushData implements Parcelable {

    /**
     * String fields start as "" so a newly built object returns empty strings rather than null;
     * setters and unparcelling can still store null.
     */
    private String aid = "";
    private String title = "";
    private String content = "";
    private String type = "";
    private String pushType = "";
    private String backChannel = "";
    private String backTab = "";
    private String staticId = "";
    private String followId = "";
    private String guid = "";
    private String openSplash = "";
    private String jumpToPosition = "";
    /**
     * Defaults to 0 until set or read from a parcel.
     */
    private int pushResource;

    /**
     * Used when filling the fields through setters instead of from a parcel.
     */
    public PushData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering or adding a field on
     * only one side shifts every later value into the wrong field.
     */
    protected PushData(Parcel in) {
        aid = in.readString();
        title = in.readString();
        content = in.readString();
        type = in.readString();
        pushType = in.readString();
        backChannel = in.readString();
        backTab = in.readString();
        staticId = in.readString();
        followId = in.readString();
        guid = in.readString();
        openSplash = in.readString();
        jumpToPosition = in.readString();
        pushResource = in.readInt();
    }

    /**
     * The Parcelable contract needs this static CREATOR to rebuild instances from a parcel and to
     * allocate typed arrays.
     */
    public static final Creator<PushData> CREATOR = new Creator<PushData>() {
        @Override
        public PushData createFromParcel(Parcel in) {
            return new PushData(in);
        }

        @Override
        public PushData[] newArray(int size) {
            return new PushData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in PushData(Parcel): twelve strings followed by
        // the int.
        dest.writeString(aid);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(type);
        dest.writeString(pushType);
        dest.writeString(backChannel);
        dest.writeString(backTab);
        dest.writeString(staticId);
        dest.writeString(followId);
        dest.writeString(guid);
        dest.writeString(openSplash);
        dest.writeString(jumpToPosition);
        dest.writeInt(pushResource);
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getBackChannel() {
        return backChannel;
    }

    public void setBackChannel(String backChannel) {
        this.backChannel = backChannel;
    }

    public String getBackTab() {
        return backTab;
    }

    public void setBackTab(String backTab) {
        this.backTab = backTab;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }


    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getOpenSplash() {
        return openSplash;
    }

    public void setOpenSplash(String openSplash) {
        this.openSplash = openSplash;
    }

    public String getJumpToPosition() {
        return jumpToPosition;
    }

    public void setJumpToPosition(String jumpToPosition) {
        this.jumpToPosition = jumpToPosition;
    }

    public int getPushResource() {
        return pushResource;
    }

    public void setPushResource(int pushResource) {
        this.pushResource = pushResource;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, with strings quoted and pushResource unquoted.
        return "PushData{" +
                "aid='" + aid + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", pushType='" + pushType + '\'' +
                ", backChannel='" + backChannel + '\'' +
                ", backTab='" + backTab + '\'' +
                ", staticId='" + staticId + '\'' +
                ", followId='" + followId + '\'' +
                ", guid='" + guid + '\'' +
                ", openSplash='" + openSplash + '\'' +
                ", jumpToPosition='" + jumpToPosition + '\'' +
                ", pushResource=" + pushResource +
                '}';
    }
}
