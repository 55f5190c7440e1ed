/*
 * Serves as one page for paged loading through PageEntity: getData returns the same list as
 * getRoomList, typed List<?> so that paging code need not know the item class. Both are null, and
 * pageSum is 0, until set.
 */
package com.tortemex.news2.theatre.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the theatre room list: the rooms and the number of pages.
 */
public class ChatVideoRoomListItemBean implements PageEntity, Serializable {
    private static final long serialVersionUID = 1L;
    private int pageSum;
    private ArrayList<ChatVideoRoomListItem> roomList;

    @Override
    public int getPageSum() {
        return pageSum;
    }

    public void setPageSum(int pageSum) {
        this.pageSum = pageSum;
    }

    @Override
    public List<?> getData() {
        return roomList;
    }

    public ArrayList<ChatVideoRoomListItem> getRoomList() {
        return roomList;
    }

    public void setRoomList(ArrayList<ChatVideoRoomListItem> roomList) {
        this.roomList = roomList;
    }
}
