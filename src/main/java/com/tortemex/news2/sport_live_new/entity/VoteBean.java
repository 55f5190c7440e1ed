/*
 * Holds a vote shown with a live item. isValid both checks and prunes: it removes malformed
 * options from the list in place, so the list seen through getList can shrink after the call.
 */
package com.tortemex.news2.sport_live_new.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import unnamed.DataFormatUtil;

public class VoteBean implements Serializable {

    private static final long serialVersionUID = -1157654272424151334L;

    private String title;
    private List<VoteItem> list;
    private String id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VoteItem> getList() {
        return list;
    }

    public void setList(List<VoteItem> list) {
        this.list = list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Starts at -1, which is not an index into the option list.
     */
    private int selectPosition = -1;

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    /**
     * Returns false for an empty title or a null list. Otherwise it removes each option that has
     * an empty id, an empty option text, or a num that DataFormatUtil.isNumber rejects, and
     * returns true only if any options remain. The list must support removal through its iterator.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(title) || list == null) {
            return false;
        }
        Iterator<VoteItem> iterator = list.iterator();
        while(iterator.hasNext()){
            VoteItem item = iterator.next();
            if (TextUtils.isEmpty(item.getId()) || !DataFormatUtil.isNumber(item.getNum()) || TextUtils.isEmpty(item.getOption())) {
                iterator.remove();
            }
        }

        return list.size() > 0;
    }

    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
