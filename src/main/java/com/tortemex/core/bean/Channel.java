/*
 * A bean for one channel that can be parcelled and can act as a DragItem in the drag-sorted
 * channel list. The parcel carries id, name, type and api in that order. dragId is not written, so
 * it is 0 after unparcelling and must be set again; ChannelManagementView.setup sets it to the
 * list position.
 */
package com.tortemex.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One channel or page of the core SDK: its id, name, type and the address of its content.
 */
public class Channel implements Parcelable, unnamed.DragItem {
    private String id;
    private String name;
    private String type;
    private String api;
    /**
     * Set from the list position by the channel panel; not carried through a Parcel.
     */
    private int dragId;

    public Channel() {
    }

    /**
     * Must read in the same order writeToParcel writes: id, name, type, api.
     */
    protected Channel(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        api = in.readString();
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getDragId() {
        return dragId;
    }

    @Override
    public void setDragId(int dragId) {
        this.dragId = dragId;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(api);
    }
}
