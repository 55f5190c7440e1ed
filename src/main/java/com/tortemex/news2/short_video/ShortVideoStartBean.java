/*
 * Packs the settings for starting short video playback into a Parcelable so they can be passed
 * between Android components. Callers build it with the no-argument constructor and setters that
 * return this, so the calls can be chained. CREATOR rebuilds the object from a Parcel through the
 * protected constructor, which reads the fields back in the order writeToParcel wrote them.
 */
package com.tortemex.news2.short_video;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.ArrayList;

public class ShortVideoStartBean implements Parcelable {

    private String url;//视频地址
    private int position;//视频播放的位置
    private boolean autoPlay = true;//是否自动播放
    private Channel channel;//上级单流频道
    private int index;
    private String source;//来源
    private boolean autoNext = true;//是否在视频播放完后自动跳转到下一集
    private ArrayList<ChannelItemBean> videoList;
    private String title;

    public ShortVideoStartBean() {
    }

    /**
     * Reads title, url, autoPlay, position, channel, index, source, autoNext, then videoList, the
     * same order writeToParcel uses; changing the order on one side only moves every later value
     * onto the wrong field.
     */
    protected ShortVideoStartBean(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        // Booleans travel as one byte, and any nonzero byte reads as true, matching the 1 or 0
        // written below.
        this.autoPlay = in.readByte() != 0;
        this.position = in.readInt();
        this.channel = in.readParcelable(Channel.class.getClassLoader());
        this.index = in.readInt();
        this.source = in.readString();
        this.autoNext = in.readByte() != 0;

        // readList appends into an existing list, so a list is created first and the rebuilt bean
        // holds a list object.
        this.videoList = new ArrayList<>();
        in.readList(this.videoList, ChannelItemBean.class.getClassLoader());
    }

    public static final Creator<ShortVideoStartBean> CREATOR = new Creator<ShortVideoStartBean>() {
        @Override
        public ShortVideoStartBean createFromParcel(Parcel source) {
            return new ShortVideoStartBean(source);
        }

        @Override
        public ShortVideoStartBean[] newArray(int size) {
            return new ShortVideoStartBean[size];
        }
    };

    public String getUrl() {
        return url;
    }

    /**
     * Returning this allows chaining, e.g. new
     * ShortVideoStartBean().setUrl(u).setPosition(3).setAutoPlay(false).
     */
    public ShortVideoStartBean setUrl(String url) {
        this.url = url;
        return this;
    }

    public int getPosition() {
        // Negative values are clamped, so a stored -5 returns 0. writeToParcel stores the raw
        // field, so the -5 survives parceling and is clamped again on each read.
        return position >= 0 ? position : 0;
    }

    public ShortVideoStartBean setPosition(int position) {
        this.position = position;
        return this;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public ShortVideoStartBean setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Channel getChannel() {
        return channel;
    }

    public ShortVideoStartBean setChannel(Channel channel) {
        this.channel = channel;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public String getSource() {
        return source;
    }

    public ShortVideoStartBean setSource(String source) {
        this.source = source;
        return this;
    }

    public boolean isAutoNext() {
        return autoNext;
    }

    public ShortVideoStartBean setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
        return this;
    }

    public ArrayList<ChannelItemBean> getVideoList() {
        return videoList;
    }

    public ShortVideoStartBean setVideoList(ArrayList<ChannelItemBean> videoList) {
        this.videoList = videoList;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeByte(this.autoPlay ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        // Channel is nested as its own Parcelable, and the constructor restores it with Channel's
        // class loader.
        dest.writeParcelable(this.channel, flags);
        dest.writeInt(this.index);
        dest.writeString(this.source);
        dest.writeByte(this.autoNext ? (byte) 1 : (byte) 0);
        dest.writeList(this.videoList);
    }
}
