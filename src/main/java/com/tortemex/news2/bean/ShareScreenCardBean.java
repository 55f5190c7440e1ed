/*
 * Carries the data for a shareable card screen as public fields, including the share link, title,
 * description and image, author details and follower counts, a vote title with two options, a
 * channel, and the comment image with its size. Instances move between Android components through
 * a Parcel. Writing and reading walk the fields in one fixed sequence that differs from the
 * declaration order, so the two methods must be changed together.
 */
package com.tortemex.news2.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareScreenCardBean implements Parcelable {
    public String shareUrl;
    public String shareTitle;
    public String shareDesc;
    public String shareImageUrl;
    public String documentId;
    public String logo;
    public String sign;
    public String isShowSign;
    public String catename;
    public String src;
    public String ref;
    public String timestamp;
    public String wbContentId;
    public boolean isFromUserMain;
    public boolean isWeMedia;
    public String shareCommentImageUrl ;  //评论分享图
    public int shareCommentImageWidth; // 评论分享图
    public int shareCommentImageHeight; //评论分享图

    public String honorImg;
    public String honorNightImg;
    public int currentType;
    public String followNum;
    public String fansNum;

    /**
     * Defaults to true for beans built with the no-argument constructor; the Parcel constructor
     * replaces it with the stored flag.
     */
    public boolean showTopImage = true;

    //投票标题和投票选项
    public String voteTitle;
    public String option1;
    public String option2;

    public Channel mChannel;
    public String dayContent;
    public int join;
    public int read;


    public ShareScreenCardBean() {

    }

    /**
     * Reads values in exactly the sequence writeToParcel writes them, not in declaration order;
     * for example documentId comes before shareDesc and isShowSign before sign, and any mismatch
     * puts values into the wrong fields.
     */
    protected ShareScreenCardBean(Parcel in) {
        shareUrl = in.readString();
        shareTitle = in.readString();
        documentId = in.readString();
        shareDesc = in.readString();
        catename = in.readString();
        logo = in.readString();
        isShowSign = in.readString();
        sign = in.readString();
        honorImg = in.readString();
        honorNightImg = in.readString();
        followNum = in.readString();
        fansNum = in.readString();
        // The Channel class loader lets the framework load the class name that writeParcelable
        // recorded; a null channel is written as null and read back as null.
        mChannel = in.readParcelable(Channel.class.getClassLoader());
        // Booleans travel as a single byte, 1 for true and 0 for false.
        isFromUserMain = in.readByte() != 0;
        src = in.readString();
        currentType = in.readInt();
        isWeMedia = in.readByte() != 0;
        shareImageUrl = in.readString();
        read = in.readInt();
        join = in.readInt();
        voteTitle = in.readString();
        option1 = in.readString();
        option2 = in.readString();
        ref = in.readString();
        dayContent = in.readString();
        wbContentId = in.readString();
        // Only a byte equal to 1 reads as true, which matches the 1 written for true.
        showTopImage = (in.readByte() == 1);
        timestamp = in.readString();
        shareCommentImageUrl = in.readString();
        shareCommentImageWidth = in.readInt();
        shareCommentImageHeight = in.readInt();
    }

    public static final Creator<ShareScreenCardBean> CREATOR = new Creator<ShareScreenCardBean>() {
        @Override
        public ShareScreenCardBean createFromParcel(Parcel in) {
            return new ShareScreenCardBean(in);
        }

        @Override
        public ShareScreenCardBean[] newArray(int size) {
            return new ShareScreenCardBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareUrl);
        dest.writeString(shareTitle);
        dest.writeString(documentId);
        dest.writeString(shareDesc);
        dest.writeString(catename);
        dest.writeString(logo);
        dest.writeString(isShowSign);
        dest.writeString(sign);
        dest.writeString(honorImg);
        dest.writeString(honorNightImg);
        dest.writeString(followNum);
        dest.writeString(fansNum);
        dest.writeParcelable(mChannel, flags);
        dest.writeByte((byte) (isFromUserMain ? 1 : 0));
        dest.writeString(src);
        dest.writeInt(currentType);
        dest.writeByte((byte) (isWeMedia ? 1 : 0));
        dest.writeString(shareImageUrl);
        dest.writeInt(read);
        dest.writeInt(join);
        dest.writeString(voteTitle);
        dest.writeString(option1);
        dest.writeString(option2);
        dest.writeString(ref);
        dest.writeString(dayContent);
        dest.writeString(wbContentId);
        dest.writeByte((byte) (showTopImage? 1:0));
        dest.writeString(timestamp);
        dest.writeString(shareCommentImageUrl);
        dest.writeInt(shareCommentImageWidth);
        dest.writeInt(shareCommentImageHeight);
    }
}
